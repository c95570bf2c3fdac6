/*
 * Shows a blank-filling question: the question and its sub-questions are joined into one spannable
 * text. Each blank gets an input view kept in the editLayout container, or, when answers are
 * shown, the blank draws an analysis drawable instead. A global layout listener, added in init and
 * re-added on attach, scrolls the whole view up so the focused input stays above the soft
 * keyboard, then scrolls back to the top once that is no longer needed. Input views are reused by
 * position across setData calls, and surplus ones are removed. The Done action on the last blank
 * asks the paper listener to go to the next question.
 */
package com.bytedance.edu.common.question.widget

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView

import com.bytedance.edu.common.question.R
import com.bytedance.edu.common.question.api.QuestionWithUserResultNode
import com.bytedance.edu.common.question.span.BlankFilingSpan
import com.bytedance.edu.common.question.util.QuestionPaperListener
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.edu.ev.latex.android.LaTeXtView

import org.jetbrains.anko.dip

open class EaiBlankFillingQuestionView(context: Context, attrs: AttributeSet? = null) : BaseQuestionView(context, attrs) {

    override fun onPageSelected(selected: Boolean) {
        if (PatchProxy.proxy(arrayOf((if (selected) 1 else 0).toByte()),this,
                        changeQuickRedirect, false, 547).isSupported) {
            return
        }

        super.onPageSelected(selected)
        // Clears focus from whichever blank input holds it whenever page selection changes, so the
        // layout listener no longer scrolls for it.
        findViewById<FrameLayout>(R.id.editLayout).clearFocus()
    }

    private lateinit var layoutListener: ViewTreeObserver.OnGlobalLayoutListener

    init {
        View.inflate(context, R.layout.question_layout_blank_filling, this)

        //添加布局侦听器
        layoutListener = object: ViewTreeObserver.OnGlobalLayoutListener {
            // Set once the listener has scrolled up, so the reset to the top happens once, after
            // the keyboard closes or focus leaves the inputs.
            var needToBottom = false
            override fun onGlobalLayout() {
                if (PatchProxy.proxy(arrayOf(), this, globalLayoutChangeQuickRedirect,
                                false, 545).isSupported) {
                    return
                }

                val editText = findFocus()
                if (editText is FillingEditText){
                    if (isSoftShowing(context as Activity)) {
                        val location = IntArray(2)
                        editText.getLocationOnScreen(location)
                        val screenHeight = Rect()
                        getWindowVisibleDisplayFrame(screenHeight)//可见区域高度
                        // Example: an input whose top is at y=1500 with the visible frame ending
                        // at 1200 and dip(94)=282 on a density-3 screen needs 1500-1200+282=582 px
                        // of scroll; a zero or negative value means the input already clears the
                        // keyboard by that margin.
                        val needScroll = location[1] - screenHeight.bottom + context.dip(94)
                        if (needScroll > 0) {
                            scrollBy(0, needScroll)
                            needToBottom = true
                        }
                        // While the keyboard is shown, the reset below is skipped even when no
                        // scroll was needed.
                        return
                    }
                }
                // Reached when no input is focused or the keyboard is hidden.
                if(needToBottom) {
                    scrollTo(0, 0)
                    needToBottom = false
                }
            }
        }
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    private var globalLayoutChangeQuickRedirect: ChangeQuickRedirect? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing first keeps the listener from being registered twice, since init already added
        // it and the view may be attached again after a detach.
        viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        super.onDetachedFromWindow()
    }

    private fun isSoftShowing(activity: Activity): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(activity),this, changeQuickRedirect,
                        false, 550)
        if (result.isSupported) {
            return result.result as Boolean
        }

        val screenHeight = activity.window.decorView.height
        val rect = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(rect)
        // Treats the keyboard as shown when the visible frame ends at least 400 px above the decor
        // view's height.
        return screenHeight - rect.bottom >= 400
    }

    override fun setData(questionNode: QuestionWithUserResultNode, showAnswer: Boolean, paperListener: QuestionPaperListener?) {
        if (PatchProxy.proxy(arrayOf(questionNode, (if (showAnswer) 1 else 0).toByte(), paperListener),
                        this, changeQuickRedirect, false, 549).isSupported) {
            return
        }

        super.setData(questionNode, showAnswer, paperListener)

        val spanSB = SpannableStringBuilder()
        var index = 0

        // The parent node comes first, followed by its sub-questions, so blanks are numbered
        // across all of them in that order.
        val list = arrayListOf(questionNode)
        list.addAll(questionNode.questionNodes)

        list.forEach { node ->
            if (node != list.first()) {
                spanSB.append("\n")
            }
            spanSB.append(node.contentSpannable)
            node.blankFilingSpanList.forEachIndexed { spanIndex, span: BlankFilingSpan ->
                if (!showAnswer) {
                    // index counts blanks across all nodes, so an existing child at that position
                    // is reused and a new input is created only when the container has too few.
                    var editText = findViewById<FrameLayout>(R.id.editLayout).getChildAt(index) as FillingEditText?
                    if (editText == null) {
                        editText = FillingEditText(context)
                        editText.setOnEditorActionListener(object : TextView.OnEditorActionListener{
                            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                                val result: PatchProxyResult = PatchProxy.proxy(arrayOf(view, actionId, event), this, editorActionChangeQuickRedirect, false, 546)
                                if (result.isSupported) {
                                    return result.result as Boolean
                                }

                                // 6 is the value of EditorInfo.IME_ACTION_DONE, which only the
                                // last blank is given; returning false leaves the default editor
                                // handling in place.
                                if (actionId == 6) {
                                    // mQuestionNode is read when the action fires, not when the
                                    // listener is created, so a reused input reports the question
                                    // currently bound to this view.
                                    paperListener?.gotoNextQuestion(mQuestionNode.subIndex)
                                }
                                return false
                            }
                        })

                        findViewById<FrameLayout>(R.id.editLayout).addView(editText)
                    }
                    // Example: two nodes with 2 and 1 blanks give NEXT, NEXT, DONE.
                    editText.imeOptions =
                        if (node == list.last() &&
                                spanIndex == node.blankFilingSpanList.lastIndex)
                            EditorInfo.IME_ACTION_DONE
                        else
                            EditorInfo.IME_ACTION_NEXT
                    editText.setData(span, node)
                    index++
                } else {
                    // In answer mode the span is detached from any input view and draws the answer
                    // itself, and index stays 0.
                    span.editTextWR = null
                    val drawable = resources.getDrawable(R.drawable.question_blank_filling_analysis)
                    span.showAnswer(context, drawable, node)
                }
            }
        }

        // Drops inputs left over from an earlier call: with 5 children and 3 blanks now, children
        // 3 and 4 are removed; in answer mode every child is removed.
        if (index < findViewById<FrameLayout>(R.id.editLayout).childCount) {
            findViewById<FrameLayout>(R.id.editLayout).removeViewsInLayout(index, findViewById<FrameLayout>(R.id.editLayout).childCount - index)
        }

        // Set last, after every span has been bound to an input or switched to showing its answer.
        findViewById<LaTeXtView>(R.id.tvQuestionContent).setSpanText(spanSB)
    }

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null

        private var editorActionChangeQuickRedirect: ChangeQuickRedirect? = null
    }
}
