/*
 * Implements a lesson video widget that fills a host container and turns most widget calls into
 * layer events broadcast to the layers and components it registers. Assigning videoType registers
 * the full layer and component set, so setDataSource assigns it before sending SetDataSource.
 * Layer events coming back through processLayerEvent update local state or go to the bug and
 * breakpoint reporters, then pass to the base layout. display links the widget to an
 * activity-scoped LessonVideoHelperViewModel, whose LiveData drive toast dismissal and the
 * teardown that runs when the activity is destroyed.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.ILessonTracker
import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.common.ParallelComponentData
import com.bytedance.edu.pony.lesson.common.service.FinishReason
import com.bytedance.edu.pony.lesson.common.service.ILessonPlayer
import com.bytedance.edu.pony.lesson.common.service.isEnd
import com.bytedance.edu.pony.lesson.common.utils.LessonVideoHelperViewModel
import com.bytedance.edu.pony.lesson.common.video.IVideoBreakPointReporter
import com.bytedance.edu.pony.lesson.common.video.IVideoBugsReporter
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget
import com.bytedance.edu.pony.lesson.common.video.LessonVideoType
import com.bytedance.edu.pony.lesson.common.video.VideoType
import com.bytedance.edu.pony.lesson.common.widgets.LessonNoDataView
import com.bytedance.edu.pony.lesson.common.widgets.NoDataType
import com.bytedance.edu.pony.lesson.video.lightningv2.component.ParallelComponentsManageComponent
import com.bytedance.edu.pony.lesson.video.lightningv2.component.TouchEventComponent
import com.bytedance.edu.pony.lesson.video.lightningv2.component.VideoViewComponent
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ClearParallelComponents
import com.bytedance.edu.pony.lesson.video.lightningv2.event.DidVideoModelPlayed
import com.bytedance.edu.pony.lesson.video.lightningv2.event.DisableController
import com.bytedance.edu.pony.lesson.video.lightningv2.event.DismissBrightnessAndVolume
import com.bytedance.edu.pony.lesson.video.lightningv2.event.EnterFullVideo
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ExitFullVideo
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ForceDismissVideoToast
import com.bytedance.edu.pony.lesson.video.lightningv2.event.HideLoading
import com.bytedance.edu.pony.lesson.video.lightningv2.event.HideVideoStalled
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ReleaseAnything
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ReportBreakPoint
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ReportBugs
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SetDataSource
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SetDoubleTapEnable
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SetGetPlayerProvider
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SetOpenMap
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SetParallelComponents
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SetQuicklySeekEnable
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ShowError
import com.bytedance.edu.pony.lesson.video.lightningv2.event.VideoReplayed
import com.bytedance.edu.pony.lesson.video.lightningv2.layer.LessonBrightnessAndVolumeControlLayer
import com.bytedance.edu.pony.lesson.video.lightningv2.layer.LessonBubbleLayer
import com.bytedance.edu.pony.lesson.video.lightningv2.layer.LessonControllerLayer
import com.bytedance.edu.pony.lesson.video.lightningv2.layer.LessonErrorBackLayer
import com.bytedance.edu.pony.lesson.video.lightningv2.layer.LessonErrorLayer
import com.bytedance.edu.pony.lesson.video.lightningv2.layer.LessonEvaluateLayer
import com.bytedance.edu.pony.lesson.video.lightningv2.layer.LessonExplainFeedbackLayer
import com.bytedance.edu.pony.lesson.video.lightningv2.layer.LessonLoadingLayer
import com.bytedance.edu.pony.lesson.video.lightningv2.layer.LessonQAComponentsLayer
import com.bytedance.edu.pony.lesson.video.lightningv2.layer.LessonSpeedSelectLayer
import com.bytedance.edu.pony.lesson.video.lightningv2.layer.LessonTipsLayer
import com.bytedance.edu.pony.lesson.video.lightningv2.layer.LessonTitleBarLayer
import com.bytedance.edu.pony.lesson.video.lightningv2.layer.LessonToastLayer
import com.bytedance.edu.pony.lesson.video.lightningv2.layer.LessonTopRightContainerLayer
import com.bytedance.edu.pony.lesson.video.lightningv2.layer.LessonTransAlertLayer
import com.bytedance.edu.pony.lesson.video.lightningv2.layer.LessonVideoTimeLayer
import com.bytedance.edu.pony.lesson.video.lightningv2.layer.LessonWeakNetLayer
import com.bytedance.edu.pony.lesson.video.lightningv2.service.ILessonErrorService
import com.bytedance.edu.pony.lesson.video.lightningv2.service.IParallelComponentsManagerService
import com.bytedance.edu.pony.lesson.video.lightningv2.service.ITopRightContainerService
import com.bytedance.edu.pony.lesson.video.lightningv2.service.ITouchEventService
import com.bytedance.edu.pony.utils.disableAll
import com.bytedance.edu.pony.utils.enableAll
import com.bytedance.edu.pony.video.isCompleted
import com.bytedance.edu.pony.video.videoPlayPosition
import com.bytedance.edu.pony.video.release
import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent

/**
 * A widget whose services (top-right container, error view, touch handling, parallel components)
 * come from getService, so each feature falls back to a default when its service is absent.
 */
open class LessonVideoLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseLessonVideoLayout(context, attrs, defStyleAttr), IVideoWidget {


    /**
     * Set true by the DidVideoModelPlayed event and reset by both setDataSource overloads, so it
     * only reflects playback of the current video.
     */
    private var didVideoModelPlayed = false
    /**
     * Null until display runs, then the activity-scoped instance this widget observes.
     */
    internal var lessonVideoHelperViewModel: LessonVideoHelperViewModel? = null
    private var videoBugsReporter: IVideoBugsReporter? = null
    private var videoBreakPointReporter: IVideoBreakPointReporter? = null
    /**
     * Set true by the activity-destroy observer and never reset in this class.
     */
    internal var isActivityDestroyed = false

    /**
     * Every assignment, even of the same value, runs the setter and passes new layer and component
     * instances to registerLayerIfAbsent again, so setDataSource and setIsReadVideo both repeat
     * this registration.
     */
    override var videoType: LessonVideoType = LessonVideoType.Unknown
        set(value) {
            field = value
            registerLayerIfAbsent(LessonTitleBarLayer())
            registerLayerIfAbsent(LessonControllerLayer())
            registerLayerIfAbsent(LessonTopRightContainerLayer())
            registerLayerIfAbsent(LessonEvaluateLayer())
            registerLayerIfAbsent(LessonVideoTimeLayer())
            registerLayerIfAbsent(LessonTipsLayer())
            registerLayerIfAbsent(LessonQAComponentsLayer())
            registerLayerIfAbsent(LessonBubbleLayer())
            registerLayerIfAbsent(LessonSpeedSelectLayer())
            registerLayerIfAbsent(LessonExplainFeedbackLayer())
            registerLayerIfAbsent(LessonToastLayer())
            registerLayerIfAbsent(LessonBrightnessAndVolumeControlLayer())
            registerLayerIfAbsent(LessonLoadingLayer())
            registerLayerIfAbsent(LessonTransAlertLayer())
            registerLayerIfAbsent(LessonErrorLayer())
            registerLayerIfAbsent(LessonErrorBackLayer())
            registerLayerIfAbsent(LessonWeakNetLayer())

            registerLayerIfAbsent(VideoViewComponent())
            registerLayerIfAbsent(ParallelComponentsManageComponent())
            registerLayerIfAbsent(TouchEventComponent())
        }


    /**
     * Fixed to false here, which makes the VideoWithTitleAndBottomWidget branch of the deprecated
     * setDataSource leave videoType unchanged.
     */
    override val isMainAxisVideo: Boolean get() = false

    override fun didVideoModelPlayed(): Boolean {
        return didVideoModelPlayed
    }

    /**
     * Written only by the setDataSource overloads; retry reads it back to reload the same video.
     */
    final override var videoId = ""
        private set
    /**
     * Kept so retry can resend the same title with SetDataSource.
     */
    private var titleInfo = IVideoWidget.TitleInfo()

    /**
     * Gates both the ReportBreakPoint events in processLayerEvent and the report sent when the
     * activity is destroyed.
     */
    private var enableReportBreakPoint = true
    /**
     * Falls back to this layout itself when no ITopRightContainerService is registered.
     */
    override val topRightContainer: ViewGroup get() {
        return getService(ITopRightContainerService::class.java)?.getTopRightContainer() ?: this
    }

    /**
     * Must run before the activity is destroyed, because only here are the toast and destroy
     * observers attached. `activity` has to be both a ViewModelStoreOwner and a LifecycleOwner, or
     * the casts throw.
     */
    override fun display(container: ViewGroup) {
        // MATCH_PARENT for both dimensions, so the layout fills the container.
        container.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        setBackgroundColor(resources.getColor(android.R.color.black))
        // ViewModelProvider returns one instance per activity store, so every widget in the same
        // activity shares these LiveData.
        lessonVideoHelperViewModel = ViewModelProvider(activity as ViewModelStoreOwner).get(LessonVideoHelperViewModel::class.java).apply {
            hideSimpleVideoToastLiveData.observe(activity as LifecycleOwner, hideSimpleVideoToastObserver)
            onActivityDestroyLiveData.observe(activity as LifecycleOwner, onActivityDestroyObserver)
        }
    }

    /**
     * Returns an empty Rect when there is no controller or render view, or when the render view is
     * not visible on screen.
     */
    override val videoDisplayRect: Rect get() {
        val globalRect = Rect()
        videoView.obtainVideoController()?.getRenderView()?.getGlobalVisibleRect(globalRect)
        return globalRect
    }

    override fun backToUsedDefinedSpeed() {
        getService(IParallelComponentsManagerService::class.java)?.backToUsedDefinedSpeed()
    }

    /**
     * Handles a few events locally and still forwards every event, handled or not, to the base
     * layout, whose result is returned.
     */
    override fun processLayerEvent(event: BaseVideoLayerEvent): Boolean {
        if (event is DidVideoModelPlayed) {
            didVideoModelPlayed = true
        } else if (event is DismissBrightnessAndVolume) {
            dismissSystemVolumeWidget()
        } else if (event is ReportBugs) {
            // Bugs are tagged with the playback position at the moment the event arrives.
            videoBugsReporter?.onBugsReport(videoView.videoPlayPosition, event.bugs)
        } else if (event is ReportBreakPoint && enableReportBreakPoint) {
            videoBreakPointReporter?.onBreakPointReport(event.progress)
        }
        return super.processLayerEvent(event)
    }

    /**
     * Steps run in this order on purpose: state is reset, then videoType is assigned so the setter
     * registers the layers, and only then are events sent. Listeners are cleared last,
     * unconditionally, unlike the deprecated overload.
     */
    override fun setDataSource(videoId: String, videoType: LessonVideoType, titleInfo: IVideoWidget.TitleInfo) {
        didVideoModelPlayed = false
        this.videoId = videoId
        this.titleInfo = titleInfo
        this.videoType = videoType
        // ExitFullVideo(false) brings the video components back into view without animation,
        // matching what setVideoComponentsVisible(true, false) sends.
        notifyVideoLayerEvent(SetDataSource(videoId, titleInfo, getStartPlayTime()), ExitFullVideo(false))
        notifyVideoLayerEvent(ClearParallelComponents())
        videoProgressListeners.clear()
        videoStatusListeners.clear()
    }

    override fun setDataSource(videoId: String, videoType: VideoType, titleInfo: IVideoWidget.TitleInfo) {
        setDataSource(videoId, videoType, titleInfo, null)
    }

    /**
     * Written only by the deprecated setDataSource overload, so retry falls back to
     * VideoWithNothing after data was set through the LessonVideoType overload.
     */
    @Deprecated("此VideoType已废弃!")
    private var deprecatedVideoType = VideoType.VideoWithNothing
    /**
     * Maps the old VideoType to a LessonVideoType before broadcasting. For example,
     * VideoWithBottomWidget gives Guess. The else branch and the non-main-axis case skip the
     * videoType setter, so those calls register no layers.
     */
    fun setDataSource(videoId: String, videoType: VideoType, titleInfo: IVideoWidget.TitleInfo, retryBlock: (() -> Unit)? = null) {
        didVideoModelPlayed = false
        this.videoId = videoId
        this.deprecatedVideoType = videoType
        this.titleInfo = titleInfo
        when (videoType) {
            VideoType.VideoWithNothing -> this.videoType = LessonVideoType.Language
            VideoType.VideoWithBottomWidget -> this.videoType = LessonVideoType.Guess
            // isMainAxisVideo is false in this class, so this branch leaves videoType unchanged
            // unless a subclass overrides it.
            VideoType.VideoWithTitleAndBottomWidget -> {
                if (isMainAxisVideo) {
                    this.videoType = LessonVideoType.Main
                }
            }
            else -> {
            }
        }
        notifyVideoLayerEvent(SetDataSource(videoId, titleInfo, getStartPlayTime()), ExitFullVideo(false))
        // A non-null retryBlock is invoked and, because it returns Unit (non-null), the run block
        // is skipped. Parallel components and listeners are cleared only when retryBlock is null.
        retryBlock?.let { it() } ?: run {
            notifyVideoLayerEvent(ClearParallelComponents())
            videoProgressListeners.clear()
            videoStatusListeners.clear()
        }
    }

    /**
     * Delegates to the global lesson context rather than holding its own tracker.
     */
    override val tracker: ILessonTracker get() {
        return GLessonContext.tracker
    }

    /**
     * Always goes through the deprecated overload. After setDataSource(id, LessonVideoType.Read,
     * info), a retry maps the default VideoWithNothing to Language.
     */
    override fun retry() {
        // A non-null retry block keeps the current parallel components and listeners
        setDataSource(videoId, deprecatedVideoType, titleInfo) { }
    }

    override fun registerVideoBugsReporter(videoBugsReporter: IVideoBugsReporter) {
        this.videoBugsReporter = videoBugsReporter
    }

    override fun registerBreakPointReporter(breakPointReporter: IVideoBreakPointReporter) {
        this.videoBreakPointReporter = breakPointReporter
    }


    override fun setVideoComponentsVisible(isVisible: Boolean, withAnim: Boolean) {
        // Visible components correspond to leaving full-video mode, and hidden components to
        // entering it.
        if (isVisible) notifyVideoLayerEvent(ExitFullVideo(withAnim)) else notifyVideoLayerEvent(EnterFullVideo(withAnim))
    }

    override fun setVideoParallelComponents(mainElementData: MainElementData, parallelComponents: List<ParallelComponentData>) {
        // An empty list sends nothing, so components already set stay in place.
        if (parallelComponents.isEmpty()) return
        notifyVideoLayerEvent(SetParallelComponents(mainElementData, parallelComponents))
    }

    /**
     * Binds the error view's retry to reloading the current video.
     */
    fun showErrorView(errorType: NoDataType) {
        showErrorView(errorType) {
            retry()
        }
    }

    override fun showErrorView(errorType: NoDataType, retryBlock: () -> Unit): LessonNoDataView {
        notifyVideoLayerEvent(HideVideoStalled(), HideLoading(), ShowError(errorType))
        // Returns a new LessonNoDataView that is not attached anywhere when no ILessonErrorService
        // is registered.
        return getService(ILessonErrorService::class.java)?.getErrorView() ?: LessonNoDataView(context)
    }


    override fun setVideoControllerWidgetEnable(isEnable: Boolean) {
        // Only disabling sends an event; passing true does nothing here.
        if (!isEnable) notifyVideoLayerEvent(DisableController())
    }

    override fun setDoubleClickEnable(isDoubleClickEnable: Boolean) {
        notifyVideoLayerEvent(SetDoubleTapEnable(isDoubleClickEnable))
    }

    override fun setQuicklySeekEnable(isQuicklySeekEnable: Boolean) {
        notifyVideoLayerEvent(SetQuicklySeekEnable(isQuicklySeekEnable))
    }

    override fun setOpenMapBlock(openMapBlock: () -> Unit) {
        notifyVideoLayerEvent(SetOpenMap(openMapBlock))
    }

    override fun setLessonPlayerProvider(provider: () -> ILessonPlayer?) {
        notifyVideoLayerEvent(SetGetPlayerProvider(provider))
    }

    override fun setIsReadVideo(isReadVideo: Boolean) {
        // Reassigns videoType, which reruns the layer registration in the setter.
        videoType = if (isReadVideo) LessonVideoType.Read else LessonVideoType.Explain
    }

    override fun setVideoComponentsEnable(isEnable: Boolean) {
        if (isEnable) enableAll() else disableAll()
    }

    override fun enableReportBreakPoint(enable: Boolean) {
        enableReportBreakPoint = enable
    }

    /**
     * Subclasses override this to start playback at a later point; the value is sent with every
     * SetDataSource.
     */
    open fun getStartPlayTime() = 0L

    override fun replay() {
        // The base replay runs first, so layers see VideoReplayed only after it has returned.
        super.replay()
        notifyVideoLayerEvent(VideoReplayed())
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The touch service gets the event first. super.onTouchEvent runs only when no service is
        // registered or the service returns false.
        return getService(ITouchEventService::class.java)?.onTouchEvent(event) == true || super.onTouchEvent(event)
    }

    private fun dismissSystemVolumeWidget() {
        // Resolves the same activity-scoped view model as display. LiveData.setValue must be
        // called on the main thread.
        ViewModelProvider(activity as ViewModelStoreOwner).get(LessonVideoHelperViewModel::class.java).systemVolumeLiveData.value = Unit
    }

    /**
     * Held lazily as one stable instance so removeObserver in the destroy handler removes the same
     * object that display attached.
     */
    private val hideSimpleVideoToastObserver: Observer<Unit> by lazy {
        object : Observer<Unit> {
            override fun onChanged(t: Unit?) {
                notifyVideoLayerEvent(ForceDismissVideoToast(), DismissBrightnessAndVolume())
            }
        }
    }

    /**
     * Also a single lazy instance, so it can remove itself from onActivityDestroyLiveData while it
     * is handling the change.
     */
    private val onActivityDestroyObserver: Observer<FinishReason> by lazy {
        object : Observer<FinishReason> {
            override fun onChanged(finishReason: FinishReason?) {
                isActivityDestroyed = true
                if (!videoView.isCompleted) {
                    // A breakpoint is reported only for an unfinished video, a finish reason that
                    // is not an end, and reporting enabled. A null FinishReason makes the `!!`
                    // throw.
                    if (!finishReason!!.isEnd() && enableReportBreakPoint) {
                        // Reported before videoView.release, while the current play position is
                        // still available.
                        videoBreakPointReporter?.onBreakPointReport(getCurrentPlayPosition())
                    }
                }
                // Layers are told to clear and release before the observers are detached and the
                // video view is released.
                notifyVideoLayerEvent(ClearParallelComponents(), ReleaseAnything())
                with(ViewModelProvider(activity as ViewModelStoreOwner)) {
                    val lessonVideoHelperViewModel = get(LessonVideoHelperViewModel::class.java)
                    lessonVideoHelperViewModel.hideSimpleVideoToastLiveData.removeObserver(hideSimpleVideoToastObserver)
                    lessonVideoHelperViewModel.onActivityDestroyLiveData.removeObserver(onActivityDestroyObserver)
                }
                videoView.release()
            }
        }
    }

    /**
     * Empty hook for subclasses to override.
     */
    open fun dispatchGetVideoListError() {

    }

    override fun detach() {
        (parent as? ViewGroup)?.removeView(this)
    }
}
