/*
 * Carries a request to choose a lesson slice, named for JSON by Gson and passed between Android
 * components as a Parcel. The parcel layout is positional: three longs and an int come first, then
 * each nullable field is preceded by an int flag, 1 for present and 0 for null. createFromParcel
 * reads back in exactly the order writeToParcel writes, so a new field must go in the same place
 * in both.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * The four ids and the time are required, while nodeScenes and clickKind default to null so
 * callers may leave them out.
 */
data class ChooseSliceAdjustmentRequest(
  @SerializedName("lesson_id")
  val lessonId: Long,
  @SerializedName("slice_id")
  val sliceId: Long,
  @SerializedName("location_time")
  val locationTime: Int,
  @SerializedName("next_slice_id")
  val nextSliceId: Long,
  @SerializedName("node_scenes")
  val nodeScenes: List<NodeScene>? = null,
  @SerializedName("click_kind")
  @JsonAdapter(EnumIntSerializer::class)
  val clickKind: WindowTipButtonClickKind? = null
) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeLong(lessonId)
    parcel.writeLong(sliceId)
    parcel.writeInt(locationTime)
    parcel.writeLong(nextSliceId)
    // The scenes are written as a flag, a count, then each scene's own parcel form; two scenes
    // give 1, 2, scene, scene, and null gives just 0.
    nodeScenes.let { scenes ->
      if (scenes != null) {
        parcel.writeInt(1)
        parcel.writeInt(scenes.size)
        scenes.forEach { it.writeToParcel(parcel, 0) }
      } else
        parcel.writeInt(0)
    }
    // The enum is stored by constant name, not ordinal, so reading depends on that name still
    // existing in WindowTipButtonClickKind.
    clickKind.let { kind ->
      if (kind != null) {
        parcel.writeInt(1)
        parcel.writeString(kind.name)
      } else
        parcel.writeInt(0)
    }
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<ChooseSliceAdjustmentRequest> {
      override fun createFromParcel(parcel: Parcel): ChooseSliceAdjustmentRequest {
        return ChooseSliceAdjustmentRequest(
          parcel.readLong(),
          parcel.readLong(),
          parcel.readInt(),
          parcel.readLong(),
          if (parcel.readInt() != 0) {
            // The count is read only after a non-zero flag, matching the writer's order.
            val size0 = parcel.readInt()
            val list0 = ArrayList<NodeScene>(size0)
            for (i0 in 0 until size0)
              list0.add(NodeScene.CREATOR.createFromParcel(parcel))
            list0
          } else null,
          if (parcel.readInt() != 0) {
            // The non-null assertion relies on the writer always following flag 1 with the
            // constant name; valueOf throws if the name is unknown.
            WindowTipButtonClickKind.valueOf(parcel.readString()!!)
          } else null
        )
      }
      override fun newArray(size: Int): Array<ChooseSliceAdjustmentRequest?> {
        return arrayOfNulls(size)
      }
    }
  }
}
