/*
 * Shows one question page as a vertically scrolling list of rows: a subtitle, an optional audio
 * slot, experiment cards and the question itself. setData builds the rows in display order and
 * hands them to QuestionViewAdapter. The RecyclerView set up in init reports scroll offsets back
 * to the base view and hides the keyboard on touch. setQuestionRecyclerPool lets several pages
 * share recycled row views.
 */
package com.bytedance.edu.common.question.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.common.question.R
import com.bytedance.edu.common.question.adapter.QuestionViewAdapter
import com.bytedance.edu.common.question.api.ExperimentBindWay
import com.bytedance.edu.common.question.entity.QuestionPage
import com.bytedance.edu.common.question.entity.QuestionViewType
import com.bytedance.edu.common.question.util.QuestionPageDecoration
import com.bytedance.hotfix.base.ChangeQuickRedirect

class QuestionPageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : BaseQuestionPageView(context, attributeSet) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val adapter = QuestionViewAdapter()
    private val layoutManager = LinearLayoutManager(context)

    private val itemDecoration = QuestionPageDecoration()


    init {
        RelativeLayout.inflate(context, R.layout.question_view_question_page, this)
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            setNestedScrollingEnabled(false)
            layoutManager = this@QuestionPageView.layoutManager
            adapter = this@QuestionPageView.adapter
            addItemDecoration(itemDecoration)
            // This passes the absolute vertical offset rather than the per-event dy, so the base
            // view receives the total distance scrolled.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    this@QuestionPageView.onScrollChanged(recyclerView.computeVerticalScrollOffset())
                }
            })
            // Returning false leaves the event unconsumed, so the RecyclerView still scrolls.
            // ACTION_DOWN hides the keyboard and ACTION_UP calls performClick.
            setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    if (event?.action == MotionEvent.ACTION_DOWN) {
                        hideKeyboard()
                    } else if (event?.action == MotionEvent.ACTION_UP) {
                        v?.performClick()
                    }
                    return false
                }

            })
        }
        adapter.itemClickListener = itemClickListener
    }

    override fun setData(questionPage: QuestionPage, showAnswer: Boolean) {
        // The rows below read questionCorrectInfo and mQuestionNode, which are inherited state,
        // only after the base setData has run.
        super.setData(questionPage, showAnswer)
        adapter.showAnswer = showAnswer
        adapter.paperListener = proxyPaperListener
        // Row order is subtitle, then audio when the meta audio is non-empty, then a CONTENT-bound
        // experiment card, then the question. A HINT-bound card comes last, and only when
        // showAnswer is true. For example, a question with audio and a HINT experiment and
        // showAnswer false yields three rows: subtitle, audio and question.
        val questionTypeData = ArrayList<QuestionViewData>()
        //添加标题部分
        questionTypeData.add(QuestionViewData(QuestionViewType.SUBTITLE, null,
            questionPage, null
        ))
        //有音频时添加音频部分
        if (!questionCorrectInfo.questionMeta.audio.isNullOrEmpty()) {
            questionTypeData.add(
                QuestionViewData(QuestionViewType.AUDIO_SPACE))
        }
        //如果是前置练习题位于题目的上方
        mQuestionNode.nobookExperiment?.let { exp ->
            if (exp.bindWay == ExperimentBindWay.CONTENT) {
                questionTypeData.add(QuestionViewData(QuestionViewType.EXPERIMENT_CARD, null, null, mQuestionNode.nobookExperiment))
            }
        }
        //添加题目部分
        questionTypeData.add(
            QuestionViewData(mQuestionNode.questionType, mQuestionNode)
        )
        //添加bottomPractice部分
        if (showAnswer) {
            mQuestionNode.nobookExperiment?.let { exp ->
                if (exp.bindWay == ExperimentBindWay.HINT) {
                    //加入 bottompractice
                    questionTypeData.add(QuestionViewData(QuestionViewType.EXPERIMENT_CARD,
                        null,null, mQuestionNode.nobookExperiment
                    ))
                }
            }
        }
        // Replacing the whole list and scrolling to position 0 makes a reused page start at the
        // top of the new question.
        adapter.list = questionTypeData
        layoutManager.scrollToPosition(0)
    }


    /**
     * With one pool shared across pages, row views of the same type are reused between pages
     * instead of being inflated for each page.
     */
    override fun setQuestionRecyclerPool(pool: RecyclerView.RecycledViewPool) {
        findViewById<RecyclerView>(R.id.recyclerView).setRecycledViewPool(pool)
    }
}
