/*
 * Holds a current and a potential point value for one diagnosis dimension; it is decoded from JSON
 * and carried as a Parcelable. Each nullable Int is parceled behind a 1/0 presence marker, since a
 * bare Int in a Parcel cannot express null. The constructor reads the markers and values back in
 * the same order they were written.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LessonCapDiagnosisPoint(
    @SerializedName("current_point")
    val currentPoint: Int?,
    @SerializedName("potential_point")
    val potentialPoint: Int?,
    @SerializedName("dim_name")
    val dimName: String?
) : Parcelable {
    /**
     * Example: currentPoint 80 and potentialPoint null write 1, 80, 0, then dimName. Reading
     * consumes the 1 and the 80, sees the 0 and skips the value, then reads the string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (currentPoint != null) {
            parcel.writeInt(1)
            parcel.writeInt(currentPoint)
        } else {
            parcel.writeInt(0)
        }
        if (potentialPoint != null) {
            parcel.writeInt(1)
            parcel.writeInt(potentialPoint)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(dimName)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LessonCapDiagnosisPoint> = object :
            Parcelable.Creator<LessonCapDiagnosisPoint> {
            override fun createFromParcel(parcel: Parcel): LessonCapDiagnosisPoint {
                return LessonCapDiagnosisPoint(parcel)
            }

            override fun newArray(size: Int): Array<LessonCapDiagnosisPoint?> {
                return arrayOfNulls(size)
            }
        }
    }
}
