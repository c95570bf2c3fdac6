/*
 * Describes an answer image by key, URL, width and height. Gson maps it from JSON, and it is
 * parcelled as two strings then two ints, in the same order the constructor reads them.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AnswerImage(
    @SerializedName("image_key")
    val imageKey: String,
    @SerializedName("image_url")
    val imageUrl: String,
    @SerializedName("width")
    val width: Int,
    @SerializedName("height")
    val height: Int,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageKey)
        parcel.writeString(imageUrl)
        parcel.writeInt(width)
        parcel.writeInt(height)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AnswerImage> {
        override fun createFromParcel(parcel: Parcel): AnswerImage = AnswerImage(parcel)

        override fun newArray(size: Int): Array<AnswerImage?> = arrayOfNulls(size)
    }
}
