package com.bytedance.edu.pony.lesson.playerv2.video

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.RpcTrackerData
import com.bytedance.edu.pony.lesson.common.card.LessonEntryUtils
import com.bytedance.edu.pony.lesson.common.service.FinishReason
import com.bytedance.edu.pony.lesson.common.service.ILessonPlayer
import com.bytedance.edu.pony.lesson.common.service.isEnd
import com.bytedance.edu.pony.lesson.common.utils.containerStartTime
import com.bytedance.edu.pony.lesson.common.utils.containerStartTimeStr
import com.bytedance.edu.pony.lesson.common.utils.containerStartTimeWithoutVideoProgress
import com.bytedance.edu.pony.lesson.common.utils.globalMainModuleStartTime
import com.bytedance.edu.pony.lesson.common.utils.needAddCurrentVideoPlayPos
import com.bytedance.edu.pony.lesson.common.utils.report
import com.bytedance.edu.pony.lesson.common.utils.setLongPressed
import com.bytedance.edu.pony.lesson.common.utils.videoProgressForLog
import com.bytedance.edu.pony.lesson.common.utils.videoStartPos
import com.bytedance.edu.pony.lesson.common.video.IVideoBreakPointReporter
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget
import com.bytedance.edu.pony.lesson.common.video.VideoType
import com.bytedance.edu.pony.lesson.common.widgets.NoDataType
import com.bytedance.edu.pony.lesson.playerv2.R
import com.bytedance.edu.pony.lesson.video.lightning.OnVideoModelCallback
import com.bytedance.edu.pony.lesson.video.utils.VideoParallelComponentsController
import com.bytedance.edu.pony.lesson.video.utils.lessonVideoLog
import com.bytedance.edu.pony.lesson.video.utils.mainLessonVideoLog
import com.bytedance.edu.pony.lesson.video.widgets.Speed
import com.bytedance.edu.pony.lesson.video.widgets.ToastType
import com.bytedance.edu.pony.lesson.video.widgets.VideoSpeedManager
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.edu.pony.utils.system.vibrateOnce
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.edu.pony.video.VideoPlayerStatusListener
import com.bytedance.edu.pony.video.VideoProgressListener
import com.bytedance.edu.pony.video.getVideoPlayPosition
import com.bytedance.edu.pony.video.isPlaying
import com.bytedance.edu.pony.video.pause
import com.bytedance.edu.pony.video.play
import com.bytedance.edu.pony.video.setSpeed
import com.bytedance.pony.xspace.network.rpc.student.StudyUploadEventVideo
import com.google.gson.Gson
import com.ss.ttvideoengine.model.VideoModel
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.playerv2_layout_lesson_video_widget.*
import kotlin.Pair
import kotlin.math.max
import kotlin.math.min

/**
 * Lesson video view. It handles tap, double tap and long press gestures, speed changes, breakpoint
 * and study data reporting, and activity and app lifecycle events.
 */
class SimpleLessonVideoWidget(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr, defStyleAttr), IVideoWidget, LayoutContainer {

    var videoType: VideoType = VideoType.VideoWithNothing
    var currentPlayVid: String = "" //用记录视频当前播放的vid

    var isVideoComplete: Boolean = false //视频是否播放完成

    private var videoPlayedBeforeFocusChanged: Boolean = true
    private var isFirstPlay: Boolean = true //是否第一次播放
    private var isVideoControllerWidgetEnable: Boolean = true //最小化交互开关标志位
    private var isDoubleClickEnable: Boolean = true //双击暂停开关
    private var isQuicklySeekEnable: Boolean = true //快速调倍速开关
    private var isComponentsVisible: Boolean = true //其它组件组件显隐标志位
    private var pauseStartTime = 0L //打点：视频开始暂停的时间加入到跟丢tracker，当前暂停视频暂停的时间
    private var isForceDefaultSpeed: Boolean = false //当前设置是否强制恢复默认倍速

    private var pendingPlayVideoModel: Boolean = false

    private var disableBreakPointReport: Boolean = false

    private var videoBreakPointReporter: IVideoBreakPointReporter? = null

    private var enableReportBreakPoint: Boolean = true

    private var enableUploadFinishVideoStudyData: Boolean = true

    /**
     * Starts from the global current speed at construction.
     */
    private var lastSpeedForUploadStudy: Speed = VideoSpeedManager.currentSpeed

    private val progressSafeMargin = UiUtil.dp2px(30F)

    private var componentsAnimator: ValueAnimator? = null
    private val componentsDismissRunnable: () -> Unit by lazy {
        {
            // Only reverses the show animation if it is not already running and the components are
            // visible, so repeated calls cannot hide them twice.
            if (componentsAnimator?.isRunning != true && isComponentsVisible) {
                componentsAnimator = getComponentsAnimation().apply { reverse() }
            }
        }
    }

    private val videoEvaluateManager by lazy { VideoEvaluateManager(this) }

    /**
     * NONE skips locking, so these lazy values must be first read from a single thread.
     */
    private val lessonNetMonitor by lazy(LazyThreadSafetyMode.NONE) { LessonNetMonitor() }

    private val lessonEntryUtils: LessonEntryUtils by lazy(LazyThreadSafetyMode.NONE) {
        LessonEntryUtils(container = this,
            topContainer = topRightContainer,
            isMainAxisVideo = isMainAxisVideo(),
            getLessonPlayer = {
                getLessonPlayer()
            },
            openMap = {
                openMapBlock()
                isFinishVideoBeforeTheEnd = true
            })
    }

    private val parallelComponentsController by lazy(LazyThreadSafetyMode.NONE) {
        VideoParallelComponentsController(
            context,
            this,
            this
        ) { parallelComponentData, isShow ->
            if (isShow) {
                // Set while a parallel component is shown and cleared when it hides.
                disableBreakPointReport = true
                videoPlayer.getVideoPlayPosition()
                    .takeIf { it >= 0 && enableReportBreakPoint }?.let {
                        // Reports a breakpoint 10 seconds before the current position, clamped at
                        // zero: at 25000 ms it reports 15000, and at 4000 ms it reports 0.
                        videoBreakPointReporter?.onBreakPointReport(max(it - 10 * 1000L, 0L))
                    }
            } else {
                disableBreakPointReport = false
            }
            onParallelComponentVisible(parallelComponentData, isShow)
        }.apply {
            setOnSwitchDefaultSpeed { isSwitch ->
                if (isSwitch) {
                    // speed_end is sent only on the first switch to the forced default and only if
                    // a non-default speed was active, so repeated switches don't report twice.
                    if (!isForceDefaultSpeed && VideoSpeedManager.currentSpeed != VideoSpeedManager.defaultSpeed) {
                        report(
                            this@SimpleLessonVideoWidget, "speed_end", hashMapOf(
                                "start_time" to VideoSpeedManager.speedClickStartModuleTime.toString(),
                                "start_time_video" to VideoSpeedManager.speedClickStartTime.toString(),
                                "end_time" to globalMainModuleStartTime.toString(),
                                "end_time_video" to videoProgressForLog.toString(),
                                "speed_type" to VideoSpeedManager.currentSpeed.speed.toString(),
                                "touch_type" to when (isSpeedChangeAuto) {
                                    true -> "auto"
                                    false -> "manual"
                                },
                                "start_time_container" to VideoSpeedManager.speedClickStartContainerTime.toString(),
                                "end_time_container" to containerStartTimeStr
                            )
                        )
                    }
                    // Stays true until the controller asks to leave the default speed. While it is
                    // true, long-press quick seek is blocked.
                    isForceDefaultSpeed = true
                    onSpeedChanged(VideoSpeedManager.defaultSpeed, false)
                    videoToastWidget.dismiss()
                } else {
                    setLatestVideoSpeed()
                    // When the forced default ends and the user speed is not the default, a new
                    // speed segment starts here. It is marked auto because the change was not a
                    // tap.
                    if (isForceDefaultSpeed && VideoSpeedManager.currentSpeed != VideoSpeedManager.defaultSpeed) {
                        with(VideoSpeedManager) {
                            speedClickStartTime = getCurrentPlayPosition()
                            speedClickStartModuleTime = globalMainModuleStartTime
                            speedClickStartContainerTime = containerStartTime
                        }
                        isSpeedChangeAuto = true
                        report(
                            this@SimpleLessonVideoWidget, "click_speed", hashMapOf(
                                "speed_type" to VideoSpeedManager.currentSpeed.speed.toString(),
                                "touch_type" to when (isSpeedChangeAuto) {
                                    true -> "auto"
                                    false -> "manual"
                                },
                                "start_time_container" to containerStartTimeStr
                            )
                        )
                    }
                    isForceDefaultSpeed = false

                }
            }
        }
    }

    private var openMapBlock: () -> Unit = {}

    private var getLessonPlayer: () -> ILessonPlayer? = { null }

    private val gson = Gson()

    private val hideSimpleVideoToastObserver: Observer<Unit> by lazy {
        object : Observer<Unit> {
            override fun onChanged(t: Unit?) {
                videoToastWidget.forceDismiss()
                systemBrightnessVolumeWidget.forceDismiss()
            }
        }
    }

    private var isActivityDestroyed: Boolean = false

    private val onActivityDestroyObserver: Observer<FinishReason> by lazy {
        object : Observer<FinishReason> {
            override fun onChanged(t: FinishReason) {
                isActivityDestroyed = true
                this@SimpleLessonVideoWidget.onActivityDestroyed(t)
                // A breakpoint is saved only when the user leaves early. A finished video, or a
                // finish reason that counts as the end, saves none.
                if (!isVideoComplete && !t.isEnd()) {
                    //如果不是播放完成而是主动离开，则上报一次断点
                    if (enableReportBreakPoint) {
                        videoBreakPointReporter?.onBreakPointReport(getCurrentPlayPosition())
                    }
                }

                // Closes an open speed segment for these video types when the speed is not the
                // default and the video did not finish.
                if ((videoType == VideoType.VideoWithBottomWidget || isMainVideoOrExplainVideo()) && VideoSpeedManager.currentSpeed.speed != VideoSpeedManager.defaultSpeed.speed && !isVideoComplete) {
                    reportSpeedEnd()
                }
                // Runs after the reports above, which still read the play position.
                releaseVideoWidget()
            }
        }
    }

    private val onVideoModelCallback = object : OnVideoModelCallback {

        override fun onGetVideoModel(videoId: String, videoModel: VideoModel): Boolean {
            lessonVideoLog("get video model, currentPlayVid: $currentPlayVid videoId: $videoId")
            // A model is played only if it matches the current vid and a play is still pending.
            // Returning true marks it consumed; models for older vids return false and are left
            // alone.
            return if (videoId == currentPlayVid && pendingPlayVideoModel) {
                mainLessonVideoLog("consume videoModel: $videoId")
                playVideoModel(videoModel)
                // Cleared after playVideoModel, so a second callback for the same vid does not
                // play it again.
                pendingPlayVideoModel = false
                true
            } else {
                false
            }
        }

        override fun onLoadFailed(videoId: String) {
            // Failures for stale vids, or arriving after a model was consumed, are ignored.
            // Main-axis videos send the error to the list, and others show a network error view.
            if (videoId == currentPlayVid && pendingPlayVideoModel) {
                if (isMainAxisVideo()) {
                    dispatchGetVideoListError()
                } else {
                    showErrorView(NoDataType.NET_MISSING)
                }
            }
        }
    }

    /**
     * Handler() binds to the looper of the thread that constructs the widget.
     */
    private val bufferingHandler = Handler()

    private val videoStatusListeners = ArrayList<VideoPlayerStatusListener>()

    private val videoProgressListeners = ArrayList<Pair<Long, VideoProgressListener>>()

    init {
        // Inflated into this view in init, so the synthetic view references used by the listeners
        // resolve to this layout.
        LayoutInflater.from(context)
            .inflate(
                R.layout.playerv2_layout_lesson_video_widget,
                this
            )
    }

    private val mInvalidPointer: Int = -1
    /**
     * Read lazily from the view's context on first use.
     */
    private val touchSlop by lazy { ViewConfiguration.get(context).scaledTouchSlop }
    private val touchHandler = Handler()

    /**
     * Long press fires only for a still, valid touch on a playing video, with quick seek allowed
     * and no forced default speed.
     */
    private val checkLongPressedRunnable: () -> Unit = {
        if (isTouchValid() && !isSlide && !isForceDefaultSpeed && isQuicklySeekEnable && videoPlayer.isPlaying() && isQuickGestureEnable()
        ) {
            // The left half of the widget seeks backward, and the right half plays at 3x.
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
            setLongPressed(true)
            // Start times are kept so the quick-seek segment can be reported when the press ends.
            quicklySeekStartVideoTime = getCurrentPlayPosition()
            quicklySeekStartModuleTime = globalMainModuleStartTime
            quicklySeekStartContainerTime = containerStartTime
            // Current speed in hundredths: 1.5x gives 150.
            val speed = (VideoSpeedManager.currentSpeed.speed * 100).toInt()
            uploadStudyData(
                arrayListOf(
                    RpcTrackerData(
                        action = "accelerate",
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
            // The next upload starts its range from here.
            videoStartPos = getCurrentPlayPosition()
        }
    }

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

        override fun onDoubleTap(e: MotionEvent): Boolean {
            // Returning false leaves the tap unhandled when double tap is disabled.
            if (!isDoubleClickEnable) return false
            if (isQuickGestureEnable()) {
                if (videoPlayer.isPlaying()) {
                    // 双击时暂停
                    report(
                        this@SimpleLessonVideoWidget,
                        "click_button",
                        hashMapOf(
                            "button_type" to "double_click_pause",
                            "stay_time" to "0",
                            "start_time_container" to containerStartTimeStr
                        )
                    )
                    videoPlayer.pause()
                    // Kept so that a later double-tap play can report how long the video stayed
                    // paused.
                    pauseStartTime = GLessonContext.tracker.startTime
                    // 添加暂停打点
                    uploadStudyDataWithEventName("pause")
                    onManualPlayOrPause(false)
                } else {
                    // 双击时播放
                    videoPlayer.play()
                    report(
                        this@SimpleLessonVideoWidget,
                        "click_button",
                        hashMapOf(
                            "button_type" to "double_click_play",
                            "stay_time" to GLessonContext.tracker.getStayTime(
                                pauseStartTime
                            ).toString(),
                            "start_time_container" to containerStartTimeStr
                        )
                    )
                    // 添加播放打点
                    uploadStudyDataWithEventName("play")
                    onManualPlayOrPause(true)
                }
                reportLayout?.dismiss()
                changeSpeedLayout.dismiss()
                videoEvaluateManager.resume()
                return true
            } else {
                return false
            }
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // Any tap ends a visible quick-seek toast.
            if (videoToastWidget.toastType == ToastType.QuicklyForward || videoToastWidget.toastType == ToastType.QuicklyBackward) {
                videoToastWidget.dismiss()
            }
            // Components toggle only when no report or speed panel is open, the video type has
            // components, and no quick seek is in progress.
            if ((reportLayout?.isLayoutVisible != true) && changeSpeedLayout.isVisible.not() && videoType != VideoType.VideoWithNothing && !isQuicklySeek) {
                // Reported only when this tap reveals the hidden progress bar.
                if (!isComponentsVisible) {
                    // 保证显示了进度条才记打点
                    report(
                        this@SimpleLessonVideoWidget,
                        "click_button",
                        hashMapOf(
                            "start_time_container" to (containerStartTimeWithoutVideoProgress + if (needAddCurrentVideoPlayPos) {
                                getCurrentPlayPosition()
                            } else {
                                0L
                            }).toString(),
                            "button_type" to "arouse_progress_bar"
                        )
                    )
                }
                // Showing the components always restarts the timer that hides them again.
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
     * 快速倍速滑动的标志位
     */
    internal var isQuicklySeek = false

    private var quicklySeekStartVideoTime: Long = 0L
    private var quicklySeekStartModuleTime: Long = 0L
    private var quicklySeekStartContainerTime: Long = 0L

    private var isForward: Boolean = false

    private var isSlide: Boolean = false

    private var mDownX = 0f

    private val appStatusChangeListener = object : AppUtilsCenter.OnAppStatusChangedListener {
        override fun onForeground(activity: Activity, isAppLaunch: Boolean) {
            // Foreground events at app launch are ignored, so only a real return from the
            // background reaches onForeground.
            if (isAppLaunch) {
                return
            }
            this@SimpleLessonVideoWidget.onForeground()
        }

        override fun onBackground() {
            this@SimpleLessonVideoWidget.onBackground()
        }
    }
}
