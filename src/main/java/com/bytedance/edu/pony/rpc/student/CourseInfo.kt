/*
 * Holds one course's detail payload, mapped by Gson from snake_case JSON keys through
 * @SerializedName: the base course, its services, chapters, card texts and whether the user has
 * bought it.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.Chapter
import com.google.gson.annotations.SerializedName

/**
 * Every property is non-null and has no default, so direct construction must supply all eight;
 * chapterDisplay is a flag kept separate from the chapters list.
 */
data class CourseInfo(

    // 基础课程信息
    @SerializedName("base_course")
    val baseCourse: BaseCourse,

    // 课程服务
    @SerializedName("services")
    val services: List<CourseService>,

    // 体验课 id
    @SerializedName("trivial_lesson_id")
    val trivialLessonId: Long,

    // 是否显示章节
    @SerializedName("chapter_display")
    val chapterDisplay: Boolean,

    // 章节信息
    @SerializedName("chapters")
    val chapters: List<Chapter>,

    // 课程列表卡片内容介绍
    @SerializedName("course_info")
    val courseInfo: String,

    // 必知信息卡片内容介绍
    @SerializedName("must_know")
    val mustKnow: String,

    // 用户是否已经购买
    @SerializedName("has_bought")
    val hasBought: Boolean
)
