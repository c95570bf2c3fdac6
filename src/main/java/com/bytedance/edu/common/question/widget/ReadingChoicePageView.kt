/*
 * Shows a reading-passage page as two vertical lists: the passage (a subtitle row plus the stem)
 * above, and a single sub-question inside a touch-slide layer. setData fills both adapters from
 * the base class's question node and sizes the layer on its first call only. Touches on the layer
 * go to the paper listener along with whether the sub-question's text and options are fully on
 * screen. Both lists share one item decoration, report scroll offsets to onScrollChanged and hide
 * the keyboard on touch-down.
 */
package com.bytedance.edu.common.question.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.common.question.R
import com.bytedance.edu.common.question.adapter.QuestionViewAdapter
import com.bytedance.edu.common.question.api.ExamType
import com.bytedance.edu.common.question.api.QuestionWithUserResultNode
import com.bytedance.edu.common.question.entity.QuestionPage
import com.bytedance.edu.common.question.entity.QuestionViewType
import com.bytedance.edu.common.question.util.QuestionPageDecoration
import com.bytedance.edu.common.question.util.checkVerticalVisualPctMoreThan

import kotlinx.android.synthetic.main.question_eai_reading_choice_page_view.view.*

import org.jetbrains.anko.dip

class ReadingChoicePageView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null
) : BaseQuestionPageView(context, attributeSet) {

    /**
     * The stem adapter never shows answers, while the sub-question adapter follows the showAnswer
     * flag given to setData.
     */
    private val questionStemAdapter = QuestionViewAdapter()
    private val subQuestionAdapter = QuestionViewAdapter()
    private val questionStemLayoutManager = LinearLayoutManager(context)
    private val subQuestionLayoutManager = LinearLayoutManager(context)
    private val itemDecoration = QuestionPageDecoration()
    private var isSubQuestionShowAnswer = false//子题是否已经展示答案
    /**
     * Makes setWidgetParams run only on the first setData, even when the view is bound to later
     * pages.
     */
    private var hasSetLayerLayoutParams = false

    init {
        inflate(context, R.layout.question_eai_reading_choice_page_view, this)
        initRV(readingChoiceRV, questionStemAdapter, questionStemLayoutManager)
        initRV(readingSubQuestionRV, subQuestionAdapter, subQuestionLayoutManager)
    }

    private fun initRV(rv: RecyclerView, adapter: QuestionViewAdapter, layoutManager: RecyclerView.LayoutManager) {
        rv.layoutManager = layoutManager
        rv.adapter = adapter
        rv.addItemDecoration(itemDecoration)
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Passes the list's total vertical offset, not the dy of this single scroll step.
                onScrollChanged(recyclerView.computeVerticalScrollOffset())
            }
        })
        rv.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                hideKeyboard()
            }
            // Returning false leaves the event unconsumed, so the RecyclerView still scrolls.
            false
        }
        adapter.itemClickListener = itemClickListener
    }

    override fun setCheckAnswerData() {
        checkAnswerLayout?.apply {
            // Uses the sub-question's answer state rather than the false handed to the base class.
            setData(questionPage, isSubQuestionShowAnswer, proxyPaperListener)
            updatePosition(0)
        }
    }

    override fun setData(questionPage: QuestionPage, showAnswer: Boolean) {
        this.isSubQuestionShowAnswer = showAnswer//这里子题的答案可能已经展示，也可能没展示
        // The base class always gets false here, so only the sub-question list can show answers.
        super.setData(questionPage, false)
        if (!hasSetLayerLayoutParams) {
            hasSetLayerLayoutParams = true
            // The three values are 150dp, screen height minus 230dp, and 38dp in pixels; for
            // example, at density 3 on a 2000px-high screen they are 450, 1310 and 114.
            touchSlideWidget.setWidgetParams(
                context.dip(150f),
                UIUtils.getScreenHeight(context) - context.dip(230f),
                context.dip(38f)
            )
        }

        touchSlideWidget.apply {
            (layoutParams as? RelativeLayout.LayoutParams)?.bottomMargin = if (questionPage.examType == ExamType.EAI_ANALYSIS) {
                0
            } else {
                context.dip(60f)
            }
        }

        // The listener is replaced on every setData, so it always reads the current page's
        // visibility.
        touchSlideWidget.setTouchListener { event, height ->
            proxyPaperListener.onSubQuestionLayerTouchEvent(event, height, checkSubQuestionContentFullVisible())
        }

        //题目内容adapter
        questionStemAdapter.showAnswer = false
        questionStemAdapter.paperListener = proxyPaperListener
        subQuestionAdapter.showAnswer = showAnswer
        val dataList0 = arrayListOf<QuestionViewData>()
        dataList0.add(QuestionViewData(QuestionViewType.SUBTITLE, questionPage = questionPage))
        dataList0.add(QuestionViewData(mQuestionNode.questionType, questionNode = mQuestionNode))
        questionStemAdapter.list = dataList0
        // Resets to the top so a rebound view does not keep the previous page's scroll position.
        questionStemLayoutManager.scrollToPosition(0)
        //子题adapter
        val dataList1 = arrayListOf<QuestionViewData>()
        // Only the first child node is shown, so setData needs at least one child.
        val subQuestionNode = mQuestionNode.questionNodes[0]
        dataList1.add(QuestionViewData(subQuestionNode.questionType, questionNode = subQuestionNode))
        subQuestionAdapter.list = dataList1
        subQuestionLayoutManager.scrollToPosition(0)
    }

    /**
     * 检查子题题目内容和所有选项是否已全部显示在屏幕中
     */
    private fun checkSubQuestionContentFullVisible(): Boolean {
        // Searches only the rows the list currently has attached; before layout this finds nothing
        // and the method returns false.
        val holder = readingSubQuestionRV.findViewById<View>(R.id.tvQuestionContent)
                ?: return false
        val optionsContainer = readingSubQuestionRV.findViewById<View>(R.id.optionContainer)
                ?: return false
        // Both views must be 100 percent visible vertically; any clipping yields false.
        return holder.checkVerticalVisualPctMoreThan(1f) && optionsContainer.checkVerticalVisualPctMoreThan(1f)
    }

    override fun setQuestionRecyclerPool(recycledViewPool: RecyclerView.RecycledViewPool) {
        // Sharing the outer pool lets both lists reuse view holders with other pages.
        readingChoiceRV.setRecycledViewPool(recycledViewPool)
        readingSubQuestionRV.setRecycledViewPool(recycledViewPool)
    }

}
