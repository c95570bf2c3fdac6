/*
 * Loads homework questions one at a time from the network, submits answers, uploads answer images
 * and fetches teacher stickers, and hands the results to the UI through LiveData. init must run
 * first, because its ids and dataFormatVersion choose the fetch endpoint. getHomeworkQuestion then
 * stores homeworkId, maxQuestionNum and the container info, and submitHomework later copies these
 * onto each question it receives. Questions from either call get the same treatment: flags are
 * copied from the response, and a "<local></local>" tag goes in front of the display content of
 * the first sub-question, or of the question itself. Image upload compresses the file first and
 * gets an upload token only while none is cached.
 */
package com.bytedance.edu.pony.homework.viewmodel

import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.edu.common.question.api.AnswerImage
import com.bytedance.edu.common.question.api.AnswerNode
import com.bytedance.edu.common.question.api.QuestionWithCorrectInfo
import com.bytedance.edu.common.question.entity.QuestionContainerInfo
import com.bytedance.edu.pony.homework.IHomeworkNetAPI
import com.bytedance.edu.pony.homework.bean.AnswerInfo
import com.bytedance.edu.pony.homework.bean.SubmitHomeworkRequest
import com.bytedance.edu.pony.homework.utils.UploadAnswerImgTask
import com.bytedance.em.lib.common.status.DataLoadingStatus
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.mvvm.viewModelApiCall
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.common.toLessonVersion
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import top.zibin.luban.CompressionPredicate
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File
import java.util.Locale

/**
 * When a PatchProxy.proxy check reports isSupported, a setter leaves its field unchanged and a
 * method or callback skips its body. The compression filter is different: it returns the proxied
 * result instead.
 */
class HomeWorkViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Ids set by init. homeworkId is overwritten by each getHomeworkQuestion response, and that
     * value is what submitHomework sends.
     */
    var courseId: Long = 0
    var lessonGroupId: Long = 0
    var lessonId: Long = 0
    var homeworkId: Long = 0
    var teacherId: Long = 0
    /**
     * Refreshed from every fetch and submit response.
     */
    var isLastQuestion: Boolean = false

    /**
     * Values from the latest getHomeworkQuestion response; a null comboNumber becomes 0.
     * maxQuestionNum also becomes totalQuestionCount on questions returned by submitHomework.
     */
    var comboNumber: Int = 0
    var minQuestionNum: Int = 0
    var maxQuestionNum: Int = 0

    var lessonType: String = ""

    set(value) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 3888).isSupported) return
        field = value
    }

    /**
     * Through toLessonVersion().isLightning, this decides which fetch endpoint is used and the
     * isLightning flag put on every returned question.
     */
    var dataFormatVersion: String = ""
    set(value) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 3895).isSupported) return
        field = value
    }

    /**
     * When true, fetched questions are marked not expired, whatever the response says.
     */
    var preReview = false

    /**
     * Grows by one question per successful fetch. questionListData is posted with this same list
     * object, so observers see every question added so far.
     */
    val questionList = mutableListOf<QuestionWithCorrectInfo>()
    val questionListData = MutableLiveData<List<QuestionWithCorrectInfo>>()
    /**
     * Holds the next question after each submit, or a failure wrapping the error message.
     */
    val submitHomeworkLiveData = MutableLiveData<Result<QuestionWithCorrectInfo>>()
    /**
     * Posted true when a fetch reports a maxQuestionNum of zero or less.
     */
    val questionNumLiveData = MutableLiveData<Boolean>()
    /**
     * Cleared and refilled from the response on every successful fetch, so it only reflects the
     * latest question.
     */
    val answerStateList = mutableListOf<AnswerInfo>()

    /**
     * Rebuilt on each fetch and reused for questions returned by submitHomework. Before any fetch
     * it is a default instance.
     */
    private var questionContainerInfo = QuestionContainerInfo()

    var positiveTeacherStickers = mutableListOf<String>()
    set(value) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 3889).isSupported) return
        field = value
    }

    var negativeTeacherStickers = mutableListOf<String>()
    set(value) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 3894).isSupported) return
        field = value
    }
    /**
     * Posted true only when the sticker request succeeds, after both URL lists have been filled.
     */
    val teacherStickerRequested = MutableLiveData<Boolean>()
    /**
     * Upload token cached across uploads; it is requested again only while empty.
     */
    private var mImageXToken = ""
    private val TAG = "HomeWorkViewModel"


    val mLoadingStatus = MutableLiveData<DataLoadingStatus>()

    fun init(
            courseId: Long, lessonGroupId: Long, lessonId: Long, homeworkId: Long, teacherId: Long, lessonType: String,
            dataFormatVersion: String
    ) {
        if (PatchProxy.proxy(
                        arrayOf(
                                courseId, lessonGroupId, lessonId, homeworkId, teacherId, lessonType, dataFormatVersion
                        ), this, changeQuickRedirect, false, 3890).isSupported) return
        this.courseId = courseId
        this.lessonGroupId = lessonGroupId
        this.lessonId = lessonId
        this.homeworkId = homeworkId
        this.teacherId = teacherId
        this.lessonType = lessonType
        this.dataFormatVersion = dataFormatVersion
    }

    /**
     * Posts LOAD_START, then fetches one question and posts LOAD_SUCCESS, or LOAD_FAILED with the
     * error message.
     */
    fun getHomeworkQuestion() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3892).isSupported) return
        mLoadingStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_START))
        viewModelApiCall(this) {
            if (PatchProxy.proxy(arrayOf(this), this, changeQuickRedirect, false, 3863).isSupported) return@viewModelApiCall
            withCall({
                // Lightning lessons query by lessonGroupId, with 0 for the first two arguments;
                // other lessons query by courseId and lessonId.
                val resp = if (dataFormatVersion.toLessonVersion().isLightning) {
                    IHomeworkNetAPI.api.getHomeworkQuestionV2(0, 0, lessonGroupId)
                } else {
                    IHomeworkNetAPI.api.getHomeworkQuestion(courseId, lessonId)
                }
                comboNumber = resp.comboNumber ?: 0
                isLastQuestion = resp.is_last_question
                homeworkId = resp.homework_id
                minQuestionNum = resp.min_question_num
                maxQuestionNum = resp.max_question_num
                // With no questions to show, only questionNumLiveData is posted. No question is
                // parsed or added, and no success status is sent.
                if (maxQuestionNum <= 0) {
                    questionNumLiveData.postValue(true)
                    return@withCall
                }

                val question = resp.question
                questionContainerInfo = QuestionContainerInfo(
                        resp.questionContainerName ?: "", resp.exeProficiencyText ?: "",
                        resp.exeProficiency.value
                )
                // These node fields are filled before parse() runs below.
                question.questionNode.questionContainerInfo = questionContainerInfo
                question.questionNode.isExpired = if (preReview) false else resp.is_expired
                question.questionNode.isLastQuestion = resp.is_last_question
                question.questionNode.isLightning = dataFormatVersion.toLessonVersion().isLightning
                question.questionNode.totalQuestionCount = resp.max_question_num
                // Copies the top-level question's answer ids into a new ArrayList; a null answers
                // list gives an empty one.
                question.questionNode.answerIds =
                        ArrayList(question.questionNode.question.answers?.map { it.answerId } ?: emptyList())

                // With sub-questions, only the first sub-question's content is tagged, so
                // questionNodes must hold at least one entry here.
                if (question.questionMeta.hasSubQuestion()) {
                    val subQ = question.questionNode.questionNodes[0]
                    subQ.question.displayContent = "<local></local>${subQ.question.displayContent}"
                } else {
                    question.questionNode.question.displayContent = "<local></local>${question.questionNode.question.displayContent}"
                }

                question.parse()
                answerStateList.clear()
                resp.question_answer_info.forEach {
                    answerStateList.add(it)
                }
                // The new question is appended first, then the whole list is posted.
                questionList.add(resp.question)
                questionListData.postValue(questionList)
                mLoadingStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_SUCCESS))
            })
            withFailureCallback { _, errMsg ->
                mLoadingStatus.postValue(DataLoadingStatus(LoadingStatus.LOAD_FAILED, errMsg))
            }
        }
    }

    /**
     * Sends the answer with the current homeworkId and the given state, then posts the question
     * from the response. Unlike the fetch, it sets neither isExpired nor answerIds and does not
     * call parse().
     */
    fun submitHomework(answerNode: AnswerNode, state: Int) {
        if (PatchProxy.proxy(arrayOf(answerNode, state), this, changeQuickRedirect, false, 3893).isSupported) return
        viewModelApiCall(this) {
            if (PatchProxy.proxy(arrayOf(this), this, changeQuickRedirect, false, 3887).isSupported) return@viewModelApiCall
            withCall({
                val resp =
                        IHomeworkNetAPI.api.submitHomework(SubmitHomeworkRequest(homeworkId, answerNode, state))

                isLastQuestion = resp.is_last_question
                val question = resp.question
                question.questionNode.isLightning = dataFormatVersion.toLessonVersion().isLightning
                question.questionNode.isLastQuestion = resp.is_last_question
                question.questionNode.questionContainerInfo = questionContainerInfo
                // Taken from the earlier fetch, not from this response.
                question.questionNode.totalQuestionCount = maxQuestionNum
                if (question.questionMeta.hasSubQuestion()) {
                    val subQ = question.questionNode.questionNodes[0]
                    subQ.question.displayContent = "<local></local>${subQ.question.displayContent}"
                } else {
                    question.questionNode.question.displayContent = "<local></local>${question.questionNode.question.displayContent}"
                }
                submitHomeworkLiveData.postValue(Result.success(resp.question))
            })
            withFailureCallback { _, msg ->
                submitHomeworkLiveData.postValue(Result.failure(Throwable(msg)))
            }
        }
    }

    fun onUploadImage(context: Context, answerImage: AnswerImage, uploadCallback: (AnswerImage) -> Unit) {
        if (PatchProxy.proxy(arrayOf(context, answerImage, uploadCallback), this, changeQuickRedirect, false, 3891).isSupported) return
        // Without a network connection, the image is failed at once on the calling thread and no
        // token is requested.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            failUpload(answerImage, uploadCallback)
            return
        }
        viewModelApiCall(this) {
            if (PatchProxy.proxy(arrayOf(this), this, changeQuickRedirect, false, 3880).isSupported) return@viewModelApiCall
            withCall({
                // The token is requested only when none is cached, so only the first upload, or
                // one after an empty token, pays for this call.
                if (mImageXToken.isNullOrEmpty()) {
                    val imageToken = IRpcNetAPI.api.getImageXUploadTokenResponse()
                    mImageXToken = imageToken.token
                }
                // Luban writes compressed output to the app's external "temp" folder. With
                // ignoreBy(100), files under the 100 KB threshold are not compressed.
                Luban.with(context).load(answerImage.imgFile)
                        .ignoreBy(100)
                        .setTargetDir(context.getExternalFilesDir("temp")?.absolutePath)
                        .filter(object : CompressionPredicate {
                            override fun apply(path: String): Boolean {
                                val result = PatchProxy.proxy(arrayOf(path), this, changeQuickRedirect, false, 3868)
                                if (result.isSupported) {
                                    return result.result as Boolean
                                }
                                // Empty paths and ".gif" files in any letter case return false, so
                                // Luban passes them through without compressing.
                                return if (TextUtils.isEmpty(path)) {
                                    false
                                } else !path.lowercase(Locale.ROOT)
                                        .endsWith(".gif")
                            }
                        }).setCompressListener(object : OnCompressListener {
                            override fun onStart() {}
                            // The compressed file replaces imgFile before the upload task starts
                            // with the cached token.
                            override fun onSuccess(file: File) {
                                if (PatchProxy.proxy(arrayOf(file), this, changeQuickRedirect, false, 3870).isSupported) return
                                answerImage.imgFile = file
                                UploadAnswerImgTask(answerImage, uploadCallback).start(mImageXToken)
                            }

                            // On a compression error the upload still starts, with imgFile left as
                            // the original file.
                            override fun onError(e: Throwable?) {
                                if (PatchProxy.proxy(arrayOf(e), this, changeQuickRedirect, false, 3869).isSupported) return
                                Logger.i("Upload", "onError:${e?.toString()}")
                                UploadAnswerImgTask(answerImage, uploadCallback).start(mImageXToken)
                            }
                        }).launch()
            })
            // Failures in the call block, such as the token request, mark the image failed on the
            // main thread.
            withFailureCallback { _, _ ->
                viewModelScope.launch(Dispatchers.Main.immediate) {
                    failUpload(answerImage, uploadCallback)
                }
            }
        }
    }

    /**
     * Sets uploadStatus to 2 and hands the image back through the same callback used for a
     * finished upload.
     */
    private fun failUpload(answerImage: AnswerImage, uploadCallback: (AnswerImage) -> Unit) {
        if (PatchProxy.proxy(arrayOf(answerImage, uploadCallback), this, changeQuickRedirect, false, 3896).isSupported) return
        answerImage.uploadStatus = 2
        uploadCallback(answerImage)
    }

    /**
     * Appends the URL of each sticker that has one to the matching list. Null or empty lists and
     * null URLs are skipped, and entries from earlier calls stay in the lists.
     */
    fun getTeacherSticker(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 3897).isSupported) return
        viewModelApiCall(this) {
            if (PatchProxy.proxy(arrayOf(this), this, changeQuickRedirect, false, 3867).isSupported) return@viewModelApiCall
            withCall({
                val resp = IRpcNetAPI.api.getTeacherSticker(teacherId)
                resp.positiveTeacherStickers?.let {
                    if (!it.isNullOrEmpty()) {
                        it.forEach {
                            it.sticker.url?.let { url -> positiveTeacherStickers.add(url) }
                        }
                    }
                }

                resp.negativeTeacherStickers?.let {
                    if (!it.isNullOrEmpty()) {
                        it.forEach {
                            it.sticker.url?.let { url -> negativeTeacherStickers.add(url) }
                        }
                    }
                }
                // No failure callback is set here, so this is posted only when the request
                // succeeds.
                teacherStickerRequested.postValue(true)
            })
        }
    }
}
