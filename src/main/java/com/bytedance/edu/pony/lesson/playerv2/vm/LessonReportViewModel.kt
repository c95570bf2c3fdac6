/*
 * Loads a student's lesson diagnosis report for the UI. getDiagnosisReport starts a coroutine in
 * viewModelScope, and the two LiveData fields carry its outcome. diagnosisLoadingState reports
 * start, success or failure, and diagnosisReportData receives the response.
 */
package com.bytedance.edu.pony.lesson.playerv2.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.student.GetStudentLessonDiagnosisReportResponse
import kotlinx.coroutines.launch

class LessonReportViewModel(application: Application) : AndroidViewModel(application) {

    val diagnosisReportData: MutableLiveData<GetStudentLessonDiagnosisReportResponse> = MutableLiveData()
    val diagnosisLoadingState: MutableLiveData<LoadingStatus> = MutableLiveData()

    fun getDiagnosisReport(lessonId: Long, classId: Long, studentId: Long) {
        // Updates use postValue, so they are delivered on the main thread. On success the state is
        // posted before the data; any Throwable posts only LOAD_FAILED and leaves the previous
        // report in place.
        viewModelScope.launch {
            try {
                diagnosisLoadingState.postValue(LoadingStatus.LOAD_START)
                val response =
                        IRpcNetAPI.api.getStudentLessonDiagnosisReport(lessonId, classId, studentId)
                diagnosisLoadingState.postValue(LoadingStatus.LOAD_SUCCESS)
                diagnosisReportData.postValue(response)
            } catch (t: Throwable) {
                diagnosisLoadingState.postValue(LoadingStatus.LOAD_FAILED)
            }
        }
    }
}
