/*
 * Holds a lesson-map video node's type and saved time, filled from JSON by Gson with the type
 * passed through EnumIntSerializer, and copied through an Android Parcel. writeToParcel and
 * createFromParcel must handle the fields in the same order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class LessonMapV2VideoNode(
    @SerializedName("video_node_type")
    @JsonAdapter(EnumIntSerializer::class)
    val videoNodeType: LessonMapV2VideoNodeType? = null,

    @SerializedName("saved_time")
    val savedTime: Long? = null,

    ) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable field gets a 1/0 presence flag before its value, and the type is stored by
        // its constant name rather than its int code.
        videoNodeType?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)
        savedTime?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LessonMapV2VideoNode> {
        /**
         * Reads flag then value for each field, in write order; a null field takes up only its 0
         * flag, so the next int read is savedTime's flag.
         */
        override fun createFromParcel(parcel: Parcel): LessonMapV2VideoNode {
            return LessonMapV2VideoNode(
                if (parcel.readInt() != 0) {
                    // checkNotNull throws if the string is missing, and valueOf throws for a name
                    // this enum lacks.
                    LessonMapV2VideoNodeType.valueOf(checkNotNull(parcel.readString()))
                } else null,
                if (parcel.readInt() != 0) {
                    parcel.readLong()
                } else null,
            )
        }

        override fun newArray(size: Int): Array<LessonMapV2VideoNode?> {
            return arrayOfNulls(size)
        }
    }
}
