/*
 * When invoked, turns each lesson of the entity's day into an adjustment detail, logs a confirm
 * click, and passes the request with the day's time to the view model's adjustLesson.
 */
package com.bytedance.edu.pony.study.home

import com.bytedance.edu.pony.study.statistics.HomeHitPoints
import com.bytedance.pony.xspace.network.rpc.student.AdjustStudentLessonRequest
import com.bytedance.pony.xspace.network.rpc.student.AdujstLessonDetail

class AdjustLessonConfirmAction(
    private val entity: FeedsDayLessonEntity,
    private val listener: StudyFeedsClickListener
) :
    () -> Unit {
    override fun invoke() {
        val list = ArrayList<AdujstLessonDetail>()
        for (lesson in entity.dayLesson.lessons) {
            // The third detail argument is always null here; an empty lessons list still produces
            // a request, with an empty list.
            list.add(AdujstLessonDetail(lesson.userPlanId, lesson.lessonSubjectId, null))
        }
        val request = AdjustStudentLessonRequest(list, entity.dayLesson.dayTime)
        HomeHitPoints.onAdjustLessonDialogClick("confirm")
        listener.fragment.feedsViewModel.adjustLesson(request)
    }
}
