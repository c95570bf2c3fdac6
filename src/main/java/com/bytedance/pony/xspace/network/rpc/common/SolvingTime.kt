/*
 * Carries two integer times, one for step hints and one for the AI course, under the capitalised
 * JSON keys in the annotations, and parcels them as two ints.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SolvingTime(
    @SerializedName("StepHintTime") val stepHintTime: Int,
    @SerializedName("AiCourseTime") val aiCourseTime: Int,
): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(stepHintTime)
        parcel.writeInt(aiCourseTime)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SolvingTime> {
            override fun createFromParcel(`in`: Parcel): SolvingTime {
                // Arguments are evaluated left to right, so the first int read becomes
                // stepHintTime, matching the write order.
                return SolvingTime(`in`.readInt(), `in`.readInt())
            }

            override fun newArray(size: Int): Array<SolvingTime?> {
                return arrayOfNulls(size)
            }
        }
    }
}
