/*
 * Reports a subject course load result by posting to the given LiveData: LOAD_SUCCESS when success
 * is true, else LOAD_FAILED with the message; postValue accepts calls from any thread.
 */
package com.bytedance.edu.pony.elective

import androidx.lifecycle.MutableLiveData
import com.bytedance.em.lib.common.status.DataLoadingStatus
import com.bytedance.em.lib.common.status.LoadingStatus

class SubjectCourseLoadingCallback(private val data: MutableLiveData<DataLoadingStatus>) : Function2<Boolean, String, Unit> {
    override fun invoke(success: Boolean, erroMsg: String) {
        if (success) {
            data.postValue(DataLoadingStatus(LoadingStatus.LOAD_SUCCESS))
        } else {
            data.postValue(DataLoadingStatus(LoadingStatus.LOAD_FAILED, erroMsg))
        }
    }
}
