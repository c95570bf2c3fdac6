/*
 * Carries the course and lesson fields reported by the lesson-page loading events.
 */
package com.bytedance.edu.pony.course.statistics

data class HitPointBean(
    val courseId: Long?,
    val courseName: String?,
    val courseUuid: String?,
    val lessonId: Long?,
    val lessonStatus: String?,
    val isLoadErr: Boolean
)
