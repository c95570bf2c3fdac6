/*
 * Holds a lesson id, optional lists of video keys and ids, and a format, with JSON keys set by
 * SerializedName, and flattens them into an Android Parcel. writeToParcel and the Parcel
 * constructor must keep the same field order: lesson id, string list, flagged id list, format.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VideoListV2Request(
    @SerializedName("lesson_id")
    val lessonId: Long,

    @SerializedName("video_tos_list")
    val videoTosList: List<String>? = null,

    @SerializedName("edu_vids")
    val eduVids: List<Long>? = null,

    @SerializedName("format")
    val format: String? = null
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.createStringArrayList(),
        parcel.let { p ->
            if (p.readInt() != 0) {
                val size = p.readInt()
                ArrayList<Long>(size).apply {
                    repeat(size) { add(p.readLong()) }
                }
            } else null
        },
        parcel.readString()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(lessonId)
        parcel.writeStringList(videoTosList)
        parcel.writeInt(if (eduVids != null) 1 else 0)
        eduVids?.let {
            parcel.writeInt(it.size)
            it.forEach { id -> parcel.writeLong(id) }
        }
        parcel.writeString(format)
    }

    companion object CREATOR : Parcelable.Creator<VideoListV2Request> {
        override fun createFromParcel(parcel: Parcel) = VideoListV2Request(parcel)
        override fun newArray(size: Int) = arrayOfNulls<VideoListV2Request?>(size)
    }
}
