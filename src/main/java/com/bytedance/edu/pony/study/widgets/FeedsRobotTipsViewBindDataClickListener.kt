/*
 * Handles taps on the tip card's message for robot types 1, 30 and 31. Taps while the card is
 * collapsed are ignored. Otherwise type 1 opens a course detail page through SmartRouter using the
 * robot's lesson fields, and types 30 and 31 start a lesson through ILessonService. Each tap that
 * passes the check is reported to HomeHitPoints with hitRobot.
 */
package com.bytedance.edu.pony.study.widgets

import android.view.View

import com.bytedance.edu.pony.study.home.FeedsClickListener
import com.bytedance.edu.pony.study.statistics.HomeHitPoints
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.module.service.ILessonService
import com.bytedance.pony.module.service.LessonFrom
import com.bytedance.pony.module.service.LessonParam
import com.bytedance.pony.xspace.network.rpc.student.StudyRobot
import com.bytedance.router.SmartRouter

/**
 * Implements the function type so an instance can be passed straight to onClick.
 */
class FeedsRobotTipsViewBindDataClickListener(
        val robot: StudyRobot,
        val feedsView: FeedsRobotTipsView,
        val hitRobot: StudyRobot,
        val listener: FeedsClickListener
) : ((View) -> Unit) {

    override fun invoke(it: View) {
        // While FLOAT the text is GONE, so a tap here is neither acted on nor reported.
        if (feedsView.status == FeedsRobotTipsView.FloatStatus.FLOAT) {
            return
        }
        if (robot.robotType == 1) {
            val intent = SmartRouter.buildRoute(feedsView.context, "//course_single_detail")
                    .withParam("enter_from", "advisor")
                    .withParam("lesson_group_id", robot.lessonGroupId)
                    .withParam("data_format_version", robot.dataFormatVersion)
                    .withParam("advisor_type", robot.advisorType)
                    .buildIntent()
            feedsView.context.startActivity(intent)
        } else if (robot.robotType == 30 || robot.robotType == 31) {
            val isMemory = robot.robotType == 31
            // A null dataFormatVersion is passed as an empty string; the other arguments are fixed
            // except lessonGroupId.
            ServiceManager.getService(ILessonService::class.java).gotoLesson(
                    feedsView.context, LessonParam(
                    100,
                    LessonFrom.Diagnosis,
                    robot.dataFormatVersion ?: "",
                    0L,
                    "",
                    "",
                    robot.lessonGroupId,
                    0L,
                    0L,
                    0L
                )
            )
        }

        // Reached for any robot type once past the FLOAT check, even one that opened nothing.
        HomeHitPoints.onModuleClick("advisor", hitRobot, null)
    }
}
