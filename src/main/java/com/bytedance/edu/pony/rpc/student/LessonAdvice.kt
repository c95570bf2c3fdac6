package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.Image
import com.google.gson.annotations.SerializedName

/**
 * 课间进阶建议
 */
data class LessonAdvice  (
    @SerializedName("important_lessons")
    val importantLessons: List<Long>?,

    @SerializedName("lesson_recommend_info")
    val lessonRecommendInfo: List<LessonRecommendInfo>?,

    /**
     * 老师相关信息
     */
    @SerializedName("teacher_bust")
    val teacherBust: Image?,

    /**
     * 是否已结课
     */
    @SerializedName("is_finish_course")
    val isFinishCourse: Boolean?

)
