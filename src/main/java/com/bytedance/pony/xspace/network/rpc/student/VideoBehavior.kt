/*
 * Records one video playback event for a lesson, slice and material, with behaviorKind mapped
 * through EnumIntSerializer. In the Parcel form the three Long ids come first, then a presence
 * flag and name for the nullable kind, then the location time, then the look-back flag.
 * createFromParcel must read them back in that same order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class VideoBehavior(
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("slice_id")
    val sliceId: Long,
    @SerializedName("material_id")
    val materialId: Long,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("behavior_kind")
    val behaviorKind: VideoBehaviorKind?,
    @SerializedName("location_time")
    val locationTime: Int,
    @SerializedName("is_look_back")
    val isLookBack: Boolean
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(lessonId)
        parcel.writeLong(sliceId)
        parcel.writeLong(materialId)
        if (behaviorKind != null) {
            parcel.writeInt(1)
            parcel.writeString(behaviorKind.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(locationTime)
        // Stored as an Int: true becomes 1 and false becomes 0. The reader treats any non-zero
        // value as true.
        parcel.writeInt(if (isLookBack) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VideoBehavior> {
        override fun createFromParcel(parcel: Parcel): VideoBehavior {
            return VideoBehavior(
                lessonId = parcel.readLong(),
                sliceId = parcel.readLong(),
                materialId = parcel.readLong(),
                behaviorKind = if (parcel.readInt() != 0) {
                    // The name is decoded with valueOf, which throws for a name that
                    // VideoBehaviorKind does not define.
                    VideoBehaviorKind.valueOf(parcel.readString()!!)
                } else {
                    null
                },
                locationTime = parcel.readInt(),
                isLookBack = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<VideoBehavior?> {
            return arrayOfNulls(size)
        }
    }
}
