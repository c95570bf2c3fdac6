package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

/**
 * 课程章节信息
 */
data class ChapterInfo(
    @SerializedName("chapter_id")
    val chapterId: Long,
    @SerializedName("chapter_name")
    val chapterName: String,
    @SerializedName("chapter_status")
    val chapterStatus: Int,
    @SerializedName("lesson_list")
    val lessonList: List<ChapterLessonInfo>?,
    @SerializedName("lesson_time_from")
    val lessonTimeFrom: Long?,
    @SerializedName("lesson_time_to")
    val lessonTimeTo: Long?
)
