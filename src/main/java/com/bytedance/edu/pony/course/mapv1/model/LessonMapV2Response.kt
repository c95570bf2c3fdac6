package com.bytedance.edu.pony.course.mapv1.model

import com.google.gson.annotations.SerializedName

/** 新地图动态拉取 模型*/
data class LessonMapV2Response constructor(
    /** 学生本节课还剩多长时间结束 */
    @SerializedName("remaining_time")
    val remainingTime: Int,
    /** 进度 */
    @SerializedName("completion_percentage")
    val completionPercentage: String?,
    /** 小模块路径列表 */
    @SerializedName("module_paths")
    val modulePaths: List<LessonMapV2ModulePath>?,
    /**
     * 学生课程学习状态
     * @see StudentLessonStatus#NotStart
     * @see StudentLessonStatus#Studying
     * @see StudentLessonStatus#Finish
     * @see StudentLessonStatus#UnKnown
     */
    @SerializedName("lesson_status")
    val lessonStatus: Int
)
