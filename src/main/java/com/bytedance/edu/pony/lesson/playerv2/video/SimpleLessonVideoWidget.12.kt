package com.bytedance.edu.pony.lesson.playerv2.video

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.ParallelComponentData
import com.bytedance.edu.pony.lesson.common.RpcTrackerData
import com.bytedance.edu.pony.lesson.common.card.LessonEntryUtils
import com.bytedance.edu.pony.lesson.common.service.FinishReason
import com.bytedance.edu.pony.lesson.common.utils.LessonVideoHelperViewModel
import com.bytedance.edu.pony.lesson.common.utils.enterGuessCard
import com.bytedance.edu.pony.lesson.common.utils.videoProgressForStudyData
import com.bytedance.edu.pony.lesson.common.utils.videoStartPos
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget
import com.bytedance.edu.pony.lesson.video.lightning.IVideoProgressController
import com.bytedance.edu.pony.lesson.video.utils.LessonNetMonitor
import com.bytedance.edu.pony.lesson.video.utils.VideoParallelComponentsController
import com.bytedance.edu.pony.lesson.video.widgets.VideoSpeedManager
import com.bytedance.pony.xspace.network.rpc.student.StudyUploadDrag
import com.bytedance.pony.xspace.network.rpc.student.StudyUploadEventVideo
import kotlinx.android.extensions.LayoutContainer

open class SimpleLessonVideoWidget @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle), IVideoWidget, LayoutContainer {

    /**
     * These fields are shared by all widget instances, not kept per view.
     */
    companion object {
        internal var slideStartVideoTime = 0L
        internal var slideStartModuleTime = 0L
        internal var slideStartContainerTime = 0L
        internal var isSpeedChangeAuto = true
        internal var needReportClickSpeed = false

        /**
         * 当页面结束时是否发送过 speedEnd
         */
        internal var hasReportSpeedEndWhenPageFinish = false
    }

    // 当前激活的手指
    private var mActivePointerId = 0
    protected lateinit var componentActivity: ComponentActivity

    /**
     * componentActivity must be assigned before first access, or the lateinit read throws. The
     * same applies to the net monitor and dismissSystemVolumeWidget.
     */
    private val parallelComponentsControllerDelegate =
            lazy(LazyThreadSafetyMode.NONE) { VideoParallelComponentsController(componentActivity) }

    private val lessonEntryUtilsDelegate = lazy(LazyThreadSafetyMode.NONE) { LessonEntryUtils() }

    /**
     * Hides the hint container and removes the shadow when the observed LiveData fires.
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

    open val startPlayTime: Long
        get() = 0L

    override fun isMainAxisVideo(): Boolean = false

    open fun dispatchGetVideoListError() {}

    open fun onParallelComponentVisible(component: ParallelComponentData, visible: Boolean) {}

    val parallelComponentsController: VideoParallelComponentsController
        get() = parallelComponentsControllerDelegate.value

    internal var hasReportDecelerateStudyData = false

    /*
     * 点击快进/快退按钮后上报学习数据
     */
    open fun onQuicklySeekButtonClicked(startTime: Long, isForward: Boolean) {
        // This must run first. "drag" counts as a submit event, so this call reports the span up
        // to the current position and moves videoStartPos there. The min/max below then use that
        // updated start.
        uploadStudyDataWithEventName("drag")

        // Speed is sent as an integer percentage. For example, 1.25x becomes 125.
        val speed = (VideoSpeedManager.getCurrentSpeed().speed * 100).toInt()
        // Moves 10 s from startTime and clamps the result to [0, duration]. For example, backward
        // from 5000 ms gives -5000, which is clamped to 0.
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
                        dragFrom = StudyUploadDrag("drag")
                )
        ).let {
            uploadStudyData(it)
        }
        // Forward keeps the later bound and backward the earlier one. The new start is also
        // mirrored into videoProgressForStudyData.
        videoStartPos = if (isForward) tmpTo else tmpFrom
        videoProgressForStudyData = videoStartPos
    }

    /*
     * 长按快速 seek 时上报 decelerate 学习数据
     */
    open fun onQuicklySeekWhenLongPressed(startTime: Long, isForward: Boolean) {
        if (!hasReportDecelerateStudyData) {
            val speed = (VideoSpeedManager.getCurrentSpeed().speed * 100).toInt()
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
        // This clears the flag on every call, so setting it suppresses at most one decelerate
        // report.
        hasReportDecelerateStudyData = false
    }

    open fun onManualPlayOrPause(isPlay: Boolean) {

    }

    open fun onForeground() {}

    open fun onBackground() {}

    internal fun needUploadStudyData(): Boolean {
        // Uploads happen for main or explain videos, and for any video while not in a guess card.
        return isMainVideoOrExplainVideo() || !enterGuessCard
    }

    fun uploadStudyData(events: List<RpcTrackerData>) {
        if (!needUploadStudyData()) {
            return
        }
        // Only the first event name is logged. An empty list logs an empty name but is still
        // passed to the tracker.
        Logger.i("LessonTracker", "uploadStudyData event: ${events.firstOrNull()?.eventName.orEmpty()}")
        GLessonContext.getTracker().onRPCEvent(events)
    }

    fun uploadStudyDataWithEventName(eventName: String, position: Long = getCurrentPlayPosition()) {

        val speed = (VideoSpeedManager.getCurrentSpeed().speed * 100).toInt()
        // Submit events report the span between videoStartPos and position. Any other event
        // reports a single point (from == to).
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
        // After a submit event the next span starts here. "finishVideo" leaves videoStartPos
        // unchanged.
        if (isSubmitTime(eventName) && eventName != "finishVideo") {
            videoStartPos = position
        }
    }

    private fun isSubmitTime(eventName: String): Boolean {
        return arrayListOf("drag",
                "forward",
                "backward",
                "accelerate",
                "decelerate",
                "finishVideo"
        ).contains(eventName)
    }

    private fun getValidPosition(videoTime: Long): Long {
        // Keeps a position within [0, getVideoDuration()].
        return Math.min(Math.max(videoTime, 0), getVideoDuration())
    }

    open fun showStartUnlockToast(
            slidePositionType: IVideoProgressController.OnProgressWidgetListener.SlidePositionType,
            touchDistance: Int
    ) {
    }

    private fun dismissSystemVolumeWidget() {
        // Setting a value notifies observers to close the system volume widget. LiveData requires
        // this to run on the main thread.
        ViewModelProvider(componentActivity).get(LessonVideoHelperViewModel::class.java).systemVolumeLiveData.value = Unit
    }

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

    private fun getComponentsDismissRunnable(): (()->Unit) {
        return componentsDismissRunnableDelegate.value
    }

    private val videoEvaluateManagerDelegate = lazy(LazyThreadSafetyMode.NONE) {
        VideoEvaluateManager()
    }
    internal fun getVideoEvaluateManager(): VideoEvaluateManager {
        return videoEvaluateManagerDelegate.value
    }

    private val lessonNetMonitorDelegate = lazy(LazyThreadSafetyMode.NONE) { LessonNetMonitor(componentActivity, this) }
    internal fun getLessonNetMonitor(): LessonNetMonitor {
        return lessonNetMonitorDelegate.value
    }

    private fun getHideSimpleVideoToastObserver(): Observer<Unit> {
        return hideSimpleVideoToastObserverDelegate.value
    }

    internal fun getLessonEntryUtils(): LessonEntryUtils {
        return lessonEntryUtilsDelegate.value
    }

    private fun getOnActivityDestroyObserver(): Observer<FinishReason> {
        return onActivityDestroyObserverDelegate.value
    }

    private fun getTouchSlop(): Int {
        return touchSlopDelegate.value
    }

    open fun onActivityDestroyed(finishReason: FinishReason) {
    }
}
