/*
 * Pairs a blank view with a dropdown popup for one option slot of a question. initOptionSpinner
 * builds the popup from the option values, sizes the blank to one popup item and makes each click
 * toggle the popup. Picking an item fills the blank, stores its value on the question node under
 * the spinner index and records the pick. Later calls read that stored result back to show it or
 * to mark the blank right or wrong. initOptionSpinner must run before any other method, because
 * the blank and popup are lateinit.
 */
package com.bytedance.edu.common.question.widget.optionfilling

import android.content.Context
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.FrameLayout

import com.bytedance.edu.common.question.api.Option
import com.bytedance.pony.xspace.network.rpc.common.OptionValue
import com.bytedance.edu.common.question.api.QuestionWithUserResultNode
import kotlin.math.max

internal class FillOptionSpinner(
    private val mSpinnerIndex: Int,
    private val mContainer: FrameLayout,
    private val data: Option,
    private val questionNode: QuestionWithUserResultNode,
) {
    private val mContext: Context = mContainer.context
    private lateinit var mOptionBlank: FillBlankOptionView
    private lateinit var mOptionPopupMenu: FillOptionBlankPopupMenu
    /**
     * One-based, set to popup index + 1 on each pick, so index 0 gives 1.
     */
    var mSelectedIndex = 1
    /**
     * Keeps the largest popup total height seen, starting from 0.
     */
    var mMaxOptionHeight = 0
    /**
     * Lets a click on the blank close an open popup instead of reopening it.
     */
    private var isShowing = false
    private var clickInvoke: ((FillOptionSpinner) -> Unit)? = null

    fun setClickInvoke(click: (FillOptionSpinner) -> Unit) {
        this.clickInvoke  = click
    }

    fun getOptionView(): View {
        return mOptionBlank
    }

    fun initOptionSpinner() {
        mOptionPopupMenu = FillOptionBlankPopupMenu(mContext, mSpinnerIndex)
        mOptionPopupMenu.setContainer(mContainer)
            .setOnDismissListener { index: Int, item: OptionValue ->
                mOptionBlank.hideGuide()
                isShowing = false
                mOptionBlank.bindData(item)
                // Stored under the spinner index; showUserResult and checkAnswerWithUserResult
                // read it back with the same key.
                questionNode.setUserResult(mSpinnerIndex.toLong(), item.value)
                // Selected index is 1-based
                mSelectedIndex = index + 1
            }
            .init(data.optionValues)

        mOptionBlank = FillBlankOptionView(mContext)
        mOptionBlank.alpha = 1.0f
        mOptionBlank.layoutParams = MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Measured at exactly the popup item size so the blank matches a popup row before layout.
        val widthSpec =
            MeasureSpec.makeMeasureSpec(mOptionPopupMenu.itemWidth, MeasureSpec.EXACTLY)
        val heightSpec =
            MeasureSpec.makeMeasureSpec(mOptionPopupMenu.itemHeight, MeasureSpec.EXACTLY)
        mOptionBlank.measure(widthSpec, heightSpec)
        mOptionBlank.layoutParams.height = mOptionPopupMenu.itemHeight
        mOptionBlank.layoutParams.width = mOptionPopupMenu.itemWidth

        mOptionBlank.onClick {
            // Runs on every click, before the toggle, whether the popup is about to open or close.
            clickInvoke?.invoke(this)
            if (isShowing) {
                dismiss()
            } else {
                mOptionBlank.stopGuideAnimation()
                mOptionPopupMenu.showAtAnchor(it)
                isShowing = true
            }
        }
        mMaxOptionHeight = max(mMaxOptionHeight, mOptionPopupMenu.totalHeight)
    }

    fun showUserResult() {
        val userResult = questionNode.getUserResult(mSpinnerIndex.toLong())
        // An empty result leaves the blank's text as it is.
        if (userResult.isNotEmpty()) {
            mOptionBlank.setText(userResult)
        }
    }

    fun showFillBlankGuide() {
        mOptionBlank.playGuideAnimation()
    }

    fun isOptionSelected(): Boolean {
        return !mOptionBlank.isOptionContentEmpty()
    }


    fun checkAnswerWithUserResult() {
        mOptionPopupMenu.dismiss()
        // Only answer state 1 counts as right; any other value marks the blank wrong.
        val answerRight = questionNode.getAnswerState(mSpinnerIndex.toLong()) == 1
        mOptionBlank.hideGuide()
        if (answerRight) {
            mOptionBlank.onAnswerRight(questionNode.getUserResult(mSpinnerIndex.toLong()))
        } else {
            mOptionBlank.onAnswerErr(questionNode.getUserResult(mSpinnerIndex.toLong()))
        }
    }

    fun hideGuide() {
        mOptionBlank.hideGuide()
    }

    fun dismiss() {
        isShowing = false
        mOptionPopupMenu.dismiss()
    }

}

/** Sets a click listener that ignores repeated clicks within [debounceDuration] milliseconds. */
fun View.onClick(debounceDuration: Long = 500L, block: (View) -> Unit) {
    setOnClickListener(DebouncingOnClickListener(debounceDuration, block))
}

/**
 * Puts the delay first, the reverse of View's own argument order.
 */
fun View.postDelayed(delay: Long, action: Runnable) {
    postDelayed(action, delay)
}
