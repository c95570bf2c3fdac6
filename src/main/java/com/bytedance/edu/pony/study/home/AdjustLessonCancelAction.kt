/*
 * When invoked, logs a cancel click and detaches every adjustLessonStatus observer registered
 * under the fragment's view lifecycle owner.
 */
package com.bytedance.edu.pony.study.home

import com.bytedance.edu.pony.study.statistics.HomeHitPoints

class AdjustLessonCancelAction(private val listener: StudyFeedsClickListener) :
    () -> Unit {
    override fun invoke() {
        HomeHitPoints.onAdjustLessonDialogClick("cancel")
        listener.fragment.feedsViewModel.adjustLessonStatus.removeObservers(
            listener.fragment.viewLifecycleOwner
        )
    }

}
