/*
 * Shows a cloze question page: a scrollable passage whose blanks are ClozeBoxSpans, above a
 * ViewPager of option pages where pager position N is treated as blank N. Clicking a blank moves
 * the pager. Selecting a page highlights that blank and scrolls the passage so the blank sits
 * above the pager. Choosing an option refreshes the blank's text. A drag handle moves the split
 * between passage and pager by changing the top padding of draggerContainer. setData must run
 * before any span or pager callback, because clozeBoxSpans is only assigned there.
 */
package com.bytedance.edu.common.question.widget

import android.content.Context
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.ViewPager
import com.bytedance.edu.common.question.R
import com.bytedance.edu.common.question.adapter.ClozeOptionsPageAdapter
import com.bytedance.edu.common.question.api.ExamType
import com.bytedance.edu.common.question.entity.QuestionPage
import com.bytedance.edu.common.question.span.ClozeBoxSpan
import kotlinx.android.synthetic.main.question_view_cloze_question_page.view.*
import org.jetbrains.anko.dip

class ClozeQuestionPageView(
    context: Context, attributeSet: AttributeSet? = null
) : BaseQuestionPageView(context, attributeSet) {

    private var adapter = ClozeOptionsPageAdapter()

    /**
     * First nonzero height seen in onSizeChanged; while it is 0, resetReadingPaddingTop does
     * nothing.
     */
    private var pageHeight = 0

    /**
     * Y of the last ACTION_DOWN on the drag button; each ACTION_MOVE adds its offset from this
     * point.
     */
    private var downY = 0f

    private lateinit var clozeBoxSpans: List<ClozeBoxSpan>

    private val spanClickListener = object : ClozeBoxSpan.ClickListener {
        override fun onClick(span: ClozeBoxSpan) {
            // Clicking the blank that is already selected changes nothing.
            if (span.isSelected) {
                return
            }
            clozeBoxSpans.forEachIndexed { index, clozeBoxSpan ->
                if (clozeBoxSpan == span) {
                    viewPager.run {
                        // The blank's index is used as the pager position. Changing it fires
                        // onPageSelected, which scrolls the passage to that blank.
                        if (currentItem != index) {
                            currentItem = index
                        }
                    }
                    clozeBoxSpan.isSelected = true
                } else {
                    clozeBoxSpan.isSelected = false
                }
            }
            // Selection flags are only read when the spans draw, so the text view is redrawn by
            // hand.
            tvQuestionContent.invalidate()
        }
    }

    private val clozeOptionsListener = object : ClozeOptionsView.ClozeOptionsListener {
        override fun onClickOption(answerId: Long, optionKey: String) {
            // If no span has this answerId, nothing happens. An empty optionKey only refreshes the
            // blank; a nonempty one also moves on past this node's subIndex.
            clozeBoxSpans.find { it.answerId == answerId }?.run {
                showContent(showAnswer)
                tvQuestionContent.invalidate()
                if (optionKey.isNotEmpty()) {
                    proxyPaperListener.gotoNextQuestion(questionNode.subIndex)
                }
            }
        }
    }

    init {
        inflate(context, R.layout.question_view_cloze_question_page, this)
        scrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
                onScrollChanged(scrollView.scrollY)
            }
        )
        tvQuestionContent.movementMethod = LinkMovementMethod.getInstance()
        tvQuestionContent.highlightColor = Color.TRANSPARENT
        adapter.clozeOptionsListener = clozeOptionsListener
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Position of the blank relative to the visible scroll area. Example: content top
                // 100, span top 40, scrollY 200 gives top -60, so the view scrolls up by 60 plus
                // 5dp.
                val top = tvQuestionContent.top + clozeBoxSpans[position].top - scrollView.scrollY
                val bottom =
                    tvQuestionContent.top + clozeBoxSpans[position].bottom - scrollView.scrollY

                // Keep the selected blank visible between the top of the content and the options pager
                if (top < 0) {
                    scrollView.scrollBy(0, top - context.dip(5))
                } else if (bottom > viewPager.top - context.dip(26)) {
                    // Scrolls so the blank's bottom ends 29dp above the pager. Scrolling starts
                    // once the blank comes within 26dp of it.
                    scrollView.scrollBy(
                        0,
                        bottom - viewPager.top + context.dip(29)
                    )
                }
                onOptionPageSelected(position)
            }
        })
        viewPager.adapter = adapter
        btnDragger.setOnTouchListener(object : OnTouchListener {

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        downY = event.y
                        ivDragger.setImageResource(R.drawable.question_reading_container_dragger_sel)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val offset = (event.y - downY).toInt()
                        // Padding is clamped to at least 27dp, and to at most the view height
                        // minus 96dp minus the visible check-answer layout.
                        val paddingTop =
                            Math.max(
                                draggerContainer.paddingTop + offset,
                                context.dip(27)
                            )
                        // A missing or hidden check-answer layout reserves no space.
                        val paddingBottom = checkAnswerLayout?.run {
                            if (visibility == View.VISIBLE) {
                                height
                            } else {
                                0
                            }
                        } ?: 0
                        val finalPaddingTop = Math.min(
                            paddingTop,
                            height - context.dip(96) - paddingBottom
                        )
                        draggerContainer.setPadding(0, finalPaddingTop, 0, 0)
                        // The bottom spacer grows with the padding so the passage can still scroll
                        // past the blank.
                        contentBottomSpace.minimumHeight = this@ClozeQuestionPageView.height - finalPaddingTop
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // The listener consumes every event, so a click is reported by hand on
                        // release or cancel.
                        v.performClick()
                        ivDragger.setImageResource(R.drawable.question_reading_container_dragger_nor)
                    }
                }
                return true
            }
        })
    }

    override fun setData(questionPage: QuestionPage, showAnswer: Boolean) {
        super.setData(questionPage, showAnswer)
        subtitleView.setData(questionPage, showAnswer)

        adapter.paperListener = proxyPaperListener
        // Each blank gets the shared click listener and shows its answer state for this mode.
        clozeBoxSpans = mQuestionNode.clozeSpanList
        clozeBoxSpans.forEach {
            it.setClickListener(spanClickListener)
            it.showContent(showAnswer)
        }
        viewPager.currentItem = 0

        tvQuestionContent.setSpanText(mQuestionNode.contentSpannable)

        // Wrong-question exams count only this node's sub-questions; other exams use the page
        // total.
        val questionCount = if (questionPage.examType == ExamType.WRONG_QUESTION) {
            mQuestionNode.questionNodes.size
        } else {
            questionPage.totalCount
        }
        adapter.setData(
            mQuestionNode,
            questionCorrectInfo.questionMeta.questionName,
            questionCount,
            showAnswer,
            questionPage.examType
        )
        // Posted so the first page is highlighted after setData returns and the adapter holds its
        // new data.
        viewPager.post { onOptionPageSelected(0) }

        resetReadingPaddingTop()
        scrollView.scrollY = 0
    }

    override fun gotoQuestion(subIndex: Int, smoothScroll: Boolean) {
        // Picks the first node whose subIndex is at least the target. With subIndexes [3,4,5],
        // target 4 gives page 1; target 9 finds none and leaves the pager as it is.
        val firstIndex = mQuestionNode.questionNodes.indexOfFirst {
            it.subIndex >= subIndex
        }
        if (firstIndex == -1) {
            return
        }
        viewPager.setCurrentItem(firstIndex, smoothScroll)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only the first measured height counts, so later size changes keep the current split.
        if (h != pageHeight && pageHeight == 0) {
            pageHeight = h
            post {
                resetReadingPaddingTop()
            }
        }
    }

    private fun resetReadingPaddingTop() {
        if (pageHeight == 0) {
            return
        }
        val halfPos = pageHeight / 2
        // Example: pageHeight 1200 with dip(48) = 144 gives padding 456 and a bottom spacer of
        // 744.
        val topPadding = halfPos - context.dip(48)
        draggerContainer.setPadding(0, topPadding, 0, 0)
        contentBottomSpace.minimumHeight = pageHeight - topPadding
    }

    override fun showAudioView(examId: String, eaCDNPrefix: String, examType: Int) {
        super.showAudioView(examId, eaCDNPrefix, examType)
        // Reserves room in the scroll content for the audio view.
        audioContainerSpace.minimumHeight = audioSpaceHeight
    }

    override fun onScrollChanged(scrollY: Int) {
        if (audioLayout?.visibility == View.VISIBLE) {
            // Moves the audio view up by the scroll amount, so it scrolls with the passage.
            audioLayout?.translationY = -scrollY.toFloat()
        }
    }

    private fun onOptionPageSelected(position: Int) {
        // Blanks are highlighted only while answering; in answer mode their state is left as is.
        if (!showAnswer) {
            clozeBoxSpans.forEachIndexed { index, clozeBoxSpan ->
                clozeBoxSpan.isSelected = index == position
            }
            tvQuestionContent.invalidate()
        }
        adapter.onPageSelected(position)

        // Uses the subIndex of the node after this page; on the last page it is -1.
        val subIndex =
            mQuestionNode.questionNodes.getOrNull(position + 1)?.subIndex
                ?: -1
        checkAnswerLayout?.updatePosition(subIndex)
    }

}
