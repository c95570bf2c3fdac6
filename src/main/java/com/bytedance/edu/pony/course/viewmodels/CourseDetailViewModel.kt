/*
 * Holds course detail state. It fetches the chapter list for courseId through IRpcNetAPI, exposes
 * the response via courseDetail and reports progress via loadingStatus. courseUuid starts as a
 * random UUID and changes only through assignment or resetCourseUUID. pageName and enterFrom are
 * plain settable strings. Each setter and method first calls PatchProxy.proxy and returns without
 * effect when the result reports isSupported.
 */
package com.bytedance.edu.pony.course.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.bytedance.em.lib.common.status.DataLoadingStatus
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.middleware.network.EAIException
import com.bytedance.pony.xspace.mvvm.viewModelApiCall
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.student.GetChapterListResponse

import java.util.UUID

class CourseDetailViewModel : ViewModel() {

    var courseId: String = ""
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf(value),
                    this,
                    changeQuickRedirect,
                    false,
                    2905
                ).isSupported
            ) {
                return
            }
            field = value
        }

    val courseDetail = MutableLiveData<GetChapterListResponse>()

    /**
     * Generated once per ViewModel instance and kept until resetCourseUUID or another assignment
     * replaces it.
     */
    var courseUuid: String = UUID.randomUUID().toString()
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf(value),
                    this,
                    changeQuickRedirect,
                    false,
                    2907
                ).isSupported
            ) {
                return
            }
            field = value
        }

    var pageName: String = ""
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf(value),
                    this,
                    changeQuickRedirect,
                    false,
                    2909
                ).isSupported
            ) {
                return
            }
            field = value
        }
    var enterFrom: String = ""
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf(value),
                    this,
                    changeQuickRedirect,
                    false,
                    2911
                ).isSupported
            ) {
                return
            }
            field = value
        }
    /**
     * Declared var, so the LiveData instance itself can be swapped; observers attached to the old
     * instance receive nothing posted to the new one.
     */
    var loadingStatus: MutableLiveData<DataLoadingStatus> = MutableLiveData()
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf(value),
                    this,
                    changeQuickRedirect,
                    false,
                    2910
                ).isSupported
            ) {
                return
            }
            field = value
        }

    fun getCourseDetail_2() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2906).isSupported) {
            return
        }
        viewModelApiCall {
            withCall {
                loadingStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_START))
                val courseDetailResponse = IRpcNetAPI.api.getChapterList(courseId.toLong())
                // LOAD_FINISH is posted before the result is checked, so a successful load posts
                // START, FINISH, SUCCESS in that order. Because LiveData.postValue keeps only the
                // latest value until the main thread runs, observers may receive only the last of
                // these.
                loadingStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_FINISH))
                // isNullOrEmpty covers both a null and an empty chapter list. courseDetail is
                // posted only when at least one chapter came back. Otherwise EAIException(1) is
                // thrown instead of reporting success.
                if (courseDetailResponse.chapters.isNullOrEmpty()) {
                    throw EAIException(1)
                } else {
                    loadingStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_SUCCESS))
                    courseDetail.postValue(courseDetailResponse)
                }
            }
            // The error code is ignored. FINISH is posted before FAILED, so the last value is the
            // failed state carrying msg.
            withFailureCallback { _, msg ->
                loadingStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_FINISH))
                loadingStatus.postValue(
                    DataLoadingStatus(
                        LoadingStatus.LOAD_FAILED,
                        msg
                    )
                )
            }
        }
    }

    /**
     * 重置课程UUID
     */
    fun resetCourseUUID() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2908).isSupported) {
            return
        }
        // Assigns through the courseUuid setter, so the same PatchProxy check applies there as
        // well.
        courseUuid = UUID.randomUUID().toString()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
