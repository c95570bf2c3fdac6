/*
 * Shows a feedback pop after an answer. show() sizes the Lottie view and picks its animation for
 * the correct (1) or wrong (4) state. It then posts a slide-up from the bottom edge that also
 * fades the view in and starts the teacher sticker. isShowing gates the cycle, so show() is
 * ignored while a pop is up and dismissAnim() runs once per show. A tap, dismiss() or the 2500 ms
 * timer each fade the view out, run the caller's callback and hide it again.
 */
package com.bytedance.edu.pony.homework.widgets

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.bumptech.glide.request.RequestOptions
import com.bytedance.edu.pony.homework.R
import com.bytedance.edu.pony.image.GlideApp
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.edu.pony.utils.animation.dsl.AnimSet
import com.bytedance.edu.pony.utils.animation.dsl.animSet
import com.bytedance.edu.pony.utils.animation.dsl.valueAnim
import com.bytedance.edu.pony.utils.invisible
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.postDelayed
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.edu.pony.utils.visible
import com.bytedance.pony.xspace.widgets.EmptyAnimationListener

import jp.wasabeef.glide.transformations.BlurTransformation

class EmoticonPopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val screenHeight by lazy { UiUtil.getScreenHeight(context) }
    /**
     * Read once, on first use, from whatever activity is on top at that moment; 0 when there is
     * none.
     */
    private val navigationBarHeight by lazy { AppUtilsCenter.getTopActivity()?.let { UiUtil.getNavigationBarHeight(it) } ?: 0 }
    /**
     * Holds the running slide-up set so dismissAnim() can cancel it; null until the first slide-up
     * runs.
     */
    private var startAnim: AnimSet? = null
    private lateinit var lottieAnim: LottieAnimationView
    private lateinit var teacherStickerLottie: LottieAnimationView
    private lateinit var blurView: ImageView

    // 1 作答正确 4 作答错误
    private var answerState = 1
    /**
     * Sticker animation for the current pop, cleared when the fade-out ends.
     */
    private var composition: LottieComposition? = null
    private var dismissCallback: (() -> Unit)? = null
    private var isShowing = false
    /**
     * One shared instance, so removeCallbacks can find the pending auto-dismiss.
     */
    private val autoDismissRunnable = Runnable { dismissAnim() }
    private var slideUpRunnable: Runnable? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_emoticon_feedback, this)
        lottieAnim = findViewById(R.id.lottie_anim)
        teacherStickerLottie = findViewById(R.id.img_teacher)
        blurView = findViewById(R.id.blur_view)
        // A tap on the view closes the pop early; dismissAnim() ignores it when nothing is
        // showing.
        setOnClickListener {
            dismissAnim()
        }
        // Starts hidden and offset below the screen until show() is called.
        hide()
    }

    fun show(
        answer: Int,
        stickerComposition: LottieComposition?,
        hasNavigationBar: Boolean = false,
        dismissCallback: (() -> Unit)? = null
    ) {
        // A second show() while one is up is dropped, together with its sticker and callback.
        if (isShowing) {
            return
        }
        isShowing = true
        this.answerState = answer
        composition = stickerComposition
        this.dismissCallback = dismissCallback
        // The cast throws if the Lottie view's params are not ConstraintLayout params. Answer
        // values other than 1 and 4 leave its size and animation unchanged, but the pop still
        // slides up.
        lottieAnim.layoutParams.let {
            it as ConstraintLayout.LayoutParams
            when (this.answerState) {
                1 -> {
                    it.width = UiUtil.dp2px(context, 196f)
                    it.height = UiUtil.dp2px(context, 73f)
                    it.topMargin = UiUtil.dp2px(context, 9f)
                    it.rightMargin = UiUtil.dp2px(context, 17f)
                    lottieAnim.setAnimation("right.json")
                    lottieAnim.repeatCount = 0
                    blurView.visibility = View.GONE
                }
                4 -> {
                    it.width = UiUtil.dp2px(context, 112f)
                    it.height = UiUtil.dp2px(context, 44f)
                    it.topMargin = UiUtil.dp2px(context, 33f)
                    it.rightMargin = UiUtil.dp2px(context, 73f)
                    lottieAnim.setAnimation("wrong.json")
                    // The wrong-answer animation loops until dismissAnim() cancels it.
                    lottieAnim.repeatCount = ValueAnimator.INFINITE
                    // The backdrop is a near-opaque white drawable blurred by Glide; only the
                    // wrong state shows it.
                    GlideApp.with(blurView.context).load(ColorDrawable(UiUtil.getColorWithAlpha(0.96f, Color.WHITE))).apply(
                        RequestOptions.bitmapTransform(BlurTransformation(4, 1))).into(blurView)
                    blurView.visibility = View.VISIBLE
                }
            }
        }
        startAnim(hasNavigationBar)
    }

    /**
     * Runs the same fade-out as a tap or the auto-dismiss, and does nothing when no pop is
     * showing.
     */
    fun dismiss() {
        dismissAnim()
    }

    private fun setTeacherSticker() {
        // Falls back to a static drawable when show() got no composition.
        if (composition != null && composition is LottieComposition) {
            teacherStickerLottie.setComposition(composition as LottieComposition)
            teacherStickerLottie.playAnimation()
        } else {
            setDefaultSticker()
        }
    }

    private fun setDefaultSticker() {
        teacherStickerLottie.setImageDrawable(UiUtil.getDrawable(context, R.drawable.stickers_default))
    }

    private fun startAnim(hasNavigation: Boolean) {
        // Deferred to the view's message queue, so the slide-up starts after show() returns. Kept,
        // so a dismiss before it runs can remove it.
        post(Runnable {
            // Gap left between the pop and the screen bottom: 66 dp plus the navigation bar for a
            // correct answer, and only the navigation bar otherwise.
            val currentHeight = if (answerState == 1) {
                UiUtil.dp2px(context, 66f) + (if (hasNavigation) navigationBarHeight else 0)
            } else {
                if (hasNavigation) navigationBarHeight else 0
            }
            // Pop height is 199 dp for a correct answer and 265 dp otherwise.
            val height = if (answerState == 1) {
                UiUtil.dp2px(context, 199f)
            } else {
                (UiUtil.dp2px(context, 277f) - UiUtil.dp2px(context, 12f))
            }
            startAnim = animSet {
                val animUp = anim {
                    // Moves the top margin from the screen bottom up by height plus gap. For
                    // example, at 2 px per dp on a 2000 px screen with a correct answer and no
                    // navigation bar: 2000 - (398 + 132) = 1470.
                    setValues(screenHeight, screenHeight - (height + currentHeight))
                    setOnStart {
                        visible()
                    }
                    setOnEnd {
                        // Auto-dismisses 2500 ms after the slide-up ends. A tap that dismisses
                        // it earlier removes this pending call.
                        postDelayed(2500, autoDismissRunnable)
                    }
                    duration = 500
                    // A control point y of 1.3 makes the slide overshoot its target and settle
                    // back.
                    interpolator = PathInterpolator(0.3f, 1.3f, 0.3f, 1f)
                    action {
                        this@EmoticonPopView.margin(topMargin = it as Int)
                    }
                }
                // An 80 ms linear fade-in, paired with the slide through with().
                val animAlpha = valueAnim {
                    setValues(0f, 1f)
                    interpolator = LinearInterpolator()
                    duration = 80
                    action {
                        this@EmoticonPopView.alpha = it as Float
                    }
                }
                with(animUp, animAlpha)
                start()
            }
            // Both Lottie views start as soon as the slide is set up, not when it ends.
            lottieAnim.playAnimation()
            setTeacherSticker()
        }.also { slideUpRunnable = it })
    }

    private fun dismissAnim() {
        if (!isShowing) {
            return
        }
        // A dismiss that lands before the posted slide-up has run removes it, so the pop stays
        // down and a later show is taken.
        isShowing = false
        removeCallbacks(slideUpRunnable)
        startAnim?.cancel()
        // After the cancel, whose end callback may have just queued the auto-dismiss.
        removeCallbacks(autoDismissRunnable)
        // Stops the looping wrong-answer animation and the sticker before the fade-out.
        lottieAnim.cancelAnimation()
        teacherStickerLottie.cancelAnimation()
        // The view keeps its position during the 130 ms fade and is hidden only when the fade
        // ends.
        ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).apply {
            duration = 130
            interpolator = LinearInterpolator()
            start()
            addListener(object : EmptyAnimationListener() {
                // The callback runs before hide(), and only once for each show that is dismissed.
                override fun onAnimationEnd(animation: Animator?) {
                    dismissCallback?.invoke()
                    hide()
                    if (composition != null) {
                        composition = null
                    }
                }
            })
        }
    }

    private fun hide() {
        // Shifts the view down by one screen height and then calls invisible().
        offsetTopAndBottom(screenHeight)
        invisible()
    }
}
