package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * 课程章节课时信息
 */
data class ChapterLessonInfo(
    @SerializedName("chapter_id")
    val chapterId: Long,
    @SerializedName("section_id")
    val sectionId: Long,
    @SerializedName("section_name")
    val sectionName: String,
    @SerializedName("lesson_group_id")
    val lessonGroupId: Long,
    @SerializedName("lesson_kind_name")
    val lessonKindName: String,
    @SerializedName("lesson_name")
    val lessonName: String,
    @SerializedName("data_format_version")
    val dataFormatVersion: String,
    @SerializedName("lesson_start_time")
    val lessonStartTime: Long,
    @SerializedName("status")
    @JsonAdapter(EnumIntSerializer::class)
    val status: ChapterLessonStatus,
    @SerializedName("time_desc")
    val timeDesc: String
)
