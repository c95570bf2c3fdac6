/*
 * Wraps a one-more-lesson request as a no-argument callback that, when run, asks the fragment's
 * feeds view model to load it.
 */
package com.bytedance.edu.pony.study.home

import com.bytedance.pony.xspace.network.rpc.student.MGetOneMoreLessonRequest

class OneMoreLessonRequestAction(
    private val request: MGetOneMoreLessonRequest,
    private val fragment: StudyFeedsFragment,
    private val fromFirst: Boolean
) : () -> Unit {
    override operator fun invoke() {
        fragment.feedsViewModel.oneMoreLesson(request)
    }
}
