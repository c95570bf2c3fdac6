/*
 * Adds setup, bubble display and reporting calls on top of the ILessonFeedback controls.
 */
package com.bytedance.edu.pony.lesson.common.quickfb

import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.common.quickfb.bean.FeedbackInfo
import com.bytedance.edu.pony.lesson.common.quickfb.bean.QfbTeacherInfo
import com.bytedance.pony.xspace.network.rpc.common.StudentLessonStatus
import com.bytedance.pony.xspace.network.rpc.student.StudentFeedback

interface InitLessonFeedback : ILessonFeedback {

    /**
     * The feedback list may be null; the other arguments may not.
     */
    fun init(qfbTeacher: QfbTeacherInfo, list: List<StudentFeedback>?, stuLessonStatus: StudentLessonStatus, hasFeedbackNotice: Boolean)

    /**
     * Gets the current element, its progress and a nullable list of student feedback.
     */
    fun showBubbles(cur: MainElementData, progress: Long, feedbackList: List<StudentFeedback>?)

    fun reportFeedback(feedbackInfo: FeedbackInfo)
}
