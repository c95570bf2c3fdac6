/*
 * Describes an audio comment with an id, a duration and a video model string, read by Gson from
 * JSON and written to an Android Parcel as string, int, string in that order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AudioComment (
    @SerializedName(value = "audio_id")
    val audioId: String,

    @SerializedName(value = "duration")
    val duration: Int,

    @SerializedName(value = "video_model")
    val videoModel: String,

        ) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(audioId)
            writeInt(duration)
            writeString(videoModel)
        }
    }

    companion object CREATOR : Parcelable.Creator<AudioComment> {
        override fun createFromParcel(source: Parcel): AudioComment {
            // The !! makes a null string in the parcel fail with a NullPointerException rather
            // than build an AudioComment with a null in a non-null property.
            val audioId = source.readString()!!
            val duration = source.readInt()
            val videoModel = source.readString()!!
            return AudioComment(audioId, duration, videoModel)
        }

        override fun newArray(size: Int): Array<AudioComment?> {
            return arrayOfNulls(size)
        }
    }
}
