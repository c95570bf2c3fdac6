/*
 * Shows an animated feedback overlay with a Lottie animation, an alpha-video player and a title
 * line. playAnimation sizes the player and title in initParam, moves and scales them to their
 * start positions, then starts the Lottie view, the animator set and a sound. initParam must run
 * before getTranslateXValue, because it sets alphaPlayerW. On detach, the animations are
 * cancelled, the player is released and the sound stream is paused.
 */
package com.bytedance.edu.pony.lesson.qav2.feedback

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner

import com.bytedance.edu.pony.lesson.common.sound.CommonSoundPool
import com.bytedance.edu.pony.lesson.qav2.R
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView
import com.bytedance.pony.xspace.widgets.alphaplayer.AlphaConfigModel
import com.bytedance.pony.xspace.widgets.alphaplayer.AlphaPlayerWidget

import kotlin.math.min

class PositiveFeedbackWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {

    private val lottieAnimationView: PonyLottieAnimationView
    private val alphaPlayerWidget: AlphaPlayerWidget
    private val titleLineView: LinearLayout
    private val titleView: TextView
    private var animatorSet: AnimatorSet? = null
    /**
     * The 245dp value holds only until initParam stores the player's scaled width, which
     * getTranslateXValue then reads.
     */
    private var alphaPlayerW = UiUtil.dp2px(245f)

    /**
     * Kept so onDetachedFromWindow can pause the stream that playAnimation started.
     */
    private var soundStreamId: Int? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_positive_feedback_widget, this, true)
        lottieAnimationView = findViewById(R.id.lottie_animation_view)
        alphaPlayerWidget = findViewById(R.id.alpha_player_widget)
        titleLineView = findViewById(R.id.title_line)
        titleView = findViewById(R.id.title_view)
        // Placeholder text that playAnimation replaces with its description.
        titleView.text = UiUtil.getString(context, R.string.qa_positive_line_one)
    }

    /**
     * The posted block runs later on the UI thread. The height and right read by the animators
     * come from the last finished layout, not from the sizes initParam sets in this same block.
     */
    fun playAnimation(owner: LifecycleOwner, description: String, alphaConfigModel: AlphaConfigModel?, path: String?) =
        post {
            initParam()

            // If either argument is null, the player is not initialised again and keeps whatever
            // it already had.
            if (null != alphaConfigModel && null != path) {
                alphaPlayerWidget.init(owner, alphaConfigModel, path)
            }

            // These start values equal the first frame of the scale animation, which only begins
            // after 1050 ms, so the player holds this pose without a jump.
            alphaPlayerWidget.translationX = getTranslateXValue()
            alphaPlayerWidget.scaleX = 1.3f
            alphaPlayerWidget.scaleY = 1.3f
            // Same offset that createTextTranslateAnimation starts from.
            titleLineView.translationY = UiUtil.dp2pxByScale(context, 113f, 375f, false).toFloat()

            titleView.text = description
            lottieAnimationView.playAnimation()

            // Cancelling the previous set stops two sets from animating the same views on repeated
            // calls.
            animatorSet?.cancel()
            animatorSet = composeAnimation(
                createTranslateAnimation(),
                createScaleAnimation(),
                createTextTranslateAnimation()
            )
            animatorSet?.start()
            titleLineView.visibility = View.VISIBLE
            soundStreamId = CommonSoundPool.play(9,0.2f)
        }

    /**
     * Cancels only if running, but listeners are removed in every case.
     */
    private fun cancelAnimation() {
        if (animatorSet?.isRunning == true) {
            animatorSet?.cancel()
        }
        animatorSet?.removeAllListeners()
        if (lottieAnimationView.isAnimating) {
            lottieAnimationView.cancelAnimation()
        }
        lottieAnimationView.removeAllAnimatorListeners()
    }

    /**
     * Stops animations and media before super detaches the view.
     */
    override fun onDetachedFromWindow() {
        cancelAnimation()
        alphaPlayerWidget.release()
        soundStreamId?.let { CommonSoundPool.pauseStream(it) }
        super.onDetachedFromWindow()
    }

    /**
     * Slides the player up from one full height below its place to rest, over 500 ms.
     */
    private fun createTranslateAnimation(): ObjectAnimator =
        ObjectAnimator.ofFloat(
            alphaPlayerWidget, "translationY", *floatArrayOf(alphaPlayerWidget.height.toFloat(), 0f)
        ).apply {
            duration = 500L
            interpolator = PathInterpolator(0.25F, 0.1F, 0.25F, 1F)
        }

    private fun createScaleAnimation(): ObjectAnimator {
        val pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.3f, 1.0f)
        val pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.3f, 1.0f)
        // Example: with right = 1000, a screen width of 1080 and alphaPlayerW = 600, the value is
        // -(1000 - 540 - 300) = -160, so the player starts 160 px to the left.
        val pvhT = PropertyValuesHolder.ofFloat("translationX", getTranslateXValue(), 0f)
        return ObjectAnimator.ofPropertyValuesHolder(alphaPlayerWidget, pvhX, pvhY, pvhT).apply {
            duration = 450L
            interpolator = PathInterpolator(0.42F, 0F, 0.58F, 1F)
        }
    }

    private fun createTextTranslateAnimation(): ObjectAnimator =
        ObjectAnimator.ofFloat(
            titleLineView,
            "translationY",
            UiUtil.dp2pxByScale(context, 113f, 375f, false).toFloat(),
            0f
        ).apply {
            duration = 450L
            interpolator = PathInterpolator(0.42F, 0F, 0.58F, 1F)
        }

    /**
     * Timeline: the slide runs from 0 to 500 ms, then both the scale and text animations run from
     * 1050 to 1500 ms.
     */
    private fun composeAnimation(
        translateAnimation: ObjectAnimator, 
        scaleAnimation: ObjectAnimator,
        textTranslateAnimation: ObjectAnimator
    ): AnimatorSet =
        AnimatorSet().apply {
            play(translateAnimation)
            play(textTranslateAnimation).with(scaleAnimation).after(1050L)
        }

    // Horizontal offset that moves the player to the middle of the screen
    private fun getTranslateXValue() =
        -(alphaPlayerWidget.right.toFloat() -
                UiUtil.getScreenWidth(context) / 2f - alphaPlayerW / 2)

    private fun initParam() {
        val lp = (alphaPlayerWidget.layoutParams as LayoutParams)
        // The side is the smaller of the height-scaled and width-scaled 245dp, so the square
        // player fits on both screen axes.
        val playerSizeH = UiUtil.dp2pxByScale(context, 245f, 667f, true)
        val playerSizeW = UiUtil.dp2pxByScale(context, 245f, 375f, false)
        lp.height = min(playerSizeH, playerSizeW)
        lp.width = min(playerSizeH, playerSizeW)
        alphaPlayerW = lp.width
        lp.marginEnd = UiUtil.dp2pxByScale(context, 90f, 667f, true)
        lp.bottomMargin = UiUtil.dp2pxByScale(context, 30f, 375f, false)
        alphaPlayerWidget.layoutParams = lp

        // The title's start and bottom margins are scaled the same way as the player's.
        val lp1 = (titleLineView.layoutParams as LayoutParams)
        lp1.marginStart = UiUtil.dp2pxByScale(context, 173f, 667f, true)
        lp1.bottomMargin = UiUtil.dp2pxByScale(context, 75f, 375f, false)
        titleLineView.layoutParams = lp1
    }
}
