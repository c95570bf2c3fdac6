package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Two URLs, either of which may arrive null, parcelled as two strings in field order. Because a
 * reader consumes exactly two strings, TeacherStickerResource can embed it inline.
 */
data class TeacherStickerResourceUnzipInfo(
    @SerializedName("config_json_url") val configJsonUrl: String?,
    @SerializedName("mp4_url") val mp4Url: String?,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(configJsonUrl)
        parcel.writeString(mp4Url)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TeacherStickerResourceUnzipInfo> {
            override fun createFromParcel(parcel: Parcel): TeacherStickerResourceUnzipInfo {
                // Arguments are read left to right, so configJsonUrl comes first, matching
                // writeToParcel.
                return TeacherStickerResourceUnzipInfo(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<TeacherStickerResourceUnzipInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
