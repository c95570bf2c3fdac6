/*
 * Holds a student's current course and lesson, decoded by Gson from the snake_case keys in each
 * @SerializedName, with the two nullable enum fields read through EnumIntSerializer. It also
 * implements Parcelable so an instance can be passed between Android components. writeToParcel
 * lays the fields out in a fixed order, and CREATOR.createFromParcel reads them back in exactly
 * that order, so any change to one must be mirrored in the other.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.LessonUsageType
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class CurrentPlan(
    @SerializedName("course_id") val courseId: Long,
    @SerializedName("course_name") val courseName: String,
    @SerializedName("lesson_id") val lessonId: Long,
    @SerializedName("lesson_name") val lessonName: String,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("usage_type") val usageType: LessonUsageType?,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("lesson_subject") val lessonSubject: Subject?,
    @SerializedName("lesson_subject_name") val lessonSubjectName: String,
    @SerializedName("data_format_version") val dataFormatVersion: String,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR =
            object : Parcelable.Creator<CurrentPlan> {
                override fun createFromParcel(parcel: Parcel): CurrentPlan {
                    // Each read mirrors writeToParcel step for step. The !! calls hold because all
                    // four strings are non-null properties, so writeString never stores null for
                    // them. Enums are rebuilt by constant name, so renaming a constant makes
                    // valueOf throw for parcels written under the old name.
                    return CurrentPlan(
                            courseId = parcel.readLong(),
                            courseName = parcel.readString()!!,
                            lessonId = parcel.readLong(),
                            lessonName = parcel.readString()!!,
                            usageType =
                                    if (parcel.readInt() != 0) LessonUsageType.valueOf(parcel.readString()!!)
                                    else null,
                            lessonSubject =
                                    if (parcel.readInt() != 0) Subject.valueOf(parcel.readString()!!)
                                    else null,
                            lessonSubjectName = parcel.readString()!!,
                            dataFormatVersion = parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<CurrentPlan?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(courseId)
        dest.writeString(courseName)
        dest.writeLong(lessonId)
        dest.writeString(lessonName)
        // Nullable enums are written as a presence flag followed by the constant name
        if (usageType != null) {
            dest.writeInt(1)
            dest.writeString(usageType.name)
        } else {
            dest.writeInt(0)
        }
        if (lessonSubject != null) {
            dest.writeInt(1)
            dest.writeString(lessonSubject.name)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(lessonSubjectName)
        dest.writeString(dataFormatVersion)
    }

    /**
     * Returns 0 because no field carries a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }
}
