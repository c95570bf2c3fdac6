package com.bytedance.edu.pony.course.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.pony.xspace.mvvm.viewModelApiCall
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI

/**
 * 诊断入口 ViewModel: reports that the student skipped the diagnosis.
 * [skipReportSuccess] tells whether the report went through; when the server then wants the
 * diagnosis result shown, [showDiagnosisResult] turns true.
 */
class CourseDiagnosisViewModel : ViewModel() {

    companion object {
        /** enter_from of a skip made on the course's diagnosis page. */
        const val ENTER_FROM_COURSE_DIAGNOSIS = 1
    }

    val showDiagnosisResult = MutableLiveData<Boolean>()

    val skipReportSuccess = MutableLiveData<Boolean>()

    fun reportDiagnosisSkip(courseId: Long, lessonGroupId: Long) {
        viewModelApiCall {
            withCall {
                val response = IRpcNetAPI.api.diagnosisSkip(courseId, lessonGroupId, ENTER_FROM_COURSE_DIAGNOSIS)
                skipReportSuccess.postValue(true)
                if (response.isShowDiagnosisResult == true) {
                    showDiagnosisResult.postValue(true)
                }
            }
            withFailureCallback { _, _ ->
                skipReportSuccess.postValue(false)
            }
        }
    }
}
