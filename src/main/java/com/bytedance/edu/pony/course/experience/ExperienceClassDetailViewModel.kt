/*
 * Loads the chapter details of one course and turns them into a mixed list of diagnosis-report and
 * lesson items for the screen. parseArguments fills courseId and courseName from a Bundle.
 * loadData then sets a start status, calls getAllChapterDetail inside viewModelApiCall, and posts
 * either a success status with the built list or a failed status. While building the list,
 * createExperienceLessonInfo also sets shouldShowMaskView and clears two stored flags, so the
 * report's first-show marker and the mask view each appear only until first used.
 */
package com.bytedance.edu.pony.course.experience

import android.os.Bundle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.bytedance.edu.pony.utils.keva.PonySpWrapper
import com.bytedance.em.lib.common.status.DataLoadingStatus
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.mvvm.viewModelApiCall
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.common.StudentLessonStatus
import com.bytedance.pony.xspace.network.rpc.student.GetAllChapterDetailResponse

class ExperienceClassDetailViewModel : ViewModel() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect?=null
        /**
         * Both stored flags read as true while unset and are written false once they have been
         * used.
         */
        const val SHOULD_SHOW_MASK_VIEW = "show_experience_class_list_mask_view"
        const val SHOULD_SHOW_DIAGNOSIS_REPORT = "show_experience_class_list_diagnosis_report"
    }

    var courseId: Long = 0
    var courseName: String= ""
    set(value){
        if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 2076).isSupported) return
        field = value
    }
    var loadTime = 0
    val loadingStatus: MutableLiveData<DataLoadingStatus> = MutableLiveData()
    /**
     * Only written when the response has a lessons list; otherwise it keeps the value from an
     * earlier load.
     */
    var shouldShowMaskView = false
    val experienceLessonInfo = MutableLiveData<List<Any>>()

    fun loadData() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 2073).isSupported) return
        // This is set with value rather than postValue, so loadData must be called on the main
        // thread; the callbacks below post instead.
        loadingStatus.value = DataLoadingStatus(LoadingStatus.LOAD_START)

        this.viewModelApiCall {
            withCall {
                val info = IRpcNetAPI.api.getAllChapterDetail(
                        courseId = courseId
                )
                loadingStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_SUCCESS))
                experienceLessonInfo.postValue(createExperienceLessonInfo(info))
                // Counts successful loads only, because the failure callback never increments it.
                loadTime += 1
            }
            withFailureCallback { exception, _ ->
                loadingStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_FAILED))
            }
        }

    }

    fun parseArguments(arguments: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(arguments), this, changeQuickRedirect, false, 2074).isSupported) return
        // With a null Bundle, courseId stays 0 and courseName stays empty; missing keys fall back
        // to the same values.
        if (arguments == null) return
        courseId = arguments.getLong("course_id",0)
        courseName = arguments.getString("course_name","")
    }

    private fun createExperienceLessonInfo(response: GetAllChapterDetailResponse): List<Any>{
        // When the proxy reports the call as supported, its result is returned as the list and
        // none of the logic below runs.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(response), this,
                changeQuickRedirect, false, 2077)
        if (result.isSupported) {
            return result.result as List<Any>
        }
        // Holds any report entry first, followed by one entry per lesson in response order.
        val diagnosisReportData = ArrayList<Any>()
        val diagnosisReport = response.diagnosisReportCard
        if (diagnosisReport != null) {
            //只有诊断结果vo不为空+存在诊断结果 才有数据
            //只有第一次才能弹出
            if (diagnosisReport.existDiagnosisReport) {
                // On the first load with a report, the flag is unset, so the item gets isFirst
                // true and the flag is cleared; every later load gets isFirst false.
                val shouldShowDiagnosisReport = PonySpWrapper.getBoolean(SHOULD_SHOW_DIAGNOSIS_REPORT, true)
                if (shouldShowDiagnosisReport) {
                    PonySpWrapper.putBoolean(SHOULD_SHOW_DIAGNOSIS_REPORT, false)
                    diagnosisReportData.add(DiagnosisReportInfo(isFirst = true, diagnosisReportInfo=diagnosisReport))
                } else {
                    diagnosisReportData.add(DiagnosisReportInfo(isFirst = false, diagnosisReportInfo =diagnosisReport))
                }
            }
        }
        response.lessons?.let {

            // canStudy is cleared only after the first Studying lesson has been added, so that
            // lesson and every lesson before it show their status. For example, Finished,
            // Studying, NotStart gives true, true, false.
            var canStudy = true
            // Ends true only when every lesson is NotStart, or when the list is empty.
            var allSame = true
            for (lesson in it) {
                // When there is no report card, reportIsSkip defaults to false.
                diagnosisReportData.add(ExperienceLessonInfo(showStudyStatus = canStudy,reportIsSkip = diagnosisReport?.isSkip ?: false, lessonInfo  = lesson))

                if (canStudy && lesson.studentLessonStatus == StudentLessonStatus.Studying) {
                    canStudy = false
                }
                if (lesson.studentLessonStatus != StudentLessonStatus.NotStart) {
                    //全部没开始过
                    allSame = false
                }
            }
            // When the first lesson is NotStart, its item's flag is replaced by allSame. For
            // example, NotStart, NotStart keeps true, while NotStart, Studying turns it to false.
            // A lesson item is certain to exist here because the list is non-empty.
            if (it.isNotEmpty() && it.first().studentLessonStatus == StudentLessonStatus.NotStart) {
                (diagnosisReportData.first { data ->
                    data is ExperienceLessonInfo
                } as ExperienceLessonInfo).showStudyStatus = allSame
            }

            if (diagnosisReport?.existDiagnosisReport == true) {
                //只有诊断结果vo不为空+存在诊断结果 才有数据  则不需要弹出半身像
                shouldShowMaskView = false
            } else {
                // The mask is considered only when there is no report, and then only if the first
                // lesson is Studying or all lessons are NotStart. It shows on the first such load
                // and never again, because the flag is cleared.
                if (it.isNotEmpty()
                        && (it.first().studentLessonStatus == StudentLessonStatus.Studying
                                || allSame)) {
                    shouldShowMaskView = PonySpWrapper.getBoolean(SHOULD_SHOW_MASK_VIEW, true)
                    if (shouldShowMaskView) {
                        PonySpWrapper.putBoolean(SHOULD_SHOW_MASK_VIEW, false)
                    }
                } else {
                    shouldShowMaskView = false
                }

            }
        }

        return diagnosisReportData
    }
}
