/*
 * Turns a success flag and error message into a DataLoadingStatus posted to the given LiveData:
 * LOAD_SUCCESS on success, otherwise LOAD_FAILED with the message; postValue allows calls off the
 * main thread.
 */
package com.bytedance.edu.pony.elective

import androidx.lifecycle.MutableLiveData
import com.bytedance.em.lib.common.status.DataLoadingStatus
import com.bytedance.em.lib.common.status.LoadingStatus

class FeaturedCoursesLoadingCallback(private val data: MutableLiveData<DataLoadingStatus>) : Function2<Boolean, String, Unit> {
    override fun invoke(success: Boolean, erroMsg: String) {
        if (success) {
            data.postValue(DataLoadingStatus(LoadingStatus.LOAD_SUCCESS))
        } else {
            data.postValue(DataLoadingStatus(LoadingStatus.LOAD_FAILED, erroMsg))
        }
    }
}
