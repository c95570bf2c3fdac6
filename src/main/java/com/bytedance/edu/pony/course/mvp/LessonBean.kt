/*
 * Course returned by the course API; @Keep keeps shrinking from removing or renaming its fields.
 */
package com.bytedance.edu.pony.course.mvp

import androidx.annotation.Keep

@Keep
data class LessonBean(
        val department: Int,
        val grade: Int,
        val kind: Int,
        val kind_name: String,
        val lesson_modules: List<LessonModule>,
        val name: String,
        val status: Int,
        val subject: Int,
        val zone: Int
)
