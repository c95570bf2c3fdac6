/*
 * Shows a video-page tip overlay in one of two inflated layouts, chosen by the tip's style, and
 * removes it again with exit animations. showWindowTip stores the tip and its two callbacks,
 * clears the children, and hands off to that style's show method. The show method inflates the
 * layout, binds text and clicks, and posts slide-in animations that run once layout has measured
 * widths. hide and the click handlers read the same windowTip field to pick the matching exit
 * animation. windowTip is cleared at once, while animation end callbacks clear views only if no
 * new tip was set in the meantime.
 */
package com.bytedance.edu.pony.lesson.video

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import com.bytedance.edu.pony.framework.utils.IpAnimatorUtil
import com.bytedance.edu.pony.framework.utils.IpStatus
import com.bytedance.edu.pony.framework.widgets.PonyLottieAnimationView
import com.bytedance.pony.xspace.network.rpc.student.WindowTip
import com.bytedance.pony.xspace.network.rpc.student.WindowTipStyle
import com.bytedance.edu.pony.utils.animation.dsl.autoValueAnim
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.onClick

/**
 * 视频页提示浮层
 */
class VideoTipsLayout : FrameLayout {
    /**
     * The tip currently shown. Null means nothing is shown or a hide has begun; hide relies on it
     * to know which layout's views to animate.
     */
    private var windowTip: WindowTip? = null
    private var onConfirmClick: (WindowTip) -> Unit = {}
    private var onCloseClick: (WindowTip) -> Unit = {}
    /**
     * Created only by the single-line style, and kept so later shows, hides and detach can cancel
     * it.
     */
    private var ipAnimatorUtil: IpAnimatorUtil? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleAttr
    )

    /**
     * 强制隐藏
     * */
    fun forceHide() {
        // Clears the field and views at once with no exit animation; the IP animator is not
        // cancelled here.
        windowTip = null
        removeAllViews()
    }

    /**
     * 显示浮窗
     * @param windowTip 提示对象
     * @param onCloseClick 关闭按钮点击
     * @param onConfirmClick 按钮点击
     * */
    fun showWindowTip(
        windowTip: WindowTip,
        onCloseClick: (WindowTip) -> Unit,
        onConfirmClick: (WindowTip) -> Unit
    ) {
        this.windowTip = windowTip
        this.onConfirmClick = onConfirmClick
        this.onCloseClick = onCloseClick
        // Drops any previous layout so findView resolves ids only from the layout about to be
        // inflated.
        removeAllViews()
        // Styles other than these two leave the overlay empty while windowTip stays set, so a
        // later hide falls into its else branch.
        when (windowTip.style) {
            WindowTipStyle.SingleLineContentSingleButton -> {
                showSingleLineStyle()
            }

            WindowTipStyle.MultiLineContentNoButton -> {
                showMultiLineStyle()
            }

            else -> {
                // do nothing
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findView(resId: Int): T? {
        // Returns null when the id is not in the inflated layout; callers then abandon the tip
        // through removeSelf.
        return findViewById(resId)
    }

    // 清空浮层内容并丢弃当前提示
    private fun removeSelf() {
        removeAllViews()
        windowTip = null
    }

    /**
     * 单行内容单按钮样式。入场动画中，机器人从0～1缩放，随之提示内容从左往右划入，入场动画结束后播放Ip动效。
     * */
    private fun showSingleLineStyle() {
        val tip = windowTip ?: return
        LayoutInflater.from(context)
            .inflate(R.layout.player_layout_lesson_video_select_version, this)
        // Every view here is required; if any id is missing, the overlay is cleared instead of
        // half-shown.
        val closeView: View = findView(R.id.selectCloseIV) ?: return removeSelf()
        val mainLayout: View = findView(R.id.mainTipsLayout) ?: return removeSelf()
        val ipView: PonyLottieAnimationView = findView(R.id.selectRobotIV) ?: return removeSelf()
        val textView: TextView = findView(R.id.selectTipTV) ?: return removeSelf()
        val btnText: TextView = findView(R.id.selectTipConfirmTV) ?: return removeSelf()
        // Both start invisible so nothing flashes at its final position before the posted
        // animation runs.
        mainLayout.alpha = 0F
        ipView.alpha = 0F
        // Cancels an animator left from an earlier show before binding a new one to this layout's
        // robot view.
        ipAnimatorUtil?.cancel()
        ipAnimatorUtil = IpAnimatorUtil(ipView)
        ipAnimatorUtil?.setIpStatus(IpStatus.ASK)
        textView.text = tip.content
        // Uses the first button's msg, or an empty label when there are no buttons.
        btnText.text = tip.button?.getOrNull(0)?.msg ?: ""
        closeView.onClick {
            onCloseClick(tip)
            hide()
        }
        btnText.onClick {
            onConfirmClick(tip)
            hide()
        }
        // Posted so the animation runs after layout, when mainLayout.width is measured; before
        // layout the width could be 0 and the slide would cover no distance.
        post {
            // The second y control point of 1.3 makes the curve overshoot, so values briefly pass
            // their end, for example a scale slightly above 1.
            val interpolator = PathInterpolator(0.3f, 1.3f, 0.3f, 1f)
            // 提示内容入场动画是否已触发
            var isScaleDone = false
            autoValueAnim {
                setValues(floatArrayOf(0f, 1f))
                setOnStart {
                    ipView.alpha = 1f
                }
                setAction {
                    val scale = it as Float
                    ipView.scaleX = scale
                    ipView.scaleY = scale
                    // Starts the text slide once the robot is 80% grown; the flag stops later
                    // frames above 0.8 from starting it again.
                    if (scale > 0.8f && !isScaleDone) {
                        isScaleDone = true
                        val temp = mainLayout.width
                        autoValueAnim {
                            // Slides from fully off to the left to the resting spot; for example,
                            // a width of 600 gives margins from -600 to 0.
                            setValues(intArrayOf(-temp, 0))
                            setOnStart {
                                mainLayout.alpha = 1f
                            }
                            setAction {
                                mainLayout.margin(it as Int)
                            }
                            setOnEnd {
                                // The IP effect starts only after the text has slid in.
                                ipAnimatorUtil?.playAnim()
                            }
                            duration = 500
                            this.interpolator = interpolator
                        }
                    }
                }
                setOnEnd {
                    // Fallback so the IP effect still plays if the scale never crossed 0.8.
                    if (!isScaleDone) ipAnimatorUtil?.playAnim()
                }
                duration = 500
                this.interpolator = interpolator
            }
        }
    }

    /**
     * 多行内容无按钮样式：提示内容从左往右划入，不播放Ip动效。
     * */
    private fun showMultiLineStyle() {
        ipAnimatorUtil?.cancel()
        val tip = windowTip ?: return
        LayoutInflater.from(context)
            .inflate(R.layout.player_layout_lesson_video_init_version, this)
        // Only the container is required here; the text and close views are optional.
        val mainLayout: View = findView(R.id.encourageLayout) ?: return removeSelf()
        mainLayout.alpha = 0F
        val textView: TextView? = findView(R.id.initialTipTV)
        textView?.text = tip.content
        val closeView: View? = findView(R.id.initialCloseIV)
        closeView?.onClick {
            onCloseClick(tip)
            hide()
        }
        post {
            val interpolator = PathInterpolator(0.3f, 1.3f, 0.3f, 1f)
            val temp = mainLayout.width
            autoValueAnim {
                setValues(intArrayOf(-temp, 0))
                setOnStart {
                    mainLayout.alpha = 1F
                }
                setAction {
                    mainLayout.margin(it as Int)
                }
                duration = 500
                this.interpolator = interpolator
            }
        }
    }

    /**
     * 关闭浮层
     * */
    fun hide() {
        val tip = windowTip
        // Nothing is shown, so any leftover views are just cleared.
        if (tip == null) {
            removeAllViews()
            return
        }
        when (tip.style) {
            WindowTipStyle.SingleLineContentSingleButton -> {
                val closeView: View = findView(R.id.selectCloseIV) ?: return removeSelf()
                val mainLayout: View = findView(R.id.mainTipsLayout) ?: return removeSelf()
                val ipView: PonyLottieAnimationView = findView(R.id.selectRobotIV) ?: return removeSelf()
                autoValueAnim {
                    // The close icon fades to 0.6 over 180 ms alongside the 300 ms slide-out; the
                    // robot fades only after the slide ends, about 430 ms in total.
                    setValues(floatArrayOf(1f, 0.6f))
                    setAction { closeView.alpha = it as Float }
                    duration = 180
                    interpolator = LinearInterpolator()
                }
                mainLayout.apply {
                    val temp = width
                    autoValueAnim {
                        setValues(intArrayOf(0, -temp))
                        setAction { margin(it as Int) }
                        duration = 300
                        setOnEnd {
                            autoValueAnim {
                                setValues(floatArrayOf(1f, 0f))
                                setAction { ipView.alpha = it as Float }
                                duration = 130
                                setOnEnd {
                                    // windowTip was cleared when hide started, so a non-null value
                                    // here means showWindowTip ran during the exit; the new tip's
                                    // views are then left in place.
                                    if (windowTip == null) {
                                        resetIpAnimator()
                                        removeAllViews()
                                    }
                                }
                                interpolator = LinearInterpolator()
                            }
                        }
                        interpolator = AccelerateInterpolator()
                    }
                }
            }

            WindowTipStyle.MultiLineContentNoButton -> {
                val mainLayout: View = findView(R.id.encourageLayout)
                    ?: return removeSelf()
                // This style has no IP effect, so the animator is dropped right away.
                resetIpAnimator()
                mainLayout.apply {
                    val temp = width
                    autoValueAnim {
                        setValues(intArrayOf(0, -temp))
                        setAction { margin(it as Int) }
                        setOnEnd { if (windowTip == null) removeAllViews() }
                        duration = 500
                        interpolator = AccelerateDecelerateInterpolator()
                    }
                }
            }

            else -> {
                resetIpAnimator()
                removeAllViews()
            }
        }
        // Cleared synchronously, so a second hide during the exit clears the views at once, and
        // the end callbacks can tell whether a new tip arrived.
        windowTip = null
    }

    private fun resetIpAnimator() {
        ipAnimatorUtil?.cancel()
        ipAnimatorUtil = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the IP animator so it no longer drives the robot view after the overlay leaves the
        // window.
        resetIpAnimator()
    }
}
