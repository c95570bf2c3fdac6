/*
 * Builds and drives the lesson video player's bottom controller bar: play/pause, forward,
 * backward, speed and report buttons, plus a progress widget picked by video type. Taps and
 * progress-widget callbacks become layer events through notifyLayerEvent, and incoming events in
 * processLayerEvent update the icons, the progress widget or the full-video state, in which the
 * bar is hidden. The layer's state is the full-video flag, the progress-update and
 * controller-disabled flags, one shared fade animator, and a delayed job that hides the bar four
 * seconds after the last interaction. SetDataSource must come before SetVideoProgressDataSource,
 * because the videoType it stores decides whether the main-video progress widget is built. After
 * DisableController, the enter and exit full-video handlers return at once.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.layer

import android.animation.ValueAnimator
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.bytedance.edu.pony.lesson.common.video.LessonVideoType
import com.bytedance.edu.pony.lesson.common.video.isFullVideoType
import com.bytedance.edu.pony.lesson.video.R
import com.bytedance.edu.pony.lesson.video.lightning.IVideoProgressController
import com.bytedance.edu.pony.lesson.video.lightning.InitLessonVideoSource
import com.bytedance.edu.pony.lesson.video.lightning.LessonVideoDataSource
import com.bytedance.edu.pony.lesson.video.lightningv2.CommonHorizontalMargin
import com.bytedance.edu.pony.lesson.video.lightningv2.ProgressSafeHorizontalMargin
import com.bytedance.edu.pony.lesson.video.lightningv2.UISafeHorizontalMargin
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ClearAllDotsSelectState
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ClickBackward
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ClickForward
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ClickPause
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ClickPlay
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ClickReportPanel
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ClickSpeedPanel
import com.bytedance.edu.pony.lesson.video.lightningv2.event.DelayEnterFullVideoMode
import com.bytedance.edu.pony.lesson.video.lightningv2.event.DisableController
import com.bytedance.edu.pony.lesson.video.lightningv2.event.EnterFullVideo
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ExitFullVideo
import com.bytedance.edu.pony.lesson.video.lightningv2.event.HideQAComponents
import com.bytedance.edu.pony.lesson.video.lightningv2.event.OnSeekToElement
import com.bytedance.edu.pony.lesson.video.lightningv2.event.OnSlideProgressBarEnd
import com.bytedance.edu.pony.lesson.video.lightningv2.event.OnSlideProgressBarStart
import com.bytedance.edu.pony.lesson.video.lightningv2.event.OnSlidingProgressBar
import com.bytedance.edu.pony.lesson.video.lightningv2.event.OnSpeedTextUpdate
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SeekToPos
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SetDataSource
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SetProgressBarUpdateEnable
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SetVideoProgressDataSource
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SetVideoProgressDuration
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ShowQAComponents
import com.bytedance.edu.pony.lesson.video.lightningv2.event.StopEvaluate
import com.bytedance.edu.pony.lesson.video.lightningv2.event.TryUpdateProgressBar
import com.bytedance.edu.pony.lesson.video.lightningv2.event.UpdatePlayIcon
import com.bytedance.edu.pony.lesson.video.lightningv2.event.UpdateVideoTimeText
import com.bytedance.edu.pony.lesson.video.lightningv2.layer.base.BaseLessonLayer
import com.bytedance.edu.pony.lesson.video.lightningv2.order.layerOrderController
import com.bytedance.edu.pony.lesson.video.lightningv2.service.ILessonControllerService
import com.bytedance.edu.pony.lesson.video.widgets.SingleVideoProgressWidget
import com.bytedance.edu.pony.lesson.video.widgets.VideoProgressWidgetV2
import com.bytedance.edu.pony.utils.animation.dsl.autoValueAnim
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.disableAll
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.scaleTouchArea
import com.bytedance.edu.pony.utils.setWidthAndHeight
import com.bytedance.edu.pony.utils.visible
import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent
import com.bytedance.edu.pony.video.videoPlayPosition
import com.bytedance.pony.xspace.mvvm.lifecycleScope
import com.bytedance.pony.xspace.network.rpc.common.MeshNode
import com.bytedance.pony.xspace.network.rpc.student.VideoBehaviorDetail
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 课时视频播放器控制条
 */
class LessonControllerLayer : BaseLessonLayer(), ILessonControllerService {
    /** 是否是全屏视频模式, false:正常模式，true:全屏视频模式,进入全屏模式时控制条应渐隐 */
    private var isFullVideoMode = false
    // 是否禁用进度条更新
    private var isProgressBarUpdateDisable = false
    // 是否禁用 controller
    private var isControllerDisable = false
    // 控制条渐隐渐显动画
    private var animator: ValueAnimator? = null
    // 延时进入全屏任务
    private var delayEnterFullVideoModeJob: Job? = null

    /**
     * Copied from the host in onSetDataSource. Until then it stays Unknown, so
     * onSetVideoProgressDataSource does nothing.
     */
    private var videoType = LessonVideoType.Unknown
    /**
     * Stays null for types other than Guess, Read, Explain and Main, and until a widget is built.
     * Every use is a safe call, so while it is null, progress updates and durations are dropped
     * silently.
     */
    private var progressController: IVideoProgressController? = null

    override fun getLayoutResId(): Int = R.layout.playerv2_layout_lesson_video_controller
    
    override fun initView() {
        containerView!!.findViewById<LinearLayout>(R.id.bottomControllerContainer).onClick{}
        containerView!!.findViewById<AppCompatImageView>(R.id.forwardIV).onClick {
            // The forward click is acted on only while the icon is VISIBLE; Guess videos set it
            // gone. Each accepted click also sends DelayEnterFullVideoMode, which restarts the
            // four-second hide timer.
            if (containerView!!.findViewById<AppCompatImageView>(R.id.forwardIV).visibility == View.VISIBLE) {
                notifyLayerEvent(ClickForward(videoView!!.videoPlayPosition), DelayEnterFullVideoMode())
            }
        }
        containerView!!.findViewById<AppCompatImageView>(R.id.forwardIV).scaleTouchArea(20)

        containerView!!.findViewById<AppCompatImageView>(R.id.backwardIV).onClick {
            // Same rule as forward: acted on only while visible, and the hide timer restarts after
            // each click.
            if (containerView!!.findViewById<AppCompatImageView>(R.id.backwardIV).visibility == View.VISIBLE) {
                notifyLayerEvent(ClickBackward(videoView!!.videoPlayPosition), DelayEnterFullVideoMode())
            }
        }
        containerView!!.findViewById<AppCompatImageView>(R.id.backwardIV).scaleTouchArea(20)

        // Selected means the video is playing. A tap on a selected icon sends ClickPause,
        // otherwise it sends ClickPlay. The icon itself changes only when an UpdatePlayIcon event
        // arrives, not on the tap.
        containerView!!.findViewById<AppCompatImageView>(R.id.playIV).isSelected = true
        containerView!!.findViewById<AppCompatImageView>(R.id.playIV).onClick {
            if (containerView!!.findViewById<AppCompatImageView>(R.id.playIV).isSelected) {
                notifyLayerEvent(ClickPause(videoView!!.videoPlayPosition), DelayEnterFullVideoMode())
            } else {
                notifyLayerEvent(ClickPlay(videoView!!.videoPlayPosition), DelayEnterFullVideoMode())
            }
        }
        containerView!!.findViewById<AppCompatImageView>(R.id.playIV).scaleTouchArea(20)

        containerView!!.findViewById<TextView>(R.id.speedTV).onClick {
            // Opening the speed panel hides the controller at once through EnterFullVideo rather
            // than waiting for the timer, and it sends StopEvaluate along with the panel click.
            notifyLayerEvent(ClickSpeedPanel(), EnterFullVideo(), StopEvaluate())
        }
        containerView!!.findViewById<TextView>(R.id.speedTV).scaleTouchArea(20)

        containerView!!.findViewById<TextView>(R.id.reportTV).onClick {
            // The report panel follows the same sequence as the speed panel: open the panel, hide
            // the controller, stop evaluation.
            notifyLayerEvent(ClickReportPanel(), EnterFullVideo(), StopEvaluate())
        }
        containerView!!.findViewById<TextView>(R.id.reportTV).scaleTouchArea(20)
    }

    override fun getZOrder(): Int = layerOrderController

    override fun processLayerEvent(event: BaseVideoLayerEvent): Boolean {
        // Returns false for every event, whether or not a branch below handled it. Events with no
        // branch are ignored.
        when (event) {
            is SetDataSource -> {
                onSetDataSource(event)
            }
            is TryUpdateProgressBar -> {
                onUpdateProgress(event.progress)
            }
            is SetVideoProgressDuration -> {
                progressController?.setVideoDuration(event.videoDuration)
            }
            is SetVideoProgressDataSource -> {
                onSetVideoProgressDataSource(event.dataSource, event.initDataSource)
            }
            is EnterFullVideo -> {
                onEnterFullVideoMode(event.withAnimation)
            }
            is ExitFullVideo -> {
                onExitFullVideoMode(event.withAnimation)
            }
            is DelayEnterFullVideoMode -> {
                // Debounces the auto-hide. Any pending countdown is cancelled, so only the latest
                // one fires. For example, interactions at 0 s and 3 s hide the bar at 7 s, not at
                // 4 s. If the host's lifecycleScope is null, no job is launched and the bar is not
                // hidden automatically.
                delayEnterFullVideoModeJob?.cancel()
                delayEnterFullVideoModeJob = lessonLayerHost.lifecycleScope?.launch {
                    delay(4000)
                    notifyLayerEvent(EnterFullVideo())
                }
            }
            is SetProgressBarUpdateEnable -> {
                // The event carries "enable", but the layer stores the inverse. Only
                // onUpdateProgress reads this flag.
                isProgressBarUpdateDisable = !event.enable
            }
            is OnSpeedTextUpdate -> {
                containerView!!.findViewById<TextView>(R.id.speedTV).text = event.newSpeed.toSpeedText()
            }
            is ClearAllDotsSelectState -> {
                (progressController as? VideoProgressWidgetV2)?.clearAllDotsSelectState()
            }
            is DisableController -> {
                // No shown code clears this flag, so the disable is permanent. The widget is
                // hidden, its children are disabled, and later enter/exit full-video events return
                // early.
                isControllerDisable = true
                containerView!!.findViewById<FrameLayout>(R.id.bottomControllerWidget).apply {
                    gone()
                    // disable 控制条上的控件交互
                    disableAll()
                }
            }
            is UpdatePlayIcon -> {
                // Only the selected state is mirrored here. The click handler reads it to choose
                // between pause and play.
                containerView!!.findViewById<AppCompatImageView>(R.id.playIV).isSelected = event.isSelected
            }
        }
        return false
    }

    private fun onSetDataSource(dataSource: SetDataSource) {
        // Stored for the later SetVideoProgressDataSource check.
        videoType = lessonLayerHost.videoType


        // 设置播放器控制条安全边距
        if (UiUtil.getScreenWidth(context) * 1f / UiUtil.getScreenHeight(context) > (16f / 9) && videoType.isFullVideoType()) {
            // Reached only when the screen is wider than 16:9 and the type is a full-video type.
            // For example, 2340x1080 gives about 2.17, which is above 1.78. Here both the button
            // row and the progress container get safe margins. In the other branch only the button
            // row gets the common margin, and the progress container's side margins are left as
            // they were.
            containerView!!.findViewById<LinearLayout>(R.id.bottomControllerContainer).margin(leftMargin = UISafeHorizontalMargin, rightMargin = UISafeHorizontalMargin)
            containerView!!.findViewById<FrameLayout>(R.id.progressContainer).margin(leftMargin = ProgressSafeHorizontalMargin, rightMargin = ProgressSafeHorizontalMargin)
        } else {
            containerView!!.findViewById<LinearLayout>(R.id.bottomControllerContainer).margin(leftMargin = CommonHorizontalMargin, rightMargin = CommonHorizontalMargin)
        }
        // Guess videos get a compact bar: raised margins, a 22dp play icon and 14dp speed text.
        // Forward, backward and report are gone, which is why their click handlers check
        // visibility.
        if (videoType == LessonVideoType.Guess) {
            // 预测视频控制条调整
            containerView!!.findViewById<FrameLayout>(R.id.progressContainer).margin(bottomMargin = UiUtil.dp2px(34f))
            containerView!!.findViewById<LinearLayout>(R.id.bottomControllerContainer).margin(bottomMargin = UiUtil.dp2px(12f))
            val playSize = UiUtil.dp2px(22f)
            containerView!!.findViewById<AppCompatImageView>(R.id.playIV).setWidthAndHeight(playSize, playSize)
            containerView!!.findViewById<TextView>(R.id.speedTV).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            containerView!!.findViewById<AppCompatImageView>(R.id.forwardIV).gone()
            containerView!!.findViewById<AppCompatImageView>(R.id.backwardIV).gone()
            containerView!!.findViewById<TextView>(R.id.reportTV).gone()
        }
        // Language and Unknown videos show no controller widget at all. No progress widget is
        // built for them below either.
        if (videoType == LessonVideoType.Language || videoType == LessonVideoType.Unknown) {
            containerView!!.findViewById<FrameLayout>(R.id.bottomControllerWidget).gone()
        }
        // 预测、讲解、读一个视频控制条使用 SingleVideoProgressWidget，只加载一个视频
        containerView!!.findViewById<FrameLayout>(R.id.progressContainer).removeAllViews()
        // The progress area is rebuilt on every data source, so a widget left over from a previous
        // video never stays attached. Guess, Read and Explain get a single-video widget right
        // away. Main waits for SetVideoProgressDataSource, and any other type keeps a null
        // controller.
        progressController = null
        if (videoType == LessonVideoType.Guess || videoType == LessonVideoType.Read || videoType == LessonVideoType.Explain) {
            progressController = SingleVideoProgressWidget(context)
            initProgressWidget()
        }
    }

    // 主视频进度条
    private fun onSetVideoProgressDataSource(dataSource: LessonVideoDataSource, initDataSource: InitLessonVideoSource) {
        // Runs only for Main. For any other type, or before SetDataSource has set the type, the
        // event is ignored.
        if (videoType == LessonVideoType.Main) {
            // With no explanationId, the single-video widget is used. Otherwise
            // VideoProgressWidgetV2 is used, which has the selectable dots that
            // ClearAllDotsSelectState and onWhiteDotClick work with. Its data source is set before
            // it is displayed.
            progressController = if (dataSource.elementData.explanationId == null) SingleVideoProgressWidget(context) else VideoProgressWidgetV2(context)
            progressController?.setDataSource(dataSource, initDataSource)
            initProgressWidget()
        }
    }

    private fun initProgressWidget() {
        // Adds the current widget's view into progressContainer and then attaches the listener
        // that turns widget callbacks into layer events. It must run after progressController has
        // been assigned.
        progressController?.display(containerView!!.findViewById<FrameLayout>(R.id.progressContainer))
        progressController?.registerOnProgressWidgetListener(object : IVideoProgressController.OnProgressWidgetListener {
            override fun onSeek(progress: Long) {
                notifyLayerEvent(SeekToPos(progress))
            }

            override fun onSlideStart() {
                // The local flag is set directly, and SetProgressBarUpdateEnable(false) is also
                // sent. From this point onUpdateProgress ignores playback ticks, so the thumb the
                // user is dragging does not jump back.
                isProgressBarUpdateDisable = true
                notifyLayerEvent(DelayEnterFullVideoMode(), OnSlideProgressBarStart(videoView!!.videoPlayPosition), SetProgressBarUpdateEnable(false))
            }

            override fun onSliding(totalProgress: Int, touchDistance: Int, slidePositionType: IVideoProgressController.OnProgressWidgetListener.SlidePositionType) {
                // Each slide step restarts the hide timer, so the bar stays visible for the whole
                // drag.
                notifyLayerEvent(DelayEnterFullVideoMode(), OnSlidingProgressBar(totalProgress.toLong().toLong(), touchDistance, slidePositionType))
            }

            override fun onSlideEnd(position: Int) {
                // Mirrors onSlideStart: playback ticks move the bar again from here on, and the
                // re-enable is announced with SetProgressBarUpdateEnable(true).
                isProgressBarUpdateDisable = false
                notifyLayerEvent(OnSlideProgressBarEnd(position.toLong().toLong()), SetProgressBarUpdateEnable(true))
            }

            override fun onSeekToElement(node: MeshNode, progress: Long) {
                notifyLayerEvent(OnSeekToElement(node, progress))
            }

            override fun onUpdateTimePosition(totalProgress: Int, touchDistance: Int) {
                // The time text is updated only while the bar is shown. In full-video mode these
                // callbacks are dropped.
                if (!isFullVideoMode) {
                    notifyLayerEvent(UpdateVideoTimeText(totalProgress, touchDistance))
                }
            }

            override fun onWhiteDotClick(nodeList: List<MeshNode>, leftMargin: Int, isSelect: Boolean) {
                // Selecting a dot cancels the pending auto-hide, so the bar stays while the QA
                // components are shown. Deselecting hides them but does not restart the timer.
                if (isSelect) {
                    delayEnterFullVideoModeJob?.cancel()
                    notifyLayerEvent(ShowQAComponents(nodeList, leftMargin))
                } else {
                    notifyLayerEvent(HideQAComponents())
                }
            }

            override fun reportSlideBehavior(startSlideTime: Long, isForward: Boolean, detailList: List<VideoBehaviorDetail>) {

            }
        })
    }

    private fun onUpdateProgress(progress: Long) {
        // Skipped while a drag is in progress or after SetProgressBarUpdateEnable(false).
        if (!isProgressBarUpdateDisable) {
            progressController?.updateCurrentVideoProgress(progress)
        }
    }

    private fun onEnterFullVideoMode(withAnimation: Boolean) {
        // A disabled controller ignores the request, and the flag below is left unchanged.
        if (isControllerDisable) {
            return
        }
        isFullVideoMode = true
        // The mode flag is set and the countdown is cancelled before the animation check. So even
        // when the fade-out is skipped because one is running, the layer already counts as
        // full-video and no timer is pending.
        delayEnterFullVideoModeJob?.cancel()
        if (withAnimation) {
            // While any animation held in animator is running, fade-in or fade-out, no new
            // fade-out starts and the current one is left to finish.
            if (animator != null && animator!!.isRunning) {
                return
            }
            animator = autoValueAnim {
                // Fades 1 to 0 over 200 ms. At alpha 0 the widget is set gone, as on the
                // non-animated path.
                values = floatArrayOf(1f, 0f)
                action = {
                    val value = it as Float
                    containerView!!.findViewById<FrameLayout>(R.id.bottomControllerWidget).alpha = value
                    if (value <= 0f) {
                        containerView!!.findViewById<FrameLayout>(R.id.bottomControllerWidget).gone()
                    }
                }
                interpolator = AccelerateDecelerateInterpolator()
                duration = 200L
            }.valueAnimator()
        } else {
            // The non-animated path hides the widget at once and leaves its alpha unchanged.
            containerView!!.findViewById<FrameLayout>(R.id.bottomControllerWidget).gone()
        }
    }

    private fun onExitFullVideoMode(withAnimation: Boolean) {
        // Ignored once the controller is disabled. Unlike entering, exiting does not cancel the
        // hide timer.
        if (isControllerDisable) {
            return
        }
        isFullVideoMode = false
        if (withAnimation) {
            // Cancelling first stops a running fade-out, so it cannot reach alpha 0 and call
            // gone() after the widget is shown. The widget is made visible before the 0 to 1 fade
            // so that the alpha change can be seen.
            animator?.cancel()
            containerView!!.findViewById<FrameLayout>(R.id.bottomControllerWidget).visible()
            animator = autoValueAnim {
                values = floatArrayOf(0f, 1f)
                action = {
                    val value = it as Float
                    containerView!!.findViewById<FrameLayout>(R.id.bottomControllerWidget).alpha = value
                }
                interpolator = AccelerateDecelerateInterpolator()
                duration = 200L
            }.valueAnimator()
        } else if (!isControllerDisable) {
            containerView!!.findViewById<FrameLayout>(R.id.bottomControllerWidget).apply {
                // Alpha is reset because an earlier fade-out can have left it at 0, and then
                // visible() alone would show nothing.
                alpha = 1f
                visible()
            }
        }
    }

    /**
     * Exposes the mode flag through ILessonControllerService. It turns true as soon as entry is
     * requested, even before any fade-out has finished.
     */
    override fun isFullVideoMode(): Boolean {
        return isFullVideoMode
    }
}
