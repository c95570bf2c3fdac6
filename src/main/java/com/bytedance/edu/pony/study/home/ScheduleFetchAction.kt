/*
 * Runs, as a no-argument callback, the steps that wait for a diagnosis lesson schedule to be
 * ready. It can first ask the view model to generate a default schedule. It then watches the view
 * model's schedule-status LiveData and finally requests a main tab fetch. A success status
 * finishes the loading view and records a show event, while a failure status opens a retry popup.
 * In both cases the status goes back to LOAD_START and the observers are removed.
 */
package com.bytedance.edu.pony.study.home

import androidx.lifecycle.Observer
import com.bytedance.edu.pony.study.statistics.HomeHitPoints
import com.bytedance.edu.pony.study.widgets.DiagnosisScheduleLoadingView
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.pony.xspace.network.rpc.common.ConfirmCancelPopWindow
import com.bytedance.pony.xspace.network.rpc.common.TriggerType
import com.bytedance.pony.xspace.network.rpc.student.GenerateLessonScheduleManualRequest

class ScheduleFetchAction(
    private val view: DiagnosisScheduleLoadingView,
    private val fragment: StudyFeedsFragment,
    private val needGen: Boolean,
    private val lessonGroupId: Long?, private val enterFrom: String?
) : () -> Unit {
    override operator fun invoke() {
        // 如果需要生成课表，就调用生成课表
        if (needGen && lessonGroupId != null) {
            // Generation needs both needGen and a non-null group id; with a null id it is skipped
            // even when needGen is true.
            fragment.feedsViewModel.genLessonSchedule(
                GenerateLessonScheduleManualRequest(
                    lessonGroupId, TriggerType.GenerateDefaultSchedule
                )
            )
        }

        // 需要检测课表的状态是否已经变化为已生成
        fragment.feedsViewModel.needCheckScheduleStatus.observe(fragment.viewLifecycleOwner, object : Observer<Any?> {
            override fun onChanged(t: Any?) {
                (t as? LoadingStatus)?.let {
                    // LOAD_START and any other status fall through and keep the observer waiting,
                    // which is why the LOAD_START reset posted below is not handled again.
                    when (it) {
                        // 如果生成成功了，就结束加载，并移除观察者。
                        LoadingStatus.LOAD_SUCCESS -> {
                            view.finishLoading()
                            HomeHitPoints.onDiagnosisScheduleLoadingShow(
                                fragment.feedsViewModel.studyTabResponse,
                                lessonGroupId, enterFrom
                            )
                            // 将状态重置
                            fragment.feedsViewModel.needCheckScheduleStatus.postValue(LoadingStatus.LOAD_START)
                            // removeObservers drops every observer this view lifecycle owner has
                            // on this LiveData, not only this one, so no observer from this call
                            // remains once a final status arrives.
                            fragment.feedsViewModel.needCheckScheduleStatus.removeObservers(fragment.viewLifecycleOwner)
                        }
                        LoadingStatus.LOAD_FAILED -> {
                            // The retry popup carries lessonGroupId so a retry targets the same schedule.
                            fragment.handleRetryGenScheduleDialog(
                                ConfirmCancelPopWindow(
                                    null, "课表生成失败，立即重新生成？",
                                    null, null, lessonGroupId, null
                                )
                            )
                            fragment.feedsViewModel.needCheckScheduleStatus.postValue(LoadingStatus.LOAD_START)
                            fragment.feedsViewModel.needCheckScheduleStatus.removeObservers(fragment.viewLifecycleOwner)
                        }
                        else -> {
                        }
                    }
                }
            }

        })
        // The main tab fetch is requested only after the status observer is in place.
        fragment.feedsViewModel.fetchMainTabReq(false, fragment.subject, true)
    }
}
