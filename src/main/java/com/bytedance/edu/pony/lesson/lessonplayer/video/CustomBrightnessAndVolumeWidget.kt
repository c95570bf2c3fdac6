/*
 * Shows a small horizontal pill with a Lottie icon and a progress bar for brightness or volume.
 * Each show call cancels any running fade and restarts a 2 s timer, after which the view fades out
 * and hides. Two companion slots record the instance last shown for the simple video and for the
 * lesson activity. When show finds the other slot's widget visible, it appears at full size with
 * no animation and hides that other widget on the next frame, so the change looks like a switch.
 * dismiss, forceDismiss and onDetachedFromWindow each clear only the slot matching
 * isActivityWidget.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.video

import android.animation.Animator
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.edu.pony.lesson.player.R
import com.bytedance.edu.pony.utils.animation.dsl.autoAnimSet
import com.bytedance.edu.pony.utils.animation.dsl.autoValueAnim
import com.bytedance.edu.pony.utils.animation.dsl.valueAnim
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.padding
import com.bytedance.edu.pony.utils.visible
import kotlin.math.pow

class CustomBrightnessAndVolumeWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(
    context, attrs, defStyleAttr, defStyleAttr
) {

    companion object {
        /**
         * Shared by every instance; set by show when isActivityWidget is false and cleared when
         * that instance hides or detaches.
         */
        var simpleVideoWidget: CustomBrightnessAndVolumeWidget? = null
        var lessonActivityWidget: CustomBrightnessAndVolumeWidget? = null
    }

    /**
     * The current fade animation, cancelled before a new one starts so a fade-in and a fade-out
     * never run at once.
     */
    private var animator: Animator? = null

    private val paddingOrientation = UiUtil.dp2px(15F)
    private val paddingVertical = UiUtil.dp2px(5F)

    /**
     * A no-argument Handler binds to the constructing thread's Looper; it only carries the delayed
     * dismiss.
     */
    private val msgHandler = Handler()

    /**
     * Starts as OTHER, so the first BRIGHTNESS or VOLUME call always loads an icon animation in
     * updateUI.
     */
    private var systemControlType = SystemControlType.OTHER

    /**
     * Chooses which companion slot this instance clears when it hides; each show call overwrites
     * it.
     */
    private var isActivityWidget = false

    init {
        LayoutInflater.from(context).inflate(R.layout.player_layout_lesson_brightness_volume, this)
        orientation = HORIZONTAL
        background = ResourcesCompat.getDrawable(resources, R.drawable.player_drawable_shape_toast_bg, null)
        padding(
            this,
            paddingOrientation, paddingVertical, paddingOrientation, paddingVertical
        )
    }

    /**
     * Fades alpha from its current value down to 0 over 100 ms, then clears the slot and hides the
     * view; when the view is not visible, it only cancels the animator.
     */
    private fun dismiss() {
        animator?.cancel()
        if (visibility == VISIBLE) {
            animator = autoValueAnim {
                setValues(alpha, 0F)
                setAction { alpha = it as Float }
                setInterpolator(LinearInterpolator())
                setOnEnd {
                    if (isActivityWidget) {
                        lessonActivityWidget = null
                    } else {
                        simpleVideoWidget = null
                    }
                    gone(this@CustomBrightnessAndVolumeWidget)
                }
                setDuration(100L)
            }.getAnimator()
        }
    }

    private fun updateUI(type: SystemControlType, progress: Float) {
        // Loads the Lottie JSON only when the type changes, so a stream of progress updates does
        // not reload it; progress then seeks within that animation.
        if (systemControlType != type) {
            systemControlType = type
            when (type) {
                SystemControlType.BRIGHTNESS -> {
                    findViewById<LottieAnimationView>(R.id.leftIconLV).setAnimation("lesson_player_video_brightness.json")
                }

                SystemControlType.VOLUME -> {
                    findViewById<LottieAnimationView>(R.id.leftIconLV).setAnimation("lesson_player_video_volume.json")
                }

                else -> {
                }
            }
        }
        findViewById<LottieAnimationView>(R.id.leftIconLV).progress = progress
    }

    /**
     * Hides at once with no fade.
     */
    fun forceDismiss() {
        if (isActivityWidget) {
            lessonActivityWidget = null
        } else {
            simpleVideoWidget = null
        }
        gone(this)
    }

    /**
     * Empties the static slot so it no longer points at a detached view, and stops the animator,
     * the icon and the pending dismiss so none of them runs afterward.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        if (isActivityWidget) {
            lessonActivityWidget = null
        } else {
            simpleVideoWidget = null
        }
        animator?.cancel()
        findViewById<LottieAnimationView>(R.id.leftIconLV).cancelAnimation()
        msgHandler.removeCallbacksAndMessages(null)
    }

    fun show(systemControlType: SystemControlType, progress: Float, isActivityWidget : Boolean = false) {
        animator?.cancel()
        this.isActivityWidget = isActivityWidget
        // True when the widget in the other slot is on screen at this moment.
        val needActivityWidgetFormatting = if (this.isActivityWidget) {
            lessonActivityWidget = this
            simpleVideoWidget?.visibility == VISIBLE
        } else {
            simpleVideoWidget = this
            lessonActivityWidget?.visibility == VISIBLE
        }
        // When the view is already visible, it skips the entrance and only resets alpha and scale,
        // which matters if a fade-out was cancelled partway.
        if (visibility != VISIBLE) {
            if (!needActivityWidgetFormatting) {
                visible(this)
                // Alpha rises to 1 over 120 ms while scale grows from 0.8 to 1 over 300 ms with a
                // slight overshoot; the two start together.
                animator = autoAnimSet {
                    with(
                        valueAnim {
                            setValues(alpha, 1F)
                            setAction { alpha = it as Float }
                            setInterpolator(LinearInterpolator())
                            setDuration(120L)
                        },
                        valueAnim {
                            setValues(0.8F, 1F)
                            setAction {
                                val value = (it as Float)
                                scaleX = value
                                scaleY = value
                            }
                            setInterpolator(OvershootInterpolator(0.8F))
                            setDuration(300L)
                        }
                    )
                }.getAnimator()
            } else {
                // Full size right away, with no entrance, so the hand-over from the other widget
                // has no visible gap.
                alpha = 1F
                scaleX = 1F
                scaleY = 1F
                visible(this)
                //排在下一帧，等待完全显示后再隐藏另一个，看起来就像切换过去
                post {
                    // Here isActivityWidget is the show parameter, which shadows the field, so the
                    // lambda uses the value passed to this call.
                    if (isActivityWidget) {
                        simpleVideoWidget?.apply {
                            gone(this)
                        }
                    } else {
                        lessonActivityWidget?.apply {
                            gone(this)
                        }
                    }
                }
            }
        } else {
            alpha = 1F
            scaleX = 1F
            scaleY = 1F
        }
        updateUI(systemControlType, progress)
        // For volume the bar shows the value squared: progress 0.5 fills 0.25 of the bar, while
        // the icon still uses 0.5.
        if (systemControlType == SystemControlType.VOLUME) {
            findViewById<CustomProgressView>(R.id.progressView).setProgress(progress.toDouble().pow(2.0).toFloat())
        } else {
            findViewById<CustomProgressView>(R.id.progressView).setProgress(progress)
        }
        // Because the timer restarts on every call, the widget hides only 2 s after the last show.
        msgHandler.removeCallbacksAndMessages(null)
        msgHandler.postDelayed({
            dismiss()
        }, 2000)
    }
}
