/*
 * Drives the activity's loading overlay from DataLoadingStatus updates. A start shows the overlay
 * and the spinner. A success hides them after 50 ms. A failure after 600 ms puts the loading view
 * into a network-error state whose retry reloads the homework questions. Both success and failure
 * clear isSubmitting and cancel a running loading lottie when lottieLoadNum is positive and the
 * lesson's stored flag is true. Other statuses are ignored.
 */
package com.bytedance.edu.pony.homework

import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import com.bytedance.em.lib.common.status.DataLoadingStatus
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.edu.pony.homework.utils.HomeworkSp
import com.bytedance.pony.guix.widgets.LoadingView

class HomeworkActivityLoadingStatusObserver<T>(private val activity: HomeworkActivity): Observer< DataLoadingStatus> {
    override fun onChanged(status: DataLoadingStatus?) {
        // A null status does nothing.
        status ?: return
        when (status.status) {
            LoadingStatus.LOAD_START -> {
                activity.findViewById<RelativeLayout>(R.id.loading_parent).visibility = View.VISIBLE
                activity.findViewById<LoadingView>(R.id.loading_view)?.let {
                    it.startLoad()
                }
            }
            LoadingStatus.LOAD_SUCCESS -> {
                activity.findViewById<LoadingView>(R.id.loading_view)?.let {
                    it.postDelayed({
                        activity.isSubmitting = false
                        // The stored boolean is keyed by the lesson id as a string and defaults to
                        // false.
                        if (activity.lottieLoadNum > 0 && HomeworkSp.getBoolean(activity.mHomeWorkViewModel.lessonId.toString(), false)) {
                            if (activity.loadingLottie?.isAnimating == true) {
                                activity.loadingLottie?.cancelAnimation()
                            }
                        }
                        it.finishLoad()
                        activity.findViewById<RelativeLayout>(R.id.loading_parent).visibility = View.GONE
                        // A pending timer starts only once the lottie loading overlay is not
                        // visible. The pending flag is then cleared so the timer starts once;
                        // otherwise it stays pending.
                        if (activity.startTimerPending && activity.findViewById<RelativeLayout>(R.id.lottie_loading_parent).visibility != View.VISIBLE) {
                            activity.startTimer()
                            activity.startTimerPending = false
                        }
                    }, 50)
                }

            }
            LoadingStatus.LOAD_FAILED -> {
                // loading_parent is not hidden on failure, so the error state set on the loading
                // view stays on screen.
                activity.findViewById<LoadingView>(R.id.loading_view).postDelayed({
                    activity.isSubmitting = false
                    if (activity.lottieLoadNum > 0 && HomeworkSp.getBoolean(activity.mHomeWorkViewModel.lessonId.toString(), false)) {
                        if (activity.loadingLottie?.isAnimating == true) {
                            activity.loadingLottie?.cancelAnimation()
                        }
                    }
                    activity.findViewById<LoadingView>(R.id.loading_view)?.let {
                        // The retry calls getHomeworkQuestion on the view model.
                        it.setNetError {
                            activity.mHomeWorkViewModel.getHomeworkQuestion()
                        }
                    }
                }, 600)
            }
            else -> {}
        }
    }
}
