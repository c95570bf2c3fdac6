/*
 * A tappable choice-option row: subclasses assign the lateinit views, bindData fills them from an
 * OptionItemEntity, clicks go to the listener, and checkAnswer, the onAnswer methods and reset
 * switch between the key text, a Lottie mark and the default background. The key TextView and
 * picture ImageView are checked before use; the Lottie and LaTeX views are not, so those must be
 * set first.
 */
package com.bytedance.edu.pony.lesson.qav2.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bytedance.edu.pony.lesson.qav2.R
import com.bytedance.edu.pony.lesson.qav2.entity.OptionItemEntity
import com.bytedance.pony.xspace.network.rpc.common.Answer
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView
import com.edu.ev.latex.android.LaTeXtView

open class BaseChoiceOptionView @JvmOverloads constructor(
    context: Context,
    private var onItemClickListener: OnOptionItemClickListener? = null,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
): LinearLayout(context, attrs, defStyleAttr) {

    /**
     * None of these is assigned in this class, so a subclass must set them; reading one that is
     * still unset throws UninitializedPropertyAccessException.
     */
    lateinit var optionKeyTextView: TextView
    lateinit var optionKeyLottie: PonyLottieAnimationView
    lateinit var optionContentLaTeXt: LaTeXtView
    lateinit var optionContentImage: ImageView

    private var mOptionItemEntity: OptionItemEntity? = null
    /**
     * Both getters give an empty string until bindData has stored an entity.
     */
    val optionKey: String
        get() {
            return mOptionItemEntity?.optionKey ?: ""
        }
    val optionLatexText: String
        get() {
            return mOptionItemEntity?.optionLatexText ?: ""
        }

    open fun initView() {
        setBackgroundResource(R.drawable.qa_bg_choice_option)
        setOnClickListener {
            onItemClickListener?.onOptionClick(it)
        }
    }

    open fun checkAnswer(answer: Answer): Boolean {
        // True when the answer's result holds this option's key, e.g. result ["A","C"] and key
        // "C"; a null result gives false.
        return answer.answerRes?.contains(mOptionItemEntity?.optionKey) ?: false
    }

    fun isOptionContentEmpty(): Boolean {
        return optionContentLaTeXt.text.isEmpty()
    }

    fun bindData(optionItemEntity: OptionItemEntity) {
        mOptionItemEntity = optionItemEntity
        if (this::optionKeyTextView.isInitialized) {
            optionKeyTextView.text = optionItemEntity.optionKey
        }
        // Picture options load the image only if that view exists; all other options write their
        // content into the LaTeX view, which must already be set.
        if (optionItemEntity.isPictureOption()) {
            if (this::optionContentImage.isInitialized) {
                optionContentImage.tryload(optionItemEntity.questionPictureEntity.src)
            }
        } else {
            optionContentLaTeXt.setSpanText(optionItemEntity.optionContent)
        }
    }

    open fun onAnswerErr() {
        if (this::optionKeyTextView.isInitialized) {
            optionKeyTextView.visibility = GONE
        }
    }

    open fun onShowRightHint(isSelected: Boolean = false) { }

    open fun onAnswerRight() {
        optionKeyLottie.visibility = VISIBLE
        if (this::optionKeyTextView.isInitialized) {
            optionKeyTextView.visibility = GONE
        }
    }

    fun getCurrentOption(): OptionItemEntity? {
        return mOptionItemEntity
    }

    /**
     * Unlike resetSingle, this also notifies the listener through onReset.
     */
    open fun reset() {
        if (this::optionKeyTextView.isInitialized) {
            optionKeyTextView.visibility = VISIBLE
        }
        optionKeyLottie.visibility = INVISIBLE
        onItemClickListener?.onReset()
        setBackgroundResource(R.drawable.qa_bg_choice_option)
    }

    fun resetSingle() {
        if (this::optionKeyTextView.isInitialized) {
            optionKeyTextView.visibility = VISIBLE
        }
        optionKeyLottie.visibility = INVISIBLE
        setBackgroundResource(R.drawable.qa_bg_choice_option)
    }
}
