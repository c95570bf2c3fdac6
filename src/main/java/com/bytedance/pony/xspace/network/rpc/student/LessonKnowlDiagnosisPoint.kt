/*
 * Holds one scored diagnosis point that Gson decodes, and carries it through Android Parcels. Both
 * nullable fields sit behind a presence flag, so the write order and the read order must match
 * exactly: the point flag and value, then dimName, then the highlight flag and value.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LessonKnowlDiagnosisPoint(
    @SerializedName("point")
    val point: Int?,
    @SerializedName("dim_name")
    val dimName: String?,
    @SerializedName("is_highlighted")
    val isHighlighted: Boolean?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Nullable values are preceded by a 1/0 presence flag
        if (point != null) {
            dest.writeInt(1)
            // Since point is a val, the null check smart-casts it, so it is written here as a
            // plain Int.
            dest.writeInt(point)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(dimName)
        if (isHighlighted != null) {
            dest.writeInt(1)
            dest.writeInt(if (isHighlighted == true) 1 else 0)
        } else {
            dest.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<LessonKnowlDiagnosisPoint> {
        override fun createFromParcel(parcel: Parcel): LessonKnowlDiagnosisPoint {
            // Each argument is read in the order it was written. A null point leaves a single 0 in
            // the parcel, so the next read goes straight to dimName.
            return LessonKnowlDiagnosisPoint(
                parcel.readInt().takeIf { it != 0 }?.run { parcel.readInt() },
                parcel.readString(),
                parcel.readInt().takeIf { it != 0 }?.run { parcel.readInt() != 0 }
            )
        }

        override fun newArray(size: Int): Array<LessonKnowlDiagnosisPoint?> {
            return arrayOfNulls(size)
        }
    }
}
