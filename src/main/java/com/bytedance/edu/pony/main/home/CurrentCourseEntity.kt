/*
 * Flat immutable record tying one course, lesson, module and package together by id; its last four
 * text fields are nullable, so callers must handle null.
 */
package com.bytedance.edu.pony.main.home

data class CurrentCourseEntity(
    val courseId: Int,
    val lessonId: Int,
    val moduleId: Int,
    val packageId: Int,
    val isLocked : Boolean,
    val lessonSubject: Int,
    val subjectName: String,
    val lessonType: String,
    val courseName: String,
    val lessName: String?,
    val avatarUrl: String?,
    val nickName: String?,
    val moduleName: String?
)
