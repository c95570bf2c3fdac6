/*
 * Carries the course, module, lesson and chapter identifiers and the course name; only
 * lessonStatus can change, and it may stay null.
 */
package com.bytedance.edu.pony.course.detail

import com.bytedance.hotfix.base.ChangeQuickRedirect

data class VideoPlayModel(
    val courseId: String,
    val moduleId: String,
    val lessonId: String,
    val courseName: String,
    val courseUuid: String,//课程ID
    val chapterId: String,
    var lessonStatus: Int? = null
) {

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
