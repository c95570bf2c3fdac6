/*
 * Carries one teacher sticker resource that Gson decodes from the annotated network fields, and
 * copies it through an Android Parcel. writeToParcel and CREATOR.createFromParcel must visit the
 * parcel in the same order: url, description, a presence flag with the optional enum name, and
 * then two unzip-info records of two strings each.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class TeacherStickerResource(
    @SerializedName("url") val url: String,
    @SerializedName("description") val description: String,
    @SerializedName("suffix_type") @JsonAdapter(EnumIntSerializer::class) val suffixType: StickerResourceSuffixType?,
    @SerializedName("unzip_info") val unzipInfo: TeacherStickerResourceUnzipInfo,
    @SerializedName("sticker_resource_unzip_info") val stickerResourceUnzipInfo: TeacherStickerResourceUnzipInfo
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(description)
        // The int flag tells the reader whether a name string follows, so a null suffixType writes
        // only the 0.
        if (suffixType != null) {
            parcel.writeInt(1)
            parcel.writeString(suffixType.name)
        } else {
            parcel.writeInt(0)
        }
        // Both records are written inline rather than as nested Parcelables, so the reader calls
        // the unzip-info CREATOR at this same position.
        unzipInfo.writeToParcel(parcel, 0)
        stickerResourceUnzipInfo.writeToParcel(parcel, 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TeacherStickerResource> {
            override fun createFromParcel(parcel: Parcel): TeacherStickerResource {
                // The !! reads rely on url and description having been written non-null, which
                // their non-null types ensure.
                return TeacherStickerResource(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        StickerResourceSuffixType.valueOf(parcel.readString()!!)
                    },
                    TeacherStickerResourceUnzipInfo.CREATOR.createFromParcel(parcel),
                    TeacherStickerResourceUnzipInfo.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<TeacherStickerResource?> {
                return arrayOfNulls(size)
            }
        }
    }
}
