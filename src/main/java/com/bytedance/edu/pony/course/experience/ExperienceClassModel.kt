/*
 * Maps a lesson's status to a fixed badge label; any other status, including null, yields an empty
 * string.
 */
package com.bytedance.edu.pony.course.experience

import com.bytedance.pony.xspace.network.rpc.common.StudentLessonStatus
import com.bytedance.pony.xspace.network.rpc.student.LessonInfo

fun LessonInfo.getStudyStatus(): String {
    return when (studentLessonStatus) {
        StudentLessonStatus.Finish -> "已学完"
        StudentLessonStatus.Studying -> "继续学"
        StudentLessonStatus.NotStart -> "开始学"
        else -> ""
    }
}
