/*
 * Carries one language variant of a lesson video, read from JSON by Gson field names and passed
 * between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must keep
 * the same field order: material id, flagged version, video id, then url.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LanguageBean(
    @SerializedName("material_id")
    val materialId: String?,
    @SerializedName("version")
    val version: Int?,
    @SerializedName("video_id")
    val videoId: String,
    // The address of the video, filled in from the lesson's materials.
    val url: String? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(materialId)
            // A presence flag precedes the optional version
            if (version != null) {
                writeInt(1)
                writeInt(version)
            } else {
                writeInt(0)
            }
            writeString(videoId)
            writeString(url)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LanguageBean> {
        override fun createFromParcel(dest: Parcel): LanguageBean {
            // Reads fields in write order, and the presence int decides whether a second int is
            // read: 1 then 3 gives version 3, while a lone 0 gives null.
            return LanguageBean(
                dest.readString(),
                if (dest.readInt() != 0) dest.readInt() else null,
                dest.readString()!!,
                dest.readString()
            )
        }

        override fun newArray(size: Int): Array<LanguageBean?> {
            return arrayOfNulls(size)
        }
    }
}
