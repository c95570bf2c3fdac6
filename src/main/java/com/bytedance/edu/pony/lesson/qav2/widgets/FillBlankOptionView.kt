/*
 * Draws one option of a fill-in-the-blank question as a horizontal row inflated from its own
 * layout. An answer matches the option when its answerRes contains the option's LaTeX text. Right
 * and wrong feedback is played on the inner frame inner_parent_fl, and a looping Lottie guide can
 * be shown until it is hidden. Press feedback swaps that frame's border only while
 * isEnableSelected is true. reset also clears the option text, while resetRightAnswer keeps it.
 */
package com.bytedance.edu.pony.lesson.qav2.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import com.bytedance.edu.pony.lesson.common.animators.QuestionRightAnimator
import com.bytedance.edu.pony.lesson.common.animators.QuestionWrongAnimator
import com.bytedance.edu.pony.lesson.qav2.R
import com.bytedance.pony.xspace.network.rpc.common.Answer
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView

class FillBlankOptionView @JvmOverloads constructor(
    context: Context,
    onItemClickListener: OnOptionItemClickListener? = null,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseChoiceOptionView(context, onItemClickListener, attrs, defStyleAttr) {
    /**
     * Bound in initView, which init calls right after inflating, so it is ready before any public
     * method runs.
     */
    private lateinit var lvOptionHint: PonyLottieAnimationView

    /**
     * Gates the press-border feedback in onTouchEvent; it is false by default, so touches change
     * no background.
     */
    var isEnableSelected = false

    init {
        orientation = HORIZONTAL
        inflate(context, R.layout.qa_fill_blank_option_view, this)
        initView()
        setBackgroundColor(Color.TRANSPARENT)
    }

    override fun initView() {
        super.initView()
        optionKeyLottie = findViewById(R.id.la_option_key)
        optionContentLaTeXt = findViewById(R.id.option_content)
        lvOptionHint = findViewById(R.id.option_hint)
    }

    override fun checkAnswer(answer: Answer): Boolean {
        // A null answerRes counts as not matching.
        return answer.answerRes?.contains(optionLatexText) ?: false
    }

    override fun onAnswerErr() {
        super.onAnswerErr()
        // Shakes the whole view and animates the inner frame's background.
        QuestionWrongAnimator().playAnim(
            shakeView = this,
            viewBackground = findViewById(R.id.inner_parent_fl)
        )
    }

    override fun onAnswerRight() {
        super.onAnswerRight()
        QuestionRightAnimator().playAnim(
            viewBackground = findViewById(R.id.inner_parent_fl),
            selected = true,
            lottieView = optionKeyLottie
        )
    }

    /**
     * Forwards isSelected, whereas onAnswerRight always passes true.
     */
    override fun onShowRightHint(isSelected: Boolean) {
        QuestionRightAnimator().playAnim(
            viewBackground = findViewById(R.id.inner_parent_fl),
            selected = isSelected,
            lottieView = optionKeyLottie
        )
    }

    fun playGuideAnimation() {
        lvOptionHint.visibility = View.VISIBLE
        lvOptionHint.setScale(0.5f)
        // -1 repeats forever, so the guide runs until stopGuideAnimation or hideGuide cancels it.
        lvOptionHint.repeatCount = -1
        lvOptionHint.setAnimation("fill_blank_guide.json")
        lvOptionHint.playAnimation()
    }

    fun hideGuide() {
        lvOptionHint.visibility = View.GONE
        stopGuideAnimation()
    }

    fun stopGuideAnimation() {
        // Cancels only while playing, so calling it on a stopped guide does nothing.
        if (lvOptionHint.isAnimating) {
            lvOptionHint.cancelAnimation()
        }
    }

    override fun reset() {
        super.reset()
        setBackgroundColor(Color.TRANSPARENT)
        findViewById<FrameLayout>(R.id.inner_parent_fl).setBackgroundResource(R.drawable.qa_bg_choice_option)
        // Unlike resetRightAnswer, this also empties the option text.
        optionContentLaTeXt.setText("")
    }

    fun resetRightAnswer() {
        // Calls super.reset rather than this.reset, so the option text is kept.
        super.reset()
        setBackgroundColor(Color.TRANSPARENT)
        findViewById<FrameLayout>(R.id.inner_parent_fl).setBackgroundResource(R.drawable.qa_bg_choice_option)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isEnableSelected) {
            when (event.action) {
                // Press shows the selected border; release or cancel restores the default
                // background.
                MotionEvent.ACTION_DOWN -> findViewById<FrameLayout>(R.id.inner_parent_fl).setBackgroundResource(R.drawable.qa_bg_choice_selected_border)
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> findViewById<FrameLayout>(R.id.inner_parent_fl).setBackgroundResource(R.drawable.qa_bg_choice_option)
                else -> {
                }
            }
        }
        // Always forwards to the base class, so its touch handling runs whether or not
        // isEnableSelected is set.
        return super.onTouchEvent(event)
    }
}
