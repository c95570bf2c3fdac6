/*
 * Contract for a question board bound to data of type T: it binds data, stores and checks answer
 * results, reacts to countdown end, exposes its view, and receives its scroll container and float
 * bar from the caller.
 */
package com.bytedance.edu.pony.lesson.qav2.widgets

import android.view.View
import androidx.core.widget.NestedScrollView
import com.bytedance.edu.pony.lesson.common.components.SubmitResult
import com.bytedance.pony.xspace.network.rpc.common.QAV2Bean

interface IQuestionBoard<T> {

    fun bindData(data: T)

    fun setAnswerResult(result: SubmitResult)

    fun checkAnswerWithResult(
        answerCondition: CheckAnswerCondition,
        isFirstAnswerInOneThird: Boolean,
        qaV2Bean: QAV2Bean
    ): UserAnswerResult

    fun getAnswerResult(): SubmitResult?

    fun onCountDownEnd(qaV2Bean: QAV2Bean)

    fun getHistoryAnswerTracker(): String

    fun content(): View

    fun setScrollViewAndFloatBar(
        scrollView: NestedScrollView,
        floatBar: QuestionBoardFloatBar
    )

    fun resetAnswer()
}
