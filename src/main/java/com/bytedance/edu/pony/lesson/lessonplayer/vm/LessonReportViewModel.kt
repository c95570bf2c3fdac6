/*
 * Fetches two lesson reports over RPC in coroutines tied to the view model's lifetime and
 * publishes each response and its loading status through LiveData. Each fetch posts LOAD_START,
 * then LOAD_SUCCESS followed by the response; any thrown error posts LOAD_FAILED and leaves the
 * report value unchanged. The two fetches write to separate fields, so one never overwrites the
 * other's state.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.vm

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.student.GetPreTestReportResponse
import com.bytedance.pony.xspace.network.rpc.student.GetStudentLessonDiagnosisReportResponse

import kotlinx.coroutines.launch

class LessonReportViewModel(application: Application) : AndroidViewModel(application) {


    val analysisReportData = MutableLiveData<GetPreTestReportResponse>()
    val diagnosisReportData = MutableLiveData<GetStudentLessonDiagnosisReportResponse>()
    val analysisLoadingState = MutableLiveData<LoadingStatus>()
    val diagnosisLoadingState = MutableLiveData<LoadingStatus>()

    /**
     * 获取讲解视频的诊断数据
     */
    fun getPreTestReport(problemId: Long, lessonAttemptId: Long) {
        // The coroutine is cancelled when the view model is cleared; postValue lets results be set
        // from whichever thread the call resumes on.
        viewModelScope.launch {
            try {
                analysisLoadingState.postValue(LoadingStatus.LOAD_START)
                val response = IRpcNetAPI.api.getPreTestReport(problemId, lessonAttemptId)
                // Status is posted before the response, so an observer reacting to LOAD_SUCCESS
                // may run before the new report is set.
                analysisLoadingState.postValue(LoadingStatus.LOAD_SUCCESS)
                analysisReportData.postValue(response)
            } catch (e: Throwable) {
                analysisLoadingState.postValue(LoadingStatus.LOAD_FAILED)
            }
        }
    }

    /**
     * 获取诊断视频的诊断部分
     */
    fun getDiagnosisReport(problemId: Long, lessonAttemptId: Long) {
        viewModelScope.launch {
            try {
                // 获取诊断部分
                diagnosisLoadingState.postValue(LoadingStatus.LOAD_START)
                // Repeated calls launch independent requests, and whichever finishes last sets the
                // final value.
                val response = IRpcNetAPI.api.getStudentLessonDiagnosisReport(problemId, lessonAttemptId)
                diagnosisLoadingState.postValue(LoadingStatus.LOAD_SUCCESS)
                diagnosisReportData.postValue(response)
            } catch (e: Throwable) {
                diagnosisLoadingState.postValue(LoadingStatus.LOAD_FAILED)
            }
        }
    }
}
