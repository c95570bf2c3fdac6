/*
 * A small toast view that shows either a seek message ("3X" plus a direction label, with a Lottie
 * icon turned to match) or the current playback speed read from VideoSpeedManager. show fills the
 * text, sets whether the toast hides by itself, and runs a fade-and-scale entrance only when the
 * view is not already visible. dismiss fades the view out and hides it, and isDismissing keeps a
 * second call from starting another fade. The animator field holds whichever entrance or exit
 * animation ran last, so dismiss and onDetachedFromWindow can cancel it. A SpeedChange toast
 * queues dismissRunnable on the view's handler, and a seek toast removes it.
 */
package com.bytedance.edu.pony.consulting.detail.widgets

import android.animation.Animator
import android.content.Context
import android.graphics.Typeface.BOLD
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

import com.bytedance.edu.pony.consulting.R
import com.bytedance.edu.pony.utils.animation.dsl.autoAnimSet
import com.bytedance.edu.pony.utils.animation.dsl.autoValueAnim
import com.bytedance.edu.pony.utils.animation.dsl.valueAnim
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.edu.pony.utils.visible
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView

/**
 * Expects children with ids contentTV and quicklySeekLottieView. Both are looked up in
 * onFinishInflate, so a view built without inflation leaves them null and the ?. calls below do
 * nothing.
 */
class LessonVideoToastWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Passed to every PatchProxy.proxy call in this class. A null value is passed on
         * unchanged.
         */
        @JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }

    /**
     * Target for the styled message and set again on every show call.
     */
    private var textView: TextView? = null
    /**
     * Shown only for the two seek types. show rotates it, and dismiss and onDetachedFromWindow
     * stop its animation.
     */
    private var PonyLottieAnimationView: PonyLottieAnimationView? = null

    /**
     * Holds the last entrance set or exit fade so it can be cancelled. Each new animation replaces
     * it, and it is not cleared when that animation ends.
     */
    private var animator: Animator? = null

    /**
     * The SpeedChange toast's own dismiss, so a seek toast can remove it without touching other
     * work queued on the window's handler.
     */
    private val dismissRunnable = Runnable {
        // Like every method here, the body first hands the call to PatchProxy.proxy with
        // changeQuickRedirect and its own id. It returns without running when the result reports
        // isSupported.
        if (com.bytedance.hotfix.PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                1421
            ).isSupported
        ) {
            return@Runnable
        }
        dismiss()
    }

    /**
     * Records the type from the latest show call. Nothing in this class reads it again.
     */
    var toastType: ToastType? = null

    override fun onFinishInflate() {
        if (com.bytedance.hotfix.PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                1430
            ).isSupported
        ) {
            return
        }
        super.onFinishInflate()

        // Runs after the layout is inflated, so the children exist by this point. Before this,
        // show only changes visibility and alpha and scale.
        textView = findViewById(R.id.contentTV)
        PonyLottieAnimationView = findViewById(R.id.quicklySeekLottieView)
    }

    /**
     * Calling it again while the view is visible only swaps the text and icon state, with no
     * second entrance animation.
     */
    fun show(toastType: ToastType) {
        if (com.bytedance.hotfix.PatchProxy.proxy(
                arrayOf(toastType),
                this,
                changeQuickRedirect,
                false,
                1433
            ).isSupported
        ) {
            return
        }
        // Clears the guard so a dismiss after this show can run its fade again. Without it, a
        // dismiss that found the view already hidden would leave the flag set.
        isDismissing = false;
        this.toastType = toastType
        when (toastType) {
            ToastType.QuicklyForward, ToastType.QuicklyBackward -> {
                // With a leading "3X " prefix, indices 0 to 2 cover exactly the "3X" characters.
                // The same range is used for every span below, and the label after the space keeps
                // the TextView's own style.
                val spannableString = SpannableStringBuilder(
                    "3X ${if (toastType == ToastType.QuicklyForward) "快进中" else "快退中"}"
                )
                spannableString.setSpan(
                    TypefaceSpan("square"),
                    0,
                    2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                spannableString.setSpan(
                    StyleSpan(BOLD),
                    0,
                    2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.video_speed_text_select_color)),
                    0,
                    2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // AbsoluteSizeSpan with an int takes pixels, so the 12 dp is converted first.
                spannableString.setSpan(
                    AbsoluteSizeSpan(UiUtil.dp2px(12f)),
                    0,
                    2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // CenterAlignCharacterSpan is applied last, over the same "3X" range as the other
                // spans.
                spannableString.setSpan(
                    CenterAlignCharacterSpan(),
                    0,
                    2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                textView?.text = spannableString
                PonyLottieAnimationView?.let {
                    it.visible()
                    it.playAnimation()
                    // The same Lottie animation plays in both directions. It is turned 180 degrees
                    // for QuicklyBackward and left at 0 for QuicklyForward.
                    it.rotation = if(toastType == ToastType.QuicklyForward) 0f else 180f
                }
                // Drops a dismiss still queued by an earlier SpeedChange toast, so the seek toast
                // stays until dismiss or forceDismiss is called.
                removeCallbacks(dismissRunnable)
            }
            // This branch hides the seek icon and schedules its own dismissal.
            ToastType.SpeedChange -> {
                PonyLottieAnimationView?.gone()
                // The text is built from the speed value at the moment show is called. It is not
                // refreshed if the speed changes while the toast is visible.
                val currentSpeed = VideoSpeedManager.currentSpeed
                val spannableString = SpannableStringBuilder(
                    "已切换为 ${currentSpeed.speed}X 倍速播放"
                )
                // The prefix before the speed is four characters plus a space, and the suffix is a
                // space plus four characters. So the range from 4 to length minus 4 covers the
                // speed, its X and the spaces on both sides. For example, a speed printed as 1.5
                // gives 14 characters and a range of 4 to 10.
                spannableString.setSpan(
                    TypefaceSpan("square"),
                    4,
                    spannableString.length - 4,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    StyleSpan(BOLD),
                    4,
                    spannableString.length - 4,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.video_speed_text_select_color)),
                    4,
                    spannableString.length - 4,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    AbsoluteSizeSpan(UiUtil.dp2px(12f)),
                    4,
                    spannableString.length - 4,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    CenterAlignCharacterSpan(),
                    4,
                    spannableString.length - 4,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                textView?.text = spannableString
                // Hides the toast 1.8 seconds later. Two SpeedChange toasts in a row each post
                // their own runnable, so the first one can hide the second early.
                postDelayed(dismissRunnable, 1800)
            }
            else -> {}
        }

        // Only a hidden toast gets the entrance animation, so quick repeated calls do not restart
        // the fade or the pop.
        if (visibility != View.VISIBLE) {
            visible()

            // The set is stored in animator so a later dismiss can cancel it before starting the
            // fade-out.
            animator = autoAnimSet {
                if (com.bytedance.hotfix.PatchProxy.proxy(
                        arrayOf(this),
                        this@LessonVideoToastWidget,
                        changeQuickRedirect,
                        false,
                        1426
                    ).isSupported
                ) {
                    return@autoAnimSet
                }
                with(
                    valueAnim {
                        if (com.bytedance.hotfix.PatchProxy.proxy(
                                arrayOf(this),
                                this@LessonVideoToastWidget,
                                changeQuickRedirect,
                                false,
                                1423
                            ).isSupported
                        ) {
                            return@valueAnim
                        }
                        // Fades from the current alpha rather than from 0, so a view left partly
                        // transparent by a cancelled fade continues from that value. The fade runs
                        // linearly over 120 ms.
                        setValues(alpha, 1.0f)
                        setAction { value ->
                            if (com.bytedance.hotfix.PatchProxy.proxy(
                                    arrayOf(value),
                                    this@LessonVideoToastWidget,
                                    changeQuickRedirect,
                                    false,
                                    1422
                                ).isSupported
                            ) {
                                return@setAction
                            }
                            alpha = value as Float
                        }
                        interpolator = LinearInterpolator()
                        duration = 120
                    },
                    valueAnim {
                        if (com.bytedance.hotfix.PatchProxy.proxy(
                                arrayOf(this),
                                this@LessonVideoToastWidget,
                                changeQuickRedirect,
                                false,
                                1425
                            ).isSupported
                        ) {
                            return@valueAnim
                        }
                        // Grows from 80% to full size. The OvershootInterpolator with tension 0.8
                        // briefly passes 1.0 before settling, over 300 ms.
                        setValues(0.8f, 1.0f)
                        setAction { value ->
                            if (com.bytedance.hotfix.PatchProxy.proxy(
                                    arrayOf(value),
                                    this@LessonVideoToastWidget,
                                    changeQuickRedirect,
                                    false,
                                    1424
                                ).isSupported
                            ) {
                                return@setAction
                            }
                            scaleX = value as Float
                            scaleY = value
                        }
                        interpolator = OvershootInterpolator(0.8f)
                        duration = 300
                    }
                )
            }.animator
        }
    }

    /**
     * Hides the view at once with no fade. It leaves animator, isDismissing and any queued
     * dismissRunnable as they are.
     */
    fun forceDismiss() {
        if (com.bytedance.hotfix.PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                1428
            ).isSupported
        ) {
            return
        }
        gone()
    }

    /**
     * Set while the exit fade is pending or running. It is cleared by the fade's end or cancel
     * callbacks, or by show.
     */
    private var isDismissing = false
    fun dismiss() {
        if (com.bytedance.hotfix.PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                1431
            ).isSupported
        ) {
            return
        }
        // Stops a second call, such as a queued dismissRunnable firing during a fade already
        // started by hand, from starting another fade.
        if (isDismissing) return
        isDismissing = true

        // Cancelling the entrance first stops its alpha updates from fighting with the fade-out.
        this.animator?.cancel()

        // When the view is already hidden, no animation is created, so isDismissing stays true
        // until the next show.
        if (visibility == View.VISIBLE) {
            animator = autoValueAnim {
                if (com.bytedance.hotfix.PatchProxy.proxy(
                        arrayOf(this),
                        this@LessonVideoToastWidget,
                        changeQuickRedirect,
                        false,
                        1420
                    ).isSupported
                ) {
                    return@autoValueAnim
                }
                // Fades linearly from the current alpha to 0 over 100 ms. A half-finished entrance
                // therefore fades out from wherever it stopped.
                setValues(alpha, 0f)
                setAction { value ->
                    if (com.bytedance.hotfix.PatchProxy.proxy(
                            arrayOf(value),
                            this@LessonVideoToastWidget,
                            changeQuickRedirect,
                            false,
                            1417
                        ).isSupported
                    ) {
                        return@setAction
                    }
                    alpha = value as Float
                }
                interpolator = LinearInterpolator()
                duration = 100
                // The view is hidden and the seek icon stopped only when the fade finishes.
                setOnEnd {
                    if (com.bytedance.hotfix.PatchProxy.proxy(
                            arrayOf<Any>(),
                            this@LessonVideoToastWidget,
                            changeQuickRedirect,
                            false,
                            1418
                        ).isSupported
                    ) {
                        return@setOnEnd
                    }
                    isDismissing = false
                    gone()
                    PonyLottieAnimationView?.cancelAnimation()
                }
                // A cancelled fade, for example from onDetachedFromWindow, clears only the flag.
                // The view stays visible at whatever alpha it had reached.
                setOnCancel {
                    if (com.bytedance.hotfix.PatchProxy.proxy(
                            arrayOf<Any>(),
                            this@LessonVideoToastWidget,
                            changeQuickRedirect,
                            false,
                            1419
                        ).isSupported
                    ) {
                        return@setOnCancel
                    }
                    isDismissing = false
                }
            }.animator
        }
    }

    override fun onDetachedFromWindow() {
        if (com.bytedance.hotfix.PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                1432
            ).isSupported
        ) {
            return
        }
        super.onDetachedFromWindow()

        // Stops the current animation and the Lottie playback once the view leaves the window.
        // Cancelling an exit fade here runs its cancel callback and clears isDismissing.
        animator?.cancel()
        PonyLottieAnimationView?.cancelAnimation()
    }
}
