/*
 * Backs the lesson video screen by loading playable video models for a list of ids, reporting
 * playback behaviors and satisfaction answers to the server, and exposing the results through
 * three LiveData fields. When a behavior or satisfaction report's response sets needAdjustment,
 * the same coroutine follows up with fetchWindowTips. That call posts any returned tips together
 * with the segment id derived from the slice. Only the overload that takes a prepared
 * VideoBehavior records the server's behaviorId in lastBehaviorId. Exit reports run outside the
 * view model's scope and ignore the response.
 */
package com.bytedance.edu.pony.lesson.video.lightning

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bytedance.edu.pony.lesson.common.segmentNode
import com.bytedance.edu.pony.video.utils.VideoModelParser
import com.bytedance.pony.xspace.mvvm.safeLaunch
import com.bytedance.pony.xspace.mvvm.viewModelApiCall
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * description: 课程讲义播放器Model
 */
internal class LessonVideoViewModel(application: Application) : AndroidViewModel(application) {

    /** 上一步 behaviorId, 同步 */
    @Volatile
    var lastBehaviorId = 0L

    /** 拉流地址liveData */
    val videoModelLiveData = MutableLiveData<PreloadResult>()

    /** 其他提示liveData */
    val windowTipsLiveData = MutableLiveData<WindowTipsWrapper>()

    /** 提交满意度问卷请求liveData */
    val reportSatisfactionLiveData = MutableLiveData<Result<Unit>>()

    /**
     * 获取视频播放的VideoModel信息
     */
    fun getVideoInfo(cid: Long, videoList: List<String>) {
        // An empty list returns before any request is made, so videoModelLiveData gets no new
        // value and observers keep the previous one.
        if (videoList.isEmpty()) {
            return
        }
        viewModelApiCall {
            withCall {
                val result = IRpcNetAPI.api.videoListV2(
                    VideoListV2Request(
                        cid,
                        videoList
                    )
                )
                // Entries that the parser rejects are dropped, and a null list becomes empty, so
                // success may carry fewer models than were asked for. For example, three returned
                // entries with one unparsable give PreloadResult(true) with two models.
                val videoInfoList = result.videoInfos?.mapNotNull {
                    VideoModelParser.parse(it.videoModel)
                } ?: emptyList()
                // Setting value needs the main thread. Main.immediate runs in place when already
                // on main and dispatches otherwise. The failure path does the same.
                viewModelScope.launch(Dispatchers.Main.immediate) {
                    videoModelLiveData.value = PreloadResult(true, videoInfoList)
                }
            }
            // The failure result keeps the requested id list and the message in PreloadFailure, so
            // the observer can tell which videos failed to load.
            withFailureCallback { _, msg ->
                viewModelScope.launch(Dispatchers.Main.immediate) {
                    videoModelLiveData.value =
                        PreloadResult(false, preloadFailure = PreloadFailure(videoList, msg))
                }
            }
        }

    }



    /** 提交满意度
     *
     * @param sliceId 讲义id
     * @param satisfactionKind 满意度类型
     * @param satisfactionData 满意度上下文
     * @param locationTime 视频位置
     */
    fun reportSatisfaction(satisfactionKind: SatisfactionKind,
                           cid: Long,
                           sliceId: Long,
                           satisfactionData: String,
                           locationTime: Int,
                           satisfied: Boolean) {

        viewModelApiCall {
            withCall {
                // sliceId and locationTime are not part of this request; they are only passed on
                // to fetchWindowTips if an adjustment is needed.
                val result = IRpcNetAPI.api.createStudentSatisfactionData(
                    CreateStudentSatisfactionDataRequest(
                        satisfactionKind,
                        cid,
                        satisfactionData,
                        satisfied
                    )
                )
                // fetchWindowTips is awaited before success is posted, so the satisfaction result
                // reaches observers only after the adjustment request has returned.
                if (result.needAdjustment == true) {
                    // 2: 满意度提交触发的调整
                    fetchWindowTips(
                        cid,
                        sliceId,
                        2,
                        locationTime
                    )
                }
                // postValue may be called off the main thread. If several values are posted before
                // the main thread runs, observers see only the last one.
                reportSatisfactionLiveData.postValue(
                    Result.success(Unit)
                )
            }

            // The callback's arguments are ignored, and the failure carries a plain Exception with
            // no message.
            withFailureCallback { _, _ ->
                reportSatisfactionLiveData.postValue(
                    Result.failure(Exception())
                )
            }
        }
    }

    /**
     * 播放界面上行为行为上报.
     */
    fun reportVideoBehavior(cid: Long,
                            sliceId: Long,
                            materialId: Long,
                            behaviorKind: VideoBehaviorKind,
                            locationTime: Int,
                            unBackOnExit: Boolean,
                            behaviorDetails : List<VideoBehaviorDetail> = emptyList()) {
        // This runs in viewModelScope, so the report and any follow-up tips fetch are cancelled
        // when the view model is cleared.
        viewModelScope.safeLaunch {
            val result = IRpcNetAPI.api.videoBehaviorReport(
                VideoBehaviorReportRequest(
                    VideoBehavior(
                        cid,
                        sliceId,
                        materialId,
                        behaviorKind,
                        locationTime,
                        unBackOnExit
                    ),
                    behaviorDetails
                )
            )
            if (result.needAdjustment == true) {
                // 1: 行为上报触发的调整
                fetchWindowTips(
                    cid,
                    sliceId,
                    1,
                    locationTime
                )
            }
        }
    }

    /**
     * 播放界面上行为行为上报(Exit)
     */
    fun reportVideoBehaviorOnExit(lessonId: Long,
                                  sliceId: Long,
                                  materialId: Long,
                                  behaviorKind: VideoBehaviorKind,
                                  locationTime: Int,
                                  lookBack: Boolean,
                                  behaviorDetails : List<VideoBehaviorDetail> = emptyList()) {

        // GlobalScope keeps the request running after the view model is cleared on exit. The
        // response is discarded, so neither lastBehaviorId nor the window tips change.
        GlobalScope.safeLaunch {
            IRpcNetAPI.api
                .videoBehaviorReport(
                    VideoBehaviorReportRequest(
                        VideoBehavior(
                            lessonId,
                            sliceId,
                            materialId,
                            behaviorKind,
                            locationTime,
                            lookBack
                        ),
                        behaviorDetails
                    )
                )
        }
    }

    /**
     * @param locationTime 视频位置
     */
    fun reportVideoBehavior(cid: Long,
                            sliceId: Long,
                            locationTime: Int,
                            behavior: VideoBehavior?,
                            behaviorDetails : List<VideoBehaviorDetail> = emptyList()) {

        // The caller builds the VideoBehavior, which may be null. cid, sliceId and locationTime
        // here are only used for the follow-up tips fetch.
        viewModelScope.safeLaunch {
            val result = IRpcNetAPI.api.videoBehaviorReport(
                VideoBehaviorReportRequest(
                    behavior,
                    behaviorDetails))
            // A null behaviorId leaves the previous value in place. The field is volatile, so
            // readers on other threads see the latest write.
            result.behaviorId?.let {
                lastBehaviorId = it
            }
            if (result.needAdjustment == true) {
                // 1: 行为上报触发的调整
                fetchWindowTips(
                    cid,
                    sliceId,
                    1,
                    locationTime
                )
            }
        }
    }

    /**
     * 提示声明请求SliceAdjustmentRequest
     * @param sliceId 选中讲义Id
     * @param kind 提示触发时机
     * @param locationTime 视频位置
     */
    private suspend fun fetchWindowTips(cid: Long,
                                        sliceId: Long,
                                        kind: Int,
                                        locationTime: Int) {
        // This is called from inside the reporting coroutines, so it runs only after their report
        // response has arrived, on the same coroutine.
        val resp = IRpcNetAPI.api.getSliceAdjustment(
            cid, sliceId, locationTime, kind
        )

        val windowTips = resp.windowTips

        // segmentId is null when the slice key or its segment node cannot be resolved. The tips
        // are still posted, with a null id.
        val segmentId = sliceId.keyId()?.let {
            it.segmentNode?.id
        }

        // Null or empty tips post nothing, so the last posted wrapper stays in windowTipsLiveData.
        if (!windowTips.isNullOrEmpty()) {
            windowTipsLiveData.postValue(WindowTipsWrapper(segmentId, windowTips))
        }

    }

    /**
     * Pairs the tips with the segment they belong to, so an observer can match them to the segment
     * on screen. segmentId may be null.
     */
    data class WindowTipsWrapper(val segmentId: Long?, val windowTips: List<WindowTip>)
}
