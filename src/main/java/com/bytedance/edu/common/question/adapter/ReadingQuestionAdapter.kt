/*
 * Turns a QuestionPage's question nodes into ViewPager pages. Each non-SOLUTE node gets its own
 * page drawn by a ReadingQuestionView, and all SOLUTE nodes share one page drawn by a
 * MixSubjectiveQuestionView. setData must run before the pager asks for pages, and paperListener
 * and recycledViewPool must be set before instantiateItem, because all three back lateinit fields.
 * Destroyed ReadingQuestionViews go into a small pool for reuse, and getQuestionPosition and
 * getSubIndex convert between pager positions and question subIndex values.
 */
package com.bytedance.edu.common.question.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.Space

import androidx.core.util.Pools
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import com.bytedance.edu.common.question.api.QuestionType
import com.bytedance.edu.common.question.api.QuestionWithUserResultNode
import com.bytedance.edu.common.question.entity.QuestionPage
import com.bytedance.edu.common.question.util.QuestionPaperListener
import com.bytedance.edu.common.question.widget.CommentAudioListener
import com.bytedance.edu.common.question.widget.MixSubjectiveQuestionView
import com.bytedance.edu.common.question.widget.ReadingQuestionView

class ReadingQuestionAdapter(private val commentAudioListener: CommentAudioListener) : PagerAdapter() {
    /**
     * Each entry is either a single QuestionWithUserResultNode or the one shared list of SOLUTE
     * nodes, and pager positions index straight into it.
     */
    private val mData = mutableListOf<Any>()
    /**
     * Keeps at most two released ReadingQuestionViews; any released beyond that are not kept.
     */
    private var normalPagePool = Pools.SimplePool<ReadingQuestionView>(2)

    private lateinit var questionPage: QuestionPage

    lateinit var paperListener: QuestionPaperListener
    lateinit var recycledViewPool: RecyclerView.RecycledViewPool

    private var showAnswer: Boolean = false
    private var totalCount = 0

    var currView: View? = null

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val pageData = mData[position]
        val questionName = questionPage.questionCorrectInfo.questionMeta.questionName
        // A list entry can only be the grouped SOLUTE nodes, so the whole questionPage is handed
        // to one combined view.
        if (pageData is List<*>) {
            val commitView = MixSubjectiveQuestionView(container.context).apply {
                this.paperListener = this@ReadingQuestionAdapter.paperListener
                this.commentAudioListener = this@ReadingQuestionAdapter.commentAudioListener
                setData(questionPage, showAnswer)
            }
            container.addView(commitView)
            return commitView
        } else if (pageData is QuestionWithUserResultNode) {
            // A pooled view keeps the listener and recycler pool it was given when created, so
            // only setData is reapplied on reuse.
            val rootView = normalPagePool.acquire() ?: ReadingQuestionView(container.context).apply {
                this.paperListener = this@ReadingQuestionAdapter.paperListener
                this.setQuestionRecyclerPool(this@ReadingQuestionAdapter.recycledViewPool)
            }
            rootView.setData(pageData, questionName, totalCount, showAnswer, questionPage.examType)
            container.addView(rootView)
            return rootView
        } else {
            return Space(container.context)
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        // The cast relies on instantiateItem always returning a View.
        container.removeView(any as View)
        if (any is ReadingQuestionView) {
            normalPagePool.release(any)
        }
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }


    override fun getCount(): Int {
        return mData.size
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, any: Any) {
        // Records the page the pager currently treats as primary, so callers can reach the visible
        // view.
        currView = any as View
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(questionPage: QuestionPage, totalCount: Int, showAnswer: Boolean) {
        this.questionPage = questionPage
        this.showAnswer = showAnswer
        mData.clear()
        this.totalCount = totalCount
        // The list is added to mData by reference on the first SOLUTE node, and later SOLUTE nodes
        // are appended to that same list, so the combined page sits where the first SOLUTE node
        // was. For example, the types [A, SOLUTE, B, SOLUTE] give mData [A, [S1, S2], B], which is
        // a count of 3.
        val mixTypeList = mutableListOf<QuestionWithUserResultNode>()
        questionPage.questionCorrectInfo.questionNode.questionNodes.forEach {
            if (it.questionType != QuestionType.SOLUTE) { // subjective 分区处理
                mData.add(it)
            } else {
                if (mixTypeList.isEmpty()) {
                    mData.add(mixTypeList)
                }
                mixTypeList.add(it)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * The grouped page matches if any of its nodes has the subIndex. Returns -1 when no entry
     * matches.
     */
    fun getQuestionPosition(subIndex: Int): Int {
        return mData.indexOfFirst {
            if (it is List<*>) {
                it.any { q -> (q as QuestionWithUserResultNode).subIndex == subIndex }
            } else {
                (it as QuestionWithUserResultNode).subIndex == subIndex
            }
        }
    }

    /**
     * The grouped page reports the subIndex of its first SOLUTE node, and an out-of-range position
     * gives -1.
     */
    fun getSubIndex(position: Int): Int {
        val data = mData.getOrNull(position)
        return if (data != null) {
            if (data is List<*>) {
                (data.first() as QuestionWithUserResultNode).subIndex
            } else {
                (data as QuestionWithUserResultNode).subIndex
            }
        } else {
            -1
        }
    }

    /**
     * Reporting every page as changed makes notifyDataSetChanged rebuild all pages, so views pick
     * up new data and showAnswer.
     */
    override fun getItemPosition(any: Any): Int {
        // recycle通知刷新
        return POSITION_NONE
    }
}
