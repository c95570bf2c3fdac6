/*
 * Carries one grade and its display name, which Gson fills from JSON and which is passed between
 * Android components as a Parcelable. In a parcel, the nullable grade travels as a marker int
 * followed by the enum constant's name.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.Grade
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class TGrade(
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("grade")
    val grade: Grade?,
    @SerializedName("grade_name")
    val gradeName: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Presence marker followed by the enum name
        if (grade != null) {
            parcel.writeInt(1)
            parcel.writeString(grade.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(gradeName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TGrade> {
        override fun createFromParcel(parcel: Parcel): TGrade {
            // Reads back in write order. A non-zero marker means a name follows, and that name
            // must match a Grade constant or valueOf throws. For example, 0 then "x" gives
            // TGrade(null, "x").
            val grade = if (parcel.readInt() != 0) Grade.valueOf(parcel.readString()!!) else null
            return TGrade(grade, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TGrade?> {
            return arrayOfNulls(size)
        }
    }
}
