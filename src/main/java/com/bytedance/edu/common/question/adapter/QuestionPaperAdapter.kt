/*
 * Turns a list of exam questions into ViewPager pages, one page per question. setData wraps each
 * question in a QuestionPage that carries the exam id, CDN prefix, exam type, answer flag and
 * total sub-question count, and gives it a page type. instantiateItem reuses a pooled view of that
 * type or builds a new one, binds it, and records it by position in views. destroyItem pauses the
 * page and returns it to its type's pool. The views map lets onPageSelected and gotoQuestion reach
 * live pages, and mPaperListener must be set before the first page is instantiated.
 */
package com.bytedance.edu.common.question.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pools
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.bytedance.edu.common.question.api.ExamType
import com.bytedance.edu.common.question.api.QuestionType
import com.bytedance.edu.common.question.api.QuestionWithCorrectInfo
import com.bytedance.edu.common.question.api.QuestionWithUserResultNode
import com.bytedance.edu.common.question.entity.PageItem
import com.bytedance.edu.common.question.entity.PageType
import com.bytedance.edu.common.question.entity.QuestionPage
import com.bytedance.edu.common.question.util.QuestionPaperListener
import com.bytedance.edu.common.question.widget.BaseQuestionPageView
import com.bytedance.edu.common.question.widget.ClozeQuestionPageView
import com.bytedance.edu.common.question.widget.QuestionPageView
import com.bytedance.edu.common.question.widget.ReadingQuestionPageView
import com.bytedance.edu.common.question.widget.SubjectivePageView

open class QuestionPaperAdapter(
    @ExamType private var examType: Int
) : PagerAdapter() {

    /**
     * Handed to every bound page in instantiateItem, so reading it before assignment throws.
     */
    lateinit var mPaperListener: QuestionPaperListener

    var showAnswer = false

    private var examId: String = ""

    private var eaCDNPrefix = "https://cdn.question-bank.example/"

    var mData: ArrayList<PageItem> = arrayListOf()
        set(value) {
            field = value
        }

    override fun getCount(): Int {
        return mData.size
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }

    /**
     * Holds the pages currently attached to the pager, keyed by adapter position: instantiateItem
     * adds entries and destroyItem removes them.
     */
    private val views: HashMap<Int, View> = hashMapOf()
    private val questionPagePool: HashMap<PageType, Pools.SimplePool<View>> = hashMapOf()
    /**
     * Passed to every bound page, so all pages share a single RecyclerView pool.
     */
    private val questionRecyclerPool = RecyclerView.RecycledViewPool()

    init {
        //每种页面类型创建一个复用池
        for (type in PageType.values()) {
            // Each pool holds at most two idle pages, and a page released into a full pool is not
            // kept.
            questionPagePool[type] = Pools.SimplePool(2)
        }
    }

    /**
     * A pooled view is cast to the class for its type, or a new one is built when the pool was
     * empty. Any type not listed, including SUBJECTIVE_NORMAL, gets a SubjectivePageView.
     */
    open fun getPage(pageView: View?, pageType: PageType, context: Context): View? {
        return when (pageType) {
            PageType.QUESTION_NORMAL -> (pageView as QuestionPageView?) ?: QuestionPageView(context)
            PageType.QUESTION_READING -> (pageView as ReadingQuestionPageView?) ?: ReadingQuestionPageView(
                context
            )
            PageType.QUESTION_CLOZE -> (pageView as ClozeQuestionPageView?) ?: ClozeQuestionPageView(
                context
            )
            else -> (pageView as BaseQuestionPageView?) ?: SubjectivePageView(context)
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val pageView = questionPagePool[mData[position].getPageType()]?.acquire()

        val pageType = mData[position].getPageType()
        val page = getPage(pageView, pageType, container.context)

        if (page is BaseQuestionPageView) {
            page.paperListener = mPaperListener
            page.setQuestionRecyclerPool(questionRecyclerPool)
            // Assumes every item shown in a BaseQuestionPageView is a QuestionPage, so any other
            // PageItem would fail this cast.
            val questionPage = mData[position] as QuestionPage
            page.setData(questionPage, questionPage.showAnswer)
        }
        // The tag records the page type so destroyItem can return the view to the matching pool.
        page!!.tag = pageType
        views[position] = page
        container.addView(page, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        val v = any as View
        container.removeView(v)
        views.remove(position)
        if (any is BaseQuestionPageView) {
            any.pause()
        }
        // The view goes back to the pool of its own type, ready for the next instantiateItem of
        // that type.
        questionPagePool[v.tag]?.release(v)
    }

    fun setData(examId: String, eaCDNPrefix: String, list: List<QuestionWithCorrectInfo>) {
        // examId and eaCDNPrefix are stored before the pages are built, because createQuestionPage
        // copies them into each page. An empty list clears the data.
        mData.clear()
        this.examId = examId
        this.eaCDNPrefix = eaCDNPrefix

        if (list.isNotEmpty()) {
            // Counts answerable items: a question without sub-nodes counts as 1, otherwise each
            // sub-node counts. For a plain question plus a reading passage with 3 sub-nodes,
            // itemCount is 4, and every page gets totalCount 4.
            var itemCount = 0
            list.forEach {
                itemCount += if (it.questionNode.questionNodes.isEmpty()) {
                    1
                } else {
                    it.questionNode.questionNodes.size
                }
            }
            list.forEach {
                mData.add(createQuestionPage(it, itemCount))
            }
        }
        notifyDataSetChanged()
    }

    open fun getPageType(node: QuestionWithUserResultNode): PageType {
        // Order matters here. A SOLUTE question with sub-nodes skips the first case and becomes
        // QUESTION_READING, while CLOZE and MultipleOptionsChoice stay QUESTION_CLOZE even when
        // they have sub-nodes.
        val pageType: PageType = when {
            node.questionType == QuestionType.SOLUTE && node.questionNodes.isEmpty() -> PageType.SUBJECTIVE_NORMAL
            node.questionType == QuestionType.CLOZE || node.questionType == QuestionType.MultipleOptionsChoice -> PageType.QUESTION_CLOZE
            node.questionNodes.isNotEmpty() -> PageType.QUESTION_READING

            else -> PageType.QUESTION_NORMAL
        }
        return pageType
    }

    /**
     * 生成一个用来展示的页面数据
     */
    fun createQuestionPage(
        questionCorrectInfo: QuestionWithCorrectInfo,
        totalCount: Int,
        wrongTimes: Int? = null
    ): QuestionPage {
        val questionNode = questionCorrectInfo.questionNode
        // showAnswer is read once here, so changing the adapter flag later does not affect pages
        // already created.
        val page = QuestionPage(
            questionCorrectInfo,
            totalCount = totalCount,
            examId = examId,
            eaCDNPrefix = eaCDNPrefix,
            examType = examType,
            showAnswer = showAnswer
        ).apply {
            mPageType = getPageType(questionNode)
            this.wrongTimes = wrongTimes
        }
        return page
    }

    fun getCurrentView(position: Int): View? {
        return views[position]
    }

    open fun getItem(position: Int): PageItem? {
        // Out-of-range positions, including negative ones, return null instead of throwing.
        return if (position in 0 until mData.size) {
            mData[position]
        } else {
            null
        }
    }

    fun getItems(): ArrayList<PageItem> {
        // Returns the backing list itself, so edits through it change the adapter's data without
        // calling notifyDataSetChanged.
        return mData
    }

    /**
     * 告诉当前View，是否成为了当前页面
     */
    fun onPageSelected(position: Int) {
        views.forEach {
            val v = it.value
            if (v is BaseQuestionPageView) {
                // Only live pages are told, and each learns whether its key equals the selected
                // position.
                v.onPageSelected(it.key == position)
            }
        }
    }

    /**
     * 销毁所有的View
     */
    fun destroy() {
        views.forEach {
            if (it.value is BaseQuestionPageView) {
                (it.value as BaseQuestionPageView).destroy()
            }
        }
        questionPagePool.forEach {
            // Drains the pool until acquire returns null, destroying each idle page as it comes
            // out.
            while (true) {
                val acquire = it.value.acquire() ?: break //赋值，判空
                if (acquire is BaseQuestionPageView) {
                    acquire.destroy()
                }
            }
        }
    }

    fun gotoQuestion(position: Int, subIndex: Int) {
        // A position whose page is not currently instantiated has no entry, so the call does
        // nothing.
        val v = views[position]
        if (v is BaseQuestionPageView) {
            v.gotoQuestion(subIndex, false)
        }
    }

    fun removeItem(currentItem: Int) {
        // removeAt throws for an out-of-range index. After removal, every remaining QuestionPage
        // lowers its totalCount by one, for example from 4 to 3.
        mData.removeAt(currentItem)
        mData.forEach {
            if (it is QuestionPage) {
                it.totalCount -= 1
            }
        }
        notifyDataSetChanged()
    }

    override fun getItemPosition(any: Any): Int {
        // POSITION_NONE makes the pager drop and re-instantiate every page on
        // notifyDataSetChanged, so removals and new data appear.
        return POSITION_NONE
    }
}
