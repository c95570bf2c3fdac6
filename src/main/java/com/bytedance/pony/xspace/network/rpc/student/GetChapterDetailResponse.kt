/*
 * Holds a chapter-detail reply: lessons, colour configs, an optional path, an optional
 * current-study list, an optional lesson to continue, and a status. When parcelled, each list is
 * written as an int count followed by its elements, each written by its own writeToParcel. Each
 * nullable value is preceded by an int presence marker, and the status comes last.
 * createFromParcel reads the same sequence using each nested type's CREATOR. It therefore relies
 * on every nested type consuming exactly what it wrote.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class GetChapterDetailResponse(
    /** 课程列表 */
    @SerializedName("lessons")
    val lessons: List<LessonInfo>,
    /** 课程的颜色配置 */
    @SerializedName("lesson_color")
    val lessonColor: List<ColorConfig>,
    /** 课程路径配置 */
    @SerializedName("lesson_path")
    val lessonPath: LessonPath?,
    /** 当前学习的课程列表，可为空 */
    @SerializedName("current_study_list")
    val currentStudyList: List<CurrentStudy>?,
    /** 继续学习的课程id */
    @SerializedName("continue_lesson_id")
    val continueLessonId: Long?,
    /** 状态信息 */
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Creator<GetChapterDetailResponse> =
            object : Creator<GetChapterDetailResponse> {
                override fun createFromParcel(parcel: Parcel): GetChapterDetailResponse {
                    val lessons = mutableListOf<LessonInfo>().apply {
                        // The range end is read once, before the loop, so the count precedes all
                        // elements; two lessons read as 2 followed by two LessonInfo payloads.
                        for (i in 0 until parcel.readInt()) {
                            add(LessonInfo.CREATOR.createFromParcel(parcel))
                        }
                    }
                    val lessonColor = mutableListOf<ColorConfig>().apply {
                        for (i in 0 until parcel.readInt()) {
                            add(ColorConfig.CREATOR.createFromParcel(parcel))
                        }
                    }
                    val lessonPath =
                        if (parcel.readInt() != 0) LessonPath.CREATOR.createFromParcel(
                            parcel
                        ) else null
                    // A null list reads only a 0 marker, while an empty list reads 1 then a count
                    // of 0, so the two cases stay distinct.
                    val currentStudyList = if (parcel.readInt() != 0) {
                        mutableListOf<CurrentStudy>().apply {
                            for (i in 0 until parcel.readInt()) {
                                add(CurrentStudy.CREATOR.createFromParcel(parcel))
                            }
                        }
                    } else {
                        null
                    }
                    // The continue-lesson marker and value are read before StatusInfo, as the
                    // argument order matches the write order.
                    return GetChapterDetailResponse(
                        lessons,
                        lessonColor,
                        lessonPath,
                        currentStudyList,
                        if (parcel.readInt() != 0) parcel.readLong() else null,
                        StatusInfo.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<GetChapterDetailResponse?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count is written before the elements so the reader knows how many to rebuild.
        parcel.writeInt(lessons.size)
        lessons.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(lessonColor.size)
        lessonColor.forEach { it.writeToParcel(parcel, 0) }
        if (lessonPath == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            lessonPath.writeToParcel(parcel, 0)
        }
        if (currentStudyList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(currentStudyList.size)
            currentStudyList.forEach { it.writeToParcel(parcel, 0) }
        }
        if (continueLessonId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(continueLessonId)
        }
        // The status is non-null and is always written last, with no marker.
        statusInfo.writeToParcel(parcel, 0)
    }
}
