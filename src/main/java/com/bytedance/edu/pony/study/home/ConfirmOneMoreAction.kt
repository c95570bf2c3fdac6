/*
 * On invocation, wraps the given lesson in an AddOneMoreLessonRequest and hands it to the fragment
 * view model's addOneMoreLesson; nothing is returned.
 */
package com.bytedance.edu.pony.study.home

import com.bytedance.pony.xspace.network.rpc.student.AddOneMoreLessonRequest
import com.bytedance.pony.xspace.network.rpc.student.MoreLesson

/**
 * @brief 确认后请求加一节课
 */
class ConfirmOneMoreAction(
    private val lesson: MoreLesson,
    private val fragment: StudyFeedsFragment,
    private val isOneMore: Boolean
) : () -> Unit {
    override fun invoke() {
        fragment.feedsViewModel.addOneMoreLesson(AddOneMoreLessonRequest(lesson))
    }

}
