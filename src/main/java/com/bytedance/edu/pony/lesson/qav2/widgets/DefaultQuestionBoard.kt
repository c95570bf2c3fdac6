/*
 * Shows one default question: it inflates a template into itself and fills the title, an optional
 * picture and the content container from a QuestionWithAnswerEntity. Checking, resetting, playback
 * and tracking are all handed to the ChoiceOptionContainer found by R.id.optionContainer.
 * setScrollViewAndFloatBar must run before bindData, because bindData reads the lateinit float
 * bar. mHistoryAnswer is filled from the bound data, replaced by setAnswerResult and replayed when
 * the countdown ends.
 */
package com.bytedance.edu.pony.lesson.qav2.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.widget.NestedScrollView

import com.bytedance.edu.pony.lesson.common.components.SubmitResult
import com.bytedance.edu.pony.lesson.qav2.R
import com.bytedance.edu.pony.lesson.qav2.entity.QuestionWithAnswerEntity
import com.bytedance.pony.xspace.network.rpc.common.QAV2Bean
import com.edu.ev.latex.android.LaTeXtView

class DefaultQuestionBoard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), IQuestionBoard<QuestionWithAnswerEntity> {
    /**
     * Assigned only in setScrollViewAndFloatBar; reading it earlier, as bindData does, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mFloatBar: QuestionBoardFloatBar

    /**
     * Holds the bound userAnswer, which may be null, until setAnswerResult overwrites it with the
     * submitted result.
     */
    private var mHistoryAnswer: SubmitResult? = null

    init {
        // Turns off clipping so children can draw outside this layout's bounds and into its
        // padding.
        clipChildren = false
        clipToPadding = false
        inflate(context, R.layout.qa_default_question_template, this)
    }

    override fun content(): View {
        // Replaces any layout params set earlier with MATCH_PARENT on both axes, every time it is
        // called.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        return this
    }

    override fun bindData(data: QuestionWithAnswerEntity) {
        findViewById<LaTeXtView>(R.id.title).setSpanText(data.titleSpannable)
        val contentEntity = data.questionContentEntity

        // The picture is shown only when its entity is valid; otherwise GONE, so it takes no
        // space.
        if (contentEntity.questionPictureEntity.isValid()) {
            findViewById<ImageView>(R.id.commonImg).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.commonImg).tryload(contentEntity.questionPictureEntity.src)
        } else {
            findViewById<ImageView>(R.id.commonImg).visibility = View.GONE
        }

        mHistoryAnswer = data.userAnswer

        findViewById<QuestionContentContainer>(R.id.contentContainer).bindQuestionContent(contentEntity, data.itemType, mFloatBar)
    }

    /**
     * Only the float bar is kept, for the later bindData call.
     */
    override fun setScrollViewAndFloatBar(scrollView: NestedScrollView, floatBar: QuestionBoardFloatBar) {
        this.mFloatBar = floatBar
    }

    override fun checkAnswerWithResult(
        answerCondition: CheckAnswerCondition,
        isFirstAnswerInOneThird: Boolean,
        qaV2Bean: QAV2Bean
    ) = findViewById<ChoiceOptionContainer>(R.id.optionContainer)
        .checkAnswerWithResult(answerCondition, isFirstAnswerInOneThird, qaV2Bean)

    override fun resetAnswer() {
        findViewById<ChoiceOptionContainer>(R.id.optionContainer)
            .resetAnswer()
    }

    override fun onCountDownEnd(qaV2Bean: QAV2Bean) {
        findViewById<ChoiceOptionContainer>(R.id.optionContainer)
            .showPlayback(mHistoryAnswer, qaV2Bean)
    }

    /**
     * Joins the container's tracker entries with commas; for example, entries A and C give "A,C".
     */
    override fun getHistoryAnswerTracker(): String {
        return findViewById<ChoiceOptionContainer>(R.id.optionContainer)
            .getHistoryTrackerList()
            .joinToString(",")
    }

    /**
     * Disables every option so no further input is taken, then stores the result for
     * getAnswerResult and for countdown playback.
     */
    override fun setAnswerResult(result: SubmitResult) {
        findViewById<ChoiceOptionContainer>(R.id.optionContainer).disableAll()
        mHistoryAnswer = result
    }

    override fun getAnswerResult(): SubmitResult? {
        return mHistoryAnswer
    }
}
