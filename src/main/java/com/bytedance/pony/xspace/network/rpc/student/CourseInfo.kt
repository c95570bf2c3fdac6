/*
 * Holds one course's detail payload, decoded from JSON through Gson's SerializedName keys and
 * passed between Android components as a Parcelable. A Parcel is a flat stream with no field tags,
 * so writeToParcel and CREATOR.createFromParcel must handle the fields in the same order. Nested
 * BaseCourse, CourseService and Chapter objects are written inline by their own writeToParcel and
 * read back by their own CREATOR.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.Chapter
import com.google.gson.annotations.SerializedName

data class CourseInfo(
        @SerializedName("base_course") val baseCourse: BaseCourse,
        @SerializedName("services") val services: List<CourseService>,
        @SerializedName("trivial_lesson_id") val trivialLessonId: Long,
        @SerializedName("chapter_display") val chapterDisplay: Boolean,
        @SerializedName("chapters") val chapters: List<Chapter>,
        @SerializedName("course_info") val courseInfo: String,
        @SerializedName("must_know") val mustKnow: String,
        @SerializedName("has_bought") val hasBought: Boolean) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each list is written as a count followed by its elements, so an empty list costs a single
     * int of 0. Each boolean is written as an int of 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flag: Int) {
        baseCourse.writeToParcel(dest, 0)
        dest.writeInt(services.size)
        for (element in services) {
            element.writeToParcel(dest, 0)
        }
        dest.writeLong(trivialLessonId)
        dest.writeInt(if (chapterDisplay) 1 else 0)
        dest.writeInt(chapters.size)
        for (element in chapters) {
            element.writeToParcel(dest, 0)
        }
        dest.writeString(courseInfo)
        dest.writeString(mustKnow)
        dest.writeInt(if (hasBought) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CourseInfo> = object : Parcelable.Creator<CourseInfo> {
            override fun createFromParcel(src: Parcel): CourseInfo {
                // Reads follow the write order exactly: base course, service count and services,
                // lesson id, display flag, chapter count and chapters, the two strings, then the
                // bought flag. For example, a parcel with a services count of 2 runs the loop
                // twice before the lesson id is read.
                val courseBase = BaseCourse.CREATOR.createFromParcel(src)
                val coursesSize = src.readInt()
                val courses = mutableListOf<CourseService>()
                for (i in 0 until coursesSize) {
                    courses += CourseService.CREATOR.createFromParcel(src)
                }
                val trivialLessonId = src.readLong()
                val chapterDisplay = src.readInt() != 0
                val chaptersSize = src.readInt()
                val chapters = mutableListOf<Chapter>()
                for (i in 0 until chaptersSize) {
                    chapters += Chapter.CREATOR.createFromParcel(src)
                }
                // The !! throws NullPointerException if the parcel holds a null string at this
                // position.
                val courseInfo = src.readString()!!
                val mustKnow = src.readString()!!
                val hasBought = src.readInt()!= 0
                return CourseInfo(
                        baseCourse = courseBase,
                        services = courses,
                        trivialLessonId = trivialLessonId,
                        chapterDisplay = chapterDisplay,
                        chapters = chapters,
                        courseInfo = courseInfo,
                        mustKnow = mustKnow,
                        hasBought = hasBought)
            }

            override fun newArray(size: Int): Array<CourseInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
