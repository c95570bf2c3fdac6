/*
 * Describes a course in progress, with its id, its name, its current lesson and its homework, and
 * is filled by Gson from JSON. writeToParcel writes the id and the name, then lets CurrentLesson
 * and HomeworkInfo append their own fields. createFromParcel must read them back in exactly that
 * order, because a Parcel keeps no field names.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.HomeworkInfo
import com.google.gson.annotations.SerializedName

data class CurrentCourse(
    @SerializedName("course_id")
    val courseId: Long,
    @SerializedName("course_name")
    val courseName: String,
    @SerializedName("current_lesson")
    val currentLesson: CurrentLesson,
    @SerializedName("homework_info")
    val homeworkInfo: HomeworkInfo
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(courseId)
        parcel.writeString(courseName)
        currentLesson.writeToParcel(parcel, 0)
        homeworkInfo.writeToParcel(parcel, 0)

    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CurrentCourse> = object : Parcelable.Creator<CurrentCourse> {
            // The course name is asserted non-null, so a null string at that position throws
            // during reading.
            override fun createFromParcel(parcel: Parcel): CurrentCourse = CurrentCourse(
                parcel.readLong(),
                parcel.readString()!!,
                CurrentLesson.CREATOR.createFromParcel(parcel),
                HomeworkInfo.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<CurrentCourse?> = arrayOfNulls(size)
        }

    }
}
