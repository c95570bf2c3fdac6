/*
 * Requests video models for a lesson's video ids from the lesson network API and publishes each
 * outcome as a PreloadResult on a LiveData. getVideoInfo runs the call through viewModelApiCall.
 * On success it parses each returned entry into a VideoModel; on failure it wraps the requested
 * ids with the message. Both paths post to videoModelLiveData on the main dispatcher, where
 * observers such as LessonVideoModelManager read it.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.video

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bytedance.edu.pony.framework.utils.viewModelApiCall
import com.bytedance.edu.pony.lesson.common.ILessonNetAPI
import com.bytedance.edu.pony.lesson.common.beans.VideoListRequest
import com.bytedance.edu.pony.lesson.lessonplayer.video.preload.PreloadFailure
import com.bytedance.edu.pony.lesson.lessonplayer.video.preload.PreloadResult
import com.bytedance.edu.pony.video.utils.VideoModelParser
import com.ss.ttvideoengine.model.VideoModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VideoViewModel(application: Application) : AndroidViewModel(application) {

    val mainThreadHandler = Handler(Looper.getMainLooper())

    /**
     * LiveData keeps only the latest value, so an observer that becomes active later sees just the
     * most recent batch.
     */
    val videoModelLiveData = MutableLiveData<PreloadResult>()
    fun getVideoInfo(lessonId: Long, courseId: Long, videoList: List<String>) {
        // An empty list sends no request and emits nothing, so callers get no callback for it.
        if (videoList.isEmpty()) {
            return
        }
        lessonVideoLog("getVideoInfo: $videoList")
        viewModelApiCall {
            withCall {
                val result = ILessonNetAPI.api.videoList(
                    VideoListRequest(
                        courseId, lessonId, videoList
                    )
                )
                // Entries that parse to null are dropped, so this list can be shorter than
                // videoList, and a null videoInfos still yields a successful, empty result.
                val resultList = mutableListOf<VideoModel>()
                result.videoInfos?.forEach { videoInfo ->
                    VideoModelParser.parse(videoInfo.videoModel)?.let {
                        resultList.add(it)
                    }
                }
                lessonVideoLog(
                    "getVideoInfo success: ${resultList.map { videoModel -> videoModel.getVideoRefStr(2) }}"
                )
                // LiveData.value may only be set on the main thread, so the result is posted
                // through viewModelScope; immediate runs it at once when already on main.
                viewModelScope.launch(Dispatchers.Main.immediate) {
                    videoModelLiveData.value = PreloadResult(true, resultList)
                }
            }
            withFailureCallback { code, msg ->
                viewModelScope.launch(Dispatchers.Main.immediate) {
                    // The failure carries the whole requested list, so every requested id is
                    // reported as failed.
                    videoModelLiveData.value = PreloadResult(false, preloadFailure = PreloadFailure(videoList,msg))
                }
            }
        }
    }
}
