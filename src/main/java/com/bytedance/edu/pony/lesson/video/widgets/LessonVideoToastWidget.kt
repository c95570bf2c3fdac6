/*
 * Shows a short-lived toast over the lesson video, either a "3X" seek message with a Lottie
 * animation or a speed-change message built from VideoSpeedManager.currentSpeed. show() fills the
 * text view with styled spans and, only when the view is not already visible, fades and scales it
 * in. dismiss() fades the view out and then hides it, while forceDismiss() hides it at once. The
 * speed toast schedules its own dismiss 1800 ms later through a shared Runnable, which the seek
 * toasts remove. Views are bound in onFinishInflate, so a show() before that sets no text and
 * starts no Lottie animation.
 */
package com.bytedance.edu.pony.lesson.video.widgets

import android.animation.Animator
import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.edu.pony.lesson.video.R
import com.bytedance.edu.pony.utils.animation.dsl.autoAnimSet
import com.bytedance.edu.pony.utils.animation.dsl.autoValueAnim
import com.bytedance.edu.pony.utils.animation.dsl.valueAnim
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.edu.pony.utils.visible
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView

class LessonVideoToastWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Set on every show() call and records which kind of toast was shown last.
     */
    var toastType: ToastType? = null
    /**
     * True from the start of a dismiss() until show() runs or the fade reports end or cancel;
     * while true, further dismiss() calls return early.
     */
    private var isDismissing = false

    // The speed toast's own dismiss, so a seek toast removes only it from the window's handler.
    private val dismissRunnable = Runnable { dismiss() }

    private var textView: TextView? = null
    /**
     * Holds the Lottie seek animation view; it stays null before inflation or if the layout lacks
     * the id.
     */
    private var PonyLottieAnimationView: PonyLottieAnimationView? = null

    override fun onFinishInflate() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 9683).isSupported)
            return
        super.onFinishInflate()
        textView = findViewById(R.id.contentTV)
        PonyLottieAnimationView = findViewById(R.id.quicklySeekLottieView)
    }

    fun show(toastType: ToastType) {
        if (PatchProxy.proxy(arrayOf<Any?>(toastType), this,
                        changeQuickRedirect, false, 9681).isSupported) return
        // Clears a guard left by an earlier dismiss() so that a later dismiss() can run again.
        this.isDismissing = false
        this.toastType = toastType
        when (toastType) {
            ToastType.QuicklyForward, ToastType.QuicklyBackward -> {
                val spannable = SpannableStringBuilder("3X ${if (toastType == ToastType.QuicklyForward) "快进中" else "快退中"}")
                // Offsets 0..2 cover exactly the "3X" prefix, so only that part gets the square
                // typeface, bold, colour, 12 dp size and centre alignment.
                spannable.setSpan(TypefaceSpan("square"), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(StyleSpan(Typeface.BOLD), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(ForegroundColorSpan(resources.getColor(R.color.video_speed_text_select_color)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(AbsoluteSizeSpan(UiUtil.dp2px(12F)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(CenterAlignCharacterSpan(), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                PonyLottieAnimationView?.let {
                    it.visible()
                    it.playAnimation()
                    // One animation serves both directions, and backward seeks show it rotated 180
                    // degrees.
                    it.rotation = if (toastType == ToastType.QuicklyForward) 0F else 180F
                }

                textView?.text = spannable
                // Drops a pending auto-dismiss from an earlier speed toast, so the seek toast
                // stays up until dismiss() is called.
                removeCallbacks(dismissRunnable)
            }
            ToastType.SpeedChange -> {
                PonyLottieAnimationView?.let { it.gone() }
                val speed = VideoSpeedManager.currentSpeed
                val spannable = SpannableStringBuilder("已切换为 ${speed.speed}X 倍速播放")
                // Highlight only the speed value between the fixed prefix and suffix
                spannable.setSpan(TypefaceSpan("square"), 4, spannable.length - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // For example, a speed rendered as 1.5 gives a 14-character string, and 4..10
                // covers the space, "1.5X" and the space after it.
                spannable.setSpan(StyleSpan(Typeface.BOLD), 4, spannable.length - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(ForegroundColorSpan(resources.getColor(R.color.video_speed_text_select_color)), 4, spannable.length - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(AbsoluteSizeSpan(UiUtil.dp2px(12F)), 4, spannable.length - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(CenterAlignCharacterSpan(), 4, spannable.length - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                textView?.text = spannable

                // Runs dismiss() 1800 ms later through the view's handler.
                postDelayed(dismissRunnable, 1800)
            }
            else -> {
            }
        }
        // The entry animation runs only when the view is hidden; if the toast is already showing,
        // only its text and icon change.
        if (visibility != View.VISIBLE) {
            this@LessonVideoToastWidget.visible()
            animator = autoAnimSet {
                with(
                        valueAnim {
                            // Starts from the current alpha, which is 0 after a completed dismiss
                            // fade but unchanged if the view was hidden by forceDismiss().
                            setValues(floatArrayOf(this@LessonVideoToastWidget.alpha, 1F))
                            setAction {
                                this@LessonVideoToastWidget.alpha = it as Float
                            }
                            interpolator = LinearInterpolator()
                            duration = 120L
                        },
                        valueAnim {
                            // Grows from 80% to full size over 300 ms with a slight overshoot,
                            // running together with the 120 ms fade.
                            setValues(floatArrayOf(0.8F, 1F))
                            setAction {
                                val value = it as Float
                                this@LessonVideoToastWidget.scaleX = value
                                this@LessonVideoToastWidget.scaleY = value
                            }
                            interpolator = OvershootInterpolator(0.8F)
                            duration = 300
                        }
                )
            }.animator
        }
    }

    /**
     * Holds the latest entry or exit animation so that dismiss() and onDetachedFromWindow() can
     * cancel it.
     */
    private var animator: Animator? = null

    fun forceDismiss() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect,
                        false, 9680).isSupported) {
            return
        }
        // Hides the view at once with no animation, leaving isDismissing and the animator as they
        // are.
        this.gone()
    }

    fun dismiss() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect,
                        false, 9684).isSupported) {
            return
        }
        if (isDismissing) return
        isDismissing = true
        // Stops an entry animation that is still running so it does not set alpha while the
        // fade-out runs.
        animator?.cancel()
        // If the view is already hidden, no fade starts and isDismissing stays true until the next
        // show().
        if (visibility == View.VISIBLE) {
            animator = autoValueAnim {
                setValues(floatArrayOf(this@LessonVideoToastWidget.alpha, 0F))
                setAction {
                    this@LessonVideoToastWidget.alpha = it as Float
                }
                interpolator = LinearInterpolator()
                // setOnEnd hides the view and stops the Lottie animation, while setOnCancel only
                // clears the guard.
                setOnEnd {
                    isDismissing = false
                    this@LessonVideoToastWidget.gone()
                    PonyLottieAnimationView?.cancelAnimation()
                }
                setOnCancel {
                    isDismissing = false
                }
                duration = 100
            }.animator
        }
    }

    override fun onDetachedFromWindow() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect,
                        false, 9685).isSupported) {
            return
        }
        super.onDetachedFromWindow()
        // Cancelling here stops a running fade or the Lottie animation from going on after the
        // view leaves the window.
        animator?.cancel()
        PonyLottieAnimationView?.cancelAnimation()
    }
}
