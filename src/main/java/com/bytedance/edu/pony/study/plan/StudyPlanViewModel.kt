/*
 * Loads one study plan's detail into studyPlanData, optionally reporting LOAD_START, LOAD_SUCCESS
 * or LOAD_FAILED on loadingStatus, and sends plan adjustment requests. Both operations run their
 * RPC inside viewModelApiCall, pairing a withCall block with a withFailureCallback block. Only the
 * detail fetch publishes anything; adjustmentPlan posts to neither LiveData field.
 */
package com.bytedance.edu.pony.study.plan

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.pony.xspace.mvvm.viewModelApiCall
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.bytedance.pony.xspace.network.rpc.student.AdjustStudentPlanRequest
import com.bytedance.pony.xspace.network.rpc.student.GetStudyPlanDetailResponse

class StudyPlanViewModel(application: Application) : AndroidViewModel(application) {
    val loadingStatus = MutableLiveData<LoadingStatus>()
    val studyPlanData = MutableLiveData<GetStudyPlanDetailResponse>()

    /**
     * Loading is hidden by default, so a caller that passes only the id gets the detail data and
     * no status changes.
     */
    fun fetchStudyPlanRequest(studyPlanId: Long, isShowLoading: Boolean = false) {
        if (isShowLoading) {
            loadingStatus.postValue(LoadingStatus.LOAD_START)
        }
        this.viewModelApiCall {
            withCall {
                IRpcNetAPI.api.getStudyPlanDetail(studyPlanId).let {
                    // A null detail leaves studyPlanData at its previous value and,
                    // when loading was shown, posts LOAD_FAILED.
                    if (it != null) {
                        studyPlanData.postValue(it)
                        if (isShowLoading) {
                            loadingStatus.postValue(LoadingStatus.LOAD_SUCCESS)
                        }
                    } else if (isShowLoading) {
                        loadingStatus.postValue(LoadingStatus.LOAD_FAILED)
                    }
                }
            }
            // A failure from viewModelApiCall posts LOAD_FAILED only when loading was shown, the
            // same as the null-detail case above.
            withFailureCallback { code, message ->
                if (isShowLoading) {
                    loadingStatus.postValue(LoadingStatus.LOAD_FAILED)
                }
            }
        }
    }

    /**
     * 学习方案调整
     */
    fun adjustmentPlan(userPlanId: Long, subjectId: Subject) {
        // The adjustment call's result is not read and the failure block is empty, so neither
        // outcome reaches any LiveData field.
        this.viewModelApiCall {
            withCall {
                IRpcNetAPI.api.adjustStudentPlan(
                    AdjustStudentPlanRequest(
                        userPlanId,
                        subjectId
                    )
                )

            }
            withFailureCallback { code, msg ->

            }
        }
    }
}
