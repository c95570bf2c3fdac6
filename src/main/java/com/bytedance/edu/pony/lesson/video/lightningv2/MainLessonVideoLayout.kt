/*
 * Hosts the main-axis lesson video and turns the video layers' events into the lesson callbacks
 * set through the register methods. setDataSource loads a source, turns off autoplay, clears the
 * per-source flags and hands the progress layers the source, but only if init ran first.
 * processLayerEvent maps layer events to callbacks and bubble or tip events. A Complete that
 * arrives before play() is held and reported by play() in place of starting playback. Callbacks
 * must be registered before events arrive, since a missing callback drops the event.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2

import android.content.Context
import android.util.AttributeSet
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.common.video.IVideoBreakPointReporter
import com.bytedance.edu.pony.lesson.common.video.IVideoBugsReporter
import com.bytedance.edu.pony.lesson.common.video.LessonVideoType
import com.bytedance.edu.pony.lesson.common.video.VideoType
import com.bytedance.edu.pony.lesson.video.R
import com.bytedance.edu.pony.lesson.video.lightning.IVideoController
import com.bytedance.edu.pony.lesson.video.lightning.IVideoProgressController
import com.bytedance.edu.pony.lesson.video.lightning.InitLessonVideoSource
import com.bytedance.edu.pony.lesson.video.lightning.LessonVideoDataSource
import com.bytedance.edu.pony.lesson.video.lightningv2.component.WindowTipsManageComponent
import com.bytedance.edu.pony.lesson.video.lightningv2.event.GetVideoModelListError
import com.bytedance.edu.pony.lesson.video.lightningv2.event.HideWindowTip
import com.bytedance.edu.pony.lesson.video.lightningv2.event.OnChooseSliceAdjustment
import com.bytedance.edu.pony.lesson.video.lightningv2.event.OnSeekToElement
import com.bytedance.edu.pony.lesson.video.lightningv2.event.OnSlideProgressBarEnd
import com.bytedance.edu.pony.lesson.video.lightningv2.event.OnSlidingProgressBar
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SetBubbleText
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SetBubbleVisible
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SetVideoProgressDataSource
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SetWindowTips
import com.bytedance.edu.pony.lesson.video.lightningv2.event.VideoStateChanged
import com.bytedance.edu.pony.lesson.video.utils.lessonDataSource
import com.bytedance.edu.pony.lesson.video.utils.mainLessonVideoLog
import com.bytedance.edu.pony.lesson.video.utils.toSeconds
import com.bytedance.edu.pony.video.Complete
import com.bytedance.edu.pony.video.IVideoStatus
import com.bytedance.edu.pony.video.RenderStart
import com.bytedance.edu.pony.video.Stop
import com.bytedance.edu.pony.video.videoPlayPosition
import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent
import com.bytedance.pony.xspace.mvvm.lifecycleScope
import com.bytedance.pony.xspace.network.rpc.common.keyId
import com.bytedance.pony.xspace.network.rpc.common.mainElement
import com.bytedance.pony.xspace.network.rpc.student.BugItem
import com.bytedance.pony.xspace.network.rpc.student.WindowTip
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Main-axis lesson player that adds source handling, deferred completion and progress-bubble rules
 * on top of LessonVideoLayout.
 */
class MainLessonVideoLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LessonVideoLayout(context, attrs, defStyleAttr), IVideoController {

    /**
     * Set by init; gives the element map for seek lookups and goes with each new source to the
     * progress layers.
     */
    private var initLessonVideoDataSource: InitLessonVideoSource? = null

    internal var dataSource: LessonVideoDataSource? = null

    /**
     * Receives every reported state; a Complete is sent here only once play() has been called for
     * the current source.
     */
    private var videoStatusChanged: ((MainElementData, IVideoStatus) -> Unit)? = null

    private var onSeekToElement: ((MainElementData, MainElementData, Long) -> Unit)? = null

    private var onChooseSliceAdjustment: ((MainElementData, Long, WindowTip?) -> Unit)? = null

    /**
     * Set only by play() and cleared by each setDataSource, so a Complete before the first play()
     * of a source is deferred.
     */
    private var hasCallPlay = false

    /**
     * True while a Complete is waiting for play(); play() clears it and reports that Complete
     * instead of playing.
     */
    private var pendingComplete = false

    /**
     * Payload of the deferred Complete, passed on unchanged when play() reports it.
     */
    private var lastVideoStatusPayload: Any? = null

    override var videoType: LessonVideoType
        get() = super<LessonVideoLayout>.videoType
        set(videoType) {
        // registerLayerIfAbsent keeps repeated videoType changes from adding a second tips
        // component.
        super<LessonVideoLayout>.videoType = videoType
        registerLayerIfAbsent(WindowTipsManageComponent())
    }

    override fun init(initLessonVideoSource: InitLessonVideoSource) {
        this.initLessonVideoDataSource = initLessonVideoSource
    }

    override fun setDataSource(dataSource: LessonVideoDataSource) {
        setDataSource(dataSource, null)
    }

    /**
     * Shared by setDataSource and retry; all per-source flags are reset here, so a reload starts
     * with no render start, no play and no pending completion.
     */
    private fun setDataSource(
        video: LessonVideoDataSource,
        retryBlock: (() -> Unit)?
    ) {
        // Shared holder that onDetachedFromWindow clears again.
        lessonDataSource = video
        mainLessonVideoLog(this, "setDataSource")
        dataSource = video
        // Autoplay stays off so that playback, and any deferred Complete, go through play().
        setAutoPlay(false)
        // Language-transition videos get a player with no title or bottom widget; all others get
        // both.
        val videoType =
            if (video.isLanguageTransition) VideoType.VideoWithNothing else VideoType.VideoWithTitleAndBottomWidget
        setDataSource(
            video.videoId,
            videoType,
            video.titleInfo,
            retryBlock
        )

        hasCallRenderStart = false
        hasCallPlay = false
        pendingComplete = false
        lastVideoStatusPayload = Any()
        // Times passed to openMap come from the current position; e.g. position 5000 with element
        // start 60000 gives 65000 as the lesson time, and an explanation start of 2000 gives 7000
        // (0 when it is null).
        setOpenMapBlock {
            val playPosition = videoView.videoPlayPosition
            val explanationStartTime = video.elementData.startTimeInExplanation()
            GLessonContext.player?.openMap?.invoke(
                video.elementData.moduleId,
                video.elementData.sliceId,
                playPosition.toSeconds(),
                null,
                null,
                video.elementData.startTime() + playPosition,
                playPosition,
                if (explanationStartTime == null) 0L else playPosition + explanationStartTime,
                video.elementData.lessonId
            )
        }
        // GLessonContext.player is read when the provider runs, so a null player at that time
        // throws.
        setLessonPlayerProvider {
            GLessonContext.player!!
        }
        // Skipped when init has not been called yet, leaving the progress layers without this
        // source.
        initLessonVideoDataSource?.let {
            this.notifyVideoLayerEvent(SetVideoProgressDataSource(video, it))
        }
    }

    /**
     * Set by RenderStart; lets a Complete with no render start report a RenderStart first.
     */
    private var hasCallRenderStart = false

    /**
     * Ends in super.processLayerEvent, except for the early return-false paths of the two slide
     * events, which skip the base handling.
     */
    override fun processLayerEvent(event: BaseVideoLayerEvent): Boolean {
        when (event) {
            is GetVideoModelListError -> {
                dispatchGetVideoListError()
            }
            is VideoStateChanged -> {
                when (event.videoState) {
                    is RenderStart -> {
                        hasCallRenderStart = true
                    }
                    is Complete -> {
                        notifyVideoLayerEvent(HideWindowTip())
                        if (!hasCallRenderStart) {
                            // Completed without a render start: report the render start first
                            dataSource?.let {
                                videoStatusChanged?.invoke(it.elementData, RenderStart())
                            }
                        }
                        // After play() the Complete is reported at once; before it, the Complete
                        // and its payload are kept for play().
                        if (hasCallPlay) {
                            pendingComplete = false
                            dataSource?.let {
                                videoStatusChanged?.invoke(it.elementData, Complete().apply {
                                    payload = event.videoState.payload
                                })
                            }
                        } else {
                            pendingComplete = true
                            lastVideoStatusPayload = event.videoState.payload
                        }
                    }
                    is Stop -> {
                        notifyVideoLayerEvent(HideWindowTip())
                    }
                    else -> {
                        // do nothing
                    }
                }
                // Every state other than Complete, which is reported above, is also forwarded as
                // is; a listener exception is swallowed so super.processLayerEvent still runs.
                try {
                    if (event.videoState !is Complete) dataSource?.let {
                        videoStatusChanged?.invoke(it.elementData, event.videoState)
                    }
                } catch (e: Exception) {}
            }
            is OnSlidingProgressBar -> {
                // With no source loaded the slide is ignored and the base handler is skipped.
                val elementData = dataSource?.elementData ?: return false
                // Sliding to START on the first slice of the first module only hides the bubble
                // and bypasses the base handling.
                if (elementData.moduleIndex == 0 && elementData.isFirstSliceInModule()
                    && event.slidePositionType == IVideoProgressController.OnProgressWidgetListener.SlidePositionType.START
                ) {
                    notifyVideoLayerEvent(SetBubbleVisible(false))
                    return false
                }
                when (event.slidePositionType) {
                    IVideoProgressController.OnProgressWidgetListener.SlidePositionType.START -> {
                        // In pre-experience mode the START bubble is not shown at all.
                        if (!GLessonContext.isPreExp()) {
                            notifyVideoLayerEvent(
                                SetBubbleText(context.getString(R.string.player_lesson_slide_to_start_position)),
                                SetBubbleVisible(true, event.touchDistance)
                            )
                        }
                    }
                    IVideoProgressController.OnProgressWidgetListener.SlidePositionType.UNLOCK -> {
                        notifyVideoLayerEvent(
                            SetBubbleText(context.getString(R.string.player_lesson_slide_to_unlock_position)),
                            SetBubbleVisible(true, event.touchDistance)
                        )
                    }
                    else -> {
                        notifyVideoLayerEvent(SetBubbleVisible(false))
                    }
                }
            }
            is OnSlideProgressBarEnd -> {
                // Only elements with an explanation id get this handling; others return false
                // without the base handling.
                dataSource?.elementData?.explanationId ?: return false
                // A target of 3000 or less leaves the bubble up for another 3000 before hiding it;
                // cancelling the old job keeps only the latest timer. If lifecycleScope is null no
                // timer starts.
                if (event.targetPosition <= 3000) {
                    dismissUnlockBubbleJob?.cancel()
                    dismissUnlockBubbleJob = lifecycleScope?.launch {
                        delay(3000)
                        notifyVideoLayerEvent(SetBubbleVisible(false))
                    }
                } else {
                    notifyVideoLayerEvent(SetBubbleVisible(false))
                }
            }
            is OnSeekToElement -> {
                // The node's main element key is looked up in the element map; an unknown key or a
                // missing init skips the callback.
                initLessonVideoDataSource?.let {
                    val mainElement = event.node.mainElement
                    val data = it.elementMap[mainElement.keyId(event.node)]
                    if (data != null) {
                        // Requires a loaded source; with none the force unwrap throws.
                        onSeekToElement?.invoke(
                            dataSource?.elementData!!,
                            data,
                            event.progress
                        )
                    }
                }
                // Playback is stopped even when no seek callback was made.
                stop()
            }
            is OnChooseSliceAdjustment -> {
                onChooseSliceAdjustment?.invoke(
                    event.elementData,
                    event.progress,
                    event.windowTip
                )
            }
        }
        return super.processLayerEvent(event)
    }

    /**
     * With a Complete waiting, this reports it with the saved payload and does not start playback
     * again.
     */
    override fun play() {
        hasCallPlay = true
        if (pendingComplete) {
            pendingComplete = false
            dataSource?.let {
                videoStatusChanged?.invoke(it.elementData, Complete().apply {
                    payload = lastVideoStatusPayload
                })
            }
        } else {
            super.play()
        }
    }

    /**
     * Reloads the same source with an empty retry block, which resets the flags, then plays it;
     * nothing happens with no source.
     */
    override fun retry() {
        dataSource?.let { source ->
            setDataSource(source) {}
            play()
        }
    }

    /**
     * Timer that hides the unlock bubble after a short slide; replaced on each such slide end.
     */
    private var dismissUnlockBubbleJob: Job? = null

    /**
     * Failure to fetch the video list is reported as an Error status for the current element;
     * dropped when no source is set.
     */
    override fun dispatchGetVideoListError() {
        dataSource?.let {
            videoStatusChanged?.invoke(
                it.elementData,
                com.bytedance.edu.pony.video.Error(0, "get video list failed!", false, false)
            )
        }
    }

    /**
     * 0 when no source has been set.
     */
    override fun getStartPlayTime(): Long {
        return dataSource?.startPlayTime ?: 0L
    }

    override val isMainAxisVideo: Boolean
        get() = true

    override fun registerVideoStatusChanged(videoStatusChanged: (MainElementData, IVideoStatus) -> Unit) {
        this.videoStatusChanged = videoStatusChanged
    }

    override fun registerSeekToElement(onSeekToElement: (MainElementData, MainElementData, Long) -> Unit) {
        this.onSeekToElement = onSeekToElement
    }

    override fun registerOnChooseSliceAdjustment(onChooseSliceAdjustment: (MainElementData, Long, WindowTip?) -> Unit) {
        this.onChooseSliceAdjustment = onChooseSliceAdjustment
    }

    /**
     * Wraps the callback so each report carries the current element; reports with no source are
     * dropped.
     */
    override fun registerVideoBugsReporter(videoBugsReporter: (MainElementData, Long, List<BugItem>) -> Unit) {
        super.registerVideoBugsReporter(object : IVideoBugsReporter {
            override fun onBugsReport(at: Long, bugIds: List<BugItem>) {
                dataSource?.let {
                    videoBugsReporter.invoke(it.elementData, at, bugIds)
                }
            }
        })
    }

    override fun registerBreakPointReporter(breakPointReporter: (MainElementData, Long) -> Unit) {
        super.registerBreakPointReporter(object : IVideoBreakPointReporter{
            override fun onBreakPointReport(at: Long) {
                dataSource?.let {
                    // Break points are not reported for language-transition videos.
                    if (!it.isLanguageTransition) {
                        breakPointReporter.invoke(it.elementData, at)
                    }
                }
            }
        })
    }

    override fun setWindowTips(windowTips: List<WindowTip>) {
        this.notifyVideoLayerEvent(SetWindowTips(windowTips))
    }

    override fun onDetachedFromWindow() {
        // The shared source holder is cleared after the base detach work.
        super.onDetachedFromWindow()
        lessonDataSource = null
    }

    override fun delayWindowTips(windowTip: WindowTip) {
        //使用此视频播放器时调用此方法无效
    }
}
