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

import kotlinx.android.extensions.LayoutContainer

open class SimpleLessonVideoWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IVideoWidget, LayoutContainer {

    companion object {
        const val PERSONAL_NOTE_TIPS = "personal_note_tips"

        /**
         * These flags and timestamps live in the companion object, so every instance of this
         * widget shares them for the whole process, not just the current one.
         */
        private var hasReportSpeedEndWhenPageFinish = false
        private var needReportClickSpeed = false
        private var slideStartContainerTime = 0L
        private var slideStartModuleTime = 0L
        private var slideStartVideoTime = 0L
        private var isSpeedChangeAuto = true
    }

    protected lateinit var componentActivity: ComponentActivity
    private var brightnessChanged = false
    private var brightnessChangedStartModuleTime = 0L
    private var brightnessChangedStartTime = 0L
    private var componentsAnimator: ValueAnimator? = null
    private var currentVideoLoadTime = 0L
    private var didVideoModelPlayed = false
    private var disableBreakPointReport = false
    private var finishVideoBeforeTheEnd = false
    private var hasFirstRenderStart = false
    private var hasReportDecelerateStudyData = false
    private var hasReportSpeedEndWhenVideoRelease = false
    private var isActivityDestroyed = false
    private var isError = false
    private var isForceDefaultSpeed = false
    private var isForward = false
    private var isQuicklySeek = false
    private var isQuicklySeekToComplete = false
    private var isReadVideo = false
    private var isReleased = false
    private var isReplaying = false
    private var isSlide = false
    private var isSlideToComplete = false
    private var isSlidingProgressBar = false
    private var isVerticalSlide = false
    private var isVideoComplete = false
    private var isVideoPlayBeforeReport = false
    private var isWidthHeightRatio169 = false
    private var lessonVideoHelperViewModel: LessonVideoHelperViewModel? = null
    private var lessonVideoViewModel: LessonVideoViewModel? = null
    private var mActivePointerId = 0
    private var mDownX = 0f
    private var mDownY = 0f
    private var mMoveX = 0f
    private var mMoveY = 0f
    private var networkUtils: NetworkSpeedUtils? = null
    private var noteTips: PonyTooltip? = null
    private var pauseStartTime = 0L
    private var pauseWindowFocusChangeListen = false
    private var pendingPlayVideoModel = false
    private var progressController: IVideoProgressController? = null
    private var quicklySeekStartContainerTime = 0L
    private var quicklySeekStartModuleTime = 0L
    private var quicklySeekStartVideoTime = 0L
    private var reportDragProgressBarEnd = false
    private var screenShotTipsShow = false
    private var startBrightness = 0f
    private var startVolume = 0f
    private var switchVersionForStudyData = false
    private var titleInfo: IVideoWidget.TitleInfo? = null
    private var uploadEnterVideoStudyData = false
    private var videoBreakPointReporter: IVideoBreakPointReporter? = null
    private var videoBugsReporter: IVideoBugsReporter? = null
    private var videoContainer: ViewGroup? = null
    private var videoHorizontalPadding = 0
    private var videoLoadTime = 0L
    private var volumeChanged = false
    private var volumeChangedStartModuleTime = 0L
    private var volumeChangedStartTime = 0L
    private val componentsHandler = Handler(Looper.getMainLooper())
    /**
     * The no-argument Handler binds to the Looper of the constructing thread and throws if that
     * thread has none. componentsHandler instead always posts to the main thread.
     */
    private val loadingHandler = Handler()

    // Hides the video components once they have been shown long enough
    private val componentsDismissRunnable: () -> Unit by lazy {
        { animVideoComponents() }
    }

    private var videoPlayedBeforeFocusChanged = false
    private var currentPlayVid: String? = null

    private var videoType: VideoType? = null

    private var isFirstPlay: Boolean = false

    private var isComponentsVisible = false
    private var isVideoControllerWidgetEnable = false
    private var isDoubleClickEnable = false
    private var isQuicklySeekEnable = false
    private val progressSafeMargin = 0
    private var enableReportBreakPoint = false
    private var enableUploadFinishVideoStudyData = false

    private var lastSpeedForUploadStudy: Speed? = null

    private val onVideoModelCallback = object : OnVideoModelCallback {
        override fun onVideoModelChanged(vid: String) {
            // Per-video state is reset on every callback, even when the id is unchanged or the
            // early return below is taken.
            needReportClickSpeed = false
            pendingPlayVideoModel = true
            didVideoModelPlayed = false
            hasFirstRenderStart = false
            videoLoadTime = 0L
            currentVideoLoadTime = 0L
            isFirstPlay = true
            isVideoComplete = false
            hasReportDecelerateStudyData = false

            // The new id is stored before the destroyed check. A repeat call with the same id
            // after destruction therefore passes this block and still applies the forced speed
            // below.
            if (vid != currentPlayVid) {
                currentPlayVid = vid
                if (isActivityDestroyed) {
                    return
                }
            }

            // The speed is forced to 1x in the view model event, the container's controller and
            // the player together, so all three agree on the speed.
            if (isForceDefaultSpeed) {
                getLessonVideoViewModel()?.speedLiveEvent?.setSpeed(Speed.SPEED_1X)
                getContainerViewModel()?.speedControllerEvent?.setDefaultSpeed()
                videoPlayer?.setSpeed(Speed.SPEED_1X.getValueFloat())
            }
        }
    }

    private val bufferingHandler = Handler()

    private val videoEvaluateManager by lazy { VideoEvaluateManager() }

    private val lessonNetMonitor by lazy { LessonNetMonitor() }

    private var openMapBlock: (() -> Unit)? = null
    private var getLessonPlayer: (() -> ILessonPlayer)? = null

    private val lessonEntryUtils by lazy { LessonEntryUtils() }

    private val gson = Gson()

    private val videoStatusListeners = ArrayList<VideoPlayerStatusListener>()
    private val videoProgressListeners = ArrayList<Pair<Long, VideoProgressListener>>()
    /**
     * MotionEvent pointer ids are never negative, so -1 cannot collide with a real pointer.
     */
    private val mInvalidPointer = -1

    /**
     * Lazy because it needs the context. The value is already scaled for the screen density.
     */
    private val touchSlop by lazy { ViewConfiguration.get(context).scaledTouchSlop }

    private val touchHandler = Handler()

    init {
        // The `!!` throws a NullPointerException if the context does not resolve to an activity,
        // so this view can only be built from an activity context.
        componentActivity = context.getActivity()!!
        // This runs during construction, so the result is null when no descendant with this id
        // exists yet. That is why the field is nullable.
        videoContainer = findViewById(R.id.lesson_video_container)
    }

    /**
     * 屏幕方向发生变更
     */
    override fun onScreenDirectionChanged(isPortrait: Boolean) {

    }

    /**
     * Returning this makes synthetic view lookups search this widget's own children.
     */
    override val containerView: View?
        get() = this

}
