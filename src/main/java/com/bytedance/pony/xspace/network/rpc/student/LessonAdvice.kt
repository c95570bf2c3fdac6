/*
 * Carries lesson advice: a list of Long values, recommendation entries, a teacher image and a
 * finished-course flag, deserialized by Gson and parcelable across Android components. Every field
 * is nullable, so writeToParcel prefixes each with an int flag, and Creator.createFromParcel
 * checks those flags in the same order. Lists are written as a size followed by their elements.
 * Nested objects delegate to their own writeToParcel and CREATOR, which must consume exactly the
 * slots they wrote.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.Image
import com.google.gson.annotations.SerializedName

/**
 * 上课建议
 *
 */
data class LessonAdvice(
    @SerializedName("important_lessons")
    val importantLessons: List<Long>?,
    @SerializedName("lesson_recommend_info")
    val lessonRecommendInfo: List<LessonRecommendInfo>?,
    @SerializedName("teacher_bust")
    val teacherBust: Image?,
    @SerializedName("is_finish_course")
    val isFinishCourse: Boolean?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LessonAdvice> = Creator()
    }

    class Creator : Parcelable.Creator<LessonAdvice> {
        override fun createFromParcel(parcel: Parcel): LessonAdvice {
            return LessonAdvice(
                importantLessons = if (parcel.readInt() != 0) {
                    // size-prefixed list of raw longs
                    val size = parcel.readInt()
                    // The ArrayList is presized with the count read from the parcel. An empty list
                    // was written as 1 then 0, so it comes back empty rather than null.
                    val list = ArrayList<Long>(size)
                    repeat(size) { list.add(parcel.readLong()) }
                    list
                } else null,
                lessonRecommendInfo = if (parcel.readInt() != 0) {
                    // size-prefixed list of items written without per-item null markers
                    val size = parcel.readInt()
                    val list = ArrayList<LessonRecommendInfo>(size)
                    repeat(size) { list.add(LessonRecommendInfo.CREATOR.createFromParcel(parcel)) }
                    list
                } else null,
                teacherBust = if (parcel.readInt() != 0) Image.CREATOR.createFromParcel(parcel) else null,
                isFinishCourse = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            )
        }

        override fun newArray(size: Int): Array<LessonAdvice?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Example: importantLessons [7, 9] writes 1, 2, 7L, 9L. isFinishCourse false writes 1 then 0,
     * while a null isFinishCourse writes a lone 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (importantLessons != null) {
            parcel.writeInt(1)
            parcel.writeInt(importantLessons.size)
            importantLessons.forEach {
                parcel.writeLong(it)
            }
        } else {
            parcel.writeInt(0)
        }
        if (lessonRecommendInfo != null) {
            parcel.writeInt(1)
            parcel.writeInt(lessonRecommendInfo.size)
            lessonRecommendInfo.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (teacherBust != null) {
            parcel.writeInt(1)
            teacherBust.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // The Boolean is stored as an int because the reader gets it with readInt and compares the
        // result with 0.
        if (isFinishCourse != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isFinishCourse) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }
}
