/*
 * Holds a named plan or course id with an optional dictionary type, filled from JSON by Gson and
 * moved through Android Parcels. The nullable dicType is written as a presence flag and then its
 * name, so the reader checks the flag before reading any string; the id and name follow in the
 * same order in both methods.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class PlanOrCourse(
    @SerializedName(value = "dic_type")
    @JsonAdapter(EnumIntSerializer::class)
    val dicType: TopDictionaryType?,
    @SerializedName(value = "plan_or_course_id")
    val planOrCourseId: Long,
    @SerializedName(value = "name")
    val name: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<PlanOrCourse> {
        override fun createFromParcel(parcel: Parcel): PlanOrCourse {
            // A flag of 0 becomes null; otherwise the next string is the type's name, and valueOf
            // turns it back into the same constant.
            return PlanOrCourse(
                if (parcel.readInt() == 0) null else TopDictionaryType.valueOf(parcel.readString()!!),
                parcel.readLong(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PlanOrCourse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Flag 0 writes no name string, which keeps the stream in line with the reader's branch.
        if (dicType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(dicType.name)
        }
        parcel.writeLong(planOrCourseId)
        parcel.writeString(name)
    }
}
