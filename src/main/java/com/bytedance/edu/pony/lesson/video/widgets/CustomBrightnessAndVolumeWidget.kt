/*
 * A toast-style bar with an animated brightness or volume icon and a progress bar, which hides
 * itself 2 seconds after the last show call. Each instance fills one of two shared companion
 * slots, chosen by isActivityWidget, and the slots keep the two roles exclusive. If the other
 * role's widget is visible, show skips the entrance animation and hides that widget. The slot is
 * cleared when the fade-out ends, on forceDismiss and on detach, so a later show of the other role
 * animates again.
 */
package com.bytedance.edu.pony.lesson.video.widgets

import android.animation.Animator
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import com.bytedance.edu.pony.lesson.video.R
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.padding
import com.bytedance.edu.pony.utils.visible
import com.bytedance.edu.pony.utils.animation.dsl.autoAnimSet
import com.bytedance.edu.pony.utils.animation.dsl.autoValueAnim
import com.bytedance.edu.pony.utils.animation.dsl.valueAnim
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView

class CustomBrightnessAndVolumeWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleAttr) {
    /**
     * Static references shared by all instances: one for each role. They let show find the widget
     * of the other role.
     */
    companion object {
        var lessonActivityWidget: CustomBrightnessAndVolumeWidget? = null
        var simpleVideoWidget: CustomBrightnessAndVolumeWidget? = null
    }

    private val paddingOrientation = UiUtil.dp2px(15f)
    private val paddingVertical = UiUtil.dp2px(5f)

    private var animator: Animator? = null

    /**
     * Created on the constructing thread's Looper and used only for the delayed dismiss. show and
     * onDetachedFromWindow clear its callbacks.
     */
    private val msgHandler = Handler()
    private var isActivityWidget = false

    /**
     * Starts as OTHER, so the first BRIGHTNESS or VOLUME call always loads an icon animation in
     * updateUI.
     */
    private var systemControlType = SystemControlType.OTHER

    init {
        LayoutInflater.from(context).inflate(R.layout.player_layout_lesson_brightness_volume, this)
        orientation = HORIZONTAL
        background = ResourcesCompat.getDrawable(
            resources,
            R.drawable.player_drawable_shape_toast_bg, null
        )
        padding(paddingOrientation, paddingVertical, paddingOrientation, paddingVertical)
    }

    fun show(
        systemControlType: SystemControlType,
        progress: Float,
        isActivityWidget: Boolean = false
    ) {
        // Stops any entrance or fade-out still running before the visual state is set again.
        animator?.cancel()
        this.isActivityWidget = isActivityWidget
        //如果另外一个widget在显示，那么不需要展示动画，直接强制切换
        val shouldAnim = if (isActivityWidget) {
            lessonActivityWidget = this
            simpleVideoWidget?.takeIf { it.visibility == View.VISIBLE } == null
        } else {
            simpleVideoWidget = this
            lessonActivityWidget?.takeIf { it.visibility == View.VISIBLE } == null
        }
        if (visibility != View.VISIBLE) {
            if (shouldAnim) {
                visible()
                // Entrance: alpha goes linearly from its current value to 1 over 120ms, and the
                // scale goes from 0.8 to 1 over 300ms with a slight overshoot.
                animator = autoAnimSet {
                    with(valueAnim {
                        setValues(this@CustomBrightnessAndVolumeWidget.alpha, 1f)
                        action = { this@CustomBrightnessAndVolumeWidget.alpha = it as Float }
                        interpolator = LinearInterpolator()
                        duration = 120
                    }, valueAnim {
                        setValues(0.8f, 1f)
                        action = {
                            val scale = it as Float
                            this@CustomBrightnessAndVolumeWidget.scaleX = scale
                            this@CustomBrightnessAndVolumeWidget.scaleY = scale
                        }
                        interpolator = OvershootInterpolator(0.8f)
                        duration = 300
                    })
                }.animator
            } else {
                // Instant swap: clears any partial alpha or scale left by the animation cancelled
                // above.
                alpha = 1f
                scaleX = 1f
                scaleY = 1f
                visible()
                //互斥自身和另外的widget
                post {
                    if (isActivityWidget) {
                        simpleVideoWidget?.gone()
                    } else {
                        lessonActivityWidget?.gone()
                    }
                }
            }
        } else {
            // Already showing: snaps back to full opacity and scale, which undoes a fade-out that
            // was cut short.
            alpha = 1f
            scaleX = 1f
            scaleY = 1f
        }
        updateUI(systemControlType, progress)
        // Volume fills the bar by the square of progress, so 0.5 shows 0.25. The icon still gets
        // the raw progress through updateUI.
        if (systemControlType == SystemControlType.VOLUME) {
            findViewById<CustomProgressView>(R.id.progressView).setProgress(
                Math.pow(progress.toDouble(), 2.0).toFloat()
            )
        } else {
            findViewById<CustomProgressView>(R.id.progressView).setProgress(progress)
        }
        // Restarts the timer, so dismissal always comes 2000ms after the latest show.
        msgHandler.removeCallbacksAndMessages(null)
        msgHandler.postDelayed({
            dismiss()
        }, 2000)
    }

    private fun updateUI(systemControlType: SystemControlType, progress: Float) {
        // Loads a new Lottie file only when the type changes. OTHER just records the type and
        // keeps the current icon.
        if (this.systemControlType != systemControlType) {
            this.systemControlType = systemControlType
            when (systemControlType) {
                SystemControlType.BRIGHTNESS -> {
                    findViewById<PonyLottieAnimationView>(R.id.leftIconLV).setAnimation("lesson_player_video_brightness.json")
                }
                SystemControlType.VOLUME -> {
                    findViewById<PonyLottieAnimationView>(R.id.leftIconLV).setAnimation("lesson_player_video_volume.json")
                }
                else -> {
                }
            }
        }
        // The same 0–1 progress picks the icon's animation frame.
        findViewById<PonyLottieAnimationView>(R.id.leftIconLV).setProgress(progress)
    }

    /**
     * Hides at once with no fade and frees this widget's slot.
     */
    fun forceDismiss() {
        if (isActivityWidget) {
            lessonActivityWidget = null
        } else {
            simpleVideoWidget = null
        }
        gone()
    }

    private fun dismiss() {
        animator?.cancel()
        // Fades from the current alpha to 0 over 100ms; when it ends, it frees the slot and hides
        // the view.
        if (visibility == View.VISIBLE) {
            animator = autoValueAnim {
                setValues(this@CustomBrightnessAndVolumeWidget.alpha, 0f)
                action = { this@CustomBrightnessAndVolumeWidget.alpha = it as Float }
                interpolator = LinearInterpolator()
                onEnd = {
                    if (isActivityWidget) {
                        lessonActivityWidget = null
                    } else {
                        simpleVideoWidget = null
                    }
                    this@CustomBrightnessAndVolumeWidget.gone()
                }
                duration = 100
            }.animator
        }
    }

    /**
     * Frees the slot and stops the animator, the icon animation and the pending dismiss, so
     * nothing runs on a detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (isActivityWidget) {
            lessonActivityWidget = null
        } else {
            simpleVideoWidget = null
        }
        animator?.cancel()
        findViewById<PonyLottieAnimationView>(R.id.leftIconLV).cancelAnimation()
        msgHandler.removeCallbacksAndMessages(null)
    }
}
