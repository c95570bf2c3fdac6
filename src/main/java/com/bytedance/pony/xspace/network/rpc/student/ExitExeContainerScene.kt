/*
 * Carries exercise statistics (count, average time and correct rate), an optional proficiency and
 * percentage, and display strings. Gson fills it from JSON, and it is passed between Android
 * components as a Parcelable. Fields are written and read strictly by position, so adding,
 * removing or reordering any field must change writeToParcel and createFromParcel together.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class ExitExeContainerScene(
    @SerializedName("exe_count")
    val exeCount: Long,



    @SerializedName("avg_time")
    val avgTime: Double,



    @SerializedName("correct_rate")
    val correctRate: Double,

    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("exe_proficiency")
    val exeProficiency: ExeProficiency?,



    @SerializedName("exe_proficiency_text")
    val exeProficiencyText: String,



    @SerializedName("text")
    val text: String,



    @SerializedName("img")
    val img: String,
    @SerializedName("percentage")
    val percentage: Int?,

    @SerializedName("container_name")
    val containerName: String
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(exeCount)
        parcel.writeDouble(avgTime)
        parcel.writeDouble(correctRate)
        // Optional values use a presence flag: 1 followed by the enum name, or just 0 for null.
        if (exeProficiency != null) {
            parcel.writeInt(1)
            parcel.writeString(exeProficiency.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(exeProficiencyText)
        parcel.writeString(text)
        parcel.writeString(img)
        // percentage follows the same scheme. For example, 75 is written as 1 then 75, while null
        // writes only 0.
        if (percentage != null) {
            parcel.writeInt(1)
            parcel.writeInt(percentage)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(containerName)
    }

    class Creator : Parcelable.Creator<ExitExeContainerScene> {
        /**
         * Reads the fields in exactly the write order. ExeProficiency.valueOf throws on a name
         * that no constant has, and each !! assumes a non-null string was written.
         */
        override fun createFromParcel(parcel: Parcel) = ExitExeContainerScene(
            parcel.readLong(),
            parcel.readDouble(),
            parcel.readDouble(),
            if (parcel.readInt() != 0) ExeProficiency.valueOf(parcel.readString()!!) else null,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<ExitExeContainerScene>(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ExitExeContainerScene> = Creator()
    }
}
