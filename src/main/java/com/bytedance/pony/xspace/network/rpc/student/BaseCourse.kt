/*
 * Describes a course as Gson reads it from JSON, with subject, label and season mapped through
 * EnumIntSerializer, and copies it field by field through an Android Parcel. Nullable enums are
 * written as a 1/0 presence flag followed by the constant's name, lists as a count followed by
 * each element, and createFromParcel reads these in the same sequence writeToParcel writes them.
 * Enum values travel by name, so both sides must agree on constant names; valueOf throws
 * IllegalArgumentException for a name it does not know.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.Grade
import com.bytedance.pony.xspace.network.rpc.common.Season
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.bytedance.pony.xspace.network.rpc.common.TeacherInfo
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class BaseCourse (
    @SerializedName(value = "course_id")
    val courseId: Long,

    @SerializedName(value = "course_name")
    val courseName: String,

    @SerializedName(value = "subject") @JsonAdapter(EnumIntSerializer::class)
    val subject: Subject?,

    @SerializedName(value = "subject_name")
    val subjectName: String,

    @SerializedName(value = "teachers")
    val teachers: List<TeacherInfo>,

    @SerializedName(value = "open_time")
    val openTime: Long,

    @SerializedName(value = "course_label") @JsonAdapter(EnumIntSerializer::class)
    val courseLabel: CourseLabel?,

    @SerializedName(value = "grades")
    val grades: List<Grade>,

    @SerializedName(value = "season") @JsonAdapter(EnumIntSerializer::class)
    val season: Season?,

        ) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeLong(courseId)
            writeString(courseName)
            // A nullable enum takes a flag int: 1 then the name when set, 0 alone when null; for
            // example a null subject writes just 0 and the reader skips the readString.
            if (subject != null) {
                writeInt(1)
                writeString(subject.name)
            } else {
                writeInt(0)
            }
            writeString(subjectName)
            // Each TeacherInfo writes its own record after the count, and TeacherInfo.CREATOR must
            // read back exactly that record for the fields after it to line up.
            writeInt(teachers.size)
            teachers.forEach {
                it.writeToParcel(dest, 0)
            }
            writeLong(openTime)
            if (courseLabel != null) {
                writeInt(1)
                writeString(courseLabel.name)
            } else {
                writeInt(0)
            }
            writeInt(grades.size)
            // Grades are non-null enum entries, so each is stored only as its name with no
            // presence flag.
            grades.forEach {
                writeString(it.name)
            }
            if (season != null) {
                writeInt(1)
                writeString(season.name)
            } else {
                writeInt(0)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<BaseCourse> {
        override fun createFromParcel(source: Parcel): BaseCourse {
            val courseId = source.readLong()
            val courseName = source.readString()!!
            // readInt reads the presence flag; only a nonzero flag pulls a name and converts it
            // with valueOf.
            val subject = if (source.readInt() != 0) Subject.valueOf(source.readString()!!) else null
            val subjectName = source.readString()!!
            var teachersCount = source.readInt()
            val teachers = ArrayList<TeacherInfo>(teachersCount)
            // Counts down from the stored size; with a count of 0 the loop never runs and teachers
            // stays empty.
            while (teachersCount != 0) {
                teachers.add(com.bytedance.pony.xspace.network.rpc.common.TeacherInfo.CREATOR.createFromParcel(source))
                teachersCount--
            }
            val openTime = source.readLong()
            val courseLabel = if (source.readInt() != 0) CourseLabel.valueOf(source.readString()!!) else null
            var gradesCount = source.readInt()
            val grades = ArrayList<Grade>(gradesCount)
            while (gradesCount != 0) {
                grades.add(Grade.valueOf(source.readString()!!))
                gradesCount--
            }
            val season = if (source.readInt() != 0) Season.valueOf(source.readString()!!) else null
            return BaseCourse(courseId, courseName, subject, subjectName, teachers, openTime, courseLabel, grades, season)
        }

        override fun newArray(size: Int): Array<BaseCourse?> {
            return arrayOfNulls(size)
        }
    }
}
