/*
 * Sends one tracking event for a click on a lesson module. It picks one of three payloads,
 * checking preReview first and then lock.
 */
package com.bytedance.edu.pony.course.itemBinds

import android.content.Context
import com.bytedance.pony.xspace.tracker.Tracker

/**
 * Apart from preReview, context and lock, every argument only fills event parameters. position
 * defaults to null, which is what LessonModuleBind sends.
 */
fun reportCourseClick(
    preReview: Boolean,
    context: Context,
    lock: Boolean,
    isElective: String?,
    courseId: Long?,
    courseName: String?,
    lessonId: Long?,
    lessonName: String?,
    lessonType: String?,
    moduleId: Long?,
    moduleName: String?,
    lessonStatus: String?,
    moduleStatus: String?,
    lessonUsageType: String?,
    lessonGroupId: Long?,
    position: String? = null
) {
    // The order of checks matters: preReview wins over lock, so a locked module in audit mode
    // still reports click_button with only its module id and name.
    when {
        preReview -> Tracker()
            .withContext(context)
            .withEvent("click_button")
            .withParams(
                "page_name" to "audit_lesson_page",
                "button_type" to "click_module",
                "module_id" to moduleId.toString(),
                "module_name" to moduleName.toString()
            )
            .track()
        // Locked clicks report course_status "lock" and leave out the lesson kind, module and
        // status fields. Nullable arguments passed through toString() become the text "null"; for
        // example, a null courseId gives "null". lessonGroupId, lessonUsageType and position are
        // passed as they are, so they can stay null.
        lock -> Tracker()
            .withContext(context)
            .withEvent("course_click")
            .withParams(
                "course_status" to "lock",
                "is_elective" to isElective.toString(),
                "course_id" to courseId.toString(),
                "course_name" to courseName.toString(),
                "lesson_id" to lessonId.toString(),
                "lesson_group_id" to lessonGroupId,
                "lesson_name" to lessonName.toString()
            )
            .track()
        else -> Tracker()
            .withContext(context)
            .withEvent("course_click")
            .withParams(
                "course_status" to "unlock",
                "is_elective" to isElective.toString(),
                "course_id" to courseId.toString(),
                "course_name" to courseName.toString(),
                "lesson_id" to lessonId.toString(),
                "lesson_name" to lessonName.toString(),
                "lesson_kind" to lessonType.toString(),
                "module_id" to moduleId.toString(),
                "module_name" to moduleName.toString(),
                "lesson_status" to lessonStatus.toString(),
                "module_status" to moduleStatus.toString(),
                "lesson_group_id" to lessonGroupId,
                "lesson_usage_type" to lessonUsageType,
                "position" to position
            )
            .track()
    }
}
