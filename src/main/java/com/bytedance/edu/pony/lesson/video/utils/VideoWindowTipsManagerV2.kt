/*
 * Decides which window tip overlays the lesson video and when to hide it, sending ShowWindowTip
 * and HideWindowTip events through the video layout. setWindowTips sorts incoming tips: instant
 * ones show at once if the video is playing, or wait for the next progress tick. Node-range and
 * node-location tips join a list that onProgressUpdate checks on each tick against the current
 * slice id and playback second. One Handler carries the timed hide, and each new show cancels it
 * first, so only the latest tip's timer fires.
 */
package com.bytedance.edu.pony.lesson.video.utils

import android.os.Handler
import com.bytedance.edu.pony.lesson.video.lightningv2.MainLessonVideoLayout
import com.bytedance.edu.pony.lesson.video.lightningv2.event.HideWindowTip
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ShowWindowTip
import com.bytedance.edu.pony.video.Complete
import com.bytedance.edu.pony.video.IVideoStatus
import com.bytedance.edu.pony.video.Stop
import com.bytedance.pony.xspace.network.rpc.student.WindowTip
import com.bytedance.pony.xspace.network.rpc.student.WindowTipDisplayRuleKind
import com.bytedance.pony.xspace.network.rpc.student.WindowTipStyle

class VideoWindowTipsManagerV2(private val videoWidget: MainLessonVideoLayout) {

    /**
     * Scheduled tips stay here after showing and are skipped through their hasShown flag.
     */
    private val windowTipList = mutableListOf<WindowTipItem>()

    /**
     * Holds the latest instant tip that arrived while the video was not playing. A later one
     * overwrites it, and Complete or Stop drops it.
     */
    private var showWindowTipDelayed: WindowTip? = null

    private val handler by lazy { Handler() }

    /**
     * Holds the tip on screen now, or null. Each progress tick compares against it to decide
     * whether to show, switch or hide.
     */
    private var currentShowWindowTip: WindowTipItem? = null
    /**
     * Holds tips received while element data was absent or the route was finished. The next
     * accepted setWindowTips call merges them in.
     */
    private val pendingWindowTips = mutableListOf<WindowTip>()

    private fun getTargetNodeId(): Long {
        // Falls back to 0 when there is no data source or element data.
        return videoWidget.dataSource?.elementData?.sliceId ?: 0
    }

    fun onVideoStateChanged(state: IVideoStatus) {
        if (state is Complete || state is Stop) {
            showWindowTipDelayed = null
        }
    }

    // Flushes pending tips and shows an instant tip that arrived while the video was not playing
    private fun tryShowDelayedWindowTip() {
        // Even an empty list merges and clears pendingWindowTips once element data is available.
        setWindowTips(listOf())
        showWindowTipDelayed?.let { windowTip ->
            handler.removeCallbacksAndMessages(null)
            videoWidget.notifyVideoLayerEvent(ShowWindowTip(windowTip))
            dismissWindowTipDelayed(windowTip)
            currentShowWindowTip = WindowTipItem(windowTip, false, true)
            showWindowTipDelayed = null
        }
    }

    fun onProgressUpdate(progress: Long) {
        val elementData = videoWidget.dataSource?.elementData ?: return
        if (elementData.isInRouteFinish()) return
        tryShowDelayedWindowTip()

        // Integer division gives whole seconds, so 12500 ms becomes 12.
        val timeSeconds = progress / 1000
        var targetTip: WindowTipItem? = null
        // break only leaves the inner loop, so when several unshown tips match, the last one in
        // the list wins.
        for (windowTipItem in windowTipList) {
            if (windowTipItem.hasShown) continue

            val displayRule = windowTipItem.windowTip.displayRule
            when(displayRule.displayRuleKind) {
                WindowTipDisplayRuleKind.NodeRange -> {
                    displayRule.nodeRange?.let {
                        for (item in it) {
                            if (item.nodeId == getTargetNodeId()
                                && item.startTime <= timeSeconds
                                && item.endTime >= timeSeconds) {
                                targetTip = windowTipItem
                                break
                            }
                        }
                    }
                }
                WindowTipDisplayRuleKind.NodeLocation -> {
                    displayRule.nodeLocation?.let {
                        for (item in it) {
                            if (item.nodeId == getTargetNodeId()
                                && item.locationTime <= timeSeconds) {
                                targetTip = windowTipItem
                                break
                            }
                        }
                    }
                }
                else -> {}
            }
        }

        // An instant tip on screen stays up when no scheduled tip matches; only its timer hides
        // it.
        if (targetTip == null) {
            currentShowWindowTip?.let {
                if (it.isInstantTip) {
                    targetTip = currentShowWindowTip
                }
            }
        }

        // When nothing matches, the current tip is hidden and marked shown so it is never picked
        // again.
        if (targetTip == null) {
            currentShowWindowTip?.let {
                videoWidget.notifyVideoLayerEvent(HideWindowTip())
                it.hasShown = true
                currentShowWindowTip = null
            } ?: return
        } else if (currentShowWindowTip != targetTip) {
            currentShowWindowTip?.hasShown = true
            targetTip?.let {
                // Cancels the previous tip's pending hide so it cannot hide the new one.
                handler.removeCallbacksAndMessages(null)

                val windowTip = it.windowTip
                videoWidget.notifyVideoLayerEvent(ShowWindowTip(windowTip))

                // Only location tips get a timed hide; range tips stay until progress leaves their
                // range.
                if (windowTip.displayRule.displayRuleKind == WindowTipDisplayRuleKind.NodeLocation) {
                    dismissWindowTipDelayed(windowTip)
                }
            }
            currentShowWindowTip = targetTip
        }
    }

    private fun dismissWindowTipDelayed(windowTip: WindowTip) {
        handler.postDelayed({
            videoWidget.notifyVideoLayerEvent(HideWindowTip())
            currentShowWindowTip?.let {
                it.hasShown = true
                currentShowWindowTip = null
            }
        }, when (windowTip.style) {
            WindowTipStyle.SingleLineContentSingleButton -> 10 * 1000L
            WindowTipStyle.MultiLineContentNoButton -> 5 * 1000L
            else -> 0
        })
    }

    fun setWindowTips(windowTips: List<WindowTip>) {
        val elementData = videoWidget.dataSource?.elementData
        if (elementData == null || elementData.isInRouteFinish()) {
            pendingWindowTips.addAll(windowTips)
            return
        }
        val tips = mutableListOf<WindowTip>()
        tips.addAll(windowTips)
        tips.addAll(pendingWindowTips)
        pendingWindowTips.clear()
        tips.forEach {
            //立即展示
            when (it.displayRule.displayRuleKind) {
                WindowTipDisplayRuleKind.Instant -> {
                    // When not playing, the tip is deferred, and a second instant tip in the same
                    // batch replaces the first.
                    if (videoWidget.isPlaying()) {
                        handler.removeCallbacksAndMessages(null)
                        videoWidget.notifyVideoLayerEvent(ShowWindowTip(it))
                        dismissWindowTipDelayed(it)
                        currentShowWindowTip = WindowTipItem(it, false, true)
                    } else {
                        showWindowTipDelayed = it
                    }
                }
                WindowTipDisplayRuleKind.NodeRange -> {
                    windowTipList.add(WindowTipItem(it, false))
                }
                WindowTipDisplayRuleKind.NodeLocation -> {
                    windowTipList.add(WindowTipItem(it, false))
                }
                else -> {
                    windowTipList.add(WindowTipItem(it, false))
                }
            }
        }
    }

    /**
     * hasShown stops a tip from being chosen again. isInstantTip keeps it on screen on ticks where
     * no scheduled tip matches.
     */
    data class WindowTipItem(val windowTip: WindowTip, var hasShown: Boolean, var isInstantTip: Boolean = false)
}
