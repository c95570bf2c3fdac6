/*
 * Fetches the user plan list for a grade and publishes the response to studyPlanListData. The RPC
 * runs inside viewModelApiCall, with a withCall block for the request and a withFailureCallback
 * block for errors.
 */
package com.bytedance.edu.pony.study.plan

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.pony.xspace.mvvm.viewModelApiCall
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.student.GetGradeUserPlanListResponse

class StudyPlanListViewModel(application: Application) : AndroidViewModel(application) {
    val loadingStatus = MutableLiveData<LoadingStatus>()
    val studyPlanListData = MutableLiveData<GetGradeUserPlanListResponse>()

    /**
     * isShowLoading gates every loadingStatus post, so a silent refresh only updates
     * studyPlanListData.
     */
    fun fetchStudyPlanListRequest(grade: Int, isShowLoading: Boolean) {
        if (isShowLoading) {
            loadingStatus.postValue(LoadingStatus.LOAD_START)
        }
        this.viewModelApiCall {
            withCall {
                IRpcNetAPI.api.getGradeUserPlanList(grade).let {
                    studyPlanListData.postValue(it)
                    if (isShowLoading) {
                        loadingStatus.postValue(LoadingStatus.LOAD_SUCCESS)
                    }
                }
            }
            // code and message are not used; with loading hidden, a failure leaves both LiveData
            // fields unchanged.
            withFailureCallback { code, message ->
                if (isShowLoading) {
                    loadingStatus.postValue(LoadingStatus.LOAD_FAILED)
                }
            }
        }
    }
}
