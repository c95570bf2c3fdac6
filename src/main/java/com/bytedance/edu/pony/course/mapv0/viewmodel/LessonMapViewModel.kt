/*
 * Holds the state of the lesson map screen. parseArguments reads the ids and used time from a
 * Bundle. requestStudyMapData then fetches the map through ICourseNetApi and publishes the map and
 * a loading status through LiveData. The onEnter, onExit and click methods report events through
 * CourseHitPoint. parseArguments must run before requestStudyMapData, because the request
 * force-unwraps the course and lesson ids. The exit, module-switch and preview-card events read
 * the latest loaded map and send nothing while none is loaded. onSwitchPage posts a
 * CompleteProgress that carries the map only for page 1.
 */
package com.bytedance.edu.pony.course.mapv0.viewmodel

import android.os.Bundle
import android.webkit.WebView
import java.util.Locale

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.bytedance.edu.pony.course.ICourseNetApi
import com.bytedance.edu.pony.course.mapv0.model.CompleteProgress
import com.bytedance.edu.pony.course.mapv0.model.LessonMapModel
import com.bytedance.edu.pony.course.statistics.CourseHitPoint
import com.bytedance.em.lib.common.status.DataLoadingStatus
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.module.service.LessonMapListener
import com.bytedance.pony.xspace.mvvm.viewModelApiCall

import org.json.JSONException

class LessonMapViewModel : ViewModel() {

    companion object{
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var mLessonId : Long? = null
    private var mCourseId : Long? = null
    var mModuleId : Long = 0
    var mUsedTime : Int? = null

    private var mCourseNetApi: ICourseNetApi? = null

    val liveDataLessonMapModel: MutableLiveData<LessonMapModel> =
        MutableLiveData<LessonMapModel>()

    /**
     * The setter first lets PatchProxy intercept; when the result is supported, the new value is
     * dropped and the old LiveData instance stays.
     */
    var loadLiveData : MutableLiveData<DataLoadingStatus> = MutableLiveData()
        set(value) {
            if(PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 2303).isSupported){
                return
            }
            field = value
        }

    val completeProgress : MutableLiveData<CompleteProgress> = MutableLiveData()

    fun parseArguments(arguments: Bundle?){
        if(PatchProxy.proxy(arrayOf(arguments), this, changeQuickRedirect, false, 2304).isSupported){
            return
        }
        // Bundle.getLong returns 0 for a missing key, so the ids are null only when the whole
        // Bundle is null, and module_id also falls back to 0 in that case.
        mLessonId = arguments?.getLong("lesson_id")
        mCourseId = arguments?.getLong("course_id")
        mModuleId = arguments?.getLong("module_id") ?: 0
        mUsedTime = arguments?.getInt("used_time")
    }

    fun onEnter(
        webView: WebView?,
        lessonMapListener: LessonMapListener?,
    ){
        if(PatchProxy.proxy(arrayOf(webView, lessonMapListener), this, changeQuickRedirect, false, 2305).isSupported){
            return
        }
        CourseHitPoint.onEnterLessonMap(webView, lessonMapListener, mCourseId, mLessonId)
    }

    fun onExit(
        webView: WebView?,
        lessonMapListener: LessonMapListener?,
    ){
        if(PatchProxy.proxy(arrayOf(webView, lessonMapListener), this, changeQuickRedirect, false, 2309).isSupported){
            return
        }
        val lessonMapModel = liveDataLessonMapModel.value
        if(lessonMapModel != null){
            // completion_percentage is divided by 100, so 75 becomes "0.75". Nothing is sent
            // until a map has been loaded.
            val completedPercentage = String.format(Locale.US, "%.2f", lessonMapModel.completion_percentage.toDouble() / 100)
            CourseHitPoint.onExitLessonMap(completedPercentage, webView, lessonMapListener)
        }
    }

    fun onClickSwitchModule(
        moduleRank: Int,
        webView: WebView?,
        lessonMapListener: LessonMapListener?,
    ){
        if(PatchProxy.proxy(arrayOf(moduleRank, webView, lessonMapListener), this, changeQuickRedirect, false, 2310).isSupported){
            return
        }
        val lessonMapModel = liveDataLessonMapModel.value
        if(lessonMapModel != null){
            // Same formatting as in onExit; Locale.US keeps the decimal separator a dot whatever
            // the device locale is.
            val completedPercentage = String.format(Locale.US, "%.2f", lessonMapModel.completion_percentage.toDouble() / 100)
            CourseHitPoint.clickModuleSwitch(completedPercentage, moduleRank, webView, lessonMapListener)
        }
    }

    @Throws(JSONException::class)
    fun onClickPreviewCard(
        webView: WebView?, moduleId: Long, sliceId: Long?,
        lessonMapListener: LessonMapListener?,
    ){
        if(PatchProxy.proxy(arrayOf(webView, moduleId, sliceId, lessonMapListener), this, changeQuickRedirect, false, 2308).isSupported){
            return
        }
        val lessonMapModel = liveDataLessonMapModel.value
        if(lessonMapModel != null){
            val completedPercentage = String.format(Locale.US, "%.2f", lessonMapModel.completion_percentage.toDouble() / 100)

            CourseHitPoint.clickPreviewCard(
                moduleId, sliceId,
                completedPercentage, webView, lessonMapListener)
        }
    }

    fun requestStudyMapData(){
        if(PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2306).isSupported){
            return
        }
        // The ids are copied into locals before the call starts, so the request uses the values
        // present when it began.
        val courseId = mCourseId
        val lessonId = mLessonId
        // The API is looked up once and reused by later requests.
        if (mCourseNetApi == null) {
            mCourseNetApi = ICourseNetApi.api
        }
        // This is set directly, so observers see LOAD_START before any later status; the later
        // updates use postValue, which can be called from a background thread.
        loadLiveData.value = DataLoadingStatus(LoadingStatus.LOAD_START)
        viewModelApiCall {
            withCall {
                // A missing course or lesson id throws here; a missing used time is sent as 0.
                val lessonMapModel = mCourseNetApi!!.lessonMap(courseId!!, lessonId!!, mUsedTime ?: 0)
                // A response with a null or empty module list counts as a failure and leaves
                // liveDataLessonMapModel unchanged.
                if (lessonMapModel.modules.isNullOrEmpty()) {
                    loadLiveData.postValue(DataLoadingStatus(LoadingStatus.LOAD_FAILED))
                } else {
                    liveDataLessonMapModel.postValue(lessonMapModel)
                    loadLiveData.postValue(DataLoadingStatus(LoadingStatus.LOAD_SUCCESS))
                }
            }
            // A failed call reports LOAD_FAILED together with the message given to the failure
            // callback.
            withFailureCallback { _, msg ->
                loadLiveData.postValue(DataLoadingStatus(LoadingStatus.LOAD_FAILED, msg))
            }
        }
    }

    /**
     * On page 1 this posts whatever map is currently held, which is still null if nothing has
     * loaded yet.
     */
    fun onSwitchPage(index: Int){
        if(PatchProxy.proxy(arrayOf(index), this, changeQuickRedirect, false, 2307).isSupported){
            return
        }
        // Only page 1 shows the completion progress of the loaded map
        if (index == 1) {
            completeProgress.postValue(
                CompleteProgress(
                    isFirstPage = true,
                    lessonMapModel = liveDataLessonMapModel.value
                )
            )
        } else {
            completeProgress.postValue(
                CompleteProgress(
                    isFirstPage = false,
                    lessonMapModel = null
                )
            )

        }
    }
}
