/*
 * Keeps shared top-level state for video logging and computes the timestamps attached to tracking
 * events. The start-time getters take a base start time from GLessonContext.mainElementData and,
 * while needAddCurrentVideoPlayPos is true, add the play position of
 * GLessonContext.curMainVideoController, using 0 wherever either object is null. report builds
 * event parameters from these values and sends them through GLessonContext.tracker. Each function
 * first asks PatchProxy and returns the proxy result when it is supported.
 */
package com.bytedance.edu.pony.lesson.common.utils

import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

private val changeQuickRedirect: ChangeQuickRedirect? = null
/**
 * When false, getGlobalMainModuleStartTime and getContainerStartTime leave out the current play
 * position.
 */
var needAddCurrentVideoPlayPos = true
var detailVideoIdForLog: String = ""
var videoProgressForLog: Long = -1L

var videoProgressForStudyData: Long = -1L

var videoStartPos: Long = 0L

var isLongPressed: Boolean = false

var isDragging: Boolean = false
//是否点击竞猜卡片
var enterGuessCard: Boolean = false

fun getGlobalMainModuleStartTime(): Long {
    var proxy = PatchProxy.proxy(arrayOf(), null, changeQuickRedirect, true, 5359)
    return if (proxy.isSupported) {
        proxy.result as Long
    } else {
        // Example: base start time 30000 and play position 4500 give 34500; with the flag false
        // the result is 30000, and a null controller adds 0.
        if (needAddCurrentVideoPlayPos) {
            getBaseMainModuleStartTime() + (GLessonContext.curMainVideoController?.getCurrentPlayPosition()
                ?: 0)
        } else {
            getBaseMainModuleStartTime()
        }
    }

}


fun getBaseMainModuleStartTime(): Long {
    val proxy = PatchProxy.proxy(arrayOf(), null, changeQuickRedirect, true, 5362)
    return if (proxy.isSupported) {
        proxy.result as Long
    } else GLessonContext.mainElementData?.startTime() ?: 0

}

fun IVideoWidget.report(event: String, map: Map<String, String>) {
    var proxy = PatchProxy.proxy(arrayOf(this, event, map), null, changeQuickRedirect, true, 5358)
    if (proxy.isSupported) {
        return
    }
    val param: HashMap<String, String> = hashMapOf()
    param["start_time"] = getGlobalMainModuleStartTime().toString()
    // Positions below 100 are sent as 0: a position of 80 is reported as "0", while 250 stays
    // "250".
    val playPosition = this.getCurrentPlayPosition()
    //防止小于0
    param["start_time_video"] = (if (playPosition < 100) 0 else playPosition).toString()
    // Only a video off the main axis adds detail_video_id.
    if (!isMainAxisVideo) {
        param["detail_video_id"] = this.videoId
    }
    // The caller's map is added last, so its entries overwrite start_time, start_time_video or
    // detail_video_id on a key clash.
    param.putAll(map)
    GLessonContext.tracker.onEvent(event, param)
}

fun getContainerStartTime(): Long {
    var proxy = PatchProxy.proxy(arrayOf(), null, changeQuickRedirect, true, 5357)
    return if (proxy.isSupported) {
        proxy.result as Long
    } else {
        val videoWidget: IVideoWidget? = GLessonContext.curMainVideoController
        // A non-main-axis video gives 0; a null controller makes this test false and falls through
        // to the let chain, which also gives 0.
        if (videoWidget?.isMainAxisVideo == false) {
            0
        } else {
            videoWidget?.let {
                // Example: startTimeInExplanation 12000 and play position 3000 give 15000 while
                // needAddCurrentVideoPlayPos is true; a null mainElementData or null
                // startTimeInExplanation gives 0.
                GLessonContext.mainElementData?.startTimeInExplanation()?.let {
                    it + (if (needAddCurrentVideoPlayPos) (videoWidget?.getCurrentPlayPosition()
                        ?: 0) else 0)
                } ?: 0
            } ?: 0
        }
    }

}

fun getContainerStartTimeStr(): String {
    var proxy = PatchProxy.proxy(arrayOf(), null, changeQuickRedirect, true, 5356)
    if (proxy.isSupported) {
        return proxy.result as String
    } else {
        return getContainerStartTime().toString()
    }
}

fun getContainerStartTimeWithoutVideoProgress(): Long {
    val proxy = PatchProxy.proxy(arrayOf(), null, changeQuickRedirect, true, 5361)
    return if (proxy.isSupported) {
        proxy.result as Long
    } else {
        // Same branches as getContainerStartTime, but the play position is never added.
        val videoWidget: IVideoWidget? = GLessonContext.curMainVideoController
        if (videoWidget?.isMainAxisVideo == false) {
            0
        } else {
            videoWidget?.let {
                GLessonContext.mainElementData?.startTimeInExplanation() ?: 0
            } ?: 0
        }
    }
}
