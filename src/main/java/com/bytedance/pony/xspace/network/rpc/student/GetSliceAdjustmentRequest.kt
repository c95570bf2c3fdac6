/*
 * Holds a lesson id, a slice id, a location time and an optional action, sent as JSON through Gson
 * and passed between Android components as a Parcelable. Gson encodes the action through
 * EnumIntSerializer. writeToParcel writes the fields in a fixed order, and
 * CREATOR.createFromParcel reads them back in exactly that order, so the two must always change
 * together.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class GetSliceAdjustmentRequest(
    @SerializedName("lesson_id") val lessonId: Long,
    @SerializedName("slice_id") val sliceId: Long,
    @SerializedName("location_time") val locationTime: Int,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("action")
    val action: TriggerSliceAdjustmentAction?
) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeLong(lessonId)
    dest.writeLong(sliceId)
    dest.writeInt(locationTime)
    // A nullable enum is stored as an int flag, 1 or 0, followed by its constant name only when
    // present. A null action therefore adds just one int after the two longs and the int.
    if (action != null) {
      dest.writeInt(1)
      dest.writeString(action.name)
    } else {
      dest.writeInt(0)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<GetSliceAdjustmentRequest> = object :
        Parcelable.Creator<GetSliceAdjustmentRequest> {
      override fun createFromParcel(source: Parcel): GetSliceAdjustmentRequest {
        val __lessonId = source.readLong()
        val __sliceId = source.readLong()
        val __locationTime = source.readInt()
        val __action_is_not_null = source.readInt()
        val __action : TriggerSliceAdjustmentAction? = if (__action_is_not_null != 0) {
          // valueOf throws IllegalArgumentException if the parcel holds a name with no matching
          // constant, for example when the sender knows a constant this side lacks.
          TriggerSliceAdjustmentAction.valueOf(source.readString()!!)
        } else {
          null
        }
        val __result =
            GetSliceAdjustmentRequest(__lessonId, __sliceId, __locationTime, __action)
        return __result
      }

      override fun newArray(size: Int): Array<GetSliceAdjustmentRequest?> {
        return arrayOfNulls(size)
      }
    }
  }
}
