/*
 * Request body naming a course, a lesson and the video ids to fetch, with an optional format that
 * defaults to null. It is serialized by Gson and can also be passed through a Parcel, read back in
 * write order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VideoListRequest(
    @SerializedName("course_id")
    val courseId: Long,
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("video_ids")
    val videoIds: List<String>,
    @SerializedName("format")
    val format: String? = null
) : Parcelable {
    /**
     * The id list is forced non-null with !!, but format stays nullable: readString returns
     * whatever writeString stored, including null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.createStringArrayList()!!,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(courseId)
        parcel.writeLong(lessonId)
        parcel.writeStringList(videoIds)
        // writeString accepts null, which is why format needs no presence flag, unlike VideoInfo's
        // videoMeta.
        parcel.writeString(format)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VideoListRequest> {
        override fun createFromParcel(parcel: Parcel): VideoListRequest {
            return VideoListRequest(parcel)
        }

        override fun newArray(size: Int): Array<VideoListRequest?> {
            return arrayOfNulls(size)
        }
    }
}
