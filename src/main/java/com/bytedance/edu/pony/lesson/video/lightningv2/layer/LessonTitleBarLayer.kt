/*
 * Shows a top title bar over a lesson video, with a back button, the lesson name and an optional
 * coloured lesson-kind tag, and hides or reveals it as the player enters or leaves full-video
 * mode. The host passes events to processLayerEvent. SetDataSource sets the bar's margins and
 * either fills in the title or hides the bar for good. EnterFullVideo and ExitFullVideo fade the
 * bar out or in through one shared animator, and DelayEnterFullVideoMode schedules a fade-out
 * after four seconds. Every view lookup force-unwraps containerView, so all handlers must run
 * after the layout exists.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.layer

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.service.BackReason
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget
import com.bytedance.edu.pony.lesson.common.video.LessonVideoType
import com.bytedance.edu.pony.lesson.common.video.isFullVideoType
import com.bytedance.edu.pony.lesson.video.R
import com.bytedance.edu.pony.lesson.video.lightningv2.event.DelayEnterFullVideoMode
import com.bytedance.edu.pony.lesson.video.lightningv2.event.EnterFullVideo
import com.bytedance.edu.pony.lesson.video.lightningv2.event.ExitFullVideo
import com.bytedance.edu.pony.lesson.video.lightningv2.event.SetDataSource
import com.bytedance.edu.pony.lesson.video.lightningv2.CommonHorizontalMargin
import com.bytedance.edu.pony.lesson.video.lightningv2.UISafeHorizontalMargin
import com.bytedance.edu.pony.lesson.video.lightningv2.layer.base.BaseLessonLayer
import com.bytedance.edu.pony.lesson.video.lightningv2.order.layerOrderTitleBar
import com.bytedance.edu.pony.utils.animation.dsl.autoValueAnim
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.scaleTouchArea
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.edu.pony.utils.visible
import com.bytedance.edu.pony.video.event.BaseVideoLayerEvent
import com.bytedance.pony.xspace.mvvm.getLifecycleScope

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * lesson标题栏的layer
 */
class LessonTitleBarLayer : BaseLessonLayer() {

    override fun getLayoutResId(): Int {
        return R.layout.playerv2_layout_lesson_video_title_bar
    }

    /**
     * 延迟进入全屏模式的任务
     */
    private var delayEnterFullVideoModeJob: Job? = null

    override fun initView() {
        val topTitle = containerView!!.findViewById<FrameLayout>(R.id.topTitleWidget)
        // 拦截事件， 事件不再向下传递
        topTitle.onClick {}

        // Read videos go back with BackReason.Component, and Main and every other type with
        // BackReason.Video. When GLessonContext.player is null, the tap does nothing.
        containerView!!.findViewById<AppCompatImageView>(R.id.backIV)
            .onClick {
                // 不同视频类型使用不同的返回原因
                val videoType = lessonLayerHost.videoType
                val player = GLessonContext.player
                player?.back(
                    when(videoType) {
                        LessonVideoType.Main -> BackReason.Video
                        LessonVideoType.Read -> BackReason.Component
                        else -> BackReason.Video
                    }
                )
            }
        // Enlarges the back icon's tap target through scaleTouchArea(20).
        containerView!!.findViewById<AppCompatImageView>(R.id.backIV).scaleTouchArea(20)
    }

    override fun getZOrder(): Int {
        return layerOrderTitleBar
    }

    override fun processLayerEvent(event: BaseVideoLayerEvent): Boolean {
        when(event) {
            is SetDataSource -> {
                onSetDataSource(event)
            }
            is EnterFullVideo -> {
                onEnterFullVideoMode(event.withAnimation)
            }
            is ExitFullVideo -> {
                onExitFullVideoMode(event.withAnimation)
            }
            is DelayEnterFullVideoMode -> {
                // Cancelling the pending job first means a repeated request restarts the
                // four-second countdown instead of stacking fades. If the host has no lifecycle
                // scope, the job becomes null and nothing is scheduled.
                delayEnterFullVideoModeJob?.cancel()
                delayEnterFullVideoModeJob = lessonLayerHost.getLifecycleScope()?.launch {
                    delay(4000L)
                    // 延迟一定时间后进入全屏
                    onEnterFullVideoMode(true)
                }
            }
        }
        // Returns false for every event, including handled ones, so this layer never consumes an
        // event.
        return false
    }

    private fun onSetDataSource(event: SetDataSource) {
        val videoType = lessonLayerHost.videoType

        // 是否全面屏
        val isAllScreen = UiUtil.getScreenWidth(context) * 1.0f / UiUtil.getScreenHeight(context) > 16.0f/9f

        // The wider safe margins apply only when the screen is all-screen and the video is a
        // full-video type. Every other case gets the common margin.
        if (isAllScreen &&
            videoType.isFullVideoType()) {
            containerView!!.findViewById<LinearLayout>(R.id.topTitleContainer).margin(
                leftMargin = UISafeHorizontalMargin,
                rightMargin = UISafeHorizontalMargin,
            )
        } else {
            containerView!!.findViewById<LinearLayout>(R.id.topTitleContainer).margin(
                leftMargin = CommonHorizontalMargin,
                rightMargin = CommonHorizontalMargin,
            )
        }

        // For Guess, Language and Unknown, the title text is never set. The flag is never reset in
        // this class, so both full-mode handlers return at once from then on.
        if (videoType == LessonVideoType.Guess
            || videoType == LessonVideoType.Language
            || videoType == LessonVideoType.Unknown
        ) {
            containerView!!.findViewById<FrameLayout>(R.id.topTitleWidget).gone()
            isTopTitleWidgetGone = true
        } else {
            initTitle(event.titleInfo)
        }
    }

    private fun initTitle(titleInfo: IVideoWidget.TitleInfo) {
        containerView!!.findViewById<TextView>(R.id.titleTV).text = titleInfo.name
        // The kind tag appears only when lessonKindName has non-blank text. Otherwise it is hidden
        // so an old tag does not stay on screen.
        if (titleInfo.lessonKindName.isNotBlank()) {
            containerView!!.findViewById<TextView>(R.id.lessonTypeTV).apply {
                visible()
                text = titleInfo.lessonKindName
                // If fontColor cannot be parsed, parseColor throws and the text falls back to
                // white.
                setTextColor(
                    try {
                        Color.parseColor(titleInfo.lessonColor.fontColor)
                    } catch (e: Exception) {
                        Color.WHITE
                    }
                )
                // If backgroundColor fails to parse, the exception leaves the half-built drawable
                // behind and sets the background to null. A valid colour gives a rectangle with
                // 4dp rounded corners.
                background = try {
                    GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        cornerRadius = UiUtil.dp2px(4f).toFloat()
                        setColor(
                            Color.parseColor(titleInfo.lessonColor.backgroundColor)
                        )
                    }
                } catch (e: Exception) {
                    null
                }
            }
        } else {
            containerView!!.findViewById<TextView>(R.id.lessonTypeTV).gone()
        }
    }

    /**
     * Shared by fade-out and fade-in, so the isRunning check and cancel calls below act on
     * whichever fade started last.
     */
    private var animator: ValueAnimator? = null

    private fun onEnterFullVideoMode(withAnimation: Boolean) {
        // Does nothing when SetDataSource has hidden the bar for this video type.
        if (isTopTitleWidgetGone) return
        if (withAnimation) {
            // Enter and exit share one animator, so an enter requested while any fade is running
            // is dropped, not queued; an exit cancels the running fade.
            if (animator?.isRunning == true) return
            // Fades alpha from 1 to 0 over 200 ms, then sets the widget to gone when the animation
            // ends.
            animator = autoValueAnim {
                values = floatArrayOf(1f, 0f)

                action = { value: Any ->
                    val alpha = value as Float
                    containerView!!.findViewById<FrameLayout>(R.id.topTitleWidget).alpha = alpha
                }

                onEnd = {
                    containerView!!.findViewById<FrameLayout>(R.id.topTitleWidget).gone()
                }

                duration = 200

                interpolator = AccelerateDecelerateInterpolator()
            }.valueAnimator()
        } else {
            // Hides the bar immediately with no fade.
            containerView!!.findViewById<FrameLayout>(R.id.topTitleWidget).gone()
        }
    }

    private var isTopTitleWidgetGone = false

    private fun onExitFullVideoMode(withAnimation: Boolean) {
        if (isTopTitleWidgetGone) return
        if (withAnimation) {
            // Stops a running fade-out so it cannot keep lowering alpha against this fade-in.
            animator?.cancel()
            animator = autoValueAnim {
                // The widget is made visible at the start, because a finished fade-out left it
                // gone. Alpha then rises from 0 to 1 over 200 ms.
                onStart = {
                    containerView!!.findViewById<FrameLayout>(R.id.topTitleWidget).visible()
                }
                values = floatArrayOf(0f, 1f)
                action = { value: Any ->
                    val alpha = value as Float
                    containerView!!.findViewById<FrameLayout>(R.id.topTitleWidget).alpha = alpha
                }
                duration = 200

                interpolator = AccelerateDecelerateInterpolator()
            }.valueAnimator()
        } else if (isTopTitleWidgetGone.not()) {
            // Cancels any running fade and resets alpha to 1, because an interrupted fade-out can
            // leave the widget partly transparent.
            animator?.cancel()
            containerView!!.findViewById<FrameLayout>(R.id.topTitleWidget).let {
                it.alpha = 1f
                it.visible()
            }
        }
    }
}
