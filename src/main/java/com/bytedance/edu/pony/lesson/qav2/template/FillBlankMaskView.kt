/*
 * Holds one FillOptionSpinner per blank and places each spinner's option view both as a child here
 * and into its blank span. It records each item reported through the dismiss listener once, and
 * keeps the tallest option list height for FillBlankBoardView's layout. resetAnswer checks answers
 * against spinners by blank index, and a tap on this view dismisses every spinner.
 */
package com.bytedance.edu.pony.lesson.qav2.template

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.bytedance.edu.pony.lesson.qav2.entity.OptionEntity
import com.bytedance.edu.pony.lesson.qav2.entity.OptionItemEntity
import com.bytedance.edu.pony.lesson.qav2.widgets.BlankHolderSpan
import com.bytedance.edu.pony.lesson.qav2.widgets.FillOptionSpinner
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.common.Answer
import kotlin.math.max

class FillBlankMaskView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Indexed by blank; addOptionBlank inserts at the blank index, so blanks must be added in
     * ascending order from 0.
     */
    private val mFillOptionSpinners = ArrayList<FillOptionSpinner>()
    /**
     * Filled by mOnDismissListener, with no duplicates.
     */
    private val mSelectedOptionItems = ArrayList<OptionItemEntity>()
    /**
     * The question's answers, one per blank; FillBlankBoardView sets them when it binds the
     * question.
     */
    var mAnswers: List<Answer> = emptyList()
    /**
     * Largest mMaxOptionHeight over all added spinners; it only grows.
     */
    var mOptionMaxHeight: Int = 0

    init {
        setOnClickListener {
            if (PatchProxy.proxy(
                    arrayOf<Any>(it), this, changeQuickRedirect, false,
                    8273
                ).isSupported
            ) {
                return@setOnClickListener
            }

            // A tap on the mask calls dismiss on every spinner.
            mFillOptionSpinners.forEach { spinner -> spinner.dismiss() }
        }
    }

    private val mOnDismissListener = { position: Int, item: OptionItemEntity ->
        if (!PatchProxy.proxy(
                arrayOf<Any>(position, item), this,
                changeQuickRedirect, false, 8274
            ).isSupported
        ) {
            // The contains check keeps an item listed once even if it is reported again.
            if (!mSelectedOptionItems.contains(item)) {
                mSelectedOptionItems.add(item)
            }
        }
    }

    fun addOptionBlank(
        index: Int,
        blankHolderSpan: BlankHolderSpan,
        optionEntities: List<OptionEntity>
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any>(index, blankHolderSpan, optionEntities),
                this,
                changeQuickRedirect,
                false,
                8277
            ).isSupported
        ) {
            return
        }
        // 如果这个本来就已经有了，先不重新add了
        if (getChildAt(index) != null) return
        // optionEntities needs an entry at every blank index, or this lookup throws.
        val spinner = FillOptionSpinner(index, this, optionEntities[index])
        spinner.initOptionSpinner(mOnDismissListener)
        // The same option view goes into the span and into this layout as a child, so with
        // in-order adds its child position equals the blank index checked above.
        blankHolderSpan.setChoiceView(spinner.getOptionView())
        mFillOptionSpinners.add(index, spinner)
        addView(spinner.getOptionView())
        mOptionMaxHeight = max(spinner.mMaxOptionHeight, mOptionMaxHeight)
    }


    fun resetAnswer() {
        if (PatchProxy.proxy(
                arrayOf<Any>(), this,
                changeQuickRedirect, false, 8280
            ).isSupported
        ) {
            return
        }
        // Walks answers by index, so each answer needs a spinner at the same index; a spinner
        // whose checkAnswer returns false is reset, and a correct one keeps its choice.
        mAnswers.forEachIndexed { index, answer ->
            if (!mFillOptionSpinners[index].checkAnswer(answer)) {
                mFillOptionSpinners[index].resetAnswer()
            }
        }
    }

    fun showFillBlankGuide() {
        if (PatchProxy.proxy(
                arrayOf<Any>(), this,
                changeQuickRedirect, false, 8279
            ).isSupported
        ) {
            return
        }
        mFillOptionSpinners.forEachIndexed { _, spinner -> spinner.showFillBlankGuide() }
    }

    /**
     * Sets isEnabled on all children, which include the option views added by addOptionBlank.
     */
    fun enableClick(enable: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any>((if (enable) 1 else 0).toByte()), this,
                changeQuickRedirect, false, 8276
            ).isSupported
        ) {
            return
        }
        (0 until childCount)
            .map { getChildAt(it) }
            .forEach { it.isEnabled = enable }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
