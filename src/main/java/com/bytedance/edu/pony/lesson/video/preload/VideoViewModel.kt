/*
 * Requests details for a list of video ids in a lesson and publishes the outcome through
 * videoModelLiveData. The request runs inside viewModelApiCall. Both the success branch and the
 * failure branch post a PreloadResult from the main thread.
 */
package com.bytedance.edu.pony.lesson.video.preload

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.bytedance.edu.pony.video.utils.VideoModelParser
import com.bytedance.pony.xspace.mvvm.viewModelApiCall
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.student.VideoListRequest

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VideoViewModel(application: Application) : AndroidViewModel(application) {

    val videoModelLiveData = MutableLiveData<PreloadResult>()

    fun getVideoInfo(lessonId: Long, businessId: Long, videoList: MutableList<String>){
        // An empty list returns before any request is made, so observers receive no result at all
        // for that call.
        if (videoList.isEmpty()) {
            return
        }
        viewModelApiCall {
            withCall {
                val resp = IRpcNetAPI.api.videoList(VideoListRequest(businessId, lessonId, videoList))
                // Entries that VideoModelParser.parse returns null for are dropped. A null
                // videoInfos still yields a successful result, with an empty list.
                val videoInfoList = resp.videoInfos?.mapNotNull {
                    VideoModelParser.parse(it.videoModel)
                } ?: emptyList()

                // LiveData.value may only be set on the main thread, so the result is posted there
                // instead of from the request context.
                viewModelScope.launch(Dispatchers.Main.immediate){
                    videoModelLiveData.value = PreloadResult(true, videoInfoList)
                }
            }
            withFailureCallback { _: Int, msg: String ->
                viewModelScope.launch(Dispatchers.Main.immediate) {
                    // A failed result carries the requested ids and the message. The integer code
                    // is discarded.
                    videoModelLiveData.value = PreloadResult(false, emptyList(), PreloadFailure(videoList, msg))
                }
            }
        }
    }
}
