/*
 * Manages one fill-in-the-blank slot. It builds a popup menu of the slot's options and a blank
 * view sized to the menu's items, and clicking the blank opens or closes the menu. Picking an
 * option writes it into the blank and stores its 1-based position. initOptionSpinner must run
 * first, because it creates the lateinit popup and blank that every other method uses. Playback,
 * right-answer display and answer checking all go through the blank view, and
 * checkAnswerWithUserResult turns the result into a ComponentResult plus the selected position as
 * a string.
 */
package com.bytedance.edu.pony.lesson.qav2.widgets

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.edu.pony.lesson.common.sound.CommonSoundPool
import com.bytedance.edu.pony.lesson.qav2.entity.OptionEntity
import com.bytedance.edu.pony.lesson.qav2.entity.OptionItemEntity
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.pony.xspace.network.rpc.common.Answer
import com.bytedance.pony.xspace.network.rpc.common.ComponentResult
import com.bytedance.pony.xspace.network.rpc.common.QAComponentFeedbackType
import com.bytedance.pony.xspace.network.rpc.common.QAV2Bean
import com.ss.android.agilelogger.ALog

/**
 * fill_blank题选项切换控件
 */
class FillOptionSpinner(
        private val mSpinnerIndex: Int,
        private val mContainer: FrameLayout,
        private val data: OptionEntity,
) {
    private val mContext: Context = mContainer.context
    private lateinit var mOptionPopupMenu: FillOptionBlankPopupMenu
    private lateinit var mOptionBlank: FillBlankOptionView
    private val TAG = "FillOptionSpinner"
    /**
     * True while the popup is open; the click handler sets it, and both dismiss() and the popup's
     * dismiss listener clear it, so the next click knows whether to open or close.
     */
    private var isShowing = false
    /**
     * 1-based, so it starts at 1 even before anything is picked; it is only reported when the
     * blank actually holds an option.
     */
    var mSelectedIndex = 1

    //目前最大的弹出菜单高度
    var mMaxOptionHeight = 0
    /**
     * Runs on every click of the blank, before the popup is opened or closed, with this spinner as
     * its argument.
     */
    private var clickInvoke: ((FillOptionSpinner) -> Unit)? = null

    fun setClickInvoke(click: (FillOptionSpinner) -> Unit) {
        clickInvoke = click
    }

    fun getOptionView(): View {
        return mOptionBlank
    }

    fun initOptionSpinner(dismissListener: ((Int, OptionItemEntity) -> Unit)) {
        // The dismiss listener uses mOptionBlank, which is only assigned further down; this works
        // because the listener can only run after the popup has been shown from the blank's click
        // handler.
        mOptionPopupMenu = FillOptionBlankPopupMenu(mContext, mSpinnerIndex)
        mOptionPopupMenu
                .setContainer(mContainer)
                .setOnDismissListener { index, item ->
                    mOptionBlank.hideGuide()
                    isShowing = false
                    mOptionBlank.bindData(item)
                    //因为内部索引是用get(index)这种方式，所以从0开始，但是mSelectedIndex从1开始
                    //所以这里加一
                    mSelectedIndex = index + 1
                    // The caller gets the 0-based index; for the third option index is 2 while
                    // mSelectedIndex becomes 3.
                    dismissListener.invoke(index, item)
                }
                .init(data.optionItemEntities)

        mOptionBlank = FillBlankOptionView(mContext)
        mOptionBlank.alpha = 1f
        mOptionBlank.layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The blank is measured and sized to exactly the popup's item width and height, so it
        // matches the menu entries.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(mOptionPopupMenu.itemWidth, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(mOptionPopupMenu.itemHeight, View.MeasureSpec.EXACTLY)
        mOptionBlank.measure(widthSpec, heightSpec)
        mOptionBlank.layoutParams.height = mOptionPopupMenu.itemHeight
        mOptionBlank.layoutParams.width = mOptionPopupMenu.itemWidth

        // If the popup is already open, this click closes it; otherwise it plays sound 12, stops
        // the guide animation and opens the popup anchored to the clicked view.
        mOptionBlank.onClick(500L) {
            clickInvoke?.invoke(this@FillOptionSpinner)
            if (isShowing) {
                dismiss()
            } else {
                CommonSoundPool.play(12)
                mOptionBlank.stopGuideAnimation()
                mOptionPopupMenu.showAtAnchor(it)
                isShowing = true
            }
        }
        // Keeps the larger of the stored value and this popup's total height.
        mMaxOptionHeight = maxOf(mMaxOptionHeight, mOptionPopupMenu.totalHeight)
    }

    /**
     * index is 0-based. An in-range index is stored 1-based and bound only if its latex text
     * differs from the current option; only then is the blank disabled and, unless feedback is
     * Hide, checked. Any other index, such as -1, clears the blank and disables it when a right
     * answer item exists.
     */
    fun showPlayback(index: Int, answer: Answer, qaV2Bean: QAV2Bean) {
        when {
            index in 0 until data.optionItemEntities.size -> {
                mSelectedIndex = index + 1
                //更换选项
                if (data.optionItemEntities[index].optionLatexText != mOptionBlank.getCurrentOption()?.optionLatexText) {
                    mOptionBlank.bindData(data.optionItemEntities[index])
                    //回放禁用输入框的点击
                    mOptionBlank.isEnabled = false

                    //反馈类型为 Hide 时不校验答案
                    if (qaV2Bean.feedbackType != QAComponentFeedbackType.Hide){
                        this.checkAnswerWithUserResult(answer)
                    }
                }
            }
            else -> {
                //不选择选项
                resetAnswer()
                val rightAnswerItem = mOptionPopupMenu.getRightAnswerItem(answer)
                if (rightAnswerItem != null) {
                    //存在正确答案时隐藏指引并禁用点击
                    mOptionBlank.hideGuide()
                    mOptionBlank.isEnabled = false
                }
            }
        }
    }

    /**
     * Returns the option's latex text for a 0-based index, or null when the index is out of range.
     */
    fun getHistoryAnswerForString(index: Int): String? {
        if (index in 0 until data.optionItemEntities.size) {
            return data.optionItemEntities[index].optionLatexText
        } else {
            return null
        }
    }

    private fun showRightAnswer(index: Int, rightAnswer: Answer) {
        when {
            index in 0 until data.optionItemEntities.size -> {
                //如果当前选择的是正确的就不显示了
                val answerItem = mOptionPopupMenu.getRightAnswerItem(rightAnswer)
                // The right answer is bound and hinted only when it differs from what is shown; a
                // null answer item still triggers the hint over the current option.
                if (mOptionBlank.getCurrentOption()?.optionLatexText != answerItem?.optionLatexText) {
                    if (answerItem != null) {
                        mOptionBlank.bindData(answerItem)
                    }
                    mOptionBlank.onShowRightHint()
                }
            }
            else -> {
                val rightAnswerItem = mOptionPopupMenu.getRightAnswerItem(rightAnswer)
                if (rightAnswerItem != null) {
                    mOptionBlank.bindData(rightAnswerItem)
                    mOptionBlank.onShowRightHint()
                }
            }
        }
    }

    fun showFillBlankGuide(){
        mOptionBlank.playGuideAnimation()
    }

    fun checkAnswer(answer: Answer): Boolean {
        return mOptionBlank.checkAnswer(answer)
    }

    fun isOptionSelected(): Boolean {
        // An option counts as selected whenever the blank's content is not empty.
        return !mOptionBlank.isOptionContentEmpty()
    }

    fun resetAnswer() {
        mOptionBlank.reset()
    }

    fun resetRightAnswer(){
        mOptionBlank.resetRightAnswer()
    }

    fun checkAnswerWithUserResult(answer: Answer, withAnimation: Boolean = true): UserAnswerResult {
        // The popup is closed before checking, so an open menu can't stay over the result.
        dismiss()
        val checkResult = mOptionBlank.checkAnswer(answer)
        val isSelect = isOptionSelected()
        ALog.e(TAG, withAnimation.toString())
        // Without animation, only the result is computed and the view is left unchanged.
        if (withAnimation) {
            if (checkResult) {
                mOptionBlank.onAnswerRight()
            } else {
                ALog.e(TAG, "answerErr")
                if (isSelect) {
                    mOptionBlank.onAnswerErr()
                    ALog.e(TAG, "onAnswerErr")
                } else {
                    // With nothing selected, the guide is hidden only when the answer maps to an
                    // option.
                    if (mOptionPopupMenu.getRightAnswerItem(answer) != null) {
                        mOptionBlank.hideGuide()
                    }
                }
            }
        }
        //未选择选项时答案记为空字符串
        return UserAnswerResult(
                if (checkResult) ComponentResult.AllRight else ComponentResult.Wrong,
                listOf(if (isSelect) mSelectedIndex.toString() else "")
        )
    }

    fun hideGuide() {
        mOptionBlank.hideGuide()
    }

    fun dismiss() {
        // The flag is cleared before closing; the popup's dismiss listener may clear it again.
        isShowing = false
        mOptionPopupMenu.dismiss()
    }
}
