/*
 * Shows one WindowTip at a time by inflating a layout chosen by the tip's style, sliding it in
 * from the left and sliding it out when closed. showWindowTip stores the tip and both callbacks,
 * bumps a generation counter, clears the children and hands off to a style builder. Each builder
 * passes the inflated rootView to tipLayoutPositionHandler and then posts its entry animation.
 * hide() finds the same views by id, plays the exit animation and removes the children at the end
 * only if no newer showWindowTip ran meanwhile. The robot animator is shared by the builders and
 * hide, and it is cancelled on re-show, on hide and on detach.
 */
package com.bytedance.edu.pony.lesson.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import com.bytedance.edu.pony.lesson.common.R
import com.bytedance.edu.pony.utils.animation.dsl.autoValueAnim
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.pony.guix.animation.IpStatus
import com.bytedance.pony.guix.animation.RobotIPAnimatorUtil
import com.bytedance.pony.xspace.network.rpc.student.WindowTip
import com.bytedance.pony.xspace.network.rpc.student.WindowTipStyle
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView

class VersionTipsLayout : FrameLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr, defStyleAttr)

    /**
     * Returns null when the id is not in the current children, which lets the builders and hide
     * detect an incomplete layout.
     */
    private fun <T : View> findView(id: Int): T? = findViewById(id)

    private var robotIPAnimatorUtil: RobotIPAnimatorUtil? = null
    private var windowTip: WindowTip? = null
    private var onConfirmClick: (WindowTip) -> Unit = {}
    private var onCloseClick: (WindowTip) -> Unit = {}
    /**
     * hide captures this value so that a late exit-animation callback cannot wipe a newer tip. For
     * example, a show sets it to 1 and hide captures 1; a second show then raises it to 2 before
     * the exit ends, so the onEnd check 1 == 2 fails and the new views stay.
     */
    private var showGeneration = 0
    /**
     * Receives the inflated rootView and the style so the caller can place it; the default does
     * nothing.
     */
    var tipLayoutPositionHandler: (View, WindowTipStyle) -> Unit = { _, _ -> }
        set(value) {
            field = value
        }

    /**
     * Clears the tip and children at once, with no exit animation and no change to showGeneration.
     */
    fun forceHide() {
        windowTip = null
        removeAllViews()
    }

    fun showWindowTip(
        windowTip: WindowTip,
        onCloseClick: (WindowTip) -> Unit,
        onConfirmClick: (WindowTip) -> Unit,
    ) {
        this.windowTip = windowTip
        this.onConfirmClick = onConfirmClick
        this.onCloseClick = onCloseClick
        // The increment comes before the children are cleared, which invalidates any exit
        // animation still running from an earlier hide.
        showGeneration++
        removeAllViews()
        // Any other style inflates nothing but keeps windowTip set, so a later hide takes its else
        // branch.
        when (windowTip.style) {
            WindowTipStyle.SingleLineContentNoButton -> showSingleLineStyle(false)
            WindowTipStyle.SingleLineContentSingleButton -> showSingleLineStyle(true)
            WindowTipStyle.MultiLineContentNoButton -> showMultiLineStyle()
            else -> {}
        }
    }

    private fun showSingleLineStyle(hasButton: Boolean) {
        val windowTip = windowTip ?: return
        inflate(context, R.layout.lesson_lesson_select_version, this)
        val closeIV = findView<View>(R.id.selectCloseIV)
        val mainTipsLayout = findView<View>(R.id.mainTipsLayout)
        val robotIV = findView<PonyLottieAnimationView>(R.id.selectRobotIV)
        val tipTV = findView<TextView>(R.id.selectTipTV)
        val confirmTV = findView<TextView>(R.id.selectTipConfirmTV)
        // If any required view is missing, the layout is dropped and the tip cleared, so a later
        // hide only clears the children.
        if (mainTipsLayout == null || closeIV == null || robotIV == null || tipTV == null || confirmTV == null) {
            removeAllViews()
            this.windowTip = null
            return
        }
        tipLayoutPositionHandler.invoke(
            findViewById(R.id.rootView),
            if (hasButton) {
                WindowTipStyle.SingleLineContentSingleButton
            } else {
                WindowTipStyle.SingleLineContentNoButton
            }
        )
        // The views stay invisible until the entry animations' onStart sets alpha to 1; this
        // avoids one frame at full position before the slide begins.
        mainTipsLayout.alpha = 0f
        robotIV.alpha = 0f

        // Any animator from an earlier show is cancelled before the robot view gets a new one.
        robotIPAnimatorUtil?.cancel()

        robotIPAnimatorUtil = RobotIPAnimatorUtil(robotIV).apply {
            setIpStatus(IpStatus.ASK)
        }

        tipTV.text = windowTip.content
        // Shows the first button's msg, or an empty label when the button list is null or empty.
        confirmTV.text = windowTip.button?.firstOrNull()?.msg ?: ""

        // The handlers capture the local tip, so the callback receives the tip these views were
        // built for.
        closeIV.onClick {
            onCloseClick.invoke(windowTip)
            hide()
        }
        if (hasButton) {
            confirmTV.visibility = View.VISIBLE
            confirmTV.onClick {
                onConfirmClick.invoke(windowTip)
                hide()
            }
        } else {
            confirmTV.visibility = View.GONE
        }

        // The robot scales from 0 to 1 over 500 ms. The first frame whose scale passes 0.8 starts
        // the tip slide, and begin makes sure this happens once. The interpolator's control point
        // at 1.3 lets the value overshoot past 1 before it settles.
        post {
            val interpolator = PathInterpolator(0.30f, 1.3f, 0.30f, 1f)
            var begin = false
            fun showMainTipLayout() {
                val width = mainTipsLayout.width
                autoValueAnim {
                    // The left margin runs from minus the measured width to 0. With a width of 300
                    // it starts at -300, fully shifted left, and ends in place.
                    values = intArrayOf(-width, 0)
                    onStart = {
                        mainTipsLayout.alpha = 1f
                    }
                    action = {
                        val value = it as Int
                        mainTipsLayout.margin(leftMargin = value)
                    }
                    // Both the slide and the robot scale call playAnim when they end; each call
                    // goes to the current animator, if any.
                    onEnd = {
                        robotIPAnimatorUtil?.playAnim()
                    }
                    duration = 500
                    this.interpolator = interpolator
                }
            }
            autoValueAnim {
                values = floatArrayOf(0f, 1f)
                onStart = {
                    robotIV.alpha = 1f
                }
                action = {
                    val value = it as Float
                    robotIV.scaleX = value
                    robotIV.scaleY = value

                    if (value > 0.8f && !begin) {
                        begin = true
                        // 大头贴右滑和动画同步逻辑
                        showMainTipLayout()
                    }
                }
                onEnd = {
                    robotIPAnimatorUtil?.playAnim()
                }
                duration = 500
                this.interpolator = interpolator
            }
        }
    }

    private fun showMultiLineStyle() {
        // The old animator is cancelled even when there is no tip and the method returns early.
        robotIPAnimatorUtil?.cancel()
        val windowTip = windowTip ?: return
        inflate(context, R.layout.lesson_layout_init_version, this)
        val encourageLayout = findView<View>(R.id.encourageLayout)
        if (encourageLayout == null) {
            removeAllViews()
            this.windowTip = null
            return
        }
        tipLayoutPositionHandler.invoke(
            findViewById(R.id.rootView),
            WindowTipStyle.MultiLineContentNoButton
        )
        encourageLayout.alpha = 0f
        val initialTipTV = findView<TextView>(R.id.initialTipTV)
        initialTipTV?.text = windowTip.content
        findView<View>(R.id.initialCloseIV)?.onClick {
            onCloseClick.invoke(windowTip)
            hide()
        }

        // layout 绘制后再做动画，否则 left 让 layout 不可见，layout 无法绘制
        post {
            // Width is read inside post, after layout, so it is not 0.
            val width = encourageLayout.width
            autoValueAnim {
                values = intArrayOf(-width, 0)
                onStart = {
                    encourageLayout.alpha = 1f
                }
                action = {
                    val value = it as Int
                    encourageLayout.margin(leftMargin = value)
                }
                duration = 500
                interpolator = PathInterpolator(0.30f, 1.3f, 0.30f, 1f)
            }
        }
    }

    fun hide() {
        // The tip and the generation are captured now, because the animation callbacks run later
        // and the fields may change by then.
        val windowTip = windowTip
        val generation = showGeneration
        // With no tip there is nothing to animate, so any leftover children are removed at once.
        if (windowTip == null) {
            removeAllViews()
            return
        }
        when (windowTip.style) {
            WindowTipStyle.SingleLineContentNoButton, WindowTipStyle.SingleLineContentSingleButton -> {
                val closeIV = findView<View>(R.id.selectCloseIV)
                val mainTipsLayout = findView<View>(R.id.mainTipsLayout)
                val robotIV = findView<PonyLottieAnimationView>(R.id.selectRobotIV)
                if (mainTipsLayout == null || closeIV == null || robotIV == null) {
                    removeAllViews()
                    this.windowTip = null
                    return
                }

                // The tip slides out over 300 ms, then the robot fades out over 130 ms, about 430
                // ms in all. The animator is reset and the children removed only if the generation
                // still matches.
                fun hideMainTipLayout() {
                    val width = mainTipsLayout.width
                    autoValueAnim {
                        values = intArrayOf(0, -width)
                        action = {
                            mainTipsLayout.margin(leftMargin = it as Int)
                        }
                        onEnd = {
                            autoValueAnim {
                                values = floatArrayOf(1f, 0f)
                                action = {
                                    robotIV.alpha = it as Float
                                }
                                onEnd = {
                                    if (generation == showGeneration) {
                                        resetIpAnimator()
                                        removeAllViews()
                                    }
                                }
                                duration = 130
                                interpolator = LinearInterpolator()
                            }
                        }
                        duration = 300
                        interpolator = AccelerateInterpolator()
                    }
                }
                // The close icon dims to 0.6 alongside the slide; this animation does not wait for
                // anything.
                autoValueAnim {
                    values = floatArrayOf(1f, 0.6f)
                    action = {
                        closeIV.alpha = it as Float
                    }
                    duration = 180
                    interpolator = LinearInterpolator()
                }
                hideMainTipLayout()
            }
            WindowTipStyle.MultiLineContentNoButton -> {
                val encourageLayout = findView<View>(R.id.encourageLayout)
                if (encourageLayout == null) {
                    removeAllViews()
                    this.windowTip = null
                    return
                }
                // The multi-line layout has no robot step, so the animator is released before the
                // slide rather than after it.
                resetIpAnimator()
                val width = encourageLayout.width
                autoValueAnim {
                    values = intArrayOf(0, -width)
                    action = {
                        val value = it as Int
                        encourageLayout.margin(leftMargin = value)
                    }
                    // Removal is skipped if showWindowTip ran during the 500 ms slide.
                    onEnd = {
                        if (generation == showGeneration) {
                            removeAllViews()
                        }
                    }
                    duration = 500
                    interpolator = AccelerateDecelerateInterpolator()
                }
            }
            else -> {
                resetIpAnimator()
                removeAllViews()
            }
        }
        // The tip is cleared as soon as the exit animation starts. A second hide during the exit
        // takes the null branch and removes the views at once.
        this.windowTip = null
    }

    private fun resetIpAnimator() {
        robotIPAnimatorUtil?.cancel()
        robotIPAnimatorUtil = null
    }

    /**
     * Cancels the robot animation when the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        resetIpAnimator()
    }
}
