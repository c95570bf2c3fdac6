/*
 * Handles one-more-lesson results that arrive as a pair of response and loading status. A response
 * with subject lessons opens a selection dialog, and the chosen lesson goes back to the fragment's
 * confirmOneMore. A success or failure status dismisses the loading dialog and resets the view
 * model's oneMoreLessonData to a pair of nulls. When that reset value comes back to this observer,
 * it opens nothing and dismisses nothing.
 */
package com.bytedance.edu.pony.study.home

import android.app.Activity
import androidx.lifecycle.Observer
import com.bytedance.edu.pony.study.statistics.HomeHitPoints
import com.bytedance.edu.pony.study.widgets.OneMoreLessonDialog
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.pony.guix.dialog.LoadingDialog
import com.bytedance.pony.xspace.network.rpc.student.MGetOneMoreLessonResponse

class OneMoreLessonResultObserver<T>(
    private val loadingDialog: LoadingDialog,
    private val fragment: StudyFeedsFragment,
    private val fromFirst: Boolean
) : Observer<T> {
    override fun onChanged(t: T) {
        // The cast is unchecked, so the LiveData must emit a Pair whose parts are the response and
        // the status, either of which may be null.
        val pair = t as Pair<MGetOneMoreLessonResponse?, LoadingStatus?>
        pair.first?.run {
            subjectMoreLessons?.let {
                OneMoreLessonDialog(
                    fragment.context as Activity, it,
                    fromFirst, fragment.subject
                ) { lessonInfo ->
                    fragment.confirmOneMore(lessonInfo, fromFirst)
                }.show()
                // The show event is recorded with the same lesson list and entry flag that were
                // passed to the dialog.
                HomeHitPoints.onAddOneMoreShow(it, fromFirst)
            }
        }
        pair.second?.run {
            when (this) {
                LoadingStatus.LOAD_SUCCESS -> {
                    loadingDialog.dismiss()
                    fragment.feedsViewModel.oneMoreLessonData.postValue(Pair(null, null))
                }
                LoadingStatus.LOAD_FAILED -> {
                    fragment.feedsViewModel.oneMoreLessonData.postValue(Pair(null, null))
                    loadingDialog.dismiss()
                }
                else -> {
                }
            }
        }
    }
}
