/*
 * Contract for a fill-in-the-blank widget with options: it restores and formats history answers,
 * adds option blanks at span positions on a board, checks answers, toggles clicks and shows
 * playback.
 */
package com.bytedance.edu.pony.lesson.qav2.widgets

import android.view.View
import android.view.ViewTreeObserver
import com.bytedance.edu.pony.lesson.common.components.SubmitResult
import com.bytedance.edu.pony.lesson.qav2.entity.OptionEntity
import com.bytedance.pony.xspace.network.rpc.common.Answer
import com.bytedance.pony.xspace.network.rpc.common.QAV2Bean

interface IFillOptionBlank {
    fun getHistoryAnswer(): String

    fun getHistoryAnswerForString(historySelectList: List<String>): List<String>

    /**
     * Called for each blank span; the board is passed on each call rather than stored by the
     * contract.
     */
    fun addOptionBlankIfNeed(
        pos: Int,
        targetSpan: BlankHolderSpan,
        answerOptions: List<OptionEntity>,
        board: FillOptionBlankBoard
    )

    /**
     * result defaults to null, so history answers can be restored without a submit result.
     */
    fun setAnswers(historyAnswerOptions: List<Answer>, result: SubmitResult? = null)

    fun checkAnswerWithResult(answerCondition: CheckAnswerCondition, qaV2Bean: QAV2Bean): UserAnswerResult

    fun enableClick(enable: Boolean)

    fun showFillBlankGuide(listener: ViewTreeObserver.OnGlobalLayoutListener)

    fun content(): View

    fun setFloatBar(floatBar: QuestionBoardFloatBar)

    fun showPlayback(history: List<String>, qaV2Bean: QAV2Bean)

    fun resetAnswer()
}
