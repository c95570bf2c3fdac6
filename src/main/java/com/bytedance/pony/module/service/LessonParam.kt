package com.bytedance.pony.module.service

/**
 * courseId        课程ID
 * courseName      课程名
 * lessonGroupId   子课程ID组
 * lessonId        子课程ID
 * moduleId        模块Id
 * teacherId       老师id
 * packageId       课包id
 * lessonEnterFrom 课程的来源
 * advisorType     顾问类型
 */
class LessonParam(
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
        val packageId: Long? = null,
        val isFirstLesson: Boolean = false,
        val lessonEnterFrom: String? = null,
        val advisorType: String? = null,
        val isAudit: String= "0",

        // 回看课程id
        val lessonNoteId: Long = 0,
        
        val hasSchedule: Boolean = false,
        val homeworkRouteUri: String? = null,
        val homeworkId: Long? = null

)
