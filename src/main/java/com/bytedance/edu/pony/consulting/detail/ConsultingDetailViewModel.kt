/*
 * Loads the detail of one consulting task by its id, stores the header and timing fields on the
 * view model, and publishes results through LiveData. init must set a nonzero taskId before
 * fetchConsultingDetail, otherwise the fetch does nothing. The fetch fills the plain fields first
 * and then posts headInfoLiveData, so observers of that signal read fields that are already set.
 * The answer list follows on questionAnswersData. Follow-up questions and feedback are sent
 * separately, and each reports its outcome through its own Result LiveData.
 */
package com.bytedance.edu.pony.consulting.detail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.bytedance.edu.pony.consulting.detail.widgets.ConsultingAudioComment
import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.edu.pony.tracker.statistics.StatisticsConf
import com.bytedance.em.lib.common.status.DataLoadingStatus
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.xspace.mvvm.viewModelApiCall
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.common.Image
import com.bytedance.pony.xspace.network.rpc.student.CreateQaTaskFeedbackRequest
import com.bytedance.pony.xspace.network.rpc.student.CreateQaTaskQuestionRequest
import com.bytedance.pony.xspace.network.rpc.student.QaContentMessageType
import com.bytedance.pony.xspace.network.rpc.student.QaQuestionAnswerInfo
import com.bytedance.pony.xspace.network.rpc.student.QaSolveStatus
import com.bytedance.pony.xspace.network.rpc.student.QaTaskFeedbackType
import com.bytedance.pony.xspace.network.rpc.student.SolveProgress

class ConsultingDetailViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Zero means no task, and fetchConsultingDetail returns immediately while it stays 0.
     */
    var taskId: Long = 0

    //最后一条提问时间
    var lastAskTime = 0L

    //最后一条回答时间
    var lastAnswerTime = 0L

    //用户头像
    var mUserAvatar:Image? = null

    // 解答进度
    var mSolveProgress: List<SolveProgress>? = null

    // 反馈类型
    var mQaTaskFeedbackType: QaTaskFeedbackType? = QaTaskFeedbackType.Unknown

    val audioList = mutableMapOf<Int, ConsultingAudioComment>()

    // head 信息
    var headImageUrl: String = ""
    var headText = ""
    /**
     * Falls back to Unknow when the response has no task or no status.
     */
    var solveStatus = QaSolveStatus.Unknow

    /**
     * True only with more than one question-answer pair: two entries give true, one entry or a
     * null list gives false.
     */
    var hasAskMore = false

    /**
     * Carries no data. It only signals that the head fields and the other cached fields were
     * refreshed.
     */
    val headInfoLiveData = MutableLiveData<Unit>()

    //回答列表
    val questionAnswersData = MutableLiveData<List<QaQuestionAnswerInfo>>()

    /**
     * LOAD_START is posted before the request, LOAD_SUCCESS as soon as it returns, and LOAD_FAILED
     * with the reason on failure.
     */
    val mLoadingStatus = MutableLiveData<DataLoadingStatus>()

    val submitAdditionalQuestionLiveData = MutableLiveData<Result<Unit>>()

    val submitFeedbackLiveData = MutableLiveData<Result<Unit>>()

    fun init(taskId: Long) {
        this.taskId = taskId
    }

    fun fetchConsultingDetail() {
        if (taskId == 0L) {
            return
        }

        // Uses postValue, so this is safe to call from any thread.
        mLoadingStatus.postValue(DataLoadingStatus(status = LoadingStatus.LOAD_START))
        viewModelApiCall(viewModel = this) {
            withCall {
                val qaTaskDetailRsp = IRpcNetAPI.api.getQaTaskDetail(taskId)
                mLoadingStatus.postValue(DataLoadingStatus(status = LoadingStatus.LOAD_SUCCESS))
                headImageUrl = qaTaskDetailRsp.headImage?.url ?: ""
                headText = qaTaskDetailRsp.copywritingDescription ?: ""
                solveStatus = qaTaskDetailRsp.task?.solveStatus ?: QaSolveStatus.Unknow
                mUserAvatar = qaTaskDetailRsp.userAvatar
                val qaQuestionAnswerInfoList = qaTaskDetailRsp.questionAnswers
                // Both times come from the last entry only. If that entry has a question but no
                // answer, lastAnswerTime is 0 even when earlier entries were answered.
                lastAskTime = qaQuestionAnswerInfoList?.lastOrNull()?.question?.createdAt?:0L
                lastAnswerTime = qaQuestionAnswerInfoList?.lastOrNull()?.answer?.createdAt?:0L
                mSolveProgress = qaTaskDetailRsp.solveProgress
                hasAskMore = (qaQuestionAnswerInfoList?.size ?: 0) > 1
                mQaTaskFeedbackType = qaTaskDetailRsp.qaTaskFeedbackType?:QaTaskFeedbackType.Unknown
                // Only sends tracking events. It changes no field that observers read.
                record(qaTaskDetailRsp.questionAnswers)
                headInfoLiveData.postValue(Unit)

                // A null list posts nothing, so observers keep the previous value.
                qaQuestionAnswerInfoList?.let {
                    questionAnswersData.postValue(it)
                }

            }
            withFailureCallback { statusCode, failReason ->
                mLoadingStatus.postValue(DataLoadingStatus(status = LoadingStatus.LOAD_FAILED, msg = failReason))
            }
        }
    }

    fun record(answers: List<QaQuestionAnswerInfo>?) {
        // A null or empty list sends one event with answer id 0.
        if (answers.isNullOrEmpty()) return recordConsultingDetailError(0L)

        for (answer in answers) {
            // An entry without an answer ends the whole scan, so later entries are not checked.
            if (answer.answer == null) return

            val answerID = answer.answer!!.answerId
            val content = answer.answer!!.content
            if (content.isNullOrEmpty()) return recordConsultingDetailError(answerID)

            content.forEach { it ->
                if (it == null) return recordConsultingDetailError(answerID)
                // The labelled return only moves on to the next content item. One answer can
                // therefore produce one event per bad item.
                if (it.messageType == QaContentMessageType.Text && it.text.isNullOrEmpty()) return@forEach recordConsultingDetailError(
                    answerID
                )
                if (it.messageType == QaContentMessageType.Picture && (it.image == null || it.image!!.uri.isNullOrEmpty())) return@forEach recordConsultingDetailError(
                    answerID
                )
                if (it.messageType == QaContentMessageType.Audio || it.messageType == QaContentMessageType.Video
                ) {
                    // Audio items are checked through the video field, like Video items.
                    if (it.video == null || it.video!!.videoId.isNullOrEmpty() || it.video!!.videoModel.isNullOrEmpty()) {
                        return@forEach recordConsultingDetailError(answerID)
                    }
                }
            }
        }
    }

    fun recordConsultingDetailError(answerId: Long) {
        // Builds the params and sends them as an enter_page event. An answer_id of 0 marks a
        // missing or empty list.
        StatisticsConf.Param.params().apply {
            put("page_name", "ask_detail")
            put("task_id", taskId)
            put("answer_id", answerId)
        }.apply {
            BDTracker.onEvent("enter_page", this)
        }
    }

    // 提交追问
    fun submitAdditionalQuestion(createQaTaskQuestionRequest: CreateQaTaskQuestionRequest) {
        viewModelApiCall(viewModel = this) {
            withCall {
                // The response value is not used. Reaching the next line means the call returned
                // without failing.
                IRpcNetAPI.api.createQaTaskQuestion(createQaTaskQuestionRequest)
                submitAdditionalQuestionLiveData.postValue(Result.success(Unit))
            }
            withFailureCallback { code, message ->
                if (message.isNullOrEmpty()){
                    submitAdditionalQuestionLiveData.postValue(Result.failure(Throwable()))
                }
                ToastUtil.showToast(message)
            }
        }
    }

    fun submitFeedback(createQaTaskFeedbackRequest: CreateQaTaskFeedbackRequest) {
        viewModelApiCall(viewModel = this) {
            withCall {
                IRpcNetAPI.api.createQaTaskFeedback(createQaTaskFeedbackRequest)
                submitFeedbackLiveData.postValue(Result.success(Unit))
            }

            // The code and message are ignored, and every failure is posted as a generic
            // Throwable.
            withFailureCallback { _, _ ->
                submitFeedbackLiveData.postValue(Result.failure(Throwable()))
            }
        }
    }
}
