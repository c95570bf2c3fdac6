/*
 * Holds correction results for an answer: submitted images, corrected images, a comment and an
 * expected correction time. The fields are named for Gson and parcelled one by one in that order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CorrectData(
    @SerializedName("images") val images: List<AnswerImage>,
    @SerializedName("corrected_images") val correctedImages: List<AnswerImage>,
    @SerializedName("comment_info") val commentInfo: CommentInfo,
    @SerializedName("expected_correction_time") val expectedCorrectionTime: Long,
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each list is written as its size followed by its items inline. The reader's List(size)
        // builder calls AnswerImage.CREATOR that many times, so an empty list writes only a 0.
        parcel.writeInt(images.size)
        images.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(correctedImages.size)
        correctedImages.forEach { it.writeToParcel(parcel, 0) }
        // The comment's fields follow both lists inline, so they are read back only after both
        // image lists are consumed.
        commentInfo.writeToParcel(parcel, 0)
        parcel.writeLong(expectedCorrectionTime)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CorrectData> {
            override fun createFromParcel(parcel: Parcel): CorrectData {
                return CorrectData(
                    List(parcel.readInt()) { AnswerImage.CREATOR.createFromParcel(parcel) },
                    List(parcel.readInt()) { AnswerImage.CREATOR.createFromParcel(parcel) },
                    CommentInfo.CREATOR.createFromParcel(parcel),
                    parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<CorrectData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
