/*
 * Wraps one Long from the course_time_before key and writes it to the parcel as a single long,
 * which the CREATOR reads back with readLong.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class StudyPlanLessonConfig(
    @SerializedName("course_time_before")
    val courseTimeBefore: Long,
) : Parcelable {
    /**
     * The parcel layout is just this one long, so any added field needs a matching write here and
     * read in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeLong(courseTimeBefore)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StudyPlanLessonConfig> {
            override fun createFromParcel(p: Parcel) = p.run {
                StudyPlanLessonConfig(
                    readLong(),
                )
            }

            override fun newArray(length: Int): Array<StudyPlanLessonConfig?> {
                return arrayOfNulls(length)
            }
        }
    }
}
