/*
 * Overlay toast for the lesson video with two modes. One shows a seek message with a looping
 * lottie arrow, rotated 180° for backward. The other shows the new playback speed and hides itself
 * after 1800 ms. show sets the text and spans, then fades and scales in only when the view is not
 * yet visible. dismiss fades out over 100 ms and hides the view when the fade ends. The
 * isDismissing flag and the single animator field tie show and dismiss together, and
 * onFinishInflate must run first or the text and lottie views stay null.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.video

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

import com.bytedance.edu.pony.lesson.player.R
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.visible
import com.bytedance.edu.pony.utils.animation.dsl.autoAnimSet
import com.bytedance.edu.pony.utils.animation.dsl.autoValueAnim
import com.bytedance.edu.pony.utils.animation.dsl.valueAnim
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView

/**
 * Its inflated layout must contain the contentTV text view and the quicklySeekLottieView child.
 */
class LessonVideoToastWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr) {

    private var textView: TextView? = null
    private var lottieAnimationView: PonyLottieAnimationView? = null
    /**
     * Holds the type last passed to show and keeps it after dismiss.
     */
    var toastType: ToastType? = null
    /**
     * Set while a fade-out is pending or running, so repeated dismiss calls do not start a second
     * fade.
     */
    private var isDismissing = false
    /**
     * Holds either the show animation or the dismiss fade, whichever started last.
     */
    private var animator: Animator? = null
    // The speed toast's own dismiss, so a seek toast removes only it from the window's handler.
    private val dismissRunnable = Runnable { dismiss() }

    override fun onFinishInflate() {
        super.onFinishInflate()
        textView = findViewById(R.id.contentTV)
        lottieAnimationView = findViewById(R.id.quicklySeekLottieView)
    }

    fun show(toastType: ToastType) {
        // Clearing the flag lets a later dismiss run even if an earlier dismiss left it set.
        this.isDismissing = false
        this.toastType = toastType
        when (toastType) {
            ToastType.QuicklyForward, ToastType.QuicklyBackward -> {
                // The text starts with "3X ", so the spans over 0..2 style only "3X".
                val text = "3X ${if (toastType == ToastType.QuicklyForward) "快进中" else "快退中"}"
                val spannableString = SpannableStringBuilder(text)
                spannableString.setSpan(TypefaceSpan("square"), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.video_speed_text_select_color)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(AbsoluteSizeSpan(UiUtil.dp2px(12f)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(CenterAlignCharacterSpan(), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                textView?.text = spannableString
                lottieAnimationView?.apply {
                    visible()
                    playAnimation()
                    rotation = if (toastType == ToastType.QuicklyForward) 0f else 180f
                }
                // Drops an earlier SpeedChange auto-dismiss, so a seek toast has no timer.
                removeCallbacks(dismissRunnable)
            }
            ToastType.SpeedChange -> {
                lottieAnimationView?.gone()
                val currentSpeed = VideoSpeedManager.currentSpeed.speed
                val text = "已切换为 ${currentSpeed}X 倍速播放"
                val spannableString = SpannableStringBuilder(text)
                // The span runs from the space after the first four characters up to the last four
                // characters. For a speed printed as 1.5 the length is 14, so 4..10 covers " 1.5X
                // ".
                spannableString.setSpan(TypefaceSpan("square"), 4, spannableString.length - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(StyleSpan(Typeface.BOLD), 4, spannableString.length - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.video_speed_text_select_color)), 4, spannableString.length - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(AbsoluteSizeSpan(UiUtil.dp2px(12f)), 4, spannableString.length - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(CenterAlignCharacterSpan(), 4, spannableString.length - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                textView?.text = spannableString
                postDelayed(dismissRunnable, 1800)
            }
        }
        // A show call while the view is already visible only swaps the text; the entrance
        // animation is not replayed.
        if (this.visibility != View.VISIBLE) {
            visible()
            this.animator = autoAnimSet {
                with(valueAnim {
                    // The fade starts from the current alpha, so after a completed dismiss it runs
                    // from 0 to 1.
                    setValues(alpha, 1f)
                    setAction { this@LessonVideoToastWidget.alpha = it as Float }
                    setInterpolator(LinearInterpolator())
                    setDuration(120)
                }, valueAnim {
                    setValues(0.8F, 1F)
                    setAction { this@LessonVideoToastWidget.scaleX = it as Float;this@LessonVideoToastWidget.scaleY = it }
                    setInterpolator(OvershootInterpolator(0.8f))
                    setDuration(300)
                }
                )
            }.animator
        }
    }

    /**
     * Hides at once with no fade. It leaves the animator, the lottie and any posted dismiss
     * untouched.
     */
    fun forceDismiss() {
        this@LessonVideoToastWidget.gone()
    }

    fun dismiss() {
        if (this.isDismissing) { // 正在dismiss 就直接return
            return
        }
        this.isDismissing = true
        // Stops a running entrance animation so it cannot keep raising alpha while the fade-out
        // lowers it.
        this.animator?.cancel()
        // If the view is already hidden, no fade starts. isDismissing then stays true and later
        // dismiss calls return early until show resets it.
        if (visibility == View.VISIBLE) {
            this.animator =  autoValueAnim {
                setValues(alpha, 0f)
                setAction { this@LessonVideoToastWidget.alpha = it as Float }
                setInterpolator(LinearInterpolator())
                // The view is hidden and the lottie stopped only after a fade that completes.
                setOnEnd { this@LessonVideoToastWidget.isDismissing = false; this@LessonVideoToastWidget.gone(); lottieAnimationView?.cancelAnimation();  }
                // A cancelled fade clears the flag but leaves the view visible at partial alpha.
                setOnCancel {this@LessonVideoToastWidget.isDismissing = false}
                setDuration(100)
            }.animator
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the current animator and the lottie loop once the view leaves the window.
        this.animator?.cancel()
        lottieAnimationView?.cancelAnimation()
    }
}
