/*
 * Decides when video window tips appear and disappear as playback advances. setWindowTips routes
 * incoming tips: instant ones are shown at once while playing or parked in showWindowTipDelayed,
 * the rest join windowTipList, and tips that arrive without element data or after route finish
 * wait in pendingWindowTips. onProgressUpdate first flushes pending and delayed tips, then matches
 * unshown tips against the current slice id and playback second and swaps what is on screen.
 * dismissWindowTipDelayed hides the current tip after a style-based delay on a lazily created
 * Handler and marks it hasShown so it is not shown again.
 */
package com.bytedance.edu.pony.lesson.playerv2.video

import android.os.Handler

import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.video.Complete
import com.bytedance.edu.pony.video.IVideoStatus
import com.bytedance.edu.pony.video.Stop
import com.bytedance.pony.xspace.network.rpc.student.WindowTip
import com.bytedance.pony.xspace.network.rpc.student.WindowTipDisplayRuleKind
import com.bytedance.pony.xspace.network.rpc.student.WindowTipStyle

class VideoWindowTipsManager(private val videoWidget: LessonVideoWidget) {
    /**
     * The tip now on screen, or null when none is showing.
     */
    private var currentShowWindowTip: WindowTipItem? = null
    /**
     * An instant tip that arrived while paused; it is shown on the next progress update.
     */
    private var showWindowTipDelayed: WindowTip? = null
    private val windowTipList = ArrayList<WindowTipItem>()
    /**
     * Handler() with no arguments binds to the Looper of the thread that first reads handler.
     */
    private val handlerDelegate = lazy { Handler() }

    /**
     * Tips received before element data existed or while the route was finished; the next
     * setWindowTips merges them.
     */
    private val pendingWindowTips = ArrayList<WindowTip>()

    private fun getTargetNodeId(): Long {
        // Falls back to 0 when there is no data source or element data.
        return videoWidget.dataSource?.elementData?.sliceId ?: 0
    }

    fun onVideoStateChanged(state: IVideoStatus) {
        // Drops the parked instant tip so it does not pop up after playback has ended.
        if (state is Complete || state is Stop) {
            showWindowTipDelayed = null
        }
    }

    private fun tryShowDelayedWindowTip() {
        // An empty call still merges pendingWindowTips once element data is usable.
        setWindowTips(emptyList())
        showWindowTipDelayed?.let {
            videoWidget.showWindowTip(it)
            dismissWindowTipDelayed(it)

            // isInstantTip keeps this tip on screen across progress updates until its dismiss
            // timer fires.
            currentShowWindowTip = WindowTipItem(it, hasShown = false, isInstantTip = true)

            showWindowTipDelayed = null
        }
    }

    fun onProgressUpdate(progress: Long) {
        videoWidget.dataSource?.elementData?.apply {
            if (isInRouteFinish()) {
                return
            }
            tryShowDelayedWindowTip()
            // Progress is in milliseconds and is truncated, so 12345 becomes second 12.
            val progressSecond = progress / 1000
            var prepareShowWindowTip: WindowTipItem? = null
            // The loop never breaks, so the last matching tip in list order wins.
            windowTipList.forEach {
                if (it.hasShown) {
                    return@forEach
                }
                val displayRule = it.windowTip.displayRule
                when (displayRule.displayRuleKind) {
                    WindowTipDisplayRuleKind.NodeRange -> {
                        displayRule.nodeRange?.let { nodeRangeList ->
                            if (nodeRangeList.isNotEmpty()) {
                                nodeRangeList.forEach { itNodeRange ->
                                    if (itNodeRange.nodeId == getTargetNodeId()) {
                                        // Both ends are inclusive: a 10 to 20 range matches at
                                        // seconds 10 and 20.
                                        if (itNodeRange.startTime <= progressSecond && itNodeRange.endTime >= progressSecond) {
                                            prepareShowWindowTip = it
                                        }
                                    }
                                }
                            }
                        }
                    }
                    WindowTipDisplayRuleKind.NodeLocation -> {
                        displayRule.nodeLocation?.let { nodeLocationList ->
                            if (nodeLocationList.isNotEmpty()) {
                                nodeLocationList.forEach { itNodeLocation ->
                                    if (itNodeLocation.nodeId == getTargetNodeId()) {
                                        // A location tip matches at any second from locationTime
                                        // onward until it is marked shown.
                                        if (itNodeLocation.locationTime <= progressSecond) {
                                            prepareShowWindowTip = it
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else -> {
                    }
                }
            }

            // Keeps an instant tip on screen when no scheduled tip matches.
            if (prepareShowWindowTip == null && currentShowWindowTip?.isInstantTip == true) {
                prepareShowWindowTip = currentShowWindowTip
            }

            if (prepareShowWindowTip == null) {
                if (currentShowWindowTip == null) {
                    return
                }
                // Reached when something was showing but nothing matches now, for example after
                // leaving a node range.
                videoWidget.hideWindowTip()
                currentShowWindowTip?.run {
                    hasShown = true
                    currentShowWindowTip = null
                }
            } else {
                // WindowTipItem is a data class, so this compares field values; an unchanged tip
                // is not shown again.
                if (currentShowWindowTip != prepareShowWindowTip) {
                    currentShowWindowTip?.hasShown = true
                    prepareShowWindowTip?.run {
                        // Cancels the previous tip's pending dismissal so that it cannot hide the
                        // new tip.
                        handler.removeCallbacksAndMessages(null)
                        val windowTip = windowTip
                        videoWidget.showWindowTip(windowTip)
                        // 点到消失
                        if (windowTip.displayRule.displayRuleKind == WindowTipDisplayRuleKind.NodeLocation) {
                            // Location tips hide on a timer, while range tips stay until progress
                            // leaves the range.
                            dismissWindowTipDelayed(windowTip)
                        }
                    }
                    currentShowWindowTip = prepareShowWindowTip
                }
            }

        }
    }

    private fun dismissWindowTipDelayed(windowTip: WindowTip) {
        handler.postDelayed(
            {
                videoWidget.hideWindowTip()
                // Hides whatever is current when the timer fires, which is not necessarily
                // windowTip.
                currentShowWindowTip?.run {
                    hasShown = true
                    currentShowWindowTip = null
                }
            },
            windowTip.style?.run {
                val delay = when (this) {
                    // 多行无按钮
                    WindowTipStyle.MultiLineContentNoButton -> 5000L
                    // 单行带按钮
                    WindowTipStyle.SingleLineContentSingleButton -> 10000L
                    else -> 0L
                }
                delay
            } ?: 0L
        )
    }

    fun setWindowTips(windowTips: List<WindowTip>) {
        val elementData: MainElementData? = videoWidget.dataSource?.elementData
        if (elementData == null || elementData.isInRouteFinish()) {
            // Nothing reaches windowTipList until element data is present and the route is not
            // finished.
            pendingWindowTips.addAll(windowTips)
            return
        }
        val tipList = ArrayList(windowTips)
        // The new tips come first, followed by the earlier pending ones.
        tipList.addAll(pendingWindowTips)
        pendingWindowTips.clear()
        tipList.forEach {
            if (it.displayRule.displayRuleKind == WindowTipDisplayRuleKind.Instant) {
                if (videoWidget.isPlaying()) {
                    videoWidget.showWindowTip(it)
                    dismissWindowTipDelayed(it)

                    currentShowWindowTip = WindowTipItem(it, hasShown = false, isInstantTip = true)
                } else {
                    // Only one parked tip is kept, so a later instant tip replaces an earlier one.
                    showWindowTipDelayed = it
                }
            } else {
                // There is no de-duplication, so a tip that is sent twice is stored twice.
                windowTipList.add(WindowTipItem(it, false))
            }
        }
    }

    private val handler: Handler
        get() = handlerDelegate.value

    data class WindowTipItem(
        val windowTip: WindowTip,
        var hasShown: Boolean,
        var isInstantTip: Boolean = false
    )
}
