/*
 * Carries the arguments gotoLesson takes to open a lesson. The required ids and strings come
 * first. The lesson kind, package id, enter source and advisor type default to null, and
 * isFirstLesson defaults to false, so callers can omit them. requestCode and teacherId are
 * nullable but have no default, so callers must pass them explicitly.
 */
package com.bytedance.edu.pony.service

class LessonParam(
    // use if needed
    val requestCode: Int?,
    val enterFrom: LessonFrom,
    val version: String,
    val courseId: Long,
    val courseUUID: String,
    val courseName: String,
    val lessonGroupId: Long,
    val lessonId: Long,
    val moduleId: Long,
    val teacherId: Long?,
    val lessonStatus: String,
    val lessonKindName: String? = null,
    val packageId: Long? = null,
    val isFirstLesson: Boolean = false,
    val lessonEnterFrom: String? = null,
    val advisorType: String? = null
)
