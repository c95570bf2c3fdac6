/*
 * Hosts a lesson video in a player view and turns its playback into callbacks, on-screen tips and
 * study-behaviour reports. `init` stores the lesson-wide source and starts a stay-time clock. Each
 * `setDataSource` binds one video and resets the per-video flags. `playVideoModel` then sets up
 * the progress controller and registers player state and progress listeners, which pass statuses
 * to the single `videoStatusChanged` callback. A Complete that arrives before `play()` is held and
 * handed out by `play()`, so the status callback should be registered and `setDataSource` called
 * before playback starts. Window tips arrive through the view model, are logged when they conflict
 * with the companion UI, and are shown in `VersionTipsLayout`, where their clicks are reported.
 * Speed changes are reported as segments, and a `Handler` repeats the report at a configured
 * interval until the speed returns to default or the view detaches.
 */
package com.bytedance.edu.pony.lesson.playerv2.video

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.ViewGroup
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.common.ParallelComponentData
import com.bytedance.edu.pony.lesson.common.RpcTrackerData
import com.bytedance.edu.pony.lesson.common.containerEntryNode
import com.bytedance.edu.pony.lesson.common.meshNode
import com.bytedance.edu.pony.lesson.common.service.FinishReason
import com.bytedance.edu.pony.lesson.common.service.isEnd
import com.bytedance.edu.pony.lesson.common.utils.LessonConfig
import com.bytedance.edu.pony.lesson.common.utils.getContainerStartTimeStr
import com.bytedance.edu.pony.lesson.common.utils.report
import com.bytedance.edu.pony.lesson.common.video.IVideoBreakPointReporter
import com.bytedance.edu.pony.lesson.common.video.IVideoBugsReporter
import com.bytedance.edu.pony.lesson.common.video.VideoType
import com.bytedance.edu.pony.lesson.common.widgets.VersionTipsLayout
import com.bytedance.edu.pony.lesson.playerv2.R
import com.bytedance.edu.pony.lesson.video.lightning.IVideoController
import com.bytedance.edu.pony.lesson.video.lightning.IVideoProgressController
import com.bytedance.edu.pony.lesson.video.lightning.InitLessonVideoSource
import com.bytedance.edu.pony.lesson.video.lightning.LessonVideoDataSource
import com.bytedance.edu.pony.lesson.video.lightning.VideoCompletePayload
import com.bytedance.edu.pony.lesson.video.utils.loadStateToString
import com.bytedance.edu.pony.lesson.video.utils.mainLessonVideoLog
import com.bytedance.edu.pony.lesson.video.utils.lessonDataSource
import com.bytedance.edu.pony.lesson.video.utils.toSeconds
import com.bytedance.edu.pony.lesson.video.widgets.Speed
import com.bytedance.edu.pony.lesson.video.widgets.UnlockBubbleWidget
import com.bytedance.edu.pony.lesson.video.widgets.VideoProgressWidgetV2
import com.bytedance.edu.pony.lesson.video.widgets.VideoSpeedManager
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.invisible
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.system.StayTimeCalculator
import com.bytedance.edu.pony.utils.visible
import com.bytedance.edu.pony.video.BufferingUpdate
import com.bytedance.edu.pony.video.Complete
import com.bytedance.edu.pony.video.Error
import com.bytedance.edu.pony.video.IVideoStatus
import com.bytedance.edu.pony.video.LoadState
import com.bytedance.edu.pony.video.Pause
import com.bytedance.edu.pony.video.Play
import com.bytedance.edu.pony.video.RenderStart
import com.bytedance.edu.pony.video.SimpleVideoView
import com.bytedance.edu.pony.video.Stop
import com.bytedance.edu.pony.video.VideoPlayerStatusListener
import com.bytedance.edu.pony.video.VideoProgressListener
import com.bytedance.edu.pony.video.videoPlayPosition
import com.bytedance.edu.pony.video.isPlaying
import com.bytedance.edu.pony.video.registerVideoProgressListener
import com.bytedance.edu.pony.video.registerVideoStateListener
import com.bytedance.edu.pony.video.setSpeed
import com.bytedance.edu.pony.video.utils.getDuration
import com.bytedance.pony.xspace.monitor.MonitorWrapper
import com.bytedance.pony.xspace.mvvm.lifecycleScope
import com.bytedance.pony.xspace.mvvm.safeLaunch
import com.bytedance.pony.xspace.network.rpc.common.ContainerEntryType
import com.bytedance.pony.xspace.network.rpc.common.LessonUsageType
import com.bytedance.pony.xspace.network.rpc.common.MeshNode
import com.bytedance.pony.xspace.network.rpc.common.keyId
import com.bytedance.pony.xspace.network.rpc.common.mainElement
import com.bytedance.pony.xspace.network.rpc.common.toType
import com.bytedance.pony.xspace.network.rpc.student.BugItem
import com.bytedance.pony.xspace.network.rpc.student.StudyUploadDrag
import com.bytedance.pony.xspace.network.rpc.student.StudyUploadEventVideo
import com.bytedance.pony.xspace.network.rpc.student.VideoBehavior
import com.bytedance.pony.xspace.network.rpc.student.VideoBehaviorDetail
import com.bytedance.pony.xspace.network.rpc.student.VideoBehaviorKind
import com.bytedance.pony.xspace.network.rpc.student.WindowTip
import com.bytedance.pony.xspace.network.rpc.student.WindowTipButtonClickKind
import com.bytedance.pony.xspace.network.rpc.student.WindowTipDisplayRuleKind
import com.bytedance.pony.xspace.network.rpc.student.WindowTipStyle
import com.ss.ttvideoengine.model.VideoModel
import kotlinx.coroutines.delay
import org.json.JSONObject
import kotlin.math.max
import kotlin.math.min
import com.bytedance.edu.pony.lesson.video.widgets.VideoComponentThumbnailsWidget

class LessonVideoWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SimpleLessonVideoWidget(context, attrs, defStyleAttr), IVideoController {

    /**
     * The video currently bound by `setDataSource`. While it is null, almost every callback and
     * report in this class does nothing.
     */
    internal var dataSource: LessonVideoDataSource? = null
    /**
     * Lesson-wide source set by `init`. Its `elementMap` backs `getElementMap` and
     * `produceMainElementData`. It reaches the progress controller only when `dataSource` is also
     * set.
     */
    internal var initLessonVideoDataSource: InitLessonVideoSource? = null

    /**
     * Used in place of the current element when a slide is reported on an element that has an
     * `explanationId`. While it is null, those slide reports are skipped.
     */
    internal var lastSlideElementData: MainElementData? = null

    /**
     * Set through `registerOnChooseSliceAdjustment`. A window tip button click invokes it with the
     * current element, the play position and the clicked tip.
     */
    private var onChooseSliceAdjustment: ((dataSource: MainElementData, currentTime: Long, windowTip: WindowTip?) -> Unit)? =
        null

    /**
     * Only records the source and starts the stay clock. `showWindowTip` later reads the clock's
     * start time to compute stay times for tip clicks.
     */
    override fun init(initLessonVideoSource: InitLessonVideoSource) {
        initLessonVideoDataSource = initLessonVideoSource
        stayTimeCalculator.start()
    }

    /**
     * After the base display, each emission of `windowTipsLiveData` is handled for as long as
     * `componentActivity` is active. When the view model or its LiveData is null, no tips are
     * observed.
     */
    override fun display(container: ViewGroup) {
        super.display(container)

        lessonVideoViewModel
            ?.windowTipsLiveData?.observe(componentActivity) {
                val elementData = dataSource?.elementData
                val segmentId = elementData?.segmentId
                // Tips whose `segmentId` differs from the segment now playing are logged as a
                // monitor event, but they are still applied by the next line.
                if (elementData != null && it.segmentId != segmentId) {
                    MonitorWrapper.monitorEvent(
                        "show_instant_tip_on_next_segment",
                        JSONObject(
                            hashMapOf(
                                "sliceId" to elementData.sliceId,
                                "segmentId" to elementData.segmentId,
                                "containerId" to elementData.explanationId,
                                "lessonGroupId" to elementData.lessonId,
                            )
                        ),
                        null,
                        null
                    )
                }
                setWindowTips(it.windowTips)
            }
    }

    /**
     * Read by `setWindowTips` to log Instant tips that arrive while the companion UI is on screen.
     */
    private var isParallelComponentShowing = false
    /**
     * 同步伴学相关UI是否可见
     */
    override fun onParallelComponentVisible(component: ParallelComponentData, visible: Boolean) {
        if (visible) {
            // While the companion UI is visible, the tips layout is force-hidden and made
            // invisible.
            isParallelComponentShowing = true
            findViewById<VersionTipsLayout>(R.id.tipsLayout).forceHide()
            findViewById<VersionTipsLayout>(R.id.tipsLayout).invisible()
        } else {
            // When the companion UI goes away, only the layout's visibility comes back. No tip is
            // shown again from here.
            isParallelComponentShowing = false
            findViewById<VersionTipsLayout>(R.id.tipsLayout).visible()
        }

    }

    /**
     * The public entry binds a video with no retry block.
     */
    override fun setDataSource(dataSource: LessonVideoDataSource) {
        setDataSource(dataSource, null)
    }

    /**
     * Becomes true in `play()` and goes back to false in `setDataSource`. Until `play()` runs, a
     * Complete from the player is held rather than forwarded.
     */
    private var hasCallPlay = false
    /**
     * Makes sure `videoStatusChanged` gets one RenderStart per bound video, whether it comes from
     * a real render or is made up on Play or Complete.
     */
    private var hasCallRenderStart = false

    /**
     * 调用 play 之前收到的 complete 先挂起，待 play 时再分发
     */
    private var pendingComplete = false
    /**
     * Payload of a held Complete, passed on unchanged when `play()` dispatches it. It is reset to
     * a fresh object for each bound video.
     */
    private var videoStatusPayload: Any? = Any()

    /**
     * Rebinds the widget to a new video. All per-video state is reset here, so flags from the
     * previous video cannot affect this one.
     */
    private fun setDataSource(source: LessonVideoDataSource, retryBlock: (() -> Unit)?) {
        lessonDataSource = source
        mainLessonVideoLog(this@LessonVideoWidget, "setDataSource")
        dataSource = source
        hasCallRenderStart = false
        lastReportSpeedBehaviorEndTime = 0
        // Auto play is switched off before the base widget receives the video id. `play()` is what
        // sets `hasCallPlay` and releases any held Complete.
        setAutoPlay(false)
        setDataSource(
            source.videoId,
            if (source.isLanguageTransition) VideoType.VideoWithNothing else  VideoType.VideoWithTitleAndBottomWidget,
            source.titleInfo,
            retryBlock
        )

        // A Complete held for the previous video is dropped, together with its payload.
        pendingComplete = false
        videoStatusPayload = Any()
        hasCallPlay = false

        // `slideToComplete` lives in the companion object, so it is shared by every instance. It
        // is cleared for each new video and copied into the Complete payload.
        slideToComplete = false

        // The map opener receives the player position plus two derived times. For example, if
        // `startTime()` returns 60000 and the player is at 15000, it receives 75000. A null
        // container start time yields 0L rather than an offset.
        setOpenMapBlock {
            val player = findViewById<SimpleVideoView>(R.id.videoPlayer)
            val videoTimePosition: Long = player.videoPlayPosition
            val containerTime = source.elementData.startTimeInExplanation()
            GLessonContext.player?.openMap?.invoke(
                source.elementData.moduleId,
                source.elementData.sliceId,
                videoTimePosition.toSeconds(),
                null,
                null,
                source.elementData.startTime() + videoTimePosition,
                videoTimePosition,
                if (containerTime == null) {
                    0L
                } else {
                    (containerTime + videoTimePosition)
                },
                source.elementData.lessonId,
            )
        }

        // The lambda reads `GLessonContext.player` each time it is called, not once at bind time.
        setLessonPlayerProvider { GLessonContext.player }

        // The thumbnail widget gets both sources here and is hidden again at the end of this
        // method.
        findViewById<VideoComponentThumbnailsWidget>(R.id.videoComponentThumbnailWidget).setDataSource(initLessonVideoDataSource, source)

        findViewById<VersionTipsLayout>(R.id.tipsLayout).forceHide()
        // Snapshots the speed in effect at bind time, so the next manual speed change is compared
        // against it.
        lastSpeed = VideoSpeedManager.currentSpeed
        findViewById<VideoComponentThumbnailsWidget>(R.id.videoComponentThumbnailWidget).gone()
    }

    /**
     * Returns an empty map when `init` has not been called.
     */
    override fun getElementMap() = initLessonVideoDataSource?.elementMap ?: emptyMap()

    /**
     * Rebinds the same video with an empty, non-null retry block and starts it again. Nothing
     * happens when no video is bound.
     */
    override fun retry() {
        dataSource?.let {
            setDataSource(it) {}
            play()
        }
    }

    /**
     * Falls back to 0 when no video is bound.
     */
    override val startPlayTime: Long
        get() {
        return dataSource?.startPlayTime ?: 0
    }

    override fun onManualPlayOrPause(isPlay: Boolean) {
        // Only a manual pause is reported; a manual play returns here without a report.
        if (isPlay) return

        // 视频暂停
        dataSource?.let { d ->
            d.elementData?.let { ele ->
                lessonVideoViewModel?.reportVideoBehavior(
                    ele.lessonId,
                    ele.sliceId,
                    ele.videoData.lessonMaterialId,
                    VideoBehaviorKind.Pause,
                    getCurrentPlayPosition().toSeconds(),
                    ele.isInRouteFinish(),
                    emptyList(),
                )
            }
        }
    }

    /**
     * Once any tip has been shown, the rapid-mode first-element prompt report is no longer used.
     * `setDataSource` does not reset this flag, so it stays set for the widget's lifetime.
     */
    private var hasWindowTipShown = false
    /**
     * Runs when a model is ready to play. It updates the progress controller and registers a new
     * state listener and progress listener on each call.
     */
    override fun playVideoModel(videoModel: VideoModel) {
        super.playVideoModel(videoModel)

        if (dataSource != null && initLessonVideoDataSource != null) {
            progressController?.setDataSource(dataSource!!, initLessonVideoDataSource!!)
            // The model duration is multiplied by 1000, so a duration of 90 is passed as 90000.
            progressController?.setVideoDuration(videoModel.getDuration().toLong() * 1000)
            progressController?.updateCurrentVideoProgress(startPlayTime)
        }

        findViewById<SimpleVideoView>(R.id.videoPlayer).registerVideoStateListener(object :
            VideoPlayerStatusListener {
            override fun onVideoStatusChanged(videoStatus: IVideoStatus) {
                // Every status reaches the tips manager first, including Pause and
                // BufferingUpdate, before any filtering below.
                videoWindowTipsManager.onVideoStateChanged(videoStatus)
                // Pause and BufferingUpdate are not logged. Error and LoadState get detailed
                // messages, and every other status is logged by its `toString()`.
                if (videoStatus !is Pause) {
                    if (videoStatus is Error) {
                        // 错误日志
                        mainLessonVideoLog(this@LessonVideoWidget, "video error!!! \n\tisException: ${videoStatus.isException} code: ${videoStatus.code} msg: ${videoStatus.errorMsg}")
                    } else if (videoStatus is LoadState) {
                        // 加载状态日志
                        mainLessonVideoLog(this@LessonVideoWidget, "video load state: ${videoStatus.state.loadStateToString()}")
                    } else if (videoStatus !is BufferingUpdate) {
                        // 正常的状态
                        mainLessonVideoLog(this@LessonVideoWidget, videoStatus.toString())
                    }
                }

                // A real render start delays the dismissal of components and aligns the tips
                // layout with the left edge of the displayed video rectangle.
                val isRenderStart = videoStatus is RenderStart
                if (isRenderStart) {
                    delayComponentsDismiss()
                    hasCallRenderStart = true

                    val videoRect = videoDisplayRect
                    findViewById<VersionTipsLayout>(R.id.tipsLayout).margin(videoRect.left)
                } else if (videoStatus is Complete) {
                    hideWindowTip()

                    // If a video completes before any render start was sent, a RenderStart is made
                    // up first, so listeners see RenderStart before Complete.
                    if (!hasCallRenderStart) {
                        hasCallRenderStart = true
                        dataSource?.let { d ->
                            videoStatusChanged?.invoke(d.elementData, RenderStart())
                        }
                    }

                    // 记录是否滑动到结束
                    val completePayload = videoStatus.payload
                    // Records on the payload whether the user slid the progress bar to the end.
                    if (completePayload is VideoCompletePayload) {
                        completePayload.slideToComplete = getSlideToComplete()
                    }
                    // 尚未调用 play 时先挂起 complete
                    if (hasCallPlay) {
                        pendingComplete = false
                        dataSource?.let { d ->
                            videoStatusChanged?.invoke(d.elementData,
                                Complete().apply {
                                    payload = completePayload
                                }
                            )
                        }
                    } else {
                        pendingComplete = true
                        videoStatusPayload = completePayload
                    }
                    // Returning here keeps the general forwarding below from sending the Complete
                    // a second time.
                    return
                } else if (videoStatus is Stop) {
                    hideWindowTip()
                    // On stop, the open speed segment is closed at the video duration. Because
                    // that end time is positive, it is used instead of the play position.
                    realReportSpeedVideoBehavior(getVideoDuration())
                } else if (videoStatus is Play) {
                    // A Play that arrives before any render start also makes up a RenderStart. The
                    // Play itself is still forwarded below.
                    if (!hasCallRenderStart) {
                        hasCallRenderStart = true
                        dataSource?.let { d ->
                            videoStatusChanged?.invoke(d.elementData, RenderStart())
                        }
                    }
                }

                // The RenderStart branch has just set `hasCallRenderStart`, so a real RenderStart
                // always returns here. Listeners only get the RenderStart made up on Play or
                // Complete.
                if (hasCallRenderStart && isRenderStart) {
                    return
                }


                // All remaining statuses go to the callback. Any exception thrown by the callback
                // is caught, so it does not leave the player listener.
                dataSource?.let { d ->
                    try {
                        videoStatusChanged?.invoke(d.elementData, videoStatus)
                    } catch (e: Exception) {
                    }
                }
            }
        })

        // Polled every 1000 ms. Once progress passes 3000, for example at 4000, the unlock bubble
        // is hidden on each update.
        findViewById<SimpleVideoView>(R.id.videoPlayer).registerVideoProgressListener(1000L,
            object : VideoProgressListener {
                override fun onUpdate(progress: Long) {
                    videoWindowTipsManager.onProgressUpdate(progress)

                    if (progress > 3000) {
                        // 播放超过3秒后隐藏解锁气泡
                        findViewById<UnlockBubbleWidget>(R.id.unlockBubble).setVisible(false, isLightning = true)
                    }
                }
            })
    }

    /**
     * Adapts the base reporter interface to a lambda that also receives the current element.
     * Reports that arrive while no video is bound are dropped.
     */
    override fun registerVideoBugsReporter(videoBugsReporter: (dataSources: MainElementData, positionTime: Long, list: List<BugItem>) -> Unit) {
        super.registerVideoBugsReporter(object :
            IVideoBugsReporter {
            override fun onBugsReport(position: Long, list: List<BugItem>) {

                dataSource?.let { d ->
                    videoBugsReporter.invoke(d.elementData, position, list)
                }
            }
        })
    }

    /**
     * Breakpoints are forwarded with the current element, except for language transition videos,
     * where the report returns early.
     */
    override fun registerBreakPointReporter(breakPointReporter: (dataSources: MainElementData, positionTime: Long) -> Unit) {
        super.registerBreakPointReporter(object :
            IVideoBreakPointReporter {
            override fun onBreakPointReport(position: Long) {
                dataSource?.let { d ->
                    if (d.isLanguageTransition) {
                        // 过渡视频不需要上报
                        return
                    }
                    breakPointReporter.invoke(d.elementData, position)
                }
            }
        })
    }

    override fun setWindowTips(windowTips: List<WindowTip>) {
        // While the companion UI is showing, each Instant tip is logged as a conflict. All tips,
        // logged or not, still go to the manager below.
        if (isParallelComponentShowing) {
            windowTips.forEach {
                val elementData = dataSource?.elementData
                if (elementData != null) {
                    if (it.displayRule.displayRuleKind == WindowTipDisplayRuleKind.Instant) {
                        MonitorWrapper.monitorEvent(
                            "show_instant_tip_in_conflict",
                            JSONObject(
                                hashMapOf(
                                    "sliceId" to elementData.sliceId,
                                    "segmentId" to elementData.segmentId,
                                    "containerId" to elementData.explanationId,
                                    "lessonGroupId" to elementData.lessonId,
                                )
                            ),
                            null,
                            null
                        )
                    }
                }
            }
        }

        videoWindowTipsManager.setWindowTips(windowTips)
    }

    /**
     * 延迟500ms展示tips气泡，视频已播放结束则不展示
     */
    override fun delayWindowTips(windowTip: WindowTip) {
        // Nothing is scheduled when `lifecycleScope` is null. The tip is shown with empty close
        // and button callbacks, so these clicks are not reported, unlike tips shown through
        // `showWindowTip`.
        lifecycleScope?.safeLaunch {
            delay(500)

            if (videoCompleted()) return@safeLaunch
            findViewById<VersionTipsLayout>(R.id.tipsLayout).showWindowTip(windowTip, {}, {})
        }
    }

    /**
     * Shows a tip and reports both its exposure and its clicks. The start time taken here is used
     * to compute stay time when a click happens.
     */
    internal fun showWindowTip(windowTip: WindowTip) {
        val startShowTime = stayTimeCalculator.getStartTime()
        // Resolves the container entry of the current slice. This works only when the slice is a
        // `MeshNode` whose key maps to a container entry node.
        val containerEntryData = dataSource?.elementData?.slice?.let { it as? MeshNode }?.keyId?.containerEntryNode?.containerEntry
        // Without an entry type, nothing is shown or reported.
        val meshType = containerEntryData?.type ?: return
        // In normal mode, multi-line tips without buttons are suppressed.
        if (meshType == ContainerEntryType.NormalMode && windowTip.style == WindowTipStyle.MultiLineContentNoButton) {
            return
        }
        // Close clicks are reported according to the click kind of the first button. Tips with no
        // button, or with any other kind, report nothing.
        val onCloseClick: (WindowTip) -> Unit = { _: WindowTip ->
            when {
                windowTip.button?.firstOrNull()?.clickKind == WindowTipButtonClickKind.InstantSwitchCntrEntry ||
                        windowTip.button?.firstOrNull()?.clickKind == WindowTipButtonClickKind.DelaySwitchCntrEntry -> {
                    report("click_button",
                        hashMapOf(
                            "start_time_container" to getContainerStartTimeStr(),
                            "page_name" to "switch_video_version",
                            "button_type" to "close_item",
                            "stay_time" to stayTimeCalculator.getStayTime(startShowTime)
                                .toString()
                        )
                    )
                }

                windowTip.button?.firstOrNull()?.clickKind == WindowTipButtonClickKind.GoBackOriginalCntrEntry -> {
                    report("click_button",
                        hashMapOf(
                            "start_time_container" to getContainerStartTimeStr(),
                            "page_name" to "video_version_feedback",
                            "switch_type" to "immediately_switch",
                            "button_type" to "close_item",
                            "stay_time" to stayTimeCalculator.getStayTime(startShowTime)
                                .toString()
                        )
                    )
                }

                else -> {
                    /* no-op */
                }
            }
        }
        // A button click first hands the element, the play position and the tip to
        // `onChooseSliceAdjustment`. It then marks `switchVersionForStudyData` and reports by
        // click kind. With no bound element it does nothing.
        val onButtonClick: (WindowTip) -> Unit = { _: WindowTip ->
            dataSource?.elementData?.let { ele ->
                onChooseSliceAdjustment?.invoke(
                    ele,
                    getCurrentPlayPosition(),
                    windowTip
                )
                switchVersionForStudyData = true
                when {
                    windowTip.button?.firstOrNull()?.clickKind == WindowTipButtonClickKind.InstantSwitchCntrEntry -> {
                        report("click_button",
                            hashMapOf(
                                "start_time_container" to getContainerStartTimeStr(),
                                "page_name" to "switch_video_version",
                                "button_type" to getVersionStrategyBySliceId(windowTip.button?.firstOrNull()?.instantSwitchCntrEntryData?.nextSliceId),
                                "stay_time" to stayTimeCalculator.getStayTime(startShowTime)
                                    .toString()
                            )
                        )
                    }

                    windowTip.button?.firstOrNull()?.clickKind == WindowTipButtonClickKind.DelaySwitchCntrEntry -> {
                        report("click_button",
                            hashMapOf(
                                "start_time_container" to getContainerStartTimeStr(),
                                "page_name" to "switch_video_version",
                                "button_type" to getVersionStrategyBySliceId(windowTip.button?.firstOrNull()?.delaySwitchCntrEntryData?.nextSliceId),
                                "stay_time" to stayTimeCalculator.getStayTime(startShowTime)
                                    .toString()
                            )
                        )
                    }

                    windowTip.button?.firstOrNull()?.clickKind == WindowTipButtonClickKind.GoBackOriginalCntrEntry -> {
                        report("click_button",
                            hashMapOf(
                                "start_time_container" to getContainerStartTimeStr(),
                                "page_name" to "video_version_feedback",
                                "switch_type" to "immediately_switch",
                                "button_type" to "goto_last_version",
                                "stay_time" to stayTimeCalculator.getStayTime(startShowTime)
                                    .toString()
                            )
                        )
                    }

                    else -> {
                        /* no-op */
                    }
                }
            }
        }
        findViewById<VersionTipsLayout>(R.id.tipsLayout).showWindowTip(windowTip, onCloseClick, onButtonClick)

        // The first tip shown on the first element of rapid mode is reported as the prompt. Every
        // other tip is reported by the kind of its first button; other kinds report nothing.
        if (meshType == ContainerEntryType.RapidMode && dataSource?.elementData?.indexInExplanation() == 0 && !hasWindowTipShown) {
            report("item_show",
                hashMapOf(
                    "start_time_container" to getContainerStartTimeStr(),
                    "page_name" to "meat_video",
                    "item_type" to "meat_video_prompt",
                    "guide_text" to (windowTip.content ?: "")
                )
            )
        } else when {
            windowTip.button?.firstOrNull()?.clickKind == WindowTipButtonClickKind.InstantSwitchCntrEntry -> {
                report("item_show",
                    hashMapOf(
                        "start_time_container" to getContainerStartTimeStr(),
                        "page_name" to "switch_video_version",
                        "switch_type" to "immediately_switch",
                        "guide_text" to (windowTip.content ?: ""),
                        "item_type" to getVersionStrategyBySliceId(windowTip.button?.firstOrNull()?.instantSwitchCntrEntryData?.nextSliceId)
                    )
                )
            }

            windowTip.button?.firstOrNull()?.clickKind == WindowTipButtonClickKind.DelaySwitchCntrEntry -> {
                report("item_show",
                    hashMapOf(
                        "start_time_container" to getContainerStartTimeStr(),
                        "page_name" to "switch_video_version",
                        "switch_type" to "delay_switch",
                        "guide_text" to (windowTip.content ?: ""),
                        "item_type" to getVersionStrategyBySliceId(windowTip.button?.firstOrNull()?.delaySwitchCntrEntryData?.nextSliceId)
                    )
                )
            }

            windowTip.button?.firstOrNull()?.clickKind == WindowTipButtonClickKind.GoBackOriginalCntrEntry -> {
                report("item_show",
                    hashMapOf(
                        "start_time_container" to getContainerStartTimeStr(),
                        "page_name" to "video_version_feedback",
                        "switch_type" to "immediately_switch",
                        "item_type" to "goto_last_version"
                    )
                )
            }
        }
        // Set after any tip is shown, whichever branch reported it.
        hasWindowTipShown = true
    }

    internal fun hideWindowTip() {
        findViewById<VersionTipsLayout>(R.id.tipsLayout).hide()
    }

    /**
     * Builds the strategy label from two container entry types: the current slice's type `toType`
     * the target slice's type. It yields "" when the target id is null or either type cannot be
     * resolved.
     */
    private fun getVersionStrategyBySliceId(sliceId: Long?): String {
        return sliceId?.keyId()?.containerEntryNode?.containerEntry?.type?.let { entry ->
            (dataSource?.elementData?.slice?.let { it as? MeshNode })?.keyId?.containerEntryNode?.containerEntry?.type?.let {
                it.toType(entry)
            }
        } ?: ""
    }

    /**
     * Chooses the progress UI. Language transition videos get none, which disables all gestures.
     * Elements without an `explanationId` get the base single bar. All others get
     * `VideoProgressWidgetV2`, with a listener that refers back to this widget.
     */
    override fun produceProgressController(forceSingleProgressBar: Boolean): IVideoProgressController? {
        if (dataSource?.isLanguageTransition == true) {
            // 语言过渡场景，关闭所有手势
            return null
        }
        dataSource?.elementData?.let { elementData ->
            if (elementData.explanationId == null) {
                // 正式上课，没有外露组件，使用普通progressbar
                return super.produceProgressController(forceSingleProgressBar = true)
            }
            return VideoProgressWidgetV2(context).apply {
                registerOnProgressWidgetListener(ProgressWidgetListener(this, this@LessonVideoWidget))
            }
        }
        // Reached only when no element is bound.
        return null
    }

    /**
     * Shows or hides the unlock bubble for a slide. The bubble is shown only for the START
     * position, placed at `touchDistance` from the left.
     */
    override fun showStartUnlockToast(
        slidePositionType: IVideoProgressController.OnProgressWidgetListener.SlidePositionType,
        touchDistance: Int
    ) {
        dataSource?.elementData?.let { elementData ->
            if (elementData.moduleIndex == 0 && elementData.isFirstSliceInModule()) {
                // 第一个视频，不展示toast
                findViewById<UnlockBubbleWidget>(R.id.unlockBubble).setVisible(false, isLightning = true)
                return
            }

            findViewById<UnlockBubbleWidget>(R.id.unlockBubble).apply {
                when (slidePositionType) {
                    IVideoProgressController.OnProgressWidgetListener.SlidePositionType.START -> {
                        // Pre-exp lessons and rank tests keep the bubble's current state instead
                        // of showing it.
                        if (GLessonContext.isPreExp() ||
                            // 摸底测试不展示气泡
                            GLessonContext.vm?.usageType == LessonUsageType.RankTest
                        ) return

                        setText(context.getString(R.string.playerv2_lesson_slide_to_start_position))
                        setVisible(true, leftMargin = touchDistance, isLightning = true)
                    }

                    else -> setVisible(false, isLightning = true)
                }
            }
        }
    }

    /**
     * Reports a forward or backward slide, then uploads one tracker entry per detail segment.
     */
    override fun reportSlideBehaviorInMainVideo(
        startSlideTime: Long,
        isForward: Boolean,
        detailList: List<VideoBehaviorDetail>,
    ) {
        dataSource?.elementData?.let { ef ->
            val mainElementData = if (ef.explanationId != null) {
                lastSlideElementData ?: return
            } else {
                ef
            }
            lessonVideoViewModel?.reportVideoBehavior(
                mainElementData.lessonId,
                mainElementData.sliceId,
                mainElementData.videoData.lessonMaterialId,
                if (isForward) {
                    VideoBehaviorKind.Forward
                } else {
                    VideoBehaviorKind.Backward
                },
                startSlideTime.toSeconds(),
                ef.isInRouteFinish(),
                detailList,
            )

            uploadStudyData(detailList.map {
                RpcTrackerData(
                    if (isForward) {
                        "forward"
                    } else {
                        "backward"
                    },
                    StudyUploadEventVideo(
                        startPos = it.startTime.toLong(),
                        endPos = it.endTime.toLong(),
                        preSpeed = (VideoSpeedManager.currentSpeed.speed * 100).toInt(),
                        speed = (VideoSpeedManager.currentSpeed.speed * 100).toInt(),
                    ),
                    drag = StudyUploadDrag(
                        dragType = when {
                            // A single detail is labelled "drag". With three details, they become
                            // drag_start, drag_skip and drag_end. `indexOf` finds the first equal
                            // entry, so equal details share its label.
                            detailList.size <= 1 -> "drag"
                            detailList.indexOf(it) == 0 -> "drag_start"
                            detailList.indexOf(it) == detailList.size - 1 -> "drag_end"
                            else -> "drag_skip"
                        }
                    ),
                    common = produceMainElementData(it.sliceId)?.let {
                        GLessonContext.tracker.rpcCommon(it)
                    }
                )
            })
        }
    }

    /**
     * Maps a slice id to its mesh node, then to the key of that node's main element, then to the
     * element map entry. A miss at any step returns null.
     */
    private fun produceMainElementData(sliceId: Long): MainElementData? {
        val source = initLessonVideoDataSource ?: return null
        val meshNode = sliceId.keyId()?.meshNode ?: return null
        return source.elementMap[meshNode.mainElement.keyId(meshNode)]
    }

    override fun onBackground() {
        // Going to the background is reported as HangUp at the current position.
        dataSource?.elementData?.let { ef ->
            lessonVideoViewModel?.reportVideoBehavior(
                ef.lessonId,
                ef.sliceId,
                ef.videoData.lessonMaterialId,
                VideoBehaviorKind.HangUp,
                getLocationTime(),
                ef.isInRouteFinish(),
                emptyList(),
            )
        }
    }

    override fun onActivityDestroyed(finishReason: FinishReason) {
        // Exit is reported only when the finish reason is not an end of the lesson.
        if (finishReason.isEnd()) {
            // 课程结束时不上报退出行为
            return
        }

        dataSource?.elementData?.let { ef ->
            lessonVideoViewModel?.reportVideoBehaviorOnExit(
                ef.lessonId,
                ef.sliceId,
                ef.videoData.lessonMaterialId,
                VideoBehaviorKind.Exit,
                getLocationTime(),
                ef.isInRouteFinish(),
                emptyList(),
            )
        }
    }

    /**
     * Marks that play was requested. If a Complete is held, it is dispatched instead of starting
     * the base player. `pendingComplete` is not cleared here, so another `play()` before the next
     * bind dispatches it again.
     */
    override fun play() {
        hasCallPlay = true
        if (pendingComplete) {
            // 分发挂起的complete
            dataSource?.let { d ->
                videoStatusChanged?.invoke(d.elementData,
                    Complete().apply {
                        payload = videoStatusPayload
                    }
                )
            }
        } else {
            super.play()
        }
    }

    override fun setLatestVideoSpeed() {
        // Transition videos always play at the default speed; other videos restore the latest
        // speed through the base class.
        if (dataSource?.isLanguageTransition == true) {
            // 过渡视频不使用历史倍速
            findViewById<SimpleVideoView>(R.id.videoPlayer).setSpeed(VideoSpeedManager.defaultSpeed.speed)
        } else {
            super.setLatestVideoSpeed()
        }
    }


    /// 视频行为埋点
    private val reportVideoBehaviorHandler = Handler()
    /**
     * True while a non-default speed is selected. The periodic runnable checks it and stops
     * rescheduling once it is false.
     */
    private var needReportVideoBehavior = false

    private var lastSpeed = VideoSpeedManager.currentSpeed
    /**
     * The kind of the open speed segment: Accelerate, Decelerate, or Unknown at default speed.
     */
    private var currentVideoBehaviorKind: VideoBehaviorKind = VideoBehaviorKind.Unknown
    /**
     * Start of the next speed detail segment, stored as a `toSeconds` value. It is reset to 0 for
     * each bound video.
     */
    private var lastReportSpeedBehaviorEndTime = 0

    /**
     * Example with a default of 1.0, a last speed of 0.75 and a new speed of 1.5. The Decelerate
     * segment is closed at the current position, and the kind becomes Accelerate. A behaviour is
     * sent whose detail (non-null because 0.75 is not the default) starts at the just-advanced end
     * time. The timer is then restarted, and `lastSpeed` becomes 1.5.
     */
    override fun onManualSelectSpeed(newSpeed: Speed) {
        super.onManualSelectSpeed(newSpeed)
        dataSource?.elementData?.let { ef ->
            var shouldReportBehavior = false
            when {
                // 上报加倍速的行为
                newSpeed.speed > VideoSpeedManager.defaultSpeed.speed -> {
                    // Moving from slowed down straight to sped up closes the slowed-down segment
                    // first.
                    if (lastSpeed.speed < VideoSpeedManager.defaultSpeed.speed) {
                        // 上一次处于减速，现要加速，发送减速的行为
                        realReportSpeedVideoBehavior(-1)
                    }
                    shouldReportBehavior = newSpeed.speed != VideoSpeedManager.defaultSpeed.speed
                    currentVideoBehaviorKind = VideoBehaviorKind.Accelerate
                    needReportVideoBehavior = true
                }
                // 上报减倍速的行为
                newSpeed.speed < VideoSpeedManager.defaultSpeed.speed -> {
                    // Moving from sped up straight to slowed down closes the sped-up segment
                    // first.
                    if (lastSpeed.speed > VideoSpeedManager.defaultSpeed.speed) {
                        // 上一次处于加速，现要减速，发送加速的行为
                        realReportSpeedVideoBehavior(-1)
                    }
                    shouldReportBehavior = newSpeed.speed != VideoSpeedManager.defaultSpeed.speed
                    currentVideoBehaviorKind = VideoBehaviorKind.Decelerate
                    needReportVideoBehavior = true
                }
                else -> {
                    // A return to the default speed closes any open segment and stops the periodic
                    // reports. The posted runnable returns early on its next run.
                    if (lastSpeed.speed != VideoSpeedManager.defaultSpeed.speed) {
                        // 减倍速或者加倍速到正常速度
                        realReportSpeedVideoBehavior(-1)
                    }
                    needReportVideoBehavior = false
                    currentVideoBehaviorKind = VideoBehaviorKind.Unknown
                }
            }

            if (needReportVideoBehavior) {
                if (shouldReportBehavior) {
                    reportSpeedBehavior(
                        VideoBehavior(
                            ef.lessonId,
                            ef.sliceId,
                            ef.videoData.lessonMaterialId,
                            currentVideoBehaviorKind,
                            getLocationTime(),
                            ef.isInRouteFinish(),
                        ),
                        getVideoBehaviorDetail()
                    )
                } else {
                    realReportSpeedVideoBehavior(-1)
                }
                // The new segment starts at the current position.
                lastReportSpeedBehaviorEndTime = getLocationTime()
                // Pending callbacks are removed before scheduling, so only one periodic chain
                // runs.
                reportVideoBehaviorHandler.removeCallbacksAndMessages(null)
                reportSpeedVideoBehaviorInterval()
            }
            // Updated only when an element is bound, like everything else in this method.
            lastSpeed = newSpeed
        }
    }

    /**
     * Reposts itself every interval while a non-default speed is active. With the default of 30,
     * the delay is 30000 ms. It reports only while the player is playing, but it keeps
     * rescheduling while paused.
     */
    private fun reportSpeedVideoBehaviorInterval() {
        reportVideoBehaviorHandler.postDelayed({
            if (!needReportVideoBehavior) return@postDelayed

            if (findViewById<SimpleVideoView>(R.id.videoPlayer).isPlaying) {
                realReportSpeedVideoBehavior(-1)
            }

            reportSpeedVideoBehaviorInterval()
        }, getReportVideoBehaviorInterval() * 1000L)
    }

    /**
     * Closes the open speed segment. It runs from `lastReportSpeedBehaviorEndTime` to `endTime`,
     * or to the current position when `endTime` is zero or negative. The end then becomes the
     * start of the next segment.
     */
    private fun realReportSpeedVideoBehavior(endTime: Long) {
        dataSource?.elementData?.let { ef ->
            var realEndTime = endTime
            if (endTime <= 0) {
                realEndTime = getCurrentPlayPosition()
            }

            reportSpeedBehavior(
                null,
                VideoBehaviorDetail(
                    lessonVideoViewModel?.lastBehaviorId ?: 0,
                    ef.lessonId,
                    ef.sliceId,
                    ef.videoData.lessonMaterialId,
                    lastReportSpeedBehaviorEndTime,
                    realEndTime.toSeconds(),
                    currentVideoBehaviorKind,
                    ef.isInRouteFinish(),
                )
            )
            lastReportSpeedBehaviorEndTime = realEndTime.toSeconds()
        }
    }

    /**
     * Returns null when the last speed was the default, so a first change away from the default
     * sends a behaviour without a detail.
     */
    private fun getVideoBehaviorDetail(): VideoBehaviorDetail? {
        if (lastSpeed.speed == VideoSpeedManager.defaultSpeed.speed) {
            return null
        }

        var detail: VideoBehaviorDetail? = null
        dataSource?.elementData?.let { ef ->

            detail = VideoBehaviorDetail(
                lessonVideoViewModel?.lastBehaviorId ?: 0,
                ef.lessonId,
                ef.sliceId,
                ef.videoData.lessonMaterialId,
                lastReportSpeedBehaviorEndTime,
                getCurrentPlayPosition().toSeconds(),
                currentVideoBehaviorKind,
                ef.isInRouteFinish(),
            )
        }

        return detail
    }

    private fun getReportVideoBehaviorInterval(): Int {
        // Uses the configured timing interval in seconds, or 30 when the config has none.
        return LessonConfig.config.videoBehavior?.timingInterval ?: 30
    }

    /**
     * Current play position in `toSeconds` form, used as the location of every behaviour report.
     */
    private fun getLocationTime(): Int {
        return getCurrentPlayPosition().toSeconds()
    }

    /**
     * Sends an optional behaviour with at most one detail; a null detail becomes an empty list.
     */
    private fun reportSpeedBehavior(behavior: VideoBehavior?, detail: VideoBehaviorDetail?) {
        dataSource?.elementData?.let { ef ->
            lessonVideoViewModel?.reportVideoBehavior(
                ef.lessonId,
                ef.sliceId,
                getLocationTime(),
                behavior,
                if (detail == null) {
                    emptyList()
                } else {
                    arrayListOf(detail)
                },
            )
        }
    }

    /// 视频行为埋点 end


    override fun dispatchGetVideoListError() {
        // A failed video list is turned into a made-up Error with code 0 and is sent through the
        // same status callback as player errors.
        dataSource?.let { d ->
            videoStatusChanged?.invoke(
                d.elementData, Error(
                    0,
                    "get video list failed!",
                    false,
                    false
                )
            )
        }
    }

    /**
     * A long-press seek is reported with the forward direction labelled Accelerate. The detail
     * spans the smaller to the larger of the start and current positions. For example, a start of
     * 30000 and a current position of 45000 give `toSeconds(30000)` to `toSeconds(45000)`.
     */
    override fun onQuicklySeekWhenLongPressed(startTime: Long, isForward: Boolean) {
        super.onQuicklySeekWhenLongPressed(startTime, isForward)

        dataSource?.elementData?.let { ef ->
            lessonVideoViewModel?.reportVideoBehavior(
                ef.lessonId,
                ef.sliceId,
                startTime.toSeconds(),
                VideoBehavior(
                    ef.lessonId,
                    ef.sliceId,
                    ef.videoData.lessonMaterialId,
                    if (isForward) {
                        VideoBehaviorKind.Accelerate
                    } else {
                        VideoBehaviorKind.Backward
                    },
                    startTime.toSeconds(),
                    ef.isInRouteFinish(),
                ),
                arrayListOf(
                    VideoBehaviorDetail(
                        0L,
                        ef.lessonId,
                        ef.sliceId,
                        ef.videoData.lessonMaterialId,
                        min(
                            startTime.toSeconds(),
                            getCurrentPlayPosition().toSeconds()
                        ),
                        max(
                            startTime.toSeconds(),
                            getCurrentPlayPosition().toSeconds()
                        ),
                        if (isForward) {
                            VideoBehaviorKind.Accelerate
                        } else {
                            VideoBehaviorKind.Backward
                        },
                        ef.isInRouteFinish(),
                    )
                )
            )
        }
    }

    /**
     * A seek-button click is reported as a fixed span of 10000 from the start. Forward from 30000
     * gives 30000 to 40000, and backward gives 20000 to 30000. No lower bound is applied, so
     * backward from 5000 starts at `toSeconds(-5000)`.
     */
    override fun onQuicklySeekButtonClicked(startTime: Long, isForward: Boolean) {
        super.onQuicklySeekButtonClicked(startTime, isForward)


        dataSource?.elementData?.let { ef ->
            lessonVideoViewModel?.reportVideoBehavior(
                ef.lessonId,
                ef.sliceId,
                startTime.toSeconds(),
                VideoBehavior(
                    ef.lessonId,
                    ef.sliceId,
                    ef.videoData.lessonMaterialId,
                    if (isForward) {
                        VideoBehaviorKind.Forward
                    } else {
                        VideoBehaviorKind.Backward
                    },
                    startTime.toSeconds(),
                    ef.isInRouteFinish(),
                ),
                arrayListOf(
                    VideoBehaviorDetail(
                        0L,
                        ef.lessonId,
                        ef.sliceId,
                        ef.videoData.lessonMaterialId,
                        if (isForward) {
                            startTime.toSeconds()
                        } else {
                            (startTime - 10000).toSeconds()
                        },
                        if (isForward) {
                            (startTime + 10000).toSeconds()
                        } else {
                            startTime.toSeconds()
                        },
                        if (isForward) {
                            VideoBehaviorKind.Forward
                        } else {
                            VideoBehaviorKind.Backward
                        },
                        ef.isInRouteFinish(),
                    )
                )
            )
        }
    }

    /**
     * Holds a single status callback; registering again replaces the previous one.
     */
    private var videoStatusChanged: ((dataSource: MainElementData, status: IVideoStatus) -> Unit)? = null

    override fun registerVideoStatusChanged(videoStatusChanged: (dataSource: MainElementData, status: IVideoStatus) -> Unit) {
        this.videoStatusChanged = videoStatusChanged
    }

    /**
     * Stored for callers in the same module; this class does not invoke it.
     */
    internal var onSeekToElement: ((dataSource: MainElementData, needToSeek: MainElementData, startPlayTime: Long) -> Unit)? =
        null

    override fun registerSeekToElement(onSeekToElement: (dataSource: MainElementData, needToSeek: MainElementData, startPlayTime: Long) -> Unit) {
        this.onSeekToElement = onSeekToElement
    }

    override fun registerOnChooseSliceAdjustment(onChooseSliceAdjustment: (dataSource: MainElementData, currentTime: Long, windowTip: WindowTip?) -> Unit) {
        this.onChooseSliceAdjustment = onChooseSliceAdjustment
    }

    /**
     * Internal so that other classes in the module can post to it; its pending messages are
     * cleared on detach.
     */
    internal val dismissUnlockBubbleHandler = Handler()

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // On detach, the shared lesson source is cleared and the stay clock stops. Both handlers
        // drop their pending messages, which ends the periodic speed reports.
        lessonDataSource = null
        stayTimeCalculator.stop()
        reportVideoBehaviorHandler.removeCallbacksAndMessages(null)
        dismissUnlockBubbleHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Created on first use; `init` starts it and detach stops it.
     */
    private val stayTimeCalculator: StayTimeCalculator by lazy {
        StayTimeCalculator()
    }

    /**
     * 控制视频窗口tips的显示与隐藏
     */
    private val videoWindowTipsManager: VideoWindowTipsManager by lazy {
        // Receives every player status and the once-per-second progress from the listeners
        // registered in `playVideoModel`.
        VideoWindowTipsManager(this)
    }

    /**
     * Always true for this widget.
     */
    override val isMainAxisVideo: Boolean
        get() = true

    companion object {
        /**
         * A single value for the whole process, shared by every `LessonVideoWidget`. It is reset
         * on each bind and copied into Complete payloads.
         */
        private var slideToComplete = false
        internal fun getSlideToComplete(): Boolean {
            return slideToComplete
        }

        internal fun setSlideToComplete(slideToComplete: Boolean) {
            this.slideToComplete = slideToComplete
        }
    }
}
