/*
 * Holds a study suggestion message with its lesson group id, format version, advisor type, robot
 * type and an optional OneMoreLesson, mapped to Gson keys and parcelable on Android. writeToParcel
 * writes the fields in declaration order, and the CREATOR reads them back in that same order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class StudyRobot(
    @SerializedName("study_message")
    val studyMessage: String, // Stands for 学习建议
    @SerializedName("lesson_group_id")
    val lessonGroupId: Long,
    @SerializedName("data_format_version")
    val dataFormatVersion: String,
    @SerializedName("advisor_type")
    val advisorType: String, // Stands for advisor类型
    @SerializedName("robot_type")
    val robotType: Int,
    @SerializedName("one_more_lesson")
    val oneMoreLesson: OneMoreLesson?,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(studyMessage)
        writeLong(lessonGroupId)
        writeString(dataFormatVersion)
        writeString(advisorType)
        writeInt(robotType)

        // The nullable nested parcelable gets an int flag first: 1 followed by its own fields, or
        // just 0. The reader checks this flag before it calls OneMoreLesson.CREATOR.
        if (oneMoreLesson != null) {
            writeInt(1)
            oneMoreLesson.writeToParcel(parcel, 0)
        } else writeInt(0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StudyRobot> {
            // The three strings are read with !!, so a parcel that holds a null at any of those
            // places throws here.
            override fun createFromParcel(p: Parcel) = p.run {
                StudyRobot(
                    readString()!!,
                    readLong(),
                    readString()!!,
                    readString()!!,
                    readInt(),
                    if (readInt() != 0) OneMoreLesson.CREATOR.createFromParcel(p) else null,
                )
            }

            override fun newArray(length: Int): Array<StudyRobot?> {
                return arrayOfNulls(length)
            }
        }
    }
}
