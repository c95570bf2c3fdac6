/*
 * Carries a course id, a lesson group id and an optional entry point under Gson JSON keys, and
 * copies them through an Android Parcel. The parcel constructor reads the fields in the same order
 * that writeToParcel writes them, so the two must change together.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class DiagnosisSkipRequest(
        /**
         * 课程ID
         */
        @SerializedName("course_id")
        val courseId: Long,
        /**
         * 课程小组ID
         */
        @SerializedName("lesson_group_id")
        val lessonGroupId: Long,
        @JsonAdapter(EnumIntSerializer::class)
        @SerializedName("enter_from")
        val enterFrom: DiagnosisSkipEnterFrom?
) : Parcelable {
    /**
     * The entry point arrives as a 1/0 presence flag followed by the constant's name. valueOf
     * throws if the name matches no DiagnosisSkipEnterFrom constant.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readLong(),
            parcel.readInt().let { if (it != 0) DiagnosisSkipEnterFrom.valueOf(parcel.readString()!!) else null }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(courseId)
        parcel.writeLong(lessonGroupId)
        parcel.writeInt(if (enterFrom != null) 1 else 0)
        if (enterFrom != null) {
            parcel.writeString(enterFrom.name)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Because the companion is named CREATOR, the class gets the static CREATOR field that Android
     * looks up when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<DiagnosisSkipRequest> {
        override fun createFromParcel(parcel: Parcel): DiagnosisSkipRequest {
            return DiagnosisSkipRequest(parcel)
        }

        override fun newArray(size: Int): Array<DiagnosisSkipRequest?> {
            return arrayOfNulls(size)
        }
    }
}
