/*
 * Turns the result of an answer submission into UI state for the current question page. For a
 * successful objective question, it parses the correction info and stores it on the page's
 * QuestionPage data with showAnswer set. It then redraws the page view while keeping its scroll
 * position, shows an emotion popup, fills the tracking extras and calls reportEnterPage. A
 * non-objective question goes straight to the next-question flow. An exception during this, or a
 * failed result, clears activity.isSubmitting, and a failure also shows its message as a toast.
 */
package com.bytedance.edu.pony.homework

import androidx.lifecycle.Observer
import com.bytedance.edu.common.question.api.QuestionWithCorrectInfo
import com.bytedance.edu.common.question.entity.QuestionPage
import com.bytedance.edu.common.question.widget.BaseQuestionPageView
import com.bytedance.edu.pony.homework.utils.withSaveScrollState
import com.bytedance.edu.pony.homework.widgets.EmoticonPopView
import com.bytedance.edu.pony.homework.widgets.FixDirectionViewPager
import com.bytedance.edu.pony.homework.widgets.HomeworkNestedLayout
import com.bytedance.edu.pony.homework.widgets.LightningEmotionPopView
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.guix.toast.ToastUtil

class HomeworkActivityInitDataObserver<T>(private val activity: HomeworkActivity) : Observer<Result<QuestionWithCorrectInfo>?> {

    override fun onChanged(result: Result<QuestionWithCorrectInfo>?) {
        result?.onSuccess {
            try {
                if (it.questionNode.isObjective) {
                    // The current ViewPager index picks both the page view and its data from the
                    // adapter. If either cast fails, the exception ends up in the catch below.
                    val curIndx = activity.findViewById<FixDirectionViewPager>(R.id.viewPager).currentItem
                    val curView = activity.adapter.getCurrentView(curIndx) as BaseQuestionPageView
                    val data = activity.adapter.mData[curIndx] as QuestionPage

                    // 解析答题信息
                    it.parse()

                    // The correction info and showAnswer are set before setData, so the refresh
                    // below draws the page with them.
                    data.questionCorrectInfo = it
                    data.showAnswer = true
                    withSaveScrollState(activity.findViewById<HomeworkNestedLayout>(R.id.homeworkNestedLayout).getRecyclerView()) {
                        // 填充数据刷新界面
                        curView.setData(data, true)
                    }
                    // Lightning mode uses a popup that also gets the combo count and the
                    // last-question flag, and it appears only when the question list's last
                    // element is non-null. Otherwise the regular emoticon popup is used.
                    if (activity.isLightning()) {
                        if (activity.mHomeWorkViewModel.questionList.lastOrNull() != null) {
                            activity.findViewById<LightningEmotionPopView>(R.id.lightningEmotionView).show(
                                it.questionNode.answerState,
                                activity.mHomeWorkViewModel.comboNumber,
                                activity.mHomeWorkViewModel.isLastQuestion,
                                if (it.questionNode.answerState == 1) activity.positiveComposition
                                else activity.negativeComposition,
                                UiUtil.isNavigationBarExist(activity)
                            ) {
                                // Once the popup finishes, it scrolls to the analysis area only
                                // for an answer whose answerState is not 1.
                                if (it.questionNode.answerState != 1) {
                                    if (it.questionNode.isObjective) {
                                        activity.scrollToAnalysisArea()
                                    }
                                }
                            }
                        }
                    } else {
                        activity.findViewById<EmoticonPopView>(R.id.emotionView).show(
                            it.questionNode.answerState,
                            if (it.questionNode.answerState == 1) activity.positiveComposition
                            else activity.negativeComposition,
                            UiUtil.isNavigationBarExist(activity)
                        ) {
                            if (it.questionNode.answerState != 1) {
                                if (it.questionNode.isObjective) {
                                    activity.scrollToAnalysisArea()
                                }
                            }
                        }
                    }
                    // answerState 1 counts as right; any other value counts as wrong.
                    activity.isInAnalysis = true
                    activity.isAnswerRight = it.questionNode.answerState == 1
                    val commonPageExtras = activity.pageTrackConfig.commonPageExtras
                    // correct_status goes into the shared page tracking extras that
                    // reportEnterPage sends below.
                    commonPageExtras.put("correct_status", parseAnswerState(it.questionNode.answerState))
                    // When the question has sub-questions, only the first sub-node's choices are
                    // reported.
                    val qnode = if (it.questionMeta.hasSubQuestion()) {
                        it.questionNode.questionNodes[0]
                    } else {
                        it.questionNode
                    }
                    // Each answer id maps to its user results joined with commas, or "" when they
                    // are null or empty, and the entries are joined with semicolons. For example,
                    // ids a and b with results [x, y] and none give "x,y;".
                    val choices = qnode.answerIds.map { optionId ->
                        qnode.getUserResults(optionId)?.let { userResult ->
                            if (userResult.isNotEmpty()) userResult.joinToString(",") else ""
                        } ?: ""
                    }.joinToString(";")
                    commonPageExtras.put("choice_option", choices)
                    activity.reportEnterPage()
                } else {
                    // Non-objective questions skip parsing, the popup and tracking, and call
                    // gotoNextQuestion with -1.
                    activity.gotoNextQuestion(-1) // 非客观题不做处理，走去下一题的流程
                }
            } catch (e: Exception) {
                // Any failure while building the UI is swallowed after the submitting flag is
                // cleared, so the flag does not stay set.
                activity.isSubmitting = false
            }
        }
        // A Result is either a success or a failure, so at most one of this branch and onSuccess
        // runs.
        result?.exceptionOrNull()?.let {
            activity.isSubmitting = false
            ToastUtil.showToast(it.message)
        }
    }
}
