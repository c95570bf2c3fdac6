/*
 * Value type holding course, lesson and lesson group ids, compared by all three.
 */
package com.bytedance.pony.module.service

data class LessonBaseV2(val courseId: Long, val lessonId: Long, val lessonGroupId: Long)
