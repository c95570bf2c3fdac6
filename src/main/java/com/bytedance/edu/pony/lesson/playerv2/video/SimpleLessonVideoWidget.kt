package com.bytedance.edu.pony.lesson.playerv2.video

import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import com.bytedance.edu.pony.lesson.common.card.LessonEntryUtils
import com.bytedance.edu.pony.lesson.common.service.ILessonPlayer
import com.bytedance.edu.pony.lesson.common.utils.LessonVideoHelperViewModel
import com.bytedance.edu.pony.lesson.common.video.IVideoBreakPointReporter
import com.bytedance.edu.pony.lesson.common.video.IVideoBugsReporter
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget
import com.bytedance.edu.pony.lesson.common.video.VideoType
import com.bytedance.edu.pony.lesson.video.lightning.IVideoProgressController
import com.bytedance.edu.pony.lesson.video.lightning.LessonVideoViewModel
import com.bytedance.edu.pony.lesson.video.utils.LessonNetMonitor
import com.bytedance.edu.pony.lesson.video.utils.NetworkSpeedUtils
import com.bytedance.edu.pony.lesson.video.widgets.Speed
import com.bytedance.edu.pony.video.VideoPlayerStatusListener
import com.bytedance.edu.pony.video.VideoProgressListener
import com.bytedance.pony.guix.bubble.PonyTooltip
import com.google.gson.Gson
import java.util.ArrayList
import kotlin.Pair
import kotlin.jvm.internal.Ref
import kotlinx.android.extensions.LayoutContainer
import android.app.Activity
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.lifecycle.Observer
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.RpcTrackerData
import com.bytedance.edu.pony.lesson.common.service.FinishReason
import com.bytedance.edu.pony.lesson.common.service.isEnd
import com.bytedance.edu.pony.lesson.common.utils.getContainerStartTime
import com.bytedance.edu.pony.lesson.common.utils.getContainerStartTimeStr
import com.bytedance.edu.pony.lesson.common.utils.getContainerStartTimeWithoutVideoProgress
import com.bytedance.edu.pony.lesson.common.utils.getGlobalMainModuleStartTime
import com.bytedance.edu.pony.lesson.common.utils.needAddCurrentVideoPlayPos
import com.bytedance.edu.pony.lesson.common.utils.report
import com.bytedance.edu.pony.lesson.common.utils.isLongPressed
import com.bytedance.edu.pony.lesson.common.utils.videoProgressForLog
import com.bytedance.edu.pony.lesson.common.utils.videoStartPos
import com.bytedance.edu.pony.lesson.common.widgets.NoDataType
import com.bytedance.edu.pony.lesson.playerv2.R
import com.bytedance.edu.pony.lesson.video.lightning.OnVideoModelCallback
import com.bytedance.edu.pony.lesson.video.utils.VideoParallelComponentsController
import com.bytedance.edu.pony.lesson.video.utils.lessonVideoLog
import com.bytedance.edu.pony.lesson.video.utils.mainLessonVideoLog
import com.bytedance.edu.pony.lesson.video.widgets.ToastType
import com.bytedance.edu.pony.lesson.video.widgets.VideoSpeedManager
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.edu.pony.utils.system.vibrateOnce
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.edu.pony.video.videoPlayPosition
import com.bytedance.edu.pony.video.isPlaying
import com.bytedance.edu.pony.video.pause
import com.bytedance.edu.pony.video.play
import com.bytedance.edu.pony.video.setSpeed
import com.bytedance.pony.xspace.network.rpc.student.StudyUploadEventVideo
import com.ss.ttvideoengine.model.VideoModel
import kotlinx.android.synthetic.main.playerv2_layout_lesson_video_widget.*
import kotlinx.android.synthetic.main.playerv2_layout_lesson_video_explain_feedback.*
import kotlin.math.max
import kotlin.math.min
import android.graphics.Rect
import androidx.lifecycle.ViewModelProvider
import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.common.utils.*
import com.bytedance.edu.pony.utils.disableAll
import com.bytedance.edu.pony.utils.enableAll
import com.bytedance.edu.pony.utils.findActivity
import android.annotation.SuppressLint
import android.view.ViewStub
import com.bytedance.edu.pony.lesson.common.service.BackReason
import com.bytedance.edu.pony.lesson.common.utils.getContainerStartTimeStr
import com.bytedance.edu.pony.lesson.common.utils.getGlobalMainModuleStartTime
import com.bytedance.edu.pony.lesson.video.widgets.SpeedChangedListener
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.scaleTouchArea
import com.bytedance.edu.pony.utils.visible
import com.bytedance.pony.xspace.network.rpc.common.SatisfactionKind
import com.bytedance.pony.xspace.network.rpc.student.BugItem
import com.bytedance.pony.xspace.network.rpc.student.ExplainDifficultyInfo
import com.bytedance.pony.xspace.network.rpc.student.ExplainFeedbackInfo
import android.widget.TextView
import com.bytedance.edu.pony.lesson.common.ILessonTracker
import com.bytedance.edu.pony.lesson.common.beans.ScreenShotEvent
import com.bytedance.edu.pony.lesson.common.components.NoteCardsDataManager
import com.bytedance.edu.pony.lesson.video.widgets.CustomBrightnessAndVolumeWidget
import com.bytedance.edu.pony.lesson.video.widgets.LessonVideoToastWidget
import com.bytedance.edu.pony.video.SimpleVideoView
import com.bytedance.edu.pony.video.setAutoPlay
import com.ss.android.messagebus.Subscriber
import kotlin.collections.arrayListOf
import kotlin.collections.hashMapOf
import android.os.SystemClock
import android.util.TypedValue
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.bytedance.edu.pony.lesson.common.ILessonVM
import com.bytedance.edu.pony.lesson.common.widgets.LessonNoDataView
import com.bytedance.edu.pony.lesson.video.lightning.LessonVideoModelManager
import com.bytedance.edu.pony.lesson.video.widgets.UnlockBubbleWidget
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.setWidth
import com.bytedance.edu.pony.utils.setWidthAndHeight
import com.bytedance.pony.xspace.network.rpc.common.LessonUsageType
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import com.bytedance.edu.pony.lesson.common.utils.isDragging
import com.bytedance.edu.pony.lesson.video.widgets.SingleVideoProgressWidget
import com.bytedance.pony.xspace.network.rpc.common.MeshNode
import com.bytedance.pony.xspace.network.rpc.student.StudyUploadDrag
import com.bytedance.pony.xspace.network.rpc.student.VideoBehaviorDetail
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.edu.pony.lesson.video.utils.VideoCacheRatioCalculator
import com.bytedance.edu.pony.video.clearVideoProgressListener
import com.bytedance.edu.pony.video.clearVideoStateListener
import com.bytedance.edu.pony.video.registerVideoProgressListener
import com.bytedance.edu.pony.video.registerVideoStateListener
import com.bytedance.edu.pony.video.setTTVideoEngineResolution
import com.bytedance.edu.pony.video.unregisterVideoProgressListener
import com.bytedance.edu.pony.video.unregisterVideoStateListener
import com.bytedance.edu.pony.video.updateVideoLayout
import com.bytedance.edu.pony.video.config.SimpleVideoConfig
import com.bytedance.edu.pony.video.datasource.videomodel.VideoModelDataSource
import com.bytedance.edu.pony.video.renderview.VideoLayoutParams
import com.bytedance.edu.pony.video.utils.getHeight
import com.bytedance.edu.pony.video.utils.getWidth
import com.bytedance.pony.xspace.settings.isUseNativeRenderType
import com.bytedance.pony.xspace.settings.isVideoLogEnable
import com.ss.ttvideoengine.Resolution
import android.graphics.Bitmap
import com.bytedance.edu.pony.lesson.common.ParallelComponentData
import com.bytedance.edu.pony.lesson.common.utils.enterGuessCard
import com.bytedance.edu.pony.lesson.common.utils.videoProgressForStudyData
import com.bytedance.edu.pony.lesson.common.utils.videoStartPos
import com.bytedance.edu.pony.lesson.video.utils.formatSpeed
import com.bytedance.edu.pony.video.release
import com.bytedance.edu.pony.video.seekTo
import com.bytedance.edu.pony.video.stop
import com.bytedance.edu.pony.video.currentVideoFrame
import com.bytedance.edu.pony.video.videoDuration
import android.view.animation.AccelerateDecelerateInterpolator
import com.bytedance.edu.pony.lesson.common.utils.LessonSp
import com.bytedance.edu.pony.utils.animation.dsl.valueAnim
import com.bytedance.edu.pony.utils.system.SystemUtils
import com.bytedance.edu.pony.lesson.common.utils.volume.systemVolume
import com.bytedance.edu.pony.lesson.video.widgets.SystemControlType
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.pony.lesson.common.utils.videoProgressForStudyData
import com.bytedance.edu.pony.lesson.video.widgets.VideoSpeedSelectWidget
import com.bytedance.edu.pony.lesson.video.widgets.OnFeedbackListener

open class SimpleLessonVideoWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IVideoWidget, LayoutContainer {
    /**
     * Companion flags are shared by every instance in the process, so speed-session state persists
     * from one widget to the next unless something resets it.
     */
    companion object {
        const val PERSONAL_NOTE_TIPS = "personal_note_tips"


        /**
         * Set by reportSpeedEnd together with the per-instance flag so that speed_end goes out
         * once. setDataSource clears it for each new load.
         */
        internal var hasReportSpeedEndWhenPageFinish = false

        /**
         * Set by pause() when a guess card has been entered on a main or explain video. The next
         * play() then reports click_speed and records new speed-session start times.
         * onVideoModelChanged clears it.
         */
        internal var needReportClickSpeed = false

        /**
         * Start-of-drag snapshots written by onSlideStart, together with the module and video
         * times below. The container time includes the current play position only when
         * needAddCurrentVideoPlayPos holds.
         */
        internal var slideStartContainerTime = 0L

        internal var slideStartModuleTime = 0L

        internal var slideStartVideoTime = 0L

        /**
         * Picks "auto" or "manual" for the touch_type field of click_speed and speed_end. Every
         * assignment in this class sets it to true, at the points where a speed session restarts
         * automatically.
         */
        internal var isSpeedChangeAuto = true

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Assigned in the first init block and again in display(). View models, LiveData observers and
     * the brightness calls all use it.
     */
    internal lateinit var componentActivity: ComponentActivity

    /**
     * Set on the first vertical slide over the left half within a gesture; ACTION_UP then reports
     * adjust_bright. The two start fields below capture module time and video position at that
     * first move only.
     */
    private var brightnessChanged = false

    private var brightnessChangedStartModuleTime = 0L

    private var brightnessChangedStartTime = 0L

    private var componentsAnimator: ValueAnimator? = null

    /**
     * Elapsed-realtime stamp taken when setDataSource begins. showErrorView subtracts it from the
     * current elapsed time to get videoLoadTime, e.g. a start of 10,000 and a failure at 13,500
     * give 3,500 ms.
     */
    internal var currentVideoLoadTime = 0L

    /**
     * False until playVideoModel has handed a model to the player. While it is false, register and
     * unregister calls go to the two local queues; once it is true they go straight to
     * videoPlayer.
     */
    private var didVideoModelPlayed = false

    /**
     * True while a parallel component is showing. The 10-second progress listener then sends no
     * break points.
     */
    private var disableBreakPointReport = false

    internal var finishVideoBeforeTheEnd = false

    internal var hasFirstRenderStart = false

    internal var hasReportDecelerateStudyData = false

    internal var hasReportSpeedEndWhenVideoRelease = false

    internal var isActivityDestroyed = false

    private var isError = false

    internal var isForceDefaultSpeed = false

    /**
     * Direction of the current long-press seek, chosen by which half of the view the finger went
     * down on. ACTION_UP uses it for the report name and for the study-data segment.
     */
    private var isForward = false

    /**
     * True from the start of a long press until ACTION_UP. While it is true, taps do not toggle
     * the overlays and vertical slides do not change brightness or volume.
     */
    internal var isQuicklySeek = false

    internal var isQuicklySeekToComplete = false

    private var isReadVideo = false

    /**
     * Makes releaseVideoWidget run only once, although both detach and activity destroy call it.
     */
    private var isReleased = false

    internal var isReplaying = false

    private var isSlide = false

    internal var isSlideToComplete = false

    internal var isSlidingProgressBar = false

    private var isVerticalSlide = false

    internal var isVideoComplete = false

    private var isVideoPlayBeforeReport = false

    /**
     * Set when the screen is wider than 16:9 for a title-and-bottom video. offsetTimeTV then adds
     * progressSafeMargin to the time label offset.
     */
    private var isWidthHeightRatio169 = false

    internal var lessonVideoHelperViewModel: LessonVideoHelperViewModel? = null

    internal var lessonVideoViewModel: LessonVideoViewModel? = null

    /**
     * Pointer whose coordinates drive slides. It is set on ACTION_DOWN, handed over by
     * onSecondaryPointerUp and set to mInvalidPointer (-1) on up or cancel, after which moves are
     * ignored.
     */
    private var mActivePointerId = 0

    private var mDownX = 0f

    private var mDownY = 0f

    /**
     * Last move position. Volume and brightness change by the distance since this point, not since
     * the down point, so each move applies only its own increment.
     */
    private var mMoveX = 0f

    private var mMoveY = 0f

    private var networkUtils: NetworkSpeedUtils? = null

    private var noteTips: PonyTooltip? = null

    /**
     * Tracker start time taken at each manual pause; the matching play report sends the stay time
     * measured from it.
     */
    private var pauseStartTime = 0L

    /**
     * True while the note editor opened by screenShot is up; its completion callback clears it.
     */
    internal var pauseWindowFocusChangeListen = false

    /**
     * True while waiting for LessonVideoModelManager to deliver a model for currentPlayVid.
     * onGetVideoModel plays a model only when this is set and the id matches, and then clears it.
     */
    private var pendingPlayVideoModel = false

    internal var progressController: IVideoProgressController? = null

    private var quicklySeekStartContainerTime = 0L

    private var quicklySeekStartModuleTime = 0L

    private var quicklySeekStartVideoTime = 0L

    internal var reportDragProgressBarEnd = false

    internal var screenShotTipsShow = false

    private var startBrightness = 0f

    private var startVolume = 0f

    internal var switchVersionForStudyData = false

    private var titleInfo: IVideoWidget.TitleInfo? = null

    internal var uploadEnterVideoStudyData = false

    private var videoBreakPointReporter: IVideoBreakPointReporter? = null

    private var videoBugsReporter: IVideoBugsReporter? = null

    private var videoContainer: ViewGroup? = null

    internal var videoHorizontalPadding = 0

    internal var videoLoadTime = 0L

    private var volumeChanged = false

    private var volumeChangedStartModuleTime = 0L

    private var volumeChangedStartTime = 0L

    /**
     * Holds only the 4-second auto-dismiss task. Every removeCallbacksAndMessages(null) on it
     * cancels that pending hide.
     */
    internal val componentsHandler = Handler(Looper.getMainLooper())

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the view.
     * setDataSource posts the 1,200 ms loading screen on it.
     */
    internal val loadingHandler = Handler()

    // Hides the video components once they have been shown long enough
    private val componentsDismissRunnable: () -> Unit by lazy {
        { animVideoComponents() }
    }

    /**
     * Captured before the screenshot pause so that the note editor callback resumes playback only
     * if the video was playing.
     */
    internal var videoPlayedBeforeFocusChanged = false

    internal var currentPlayVid: String? = null

    internal var simpleVideoType: VideoType? = null

    /**
     * Lets the first handleComponentVisibility after a new model show the overlays even though
     * isComponentsVisible is false. It is consumed there and cleared when the overlays are hidden
     * explicitly.
     */
    private var isFirstPlay: Boolean = false

    /**
     * Flipped at the end of each fade animation; setVideoComponentsVisible and
     * toggleComponentsVisible also set it directly.
     */
    internal var isComponentsVisible = false

    private var isVideoControllerWidgetEnable = true //最小化交互开关标志位

    private var isDoubleClickEnable = false

    private var isQuicklySeekEnable = false

    /**
     * Fixed at 0, so the 16:9 progress margins and the time label offset add nothing.
     */
    private val progressSafeMargin = 0

    private var enableReportBreakPoint = false

    internal var enableUploadFinishVideoStudyData = false

    /**
     * Speed the last study-data segment was uploaded at. reportSelectSpeedStudyData compares the
     * new speed against it before onManualSelectSpeed replaces it, and the !! uses require it to
     * be non-null.
     */
    private var lastSpeedForUploadStudy: Speed? = VideoSpeedManager.currentSpeed

    /**
     * Callback registered when a model must be fetched. onGetVideoModel returns true only when it
     * consumed the model for the pending vid. onLoadFailed ignores stale ids, hands main-axis
     * failures to dispatchGetVideoListError and shows the network-missing error otherwise.
     */
    private val onVideoModelCallback = object : OnVideoModelCallback {
        override fun onGetVideoModel(videoId: String, videoModel: VideoModel): Boolean {
            lessonVideoLog("get video model, currentPlayVid: $currentPlayVid videoId: $videoId")
            return if (videoId == currentPlayVid && pendingPlayVideoModel) {
                mainLessonVideoLog(this@SimpleLessonVideoWidget, "consume videoModel: $videoId")
                playVideoModel(videoModel)
                pendingPlayVideoModel = false
                true
            } else {
                false
            }
        }

        override fun onLoadFailed(videoId: String) {
            if (videoId == currentPlayVid && pendingPlayVideoModel) {
                if (isMainAxisVideo) {
                    dispatchGetVideoListError()
                } else {
                    showErrorView(NoDataType.NET_MISSING)
                }
            }
        }

        // Resets the per-video flags and marks a model as pending for vid. When vid is new and the
        // activity is already gone, it returns before the forced-default-speed step; otherwise
        // that step reapplies the default speed to the label and the player.
        fun onVideoModelChanged(vid: String) {
            needReportClickSpeed = false
            pendingPlayVideoModel = true
            didVideoModelPlayed = false
            hasFirstRenderStart = false
            videoLoadTime = 0L
            currentVideoLoadTime = 0L
            isFirstPlay = true
            isVideoComplete = false
            hasReportDecelerateStudyData = false

            if (vid != currentPlayVid) {
                currentPlayVid = vid
                if (isActivityDestroyed) {
                    return
                }
            }

            if (isForceDefaultSpeed) {
                VideoSpeedManager.currentShowSpeed = VideoSpeedManager.defaultSpeed
                speedTV?.text = VideoSpeedManager.defaultSpeed.toSpeedText()
                videoPlayer?.setSpeed(VideoSpeedManager.defaultSpeed.speed)
            }
        }
    }

    /**
     * Cleared by hideVideoLoadingAnim, so any buffering task queued on it is dropped when loading
     * ends.
     */
    internal val bufferingHandler = Handler()

    /**
     * Built with this widget. The speed panel and the report dialog stop it; their dismissals and
     * taps resume it.
     */
    internal val videoEvaluateManager by lazy { VideoEvaluateManager(this) }

    internal val lessonNetMonitor by lazy { LessonNetMonitor() }

    private var openMapBlock: (() -> Unit)? = null

    private var getLessonPlayer: (() -> ILessonPlayer?)? = null

    /**
     * Created on the first call to start() or stop(). topRightContainer!! throws if the layout has
     * no such view, and the provider lambda asserts that the player supplied through
     * setLessonPlayerProvider is non-null at the moment it is called.
     */
    internal val lessonEntryUtils by lazy { LessonEntryUtils(this, topRightContainer!!, isMainAxisVideo, { getLessonPlayer?.invoke()!! }, { openMapBlock?.invoke() }) }

    private val gson = Gson()

    /**
     * Status listeners registered before any model has played; playVideoModel attaches them to the
     * player.
     */
    private val videoStatusListeners = ArrayList<VideoPlayerStatusListener>()

    /**
     * Progress listeners paired with their intervals in ms, queued the same way.
     * unregisterProgressListener removes the first pair that holds the listener.
     */
    private val videoProgressListeners = ArrayList<Pair<Long, VideoProgressListener>>()

    private val mInvalidPointer = -1

    /**
     * Platform touch slop in pixels; a move beyond it on either axis counts as a slide.
     */
    private val touchSlop by lazy { ViewConfiguration.get(context).scaledTouchSlop }

    /**
     * Runs the 800 ms long-press check and the repeating backward-seek loop. It is cleared on
     * down, up, cancel and release, and during vertical slides, and clearing it is what stops that
     * loop.
     */
    private val touchHandler = Handler()

    init {
        // The as cast throws ClassCastException when the context does not resolve to a
        // ComponentActivity.
        componentActivity = findActivity() as ComponentActivity
        videoContainer = findViewById(R.id.lesson_video_container)
    }

    /**
     * 屏幕方向发生变更
     */
    open fun onScreenDirectionChanged(isPortrait: Boolean) {

    }

    override val containerView: View?
        get() = this

    /**
     * Created on first use without locking, so it is not synchronized across threads. When a
     * parallel component appears, break points stop and one point 10 s before the current position
     * is sent, floored at 0: 25,000 ms sends 15,000 and 4,000 sends 0. A negative position or
     * disabled reporting sends nothing. Hiding the component re-enables break points, and both
     * cases then reach onParallelComponentVisible.
     */
    internal val parallelComponentsController by lazy(LazyThreadSafetyMode.NONE) {
        VideoParallelComponentsController(
            context,
            this,
            this
        ) { parallelComponentData, isShow ->
            if (isShow) {
                disableBreakPointReport = true
                videoPlayer.videoPlayPosition
                    .takeIf { it >= 0 && enableReportBreakPoint }?.let {
                        videoBreakPointReporter?.onBreakPointReport(max(it - 10 * 1000L, 0L))
                    }
            } else {
                disableBreakPointReport = false
            }
            onParallelComponentVisible(parallelComponentData, isShow)
        }.apply {
            // true forces the default speed. It first ends the user's speed session with
            // speed_end, unless the speed is already forced or already at default, and then
            // applies the default without a toast. false restores VideoSpeedManager.currentSpeed
            // and, if a different speed had been overridden, opens a new session with fresh start
            // times and an automatic click_speed. Both branches leave isForceDefaultSpeed equal to
            // the argument.
            onSwitchDefaultSpeed = { isSwitch ->
                if (isSwitch) {
                    if (!isForceDefaultSpeed && VideoSpeedManager.currentSpeed != VideoSpeedManager.defaultSpeed) {
                        report("speed_end", hashMapOf(
                                "start_time" to VideoSpeedManager.speedClickStartModuleTime.toString(),
                                "start_time_video" to VideoSpeedManager.speedClickStartTime.toString(),
                                "end_time" to getGlobalMainModuleStartTime().toString(),
                                "end_time_video" to videoProgressForLog.toString(),
                                "speed_type" to VideoSpeedManager.currentSpeed.speed.toString(),
                                "touch_type" to when (isSpeedChangeAuto) {
                                    true -> "auto"
                                    false -> "manual"
                                },
                                "start_time_container" to VideoSpeedManager.speedClickStartContainerTime.toString(),
                                "end_time_container" to getContainerStartTimeStr()
                            )
                        )
                    }
                    // The flag is set before onSpeedChanged, so the touch-up and long-press paths,
                    // which check isForceDefaultSpeed, leave the default speed in place.
                    isForceDefaultSpeed = true
                    onSpeedChanged(VideoSpeedManager.defaultSpeed, false)
                    videoToastWidget.dismiss()
                } else {
                    setLatestVideoSpeed()
                    if (isForceDefaultSpeed && VideoSpeedManager.currentSpeed != VideoSpeedManager.defaultSpeed) {
                        with(VideoSpeedManager) {
                            speedClickStartTime = getCurrentPlayPosition()
                            speedClickStartModuleTime = getGlobalMainModuleStartTime()
                            speedClickStartContainerTime = getContainerStartTime()
                        }
                        isSpeedChangeAuto = true
                        report("click_speed", hashMapOf(
                                "speed_type" to VideoSpeedManager.currentSpeed.speed.toString(),
                                "touch_type" to when (isSpeedChangeAuto) {
                                    true -> "auto"
                                    false -> "manual"
                                },
                                "start_time_container" to getContainerStartTimeStr()
                            )
                        )
                    }
                    isForceDefaultSpeed = false

                }
            }
        }
    }

    /**
     * Fires through hideSimpleVideoToastLiveData and force-dismisses both the toast and the
     * brightness/volume widget.
     */
    private val hideSimpleVideoToastObserver: Observer<Unit> by lazy {
        object : Observer<Unit> {
            override fun onChanged(t: Unit?) {
                videoToastWidget.forceDismiss()
                systemBrightnessVolumeWidget.forceDismiss()
            }
        }
    }

    /**
     * Runs when the host reports that it is finishing, and the order matters. The flag and the
     * hook come first. A break point at the current position is sent only when leaving before the
     * video ended and the reason is not an end reason. speed_end goes out for non-default speeds
     * on unfinished videos. releaseVideoWidget runs last because it removes this observer.
     */
    private val onActivityDestroyObserver: Observer<FinishReason> by lazy {
        object : Observer<FinishReason> {
            override fun onChanged(t: FinishReason) {
                isActivityDestroyed = true
                this@SimpleLessonVideoWidget.onActivityDestroyed(t)
                if (!isVideoComplete && !t.isEnd()) {
                    //如果不是播放完成而是主动离开，则上报一次断点
                    if (enableReportBreakPoint) {
                        videoBreakPointReporter?.onBreakPointReport(getCurrentPlayPosition())
                    }
                }

                if ((simpleVideoType == VideoType.VideoWithBottomWidget || isMainVideoOrExplainVideo()) && VideoSpeedManager.currentSpeed.speed != VideoSpeedManager.defaultSpeed.speed && !isVideoComplete) {
                    reportSpeedEnd()
                }
                releaseVideoWidget()
            }
        }
    }

    /**
     * Inflates the widget layout into this FrameLayout; the synthetic view properties and
     * findViewById lookups in the rest of the class depend on it.
     */
    init {
        LayoutInflater.from(context)
            .inflate(
                R.layout.playerv2_layout_lesson_video_widget,
                this
            )
    }

    /**
     * Posted 800 ms after a valid ACTION_DOWN. It acts only if the finger has not slid, the speed
     * is not forced to default, quick seek is enabled and the video is playing. On the left half
     * it starts repeated backward jumps; on the right half it plays at 3x. It then uploads an
     * accelerate segment from videoStartPos to now in whole seconds (12,000 and 47,500 ms give 12
     * and 47), with 300 and the current speed×100 (1.25 gives 125), and moves videoStartPos to
     * now.
     */
    private val checkLongPressedRunnable: () -> Unit = {
        if (isTouchValid() && !isSlide && !isForceDefaultSpeed && isQuicklySeekEnable && videoPlayer.isPlaying && isQuickGestureEnable()
        ) {
            if (mDownX < width / 2) {
                isForward = false
                videoToastWidget.show(ToastType.QuicklyBackward)
                systemBrightnessVolumeWidget.forceDismiss()
                dismissSystemVolumeWidget()
                quicklyBackward3X()
            } else {
                isForward = true
                videoToastWidget.show(ToastType.QuicklyForward)
                systemBrightnessVolumeWidget.forceDismiss()
                dismissSystemVolumeWidget()
                videoPlayer.setSpeed(3F)
            }
            vibrateOnce()
            isQuicklySeek = true
            isLongPressed = true
            quicklySeekStartVideoTime = getCurrentPlayPosition()
            quicklySeekStartModuleTime = getGlobalMainModuleStartTime()
            quicklySeekStartContainerTime = getContainerStartTime()
            val speed = (VideoSpeedManager.currentSpeed.speed * 100).toInt()
            uploadStudyData(
                arrayListOf(
                    RpcTrackerData(
                        "accelerate",
                        StudyUploadEventVideo(
                            min(
                                videoStartPos,
                                getCurrentPlayPosition()
                            ) / 1000,
                            max(
                                videoStartPos,
                                getCurrentPlayPosition()
                            ) / 1000,
                            300,
                            speed
                        )
                    )
                )
            )
            videoStartPos = getCurrentPlayPosition()
        }
    }

    /**
     * onTouchEvent feeds this detector first; a true return from either callback ends touch
     * handling for that event.
     */
    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

        override fun onDoubleTap(e: MotionEvent): Boolean {
            // Returning false leaves the event to the rest of onTouchEvent.
            if (!isDoubleClickEnable) return false
            if (isQuickGestureEnable()) {
                // Toggles based on the current playing state. Each branch reports the click,
                // uploads a zero-length study event and calls onManualPlayOrPause. The pause
                // branch records pauseStartTime so that the next play can report stay_time.
                if (videoPlayer.isPlaying) {
                    // 双击时暂停
                    report("click_button",
                        hashMapOf(
                            "button_type" to "double_click_pause",
                            "stay_time" to "0",
                            "start_time_container" to getContainerStartTimeStr()
                        )
                    )
                    videoPlayer.pause()
                    pauseStartTime = GLessonContext.tracker.getStartTime()
                    // 添加暂停打点
                    uploadStudyDataWithEventName("pause")
                    onManualPlayOrPause(false)
                } else {
                    // 双击时播放
                    videoPlayer.play()
                    report("click_button",
                        hashMapOf(
                            "button_type" to "double_click_play",
                            "stay_time" to GLessonContext.tracker.getStayTime(
                                pauseStartTime
                            ).toString(),
                            "start_time_container" to getContainerStartTimeStr()
                        )
                    )
                    // 添加播放打点
                    uploadStudyDataWithEventName("play")
                    onManualPlayOrPause(true)
                }
                // Closes the report and speed panels and resumes the evaluate manager in both
                // cases.
                reportLayout?.dismiss()
                changeSpeedLayout.dismiss()
                videoEvaluateManager.resume()
                return true
            } else {
                return false
            }
        }

        // Always consumes the tap. It toggles the overlays unless a report or speed panel is open,
        // the type is VideoWithNothing or a long-press seek is active. It reports
        // arouse_progress_bar only when the overlays are about to appear, adding the play position
        // to the container time only when needAddCurrentVideoPlayPos holds.
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            if (videoToastWidget.toastType == ToastType.QuicklyForward || videoToastWidget.toastType == ToastType.QuicklyBackward) {
                videoToastWidget.dismiss()
            }
            if ((reportLayout?.isLayoutVisible != true) && changeSpeedLayout.isVisible.not() && simpleVideoType != VideoType.VideoWithNothing && !isQuicklySeek) {
                if (!isComponentsVisible) {
                    // 保证显示了进度条才记打点
                    report("click_button",
                        hashMapOf(
                            "start_time_container" to (getContainerStartTimeWithoutVideoProgress() + if (needAddCurrentVideoPlayPos) {
                                getCurrentPlayPosition()
                            } else {
                                0L
                            }).toString(),
                            "button_type" to "arouse_progress_bar"
                        )
                    )
                }
                animVideoComponents()
                delayComponentsDismiss()
            }
            reportLayout?.dismiss()
            changeSpeedLayout.dismiss()
            videoEvaluateManager.resume()
            return true
        }
    })

    /**
     * Forwarded to onForeground and onBackground; the foreground call made at app launch is
     * ignored. display() registers it and releaseVideoWidget removes it.
     */
    private val appStatusChangeListener = object : AppUtilsCenter.OnAppStatusChangedListener {
        override fun onForeground(activity: Activity, isAppLaunch: Boolean) {
            if (isAppLaunch) {
                return
            }
            this@SimpleLessonVideoWidget.onForeground()
        }

        override fun onBackground() {
            this@SimpleLessonVideoWidget.onBackground()
        }
    }

    /**
     * False here. Subclasses that return true get main-axis behaviour in error handling, break
     * points, speed reports and slide toasts.
     */
    override val isMainAxisVideo: Boolean
        get() = false

    /**
     * When PatchProxy reports the call as supported, neither super.onDetachedFromWindow nor the
     * release runs. Otherwise the widget releases its player and listeners as soon as it leaves
     * the window.
     */
    public override fun onDetachedFromWindow() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6990).isSupported) {
            return
        }
        super.onDetachedFromWindow()

        releaseVideoWidget()

    }

    fun getVideoHorizontalPadding(): Int {
        return videoHorizontalPadding
    }

    /**
     * Called once from display(). It binds every button, the speed panel, the report dialog, the
     * error back button, the unlock bubble and the camera button.
     */
    @SuppressLint("UseRequireInsteadOfGet", "SetTextI18n")
    private fun initViewClicks() {
        // Consumes clicks on the control bars
        bottomControllerContainer.onClick { }
        topTitleWidget.onClick { }
        backIV.onClick {
            // The back reason is Video for main-axis or non-read videos and Component for read
            // videos.
            GLessonContext.player?.back(if (isMainAxisVideo || !isReadVideo) BackReason.Video else BackReason.Component)
        }
        backIV.scaleTouchArea(20)
        forwardIV.onClick {
            if (forwardIV.visibility == View.VISIBLE) {
                // Study data is computed from the position before the jump; quicklySeek then moves
                // 10,000 ms and the auto-hide timer restarts.
                onQuicklySeekButtonClicked(getCurrentPlayPosition(), true)
                report("click_button", hashMapOf("button_type" to "fast_ten_seconds", "start_time_container" to getContainerStartTimeStr()))
                quicklySeek(false)
                delayComponentsDismiss()
            }
        }
        forwardIV.scaleTouchArea(20)
        backwardIV.onClick {
            if (backwardIV.visibility == View.VISIBLE) {
                onQuicklySeekButtonClicked(getCurrentPlayPosition(), false)
                report("click_button", hashMapOf("button_type" to "slow_ten_seconds", "start_time_container" to getContainerStartTimeStr()))
                quicklySeek(true)
                delayComponentsDismiss()
            }
        }
        backwardIV.scaleTouchArea(20)
        playIV.isSelected = true
        // isSelected stands for the playing state, so a selected button pauses on tap. It starts
        // selected, and this handler does not change it.
        playIV.onClick {
            if (playIV.isSelected) {
                videoPlayer.pause()
                report("click_button", hashMapOf("button_type" to "click_video_pause", "stay_time" to "0", "start_time_container" to getContainerStartTimeStr()))
                pauseStartTime = GLessonContext.tracker.getStartTime()
                uploadStudyDataWithEventName("pause")
                onManualPlayOrPause(false)
            } else {
                videoPlayer.play()
                report("click_button", hashMapOf("button_type" to "click_video_play", "stay_time" to GLessonContext.tracker.getStayTime(pauseStartTime).toString(), "start_time_container" to getContainerStartTimeStr()))
                uploadStudyDataWithEventName("play")
                onManualPlayOrPause(true)
            }
            delayComponentsDismiss()
        }
        playIV.scaleTouchArea(20)
        // Opening the speed panel hides the overlays through componentsDismissRunnable, which
        // reverses the fade when they are visible. It also stops the evaluate manager until
        // onDismiss resumes it.
        speedTV.onClick {
            report("click_button",
                    hashMapOf("button_type" to "speed_adjust",
                            "page_name" to "player",
                            "start_time_container" to getContainerStartTimeStr()
                    ))
            changeSpeedLayout.videoWidget = this
            changeSpeedLayout.show()
            componentsDismissRunnable.invoke()
            videoEvaluateManager.stop()
        }
        speedTV.scaleTouchArea(20)
        // A manual pick applies the speed and toasts it; onManualSelectSpeed then uploads the
        // segment played at the old speed.
        changeSpeedLayout.setSpeedChangedListener(object : SpeedChangedListener {
            override fun onSpeedChanged(newSpeed: Speed) {
                applySpeed(newSpeed)
                onManualSelectSpeed(newSpeed)
            }
        })
        changeSpeedLayout.onDismiss = {
            // 倍速面板关闭之后继续执行打分任务
            videoEvaluateManager.resume()
        }

        reportTV.scaleTouchArea(20)
        // Making the ViewStub visible inflates it on the first tap; later lookups return null,
        // hence the safe call. The playing state is captured before pause() so that the dialog's
        // close callback resumes only a video that was playing.
        reportTV.onClick {
            findViewById<ViewStub>(R.id.reportVS)?.visible()
            reportLayout?.show(getCurrentPlayPosition(),getGlobalMainModuleStartTime().toString()) {
                if (isVideoPlayBeforeReport) {
                    play()
                }
                videoEvaluateManager.resume()
            }
            reportLayout?.setReportListener(object : OnFeedbackListener {
                override fun onFeedbackClick(explainFeedback: ExplainFeedbackInfo, difficultyInfo: ExplainDifficultyInfo) {
                    GLessonContext.mainElementData?.let {
                        // The feedback position is in whole seconds, e.g. 83,900 ms gives 83.
                        // material_id carries the lesson material only for main-axis videos and 0
                        // otherwise. Nothing is sent when GLessonContext.mainElementData is null.
                        val videoPlayPosition = (getCurrentPlayPosition() / 1000).toInt()
                            lessonVideoViewModel?.reportSatisfaction(
                                satisfactionKind = explainFeedback.satisfactionKind ?: SatisfactionKind.Unknown,
                                cid = it.lessonId,
                                sliceId = it.sliceId,
                                satisfactionData = gson.toJson(
                                    OnFeedbackListener.SaveExplainDifficulty(
                                        container_id = it.explanationId ?: 0L,
                                        slice_id = it.sliceId,
                                        material_id = if (isMainAxisVideo) it.videoData.lessonMaterialId else 0L,
                                        duration_feedback_time = videoPlayPosition,
                                        version_id = it.containerEntryId ?: 0L,
                                        difficulty_feedback_type = difficultyInfo.difficultyType
                                    )
                                ),
                                locationTime = videoPlayPosition,
                                satisfied = it.isInRouteFinish()
                            )
                    }
                }

                override fun onSubmit(reportItems: List<BugItem>) {
                    // Bug reports carry the raw play position in milliseconds.
                    videoBugsReporter?.onBugsReport(videoPlayer.videoPlayPosition, reportItems)
                }
            })
            componentsDismissRunnable.invoke()
            isVideoPlayBeforeReport = videoPlayer.isPlaying
            pause()
            videoEvaluateManager.stop()
        }

        lessonVideoViewModel?.reportSatisfactionLiveData?.observe(componentActivity, Observer<Result<Unit>> { })

        errorBackIV.scaleTouchArea(20)
        // Reports a quit loading_result, with "start" once the first frame has rendered and
        // "learning" before that, and a black-screen click, then leaves with the VideoError
        // reason.
        errorBackIV.onClick {
            report("loading_result", hashMapOf(
                    "position" to if (hasFirstRenderStart) "start" else "learning",
                    "start_time" to getGlobalMainModuleStartTime().toString(),
                    "stop_loading_type" to "quit",
                    "start_time_container" to getContainerStartTimeStr())
            )
            // onEvent abnormal_black_screen
            GLessonContext.tracker.onEvent("click_button",
                    hashMapOf(
                    "type" to "abnormal_black_screen",
                    "abnormal_reason" to "network",
                    "button_type" to "back"
            ))
            GLessonContext.player?.back(BackReason.VideoError)
        }

        // Hides the time label through alpha rather than visibility while the unlock bubble shows,
        // so the label keeps its place in the layout.
        unlockBubble.visibilityChangeListener = { visible ->
            videoTimeTV.alpha = if (visible) 0F else 1F
        }

        btnCamera.onClick {
            screenShot(false)
        }
    }

    /**
     * Milliseconds from the player; callers floor to seconds where study data needs it.
     */
    override fun getCurrentPlayPosition(): Long {
        return videoPlayer.videoPlayPosition
    }

    fun videoCompleted(): Boolean {
        return isVideoComplete
    }

    override fun setOpenMapBlock(openMapBlock: () -> Unit) {
        this.openMapBlock = openMapBlock
    }

    override fun setLessonPlayerProvider(provider: () -> ILessonPlayer?) {
        this.getLessonPlayer = provider
    }

    override fun setIsReadVideo(isReadVideo: Boolean) {
        this.isReadVideo = isReadVideo
    }

    override fun enableReportBreakPoint(enable: Boolean) {
        this.enableReportBreakPoint = enable
    }

    override fun setVideoComponentsEnable(isEnable: Boolean) {
        if (isEnable) {
            enableAll()
        } else {
            disableAll()
        }
    }

    /**
     * Must run before setDataSource and the playback calls. It attaches this view full-size to the
     * container, resolves the activity and both activity-scoped view models, binds the observers
     * to the activity lifecycle, wires the clicks and registers the app status listener that
     * releaseVideoWidget later removes.
     */
    override fun display(container: ViewGroup) {
        this.videoContainer = container
        container.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        componentActivity = this.findActivity() as ComponentActivity
        lessonVideoHelperViewModel = ViewModelProvider(componentActivity)
            .get(LessonVideoHelperViewModel::class.java).apply {
                hideSimpleVideoToastLiveData.observe(componentActivity, hideSimpleVideoToastObserver)
                onActivityDestroyLiveData.observe(componentActivity, onActivityDestroyObserver)
            }
        lessonVideoViewModel = ViewModelProvider(componentActivity).get(LessonVideoViewModel::class.java)
        setBackgroundColor(resources.getColor(android.R.color.black))
        initViewClicks()
        AppUtilsCenter.registerAppStatusListener(appStatusChangeListener)
    }

    /**
     * Sends speed_end at most once per pair of flags: the instance flag is never cleared here, and
     * setDataSource clears the shared one. Nothing is sent at default speed. After a guess card
     * both times use the current module time. Otherwise the end time is the base module time plus
     * the play position for main-axis videos only, e.g. a base of 50,000 and a position of 12,000
     * give 62,000.
     */
    private fun reportSpeedEnd() {
        if (hasReportSpeedEndWhenVideoRelease || hasReportSpeedEndWhenPageFinish == true) {
            return
        }
        hasReportSpeedEndWhenVideoRelease = true
        hasReportSpeedEndWhenPageFinish = true
        if (VideoSpeedManager.currentSpeed.speed != VideoSpeedManager.defaultSpeed.speed) {
            report("speed_end", hashMapOf<String, String>().apply {
                put("start_time",if (enterGuessCard) getGlobalMainModuleStartTime().toString() else VideoSpeedManager.speedClickStartModuleTime.toString() )
                put("start_time_video", VideoSpeedManager.speedClickStartTime.toString())
                put("end_time",if (enterGuessCard) getGlobalMainModuleStartTime().toString() else (getBaseMainModuleStartTime() + ( if (isMainAxisVideo) getCurrentPlayPosition() else 0L )).toString() )
                put("end_time_video", videoProgressForLog.toString())
                put("speed_type", VideoSpeedManager.currentSpeed.speed.toString())
                put("touch_type", if (isSpeedChangeAuto) "auto" else "manual")
                put("start_time_container", VideoSpeedManager.speedClickStartContainerTime.toString())
                put("end_time_container", getContainerStartTimeStr())
            })
        }
    }

    open fun getElementMap(): Map<String, MainElementData> {
        return emptyMap()
    }

    /**
     * Empty string until a video id has been set.
     */
    override val videoId: String
        get() = currentPlayVid ?: ""

    /**
     * Fills the Rect with the render view's visible area in screen coordinates; the Rect stays
     * empty when no controller or render view exists.
     */
    override val videoDisplayRect: Rect get() {
        return Rect().also {
            videoPlayer.obtainVideoController()?.getRenderView()?.getGlobalVisibleRect(it)
        }
    }

    override val topRightContainer: ViewGroup?
        get() = findViewById(R.id.topRightContainer)

    /**
     * When the container is attached to a window, removing this view triggers onDetachedFromWindow
     * and so releases the widget.
     */
    override fun detach() {
        videoContainer?.removeView(this)
    }

    /**
     * Uploads the segment watched at the previous speed and starts a new one. E.g. with a last
     * speed of 1.0 (preSpeed 100) and videoStartPos 10,000, switching to 1.5 at 40,000 ms sends an
     * accelerate event for 10 to 40 s at 150. videoStartPos then becomes 40,000 and 1.5 becomes
     * the last speed.
     */
    open fun onManualSelectSpeed(newSpeed: Speed) {
        val progress = getCurrentPlayPosition()
        reportSelectSpeedStudyData(newSpeed, progress, (lastSpeedForUploadStudy!!.speed * 100).toInt())
        videoStartPos = progress
        lastSpeedForUploadStudy = newSpeed
    }

    // Plays at the chosen speed, shows it on the speed button and toasts the change.
    private fun applySpeed(newSpeed: Speed) {
        videoPlayer.setSpeed(newSpeed.speed)
        speedTV.text = newSpeed.toSpeedText()
        videoToastWidget.show(ToastType.SpeedChange)
    }

    /**
     * Must run before lastSpeedForUploadStudy is updated, since the event name comes from
     * comparing against it; an equal speed counts as decelerate. Positions are floored to whole
     * seconds.
     */
    internal fun reportSelectSpeedStudyData(
        newSpeed: Speed,
        progress: Long,
        preSpeed: Int
    ) {
        uploadStudyData(
            arrayListOf(
                RpcTrackerData(
                    eventName = if (newSpeed.speed > lastSpeedForUploadStudy!!.speed) "accelerate" else "decelerate",
                    videoExtra = StudyUploadEventVideo(
                        startPos = videoStartPos / 1000,
                        endPos = progress / 1000,
                        speed = (newSpeed.speed * 100).toInt(),
                        preSpeed = preSpeed
                    )
                )
            )
        )
    }

    /**
     * Marks the speed as changed, so setLatestVideoSpeed keeps updating the label from then on.
     * The forced-default switch calls it with showToast false, which sets the player and the label
     * without a toast.
     */
    private fun onSpeedChanged(newSpeed: Speed, showToast: Boolean = true) {
        VideoSpeedManager.hasChangedSpeed = true
        VideoSpeedManager.currentShowSpeed = newSpeed
        findViewById<SimpleVideoView>(R.id.videoPlayer)
            .setSpeed(newSpeed.speed)
        findViewById<TextView>(R.id.speedTV).text = newSpeed.toSpeedText()
        if (showToast) {
            findViewById<LessonVideoToastWidget>(R.id.videoToastWidget)
                .show(ToastType.SpeedChange)
            findViewById<CustomBrightnessAndVolumeWidget>(R.id.systemBrightnessVolumeWidget)
                .forceDismiss()
            dismissSystemVolumeWidget()
        }
    }

    /**
     * Does nothing when personal notes are off or the player has no frame. Otherwise it notes
     * whether the video was playing, pauses, grabs the frame and passes the last top-right child
     * tagged "note" as the note button. When the editor completes, playback resumes only if it had
     * been playing, and the stay time is reported.
     */
    private fun screenShot(fromSystem: Boolean = true) {
        if (!NoteCardsDataManager.personalNoteShouldShow) return
        if (videoPlayer.currentVideoFrame == null) return
        pauseWindowFocusChangeListen = true
        videoPlayedBeforeFocusChanged = isPlaying()
        report("click_button", hashMapOf(
            "button_type" to "take_note_pause",
            "stay_time" to "0",
            "start_time_container" to getContainerStartTimeStr()
        ))
        pauseStartTime = GLessonContext.tracker.getStartTime()
        pause()
        val bitmap = getCurrentVideoFrame()
        val rightContainer = topRightContainer!!
        val views = ArrayList<View>()
        for (i in 0 until rightContainer.childCount) {
            views.add(rightContainer.getChildAt(i))
        }
        // the last top-right child tagged "note", if any
        var handler: View? = null
        views
            .lastOrNull {
                it.getTag() == "note"
            }
            ?.let {
                handler = it
            }
        GLessonContext.player?.editNote(reportTimeAdjust = false, screenShotBitmap = bitmap, noteButton = handler, isSystemScreenShot = fromSystem) {
            if (videoPlayedBeforeFocusChanged) {
                play()
            }
            pauseWindowFocusChangeListen = false
            report("click_button", hashMapOf(
                "button_type" to "take_note_play",
                "stay_time" to GLessonContext.tracker.getStayTime(pauseStartTime).toString(),
                "start_time_container" to getContainerStartTimeStr()
            ))
        }
    }

    /**
     * Message-bus subscriber; a system screenshot takes the same path with fromSystem true.
     */
    @Subscriber
    fun onScreenShot(event: ScreenShotEvent) {
        screenShot()
    }

    override val tracker: ILessonTracker
        get() = GLessonContext.tracker

    override fun registerVideoBugsReporter(videoBugsReporter: IVideoBugsReporter) {
        this.videoBugsReporter = videoBugsReporter
    }

    override fun registerBreakPointReporter(breakPointReporter: IVideoBreakPointReporter) {
        this.videoBreakPointReporter = breakPointReporter
    }

    override fun setAutoPlay(isAutoPlay: Boolean) {
        findViewById<SimpleVideoView>(R.id.videoPlayer)
            .setAutoPlay(isAutoPlay)
    }

    /**
     * Without a retry block the call counts as a fresh load, so queued listeners and parallel
     * components from the previous video are dropped.
     */
    override fun setDataSource(videoId: String, videoType: VideoType, titleInfo: IVideoWidget.TitleInfo) {
        setDataSource(videoId, videoType, titleInfo, null)
    }

    var vid: String? = null

    open var positionParams: String? = null

    /**
     * Applies overlay visibility for the current type. For the two overlay types, the first call
     * after a new model, or any call while the overlays are visible, shows them (the seek buttons
     * and title only for title-and-bottom); otherwise it hides them. Bottom-only videos also hide
     * the error back button, unlock bubble and report button, VideoWithNothing hides everything,
     * and any toast is dismissed at the end.
     */
    private fun handleComponentVisibility() {
        when (simpleVideoType) {
            VideoType.VideoWithTitleAndBottomWidget -> {
                if (isFirstPlay || isComponentsVisible) {
                    isFirstPlay = false
                    backwardIV.visible()
                    forwardIV.visible()
                    topTitleWidget.visible()
                    if (isVideoControllerWidgetEnable) {
                        bottomControllerWidget.visible()
                        videoTimeTV.bringToFront()
                        videoTimeTV.visible()
                    }
                } else {
                    if (!isComponentsVisible) {
                        goneTopWidget()
                        goneBottomControllerWidget()
                        videoTimeTV.gone()
                        btnCamera.gone()
                    }
                }
            }

            VideoType.VideoWithBottomWidget -> {
                if (isFirstPlay || isComponentsVisible) {
                    isFirstPlay = false
                    backwardIV.gone()
                    forwardIV.gone()
                    topTitleWidget.gone()
                    if (isVideoControllerWidgetEnable) {
                        bottomControllerWidget.visible()
                        videoTimeTV.bringToFront()
                        videoTimeTV.visible()
                    }
                } else {
                    if (!isComponentsVisible) {
                        topTitleWidget.gone()
                        goneBottomControllerWidget()
                        btnCamera.gone()
                        videoTimeTV.gone()
                    }
                }
                errorBackIV.gone()
                unlockBubble.gone()
                reportTV.gone()

            }

            VideoType.VideoWithNothing -> {
                topTitleWidget.gone()
                bottomControllerWidget.gone()
                btnCamera.gone()
                videoTimeTV.gone()
                errorBackIV.gone()
                unlockBubble.gone()
            }

            else -> {}
        }
        videoToastWidget.dismiss()
    }

    /**
     * Only the two overlay types toggle. The flag flips first, then the 4 s timer restarts and the
     * views follow the new flag.
     */
    open fun toggleComponentsVisible() {
        when (simpleVideoType) {
            VideoType.VideoWithTitleAndBottomWidget, VideoType.VideoWithBottomWidget -> {
                isComponentsVisible = !isComponentsVisible
                delayComponentsDismiss()
                handleComponentVisibility()
            }
            else -> {}
        }
    }

    private fun doAfterFirstRenderStart() {
        if (isError) {
            errorView.visible()
            errorView.showLoading(context.getString(R.string.video_play_fail), true)
        }
    }


    /**
     * Loads videoId. It resets the per-load flags, adjusts margins for wide screens and for the
     * compact bottom-only layout, rebuilds the progress bar, then plays a cached model or fetches
     * one. A non-null retryBlock marks a retry: queued listeners and parallel components survive,
     * and the block runs after the UI has been set up.
     */
    open fun setDataSource(
        videoId: String,
        videoType: VideoType,
        titleInfo: IVideoWidget.TitleInfo,
        retryBlock: (() -> Unit)?
    ) {
        didVideoModelPlayed = false
        hasFirstRenderStart = false
        isError = false
        isQuicklySeekToComplete = false
        currentVideoLoadTime = SystemClock.elapsedRealtime()
        currentPlayVid = videoId
        this.simpleVideoType = videoType
        this.titleInfo = titleInfo
        hasReportSpeedEndWhenPageFinish = false
        isReplaying = false
        isSlideToComplete = false
        uploadEnterVideoStudyData = true //设置为true 需要上报
        // 处理16/9 大屏情况
        if (UiUtil.getScreenWidth(context) * 1f / UiUtil.getScreenHeight(context) > 16f / 9 && simpleVideoType == VideoType.VideoWithTitleAndBottomWidget) {
            // E.g. a 2340×1080 screen gives about 2.17, above 16/9 ≈ 1.78, so the title and
            // controller bars get 50 dp side margins. A 1280×800 screen gives 1.6 and keeps the
            // default layout.
            isWidthHeightRatio169 = true
            val horizontalMargin = UiUtil.dp2px(50f)
            findViewById<LinearLayout>(R.id.topTitleContainer).margin(
                horizontalMargin, null, horizontalMargin, null
            )
            findViewById<LinearLayout>(R.id.bottomControllerContainer).margin(
                horizontalMargin, null, horizontalMargin, null
            )
            findViewById<FrameLayout>(R.id.progressContainer).margin(
                progressSafeMargin, null, progressSafeMargin, null
            )
        }

        // Bottom-only videos use a compact bar: a 22 dp play icon, 14 dp speed text, a 130 dp
        // speed panel whose third margin is minus its width, and a raised time label, progress bar
        // and controller.
        if (simpleVideoType == VideoType.VideoWithBottomWidget) {
            findViewById<TextView>(R.id.videoTimeTV).margin(
                null, null, null, UiUtil.dp2px(72f)
            )
            findViewById<FrameLayout>(R.id.progressContainer).margin(
                null, null, null, UiUtil.dp2px(34f)
            )
            findViewById<LinearLayout>(R.id.bottomControllerContainer).margin(
                null, null, null, UiUtil.dp2px(12f)
            )

            val w = UiUtil.dp2px(22f)
            findViewById<AppCompatImageView>(R.id.playIV).setWidthAndHeight(w, w)
            findViewById<TextView>(R.id.speedTV).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)

            findViewById<VideoSpeedSelectWidget>(R.id.changeSpeedLayout)
                .let { view ->
                    val itemWidth = UiUtil.dp2px(130f)
                    view.setWidth(itemWidth)
                    view.margin(null, null, -itemWidth)
                }
            findViewById<LessonVideoToastWidget>(R.id.videoToastWidget).margin(
                null, UiUtil.dp2px(15f), null, null
            )
        }
        // The progress controller is recreated for the current type, so its state starts fresh on
        // every load and every retry.
        initProgressWidget()
        currentPlayVid = videoId
        pendingPlayVideoModel = false
        if (retryBlock == null) {
            videoProgressListeners.clear()
            videoStatusListeners.clear()
        }
        val videoModel = LessonVideoModelManager
            .getVideoModel(currentPlayVid!!)
        // With no cached model, the model is marked pending and requested, the loading page
        // appears after 1,200 ms, and the callback is registered to play the model when the
        // matching id arrives.
        if (videoModel == null) {
            pendingPlayVideoModel = true
            mainLessonVideoLog(this, "fetchVideoModel")
            LessonVideoModelManager.fetchVideoModel(currentPlayVid!!)
            loadingHandler.postDelayed({
                errorView.visible()
                errorBackIV.visible()
                errorView.showLoading(null, false, true)
            }, 1200)
            LessonVideoModelManager.registerVideoModelCallback(onVideoModelCallback)
        } else {
            mainLessonVideoLog(this, "playVideoModel")
            playVideoModel(videoModel)
        }

        handleComponentVisibility()
        if (simpleVideoType == VideoType.VideoWithTitleAndBottomWidget) {
            initTitle(titleInfo)
        }

        // Non-main videos show the loading page at once instead of after the delay.
        if (!isMainAxisVideo) {
            // 支线视频直接显示加载界面
            lessonVideoLog("setDataSource")
            errorView.visible()
            errorBackIV.visible()
            errorView.showLoading(null, false)
        }

        // The top-right entry container is hidden for VideoWithNothing, for bottom-only videos and
        // when GLessonContext.isPreExp() holds. Otherwise lessonEntryUtils starts, which creates
        // it on first use.
        if (simpleVideoType == VideoType.VideoWithNothing || simpleVideoType == VideoType.VideoWithBottomWidget || GLessonContext.isPreExp()) {
            topRightContainer!!.gone()
        } else {
            lessonEntryUtils.start()
            topRightContainer!!.visible()
        }

        if (retryBlock != null) {
            retryBlock()
        } else {
            parallelComponentsController.clear()
            videoProgressListeners.clear()
            videoStatusListeners.clear()
        }

        val vm: ILessonVM? = GLessonContext.vm
        if (vm?.usageType == LessonUsageType.RankTest) { // 冲榜类型，不显示
            reportTV.gone()
        }
    }


    /**
     * Shows the kind badge only for a non-blank kind name. An unparsable font colour falls back to
     * -1, which as an ARGB int is opaque white; an unparsable background colour leaves no
     * background.
     */
    private fun initTitle(titleInfo: IVideoWidget.TitleInfo) {
        titleTV.text = titleInfo.name
        if (titleInfo.lessonKindName.isNotBlank()) {
            lessonTypeTV.visible()
            lessonTypeTV.text = titleInfo.lessonKindName
            lessonTypeTV.setTextColor(try {
                Color.parseColor(titleInfo.lessonColor.fontColor)
            } catch (e: Exception) {
                -1
            })
            lessonTypeTV.background = try {
                GradientDrawable().apply {
                    this.shape = GradientDrawable.RECTANGLE
                    this.cornerRadius = UiUtil.dp2px(4f).toFloat()
                    this.setColor(Color.parseColor(titleInfo.lessonColor.backgroundColor))
                }
            } catch (e: Exception) {
                null
            }
        } else {
            lessonTypeTV.gone()
        }
    }

    /**
     * Clears the old bar and installs a new controller. For VideoWithNothing the controller
     * becomes null, and every progressController?. call then does nothing.
     */
    open fun initProgressWidget() {
        progressContainer.removeAllViews()
        progressController = produceProgressController()?.also {
            it.display(progressContainer)
        }
    }

    /**
     * The when covers every VideoType and null, so only the two overlay types get a
     * SingleVideoProgressWidget unless forceSingleProgressBar overrides that. The listener below
     * routes drag events into seeks, reports and study data.
     */
    open fun produceProgressController(forceSingleProgressBar: Boolean = false): IVideoProgressController? {
        var result = when (simpleVideoType) {
            VideoType.VideoWithBottomWidget, VideoType.VideoWithTitleAndBottomWidget -> {
                SingleVideoProgressWidget(context)
            }
            VideoType.VideoWithNothing, null -> {
                null
            }
        }
        if (forceSingleProgressBar) {
            result = SingleVideoProgressWidget(context)
        }
        result?.registerOnProgressWidgetListener(object :
                IVideoProgressController.OnProgressWidgetListener {

            override fun reportSlideBehavior(
                startSlideTime: Long,
                isForward: Boolean,
                detailList: List<VideoBehaviorDetail>
            ) {
                reportSlideBehaviorInMainVideo(startSlideTime, isForward, detailList)
            }

            override fun onSeek(progress: Long) {
                // E.g. with a duration of 180,000, a seek to 179,800 falls in the last 500 ms, so
                // when a last component is pending the seek goes to 179,500. A seek to 179,000
                // proceeds as given.
                val seekProgress = if (progress >= getVideoDuration() - 500 && parallelComponentsController.isLastComponentNeedShow()) {
                    // 拖到末尾附近且最后一个组件需要展示时，将进度校准为 videoDuration - 500
                    getVideoDuration() - 500
                } else {
                    progress
                }
                seekTo(seekProgress)
            }

            override fun onSeekToElement(node: MeshNode, progress: Long) {
            }

            // Cancels the auto-hide so the bar stays up during the drag, records the start
            // snapshots and uploads a drag segment that ends at the current position.
            override fun onSlideStart() {
                isDragging = true
                isSlidingProgressBar = true
                componentsHandler.removeCallbacksAndMessages(null)
                slideStartVideoTime = getCurrentPlayPosition()
                slideStartModuleTime = getGlobalMainModuleStartTime()
                slideStartContainerTime = if (needAddCurrentVideoPlayPos) {
                    getContainerStartTime()
                } else {
                    getContainerStartTimeWithoutVideoProgress()
                }
                report("drag_progress_bar_start", hashMapOf("start_time_container" to getContainerStartTimeStr()))
                uploadStudyDataWithEventName("drag")
            }

            override fun onSliding(totalProgress: Int, touchDistance: Int, slidePositionType: IVideoProgressController.OnProgressWidgetListener.SlidePositionType) {
                if (isMainAxisVideo) {
                    showStartUnlockToast(slidePositionType, touchDistance)
                }
            }

            override fun onUpdateTimePosition(totalProgress: Int, touchDistance: Int) {
                offsetTimeTV(totalProgress, touchDistance)
            }

            // Compares whole seconds: with a duration of 125,400 and a drop at 125,000 both give
            // 125, so the drag counts as reaching the end and the finishVideo upload is disabled.
            // The auto-hide timer restarts either way.
            override fun onSlideEnd(position: Int) {
                isDragging = false
                delayComponentsDismiss()
                if (position / 1000L == getVideoDuration() / 1000L) {
                    isSlideToComplete = true
                    enableUploadFinishVideoStudyData = false
                } else {
                    isSlideToComplete = false
                }
                reportDragProgressBarEnd = true
            }

            override fun onWhiteDotClick(nodeList: List<MeshNode>, leftMargin: Int, isSelect: Boolean) {
            }
        })
        return result
    }

    /**
     * Maps each slide detail to a forward or backward event tagged as a drag. It uses the detail's
     * start and end as given and the current speed×100 for both speed fields.
     */
    open fun reportSlideBehaviorInMainVideo(startSlideTime: Long, isForward: Boolean, detailList: List<VideoBehaviorDetail>) {
        val eventList = detailList.map { detail ->
            val speed =  (VideoSpeedManager.currentSpeed.speed * 100).toInt()
            RpcTrackerData(
                eventName = if (isForward) "forward" else "backward",
                videoExtra = detail.run {
                    StudyUploadEventVideo(startPos = startTime.toLong(),
                            endPos = endTime.toLong(),
                            preSpeed = speed,
                            speed = speed)
                },
                drag = StudyUploadDrag("drag")
            )
        }

        uploadStudyData(eventList)
    }

    /**
     * E.g. 65,000 ms gives "01:05" and 6,125,000 ms gives 102 minutes, "102:05"; minutes below 100
     * are zero-padded to two digits. The label is centred on the touch point: a touchDistance of
     * 300 with a label width of 80 gives 260.
     */
    fun offsetTimeTV(totalProgress: Int, touchDistance: Int) {
        // 默认偏移量
        var startOffset = 0
        // 宽高比为 16:9 时需要考虑安全距离
        if (isWidthHeightRatio169) {
            startOffset += progressSafeMargin
        }
        val totalProgressSecond = totalProgress / 1000
        val lessonDurationMinutes = totalProgressSecond / 60
        val timeMinutes = if (lessonDurationMinutes >= 100) {
            "$lessonDurationMinutes"
        } else {
            String.format("%02d", lessonDurationMinutes)
        }
        videoTimeTV.text = "${timeMinutes}:${String.format("%02d", totalProgressSecond % 60)}"
        // TimeTV 居中对齐到触摸位置
        videoTimeTV.translationX = (touchDistance - videoTimeTV.width / 2).toFloat() + startOffset
    }

    /**
     * Looked up on each access, like the two getters below, so each call finds the view in the
     * inflated layout again.
     */
    private val videoPlayer: SimpleVideoView
        get() = findViewById(R.id.videoPlayer)

    private val errorView: LessonNoDataView
        get() = findViewById(R.id.errorView)

    private val errorBackIV: AppCompatImageView
        get() = findViewById(R.id.errorBackIV)

    /**
     * Hands a model to the player, and the order matters. The start position is clamped, the data
     * source and render config are set, and old player listeners are cleared before this model's
     * break-point, status and progress listeners are added. didVideoModelPlayed then flips, and
     * only after that are queued listeners attached.
     */
    open fun playVideoModel(videoModel: VideoModel) {
        val videoPlayer: SimpleVideoView = this.videoPlayer
        videoPlayer.setReuseRenderView(true)
        var beginPlayTime = startPlayTime
        // 起播位置距视频结尾不足 5 秒时，回退到结尾前 5 秒
        if (videoModel.getVideoRefInt(3) * 1000L > 0L
            && videoModel.getVideoRefInt(3) * 1000L - 5000L <= beginPlayTime
        ) {
            // E.g. a ref value of 60 gives 60,000. A start of 58,000 is at or past 55,000, so
            // playback begins at 55,000, while a start of 30,000 is left unchanged. With a value
            // of 2, 2,000 − 5,000 is negative and the start becomes 0.
            beginPlayTime = maxOf(videoModel.getVideoRefInt(3) * 1000L - 5000L, 0L)
        }
        val dataSource = VideoModelDataSource(
            videoModel,
            startTime = beginPlayTime,
            isAlogEnable = isVideoLogEnable(),
            isUseNativeRenderType = isUseNativeRenderType()
        )
        val viewStateHandler = PlayVideoModelViewStateHandler(videoPlayer, this, videoModel)
        videoPlayer.setVideoDataSource(dataSource, SimpleVideoConfig(viewStateHandler = viewStateHandler))
        videoPlayer.setTTVideoEngineResolution(Resolution.SuperHigh)
        isVideoComplete = false
        VideoCacheRatioCalculator.playVideo(currentPlayVid!!)
        // Clearing here detaches listeners left from a previous model on the same player, so they
        // stop receiving events.
        videoPlayer.clearVideoStateListener()
        videoPlayer.clearVideoProgressListener()
        mainLessonVideoLog(this@SimpleLessonVideoWidget, "play video model")
        setLatestVideoSpeed()

        val layoutParams = VideoLayoutParams()
        val vWidth = videoModel.getWidth()
        val vHeight = videoModel.getHeight()
        videoPlayer.updateVideoLayout(layoutParams.applyVideoSize(VideoLayoutParams.VideoSize(vWidth, vHeight)))

        videoPlayer.registerVideoStateListener(
            SimpleLessonVideoWidgetPlayVideoStatusListener(
                videoPlayer,
                this,
                videoModel
            )
        )
        // Fires every 10,000 ms of progress. Break points are sent only while no parallel
        // component shows, the activity is alive, a lesson player exists and reporting is enabled.
        videoPlayer.registerVideoProgressListener(
            10 * 1000L,
            object : VideoProgressListener {
                override fun onUpdate(mills: Long) {
                    if (!disableBreakPointReport && !isActivityDestroyed && GLessonContext.player != null) {
                        if (enableReportBreakPoint) {
                            videoBreakPointReporter?.onBreakPointReport(mills)
                        }
                    }
                }
            })
        // Fires every 100 ms; the LongRef starts at the clamped begin position and is shared with
        // that listener.
        videoPlayer.registerVideoProgressListener(
            100,
            PlayVideoProgressListener(videoPlayer, Ref.LongRef().apply { element = beginPlayTime }, this, videoModel)
        )
        didVideoModelPlayed = true
        // 播放前暂存的监听，在此补充注册到播放器
        if (!videoStatusListeners.isEmpty()) {
            videoStatusListeners.forEach {
                videoPlayer.registerVideoStateListener(it)
            }
        }
        if (!videoProgressListeners.isEmpty()) {
            videoProgressListeners.forEach {
                videoPlayer.registerVideoProgressListener(it.first, it.second)
            }
        }
    }

    /**
     * && binds tighter than ||: the result holds for main-axis videos, or for title-and-bottom
     * videos that are not read videos.
     */
    private fun isMainVideoOrExplainVideo(): Boolean =
        isMainAxisVideo || simpleVideoType == VideoType.VideoWithTitleAndBottomWidget && !isReadVideo

    /**
     * Same as the second half above, but excluding main-axis videos.
     */
    internal val isExplainVideo get() = !isMainAxisVideo && simpleVideoType == VideoType.VideoWithTitleAndBottomWidget && !isReadVideo


    /**
     * Before the first model plays, listeners wait in the queue; afterwards they attach directly
     * to the player.
     */
    override fun registerStatusListener(listener: VideoPlayerStatusListener) {
        if (!didVideoModelPlayed) {
            videoStatusListeners.add(listener)
            return
        }
        videoPlayer.registerVideoStateListener(listener)
    }

    override fun unregisterStatusListener(listener: VideoPlayerStatusListener) {
        if (!didVideoModelPlayed) {
            videoStatusListeners.remove(listener)
            return
        }
        videoPlayer.unregisterVideoStateListener(listener)
    }

    override fun registerProgressListener(interval: Long, listener: VideoProgressListener) {
        if (!didVideoModelPlayed) {
            videoProgressListeners.add(Pair(interval, listener))
            return
        }
        videoPlayer.registerVideoProgressListener(interval, listener)
    }

    /**
     * Before playback, removes the first queued pair for the listener. When none matches,
     * remove(null) finds nothing and the list is unchanged.
     */
    override fun unregisterProgressListener(listener: VideoProgressListener) {
        if (!didVideoModelPlayed) {
            videoProgressListeners.firstOrNull {
                it.second == listener
            }.let {
                videoProgressListeners.remove(it)
            }
            return
        }
        videoPlayer.unregisterVideoProgressListener(listener)
    }


    /**
     * Shows the error page with a retry button that reloads the current video through retry().
     */
    fun showErrorView(errorType: NoDataType) {
        showErrorView(errorType = errorType, {
            retry()
        })
    }

    /**
     * 展示错误界面
     */
    override fun showErrorView(errorType: NoDataType, retryBlock: () -> Unit): LessonNoDataView {
        // 视频加载结束
        videoLoadTime = SystemClock.elapsedRealtime() - currentVideoLoadTime
        // 视频加载错误
        report(
            "loading_result", hashMapOf(
                "position" to if (hasFirstRenderStart) "start" else "learning",
                "start_time" to getGlobalMainModuleStartTime().toString(),
                "loading_time" to videoLoadTime.toString(),
                "stop_loading_type" to "fail",
                "start_time_container" to getContainerStartTimeStr()
            )
        )

        isError = true
        // Stops the loading animation first, since hideVideoLoadingAnim also hides errorView, and
        // then shows the error page again.
        hideVideoLoadingAnim()
        errorView.visible()
        errorBackIV.visible()
        errorView.showErrPage()
        errorView.setType(errorType)
        // The retry button checks the network first. Offline, it only switches the page to
        // NET_MISSING; online, it runs retryBlock and returns the page to the loading state.
        errorView.refreshClick {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                errorView.setType(NoDataType.NET_MISSING)
            } else {
                retryBlock()
                errorView.showLoading()
            }
        }
        return errorView
    }

    /**
     * Hides the error page and its back button only if they are visible.
     */
    fun hideErrorView() {
        if (errorView.visibility == View.VISIBLE) {
            errorView.gone()
        }
        if (errorBackIV.visibility == View.VISIBLE) {
            errorBackIV.gone()
        }
    }

    /**
     * Requires an earlier setDataSource, since the id and type are asserted non-null. The empty
     * retry block marks the call as a retry, so queued listeners and parallel components are kept.
     */
    override fun retry() {
        setDataSource(
            currentPlayVid!!, simpleVideoType!!,
            titleInfo = titleInfo ?: IVideoWidget.TitleInfo(),
            retryBlock = {}
        )
    }

    /**
     * Replaces any previous speed monitor. The loading layout and animation start on the first
     * speed sample rather than immediately, and each sample refreshes the download speed text.
     */
    internal fun showVideoLoadingAnim() {
        networkUtils?.stopListen()
        val networkUtils = NetworkSpeedUtils(context).apply {
            startListen {
                // Show the loading layout once and keep updating the download speed
                if (videoLoadingLayout.visibility != View.VISIBLE) {
                    videoLoadingLayout.visible()
                    with(loadingLottie) {
                        progress = 0f
                        playAnimation()
                    }
                }
                videoDownloadTV.text = formatSpeed(it)
            }
        }
        this.networkUtils = networkUtils
    }

    /**
     * Also hides the error page and back button and cancels buffering tasks, so one call ends any
     * loading or error state.
     */
    internal fun hideVideoLoadingAnim() {
        errorView.gone()
        errorBackIV.gone()
        bufferingHandler.removeCallbacksAndMessages(null)
        videoLoadingLayout.gone()
        loadingLottie.pauseAnimation()
        networkUtils?.stopListen()
    }

    /**
     * Disabling hides the bottom bar, camera and time label at once; the show paths check the flag
     * later.
     */
    override fun setVideoControllerWidgetEnable(isEnable: Boolean) {
        isVideoControllerWidgetEnable = isEnable
        if (!isEnable) {
            goneBottomControllerWidget()
            btnCamera.gone()
            videoTimeTV.gone()
        }
    }

    /**
     * Restores the user's speed after a forced default, the same as when a parallel component
     * disappears.
     */
    override fun backToUsedDefinedSpeed() {
        parallelComponentsController.onSwitchDefaultSpeed.invoke(false)
    }

    /**
     * Plays at VideoSpeedManager.currentSpeed. The label changes only after a speed change has
     * been recorded, so a user who never changed speed keeps the layout's label.
     */
    open fun setLatestVideoSpeed() {
        val latestSpeed = VideoSpeedManager.currentSpeed
        VideoSpeedManager.currentShowSpeed = latestSpeed
        videoPlayer.setSpeed(latestSpeed.speed)
        if (VideoSpeedManager.hasChangedSpeed) {
            speedTV.text = latestSpeed.toSpeedText()
        }
    }

    override fun isPlaying(): Boolean {
        return videoPlayer.isPlaying
    }

    /**
     * A completed video is started again before the seek so that it plays from the new position.
     */
    override fun seekTo(progress: Long) {
        if (isVideoComplete) {
            videoPlayer.play()
        }
        videoPlayer.seekTo(progress)
    }

    /**
     * After completion, play() leaves the player alone; replay() or seekTo restart it. On main and
     * explain videos, a pause after a guess card leaves needReportClickSpeed set, so this call
     * opens a new speed session once, with an automatic click_speed and fresh start times.
     */
    override fun play() {
        if (!isVideoComplete) {
            videoPlayer.play()
        }
        if (isMainVideoOrExplainVideo()) {
            if (needReportClickSpeed && VideoSpeedManager.currentSpeed != VideoSpeedManager.defaultSpeed) {
                isSpeedChangeAuto = true
                report("click_speed", hashMapOf(
                        "speed_type" to VideoSpeedManager.currentSpeed.speed.toString(),
                        "touch_type" to if (isSpeedChangeAuto) java.lang.String.valueOf("auto") else java.lang.String.valueOf("manual"),
                        "start_time_container" to getContainerStartTimeStr()))
                needReportClickSpeed = false
                VideoSpeedManager.speedClickStartTime = getCurrentPlayPosition()
                VideoSpeedManager.speedClickStartModuleTime = getGlobalMainModuleStartTime()
                VideoSpeedManager.speedClickStartContainerTime = getContainerStartTime()
            }
        }
    }

    /**
     * Seeks to 0 and plays; the completion flags clear 100 ms later. Study positions restart at 0
     * with an enterVideo event at 0, and finishVideo uploads are enabled again. A non-default
     * speed reports an automatic click_speed starting at video time 0.
     */
    override fun replay() {
        isReplaying = true
        videoPlayer.seekTo(0)
        videoPlayer.play()
        videoPlayer.postDelayed({
            isVideoComplete = false
            isSlideToComplete = false
        }, 100)

        var latestSpeed = VideoSpeedManager.currentSpeed
        if (latestSpeed.speed != VideoSpeedManager.defaultSpeed.speed) {
            report("click_speed", hashMapOf(
                    "speed_type" to latestSpeed.speed.toString(),
                    "touch_type" to "auto",
                    "start_time" to getGlobalMainModuleStartTime().toString(),
                    "start_time_video" to "0",
                    "start_time_container" to getContainerStartTimeStr()))

        }

        videoStartPos = 0
        videoProgressForStudyData = 0
        uploadStudyDataWithEventName("enterVideo", 0)
        enableUploadFinishVideoStudyData = true
    }

    /**
     * Pauses the player. After a guess card on main or explain videos it also closes the current
     * speed session with speed_end for non-default speeds, and arms needReportClickSpeed so that
     * the next play() opens a new one.
     */
    override fun pause() {
        videoPlayer.pause()
        if (enterGuessCard && isMainVideoOrExplainVideo()) {
            needReportClickSpeed = true
            var latestSpeed = VideoSpeedManager.currentSpeed
            if (latestSpeed != VideoSpeedManager.defaultSpeed) {
                report("speed_end", hashMapOf(
                        "start_time" to VideoSpeedManager.speedClickStartModuleTime.toString(),
                        "start_time_video" to VideoSpeedManager.speedClickStartTime.toString(),
                        "end_time" to getGlobalMainModuleStartTime().toString(),
                        "end_time_video" to videoProgressForLog.toString(),
                        "speed_type" to VideoSpeedManager.currentSpeed.speed.toString(),
                        "touch_type" to if (isSpeedChangeAuto) java.lang.String.valueOf("auto") else java.lang.String.valueOf("manual"),
                        "start_time_container" to VideoSpeedManager.speedClickStartContainerTime.toString(),
                        "end_time_container" to getContainerStartTimeStr()))

            }
        }
    }

    override fun stop() {
        videoPlayer.stop()
    }

    /**
     * For non-main title-and-bottom videos, the global study positions reset to 0 unless
     * needAddCurrentVideoPlayPos holds; the player is then released.
     */
    override fun release() {

        if (!isMainAxisVideo) {
            if (simpleVideoType === VideoType.VideoWithTitleAndBottomWidget) {
                if (!needAddCurrentVideoPlayPos) {
                    videoStartPos = 0
                    videoProgressForStudyData = 0
                }
            }
        }
        videoPlayer.release()
    }

    override fun getVideoDuration(): Long {
        return videoPlayer.videoDuration
    }

    /**
     * Throws when the player has no frame; screenShot checks currentVideoFrame first.
     */
    override fun getCurrentVideoFrame(): Bitmap {
        return videoPlayer.currentVideoFrame!!
    }

    /**
     * An empty list leaves the controller's current components untouched.
     */
    override fun setVideoParallelComponents(
            mainElementData: MainElementData,
            parallelComponents: List<ParallelComponentData>
    ) {
        if (parallelComponents.isEmpty()) {
            return
        }
        parallelComponentsController.setComponents(mainElementData, parallelComponents)
    }

    /**
     * With animation, only a real change of state starts the fade. Without it, any running fade is
     * cancelled and the views are set directly, and a detached widget hides everything whatever
     * isVisible says. The camera mirrors the bottom bar except in RankTest lessons. Showing
     * restarts the 4 s auto-hide; hiding cancels it and clears isFirstPlay.
     */
    override fun setVideoComponentsVisible(isVisible: Boolean, withAnim: Boolean) {
        findViewById<FrameLayout>(R.id.bottomControllerWidget).apply {
            this.bringToFront()
        }
        if (GLessonContext.vm?.usageType != LessonUsageType.RankTest) {
            findViewById<ImageView>(R.id.btnCamera).apply {
                this.bringToFront()
            }
        }
        if (withAnim) {
            if ((isComponentsVisible && !isVisible) || (!isComponentsVisible && isVisible)) {
                animVideoComponents()
            }
        } else {
            componentsAnimator?.cancel()
            isComponentsVisible = isVisible
            if (this.parent != null) {
                findViewById<FrameLayout>(R.id.topTitleWidget).apply {
                    this.visibility = if (isVisible) View.VISIBLE else View.GONE
                }
                findViewById<FrameLayout>(R.id.bottomControllerWidget).apply {
                    this.visibility =
                        if (isVisible && isVideoControllerWidgetEnable) View.VISIBLE else View.GONE
                }
                if (GLessonContext.vm?.usageType != LessonUsageType.RankTest) {
                    findViewById<ImageView>(R.id.btnCamera).apply {
                        this.visibility =
                            this@SimpleLessonVideoWidget.findViewById<FrameLayout>(R.id.bottomControllerWidget).visibility
                    }
                }
            } else {
                goneTopWidget()
                goneBottomControllerWidget()
                findViewById<ImageView>(R.id.btnCamera).apply {
                    this.gone()
                }
            }

            if (isVisible) {
                findViewById<FrameLayout>(R.id.topTitleWidget).apply {
                    this.visible()
                }
                if (isVideoControllerWidgetEnable) {
                    findViewById<FrameLayout>(R.id.bottomControllerWidget).apply {
                        this.visible()
                    }
                    if (GLessonContext.vm?.usageType != LessonUsageType.RankTest) {
                        findViewById<ImageView>(R.id.btnCamera).apply {
                            this.visible()
                            findViewById<ImageView>(R.id.btnCamera).apply {
                                this.bringToFront()
                            }
                        }
                    }
                    findViewById<TextView>(R.id.videoTimeTV).apply {
                        this.bringToFront()
                        this.visible()
                    }
                }
            }
        }
        if (isVisible) {
            delayComponentsDismiss()
        } else {
            componentsHandler.removeCallbacksAndMessages(null)
            isFirstPlay = false
        }
        findViewById<TextView>(R.id.videoTimeTV).apply {
            this.visibility =
                if (isVisible && isVideoControllerWidgetEnable) {
                    this.bringToFront()
                    View.VISIBLE
                } else View.GONE
        }
    }

    private fun goneTopWidget() {
        findViewById<FrameLayout>(R.id.topTitleWidget).apply {
            this.gone()
        }
    }

    private fun goneBottomControllerWidget() {
        findViewById<FrameLayout>(R.id.bottomControllerWidget).apply {
            this.gone()
        }
        findViewById<TextView>(R.id.videoTimeTV).apply {
            this.gone()
        }
    }

    /**
     * A running fade is left alone, so repeated taps within its 200 ms do nothing. Visible
     * overlays fade out by reversing the animation; hidden ones are brought to the front and fade
     * in.
     */
    private fun animVideoComponents() {
        if (componentsAnimator?.isRunning == true) return
        componentsAnimator = getComponentsAnimation()
        if (isComponentsVisible) {
            componentsAnimator?.reverse()
        } else {
            findViewById<FrameLayout>(R.id.bottomControllerWidget).apply {
                this.bringToFront()
            }
            if (GLessonContext.vm?.usageType != LessonUsageType.RankTest) {
                findViewById<ImageView>(R.id.btnCamera).apply {
                    this.bringToFront()
                }
            }
            componentsAnimator?.start()
        }
    }

    private fun trackWidgetHide() {


        componentsHandler.removeCallbacksAndMessages(null)

    }


    /**
     * Keeps at most one hide pending: the old one is cancelled and a new one fires after 4,000 ms,
     * dismissing the note tooltip and fading the overlays.
     */
    fun delayComponentsDismiss() {
        componentsHandler.removeCallbacksAndMessages(null)
        componentsHandler.postDelayed(
            {
                noteTips?.dismiss()
                componentsDismissRunnable.invoke()

            }, 4000L
        )

    }

    /**
     * A 200 ms animator from 0 to 1 whose value becomes the overlay alpha; reversed, it runs from
     * 1 to 0. isComponentsVisible still holds the state from before the fade until onEnd flips it,
     * so onStart and onEnd use it to tell a hide from a show.
     */
    private fun getComponentsAnimation() = valueAnim {
        setValues(0f, 1f)
        onStart = {
            if (isComponentsVisible) {
                findViewById<TextView>(R.id.videoTimeTV).apply {
                    this.gone()
                }
            }
        }
        action = { value ->
            val v = value as Float
            if (simpleVideoType == VideoType.VideoWithTitleAndBottomWidget) {
                findViewById<FrameLayout>(R.id.topTitleWidget).apply {
                    this.visible()
                    this.alpha = v
                }

            }
            if (isVideoControllerWidgetEnable) {
                if (simpleVideoType == VideoType.VideoWithTitleAndBottomWidget || simpleVideoType == VideoType.VideoWithBottomWidget) {
                    findViewById<FrameLayout>(R.id.bottomControllerWidget).apply {
                        this.visible()
                        this.alpha = v
                    }
                    if (GLessonContext.vm?.usageType != LessonUsageType.RankTest) {
                        findViewById<ImageView>(R.id.btnCamera).apply {
                            this.visible()
                            this.alpha = v
                        }
                    }
                }
            } else {
                goneBottomControllerWidget()
                findViewById<ImageView>(R.id.btnCamera).apply {
                    this.gone()
                }
            }

        }
        interpolator = AccelerateDecelerateInterpolator()
        duration = 200
        // After a hide, when the flag is still true, the bars and camera go GONE; after a show,
        // the time label is raised and shown.
        onEnd = {
            if (isComponentsVisible) {
                findViewById<FrameLayout>(R.id.topTitleWidget).apply {
                    this.gone()
                }
                findViewById<FrameLayout>(R.id.bottomControllerWidget).apply {
                    this.gone()
                }
                findViewById<ImageView>(R.id.btnCamera).apply {
                    this.gone()
                }

            }
            isComponentsVisible = !isComponentsVisible
            if (isComponentsVisible && isVideoControllerWidgetEnable) {
                findViewById<TextView>(R.id.videoTimeTV).apply {
                    this.bringToFront()
                    this.visible()
                }
            }
        }
    }.valueAnimator()

    /**
     * Shows the note tip only while the camera button is visible, once per widget through
     * screenShotTipsShow and once overall through the personal_note_tips preference, which is
     * written when the tip appears 200 ms later.
     */
    internal fun showTips() {
        if (findViewById<ImageView>(R.id.btnCamera).visibility == View.VISIBLE && !screenShotTipsShow && (LessonSp.getBoolean(
                "personal_note_tips", false
            ) == false)
        ) {
            if (findViewById<ImageView>(R.id.btnCamera).visibility == View.VISIBLE) {
                screenShotTipsShow = true
                postDelayed({
                    noteTips =
                        PonyTooltip(findViewById<ImageView>(R.id.btnCamera), 0).apply {
                            setText("点这里，可以自己记笔记了")
                            setTooltipWidth(215)
                            setOutsideTouchable(true)
                        }
                    noteTips?.showAtLocation(videoHorizontalPadding)
                    LessonSp.putBoolean("personal_note_tips", true)
                }, 200)
            }
        }
    }

    fun updateScreenShot() {

    }

    /**
     * Jumps by duration ms and clamps the target. E.g. with a duration of 180,000 and a position
     * of 175,000, a forward jump gives 185,000: finishVideo uploads are disabled,
     * isQuicklySeekToComplete is set and the seek goes to 180,000. A backward jump from 4,000
     * gives −6,000 and seeks to 0. Landing exactly on the duration disables finish uploads without
     * setting the flag.
     */
    private fun quicklySeek(isBackward: Boolean, duration: Int = 10000) {
        if (PatchProxy.proxy(
                        arrayOf(isBackward, duration),
                        this,
                        changeQuickRedirect,
                        false,
                        6966
                ).isSupported
        ) {
            return
        }
        val currentTime = findViewById<SimpleVideoView>(R.id.videoPlayer).videoPlayPosition
        val videoDuration = findViewById<SimpleVideoView>(R.id.videoPlayer).videoDuration
        var targetTime = if (isBackward) {
            currentTime - duration
        } else {
            currentTime + duration
        }
        if (targetTime >= videoDuration) {
            enableUploadFinishVideoStudyData = false
        }
        //到开头了
        if (targetTime < 0) {
            targetTime = 0
        } else if (targetTime > videoDuration) {
            isQuicklySeekToComplete = true
            //到结尾了
            targetTime = videoDuration
        }
        isSlidingProgressBar = true
        seekTo(targetTime)
        if (!isVideoComplete) {
            // The bar is moved only while the video is not complete.
            progressController?.updateCurrentVideoProgress(targetTime)
        }
    }

    override fun setDoubleClickEnable(isDoubleClickEnable: Boolean) {
        this.isDoubleClickEnable = isDoubleClickEnable
    }

    override fun setQuicklySeekEnable(isQuicklySeekEnable: Boolean) {
        this.isQuicklySeekEnable = isQuicklySeekEnable
    }

    /**
     * Jumps back 1,500 ms and schedules itself again 500 ms later, so the video rewinds 3,000 ms
     * per second until touchHandler is cleared on up, cancel, a new down or release. Each pass
     * does nothing when PatchProxy reports the call as supported.
     */
    private fun quicklyBackward3X() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6868).isSupported) {
            return
        }
        quicklySeek(true, 1500)
        touchHandler.postDelayed(object : Runnable {
            val changeQuickRedirect: ChangeQuickRedirect? = null
            override fun run() {
                if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6856).isSupported) {
                    return
                }
                quicklyBackward3X()
            }
        }, 500)
    }

    /**
     * Checks the down position against bands measured in dp. Bottom-only videos accept any point
     * while the overlays are hidden, and otherwise only points above the bottom 34 dp. For other
     * types the top 44 dp is always excluded, along with the bottom 90 dp while the overlays show
     * or the bottom 34 dp while they are hidden.
     */
    private fun isTouchValid(): Boolean {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6963)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return when {
            simpleVideoType == VideoType.VideoWithBottomWidget -> {
                !isComponentsVisible
                                || mDownY < height - UiUtil.dp2px(34f)
            }
            isComponentsVisible -> {
                mDownY > UiUtil.dp2px(44f) && mDownY < height - UiUtil.dp2px(
                        90f
                )
            }
            else -> {
                mDownY > UiUtil.dp2px(44f) && mDownY < height - UiUtil.dp2px(
                        34f
                )
            }
        }
    }

    /**
     * Taps go to the gesture detector first. A down records the position, rejects invalid points,
     * schedules the long-press check, snapshots volume and brightness and stops the parent from
     * intercepting. Moves detect slides, and vertical ones change brightness over the left half
     * and volume over the right. An up ends a long-press seek and sends the adjustment reports.
     * Apart from the early returns, the event is consumed.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val result = PatchProxy.proxy(arrayOf(ev), this, changeQuickRedirect, false, 6900)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (gestureDetector.onTouchEvent(ev)) {
            return true
        }

        if (!isEnabled) {
            return super.onTouchEvent(ev)
        }
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mActivePointerId = ev.getPointerId(0)
                val pointerIndex =
                        ev.findPointerIndex(mActivePointerId)
                if (pointerIndex < 0) {
                    return super.onTouchEvent(ev)
                }
                mDownX = ev.getX(pointerIndex)
                mDownY = ev.getY(pointerIndex)
                mMoveX = mDownX
                mMoveY = mDownY
                //如果点击非法，不处理
                if (!isTouchValid()) {
                    // Returning false on a down means this view receives no further events of that
                    // gesture.
                    return false
                }
                touchHandler.removeCallbacksAndMessages(null)
                touchHandler.postDelayed(checkLongPressedRunnable, 800L)
                isSlide = false
                isVerticalSlide = false
                isQuicklySeek = false
                startVolume = SystemUtils.getSystemVolume()
                startBrightness = SystemUtils.getWindowBrightness(componentActivity)
                volumeChanged = false
                brightnessChanged = false

                parent?.requestDisallowInterceptTouchEvent(true)
                isLongPressed = false
            }


            MotionEvent.ACTION_POINTER_UP -> {
                onSecondaryPointerUp(ev)
            }
            MotionEvent.ACTION_MOVE -> {
                val activePointerId = mActivePointerId
                if (activePointerId == mInvalidPointer) {
                    return super.onTouchEvent(ev)
                }
                val pointerIndex = ev.findPointerIndex(activePointerId)
                if (pointerIndex < 0) {
                    return super.onTouchEvent(ev)
                }
                val x = ev.getX(pointerIndex)
                val y = ev.getY(pointerIndex)
                val deltaX = Math.abs(x - mDownX)
                val deltaY = Math.abs(y - mDownY)
                // Any movement past the slop marks a slide, which stops the pending long-press
                // check from acting.
                if (deltaX > touchSlop || deltaY > touchSlop) {
                    isSlide = true
                }
                // A slide counts as vertical only when the vertical distance passes the slop,
                // exceeds the horizontal distance and the down point is valid. Once set, it lasts
                // until the next down.
                if (deltaY > touchSlop && deltaX < deltaY && isTouchValid()) {
                    isVerticalSlide = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
                if (isVerticalSlide && !isQuicklySeek && simpleVideoType != VideoType.VideoWithNothing
                ) {
                    touchHandler.removeCallbacksAndMessages(null)
                    // Offset per move, scaled by 1.8 over the view height: 100 px on a 1,000 px
                    // view gives 0.18. Moving down, when y is greater than mMoveY, lowers the
                    // value; moving up raises it.
                    val offSet = Math.abs(y - mMoveY) * 1.8f / height
                    if (mDownX < width / 2) {
                        if (!brightnessChanged) {
                            brightnessChangedStartTime = getCurrentPlayPosition()
                            brightnessChangedStartModuleTime = getGlobalMainModuleStartTime()
                        }
                        brightnessChanged = true
                        var brightness =
                                SystemUtils.getWindowBrightness(componentActivity)
                        if (y > mMoveY) {
                            brightness -= offSet
                        } else {
                            brightness += offSet
                        }
                        findViewById<CustomBrightnessAndVolumeWidget>(R.id.systemBrightnessVolumeWidget).show(
                                SystemControlType.BRIGHTNESS, brightness
                        )
                        findViewById<LessonVideoToastWidget>(R.id.videoToastWidget).forceDismiss()
                        SystemUtils.setWindowBrightness(componentActivity, brightness)
                    } else {
                        if (!volumeChanged) {
                            volumeChangedStartTime = getCurrentPlayPosition()
                            volumeChangedStartModuleTime = getGlobalMainModuleStartTime()
                        }
                        volumeChanged = true
                        // A negative systemVolume means no stored value, so it is read from the
                        // system first. After that, the stored value is adjusted and written back
                        // on each move.
                        if (systemVolume < 0) {
                            systemVolume = SystemUtils.getSystemVolume()
                        }
                        var volume = systemVolume
                        if (y > mMoveY) {
                            volume -= offSet
                        } else {
                            volume += offSet
                        }
                        findViewById<CustomBrightnessAndVolumeWidget>(R.id.systemBrightnessVolumeWidget).show(
                                SystemControlType.VOLUME, volume
                        )
                        findViewById<LessonVideoToastWidget>(R.id.videoToastWidget).forceDismiss()
                        SystemUtils.setSystemVolume(volume)
                        systemVolume = volume
                    }
                }
                mMoveX = x
                mMoveY = y
            }
            MotionEvent.ACTION_CANCEL -> {
                mActivePointerId = mInvalidPointer
                touchHandler.removeCallbacksAndMessages(null)
            }
            MotionEvent.ACTION_UP -> {
                mActivePointerId = mInvalidPointer
                touchHandler.removeCallbacksAndMessages(null)
                parent?.requestDisallowInterceptTouchEvent(false)
                if (findViewById<LessonVideoToastWidget>(R.id.videoToastWidget).toastType == ToastType.QuicklyForward
                        ||
                        findViewById<LessonVideoToastWidget>(R.id.videoToastWidget).toastType == ToastType.QuicklyBackward
                ) {
                    findViewById<LessonVideoToastWidget>(R.id.videoToastWidget).dismiss()
                }
                // Ends a long-press seek: the decelerate segment is uploaded through
                // onQuicklySeekWhenLongPressed, fast_forward or fast_backward is reported with the
                // start snapshots, and the long-press flag clears.
                if (isQuicklySeek) {
                    onQuicklySeekWhenLongPressed(
                            quicklySeekStartVideoTime,
                            isForward
                    )

                    val event =
                            if (isForward) "fast_forward" else "fast_backward"
                    report(
                            event = event,
                            map = hashMapOf(
                                    "start_time_video" to quicklySeekStartVideoTime.toString(),
                                    "start_time" to quicklySeekStartModuleTime.toString(),
                                    "end_time" to getGlobalMainModuleStartTime().toString(),
                                    "end_time_video" to getCurrentPlayPosition().toString(),
                                    "start_time_container" to quicklySeekStartContainerTime.toString(),
                                    "end_time_container" to getContainerStartTimeStr()
                            )
                    )
                    isLongPressed = false
                }
                // The speed returns to the user's speed, ending 3x play. Under a forced default,
                // both the speed and isQuicklySeek are left as they are.
                if (!isForceDefaultSpeed) {
                    findViewById<SimpleVideoView>(R.id.videoPlayer).setSpeed(VideoSpeedManager.currentSpeed.speed)
                    isQuicklySeek = false
                }

                // The brightness and volume reports carry the value at touch down and the current
                // value.
                if (brightnessChanged) {
                    report(
                            event = "adjust_bright",
                            map = hashMapOf(
                                    "item_begin" to startBrightness.toString(),
                                    "item_end" to SystemUtils.getWindowBrightness(componentActivity).toString(),
                                    "start_time" to brightnessChangedStartModuleTime.toString(),
                                    "start_time_video" to brightnessChangedStartTime.toString(),
                                    "start_time_container" to getContainerStartTimeStr()
                            )
                    )
                }
                if (volumeChanged) {
                    report(
                            event = "adjust_volume",
                            map = hashMapOf(
                                    "item_begin" to startVolume.toString(),
                                    "item_end" to SystemUtils.getSystemVolume().toString(),
                                    "start_time" to volumeChangedStartModuleTime.toString(),
                                    "start_time_video" to volumeChangedStartTime.toString(),
                                    "start_time_container" to getContainerStartTimeStr()
                            )
                    )
                }
            }
        }
        return true
    }

    private fun isQuickGestureEnable(): Boolean {
        return simpleVideoType != VideoType.VideoWithNothing
    }

    /**
     * Runs once. Bottom-only non-main videos send speed_end. Then the activity observers are
     * removed, and entry utils (created at this point if not yet), parallel components, timers,
     * the animator and the loading UI are stopped. Finally the net monitor is destroyed, the
     * player released and the app status listener removed.
     */
    private fun releaseVideoWidget() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6988).isSupported) {
            return
        }
        if (isReleased) {
            return
        }
        isReleased = true
        if (!isMainVideoOrExplainVideo() && simpleVideoType == VideoType.VideoWithBottomWidget) {
            reportSpeedEnd()
        }
        val model = ViewModelProvider(componentActivity).get(LessonVideoHelperViewModel::class.java)
        model.hideSimpleVideoToastLiveData.removeObserver(
                hideSimpleVideoToastObserver
        )
        model.onActivityDestroyLiveData.removeObserver(
                onActivityDestroyObserver
        )
        lessonEntryUtils.stop()
        parallelComponentsController.clear()
        componentsHandler.removeCallbacksAndMessages(null)
        componentsAnimator?.cancel()
        touchHandler.removeCallbacksAndMessages(null)
        hideVideoLoadingAnim()
        lessonNetMonitor.destroy()
        findViewById<SimpleVideoView>(R.id.videoPlayer).release()
        AppUtilsCenter.unregisterAppStatusListener(appStatusChangeListener)
    }

    private val parallelComponentsControllerDelegate =
            lazy(LazyThreadSafetyMode.NONE) { parallelComponentsController }

    private val lessonEntryUtilsDelegate = lazy(LazyThreadSafetyMode.NONE) { lessonEntryUtils }

    /**
     * A separate observer from hideSimpleVideoToastObserver: it makes simpleVideoHintContainer
     * invisible and hides the shadow view. It is reached through getHideSimpleVideoToastObserver.
     */
    private val hideSimpleVideoToastObserverDelegate = lazy(LazyThreadSafetyMode.NONE) {
        Observer<Unit> {
            UIUtils.setViewVisibility(simpleVideoHintContainer, View.INVISIBLE)
            UIUtils.setViewVisibility(simple_video_shadow, View.GONE)
        }
    }

    private val onActivityDestroyObserverDelegate =
            lazy(LazyThreadSafetyMode.NONE) { Observer<FinishReason> { onActivityDestroyed(it) } }

    private val touchSlopDelegate = lazy(LazyThreadSafetyMode.NONE) {
        ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * Start position in ms used by playVideoModel, which moves it back to 5 s before the end when
     * it lies later than that; 0 here.
     */
    open val startPlayTime: Long
        get() = 0L

    /**
     * Called on a failed model load for main-axis videos instead of showing the error page.
     */
    open fun dispatchGetVideoListError() {}

    /**
     * Called after the break-point handling whenever a parallel component shows or hides.
     */
    open fun onParallelComponentVisible(component: ParallelComponentData, visible: Boolean) {}

    /*
     * 点击快进/快退按钮后上报学习数据
     */
    open fun onQuicklySeekButtonClicked(startTime: Long, isForward: Boolean) {
        // Worked example: videoStartPos 12,000 and a forward click at 30,000. The drag upload
        // sends 12 to 30 s and moves videoStartPos to 30,000. The target 40,000 then gives a
        // forward event for 30 to 40 s, and videoStartPos becomes 40,000. Backward from 30,000
        // instead targets 20,000, sends 20 to 30 s and leaves videoStartPos at 20,000.
        uploadStudyDataWithEventName("drag")

        val speed = (VideoSpeedManager.currentSpeed.speed * 100).toInt()
        val tmpProgress = getValidPosition(startTime + (if (isForward) 10000 else -10000))
        val tmpFrom = Math.min(videoStartPos, tmpProgress)
        val tmpTo = Math.max(videoStartPos, tmpProgress)
        arrayListOf(
                RpcTrackerData(
                        if (isForward) "forward" else "backward",
                        StudyUploadEventVideo((tmpFrom / 1000),
                                (tmpTo / 1000),
                                speed, speed
                        ),
                        drag = StudyUploadDrag("drag")
                )
        ).let {
            uploadStudyData(it)
        }
        videoStartPos = if (isForward) tmpTo else tmpFrom
        videoProgressForStudyData = videoStartPos
    }

    /*
     * 长按快速 seek 时上报 decelerate 学习数据
     */
    open fun onQuicklySeekWhenLongPressed(startTime: Long, isForward: Boolean) {
        // Uploaded unless hasReportDecelerateStudyData is set, and the flag is cleared afterwards
        // either way. The long press moved videoStartPos to its start, so the segment covers the
        // fast stretch: a press at 20,000 ending at 35,000 forward sends 20 to 35 s and moves
        // videoStartPos to 35,000, while ending at 11,000 backward sends 11 to 20 s and moves it
        // to 11,000.
        if (!hasReportDecelerateStudyData) {
            val speed = (VideoSpeedManager.currentSpeed.speed * 100).toInt()
            val tmpFrom = Math.min(videoStartPos, getCurrentPlayPosition())
            val tmpTo = Math.max(getCurrentPlayPosition(), videoStartPos)

            arrayListOf(
                    RpcTrackerData(
                            "decelerate",
                            StudyUploadEventVideo(tmpFrom / 1000,
                                    tmpTo / 1000,
                                    speed,
                                    300)
                    )
            ).let { uploadStudyData(it) }

            videoStartPos = if (isForward) tmpTo else tmpFrom
        }
        hasReportDecelerateStudyData = false
    }

    open fun onManualPlayOrPause(isPlay: Boolean) {

    }

    open fun onForeground() {}

    open fun onBackground() {}

    /**
     * Main and explain videos always upload; other videos upload only before a guess card is
     * entered.
     */
    internal fun needUploadStudyData(): Boolean {
        return isMainVideoOrExplainVideo() || !enterGuessCard
    }

    fun uploadStudyData(events: List<RpcTrackerData>) {
        if (!needUploadStudyData()) {
            return
        }
        Logger.i("LessonTracker", "uploadStudyData event: ${events.firstOrNull()?.eventName.orEmpty()}")
        GLessonContext.tracker.onRPCEvent(events)
    }

    /**
     * Submit-type events span from videoStartPos to position and move videoStartPos there, except
     * finishVideo; other events are a zero-length point. E.g. "pause" at 42,700 sends 42 to 42,
     * while "drag" with videoStartPos 10,000 at 42,700 sends 10 to 42 and moves videoStartPos to
     * 42,700. The default position is read at call time.
     */
    fun uploadStudyDataWithEventName(eventName: String, position: Long = getCurrentPlayPosition()) {

        val speed = (VideoSpeedManager.currentSpeed.speed * 100).toInt()
        val tmpTo = if (isSubmitTime(eventName)) videoStartPos
        else position
        arrayListOf(
                RpcTrackerData(
                        eventName,
                        StudyUploadEventVideo((Math.min(tmpTo / 1000, position / 1000)),
                                (Math.max(tmpTo / 1000, position / 1000)),
                                speed, speed
                        )
                )
        ).let {
            uploadStudyData(it)
        }
        if (isSubmitTime(eventName) && eventName != "finishVideo") {
            videoStartPos = position
        }
    }

    /**
     * The six event names that close a study segment.
     */
    private fun isSubmitTime(eventName: String): Boolean {
        return arrayListOf("drag",
                "forward",
                "backward",
                "accelerate",
                "decelerate",
                "finishVideo"
        ).contains(eventName)
    }

    /**
     * Clamps to the range 0 to the duration: −4,000 gives 0, and 190,000 with a duration of
     * 180,000 gives 180,000.
     */
    private fun getValidPosition(videoTime: Long): Long {
        return Math.min(Math.max(videoTime, 0), getVideoDuration())
    }

    /**
     * Called during progress drags for main-axis videos only.
     */
    open fun showStartUnlockToast(
            slidePositionType: IVideoProgressController.OnProgressWidgetListener.SlidePositionType,
            touchDistance: Int
    ) {
    }

    /**
     * LiveData values set this way must be set on the main thread; observers of
     * systemVolumeLiveData react to it.
     */
    private fun dismissSystemVolumeWidget() {
        ViewModelProvider(componentActivity).get(LessonVideoHelperViewModel::class.java).systemVolumeLiveData.value = Unit
    }

    /**
     * When the tracked finger lifts, tracking switches to the other of the first two pointers; the
     * down coordinates are not reset.
     */
    private fun onSecondaryPointerUp(ev: MotionEvent) {
        val pointerIndex = ev.actionIndex
        val pointerId = ev.getPointerId(pointerIndex)
        if (pointerId == mActivePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            val newPointerIndex = if (pointerIndex == 0) 1 else 0
            mActivePointerId = ev.getPointerId(newPointerIndex)
        }
    }

    private val componentsDismissRunnableDelegate = lazy(LazyThreadSafetyMode.NONE) {
        {
        }
    }

    @JvmName("componentsDismissRunnableFromDelegate")
    private fun getComponentsDismissRunnable(): (()->Unit) {
        return componentsDismissRunnableDelegate.value
    }

    private val videoEvaluateManagerDelegate = lazy(LazyThreadSafetyMode.NONE) {
        videoEvaluateManager
    }

    /**
     * Returns the same instance as videoEvaluateManager through a lazy wrapper.
     */
    @JvmName("videoEvaluateManagerFromDelegate")
    internal fun getVideoEvaluateManager(): VideoEvaluateManager {
        return videoEvaluateManagerDelegate.value
    }

    private val lessonNetMonitorDelegate = lazy(LazyThreadSafetyMode.NONE) { lessonNetMonitor }

    /**
     * Returns the same instance as lessonNetMonitor through a lazy wrapper.
     */
    @JvmName("lessonNetMonitorFromDelegate")
    internal fun getLessonNetMonitor(): LessonNetMonitor {
        return lessonNetMonitorDelegate.value
    }

    @JvmName("hideSimpleVideoToastObserverFromDelegate")
    private fun getHideSimpleVideoToastObserver(): Observer<Unit> {
        return hideSimpleVideoToastObserverDelegate.value
    }

    /**
     * Returns the same instance as lessonEntryUtils through a lazy wrapper, creating it if needed.
     */
    @JvmName("lessonEntryUtilsFromDelegate")
    internal fun getLessonEntryUtils(): LessonEntryUtils {
        return lessonEntryUtilsDelegate.value
    }

    @JvmName("onActivityDestroyObserverFromDelegate")
    private fun getOnActivityDestroyObserver(): Observer<FinishReason> {
        return onActivityDestroyObserverDelegate.value
    }

    @JvmName("touchSlopFromDelegate")
    private fun getTouchSlop(): Int {
        return touchSlopDelegate.value
    }

    /**
     * Called from the activity-destroy observer before the break-point report and the release.
     */
    open fun onActivityDestroyed(finishReason: FinishReason) {
    }
}
