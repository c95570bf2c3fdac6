/*
 * Handles the adjust-lesson result while the dialog is loading: a null or empty message counts as
 * failure and stops the loading state, otherwise the day is marked as adjusting, the list is
 * redrawn and the dialog closes.
 */
package com.bytedance.edu.pony.study.home

import androidx.lifecycle.Observer
import com.bytedance.edu.pony.study.widgets.AdjustLessonDialog
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.xspace.network.rpc.student.RejustStatus

class AdjustLessonResultObserver<T>(
    private val dialog: AdjustLessonDialog,
    private val entity: FeedsDayLessonEntity,
    private val listener: StudyFeedsClickListener
) :
    Observer<T> {
    override fun onChanged(value: T) {
        // The cast assumes each observed value is a String or null; any other type throws
        // ClassCastException.
        val msg = value as String?
        if (dialog.isLoading()) {
            if (msg.isNullOrEmpty()) {
                ToastUtil.showToast("通知老师失败，请重试")
                dialog.showHideLoading(false)
            } else {
                val dayLesson =
                    entity.dayLesson.copy(rejustState = RejustStatus.Rejusting)
                entity.adjustMsg = msg
                entity.dayLesson = dayLesson
                listener.fragment.feedsRvAdapter.notifyDataSetChanged()
                // Removing the observers after a success keeps later status posts from running
                // this branch again.
                listener.fragment.feedsViewModel.adjustLessonStatus.removeObservers(
                    listener.fragment.viewLifecycleOwner
                )
                ToastUtil.showToast(msg)
                dialog.cancel()
            }
        }
    }
}
