/*
 * Names the lesson status codes referenced by LessonMapV2Response.lessonStatus, with a source-only
 * IntDef check.
 */
package com.bytedance.edu.pony.course.mapv1.model

import androidx.annotation.IntDef

// 学生课程学习状态
@IntDef(StudentLessonStatus.NotStart, StudentLessonStatus.Studying, StudentLessonStatus.Finish, StudentLessonStatus.UnKnown)
@Retention(AnnotationRetention.SOURCE)
annotation class StudentLessonStatus {
    /**
     * Zero is UnKnown, so a zero status reads as unknown.
     */
    companion object {
        // 未开始
        const val NotStart = 1
        // 学习中
        const val Studying = 2
        // 已完成
        const val Finish = 3
        // 未知
        const val UnKnown = 0
    }
}
