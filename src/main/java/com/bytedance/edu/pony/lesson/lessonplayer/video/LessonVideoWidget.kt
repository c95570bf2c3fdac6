/*
 * Shows one lesson element's video and reports the player's status, bug and breakpoint events to
 * the registered callbacks, each tagged with the current element's MainElementData. The element
 * comes from a LessonVideoDataSource, and the lesson-wide element map comes from an
 * InitLessonVideoSource. Player events are filtered: a RenderStart is made up when Play or
 * Complete comes first, and a Complete that comes before play() is held until play() is called.
 * The progress bar it builds handles seeking, the unlock bubble, thumbnail previews and jumps to
 * other elements. Language-transition sources get no progress bar, no breakpoint reports and the
 * default speed.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.video

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.common.utils.getGlobalMainModuleStartTime
import com.bytedance.edu.pony.lesson.common.utils.report
import com.bytedance.edu.pony.lesson.common.video.IVideoBreakPointReporter
import com.bytedance.edu.pony.lesson.common.video.IVideoBugsReporter
import com.bytedance.edu.pony.lesson.common.video.VideoType
import com.bytedance.edu.pony.lesson.playerv2.video.SimpleLessonVideoWidget
import com.bytedance.edu.pony.lesson.player.R
import com.bytedance.edu.pony.lesson.video.widgets.UnlockBubbleWidget
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.visible
import com.bytedance.edu.pony.video.BufferingUpdate
import com.bytedance.edu.pony.video.Complete
import com.bytedance.edu.pony.video.Error
import com.bytedance.edu.pony.video.IVideoStatus
import com.bytedance.edu.pony.video.LoadState
import com.bytedance.edu.pony.video.Play
import com.bytedance.edu.pony.video.RenderStart
import com.bytedance.edu.pony.video.SimpleVideoView
import com.bytedance.edu.pony.video.VideoPlayerStatusListener
import com.bytedance.edu.pony.video.getVideoPlayPosition
import com.bytedance.edu.pony.video.registerVideoStateListener
import com.bytedance.edu.pony.video.seekTo
import com.bytedance.edu.pony.video.setSpeed
import com.bytedance.pony.xspace.network.rpc.common.ComponentResult
import com.bytedance.pony.xspace.network.rpc.common.ComponentType
import com.bytedance.pony.xspace.network.rpc.common.ElementType
import com.bytedance.pony.xspace.network.rpc.common.getMainElements
import com.bytedance.pony.xspace.network.rpc.common.keyId
import com.bytedance.pony.xspace.network.rpc.common.MainElement
import com.bytedance.pony.xspace.network.rpc.common.Node
import com.bytedance.pony.xspace.network.rpc.student.BugItem
import com.ss.ttvideoengine.model.VideoModel

class LessonVideoWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : SimpleLessonVideoWidget(context, attrs, defStyleAttr), IVideoController {

    /**
     * Set by init and read by getElementMap, the progress controller and the thumbnail lookup;
     * until init runs it is null and those paths do nothing.
     */
    private var initLessonVideoDataSource: InitLessonVideoSource? = null
    override fun init(initLessonVideoSource: InitLessonVideoSource) {
        this.initLessonVideoDataSource = initLessonVideoSource
    }

    /**
     * The element now loaded; every callback takes elementData from it and drops the event while
     * it is null.
     */
    internal var dataSource: LessonVideoDataSource? = null
    /**
     * Becomes true on the first RenderStart, Play or Complete, so at most one synthetic
     * RenderStart is sent per data source; setDataSource clears it.
     */
    private var hasCallRenderStart = false
    private var videoStatusChanged: ((MainElementData, IVideoStatus) -> Unit)? = null
    private var onSeekToElement: ((MainElementData, MainElementData, Long) -> Unit)? = null
    /**
     * Together with videoStatusPayload this holds a Complete that came before play(), so play()
     * can send it later.
     */
    private var pendingComplete = false
    private var videoStatusPayload: Any = Any()
    /**
     * Set only by play() and cleared by setDataSource; it decides whether a Complete is sent now
     * or held.
     */
    private var hasCallPlay = false

    // Views of the widget layout
    private val videoPlayer: SimpleVideoView
        get() = findViewById(R.id.videoPlayer)
    /**
     * Like the other view properties, each read calls findViewById again rather than keeping a
     * reference.
     */
    private val videoTimeTV: TextView
        get() = findViewById(R.id.videoTimeTV)
    private val unlockBubble: UnlockBubbleWidget
        get() = findViewById(R.id.unlockBubble)
    private val videoThumbnail: VideoThumbnailWidget
        get() = findViewById(R.id.videoThumbnail)

    /**
     * Public entry point, which passes no retry block.
     */
    override fun setDataSource(dataSource: LessonVideoDataSource) {
        setDataSource(dataSource, null)
    }

    /**
     * Returns an empty map before init has been called.
     */
    override fun getElementMap(): Map<String, MainElementData> {
        return initLessonVideoDataSource?.elementMap ?: emptyMap()
    }

    /**
     * Reloads the same source with an empty retry block and then plays it; does nothing if no
     * source was ever set.
     */
    override fun retry() {
        dataSource?.let {
            setDataSource(it) {

            }
            play()
        }
    }

    /**
     * Falls back to 0 when no source is loaded.
     */
    override fun getStartPlayTime(): Long {
        return dataSource?.startPlayTime ?: 0
    }

    override fun playVideoModel(videoModel: VideoModel) {
        super.playVideoModel(videoModel)
        // The progress controller gets both sources only when each has been set.
        if (dataSource != null && initLessonVideoDataSource != null) {
            progressController?.setDataSource(dataSource!!, initLessonVideoDataSource!!)
        }
        videoPlayer.registerVideoStateListener(object : VideoPlayerStatusListener {
            override fun onVideoStatusChanged(videoStatus: IVideoStatus) {
                // This branch only logs; BufferingUpdate is skipped here but is still sent to the
                // listener below.
                when (videoStatus) {
                    is Error -> {
                        mainLessonVideoLog(this@LessonVideoWidget, "video error!!! \n\t" +
                                "isException: " + videoStatus.isException + " " +
                                "code: " + videoStatus.code + " " +
                                "msg: " + videoStatus.errorMsg
                        )
                    }
                    is LoadState -> {
                        mainLessonVideoLog(this@LessonVideoWidget, "video load state: " + loadStateToString(videoStatus.state))
                    }
                    is BufferingUpdate -> {}
                    else -> {
                        mainLessonVideoLog(this@LessonVideoWidget, videoStatus.toString())
                    }
                }
                // A RenderStart from the player only marks the flag, since the check further down
                // returns for it.
                if(videoStatus is RenderStart) {
                    hasCallRenderStart = true
                } else if (videoStatus is Complete) {
                    // A Complete with no start seen first gets a synthetic RenderStart before it,
                    // so listeners see a start before the end.
                    if(!hasCallRenderStart) {
                        hasCallRenderStart = true
                        dataSource?.let {
                            videoStatusChanged?.invoke(it.elementData, RenderStart())
                        }
                    }
                    (videoStatus.payload as? VideoCompletePayload)?.slideToComplete = slideToComplete
                    // If play() has already run, a new Complete carrying the player's payload is
                    // sent now; if not, the payload is stored and play() sends it.
                    if(hasCallPlay) {
                        pendingComplete = false
                        dataSource?.let {
                            videoStatusChanged?.invoke(it.elementData, Complete().apply {
                                payload = videoStatus.payload
                            })
                        }
                    } else {
                        pendingComplete = true
                        videoStatusPayload = videoStatus.payload
                    }
                    // Returns so the general forwarding below does not send the Complete a second
                    // time.
                    return
                } else if(videoStatus is Play) {
                    // A Play with no start seen first gets a synthetic RenderStart, and the Play
                    // itself is then forwarded below.
                    if(!hasCallRenderStart) {
                        hasCallRenderStart = true
                        dataSource?.let {
                            videoStatusChanged?.invoke(it.elementData, RenderStart())
                        }
                    }
                }
                // The flag was just set by this RenderStart, so a player RenderStart never reaches
                // videoStatusChanged.
                if(hasCallRenderStart && videoStatus is RenderStart) return
                dataSource?.let {
                    // Listener exceptions are caught and logged with a stack trace so they do not
                    // go back into the player callback.
                    try {
                        videoStatusChanged?.invoke(it.elementData, videoStatus)
                    } catch (e: Exception) {
                        mainLessonVideoLog(this@LessonVideoWidget, "video status listener failed: " + android.util.Log.getStackTraceString(e))
                    }
                }
            }
        })
    }

    /**
     * Wraps the lambda in an IVideoBugsReporter that adds the current element; reports are dropped
     * while no source is set.
     */
    override fun registerVideoBugsReporter(videoBugsReporter: (MainElementData, Long, List<BugItem>) -> Unit) {
        super.registerVideoBugsReporter(object: IVideoBugsReporter {
            override fun onBugsReport(time: Long, bugIds: List<BugItem>) {
                dataSource?.let {
                    videoBugsReporter(it.elementData, time, bugIds)
                }
            }
        })
    }

    /**
     * Breakpoints are reported only for sources that are not language transitions.
     */
    override fun registerBreakPointReporter(breakPointReporter: (MainElementData, Long) -> Unit) {
        super.registerBreakPointReporter(object : IVideoBreakPointReporter {
            override fun onBreakPointReport(time: Long) {
                dataSource?.let {
                    if(!it.isLanguageTransition) {
                        breakPointReporter(it.elementData, time)
                    }
                }
            }
        })
    }

    /**
     * Keeps an existing controller and builds one only when none exists.
     */
    override fun initProgressWidget() {
        if (progressController == null) {
            super.initProgressWidget()
        }
    }

    override fun produceProgressController(): IVideoProgressController? {
        // Returning null leaves language-transition videos with no progress bar.
        if (dataSource?.isLanguageTransition == true) return null
        return VideoProgressWidget(context).apply {
            registerOnProgressWidgetListener(object : IVideoProgressController.OnProgressWidgetListener {
                override fun onSeek(progress: Long) {
                    // When the last parallel component still has to be shown, a seek is held 500
                    // ms before the end: with a duration of 60000 and progress 59800 the target is
                    // 59500, while progress 30000 stays 30000.
                    val target = if(progress >= videoDuration - 500
                        && parallelComponentsController.isLastComponentNeedShow()) {
                        videoDuration - 500
                    } else {
                        progress
                    }
                    this@LessonVideoWidget.videoPlayer.seekTo(target)
                }

                // Clears pending component messages, fades the components, stores the video and
                // module times at drag start and reports the drag event.
                override fun onSlideStart() {
                    slidingProgressBar = true
                    componentsHandler.removeCallbacksAndMessages(null)
                    animateComponentsAlpha()
                    slideStartVideoTime = currentPlayPosition
                    slideStartModuleTime = getGlobalMainModuleStartTime()
                    report("drag_progress_bar_start", emptyMap())
                }

                // Inside the unlock area the time label is hidden and the bubble is placed by
                // touchDistance; outside it the label shows and the bubble hides.
                override fun onSliding(totalProgress: Int, touchDistance: Int, isSlideToUnlockArea: Boolean) {
                    if(isSlideToUnlockArea) {
                        this@LessonVideoWidget.videoTimeTV.gone()
                        this@LessonVideoWidget.unlockBubble.setVisible(true, touchDistance)
                    } else {
                        this@LessonVideoWidget.videoTimeTV.visible()
                        this@LessonVideoWidget.unlockBubble.setVisible(false)
                    }
                }

                // Restarts the delayed dismiss of the components, fades them back in and hides
                // both the bubble and the thumbnail.
                override fun onSlideEnd() {
                    delayComponentsDismiss()
                    animateComponentsAlpha(true)
                    this@LessonVideoWidget.unlockBubble.setVisible(false)
                    this@LessonVideoWidget.videoThumbnail.setVisible(false)
                }

                override fun onUpdateTimePosition(totalProgress: Int, touchDistance: Int) {
                    offsetTimeTV(totalProgress, touchDistance)
                }

                // Passes the current element, the target element found by keyId(slice) and the
                // progress to onSeekToElement, then stops this video; stop runs even before init.
                override fun onSeekToElement(slice: Node, element: MainElement, progress: Long) {
                    initLessonVideoDataSource?.let { initDataSource ->
                        this@LessonVideoWidget.onSeekToElement?.invoke(this@LessonVideoWidget.dataSource?.elementData!!, initDataSource.elementMap[element.keyId(slice)]!!, progress)
                    }
                    stop()
                }

                // Works out which element's snapshot to preview, or hides the preview when the
                // block has no slice.
                override fun onThumbnailVisibilityChanged(touchDistance: Int, thumbnailBlock: VideoProgressWidget.ThumbnailBlock, isVisible: Boolean) {
                    val initDataSource = initLessonVideoDataSource ?: return
                    val slice = thumbnailBlock.sliceTimeSegment?.node
                    if(slice == null) {
                        this@LessonVideoWidget.videoThumbnail.setVisible(false)
                        return
                    }
                    // An empty id means no element was chosen, and the thumbnail is then left as
                    // it is.
                    var sliceElementId = ""
                    if(thumbnailBlock.isSlicePackage) {
                        // 面对一个slice包含多个elements的情况，需要过滤language element，如果缩略图仍然是element，则显示第一个非language的element截图
                        for (element in getMainElements(slice)) {
                            // The id is cleared at the end of each pass that does not break, so if
                            // every element is a Language component the id stays empty; for
                            // [Language component, video] the second element's id is kept.
                            sliceElementId = element.keyId(slice)
                            val elementData = initDataSource.elementMap[sliceElementId]
                            // Breaks on any element that is not a component, or whose data is
                            // missing or is not a Language component.
                            if(element.type != ElementType.Component || elementData?.componentType != ComponentType.Language) {
                                break
                            }
                            sliceElementId = ""
                        }
                    } else {
                        val element = thumbnailBlock.elementSegment?.element
                        if(element != null) {
                            sliceElementId = element.keyId(slice)
                        } else {
                            sliceElementId = ""
                        }
                    }
                    if(sliceElementId.isBlank()) return
                    // A key with no entry in the element map changes nothing.
                    val elementData = initDataSource.elementMap[sliceElementId]
                    elementData?.let {
                        // The snapshot is a function and is called again on every visibility
                        // change.
                        val snapshotData = it.snapshot.invoke()
                        val url = snapshotData.url ?: ""
                        // A slice package is titled with its package node's name and a single
                        // element with its component title, using an empty string for null.
                        val title = if(thumbnailBlock.isSlicePackage) {
                            thumbnailBlock.sliceTimeSegment.slicePackageNode?.name ?: ""
                        } else {
                            it.componentData.title ?: ""
                        }
                        if(isVisible) {
                            // A single element whose snapshot result is Unknown stays hidden even
                            // when asked to show; slice packages show whatever their result is.
                            this@LessonVideoWidget.videoThumbnail.setVisible(
                                if (!thumbnailBlock.isSlicePackage && snapshotData.result == ComponentResult.Unknown) false else isVisible,
                                title,
                                url,
                                snapshotData.result,
                                touchDistance
                            )
                        } else {
                            this@LessonVideoWidget.videoThumbnail.setVisible(false)
                        }
                    }
                }
            })
        }
    }

    /**
     * When a Complete is being held, play() sends it instead of starting playback; pendingComplete
     * is not cleared here, so each later play() sends it again until setDataSource runs or a new
     * Complete after play clears it.
     */
    override fun play() {
        hasCallPlay = true
        if (pendingComplete) {
            dataSource?.let {
                videoStatusChanged?.invoke(it.elementData, Complete().apply {
                    payload = videoStatusPayload
                })
            }
        } else {
            super.play()
        }
    }

    /**
     * Language-transition videos always play at the default speed; other videos use the base
     * class's latest speed.
     */
    override fun setLatestVideoSpeed() {
        if(dataSource?.isLanguageTransition == true) {
            videoPlayer.setSpeed(VideoSpeedManager.defaultSpeed.speed)
        } else {
            super.setLatestVideoSpeed()
        }
    }

    override fun isMainAxisVideo(): Boolean = true

    /**
     * Reports a failed video-list fetch as an Error with code 0 for the current element.
     */
    override fun dispatchGetVideoListError() {
        dataSource?.let {
            videoStatusChanged?.invoke(it.elementData, Error(0, "get video list failed!", false, false))
        }
    }

    /**
     * Only one listener is kept; a new registration replaces the old one.
     */
    override fun registerVideoStatusChanged(videoStatusChanged: (MainElementData, IVideoStatus) -> Unit) {
        this.videoStatusChanged = videoStatusChanged
    }

    /**
     * Only one callback is kept; a new registration replaces the old one.
     */
    override fun registerSeekToElement(onSeekToElement: (MainElementData, MainElementData, Long) -> Unit) {
        this.onSeekToElement = onSeekToElement
    }

    /**
     * Auto-play is turned off, so playback waits for play(), and language transitions load with
     * VideoType.VideoWithNothing. The play and complete flags and the shared slideToComplete are
     * reset after the base load.
     */
    private fun setDataSource(source: LessonVideoDataSource, retryBlock: (() -> Unit)?) {
        setLessonDataSource(source)
        mainLessonVideoLog(this, "setDataSource")
        dataSource = source
        hasCallRenderStart = false
        setAutoPlay(false)
        setDataSource(source.videoId, if (source.isLanguageTransition) VideoType.VideoWithNothing else VideoType.VideoWithTitleAndBottomWidget, source.titleInfo, retryBlock)
        pendingComplete = false
        videoStatusPayload = Any()
        hasCallPlay = false
        slideToComplete = false
        // Positions are in milliseconds; at 12500 the map gets second 12, startTime() + 12500, and
        // an explanation time of 0 when the offset is null, otherwise 12500 + offset.
        setOpenMapBlock {
            val currentDuration = videoPlayer.getVideoPlayPosition()
            val startTimeOffset = source.elementData.startTimeInExplanation()
            GLessonContext.player?.openMap?.invoke(source.elementData.moduleId, source.elementData.sliceId, (currentDuration / 1000).toInt(),null,null, source.elementData.startTime() + currentDuration, currentDuration,  if(startTimeOffset == null)0 else currentDuration + startTimeOffset, source.elementData.lessonId)
        }
        // The provider reads GLessonContext.player each time it is called, not once now.
        setLessonPlayerProvider {
            GLessonContext.player
        }
    }

    /**
     * Only the lesson data source is cleared on detach; the dataSource field keeps its value.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        setLessonDataSource(null)
    }

    companion object {
        /**
         * Shared by every instance, copied into Complete payloads and reset by each setDataSource.
         */
        internal var slideToComplete = false
    }
}
