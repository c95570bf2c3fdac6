/*
 * Pairs a diagnosis dimension name with its comment text; it is decoded by Gson and passed between
 * Android components as a Parcelable.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LessonCapDiagnosisComment(
    @SerializedName("dim_name")
    val dimName: String?,
    @SerializedName("comment")
    val comment: String?
) : Parcelable {
    /**
     * Reads dimName then comment, matching writeToParcel's order; either may come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dimName)
        parcel.writeString(comment)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LessonCapDiagnosisComment> = object :
            Parcelable.Creator<LessonCapDiagnosisComment> {
            override fun createFromParcel(parcel: Parcel): LessonCapDiagnosisComment {
                return LessonCapDiagnosisComment(parcel)
            }

            override fun newArray(size: Int): Array<LessonCapDiagnosisComment?> {
                return arrayOfNulls(size)
            }
        }
    }
}
