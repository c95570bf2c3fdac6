/*
 * Shows a question's right or wrong result badge. bindData picks the blur background, cover image
 * and shadow from the answer, and shows the Lottie view only for a right answer. startScaleAnim
 * then pops the whole view in from zero scale and plays the Lottie for right answers. Both blur
 * drawables are loaded once at construction, and the other drawables are fetched on each bind.
 * Call bindData before startScaleAnim so the matching images are in place when the view appears.
 * onDetachedFromWindow stops the running Lottie and scale animations.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.trans.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.edu.pony.lesson.player.R
import com.bytedance.edu.pony.utils.animation.dsl.ValueAnim
import com.bytedance.edu.pony.utils.animation.dsl.valueAnim

/**
 *  @Description 结果展示
 *
 */
class TransResultView : FrameLayout {

    private val mWrongBlurBg: Drawable = UiUtil.getDrawable(context, R.drawable.player_trans_wrong_blur)

    private val mRightBlurBg: Drawable = UiUtil.getDrawable(context, R.drawable.player_trans_right_blur)

    // The layout must be inflated before the child views below are looked up.
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.player_layout_view_trans_result, this, true)
    }

    private val mBgCoverView: ImageView = findViewById<ImageView>(R.id.trans_img_result_bg)

    private val mResultLottie: LottieAnimationView = findViewById<LottieAnimationView>(R.id.trans_lottie_result)

    private val mShadow: ImageView = findViewById<ImageView>(R.id.trans_img_result_shadow)

    private val mBlurBgView: ImageView = findViewById<ImageView>(R.id.trans_img_blur_bg)

    /**
     * Kept only so onDetachedFromWindow can cancel it, and replaced on each startScaleAnim call.
     */
    private var mScaleAnim: ValueAnim? = null

    @JvmOverloads
    constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr)

    /**
     * withLottie matters only for right answers: true uses the player_trans_right_bg cover and
     * false uses the plain right icon. Wrong answers ignore it and hide the Lottie.
     */
    fun bindData(answerRight: Boolean, withLottie: Boolean = false) {
        if (answerRight) {
            mBlurBgView.setImageDrawable(mRightBlurBg)
            mBgCoverView.setImageDrawable(
                UiUtil.getDrawable(
                    context,
                    if (withLottie) R.drawable.player_trans_right_bg else R.drawable.player_trans_ic_right
                )
            )
            mResultLottie.visibility = VISIBLE
            mShadow.setImageDrawable(
                UiUtil.getDrawable(
                    context, R.drawable.player_trans_shadow_right
                )
            )
        } else {
            mBlurBgView.setImageDrawable(mWrongBlurBg)
            mBgCoverView.setImageDrawable(
                UiUtil.getDrawable(
                    context,
                    R.drawable.player_trans_ic_wrong
                )
            )
            mResultLottie.visibility = GONE
            mShadow.setImageDrawable(
                UiUtil.getDrawable(
                    context, R.drawable.player_trans_wrong_shadow
                )
            )
        }
    }

    override fun onDetachedFromWindow() {
        // Listeners are removed only if the Lottie is still running at detach.
        if (mResultLottie.isAnimating) {
            mResultLottie.cancelAnimation()
            mResultLottie.removeAllAnimatorListeners()
        }
        mScaleAnim?.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * 结果缩放动画
     */
    fun startScaleAnim(answerRight: Boolean, b: (() -> Unit)? = null) {
        mScaleAnim = valueAnim {
            delay = 670
            setValues(0f, 1f)
            duration = 700
            // The 1.3 control point of this cubic curve pushes progress past 1, so the scale
            // overshoots slightly before settling at 1.
            interpolator = PathInterpolator(.3f, 1.3f, .3f, 1f)
            action {
                // The view may start hidden, and it becomes visible on the first frame after the
                // delay, at scale near 0.
                if (visibility != VISIBLE) {
                    visibility = VISIBLE
                }
                scaleX = it as Float
                scaleY = it
            }
            // The callback waits only for the scale animation and does not wait for the Lottie
            // started below.
            setOnEnd {
                b?.invoke()
            }
            start()
        }
        if (answerRight)
            mResultLottie.playAnimation()
    }
}
