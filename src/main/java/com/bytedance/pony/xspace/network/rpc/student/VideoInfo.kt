/*
 * Describes one video: main and backup URLs, plain-HTTP variants, an expiry value and an optional
 * Meta. Gson maps these from JSON, and the class is also Parcelable. Because videoMeta can be
 * null, the Parcel layout writes a presence flag in front of it, and the reader checks that flag
 * before reading any Meta fields.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VideoInfo(
    @SerializedName("main_url")
    val mainUrl: String,
    @SerializedName("backup_url")
    val backupUrl: String,
    @SerializedName("video_meta")
    val videoMeta: Meta?,
    @SerializedName("main_http_url")
    val mainHttpUrl: String,
    @SerializedName("backup_http_url")
    val backupHttpUrl: String,
    @SerializedName("url_expire")
    val urlExpire: Long,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt().takeIf { it != 0 }?.run { Meta.CREATOR.createFromParcel(parcel) },
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mainUrl)
        parcel.writeString(backupUrl)
        // The flag must be written even when the meta is absent, so that mainHttpUrl is still read
        // from the right position.
        if (videoMeta == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            videoMeta.writeToParcel(parcel, 0)
        }
        parcel.writeString(mainHttpUrl)
        parcel.writeString(backupHttpUrl)
        parcel.writeLong(urlExpire)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VideoInfo> {
        override fun createFromParcel(parcel: Parcel): VideoInfo {
            return VideoInfo(parcel)
        }

        override fun newArray(size: Int): Array<VideoInfo?> {
            return arrayOfNulls(size)
        }
    }
}
