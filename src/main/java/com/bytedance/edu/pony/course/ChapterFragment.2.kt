package com.bytedance.edu.pony.course

import com.bytedance.edu.pony.utils.DateUtils
import com.bytedance.pony.xspace.network.rpc.student.GetChapterListResponse

fun getDialogMessage(courseModel: GetChapterListResponse): String {
    val startLocalTime =
        DateUtils.getDateByFormat(courseModel.courseStartTime, "yyyy年MM月dd日")
    val startLocalTimeProtection =
        DateUtils.getDateByFormat(courseModel.serveStartTime, "yyyy年MM月dd日")
    val endLocalTimeProtection =
        DateUtils.getDateByFormat(courseModel.serveEndTime, "yyyy年MM月dd日")
    var courseTips = StringBuilder().run {
        // A non-null unlockDesc replaces the generated text entirely, so start date and unlock
        // interval then appear only in the service-period line, if at all.
        append(
            courseModel.unlockDesc ?: ("$startLocalTime开课，开课后每${courseModel.unlockIntervalNum}" +
                    "${courseModel.unlockIntervalTypeName}开放${courseModel.unlockLessonNums}节课程")
        )
        toString()
    }
    courseTips = StringBuilder().run {
        // Appended after a blank line, with service start and end dates joined by a hyphen in the
        // same yyyy年MM月dd日 format.
        append("$courseTips\n\n服务期：\n$startLocalTimeProtection-$endLocalTimeProtection")
        toString()
    }
    return courseTips
}
