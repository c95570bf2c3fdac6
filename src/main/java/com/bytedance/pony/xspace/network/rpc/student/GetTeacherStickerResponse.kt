/*
 * Carries two lists of teacher stickers, a positive one and a negative one, plus a status, mapped
 * from JSON by Gson keys and flattened into an Android Parcel. writeToParcel writes each list as a
 * count followed by its elements, then the status. CREATOR reads the same fields back in the same
 * order, so any change to one side must be mirrored on the other.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class GetTeacherStickerResponse(
        @SerializedName("positive_teacher_stickers")
        val positiveTeacherStickers: List<TeacherSticker>,
        @SerializedName("negative_teacher_stickers")
        val negativeTeacherStickers: List<TeacherSticker>,
        @SerializedName("status_info")
        val statusInfo: StatusInfo,
) : Parcelable {

    /**
     * Neither list can be null here, so no presence flag is written, and an empty list writes only
     * a count of 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(positiveTeacherStickers.size)
        positiveTeacherStickers.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeInt(negativeTeacherStickers.size)
        negativeTeacherStickers.forEach {
            it.writeToParcel(parcel, 0)
        }
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetTeacherStickerResponse> {
        override fun createFromParcel(parcel: Parcel): GetTeacherStickerResponse {
            // The count read here tells how many sticker records follow; for example, a count of 2
            // consumes two stickers before the negative count is read, so a wrong count would
            // misalign every later read.
            val positiveSize = parcel.readInt()
            val positiveList = mutableListOf<TeacherSticker>().apply {
                for (i in 0 until positiveSize) {
                    add(TeacherSticker.CREATOR.createFromParcel(parcel))
                }
            }

            val negativeSize = parcel.readInt()
            val negativeList = mutableListOf<TeacherSticker>().apply {
                for (i in 0 until negativeSize) {
                    add(TeacherSticker.CREATOR.createFromParcel(parcel))
                }
            }

            return GetTeacherStickerResponse(
                positiveList,
                negativeList,
                StatusInfo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<GetTeacherStickerResponse?> {
            return arrayOfNulls(size)
        }
    }
}
