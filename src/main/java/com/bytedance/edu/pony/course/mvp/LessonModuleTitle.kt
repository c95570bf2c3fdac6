package com.bytedance.edu.pony.course.mvp

/**
 * 目录标题
 */
data class LessonModuleTitle(
    val id: Int,
    val name: String,
) : ILessonItem
