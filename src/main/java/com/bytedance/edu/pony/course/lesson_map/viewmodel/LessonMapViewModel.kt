/*
 * Loads the lesson map for one course and lesson, publishes its loading state, and reports
 * analytics events. parseArguments must run before requestStudyMapData, which reads the stored
 * ids. The request sets LOAD_START and then posts either the model followed by LOAD_SUCCESS, or
 * LOAD_FAILED. The event methods read the last loaded model and do nothing until one exists.
 */
package com.bytedance.edu.pony.course.lesson_map.viewmodel

import android.os.Bundle
import android.webkit.WebView
import java.util.Locale

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.bytedance.edu.pony.course.ICourseNetApi
import com.bytedance.edu.pony.course.lesson_map.model.LessonMapModel
import com.bytedance.edu.pony.course.statistics.CourseHitPoint
import com.bytedance.edu.pony.framework.utils.viewModelApiCall
import com.bytedance.edu.pony.service.LessonMapListener
import com.bytedance.em.lib.common.status.DataLoadingStatus
import com.bytedance.em.lib.common.status.LoadingStatus

class LessonMapViewModel : ViewModel() {
  val liveDataLessonMapModel = MutableLiveData<LessonMapModel>()
  private var mCourseId: Long? = null
  private var mLessonId: Long? = null
  var mModuleId: Long = 0L
  var mUsedTime: Int? = null

  private var mCourseNetApi: ICourseNetApi? = null

  var loadLiveData = MutableLiveData<DataLoadingStatus>()

  val completeProgress = MutableLiveData<LessonMapModel?>()

  /**
   * With a non-null bundle, a missing key reads as 0. With a null bundle, the ids and used time
   * become null and mModuleId falls back to 0.
   */
  fun parseArguments(arguments: Bundle?) {
    this.mLessonId = arguments?.getLong("lesson_id")
    this.mCourseId = arguments?.getLong("course_id")
    this.mModuleId = arguments?.getLong("module_id") ?: 0L
    this.mUsedTime = arguments?.getInt("used_time")
  }

  fun requestStudyMapData() {
    val courseId = mCourseId
    val lessonId = mLessonId
    // The network API is looked up once and reused on every later request.
    if (mCourseNetApi == null) {
      mCourseNetApi = ICourseNetApi.api
    }
    // This first state is set directly, which LiveData allows only on the main thread. The later
    // states use postValue, which works from any thread.
    loadLiveData.value = DataLoadingStatus(LoadingStatus.LOAD_START)
    viewModelApiCall {
      withCall {
        // Both ids are forced non-null, so a null id left by parseArguments throws here. A missing
        // used time is sent as 0.
        val lessonMapModel = mCourseNetApi!!.lessonMap(courseId!!, lessonId!!, mUsedTime ?: 0)
        val moduleList = lessonMapModel.modules
        // A null or empty module list counts as a failure, and liveDataLessonMapModel keeps
        // whatever value it held before.
        if (moduleList.isNullOrEmpty()) {
          loadLiveData.postValue(DataLoadingStatus(LoadingStatus.LOAD_FAILED))
        } else {
          liveDataLessonMapModel.postValue(lessonMapModel)
          loadLiveData.postValue(DataLoadingStatus(LoadingStatus.LOAD_SUCCESS))
        }
      }
      withFailureCallback { _, reason ->
        loadLiveData.postValue(DataLoadingStatus(LoadingStatus.LOAD_FAILED, reason))
      }
    }
  }

  fun onEnter(webView: WebView?, lessonMapListener: LessonMapListener?) {
    CourseHitPoint.onEnterLessonMap(webView, lessonMapListener, mCourseId, mLessonId)
  }

  fun onExit(webView: WebView?, lessonMapListener: LessonMapListener?) {
    // The percentage is sent as a fraction with two decimals. For example, 75 becomes 0.75 and is
    // sent as "0.75", and Locale.US keeps the decimal point a dot.
    liveDataLessonMapModel.value?.let {
      CourseHitPoint.onExitLessonMap(
        String.format(Locale.US, "%.2f", it.completion_percentage.toDouble() / 100.0),
        webView, lessonMapListener
      )
    }
  }

  fun onClickSwitchModule(moduleRank: Int, webView: WebView?, lessonMapListener: LessonMapListener?) {
    liveDataLessonMapModel.value?.let {
      CourseHitPoint.clickModuleSwitch(String.format(Locale.US, "%.2f", it.completion_percentage.toDouble() / 100.0), moduleRank, webView, lessonMapListener)
    }
  }

  /**
   * moduleId and sliceId are passed through unchanged, and sliceId may be null.
   */
  fun onClickPreviewCard(webView: WebView?, moduleId: Long, sliceId: Long?, lessonMapListener: LessonMapListener?) {
    liveDataLessonMapModel.value?.let {
      CourseHitPoint.clickPreviewCard(moduleId, sliceId, String.format(Locale.US, "%.2f", it.completion_percentage.toDouble() / 100.0), webView, lessonMapListener)
    }
  }

  fun onSwitchPage(position: Int) {
    // Only page 1 republishes the current model, which is null if none has loaded yet. Every other
    // position clears completeProgress to null.
    if (position == 1) {
      completeProgress.postValue(liveDataLessonMapModel.value)
    } else {
      completeProgress.postValue(null)
    }
  }
}
