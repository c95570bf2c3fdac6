/*
 * Holds the homework state of one lesson: lesson and homework status, ids, teacher id, data format
 * version, names and a preview flag.
 */
package com.bytedance.edu.pony.course.bean

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.student.LessonDetailStatus
import com.bytedance.pony.xspace.network.rpc.student.SHomeworkStatus

/**
 * isPreview defaults to false, so callers that omit it get a non-preview lesson.
 */
class LightHomeWork(
    lessonstatus: LessonDetailStatus,
    status: SHomeworkStatus,
    homeworkId: Long,
    lessonGroupId: Long,
    teacher_id: Long,
    dataFormatVersion: String?,
    val lessonName: String?,
    val lessonKindName: String?,
    //////是否为预览课///////
    val isPreview: Boolean = false
) {
    /**
     * The custom setters only store the value, so setting either status works like a plain var.
     */
    var lessonstatus: LessonDetailStatus = lessonstatus
        set(value) {
            field = value
        }

    var status: SHomeworkStatus = status
        set(value) {
            field = value
        }

    /**
     * Constructor arguments are copied into mutable properties so ids and status can change after
     * creation; lessonName, lessonKindName and isPreview stay read-only.
     */
    var homeworkId: Long = homeworkId

    var lessonGroupId: Long = lessonGroupId

    var teacher_id: Long = teacher_id

    var dataFormatVersion: String? = dataFormatVersion


    companion object {
        @JvmStatic
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
