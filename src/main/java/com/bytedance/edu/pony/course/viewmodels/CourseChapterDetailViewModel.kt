/*
 * Loads each chapter's detail from the course net API and keeps every result in
 * tempCourseChapters. The whole map is published through courseChapters. getCourseChapters makes
 * no request when the chapter is already cached, unless isForceUpdate is true. Progress is
 * reported through mTabLoadingStatus as single-entry maps keyed by chapter id. courseId must hold
 * a numeric string before any request, because it is parsed with toLong inside the call.
 */
package com.bytedance.edu.pony.course.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.bytedance.edu.pony.course.ICourseNetApi
import com.bytedance.edu.pony.course.bean.CourseChapterModel
import com.bytedance.em.lib.common.status.DataLoadingStatus
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.mvvm.viewModelApiCall

/**
 * 课程章节详情 ViewModel
 */
class CourseChapterDetailViewModel : ViewModel() {
    var courseId: String = ""
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf(value),
                    this,
                    changeQuickRedirect,
                    false,
                    2896
                ).isSupported
            ) {
                return
            }
            field = value
        }
    val courseChapters = MutableLiveData<HashMap<Long, CourseChapterModel>>()
    /**
     * Cache shared across calls. This same map instance is what gets posted to courseChapters, so
     * observers see every chapter loaded so far, not only the newest one.
     */
    val tempCourseChapters = HashMap<Long, CourseChapterModel>()

    val mTabLoadingStatus = MutableLiveData<HashMap<Long, DataLoadingStatus>>()

    fun getCourseChapters(
        chapterId: Long,
        chapterName: String,
        isForceUpdate: Boolean? = false
    ) {
        if (PatchProxy.proxy(
                arrayOf(chapterId, chapterName, isForceUpdate),
                this,
                changeQuickRedirect,
                false,
                2897
            ).isSupported
        ) {
            return
        }
        val tempObj = tempCourseChapters[chapterId]
        // 未缓存或强制刷新时才请求
        if (tempObj == null || isForceUpdate == true) {
            // A forced refresh posts no LOAD_START, so observers see only its success or failure
            // state.
            if (isForceUpdate != true) {
                mTabLoadingStatus.postValue(hashMapOf(chapterId to DataLoadingStatus(LoadingStatus.LOAD_START)))
            }
            viewModelApiCall {
                withCall {
                    val tabDetail =
                        ICourseNetApi.api.getCourseChapters(courseId.toLong(), chapterId)
                    tempCourseChapters[chapterId] = tabDetail
                    // chapterName and the force flag are written onto the cached model after the
                    // response arrives, so the posted entry carries them.
                    tempCourseChapters[chapterId]!!.chapter_name = chapterName
                    tempCourseChapters[chapterId]!!.forceUpdate = isForceUpdate
                    courseChapters.postValue(tempCourseChapters)
                    mTabLoadingStatus.postValue(hashMapOf(chapterId to DataLoadingStatus(LoadingStatus.LOAD_SUCCESS)))
                }
                withFailureCallback { code, errMsg ->
                    mTabLoadingStatus.postValue(hashMapOf(chapterId to DataLoadingStatus(LoadingStatus.LOAD_FAILED,errMsg)))
                }
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
