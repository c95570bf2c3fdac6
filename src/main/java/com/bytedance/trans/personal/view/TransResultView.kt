/*
 * Shows a right-or-wrong answer result as layered images, with an optional Lottie animation for
 * right answers. bindData picks the blur background, cover image, shadow and Lottie visibility for
 * the answer. startScaleAnim then pops the whole view in from zero scale and, for a right answer,
 * plays the Lottie. onDetachedFromWindow stops both animations, so bindData is expected before
 * startScaleAnim and cleanup relies on detachment.
 */
package com.bytedance.trans.personal.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.bytedance.edu.pony.utils.animation.dsl.ValueAnim
import com.bytedance.edu.pony.utils.animation.dsl.valueAnim
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView
import com.bytedance.trans.R

class TransResultView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The two blur backgrounds are loaded once here and reused by every bindData call, while the
     * other images are fetched on each call.
     */
    private val mWrongBlurBg: Drawable
    private val mRightBlurBg: Drawable

    private val mBgCoverView: ImageView
    private val mResultLottie: PonyLottieAnimationView

    private val mShadow: ImageView
    /**
     * Keeps the last started scale animation so that onDetachedFromWindow can cancel it.
     */
    private var mScaleAnim: ValueAnim? = null
    private val mBlurBgView: ImageView

    init {
        mWrongBlurBg = UiUtil.getDrawable(context, R.drawable.trans_wrong_blur)
        mRightBlurBg = UiUtil.getDrawable(context, R.drawable.trans_right_blur)

        // Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
        // which the findViewById calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.trans_layout_view_result, this, true)
        mBgCoverView = findViewById(R.id.trans_img_result_bg)
        mResultLottie = findViewById(R.id.trans_lottie_result)
        mShadow = findViewById(R.id.trans_img_result_shadow)
        mBlurBgView = findViewById(R.id.trans_img_blur_bg)
    }

    fun bindData(answerRight: Boolean, withLottie: Boolean = false) {
        if (answerRight) {
            mBlurBgView.setImageDrawable(mRightBlurBg)

            // withLottie only changes the cover image; the Lottie view is made visible for every
            // right answer whatever withLottie is.
            mBgCoverView.setImageDrawable(UiUtil.getDrawable(context, if (withLottie) R.drawable.trans_right_bg else R.drawable.trans_ic_right))
            mResultLottie.visibility = VISIBLE
            mShadow.setImageDrawable(UiUtil.getDrawable(context, R.drawable.trans_shadow_right))
        } else {
            mBlurBgView.setImageDrawable(mWrongBlurBg)

            mBgCoverView.setImageDrawable(UiUtil.getDrawable(context, R.drawable.trans_ic_wrong))
            mResultLottie.visibility = GONE
            mShadow.setImageDrawable(UiUtil.getDrawable(context, R.drawable.trans_wrong_shadow))
        }
    }

    /**
     * Scales the view from 0 to 1 over 700 ms after a 670 ms delay, then runs endCallback. The
     * interpolator's 1.3 control point overshoots past full size before settling at 1.
     */
    fun startScaleAnim(answerRight: Boolean, endCallback: (() -> Unit)? = null) {
        mScaleAnim = valueAnim {
            delay = 670
            setValues(0f, 1f)
            duration = 700
            interpolator = PathInterpolator(0.3f, 1.3f, 0.3f, 1f)
            action {
                // Visibility is forced only once frames arrive, so a caller can keep the view
                // hidden through the 670 ms delay.
                if (visibility != View.VISIBLE) visibility = View.VISIBLE
                // The value runs from 0f to 1f, but the overshooting interpolator can briefly push
                // the scale above 1 before it settles.
                val scale = it as Float
                scaleX = scale
                scaleY = scale
            }
            onEnd {
                endCallback?.invoke()
            }
            start()
        }

        // The Lottie starts at once rather than after the 670 ms delay, so it plays while the view
        // is still waiting to scale in.
        if (answerRight) mResultLottie.playAnimation()
    }

    override fun onDetachedFromWindow() {
        // Listeners are removed only when the Lottie is still running at detach time.
        if (mResultLottie.isAnimating) {
            mResultLottie.cancelAnimation()
            mResultLottie.removeAllAnimatorListeners()
        }
        // Stops a scale animation that is still delayed or running.
        mScaleAnim?.cancel()
        super.onDetachedFromWindow()
    }
}
