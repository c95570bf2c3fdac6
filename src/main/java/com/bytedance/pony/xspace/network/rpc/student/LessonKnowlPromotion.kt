/*
 * Holds one promotion entry that Gson decodes, keeping the percent as text rather than as a
 * number, and carries it through Android Parcels as two strings.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LessonKnowlPromotion(
    @SerializedName("dim_name")
    val dimName: String?,
    @SerializedName("promotion_percent")
    val promotionPercent: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(dimName)
        dest.writeString(promotionPercent)
    }

    companion object CREATOR : Parcelable.Creator<LessonKnowlPromotion> {
        override fun createFromParcel(parcel: Parcel): LessonKnowlPromotion {
            // Reads the strings in the order they were written, dimName then promotionPercent; a
            // null written by writeString reads back as null.
            return LessonKnowlPromotion(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<LessonKnowlPromotion?> {
            return arrayOfNulls(size)
        }
    }
}
