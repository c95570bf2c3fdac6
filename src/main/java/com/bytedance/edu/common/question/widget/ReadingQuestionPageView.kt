/*
 * A reading-comprehension page: a shared passage in a NestedScrollView sits above a ViewPager of
 * sub-questions, inside a container whose top padding the user drags to resize. setData fills the
 * passage, the optional experiment card, the subtitle and the adapter, then returns to the first
 * sub-question and recomputes the default padding. onSizeChanged records the page height once, and
 * padding resets do nothing until then. Page changes hide the keyboard, stop comment audio and
 * pass the new sub-index to the answer-check layout.
 */
package com.bytedance.edu.common.question.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.bytedance.edu.common.question.R
import com.bytedance.edu.common.question.adapter.ReadingQuestionAdapter
import com.bytedance.edu.common.question.api.AnswerImage
import com.bytedance.edu.common.question.api.ExamType
import com.bytedance.edu.common.question.api.ExperimentBindWay
import com.bytedance.edu.common.question.entity.QuestionPage
import com.edu.ev.latex.android.LaTeXtView

import kotlinx.android.synthetic.main.question_view_reading_question_page.view.*

import org.jetbrains.anko.dip

import kotlin.math.max
import kotlin.math.min

class ReadingQuestionPageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) :
    BaseQuestionPageView(context, attributeSet), ViewPager.OnPageChangeListener {

    /**
     * The adapter's currView is read for the drag limit and for newly added pictures.
     */
    private var adapter = ReadingQuestionAdapter(this)

    /**
     * Y of the last ACTION_DOWN on the dragger; each ACTION_MOVE measures its drag distance from
     * it.
     */
    private var downY = 0f

    private var experimentCardView: ExperimentCardView? = null

    /**
     * Zero means not yet measured; onSizeChanged sets it only once.
     */
    private var pageHeight: Int = 0

    override fun gotoQuestion(subIndex: Int, smoothScroll: Boolean) {
        readingViewPager.setCurrentItem(adapter.getQuestionPosition(subIndex), smoothScroll)
    }

    init {
        inflate(context, R.layout.question_view_reading_question_page, this)

        tvQuestionContent.setOnClickListener(itemClickListener)

        // The lambda ignores its y argument and reads scrollView.scrollY instead.
        scrollView.setOnScrollChangeListener { _: NestedScrollView?, _: Int, y: Int, _: Int, _: Int ->
            onScrollChanged(scrollView.scrollY)
        }

        readingViewPager.adapter = adapter
        readingViewPager.addOnPageChangeListener(this)
        // While the soft keyboard is shown, every event is consumed and the container does not
        // move.
        btnDragger.setOnTouchListener { v, event ->
            if (mSoftKeyBoardShow) {
                true
            } else {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        downY = event.y
                        // Stops ancestors from intercepting the gesture, so the drag stays with
                        // the handle.
                        requestDisallowInterceptTouchEvent(true)
                        ivDragger.setImageResource(R.drawable.question_reading_container_dragger_sel)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val diff = event.y - downY

                        val paddingTop = readingContainer.paddingTop + diff.toInt()

                        // The new padding is the current padding plus the drag distance, with a
                        // floor of 27dp.
                        var minPadding = max(paddingTop, context.dip(27))

                        // Height reserved at the bottom: the check-answer layout when visible,
                        // else the current subjective view's bottom area, else 0.
                        val bottomHeight =
                            if (checkAnswerLayout != null && checkAnswerLayout?.visibility == View.VISIBLE) {
                                checkAnswerLayout?.height ?: 0
                            } else {
                                val view = adapter.currView
                                if (view is BaseSubjectiveQuestionView) {
                                    view.getBottomHeight()
                                } else {
                                    0
                                }
                            }

                        // Ceiling so that 96dp plus the bottom area stay visible. At density 1
                        // with height 1000 and bottomHeight 100, the padding is clamped to
                        // 27..804.
                        minPadding = min(minPadding, height - context.dip(96) - bottomHeight)

                        readingContainer.setPadding(0, minPadding, 0, 0)
                        // Keeps the space under the passage equal to the container's visible
                        // height.
                        contentBottomSpace.minimumHeight = height - minPadding
                    }
                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL -> {
                        v.performClick()
                        ivDragger.setImageResource(R.drawable.question_reading_container_dragger_nor)
                    }
                }
                true
            }
        }
    }


    override fun setData(questionPage: QuestionPage, showAnswer: Boolean) {
        super.setData(questionPage, showAnswer)
        adapter.paperListener = proxyPaperListener

        val layoutParams = tvQuestionContent.layoutParams as ViewGroup.MarginLayoutParams
        if (mQuestionNode.nobookExperiment != null && mQuestionNode.nobookExperiment?.bindWay == ExperimentBindWay.CONTENT) {
            //实验题目绑定方式为1  独立区域显示
            if (experimentCardView == null) {
                // The stub is inflated only once, and the card is reused on later setData calls.
                experimentCardView = experimentViewStub.inflate() as ExperimentCardView
            }
            experimentCardView?.setData(
                mQuestionNode.nobookExperiment!!,
                proxyPaperListener
            )
            layoutParams.topMargin = 0
        } else {
            // 不显示实验卡片
            layoutParams.topMargin =
                resources.getDimension(R.dimen.question_content_margin_top).toInt()
            // Hides a card left over from an earlier question.
            experimentCardView?.visibility = View.GONE
        }
        tvQuestionContent.requestLayout()

        tvQuestionContent.setSpanText(mQuestionNode.contentSpannable)

        (subtitleView as QuestionSubtitleView).setData(questionPage, showAnswer)
        scrollView.scrollY = 0

        // Wrong-question exams count the node's own sub-questions; other exams use the page total.
        val count = if (questionPage.examType == ExamType.WRONG_QUESTION) {
            mQuestionNode.questionNodes.size
        } else {
            questionPage.totalCount
        }

        adapter.setData(questionPage, count, showAnswer)
        readingViewPager.setCurrentItem(0, false)
        // Posted so the stop-audio and position update also run for the first sub-question after a
        // data reset.
        readingViewPager.post {
            onPageSelected(0)
        }

        resetReadingPaddingTop()
    }

    override fun onPageScrollStateChanged(state: Int) {
        if (state != ViewPager.SCROLL_STATE_IDLE) {
            hideKeyboard()
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * 滑动到其他题目的时候，停止播放提交语音
     */
    override fun onPageSelected(position: Int) {
        stopCommentAudio()
        // getSubIndex is given the position plus one.
        val subIndex = adapter.getSubIndex(position + 1)
        checkAnswerLayout?.updatePosition(subIndex)
    }

    override fun showAudioView(examId: String, eaCDNPrefix: String, examType: Int) {
        super.showAudioView(examId, eaCDNPrefix, examType)

        // Reserves audioSpaceHeight in the scroll content for the audio layout.
        audioContainerSpace.minimumHeight = audioSpaceHeight
    }


    override fun onScrollChanged(scrollY: Int) {
        audioLayout?.run {
            if (visibility == View.VISIBLE) {
                // Shifts the audio layout up by the scroll amount so it moves with the passage.
                translationY = -scrollY.toFloat()
            }
        }
    }

    override fun setQuestionRecyclerPool(recycledViewPool: RecyclerView.RecycledViewPool) {
        adapter.recycledViewPool = recycledViewPool
    }


    override fun onNewPicAdded(answerImage: AnswerImage) {
        val view = adapter.currView
        if (view is BaseSubjectiveQuestionView) {
            view.onNewPicAdded(answerImage)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // True only on the first non-zero height. Later resizes, such as the keyboard opening,
        // leave the container height fixed.
        if (pageHeight == 0 && h != pageHeight) {
            pageHeight = h
            readingContainer.layoutParams.height = pageHeight
            readingContainer.requestLayout()
            // Posted so the padding is recomputed after the new container height is laid out.
            post {
                resetReadingPaddingTop()
            }
        }
    }

    private fun resetReadingPaddingTop() {
        // Without a measured height, the padding is left for onSizeChanged to set.
        if (pageHeight == 0) return

        val audio = questionCorrectInfo.questionMeta.audio
        val hasAudio = !audio.isNullOrEmpty()
        val hasContent = mQuestionNode.contentSpannable.isNotEmpty()

        // Audio without text puts the container just under the audio space plus 44dp. Otherwise it
        // starts at mid-page: with pageHeight 1600 at density 2, padding is 704 and the bottom
        // space is 896.
        val paddingTop = if (hasAudio && !hasContent) {
            audioSpaceHeight + context.dip(44)
        } else {
            pageHeight / 2 - context.dip(48)
        }

        readingContainer!!.setPadding(0, paddingTop, 0, 0)
        contentBottomSpace.minimumHeight = pageHeight - paddingTop
    }
}
