/*
 * Holds an image URL, an integer difficulty type and text content mapped from JSON by Gson, and
 * parcels them as two strings around one int in declaration order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ExplainDifficultyInfo(
    @SerializedName("image_url")
    val imageUrl: String,

    @SerializedName("difficulty_type")
    val difficultyType: Int,

    @SerializedName("content")
    val content: String
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
        parcel.writeInt(difficultyType)
        parcel.writeString(content)
    }

    class Creator : Parcelable.Creator<ExplainDifficultyInfo> {
        /**
         * Mirrors the string, int, string order of writeToParcel. Each !! assumes its string was
         * written non-null; otherwise createFromParcel throws.
         */
        override fun createFromParcel(parcel: Parcel) = ExplainDifficultyInfo(
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<ExplainDifficultyInfo>(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ExplainDifficultyInfo> = Creator()
    }
}
