/*
 * Fetches and parses video models for preloading, reports satisfaction and viewing behavior to the
 * RPC API, and hands results to the UI through three LiveData fields. When a satisfaction or
 * behavior response sets needAdjustment to true, the shared private loadSliceAdjustment fetches
 * slice tips and posts them to windowTipsLiveData. Satisfaction reports pass scene 2 to it and
 * behavior reports pass scene 1. Most requests run in viewModelScope, but the exit report uses
 * GlobalScope, so it is not tied to the ViewModel's lifetime.
 */
package com.bytedance.edu.pony.lesson.playerv2.preload

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bytedance.edu.pony.framework.utils.safeLaunch
import com.bytedance.edu.pony.framework.utils.viewModelApiCall
import com.bytedance.edu.pony.lesson.common.segmentNode
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.common.SatisfactionKind
import com.bytedance.pony.xspace.network.rpc.common.keyId
import com.bytedance.pony.xspace.network.rpc.student.CreateStudentSatisfactionDataRequest
import com.bytedance.pony.xspace.network.rpc.student.VideoBehavior
import com.bytedance.pony.xspace.network.rpc.student.VideoBehaviorDetail
import com.bytedance.pony.xspace.network.rpc.student.VideoBehaviorKind
import com.bytedance.pony.xspace.network.rpc.student.VideoBehaviorReportRequest
import com.bytedance.pony.xspace.network.rpc.student.VideoListV2Request
import com.bytedance.pony.xspace.network.rpc.student.WindowTip
import com.bytedance.edu.pony.video.utils.VideoModelParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LessonVideoViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Holds either a success with the parsed models or a failure carrying the requested video ids
     * and the error message.
     */
    val videoModelLiveData = MutableLiveData<PreloadResult>()

    /**
     * Volatile so a read on another thread sees the latest value written by the reporting
     * coroutine.
     */
    @Volatile
    var lastBehaviorId = 0L

    /**
     * Posted only when the adjustment response has at least one tip, so observers keep the last
     * non-empty set.
     */
    val windowTipsLiveData = MutableLiveData<WindowTipsWrapper>()

    val reportSatisfactionLiveData = MutableLiveData<Result<Unit>>()

    fun getVideoInfo(lessonId: Long, videoList: List<String>) {
        // An empty list sends no request and posts nothing, so observers get no result for that
        // call.
        if (videoList.isEmpty()) {
            return
        }
        viewModelApiCall {
            withCall {
                val response = IRpcNetAPI.api.videoListV2(
                    VideoListV2Request(
                        lessonId,
                        videoList
                    )
                )
                // Entries the parser returns null for are dropped, so three ids can yield two
                // models; a null videoInfos gives an empty list that is still posted as a success.
                val modelList = response.videoInfos?.mapNotNull {
                    VideoModelParser.parse(it.videoModel)
                } ?: emptyList()
                // Main.immediate lets setValue run on the main thread, and run at once if the call
                // is already there. The failure path does the same.
                viewModelScope.launch(Dispatchers.Main.immediate) {
                    videoModelLiveData.value = PreloadResult(true, modelList)
                }
            }
            withFailureCallback { _, msg ->
                viewModelScope.launch(Dispatchers.Main.immediate) {
                    videoModelLiveData.value = PreloadResult(false, null, PreloadFailure(videoList, msg))
                }
            }
        }
    }

    fun reportSatisfaction(
        satisfactionKind: SatisfactionKind,
        lessonId: Long,
        sliceId: Long,
        satisfactionData: String,
        locationTime: Int,
        lookBack: Boolean
    ) {
        viewModelApiCall {
            withCall {
                val response = IRpcNetAPI.api.createStudentSatisfactionData(
                    CreateStudentSatisfactionDataRequest(
                        satisfactionKind = satisfactionKind,
                        lessonId = lessonId,
                        satisfactionData = satisfactionData,
                        lookBack = lookBack
                    )
                )
                // A null needAdjustment counts as false; the tips are requested before the success
                // is posted, so a tip post is issued before the satisfaction result.
                if (response.needAdjustment == true) {
                    loadSliceAdjustment(lessonId, sliceId, 2, locationTime)
                }
                reportSatisfactionLiveData.postValue(Result.success(Unit))
            }
            withFailureCallback { _, _ ->
                reportSatisfactionLiveData.postValue(Result.failure(Exception()))
            }
        }
    }

    fun reportVideoBehaviorOnExit(
        lessonId: Long,
        sliceId: Long,
        materialId: Long,
        behaviorKind: VideoBehaviorKind,
        locationTime: Int,
        lookBack: Boolean,
        behaviorDetails: List<VideoBehaviorDetail> = emptyList()
    ) {
        // GlobalScope keeps the request going after the ViewModel is cleared; its response is
        // ignored and never triggers an adjustment fetch.
        GlobalScope.safeLaunch {
            IRpcNetAPI.api.videoBehaviorReport(
                VideoBehaviorReportRequest(
                    behavior = VideoBehavior(
                        lessonId = lessonId,
                        sliceId = sliceId,
                        materialId = materialId,
                        behaviorKind = behaviorKind,
                        locationTime = locationTime,
                        lookBack = lookBack
                    ),
                    behaviorDetails = behaviorDetails,
                )
            )
        }
    }

    fun reportVideoBehavior(
        lessonId: Long,
        sliceId: Long,
        materialId: Long,
        behaviorKind: VideoBehaviorKind,
        locationTime: Int,
        lookBack: Boolean,
        behaviorDetails: List<VideoBehaviorDetail> = emptyList()
    ) {
        // Cancelled with the ViewModel; a flagged response fetches adjustment tips with scene 1.
        viewModelScope.safeLaunch {
            val response = IRpcNetAPI.api.videoBehaviorReport(
                VideoBehaviorReportRequest(
                    behavior = VideoBehavior(
                        lessonId = lessonId,
                        sliceId = sliceId,
                        materialId = materialId,
                        behaviorKind = behaviorKind,
                        locationTime = locationTime,
                        lookBack = lookBack
                    ),
                    behaviorDetails = behaviorDetails,
                )
            )
            if (response.needAdjustment == true) {
                loadSliceAdjustment(lessonId, sliceId, 1, locationTime)
            }
        }
    }

    /**
     * Takes a prebuilt behavior, which may be null, and also records the server's behavior id.
     */
    fun reportVideoBehavior(
        lessonId: Long,
        sliceId: Long,
        locationTime: Int,
        behavior: VideoBehavior?,
        behaviorDetails: List<VideoBehaviorDetail> = emptyList(),
    ) {
        viewModelScope.safeLaunch {
            val response = IRpcNetAPI.api.videoBehaviorReport(
                VideoBehaviorReportRequest(
                    behavior = behavior,
                    behaviorDetails = behaviorDetails,
                )
            )
            // A response without behaviorId resets the field to 0 rather than keeping the previous
            // id.
            lastBehaviorId = response.behaviorId ?: 0
            if (response.needAdjustment == true) {
                loadSliceAdjustment(lessonId, sliceId, 1, locationTime)
            }
        }
    }

    /**
     * Suspends on the network call inside its caller's coroutine, so it is cancelled along with
     * that caller.
     */
    private suspend fun loadSliceAdjustment(
        lessonId: Long,
        sliceId: Long,
        scene: Int,
        locationTime: Int
    ) {
        val response =
            IRpcNetAPI.api.getSliceAdjustment(
                lessonId = lessonId,
                sliceId = sliceId,
                locationTime = locationTime,
                scene = scene
            )
        val windowTips = response.windowTips
        // A null or empty tip list posts nothing and leaves the previous tips in place.
        if (!windowTips.isNullOrEmpty()) {
            windowTipsLiveData.postValue(
                WindowTipsWrapper(
                    segmentId = sliceId.keyId()?.segmentNode?.id,
                    windowTips = windowTips
                )
            )
        }
    }

    /**
     * Pairs the tips with the segment resolved from the slice id, so observers know which segment
     * the tips belong to.
     */
    data class WindowTipsWrapper(
        val segmentId: Long?,
        val windowTips: List<WindowTip>
    )
}
