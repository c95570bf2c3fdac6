/*
 * Hosts a lesson video view inside a FrameLayout and keeps its overlay widgets and activity-scoped
 * view models in step with the player. A host calls display(container) first: it attaches the
 * widget, resolves the ComponentActivity, obtains LessonVideoHelperViewModel and
 * LessonVideoViewModel, and wires the player callbacks in initViewClicks. From then on, player
 * status and position flow into the helper view model's live data and switch the cover, tip,
 * loading, replay and web overlays. Play and pause go out as commands on the helper view model's
 * subject rather than to the player directly. Companion fields are shared by every instance, so a
 * speed-end report from one widget suppresses the report in the others.
 */
package com.bytedance.edu.pony.lesson.playerv2.video

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.common.service.ILessonPlayer
import com.bytedance.edu.pony.lesson.common.utils.LessonVideoHelperViewModel
import com.bytedance.edu.pony.lesson.common.utils.*
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget
import com.bytedance.edu.pony.lesson.playerv2.R
import com.bytedance.edu.pony.lesson.video.lightning.IVideoProgressController
import com.bytedance.edu.pony.lesson.video.lightning.LessonVideoViewModel
import com.bytedance.edu.pony.lesson.video.widgets.VideoSpeedManager
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.edu.pony.utils.disableAll
import com.bytedance.edu.pony.utils.enableAll
import com.bytedance.edu.pony.utils.findActivity
import kotlinx.android.extensions.LayoutContainer

open class SimpleLessonVideoWidget(context: Context) : FrameLayout(context), IVideoWidget, LayoutContainer {
    /**
     * Returning this makes the layout-container view lookups, such as simpleVideoView and
     * coverWrapper, search this widget's own children.
     */
    override val containerView: View?
        get() = this

    val componentsHandler = Handler(Looper.getMainLooper())

    /**
     * Assigned only in display(); reading it earlier, as the observers in initViewClicks do,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var componentActivity: ComponentActivity

    internal var isSlidingProgressBar = false

    /**
     * Taken from simpleVideoView in initViewClicks, so it stays null until display() runs, and
     * clearDotMarks does nothing before then.
     */
    internal var progressController: IVideoProgressController? = null

    var pauseWindowFocusChangeListen = false

    internal var lessonVideoHelperViewModel: LessonVideoHelperViewModel? = null

    var enableUploadFinishVideoStudyData = false

    var finishVideoBeforeTheEnd = false

    var switchVersionForStudyData = false

    var isSlideToComplete = false

    internal var videoHorizontalPadding = 0

    var lessonVideoViewModel: LessonVideoViewModel? = null

    private var videoContainer: ViewGroup? = null

    /**
     * Chooses between the replay presentation and the normal presentation when the player reports
     * STATE_PLAYING or STATE_PAUSED.
     */
    private var isVideoComplete = false

    /**
     * Together with the companion flag hasReportSpeedEndWhenPageFinish, this lets reportSpeedEnd
     * run its body at most once; both flags are set before any report is sent.
     */
    private var hasReportSpeedEndWhenVideoRelease = false

    private var isReadVideo = false

    private var currentPlayVid: String? = null

    private var enableReportBreakPoint = false

    private var openMapBlock: (() -> Unit)? = null

    private var getLessonPlayer: (() -> ILessonPlayer?)? = null

    private val appStatusChangeListener = object : AppUtilsCenter.OnAppStatusChangedListener {
        override fun onForeground() {
        }

        override fun onBackground() {
        }
    }

    /**
     * Stored preference with a default of false; initViewClicks copies its value into the video
     * view, and the paused-state branch reads it back from there.
     */
    object IS_NEED_RETURN_POS_IN_WATCH_MODE : Pref<Boolean>("is_need_return_pos_in_watch_mode", false)

    /**
     * The result is true only when the trigger count is exactly 1; without a helper view model the
     * count reads as 0, so the result is false.
     */
    override fun isMainAxisVideo(): Boolean {
        // 只有第一道题需要上报BaseVideoModuleView
        return getVideoTriggerFlowCount() == 1L
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pairs with the registration in display() so the app-status listener does not outlive the
        // view's attachment.
        AppUtilsCenter.unregisterAppStatusListener(appStatusChangeListener)
    }

    private fun reportLessonPlayerApi(showVideoToastViewEvent: ShowVideoToastViewEvent) {
        // The report fires only when the event equals the value currently held in
        // showVideoToastViewEvent; any other event is dropped without a report.
        if (showVideoToastViewEvent == lessonVideoHelperViewModel?.showVideoToastViewEvent?.getValue()) {
            // 代表是手动触发，只报一次
            report(
                this,
                "show_videotoast_view_a",
                hashMapOf(
                    "toast_title" to showVideoToastViewEvent.toastTitle,
                    "toast_id" to showVideoToastViewEvent.toastId,
                )
            )
        }
    }

    override fun getVideoHorizontalPadding(): Int {
        return videoHorizontalPadding
    }

    /**
     * 开启视频手势、顶部Container点击事件
     */
    private fun initViewClicks() {
        // Touch handling is enabled only when the player has a controller that allows it; with no
        // controller the lambda returns false.
        simpleVideoView.enableTouchEvent = {
            simpleVideoView.obtainVideoController()?.enableTouchEvent() ?: false
        }
        // Only ACTION_UP pushes true, so one tap or drag produces one emission rather than one per
        // move event.
        simpleVideoView.listenTouchEvent = {
            if (MotionEvent.ACTION_UP == it.action) {
                lessonVideoHelperViewModel?.touchVideoSubject?.onNext(true)
            }
        }
        simpleVideoView.touchViewResId = R.id.videoWidgetTouchView

        /* 打点设置 start*/
        progressController = simpleVideoView.progressController
        // These two default spans are added before any observed dots; clearDotMarks adds the same
        // pair again, so they survive a clear.
        progressController?.addMark(AIChatDotMarkManager.obtainDotTipsSpan())
        progressController?.addMark(DotMarkManager.obtainListenDotSpan(context))

        // Observers are bound to the activity lifecycle. Each emission adds its marks on top of
        // the existing ones, and nothing here removes marks before adding.
        lessonVideoViewModel?.listenDotList?.observe(componentActivity) {
            progressController?.run {
                it?.forEach {
                    addMark(it)
                }
            }
        }
        lessonVideoViewModel?.dotTipsList?.observe(componentActivity) {
            AIChatDotMarkManager.updateDotTip(this, it)
        }

        simpleVideoView.setIsNeedReturnPosInWatchMode(IS_NEED_RETURN_POS_IN_WATCH_MODE.getValue())
        /* 打点设置 end*/

        simpleVideoView.onCurrentPositionChangedCallback = {
            lessonVideoHelperViewModel?.currentVideoPositionLiveData?.value = it
        }

        // Every status is first mirrored into the live data; only PLAYING, BUFFERING and PAUSED
        // change any overlays.
        simpleVideoView.onVideoStatusChangedListener = { status ->
            lessonVideoHelperViewModel?.currentVideoStatusLiveData?.value = status
            when (status) {
                AbsMediaPlayer.STATE_PLAYING -> {
                    // After completion the player shows the first frame, so the replay tip is
                    // brought back and isPlayingAfterComplete is set to true.
                    if (isVideoComplete) {
                        // 已完成视频播放表现为第一帧页面，暂停了之后再播放页面表现会为第一帧
                        // 这个时候，需要修正当前视图
                        getReplayWidget()?.show()
                        getCoverWidget()?.hide(false)
                        getTipWidget()?.show()
                        lessonVideoHelperViewModel?.isPlayingAfterComplete?.value = true
                    } else {
                        // 正常播放状态直接隐藏视图
                        getVideoWebView()?.gone()
                        getTipWidget()?.show()
                        getLoadingWidget()?.hide()
                        getCoverWidget()?.hide()
                        getReplayWidget()?.hide()
                        lessonVideoHelperViewModel?.isPlayingAfterComplete?.value = false
                    }
                }
                AbsMediaPlayer.STATE_BUFFERING -> {
                    getVideoWebView()?.gone()
                }
                AbsMediaPlayer.STATE_PAUSED -> {
                    // In return-to-position watch mode, pausing hides the tip and shows the cover
                    // unless the video has already completed.
                    if (simpleVideoView.getIsNeedReturnPosInWatchMode()) {
                        getTipWidget()?.hide()
                        if (!isVideoComplete) {
                            getCoverWidget()?.show()
                        }
                    } else {
                        getTipWidget()?.show()
                    }
                }
            }
        }
    }

    /**
     * 不要使用 LessonVideoViewModel 里的，那个内部的是专为题卡穿透视频使用的，只需要初始化一次。
     */
    override fun getLessonPlayer(): ILessonPlayer? {
        // Returns null until setLessonPlayerProvider has supplied a provider.
        return getLessonPlayer?.invoke()
    }

    override fun getLessonVideoHelperViewModel(): LessonVideoHelperViewModel? {
        return lessonVideoHelperViewModel
    }

    override fun isVideoPlaying(): Boolean {
        return simpleVideoView.isPlaying()
    }

    override fun getVideoTriggerFlowCount(): Long {
        return lessonVideoHelperViewModel?.videoTriggerFlowCount?.value ?: 0
    }

    /**
     * Does nothing before display(), because the helper view model is still null.
     */
    override fun setVideoTriggerFlowCount(count: Long) {
        lessonVideoHelperViewModel?.videoTriggerFlowCount?.value = count
    }

    override fun getCoverWidget(): ILoadingCoverWidget? {
        return coverWrapper
    }

    override fun getLoadingWidget(): ILoadingCoverWidget? {
        return loadingWrapper
    }

    override fun getVideoWebView(): ILiteWebView? {
        return videoWebView
    }

    override fun getReplayWidget(): IVideoReplayTip? {
        return videoReplayTipWrapper
    }

    override fun getSpeedTipView(): ISpeedTipView? {
        return speedTipWrapper
    }

    override fun getCurrentPlayVid(): String? {
        return this.currentPlayVid
    }

    override fun getCurrentPlayPosition(): Long {
        // Returns 0 early when there is no web view. While the web view is visible, the
        // counting-time value is used, defaulting to 0; otherwise the player's own position is
        // returned.
        return if ((getVideoWebView()?.isVisible() ?: return 0) == true) {
            lessonVideoHelperViewModel?.currentPlayPositionInCountingTime?.value ?: 0
        } else {
            simpleVideoView.getCurrentPosition()
        }
    }

    override fun seekTo(msec: Long, isFormVideoMarkup: Boolean, doWhenSuccess: () -> Unit) {
        // The markup offset event is dispatched before the seek starts, so listeners see the
        // locator change even if the seek later fails.
        if (isFormVideoMarkup) {
            // 跳转导致的locator Changed
            dispatchActionEvent(
                VideoActionEvent(
                    VideoActionEvent.ACTION_TYPE_VIDEO_OFFSET_FROM_VIDEO_MARKUP,
                    msec
                )
            )
        }
        simpleVideoView.seekTo(msec, doWhenSuccess)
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

    override fun pauseVideo() {
        // Commands go through the helper view model's subject, so nothing is sent before display()
        // has set that view model.
        lessonVideoHelperViewModel?.videoPlayCommandSubject?.onNext(VideoPlayCommand.Pause)
    }

    override fun resumeVideo() {
        lessonVideoHelperViewModel?.videoPlayCommandSubject?.onNext(VideoPlayCommand.Play)
    }

    override fun clearDotMarks() {
        progressController?.run {
            clearMarks()
            addMark(AIChatDotMarkManager.obtainDotTipsSpan())
            addMark(DotMarkManager.obtainListenDotSpan(context))
        }
    }

    override fun setVideoComponentsEnable(isEnable: Boolean) {
        if (isEnable) {
            enableAll()
        } else {
            disableAll()
        }
    }

    /**
     * Order matters here: the widget must be added to the container before findActivity can walk
     * up to the activity, and componentActivity must be set before initViewClicks registers its
     * observers.
     */
    override fun display(container: ViewGroup) {
        this.videoContainer = container
        container.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // The cast throws ClassCastException if the host activity is not a ComponentActivity.
        componentActivity = findActivity(this) as ComponentActivity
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

    private fun reportSpeedEnd() {
        // If either guard flag is already set, the method returns without doing anything.
        if (hasReportSpeedEndWhenVideoRelease || hasReportSpeedEndWhenPageFinish == true) {
            return
        }
        hasReportSpeedEndWhenVideoRelease = true
        hasReportSpeedEndWhenPageFinish = true
        // A report is sent only when the speed differs from the default; even when it matches, the
        // guard flags above are already set.
        if (VideoSpeedManager.currentSpeed.speed != VideoSpeedManager.defaultSpeed.speed) {
            report(this, "speed_end", hashMapOf<String, String>().apply {
                // Once a guess card has been entered, start_time and end_time both use
                // globalMainModuleStartTime instead of the speed-click time.
                put("start_time",if (enterGuessCard) globalMainModuleStartTime.toString() else VideoSpeedManager.speedClickStartModuleTime.toString() )
                put("start_time_video", VideoSpeedManager.speedClickStartTime.toString())
                // Otherwise end_time is the base start time plus the current position for the
                // main-axis video, for example 10000 + 3500 = 13500, and just the base time for
                // any other video.
                put("end_time",if (enterGuessCard) globalMainModuleStartTime.toString() else (baseMainModuleStartTime + ( if (isMainAxisVideo()) getCurrentPlayPosition() else 0L )).toString() )
                put("end_time_video", videoProgressForLog.toString())
                put("speed_type", VideoSpeedManager.currentSpeed.speed.toString())
                put("touch_type", if (isSpeedChangeAuto) "auto" else "manual")
                put("start_time_container", VideoSpeedManager.speedClickStartContainerTime.toString())
                put("end_time_container", containerStartTimeStr)
            })
        }
    }

    open fun getElementMap(): Map<String, MainElementData> {
        return emptyMap()
    }

    override fun getElementKey(): String {
        return ""
    }

    override fun getVideoId(): String? {
        return currentPlayVid
    }

    override fun getVideoDisplayRect(): Rect? {
        // An all-zero Rect is returned when the controller or its render view is missing.
        return Rect().also {
            videoPlayer.obtainVideoController()?.renderView?.getGlobalVisibleRect(it)
        }
    }

    override fun getTopRightContainer(): ViewGroup {
        return topRightContainer
    }

    /**
     * Removes the widget only from the container passed to display(), so this does nothing before
     * display() runs. Removal from an attached parent also triggers onDetachedFromWindow, which
     * unregisters the app-status listener.
     */
    override fun detach() {
        videoContainer?.removeView(this)
    }

    companion object {
        /**
         * Shared by all instances and written nowhere in this class; it only decides whether
         * touch_type is reported as auto or manual.
         */
        private var isSpeedChangeAuto = true

        private var hasReportSpeedEndWhenPageFinish = false // 页面中是否已上报过结束
    }

}
