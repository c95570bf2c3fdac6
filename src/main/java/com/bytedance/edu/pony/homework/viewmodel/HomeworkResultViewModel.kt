/*
 * Loads a homework result by id, reports progress through mLoadingStatus and prepares the returned
 * questions for display. When questions are present, they are split into objective and subjective
 * overview items, and headerData is built from those items plus the response's time and percentage
 * figures. Each question is also edited for rendering. The list is then stored on
 * HomeworkAnalysisActivity and posted to questionLists. A failed request only posts a failed
 * status with its message.
 */
package com.bytedance.edu.pony.homework.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.edu.common.question.api.QuestionWithCorrectInfo
import com.bytedance.edu.pony.homework.HomeworkAnalysisActivity
import com.bytedance.edu.pony.homework.IHomeworkNetAPI
import com.bytedance.edu.pony.homework.bean.HomeworkAnswerOverviewBean
import com.bytedance.edu.pony.homework.bean.HomeworkResultHeaderBean
import com.bytedance.em.lib.common.status.DataLoadingStatus
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.mvvm.viewModelApiCall

public class HomeworkResultViewModel : ViewModel() {
    companion object {
        @JvmField
        public var changeQuickRedirect: ChangeQuickRedirect? = null

    }

    /**
     * Assigned only when the response has at least one question, and before questionLists is
     * posted. Reading it earlier, or after an empty result, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var headerData: HomeworkResultHeaderBean
    val questionLists = MutableLiveData<List<QuestionWithCorrectInfo>>()
    val mLoadingStatus = MutableLiveData<DataLoadingStatus>()

    fun getHomeworkResult(
        homeworkId: Long
    ) {
        mLoadingStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_START))
        viewModelApiCall {
            withCall {
                val response = IHomeworkNetAPI.api.getHomeworkResult(homeworkId)
                // Success is posted as soon as the response arrives, before any processing. A null
                // or empty question list still counts as success but leaves headerData and
                // questionLists unset.
                mLoadingStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_SUCCESS))
                if (!response.questions.isNullOrEmpty()) {
                    val objectiveData = ArrayList<HomeworkAnswerOverviewBean>()
                    val subjectiveData = ArrayList<HomeworkAnswerOverviewBean>()
                    response.questions?.forEach { item ->
                        val data = HomeworkAnswerOverviewBean(
                            item.questionNode.questionResult.question.position,
                            item.questionMeta.questionType,
                            item.questionMeta.quesTeachType,
                            item.questionNode.answerState,
                            item
                        )
                        // Each question goes into exactly one of the two lists according to
                        // isObjective, keeping response order within each list.
                        if (item.questionNode.isObjective) {
                            objectiveData.add(data)
                        } else {
                            subjectiveData.add(data)
                        }
                        // Prepends an empty local element with fixed width and height attributes
                        // to the existing display content. This changes the question object
                        // itself, which the posted list also holds.
                        item.questionNode.question.displayContent =
                            "<local width=\"36\" height=\"15\"></local>" + item.questionNode.question.displayContent

                        // 提前预加载解析
                        item.parse()

                        // Every question receives the same response-level expected correction
                        // time, which the header also stores.
                        item.questionNode.expectedCorrectionTime =
                            response.expectedCorrectionTime

                    }
                    headerData = HomeworkResultHeaderBean(
                        objectiveData,
                        subjectiveData,
                        response.costTime,
                        response.winPercent,
                        response.expectedCorrectionTime
                    )
                    // The same list instance is put on the activity's class-level property and
                    // posted to observers, so both see the edited questions.
                    HomeworkAnalysisActivity.homeworkResultList = response.questions
                    questionLists.postValue(response.questions)
                }

            }

            // Only the message is passed on with LOAD_FAILED; the code is not used.
            withFailureCallback { code, msg ->
                mLoadingStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_FAILED, msg))
            }
        }
    }
}
