package com.bytedance.edu.pony.course.mapv1.model

/**
 * 例如视频触发陪练题
 * 视频触发人设题
 */
data class LessonMapV2HiddenNode(
        val type: Int,
        val count: Int,
        val name: String?,
)
