/*
 * Shows one quiz question card with an index counter, an image, an optional countdown and a row of
 * choice buttons, and reports the answer as a TinderResult through onButtonCLickListener. bindData
 * resets per-card state and fills the views, while the image-load callback and the base class's
 * lifecycle hooks set flags. The countdown starts only after the image has loaded and interaction
 * has started. A result comes either from the timer finishing, reported as Timeout, or from a
 * tapped option after its selection animation, and interactionEnable lets only the first of these
 * through.
 */
package com.bytedance.edu.pony.lesson.tinderqa

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout

import androidx.core.view.children

import com.bytedance.edu.pony.lesson.common.components.TinderResult
import com.bytedance.edu.pony.lesson.common.sound.CommonSoundPool
import com.bytedance.edu.pony.utils.setWidth
import com.bytedance.pony.xspace.network.rpc.common.ComponentResult
import com.bytedance.pony.xspace.network.rpc.common.TinderQAOption
import com.bytedance.pony.xspace.network.rpc.common.TinderQAType

import kotlinx.android.synthetic.main.tinder_card_item_view.view.*

import kotlin.math.ceil

class TinderCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TinderBaseCardView(context, attrs, defStyleAttr) {

    /**
     * Holds the running timer so that a rebind, a stop, a disappearance or a detach can cancel it
     * before a new one is created.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * The three flags below are gates: the image flag and the appearance flag together reveal the
     * bottom views, and the image flag and the countdown flag together allow the timer to start.
     */
    private var isImageShowSuccess: Boolean = false
    private var shouldCountDown: Boolean = false
    private var shouldShowInteractionView: Boolean = false
    var interactionEnable: Boolean = true //用于防止快速连击造成的bug

    var answerTimerInMillis = 0L //用户答题时长 单位：ms
    var remainCountDown: Long = 0 // 剩余答题时长 单位：s

    init {
        LayoutInflater.from(context).inflate(R.layout.tinder_card_item_view, this, true)
        initContent()
    }

    /**
     * Resets the flags, the elapsed time and the timer before binding, so a recycled card does not
     * keep the previous question's countdown or loading state.
     */
    override fun bindData(color: Int, data: TinderCardBean) {
        super.bindData(color, data)
        isImageShowSuccess = false
        shouldCountDown = false
        answerTimerInMillis = 0
        countDownTimer?.cancel()
        remainCountDown = data.countDown
        bindTopData(data)
        bindContent(data)
        bindBottomData(data)
    }

    private fun bindTopData(data: TinderCardBean) {
        card_item_top_index.text = "${data.realIndex}/${data.realTotal}"
        // With a countdown of zero or less the top text and progress bar are left untouched.
        if (data.countDown > 0) {
            card_item_top_countdown_tv.text = remainCountDown.toString()
            card_item_top_countdown_progressBar.setProgress(100f)
        }
    }

    private fun bindContent(data: TinderCardBean) {
        card_item_image.loadImage(data.question.url)
    }

    private fun bindBottomData(data: TinderCardBean) {
        card_item_bottom.removeAllViews()
        initChoiceButton(data)
    }

    private fun canCountDown(): Boolean {
        return isImageShowSuccess && shouldCountDown
    }

    private fun initContent() {
        // Image loading may finish before or after the card appears or interaction starts, so each
        // side calls the try methods and whichever happens last does the work.
        card_item_image.setImgLoadSuccess {
            isImageShowSuccess = true
            tryShowInteractionView()
            tryStartCountDown(remainCountDown)
        }
    }

    override fun onCardAppeared() {
        shouldShowInteractionView = true
        tryShowInteractionView()
    }

    /**
     * Restarts from remainCountDown rather than the full duration, so a stop followed by a start
     * resumes where the timer left off.
     */
    override fun onCardStartInteraction() {
        startCountDown()
    }

    override fun onCardStopInteraction() {
        cancelCountDown()
    }

    override fun onCardDisAppeared() {
        cancelCountDown()
    }

    private fun tryShowInteractionView() {
        if (isImageShowSuccess && shouldShowInteractionView) {
            showInteractionView()
        }
    }

    private fun showInteractionView() {
        card_item_bottom?.visibility = View.VISIBLE
        if ((cardBean?.countDown ?: 0L) > 0) {
            card_item_top_countdown?.visibility = View.VISIBLE
        }
    }

    private fun startCountDown() {
        shouldCountDown = true
        tryStartCountDown(remainCountDown)
    }

    /**
     * Leaves remainCountDown as it is so a later startCountDown can resume from it.
     */
    private fun cancelCountDown() {
        countDownTimer?.cancel()
        countDownTimer = null
        shouldCountDown = false
    }

    private fun tryStartCountDown(timeLeftSec: Long) {
        val bean = cardBean
        // Needs a bound card, a loaded image, an active interaction, time left and normal mode; if
        // any is missing nothing is shown or started.
        if (bean != null && canCountDown() && timeLeftSec > 0 && bean.isNormalMode) {
            card_item_top_countdown.visibility = View.VISIBLE
            val tv = card_item_top_countdown_tv
            val pb = card_item_top_countdown_progressBar
            countDownTimer?.cancel()
            countDownTimer =
                object : CountDownTimer(timeLeftSec * 1000, 200) {
                    override fun onTick(millisUntilFinished: Long) {
                        // Whole seconds are truncated, so 7400 ms shows 7, and a pause at that
                        // point later resumes from a full 7 seconds.
                        remainCountDown = millisUntilFinished / 1000
                        tv.text = "$remainCountDown"
                        // Elapsed time is measured from the card's full countdown, not from this
                        // timer's start, so with a countdown of 10 and 7400 ms left it is 2600 ms.
                        answerTimerInMillis = bean.countDown * 1000 - millisUntilFinished
                        // For example, 7 of 10 seconds left gives 70 percent.
                        val percent = remainCountDown.toFloat() / bean.countDown * 100
                        pb.setProgressWithAnimation(percent)
                    }

                    override fun onFinish() {
                        remainCountDown = 0
                        pb.setProgressWithAnimation(0f)
                        // The same flag is checked and cleared by the option click, so a timeout
                        // is not reported after an answer, and the other way round.
                        if (interactionEnable) {
                            interactionEnable = false
                            onButtonCLickListener?.onClick(
                                bean.realIndex,
                                TinderResult(
                                    (bean.question.qtype ?: TinderQAType.Unknown).value,
                                    ComponentResult.Timeout,
                                    bean.question.materialId,
                                    ceil(answerTimerInMillis / 1000f).toInt()
                                )
                            )
                        }
                    }
                }.also { it.start() }
        }
    }

    fun pauseCountDown() {
    }

    /**
     * All option buttons go into one wrapper that is centred at the bottom, 12 dp above the edge.
     */
    private fun initChoiceButton(cardBean: TinderCardBean) {
        val container = FrameLayout(context)
        val containerParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            bottomMargin = 12.toPx(context)
        }
        for (index in cardBean.options.indices) {
            addChoiceButton(index, container, cardBean, cardBean.options[index])
        }
        card_item_bottom.addView(container, containerParams)
    }

    private fun addChoiceButton(
        index: Int, container: FrameLayout, cardBean: TinderCardBean, option: TinderQAOption
    ) {
        // Each button is 122 dp wide, and is later widened to the wrapper's width when chosen.
        val maxWidth = 122.toPx(context)
        val button = LottieButtonView(context, null, 0, option.`value`)
        val pair = lottieAsset(option.type)
        button.setLottieAsset(pair.first, pair.second)
        button.setButtonClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (!interactionEnable) {
                    return
                }
                // Clearing the flag first and then cancelling the timer stops both a second tap
                // and a timeout from sending another result.
                interactionEnable = false
                cancelCountDown()
                view.isClickable = false
                CommonSoundPool.play(3)
                // The arguments map to the callee's parameters of the same names.
                startButtonAnim(cardBean, option, button, container)
            }
        })
        val params = FrameLayout.LayoutParams(maxWidth, WRAP_CONTENT)
        // Buttons are laid out in a row with 12 dp gaps, so index 2 starts at 2 × (122 + 12) = 268
        // dp.
        params.leftMargin = index * (maxWidth + 12.toPx(context))
        container.addView(button, params)
    }

    private fun startButtonAnim(
        cardBean: TinderCardBean, option: TinderQAOption, button: LottieButtonView, container: FrameLayout
    ) {
        // Reads the start size before animating and the wrapper's current width as the target.
        button.selectedColorAnim()
        val originalButtonWidth = button.width
        val finalButtonWidth = container.width
        val buttonLayoutParam = button.layoutParams as FrameLayout.LayoutParams
        val finalX = 0
        val originalX = buttonLayoutParam.leftMargin
        val valueAnima = ValueAnimator.ofFloat(0f, 1f)
        valueAnima.duration = 360
        valueAnima.interpolator = standard

        // Over 360 ms the chosen button slides to the left edge and grows to the wrapper's width,
        // with both values interpolated by the same progress.
        valueAnima.addUpdateListener {
            val progress = it.animatedValue as Float
            buttonLayoutParam.leftMargin = originalX + ((finalX - originalX) * progress).toInt()
            button.setWidth(originalButtonWidth + ((finalButtonWidth - originalButtonWidth) * progress)
                .toInt())
        }
        valueAnima.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // The result is sent 1680 ms after the slide ends, so the Lottie animation can
                // play first.
                button.playLottie()
                Handler().postDelayed({
                    onButtonCLickListener?.onClick(
                        cardBean.realIndex,
                        TinderResult(
                            (cardBean.question.qtype ?: TinderQAType.Unknown).value,
                            option.type ?: ComponentResult.Unknown,
                            cardBean.question.materialId, ceil(answerTimerInMillis / 1000f).toInt()
                        )
                    )
                }, 1680)
            }
        })
        valueAnima.start()
        // Every button except the chosen one runs its dismiss animation while the chosen one
        // slides.
        for (view in container.children) {
            if (view is LottieButtonView && view != button) {
                view.dismissAnim()
            }
        }
    }

    /**
     * Cancelling here stops onTick and onFinish from updating views or reporting a timeout after
     * the card has left the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        countDownTimer?.cancel()
        countDownTimer = null
    }
}
