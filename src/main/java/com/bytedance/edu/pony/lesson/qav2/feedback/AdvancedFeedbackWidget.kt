/*
 * Shows an animated feedback banner in which an alpha-player view slides up and then across to its
 * laid-out spot, two text lines slide in from the left, and a Lottie animation and a pooled sound
 * play. Each constructor inflates the layout, binds the child views, loads the Lottie asset and
 * applies scaled spacing through initParams. playAnimation defers its work with post, so the start
 * offsets use measured widths and positions. It then replaces any earlier AnimatorSet with one
 * built from the four create methods, splits the description across the two lines and starts
 * everything. onDetachedFromWindow stops the animations, releases the player and pauses the last
 * sound stream.
 */
package com.bytedance.edu.pony.lesson.qav2.feedback

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.PathInterpolator
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner

import com.bytedance.edu.pony.lesson.common.sound.CommonSoundPool
import com.bytedance.edu.pony.lesson.qav2.R
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.padding
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView
import com.bytedance.pony.xspace.widgets.alphaplayer.AlphaConfigModel
import com.bytedance.pony.xspace.widgets.alphaplayer.AlphaPlayerWidget

class AdvancedFeedbackWidget : ConstraintLayout {
    private val alphaPlayerWidget: AlphaPlayerWidget
    /**
     * Holds the set from the latest playAnimation call; it is replaced on each call and is null
     * until the first one.
     */
    private var animatorSet: AnimatorSet? = null
    private val lottieAnimationView: PonyLottieAnimationView
    private val firstLineTextView: TextView
    private val secondLineView: LinearLayout
    private val secondLineTextView: TextView
    /**
     * Stays null until playAnimation has played a sound, so detaching before then pauses nothing.
     */
    private var soundStreamId: Int? = null

    /**
     * All three constructors run the same setup steps, so a change to one must be copied to the
     * other two.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.layout_advanced_feedback_widget, this, true)
        alphaPlayerWidget = findViewById(R.id.alpha_player_widget)
        lottieAnimationView = findViewById(R.id.lottie_animation_view)
        firstLineTextView = findViewById(R.id.first_text_Line)
        secondLineView = findViewById(R.id.second_text_line)
        secondLineTextView = findViewById(R.id.second_tv_text_line)

        lottieAnimationView.setAnimation("qa_advanced.zip")
        initParams()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_advanced_feedback_widget, this, true)
        alphaPlayerWidget = findViewById(R.id.alpha_player_widget)
        lottieAnimationView = findViewById(R.id.lottie_animation_view)
        firstLineTextView = findViewById(R.id.first_text_Line)
        secondLineView = findViewById(R.id.second_text_line)
        secondLineTextView = findViewById(R.id.second_tv_text_line)

        lottieAnimationView.setAnimation("qa_advanced.zip")
        initParams()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.layout_advanced_feedback_widget, this, true)
        alphaPlayerWidget = findViewById(R.id.alpha_player_widget)
        lottieAnimationView = findViewById(R.id.lottie_animation_view)
        firstLineTextView = findViewById(R.id.first_text_Line)
        secondLineView = findViewById(R.id.second_text_line)
        secondLineTextView = findViewById(R.id.second_tv_text_line)

        lottieAnimationView.setAnimation("qa_advanced.zip")
        initParams()
    }

    fun playAnimation(
        owner: LifecycleOwner,
        description: String,
        alphaConfigModel: AlphaConfigModel?,
        resourcePath: String?
    ): Boolean {
        // The return value comes from View.post and tells whether the block was queued, not
        // whether the animation played.
        return post {
            if (alphaConfigModel != null && resourcePath != null) {
                alphaPlayerWidget.init(owner, alphaConfigModel, resourcePath)
            }
            // These offsets are applied at once because the X and text animators wait 1100 to 1550
            // ms before starting. Without them the views would sit at their final positions during
            // that delay.
            alphaPlayerWidget.translationX = getTranslateXValue()
            firstLineTextView.translationX = getTextTranslateXValue(firstLineTextView)
            secondLineView.translationX = getTextTranslateXValue(secondLineView)
            // Cancelling first stops an earlier set from animating the same properties against the
            // new one.
            animatorSet?.cancel()
            animatorSet = composeAnimations(
                createTranslateYAnimation(),
                createTranslateXAnimation(),
                createFirstTextLineTranslateAnimation(),
                createSecondTextLineTranslateAnimation()
            )

            // The first line shows at most 6 characters, the rest goes to the second line
            val name = description.trim()
            // A description of exactly six characters after trimming stays on one line. For
            // example, "abcdefgh" becomes "abcdef" on the first line and "gh" on the second.
            if (name.length > 6) {
                firstLineTextView.text = name.subSequence(0, 6)
                secondLineTextView.text = name.subSequence(6, name.length)
                secondLineTextView.visibility = View.VISIBLE
            } else {
                firstLineTextView.text = name
                // Hiding this text also keeps the second line's container hidden, because its
                // animator checks this visibility when it starts.
                secondLineTextView.visibility = View.GONE
            }
            animatorSet?.start()
            lottieAnimationView.playAnimation()
            soundStreamId = CommonSoundPool.play(8)
        }
    }

    private fun cancelAnimation() {
        if (animatorSet?.isRunning == true) {
            animatorSet?.cancel()
        }
        animatorSet?.removeAllListeners()
        if (lottieAnimationView.isAnimating) {
            lottieAnimationView.cancelAnimation()
        }
        lottieAnimationView.cancelAnimation()
        lottieAnimationView.removeAllAnimatorListeners()
    }

    override fun onDetachedFromWindow() {
        cancelAnimation()
        alphaPlayerWidget.release()
        // Only the stream from the latest play call is paused, since each playAnimation overwrites
        // the id.
        soundStreamId?.let {
            CommonSoundPool.pauseStream(it)
        }
        super.onDetachedFromWindow()
    }

    private fun composeAnimations(
        translateYAnimation: ObjectAnimator,
        translateXAnimation: ObjectAnimator,
        firstTextLineTranslateAnimation: ObjectAnimator,
        secondTextLineTranslateAnimation: ObjectAnimator
    ): AnimatorSet {
        return AnimatorSet().apply {
            play(translateYAnimation)
            play(translateXAnimation).after(1100L)
            play(firstTextLineTranslateAnimation).after(1400L)
            play(secondTextLineTranslateAnimation).after(1550L)
        }
    }

    private fun createFirstTextLineTranslateAnimation(): ObjectAnimator {
        val firstAnimator = ObjectAnimator.ofFloat(
            firstLineTextView,
            "translationX",
            getTextTranslateXValue(firstLineTextView),
            0.0f
        ).apply {
            // The line becomes visible only when its slide begins, so it stays hidden during the
            // start delay.
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    firstLineTextView.visibility = View.VISIBLE
                }
            })
            duration = 800L
            interpolator = DecelerateInterpolator(2.5f)
        }
        return firstAnimator
    }

    private fun createSecondTextLineTranslateAnimation(): ObjectAnimator {
        val firstAnimator = ObjectAnimator.ofFloat(
            secondLineView,
            "translationX",
            getTextTranslateXValue(secondLineView),
            0.0f
        ).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    // The container is shown only when playAnimation left the second text visible,
                    // which happens for descriptions longer than six characters.
                    if (secondLineTextView.visibility != View.GONE) {
                        secondLineView.visibility = View.VISIBLE
                    }
                }
            })
            duration = 800L
            interpolator = DecelerateInterpolator(2.5f)
        }
        return firstAnimator
    }

    private fun createTranslateYAnimation(): ObjectAnimator {
        // The player starts one full height below its place and rises to it. The height is read
        // when the animator is built, so a zero height before layout would give no movement.
        val firstAnimator = ObjectAnimator.ofFloat(
            alphaPlayerWidget,
            "translationY",
            alphaPlayerWidget.height.toFloat(),
            0.0f
        ).apply {
            duration = 500L
            interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
        }
        return firstAnimator
    }

    private fun createTranslateXAnimation(): ObjectAnimator {
        val firstAnimator = ObjectAnimator.ofFloat(
            alphaPlayerWidget,
            "translationX",
            getTranslateXValue(),
            0.0f
        ).apply {
            duration = 1000L
            interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
        }
        return firstAnimator
    }

    /**
     * A translation of minus the view's own width puts it fully to the left of its laid-out place.
     * Before layout the width is 0 and the offset disappears, which is why playAnimation posts its
     * work.
     */
    private fun getTextTranslateXValue(view: View): Float {
        return (-view.width).toFloat()
    }

    private fun getTranslateXValue(): Float {
        val screenWidth = UiUtil.getScreenWidth(context)
        val width = alphaPlayerWidget.width
        val left = alphaPlayerWidget.left

        // This offset centres the player horizontally on the screen. For example, a screen of
        // 1080, a width of 400 and a left of 600 give 540 − 200 − 600 = −260. Integer division
        // drops odd halves.
        return (screenWidth / 2 - width / 2 - left).toFloat()
    }

    private fun initParams() {
        // These sizes are computed once at construction from the current context. The text top
        // margin uses different scaling arguments from the other two values.
        val textPadding = UiUtil.dp2pxByScale(context, 70.0f, 667.0f, true)
        val textMarginTop = UiUtil.dp2pxByScale(context, 159.0f, 375.0f, false)
        val alphaPlayerMarginRight = UiUtil.dp2pxByScale(context, 20.0f, 667.0f, true)

        firstLineTextView.padding(leftPadding = textPadding)
        firstLineTextView.margin(topMargin = textMarginTop)

        secondLineView.padding(leftPadding = textPadding)

        alphaPlayerWidget.margin(rightMargin = alphaPlayerMarginRight)
    }

}
