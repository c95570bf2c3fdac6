/*
 * Request for the lesson video player naming a lesson group and, optionally, a collection; Gson
 * maps it to JSON and it can be parcelled as a long plus an optional long.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LessonVideoPlayerRequest(
    @SerializedName("lesson_group_id")
    val lessonGroupId: Long,
    @SerializedName("collection_id")
    val collectionId: Long? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(lessonGroupId)
        // The marker keeps a null collectionId distinct from any real value, including 0: for
        // example 42 is written as 1 then 42, and null as a lone 0.
        if (collectionId != null) {
            parcel.writeInt(1)
            parcel.writeLong(collectionId)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<LessonVideoPlayerRequest> {
        override fun createFromParcel(parcel: Parcel): LessonVideoPlayerRequest {
            return LessonVideoPlayerRequest(
                lessonGroupId = parcel.readLong(),
                collectionId = if (parcel.readInt() != 0) parcel.readLong() else null
            )
        }

        override fun newArray(size: Int): Array<LessonVideoPlayerRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LessonVideoPlayerRequest> = Creator()
    }
}
