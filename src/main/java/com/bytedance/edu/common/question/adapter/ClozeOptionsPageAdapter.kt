/*
 * Pages the sub-questions of one cloze question in a ViewPager, with one ClozeOptionsView per
 * child node. setData copies the parent node's children into the page list and stores the shared
 * display settings. instantiateItem then binds each page from those settings, so setData and both
 * listener properties must be set before the pager asks for pages. Views go back to a small pool
 * when destroyed. A position map tracks the live pages, and onPageSelected walks it to tell each
 * page whether it is current and hand it the chosen results.
 */
package com.bytedance.edu.common.question.adapter

import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pools
import androidx.viewpager.widget.PagerAdapter
import com.bytedance.edu.common.question.api.ExamType
import com.bytedance.edu.common.question.api.QuestionType
import com.bytedance.edu.common.question.api.QuestionWithUserResultNode
import com.bytedance.edu.common.question.util.QuestionPaperListener
import com.bytedance.edu.common.question.widget.ClozeOptionsView

class ClozeOptionsPageAdapter : PagerAdapter() {
    private val list = ArrayList<QuestionWithUserResultNode>()
    /**
     * Holds at most three detached views; a view released into a full pool is not kept and is left
     * for garbage collection.
     */
    private val pageViewPool = Pools.SimplePool<ClozeOptionsView>(3)
    private lateinit var questionNode: QuestionWithUserResultNode
    private var showAnswer = false
    private var totalCount = 0
    private var examType = ExamType.EXAM
    private lateinit var questionName: String
    /**
     * Live pages keyed by pager position, kept in step by instantiateItem and destroyItem; only
     * these pages receive onPageSelected.
     */
    private val views = HashMap<Int, ClozeOptionsView>()
    lateinit var clozeOptionsListener: ClozeOptionsView.ClozeOptionsListener
    lateinit var paperListener: QuestionPaperListener

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Listeners are copied only when a view is built, so a pooled view keeps the ones it was
        // created with, while the setData call below overwrites its content.
        val view = pageViewPool.acquire() ?: ClozeOptionsView(container.context).apply {
            this.paperListener = this@ClozeOptionsPageAdapter.paperListener
            this.clozeOptionsListener = this@ClozeOptionsPageAdapter.clozeOptionsListener
        }
        val node = list[position]
        view.setData(node, questionName, totalCount, showAnswer, examType)
        container.addView(view)
        views[position] = view
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
        if (any is ClozeOptionsView) {
            pageViewPool.release(any)
        }
        views.remove(position)
    }

    override fun getCount(): Int {
        return list.size
    }

    fun setData(
        questionNode: QuestionWithUserResultNode,
        questionName: String,
        totalCount: Int,
        showAnswer: Boolean,
        examType: Int
    ) {
        this.questionNode = questionNode
        this.showAnswer = showAnswer
        this.totalCount = totalCount
        this.examType = examType
        this.questionName = questionName
        list.clear()
        list.addAll(questionNode.questionNodes)
        notifyDataSetChanged()
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }

    override fun getItemPosition(any: Any): Int {
        // Reporting every page as gone makes notifyDataSetChanged in setData destroy and rebuild
        // all pages, so no page keeps data from the previous question.
        return POSITION_NONE
    }


    fun onPageSelected(position: Int) {
        // For cloze questions, collect the first result of each sub-answer
        val clozeList = if (questionNode.questionType == QuestionType.MultipleOptionsChoice) {
            // Sub-answers lacking a first answer or first result are dropped, so three sub-answers
            // with the second empty yield a two-item list whose later indices shift; other
            // question types pass null instead.
            val satisfyList = questionNode.answerNode.subAnswers.map {
                it.answers?.firstOrNull()?.results?.firstOrNull()
            }.filterNotNull()
            satisfyList
        } else null

        views.forEach {
            it.value.onPageSelected(it.key == position, clozeList)
        }
    }
}
