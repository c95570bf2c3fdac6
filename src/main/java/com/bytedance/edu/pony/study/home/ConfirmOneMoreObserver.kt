/*
 * Handles LoadingStatus updates for the add-one-more-lesson request. A failure shows a toast,
 * resets the status to LOAD_START and dismisses the loading dialog. A success opens the
 * single-course detail page through SmartRouter, then dismisses the dialog and resets the status
 * in the same way. Values that are not a LoadingStatus, and every other status, are ignored.
 */
package com.bytedance.edu.pony.study.home

import androidx.lifecycle.Observer
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.pony.guix.dialog.LoadingDialog
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.xspace.network.rpc.student.MoreLesson
import com.bytedance.router.SmartRouter

class ConfirmOneMoreObserver<T>(
    private val lesson: MoreLesson,
    private val enterFrom: String,
    private val dialog: LoadingDialog,
    private val fragment: StudyFeedsFragment,
    private val isOneMore: Boolean
) : Observer<T> {
    override fun onChanged(value: T) {
        (value as? LoadingStatus)?.let {
            when (it) {
                LoadingStatus.LOAD_FAILED -> {
                    ToastUtil.showToast("网络请求失败")
                    // Resetting to LOAD_START means an observer registered later gets LOAD_START,
                    // which falls into the ignored branch, instead of replaying this result.
                    fragment.feedsViewModel.addOneMoreLessonStatus.postValue(LoadingStatus.LOAD_START)
                    dialog.dismiss()
                }
                LoadingStatus.LOAD_SUCCESS -> {
                    // advisor_type "more" is added only when both the constructor flag and the
                    // lesson's own isOneMoreLesson are true; otherwise the same route is built
                    // without it.
                    val intent = if (isOneMore && lesson.isOneMoreLesson) {
                        SmartRouter.buildRoute(fragment.context, "//course_single_detail")
                            .withParam("lesson_group_id", lesson.lessonGroupId)
                            .withParam("data_format_version", lesson.dataFormatVersion)
                            .withParam("enter_from", enterFrom)
                            .withParam("advisor_type", "more")
                            .buildIntent()
                    } else {
                        SmartRouter.buildRoute(fragment.context, "//course_single_detail")
                            .withParam("lesson_group_id", lesson.lessonGroupId)
                            .withParam("data_format_version", lesson.dataFormatVersion)
                            .withParam("enter_from", enterFrom)
                            .buildIntent()
                    }
                    fragment.startActivity(intent)

                    dialog.dismiss()
                    // postValue delivers later on the main thread, so this observer then receives
                    // LOAD_START and ignores it.
                    fragment.feedsViewModel.addOneMoreLessonStatus.postValue(LoadingStatus.LOAD_START)
                }
                else -> {
                }
            }
        }
    }

}
