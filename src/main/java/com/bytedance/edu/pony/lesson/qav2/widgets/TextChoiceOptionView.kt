/*
 * Builds a text choice option as a horizontal row, vertically centred, from qa_choice_option_view.
 * It points the base class's key text, key Lottie and LaTeX content fields at the inflated
 * children. On a right answer it shows the key container and plays the right animation, and on a
 * wrong answer it plays the wrong animation. A right-answer hint plays the same right animation.
 */
package com.bytedance.edu.pony.lesson.qav2.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import com.bytedance.edu.pony.lesson.common.animators.QuestionRightAnimator
import com.bytedance.edu.pony.lesson.common.animators.QuestionWrongAnimator
import com.bytedance.edu.pony.lesson.qav2.R

class TextChoiceOptionView @JvmOverloads constructor(
        context: Context,
        onClickListener: OnOptionItemClickListener? = null,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseChoiceOptionView(context, onClickListener, attrs, defStyleAttr) {

    init {
        orientation = HORIZONTAL
        inflate(context, R.layout.qa_choice_option_view, this)

        gravity = Gravity.CENTER_VERTICAL

        // initView must run after inflate, otherwise findViewById would not find the option
        // children.
        initView()
    }

    override fun initView() {
        super.initView()

        optionKeyTextView = findViewById(R.id.tv_option_key)
        optionKeyLottie = findViewById(R.id.la_option_key)
        optionContentLaTeXt = findViewById(R.id.option_content)
    }

    override fun onAnswerRight() {
        super.onAnswerRight()

        // The key container is made visible before the animation so the Lottie inside it can be
        // seen.
        showOptionKey()
        QuestionRightAnimator().playAnim(this, true, optionKeyLottie)
    }

    override fun onAnswerErr() {
        super.onAnswerErr()

        QuestionWrongAnimator().playAnim(this, this)
    }

    /**
     * Skips the base method and passes isSelected straight to the right animator.
     */
    override fun onShowRightHint(isSelected: Boolean) {
        QuestionRightAnimator().playAnim(this, isSelected, optionKeyLottie)
    }

    private fun showOptionKey() {
        findViewById<FrameLayout>(R.id.option_key_container).visibility = VISIBLE
    }
}
