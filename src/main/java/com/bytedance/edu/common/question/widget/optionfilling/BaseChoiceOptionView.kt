/*
 * Provides an option view that holds one OptionValue and shows its value in a text view,
 * forwarding each click to the listener passed at construction. Subclasses must assign
 * optionContentLaTeXt before bindData or isOptionContentEmpty runs, because reading an unassigned
 * lateinit property throws. optionKey and optionLatexText read the bound entity and give empty
 * strings before any bindData.
 */
package com.bytedance.edu.common.question.widget.optionfilling

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bytedance.edu.common.question.R
import com.bytedance.pony.xspace.network.rpc.common.OptionValue

/**
 * @className: BaseChoiceOptionView
 * @description: 选项所使用的View
 **/
open class BaseChoiceOptionView @JvmOverloads constructor(
    context: Context,
    private var onItemClickListener: OnOptionItemClickListener? = null,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * 选项文本
     */
    lateinit var optionContentLaTeXt: TextView

    /**
     * 选项图片
     */
    lateinit var optionContentImage: ImageView

    /**
     * 选项实体
     */
    private var mOptionItemEntity: OptionValue? = null

    val optionKey: String
        get() {
            // The elvis fallback means this getter never returns null, even before an option is
            // bound.
            return mOptionItemEntity?.key ?: ""
        }

    val optionLatexText: String
        get() {
            return mOptionItemEntity?.value ?: ""
        }

    open fun initView() {
        setBackgroundResource(R.drawable.qa_bg_choice_option)

        // With a null listener a click does nothing, though setting a listener still makes the
        // view clickable.
        setOnClickListener { view ->
            onItemClickListener?.onOptionClick(view)
        }

    }

    fun isOptionContentEmpty(): Boolean {
        // Checks the text on screen rather than the bound entity, so it also reflects text set
        // later through the same view.
        return optionContentLaTeXt.text.isEmpty()
    }

    fun bindData(optionItemEntity: OptionValue) {
        // The entity is stored before the text is set, so optionKey and getCurrentOption match
        // what is shown.
        mOptionItemEntity = optionItemEntity
        optionContentLaTeXt.text = optionItemEntity.value
    }

    fun getCurrentOption(): OptionValue? {
        return mOptionItemEntity
    }

}
