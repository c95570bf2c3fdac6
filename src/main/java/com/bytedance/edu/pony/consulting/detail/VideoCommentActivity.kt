/*
 * A full-screen video player that takes a serialized video model from the intent, plays it in
 * videoView and lays the title bar, bottom controls and a draggable progress widget over it. Three
 * flags gate the player's progress callbacks so they do not overwrite the widget while the user
 * seeks: isSlidingProgressBar, isVideoComplete and isSlideToComplete. onTouchEvent hands each
 * event to a GestureDetector first. A single tap fades the controls in or out, and a double tap
 * toggles playback. Otherwise the handler tracks one pointer: a long press rewinds or plays at
 * triple speed, and a vertical swipe changes brightness on the left half or volume on the right
 * half. Loading and error states are driven through public methods, and the activity itself is
 * passed to the status listener registered in initVideo.
 */
package com.bytedance.edu.pony.consulting.detail

import android.animation.ValueAnimator
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.lifecycle.ViewModelProvider
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.edu.pony.consulting.R
import com.bytedance.edu.pony.consulting.detail.widgets.OnProgressWidgetListener
import com.bytedance.edu.pony.consulting.detail.widgets.QaVideoProgressWidget
import com.bytedance.edu.pony.consulting.detail.widgets.Speed
import com.bytedance.edu.pony.consulting.detail.widgets.SpeedChangedListener
import com.bytedance.edu.pony.consulting.detail.widgets.ToastType
import com.bytedance.edu.pony.consulting.detail.widgets.VideoSpeedManager
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.utils.LessonVideoHelperViewModel
import com.bytedance.edu.pony.lesson.common.utils.getGlobalMainModuleStartTime
import com.bytedance.edu.pony.lesson.common.utils.isDragging
import com.bytedance.edu.pony.lesson.common.utils.volume.systemVolume
import com.bytedance.edu.pony.lesson.common.widgets.LessonNoDataView
import com.bytedance.edu.pony.lesson.common.widgets.NoDataType
import com.bytedance.edu.pony.lesson.video.utils.NetworkSpeedUtils
import com.bytedance.edu.pony.lesson.video.utils.formatSpeed
import com.bytedance.edu.pony.lesson.video.widgets.SystemControlType
import com.bytedance.edu.pony.utils.ImmersedStatusBarUtils
import com.bytedance.edu.pony.utils.animation.dsl.valueAnim
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.scaleTouchArea
import com.bytedance.edu.pony.utils.system.SystemUtils
import com.bytedance.edu.pony.utils.system.vibrateOnce
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.edu.pony.utils.visible
import com.bytedance.edu.pony.video.VideoPlayerStatusListener
import com.bytedance.edu.pony.video.VideoProgressListener
import com.bytedance.edu.pony.video.clearVideoProgressListener
import com.bytedance.edu.pony.video.clearVideoStateListener
import com.bytedance.edu.pony.video.datasource.videomodel.VideoModelDataSource
import com.bytedance.edu.pony.video.videoDuration
import com.bytedance.edu.pony.video.videoPlayPosition
import com.bytedance.edu.pony.video.isPlaying
import com.bytedance.edu.pony.video.pause
import com.bytedance.edu.pony.video.play
import com.bytedance.edu.pony.video.registerVideoProgressListener
import com.bytedance.edu.pony.video.registerVideoStateListener
import com.bytedance.edu.pony.video.renderview.VideoLayoutParams
import com.bytedance.edu.pony.video.seekTo
import com.bytedance.edu.pony.video.setSpeed
import com.bytedance.edu.pony.video.setTTVideoEngineResolution
import com.bytedance.edu.pony.video.updateVideoLayout
import com.bytedance.edu.pony.video.utils.VideoModelParser
import com.bytedance.edu.pony.video.utils.getHeight
import com.bytedance.edu.pony.video.utils.getWidth
import com.bytedance.pony.xspace.mvvm.BaseActivity
import com.bytedance.pony.xspace.settings.isUseNativeRenderType
import com.bytedance.pony.xspace.settings.isVideoLogEnable
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.TTVideoEngine
import kotlinx.android.synthetic.main.activity_video_comment.*

class VideoCommentActivity : BaseActivity() {
    // Holds the most recent fade animator, which is rebuilt on every toggle. Its isRunning state
    // keeps a second toggle from starting while one is still running.
    private var componentsAnimator: ValueAnimator? = null
    private var gestureDetector: GestureDetector? = null
    // Used both as the progress container's side margin on wide screens and as the offset added to
    // the time label in offsetTimeTV, so the two stay aligned.
    private val progressSafeMargin = UiUtil.dp2px(30f)
    // Set by initView when the screen is wider than 16:9. For example, 2400x1080 gives 2.22, which
    // is more than 1.78.
    private var isWidthHeightRatio169 = false
    // Set at the end of a drag when the drop point and the duration fall in the same whole second.
    // It suppresses progress callbacks, along with the two flags below.
    var isSlideToComplete = false
    var isSlidingProgressBar = false
    // While true, seekTo starts playback before seeking, and quicklySeek does not push the new
    // position into the widget.
    var isVideoComplete: Boolean = false
    private var networkUtils: NetworkSpeedUtils? = null
    // Flipped only when a fade animation ends, so during the 200 ms fade it still describes the
    // state being left.
    private var isComponentsVisible = true
    // A main-looper handler that carries the pending hide of the controls. Every scheduling call
    // clears it first, so at most one hide is pending.
    private val componentsHandler by lazy { Handler(Looper.getMainLooper()) }
    // Hides the controls only when they are visible and no fade is running. Hiding reverses the 0
    // to 1 animator, so the alpha runs from 1 down to 0. The trailing Unit gives the lambda the
    // type () -> Unit.
    private val componentsDismissRunnable = {
        if (componentsAnimator?.isRunning != true && isComponentsVisible) {
            componentsAnimator = getComponentsAnimation()
            componentsAnimator?.reverse()
        }
        Unit
    }
    // Sentinel pointer id written on UP and CANCEL. MOVE events that arrive while it is set fall
    // through to super.
    private val mInvalidPointer = -1
    // Replaced in initGestureParams by five times the system touch slop.
    private var touchSlop = 5

    // 手指移动相关
    private var mMoveX = 0f
    // Last y position seen. A swipe step uses the distance from this point rather than from the
    // down point, so each MOVE applies only the new movement.
    private var mMoveY = 0f
    private var mDownX = 0f
    private var mDownY = 0f
    // 手指第一次点下的id
    private var mActivePointerId: Int = 0
    // 判断是否是滑动
    private var isSlide: Boolean = false
    // Screen height in pixels, read in initGestureParams. It is used for the valid touch band in
    // isTouchValid and to scale swipe distance.
    private var height = 0
    // 判断是否是垂直滑动
    private var isVerticalSlide = false
    // 是否在快速先进快退
    private var isQuicklySeek = false
    // 是否在快速快进
    private var isForward = false

    // Captured from the system on each valid ACTION_DOWN, before the swipe changes anything.
    private var startVolume: Float = 0.toFloat()
    private var startBrightness: Float = 0.toFloat()

    // Reset on each valid down. It is set, together with the playback position and module time,
    // every time a right-side vertical swipe step runs.
    private var volumeChanged: Boolean = false
    private var volumeChangedStartTime: Long = 0
    private var volumeChangedStartModuleTime: Long =  0

    // Brightness counterpart of the volume fields, with the same reset on down and update on each
    // left-side step.
    private var brightnessChanged: Boolean = false
    private var brightnessChangedStartTime: Long = 0
    private var brightnessChangedStartModuleTime: Long = 0

    // Recorded when a long-press seek starts: the playback position and
    // getGlobalMainModuleStartTime.
    private var quicklySeekStartVideoTime: Long = 0
    private var quicklySeekStartModuleTime: Long = 0

    private var width: Int = 0

    // Created in initProgressWidget. Progress callbacks that arrive before then are dropped by the
    // null-safe calls.
    var progressController: QaVideoProgressWidget? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // A window feature must be requested before content is set, so this runs before
        // setContentView.
        requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        super.onCreate(savedInstanceState)
        // The slide-up entrance pairs with the slide-down exit applied in finish.
        overridePendingTransition(R.anim.consulting_activity_slide_up, R.anim.camera_activity_slide_default)
        setContentView(R.layout.activity_video_comment)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // initVideo runs first, so the data source is attached before initProgressWidget reads
        // videoView.videoDuration.
        initVideo()
        initView()
        initGestureParams()
    }


    override fun onResume() {
        super.onResume()
        // Keeps the screen awake while the player is in the foreground. On API 28 and later,
        // layout extends into the short-edge cutout area.
        window.decorView.keepScreenOn = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }

    override fun finish() {
        super.finish()
        // Applied after super.finish so the slide-down exit animation replaces the default one.
        overridePendingTransition(R.anim.camera_activity_slide_default, R.anim.consulting_activity_slide_down)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Re-enters full screen on every focus change, whether focus is gained or lost.
        ImmersedStatusBarUtils.enterFullScreen(this)
    }

    private fun initVideo() {
        // If the extra is missing, an empty string is parsed. If parsing returns null, the player
        // is left unconfigured.
        val videoModel = VideoModelParser.parse(intent.getStringExtra("video_model") ?: "")
        videoModel?.let {
            videoView.apply {
                setReuseRenderView(true)
                setVideoDataSource(VideoModelDataSource(it, isUseNativeRenderType = isUseNativeRenderType(), isAlogEnable = isVideoLogEnable()))
                setTTVideoEngineResolution(Resolution.SuperHigh)
                // Existing listeners are cleared before registering, so only the two listeners
                // below remain on the view.
                clearVideoStateListener()
                clearVideoProgressListener()
                // Sizes the render layout from the width and height carried in the parsed model.
                updateVideoLayout(VideoLayoutParams().applyVideoSize(VideoLayoutParams.VideoSize(it.getWidth(), it.getHeight())))
                registerVideoStateListener(VideoCommentStatusListener(this, this@VideoCommentActivity, it))
                // Position callback, registered with interval 20L. It updates the widget only
                // while no drag, completion or slide-to-end is in effect, so a user's drag is not
                // overwritten.
                registerVideoProgressListener(20L, object : VideoProgressListener {
                    override fun onUpdate(progress: Long) {
                        if (!isSlidingProgressBar && !isVideoComplete && !isSlideToComplete) {
                            progressController?.updateCurrentVideoProgress(progress)
                        }
                    }
                })
            }

        }
    }

    private fun initView() {
        val screenHeight = UiUtil.getScreenHeight(this)
        val screenWidth = UiUtil.getScreenWidth(this)
        // Compares the width-to-height ratio with 16:9. For example, 1920x1080 gives 1.78, which
        // is not greater, so no side margins are added.
        val screenWidth169 = 1f * screenWidth / screenHeight > 16f / 9
        if (screenWidth169) {
            isWidthHeightRatio169 = true
            // 宽屏时左右留出边距
            val dp50 = UiUtil.dp2px(50f)
            // Title and bottom controls get 50 dp side margins. The progress bar uses
            // progressSafeMargin, which offsetTimeTV adds back.
            topTitleContainer.margin(leftMargin = dp50, rightMargin = dp50)
            bottomControllerContainer.margin(leftMargin = dp50, rightMargin = dp50)
            progressContainer.margin(leftMargin = progressSafeMargin, rightMargin = progressSafeMargin)
        }
        initViewClicks()
        initProgressWidget()
    }

    private fun initViewClicks() {
        backIV.onClick {
            // Sets result code 1112 and calls super.onBackPressed directly. The error-page back
            // button below does the same.
            setResult(1112)
            super.onBackPressed()
        }
        backIV.scaleTouchArea(20)
        forwardIV.onClick {
            // Acts only while the icon is visible. Forward seeks ahead by the default 10000 ms.
            if (forwardIV.visibility == View.VISIBLE) {
                quicklySeek(false)
            }
        }
        forwardIV.scaleTouchArea(20)
        backwardIV.onClick {
            if (backwardIV.visibility == View.VISIBLE) {
                quicklySeek(true)
            }
        }
        backwardIV.scaleTouchArea(20)
        // isSelected is what the click reads to choose between pause and play. It starts true, so
        // the first click pauses.
        playIV.isSelected = true
        playIV.onClick {
            if (playIV.isSelected) videoView.pause() else videoView.play()
        }
        playIV.scaleTouchArea(20)
        speedTV.onClick {
            // Opens the speed picker and hides the overlay controls at once, without the auto-hide
            // delay.
            changeSpeedLayout.show()
            componentsDismissRunnable()
        }
        speedTV.scaleTouchArea(20)
        changeSpeedLayout.setSpeedChangedListener(object : SpeedChangedListener {
            override fun onSpeedChanged(newSpeed: Speed) {
                this@VideoCommentActivity.onSpeedChanged(newSpeed)
            }
        })
        errorBackIV.scaleTouchArea(20)
        errorBackIV.onClick {
            setResult(1112)
            super.onBackPressed()
        }
    }

    // Builds a fresh 200 ms animator from 0 to 1 that sets the alpha of both control groups.
    // start() fades them in and reverse() fades them out. The start and end callbacks read
    // isComponentsVisible to know which direction they are finishing.
    private fun getComponentsAnimation(): ValueAnimator {
        return valueAnim {
            setValues(floatArrayOf(0f, 1f))
            setOnStart {
                if (isComponentsVisible) {
                    videoTimeTV.gone()
                }
            }
            setAction {
                // Both widgets are made visible on every frame, so a fade-in can begin from the
                // gone state.
                val animCurrentValue = it as Float
                topTitleWidget.visible()
                topTitleWidget.alpha = animCurrentValue
                bottomControllerWidget.visible()
                bottomControllerWidget.alpha = animCurrentValue
            }
            setInterpolator(AccelerateDecelerateInterpolator())
            setDuration(200)
            setOnEnd {
                // At the end of a fade-out, the widgets are set to gone so they stop taking
                // touches.
                if (isComponentsVisible) {
                    topTitleWidget.gone()
                    bottomControllerWidget.gone()
                }
                // The flip happens here, after the animation ends. When the controls become
                // visible, the time label is brought to the front and shown.
                isComponentsVisible = !isComponentsVisible
                if (isComponentsVisible) {
                    videoTimeTV.bringToFront()
                    videoTimeTV.visible()
                }
            }
        }.valueAnimator()
    }


    // Jumps by videoTime ms, 10000 by default, and clamps the result to the video. Setting
    // isSlidingProgressBar pauses the callback updates, and the widget is moved directly. For
    // example, going back 10000 ms from 4000 ms lands at 0.
    private fun quicklySeek(isBack: Boolean, videoTime: Int = 10000) {
        val currPlayPosition = videoView.videoPlayPosition
        val destPlayPosition = getValidPosition(
                if (isBack) currPlayPosition - videoTime
                else currPlayPosition + videoTime
        )
        isSlidingProgressBar = true
        seekTo(destPlayPosition)
        if (!isVideoComplete) {
            progressController?.updateCurrentVideoProgress(destPlayPosition)
        }
    }

    private fun getValidPosition(destPlayPosition: Long): Long {
        // Clamps to the range 0 to duration. For example, with a duration of 60000, going forward
        // from 55000 gives 65000, which becomes 60000.
        return Math.max(destPlayPosition, 0).run { Math.min(this.toLong(), videoView.videoDuration) }
    }

    private fun seekTo(progress: Long) {
        // After completion, playback is started again before seeking, so the seek resumes the
        // video.
        if (isVideoComplete) {
            videoView.play()
        }
        videoView.seekTo(progress)
    }

    private fun initProgressWidget() {
        // Old children are removed so that repeated calls do not stack widgets.
        progressContainer.removeAllViews()
        progressController = produceProgressController().apply {
            setVideoDuration(videoView.videoDuration)
            progressContainer?.let { display(it) }
        }
    }

    private fun produceProgressController(): QaVideoProgressWidget {
        var widget = QaVideoProgressWidget(this)
        widget.registerOnProgressWidgetListener(object : OnProgressWidgetListener {

            override fun onSlideStart() {
                isSlidingProgressBar = true
            }

            override fun onSliding(totalProgress: Int, touchDistance: Int, slidePositionType: OnProgressWidgetListener.SlidePositionType) {
            }

            override fun onSlideEnd(progressProgress: Int) {
                isDragging = false
                // Compares whole seconds. For example, a drop at 59400 with a duration of 59900
                // gives 59 and 59, so the flag is set.
                isSlideToComplete = (progressProgress / 1000L) == (videoView.videoDuration / 1000L)
            }

            override fun onSeek(progress: Long) {
                var seekPosition = progress
                // A seek from the widget is capped 500 ms before the end. For example, with a
                // duration of 60000, a request for 59800 becomes 59500.
                val duration = videoView.videoDuration - 500
                if (seekPosition >= duration) {
                    seekPosition = duration
                }
                seekTo(seekPosition)
            }

            override fun onUpdateTimePosition(offsetPosition: Int, offsetDistance: Int) {
                offsetTimeTV(offsetPosition, offsetDistance)
            }

        })
        return widget
    }

    private fun offsetTimeTV(offsetPosition: Int, offsetDistance: Int) {
        // Turns milliseconds into mm:ss, padding minutes to two digits below 100. For example,
        // 125000 gives 125 s, shown as 02:05, and 6000000 gives 100:00.
        var position = offsetPosition / 1000
        val minute = "${position / 60}".run {
            if (position/60 >= 100) "${position/60}"
            else "%02d".format(position/60)
        }
        position %= 60
        videoTimeTV.text = "$minute:${"%02d".format(position)}"
        // Centers the label over the touch point by subtracting half its width. On wide screens it
        // adds the inset of the progress container.
        videoTimeTV.translationX = (offsetDistance - videoTimeTV.width / 2).toFloat() + (if (isWidthHeightRatio169) progressSafeMargin else 0)
    }

    // When showToast is true, the speed toast is shown and the brightness and volume widgets are
    // dismissed so only the toast is on screen.
    private fun onSpeedChanged(newSpeed: Speed, showToast: Boolean = true) {
        videoView.setSpeed(newSpeed.speed)
        speedTV.text = newSpeed.toSpeedText()
        if (showToast) {
            videoToastWidget.show(ToastType.SpeedChange)
            systemBrightnessVolumeWidget.forceDismiss()
            dismissSystemVolumeWidget()
        }
    }

    // Schedules the controls to hide after 100 ms. It stops any earlier speed listener before
    // creating a new one, so only one is active. The first speed update makes the loading layout
    // visible and restarts the animation from 0, and every update refreshes the speed text.
    fun showVideoLoadingAnim() {
        componentsDismiss()
        networkUtils?.stopListen()
        networkUtils = NetworkSpeedUtils(this)
        networkUtils?.startListen { speed ->
            if (videoLoadingLayout.visibility != View.VISIBLE) {
                videoLoadingLayout.visible()
                loadingLottie.apply {
                    progress = 0f
                    playAnimation()
                }
            }
            videoDownloadTV.text = formatSpeed(speed)
        }
    }

    fun hideVideoLoadingAnim() {
        errorView.gone()
        errorBackIV.gone()
        // Drops every pending callback on bufferingHandler, stops the loading animation and stops
        // the speed listener.
        bufferingHandler.removeCallbacksAndMessages(null)
        videoLoadingLayout.gone()
        loadingLottie.pauseAnimation()
        networkUtils?.stopListen()
    }

    // Public variant whose refresh action is retry.
    fun showErrorView(errorType: NoDataType) {
        showErrorView(errorType) {
            retry()
        }
    }


    // Hides the controls and the loading state, then shows the error page with its own back
    // button. On refresh with no network, only the type changes to NET_MISSING. Otherwise the
    // callback runs and the page shows loading.
    private fun showErrorView(errorType: NoDataType, b: () -> Unit): LessonNoDataView {
        //更新视图状态
        componentsDismiss()
        hideVideoLoadingAnim()
        errorView.visible()
        errorBackIV.visible()
        errorView.showErrPage(showBack = false)
        errorView.setType(errorType)
        errorView.refreshClick {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                errorView.setType(NoDataType.NET_MISSING)
            } else {
                b()
                errorView.showLoading(showBack = false)
            }
        }
        return errorView
    }

    // Re-parses the extra and attaches a new data source only. Unlike initVideo, it does not clear
    // or register listeners, set the resolution or update the layout.
    private fun retry() {
        val videoModel = VideoModelParser.parse(intent.getStringExtra("video_model") ?: "")
        videoModel?.let {
            videoView.apply {
                setReuseRenderView(true)
                setVideoDataSource(VideoModelDataSource(it, isUseNativeRenderType = isUseNativeRenderType(), isAlogEnable = isVideoLogEnable()))
            }

        }
    }

    private fun initGestureParams() {
        // Screen size in pixels. Half the width splits left-side from right-side gestures.
        width = this@VideoCommentActivity.resources.displayMetrics.widthPixels
        height = this@VideoCommentActivity.resources.displayMetrics.heightPixels
        val vc = ViewConfiguration.get(this@VideoCommentActivity)
        // Five times the system slop, so a swipe must move noticeably before it counts.
        touchSlop = vc.scaledTouchSlop * 5
        gestureDetector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            // Runs only for a tap that did not become a double tap. It dismisses any seek toast.
            // Unless the speed picker is open or a long-press seek is active, it toggles the
            // controls and restarts the 4000 ms auto-hide. The picker is always dismissed.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                if (videoToastWidget.toastType == ToastType.QuicklyForward || videoToastWidget.toastType == ToastType.QuicklyBackward) {
                    videoToastWidget.dismiss()
                }

                if (!changeSpeedLayout.isVisible && !isQuicklySeek) {
                    animVideoComponents()
                    delayComponentsDismiss()

                }
                changeSpeedLayout.dismiss()
                return true
            }

            // Chooses between pause and play from isPlaying, while playIV chooses from isSelected.
            override fun onDoubleTap(e: MotionEvent): Boolean {
                if (videoView.isPlaying) {
                    videoView.pause()
                } else {
                    videoView.play()
                }
                changeSpeedLayout.dismiss()
                return true
            }
        })
    }

    // Ignored while a fade is running. Before a fade-in, the bottom controller is brought to the
    // front.
    private fun animVideoComponents() {
        if (componentsAnimator?.isRunning == true) {
            return
        }
        componentsAnimator = getComponentsAnimation()
        if (isComponentsVisible) {
            componentsAnimator?.reverse()
        } else {
            bottomControllerWidget.bringToFront()
            componentsAnimator?.start()
        }
    }

    // Replaces any pending hide with one that runs 4000 ms from now.
    private fun delayComponentsDismiss() {
        componentsHandler.removeCallbacksAndMessages(null)
        componentsHandler.postDelayed({
            componentsDismissRunnable()
        }, 4000)
    }

    // Uses the same handler as delayComponentsDismiss, so it also replaces a pending 4000 ms hide
    // with a 100 ms one.
    private fun componentsDismiss() {
        componentsHandler.removeCallbacksAndMessages(null)
        componentsHandler.postDelayed({
            componentsDismissRunnable()
        }, 100)
    }

    // Carries the 800 ms long-press check and the repeating rewind. It is cleared on down, up,
    // cancel and vertical swipe, which ends either one.
    private val touchHandler = Handler()

    // 快退3X
    private fun quicklyBackward3X() {
        // Steps back 1500 ms every 500 ms, which is three times real speed. It keeps rescheduling
        // itself until touchHandler is cleared.
        quicklySeek(true, 1500)
        touchHandler.postDelayed(object: Runnable {
            override fun run() {
                quicklyBackward3X()
            }
        },500)
    }

    // Only cleared in hideVideoLoadingAnim within this class.
    val bufferingHandler = Handler()
    // Runs 800 ms after a valid down, only if the touch is in the valid band, has not slid, and
    // the video is playing. The left half starts the rewind loop and the right half sets speed 3f.
    // Either way it vibrates, pauses feedback and records the start times.
    private val checkLongPressedRunnable = {
        if (isTouchValid() && !isSlide && videoView.isPlaying) {
            if (mDownX < width / 2) {
                isForward = false
                // 快退3X
                videoToastWidget.show(ToastType.QuicklyBackward)
                systemBrightnessVolumeWidget.forceDismiss()
                dismissSystemVolumeWidget()
                quicklyBackward3X()
            } else {
                isForward = true
                // 快进3X
                videoToastWidget.show(ToastType.QuicklyForward)
                systemBrightnessVolumeWidget.forceDismiss()
                dismissSystemVolumeWidget()
                videoView.setSpeed(3f)
            }
            vibrateOnce()
            GLessonContext.vm?.feedback?.pause()
            isQuicklySeek = true
            quicklySeekStartVideoTime = videoView.videoPlayPosition
            quicklySeekStartModuleTime = getGlobalMainModuleStartTime()
        }
        Unit
    }

    private fun isTouchValid(): Boolean {
        return if (isComponentsVisible) {
            // Excludes the top 44 dp and the bottom 90 dp while controls are shown, or the bottom
            // 34 dp when they are hidden. Only the down y is tested.
            mDownY > UiUtil.dp2px(44f) && mDownY < height - UiUtil.dp2px(90f)
        } else {
            mDownY > UiUtil.dp2px(44f) && mDownY < height - UiUtil.dp2px(34f)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // When the detector reports the event handled, the manual tracking below is skipped for
        // that event.
        val isConsume = gestureDetector?.onTouchEvent(event) ?: false
        if (isConsume) {
            return true
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mActivePointerId = event.getPointerId(0)
                val pointerIndex = event.findPointerIndex(mActivePointerId)
                if (pointerIndex < 0) {
                    return super.onTouchEvent(event)
                }
                mDownX = event.getX(pointerIndex)
                mDownY = event.getY(pointerIndex)
                mMoveY = mDownY
                // A touch outside the valid band returns false before a long press is scheduled or
                // any gesture state is reset.
                if (!isTouchValid()) return false
                touchHandler.removeCallbacksAndMessages(null)
                touchHandler.postDelayed({
                    checkLongPressedRunnable()
                }, 800)
                // Resets per-gesture state so flags from the last touch do not carry over.
                isSlide = false
                isVerticalSlide = false
                isQuicklySeek = false
                //当手指按下的时候
                startVolume = SystemUtils.getSystemVolume()
                startBrightness = SystemUtils.getWindowBrightness(this)
                volumeChanged = false
                brightnessChanged = false
            }

            MotionEvent.ACTION_MOVE -> {
                val activePointerId = mActivePointerId
                // Reached after UP or CANCEL has cleared the tracked pointer.
                if (activePointerId == mInvalidPointer) {
                    // If we don't have a valid id, the touch down wasn't on
                    // content.
                    return super.onTouchEvent(event)
                }
                val pointerIndex = event.findPointerIndex(activePointerId)
                if (pointerIndex < 0) {
                    return super.onTouchEvent(event)
                }
                // 手指移动的x
                val x = event.getX(pointerIndex)
                // 手指移动的y
                val y = event.getY(pointerIndex)
                val xOffset = Math.abs(x - mDownX)
                val yOffset = Math.abs(y - mDownY)

                // Once set, isSlide stays true until the next down. This stops the pending long
                // press from firing.
                if (xOffset > touchSlop || yOffset > touchSlop) {
                    isSlide = true
                }

                //手指滑动时候y轴的距离大于x,认定为垂直滑动
                if (yOffset > touchSlop && (xOffset < yOffset)) {
                    //一旦设置为true，就直到抬手前都不改变
                    if (isTouchValid()) {
                        // Once set, it stays true until the next down. Only touches in the valid
                        // band qualify.
                        isVerticalSlide = true
                    }
                }

                // A vertical swipe is ignored during a long-press seek. Otherwise it cancels the
                // pending long-press check.
                if (isVerticalSlide && !isQuicklySeek) {
                    touchHandler.removeCallbacksAndMessages(null)
                    // 按滑动距离计算调节幅度
                    val percent = 1.8f * Math.abs(y - mMoveY) / height
                    if (mDownX < width / 2) {
                        // 左侧屏幕slide -> 调节亮度
                        brightnessChanged = true
                        brightnessChangedStartTime = videoView.videoPlayPosition
                        brightnessChangedStartModuleTime = getGlobalMainModuleStartTime()
                        val activity = this@VideoCommentActivity
                        // Brightness is read fresh on every step, so the steps add up on the
                        // current window value.
                        val brightness = SystemUtils.getWindowBrightness(activity)
                        val targetPercent =
                                if (y > mMoveY) {
                                    // 下滑减小亮度
                                    brightness - percent
                                } else {    // 上滑增大亮度
                                    brightness + percent
                                }
                        systemBrightnessVolumeWidget.show(
                                SystemControlType.BRIGHTNESS,
                                targetPercent
                        )
                        videoToastWidget.forceDismiss()
                        SystemUtils.setWindowBrightness(activity, targetPercent)
                    } else {
                        // 右侧屏幕slide -> 调节音量
                        volumeChanged = true
                        volumeChangedStartTime = videoView.videoPlayPosition
                        volumeChangedStartModuleTime = getGlobalMainModuleStartTime()
                        // A negative shared value means no volume is cached yet, so it is read
                        // from the system once. After that, each step's target is written back to
                        // it.
                        if (systemVolume < 0) {
                            systemVolume = SystemUtils.getSystemVolume()
                        }
                        val targetPercent =
                                if (y > mMoveY) {
                                    systemVolume - percent
                                } else {
                                    systemVolume + percent
                                }
                        systemBrightnessVolumeWidget.show(
                                SystemControlType.VOLUME,
                                targetPercent
                        )
                        videoToastWidget.forceDismiss()
                        SystemUtils.setSystemVolume(targetPercent)
                        systemVolume = targetPercent
                    }
                }
                // Stores the last point for the next step's distance.
                mMoveX = x
                mMoveY = y
            }

            MotionEvent.ACTION_UP -> {
                // Clears the tracked pointer and stops the long-press check or rewind loop. It
                // dismisses the seek toast, resumes feedback if a seek was active, and restores
                // the chosen speed, which undoes 3f. The speed is restored on every up.
                mActivePointerId = mInvalidPointer
                touchHandler.removeCallbacksAndMessages(null)
                if (videoToastWidget.toastType == ToastType.QuicklyForward || videoToastWidget.toastType == ToastType.QuicklyBackward) {
                    videoToastWidget.dismiss()
                }
                if (isQuicklySeek) {
                    GLessonContext.vm?.feedback?.resume()
                }
                videoView.setSpeed(VideoSpeedManager.currentSpeed.speed)
                isQuicklySeek = false
            }

            MotionEvent.ACTION_CANCEL -> {
                // Clears the tracked pointer and pending callbacks only.
                mActivePointerId = mInvalidPointer
                touchHandler.removeCallbacksAndMessages(null)
            }
            // Keeps tracking valid when one of several fingers lifts.
            MotionEvent.ACTION_POINTER_UP -> onSecondaryPointerUp(event)

        }
        return true
    }

    private fun dismissSystemVolumeWidget() {
        // Setting Unit on this activity-scoped LiveData notifies any observers of it.
        ViewModelProvider(this).get(LessonVideoHelperViewModel::class.java).systemVolumeLiveData.value = Unit
    }

    private fun onSecondaryPointerUp(ev: MotionEvent) {
        val pointerIndex = ev.actionIndex
        val pointerId = ev.getPointerId(pointerIndex)
        if (pointerId == mActivePointerId) {
            // If the tracked finger lifted, tracking moves to the other finger: index 0 hands over
            // to 1, and any other index hands over to 0. The down point is kept, so offsets are
            // still measured from the original touch.
            val newPointerIndex = if (pointerIndex == 0) 1 else 0
            mActivePointerId = ev.getPointerId(newPointerIndex)
        }
    }

}
