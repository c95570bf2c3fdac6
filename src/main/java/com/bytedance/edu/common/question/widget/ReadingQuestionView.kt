/*
 * Shows one reading question as a vertical layout, with a subtitle row above a RecyclerView fed by
 * a QuestionViewAdapter. setData builds the adapter's list from a QuestionWithUserResultNode, then
 * resets scrolling and fills the ReadingSubtitleView. paperListener must be set before setData,
 * which copies it into the adapter. One click listener, shared by the adapter's items and this
 * view, clears focus and hides the soft keyboard.
 */
package com.bytedance.edu.common.question.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.common.question.R
import com.bytedance.edu.common.question.adapter.QuestionViewAdapter
import com.bytedance.edu.common.question.api.ExamType
import com.bytedance.edu.common.question.api.QuestionWithUserResultNode
import com.bytedance.edu.common.question.entity.QuestionViewType
import com.bytedance.edu.common.question.util.KeyboardUtils
import com.bytedance.edu.common.question.util.QuestionPageDecoration
import com.bytedance.edu.common.question.util.QuestionPaperListener

class ReadingQuestionView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : LinearLayout(context, attributeSet) {
    private val layoutManager = LinearLayoutManager(context)
    private val adapter = QuestionViewAdapter()
    /**
     * Lets several reading views share one pool of recycled item views. The RecyclerView exists
     * once init has inflated the layout.
     */
    fun setQuestionRecyclerPool(pool : RecyclerView.RecycledViewPool) {
        findViewById<RecyclerView>(R.id.readingRecyclerView).setRecycledViewPool(pool)
    }
    /**
     * setData reads this without a check, so it must be assigned first or the lateinit access
     * throws.
     */
    lateinit var paperListener: QuestionPaperListener

    fun setData(
        questionNode: QuestionWithUserResultNode,
        questionName: String,
        count: Int,
        showAnswer: Boolean,
        examType: Int
    ) {
        adapter.showAnswer = showAnswer
        adapter.paperListener = paperListener
        val list = arrayListOf(QuestionViewData(questionNode.questionType, questionNode))
        // Elvis binds tighter than ==, so a missing experiment counts as bindWay 0 and adds no
        // card. Only bindWay 2 in answer mode appends the experiment card after the question.
        if (showAnswer && questionNode.nobookExperiment?.bindWay ?: 0 == 2) {
            list.add(
                QuestionViewData(
                    QuestionViewType.EXPERIMENT_CARD,
                    nobookExperiment = questionNode.nobookExperiment
                )
            )
        }
        adapter.list = list
        // Returns to the top so a reused view doesn't keep the previous question's scroll offset.
        layoutManager.scrollToPosition(0)

        val questionState = if (showAnswer) questionNode.answerState else 0
        // Wrong-question mode passes no section name, so with state 0 outside answer mode the
        // label ends up empty. Other modes show questionName until answers are shown.
        if (examType == ExamType.WRONG_QUESTION) {
            findViewById<ReadingSubtitleView>(R.id.subtitleView).setData(
                questionNode.position.toString(),
                count.toString(),
                questionState
            )
        } else {
            val showSectionName = if (showAnswer) "" else questionName
            findViewById<ReadingSubtitleView>(R.id.subtitleView).setData(
                questionNode.position.toString(),
                count.toString(),
                questionState,
                showSectionName
            )
        }
    }

    init {
        orientation = VERTICAL
        inflate(context, R.layout.question_view_reading_question, this)
        findViewById<RecyclerView>(R.id.readingRecyclerView).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.readingRecyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.readingRecyclerView).addItemDecoration(QuestionPageDecoration())
        findViewById<RecyclerView>(R.id.readingRecyclerView).adapter = adapter
        val itemClickListener = object:View.OnClickListener{
            override fun onClick(vp: View?) {
                clearFocus()
                // The cast requires the view's context to be an Activity.
                KeyboardUtils.hideKeyboard(context as Activity)
            }
        }
        adapter.itemClickListener = itemClickListener
        setOnClickListener(itemClickListener)
    }
}
