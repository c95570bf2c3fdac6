/*
 * Shows the post-answer analysis of one homework question at a time, taken from the static
 * companion fields, inside a view pager fed by EAIQuestionPaperAdapter. onCreate trims the
 * question stem through processAnalysisData before the layout is set, then initView binds the
 * adapter, routes paper-listener callbacks to tracking, fades the title bar as a RecyclerView
 * found inside the pager scrolls, and wires previous/next navigation. Each navigation step
 * restores the current question's saved content, moves homeworkAnalysisData to a neighbour in
 * homeworkResultList, then trims and binds that question again. onDestroy also restores the
 * content and clears homeworkAnalysisData, so callers must fill both companion fields before each
 * launch.
 */
package com.bytedance.edu.pony.homework

import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.common.question.adapter.EAIQuestionPaperAdapter
import com.bytedance.edu.common.question.api.AnswerImage
import com.bytedance.edu.common.question.api.AudioComment
import com.bytedance.edu.common.question.api.AudioPlayState
import com.bytedance.edu.common.question.api.NobookExperiment
import com.bytedance.edu.common.question.api.Question
import com.bytedance.edu.common.question.api.QuestionWithCorrectInfo
import com.bytedance.edu.common.question.api.QuestionWithUserResultNode
import com.bytedance.edu.common.question.entity.QuestionContainerInfo
import com.bytedance.edu.common.question.util.ImageType
import com.bytedance.edu.common.question.util.QuestionPaperListener
import com.bytedance.edu.common.question.util.SubQuestionLayerTouchEvent
import com.bytedance.edu.pony.homework.utils.AudioPlayStateSp
import com.bytedance.edu.pony.homework.widgets.AnalysisNavStatus
import com.bytedance.edu.pony.utils.ImmersedStatusBarUtils
import com.bytedance.edu.pony.utils.checkVerticalVisualPctMoreThan
import com.bytedance.edu.pony.utils.getVisibleHeight
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.system.StayTimeCalculator
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.edu.pony.utils.visible
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.module.service.IImageviewerService
import com.bytedance.pony.xspace.mvvm.BaseActivity
import com.bytedance.pony.xspace.network.rpc.common.toLessonVersion
import com.bytedance.pony.xspace.tracker.PageTrackConfig
import com.bytedance.pony.xspace.tracker.Tracker
import com.bytedance.pony.xspace.tracker.withClickTracker

import kotlinx.android.synthetic.main.homework_activity_analysis.*

class HomeworkAnalysisActivity : BaseActivity(), View.OnLayoutChangeListener {

    // Shared state that the launcher fills before starting the activity. getCurrentQuestionIndex
    // finds homeworkAnalysisData in homeworkResultList with ==, so it should be one of the list's
    // elements; otherwise the index is -1 and navigation is hidden.
    companion object {
        var homeworkAnalysisData: QuestionWithCorrectInfo? = null
        var homeworkResultList: List<QuestionWithCorrectInfo> = emptyList()
    }

    // Started in onCreate and stopped in onDestroy; its start time is read again each time a
    // question is shown, for the drag-layer timing events.
    private val stayTimeCalculator by lazy { StayTimeCalculator() }
    private lateinit var adapter: EAIQuestionPaperAdapter
    // Untrimmed stem saved by processAnalysisData and written back by restoreAnalysisData.
    private var originalDisplayContent: String = ""
    // Untrimmed content of the first sub-question; it is only set when the question has
    // sub-questions.
    private var originalSubDisplayContent: String = ""
    // Parsed spannables saved only for objective questions; restoreAnalysisData falls back to an
    // empty SpannableString when they are null.
    private var originContentSpannable: Spannable? = null
    private var originSubQuestionContentSpannable: Spannable? = null


    // Base time for the start_time and end_time values of the layer drag events; it is reset on
    // every navigation.
    private var questionStartTime = 0L

    override fun initPageTrackConfig(): PageTrackConfig =
        super.initPageTrackConfig().withCommonPageExtras(updateCommonPageExtras())

    // Builds the common tracking parameters from whichever question is current. Every lookup falls
    // back to "" or 0, so a null homeworkAnalysisData still yields a full map. The navigation
    // listener merges a fresh copy into pageTrackConfig after each switch.
    private fun updateCommonPageExtras(): Map<String, Any> {
        return hashMapOf(
            "question_id" to (homeworkAnalysisData?.questionMeta?.questionId ?: ""),
            "question_rank" to (homeworkAnalysisData?.questionNode?.position ?: 0),
            "question_type" to (homeworkAnalysisData?.questionNode?.let { parseQuestionType(it.questionType) } ?: ""),
            "question_type_1" to (homeworkAnalysisData?.questionNode?.questionType ?: ""),
            "question_type_2" to (homeworkAnalysisData?.questionNode?.questionTeachType ?: ""),
            "correct_status" to (homeworkAnalysisData?.questionNode?.let { parseAnswerState(it.answerState) } ?: ""),
            "choice_option" to if (isObjectiveQuestion()) {
                homeworkAnalysisData?.let {
                    // Questions with sub-questions read the user's choices from the first
                    // sub-question node, so questionNodes must not be empty.
                    val node = if (it.questionMeta.hasSubQuestion())
                        it.questionNode.questionNodes[0]
                    else it.questionNode

                    // Each answer id maps to its results joined with ",", or "" when there are
                    // none. Duplicates are then dropped and the rest joined with ";". Example: ids
                    // a and b, where a has ["A"] and b has none, give "A;".
                    return@let node.answerIds.map { id ->
                        val userResults = node.getUserResults(id)
                        if (userResults.isNullOrEmpty()) {
                            ""
                        } else {
                            userResults.joinToString(",")
                        }
                    }.toSet().joinToString(";")
                } ?: ""
            } else ""
        )
    }

    // False when no question is loaded or it has no node.
    private fun isObjectiveQuestion(): Boolean {
        return homeworkAnalysisData?.questionNode?.isObjective ?: false
    }

    // processAnalysisData must run before initView, because initView hands the already trimmed
    // question to the adapter.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        processAnalysisData()

        setContentView(R.layout.homework_activity_analysis)

        ImmersedStatusBarUtils.enableTransparentStatusBar(this)
        initView()
        stayTimeCalculator.start()
    }

    /**
     * 记录当前题目的所有选项
     *
     * 题干去掉最后一个</local>及之前的内容，再在前面补上空的<local></local>
     */
    @Suppress("UNCHECKED_CAST")
    private fun processAnalysisData() {
        // With no data there is nothing to show. finish() is called, and the intent and the
        // content are left untouched.
        if (homeworkAnalysisData == null) {
            finish()
            return
        }

        // Read again on each call and used through isLightning a few lines below.
        dataFormatVersion = intent.getStringExtra("data_format_version") ?: ""
        homeworkAnalysisData?.let { info ->
            info.questionNode.answerIds =
                ArrayList(info.questionNode.question.answers?.map { it.answerId } ?: emptyList())
            // Sub-question case: the parent stem is trimmed without a prefix, and the first
            // sub-question gets an empty <local></local> pair added in front.
            if (info.questionMeta.hasSubQuestion()) {
                // The untrimmed content is kept so restoreAnalysisData can write it back before
                // another question is shown. The same object lives in
                // homeworkResultList, so a second visit would otherwise trim content that is
                // already trimmed.
                originalDisplayContent = info.questionNode.question.displayContent
                // Removes everything up to and including the last "</local>" (8 characters). If
                // the tag is missing, lastIndexOf gives -1 and nothing is removed. Example:
                // "<local>x</local>stem" becomes "stem".
                info.questionNode.question.displayContent =
                    info.questionNode.question.displayContent.removeRange(
                        0,
                        info.questionNode.question.displayContent.lastIndexOf("</local>").let { if (it < 0) 0 else it + 8 }
                    )
                originalSubDisplayContent =
                    info.questionNode.questionNodes[0].question.displayContent
                info.questionNode.questionNodes[0].question.displayContent =
                    "<local></local>" + info.questionNode.questionNodes[0].question.displayContent
            } else {
                originalDisplayContent = info.questionNode.question.displayContent
                info.questionNode.question.displayContent =
                    info.questionNode.question.displayContent.removeRange(
                        0,
                        info.questionNode.question.displayContent.lastIndexOf("</local>").let { if (it < 0) 0 else it + 8 }
                    )
                // Plain case: after the trim, an empty <local></local> pair is put in front of the
                // remaining stem.
                info.questionNode.question.displayContent =
                    "<local></local>" + info.questionNode.question.displayContent
            }
            info.parse()
            // The spannables produced by parse() are kept for objective questions, so
            // restoreAnalysisData can put them back on the shared node.
            if (isObjectiveQuestion()) {
                originContentSpannable = info.questionNode.contentSpannable
                if (info.questionMeta.hasSubQuestion()) {
                    originSubQuestionContentSpannable =
                        info.questionNode.questionNodes[0].contentSpannable
                }
            }
            // Taken from the data format version read from the intent.
            info.questionNode.isLightning = isLightning
            info.questionNode.questionContainerInfo = QuestionContainerInfo(
                info.questionContainerName ?: "",
                info.exeProficiencyText ?: "",
                info.exeProficiency
            )
            // Restores each audio comment's played flag from the values stored by onPlayAudio.
            processAudioPlayState(info.correctData?.commentInfo?.audioCommentList)
        }
    }

    private fun initView() {
        // showAnswer is set so the adapter renders the analysis view. The adapter only ever holds
        // a one-element list with the current question.
        adapter = EAIQuestionPaperAdapter(2002)
        questionStartTime = stayTimeCalculator.getStartTime()
        adapter.showAnswer = true
        homeworkAnalysisData?.let { info ->
            adapter.setData(
                "11", "https://paper-assets.example/", arrayListOf(info)
            )
            adapter.mPaperListener = object : QuestionPaperListener {
                override fun onClickImage(
                    images: List<AnswerImage>,
                    at: Int,
                    imageType: ImageType,
                    view: View
                ) {
                    // 图片来源{from_button}:"my_picture/teacher_picture/answer_picture"
                    val from = when (imageType) {
                        ImageType.TeacherComment -> "teacher_picture"
                        ImageType.LocalImage -> "answer_picture"
                        else -> "my_picture"
                    }
                    // from_button is present in the page extras only while showImage runs, and is
                    // removed right after. Later events therefore do not carry it.
                    pageTrackConfig.commonPageExtras["from_button"] = from
                    ServiceManager.getService(IImageviewerService::class.java).showImage(
                        this@HomeworkAnalysisActivity,
                        images.map { it.imageUri },
                        at,
                        view
                    )
                    pageTrackConfig.commonPageExtras.remove("from_button")
                    // Image types other than MyAnswer and TeacherComment map to an empty event
                    // name.
                    val eventName = when (imageType) {
                        ImageType.MyAnswer -> "my_picture_click"
                        ImageType.TeacherComment -> "teacher_picture_click"
                        else -> ""
                    }
                    withClickTracker(eventName).withContext(this@HomeworkAnalysisActivity).track()
                }

                override fun onSlideImage(images: List<AnswerImage>,
                                          at: Int,
                                          imageType: ImageType) {
                    val eventName = when(imageType) {
                        ImageType.MyAnswer -> "my_picture_slide"
                        ImageType.TeacherComment -> "teacher_picture_slide"
                        else -> ""
                    }
                    withClickTracker(eventName).withContext(this@HomeworkAnalysisActivity).track()
                }

                override fun onPermissionDenied(permission: String) {
                }

                override fun onDeleteImage(image: AnswerImage) {
                }

                override fun onAlbumUpload() {
                }

                override fun onCameraUpload() {
                }

                override fun onRetryUpload(image: AnswerImage) {
                }

                override fun playVideo(question: Question) {
                }

                override fun sendAudioMonitor(
                    type: Int,
                    questionNode: QuestionWithUserResultNode,
                    costTime: Long,
                    throwable: Throwable?
                ) {
                }

                // The flag is persisted under the audio id and read back by processAudioPlayState
                // the next time a question is loaded.
                override fun onPlayAudio(audioComment: AudioComment) {
                    // 语音只要播放过就会记录播放状态
                    AudioPlayStateSp.putBoolean(audioComment.audioId, true)
                }

                // Fires on exposure whether or not the clip was played; audioId is sent as
                // item_id.
                override fun onExposureAudio(audioComment: AudioComment) {
                    // 语音条无论是否播放过都会曝光
                    Tracker().withContext(this@HomeworkAnalysisActivity)
                        .withEvent("item_show")
                        .withParam("item_type", "voice_bar")
                        .withParam("item_id", audioComment.audioId)
                        .track()
                }

                // 点击或拖动语音条
                override fun onActionAudioWidget(isDrag: Boolean) {
                    Tracker().withContext(this@HomeworkAnalysisActivity)
                        .withEvent("click_button")
                        .withParam("button_type", if (isDrag) "voice_bar_drag" else "voice_bar_click")
                        .track()
                }

                // Drag-start values live in this listener object between a DragStart event and the
                // event that ends the drag.
                private var layerDragStartDuration = 0L
                private var layerDragStartHeight = 0
                private var layerDragStartTime = 0L

                override fun onSubQuestionLayerTouchEvent(
                    touchEvent: SubQuestionLayerTouchEvent,
                    layerHeight: Int,
                    isAllQuestionVisible: Boolean
                ) {
                    // Any event other than DragStart is treated as the end of a drag. start_time
                    // and end_time are stay times from questionStartTime divided by 1000, while
                    // stay_time is the elapsedRealtime difference.
                    if (touchEvent == SubQuestionLayerTouchEvent.DragStart) {
                        layerDragStartHeight = layerHeight
                        layerDragStartDuration = stayTimeCalculator.getStayTime(questionStartTime) / 1000
                        layerDragStartTime = SystemClock.elapsedRealtime()
                        Tracker().withContext(this@HomeworkAnalysisActivity).withEvent("drag_layer_start")
                            .withParam("start_time", layerDragStartDuration)
                            .withParam("layer_high_start", layerHeight)
                            .withParam("is_all_question",  if (isAllQuestionVisible) 1 else 0)
                            .track()
                    } else {
                        Tracker().withContext(this@HomeworkAnalysisActivity)
                            .withEvent("drag_layer_end")
                            .withParam("start_time", layerDragStartDuration)
                            .withParam(
                                "end_time", stayTimeCalculator.getStayTime(questionStartTime) / 1000
                            ).withParam("stay_time", SystemClock.elapsedRealtime() - layerDragStartTime)
                            .withParam("layer_high_start", layerDragStartHeight)
                            .withParam("layer_high_end", layerHeight)
                            .withParam("is_all_question",  if (isAllQuestionVisible) 1 else 0)
                            .withParam("item_type", if (layerHeight > layerDragStartHeight) "right" else "left")
                            .track()
                    }

                }

                override fun gotoNextQuestion(subIndex: Int) {

                }

                override fun gotoExperiment(nobookExperiment: NobookExperiment, url: String) {

                }
            }
        }
// 初始化ViewPager
        viewPager.adapter = adapter


        initTargetRV()
        setTitleBarBackground(0f)
        titleBar.setBackClickListener {
            onBackPressed()
        }

        // lastIndex + 1 equals the list size. If the question is not found, the title reads "0/n".
        titleBar.setTitle("${getCurrentQuestionIndex() + 1}/${homeworkResultList.lastIndex + 1}")

        // The index is captured before restoreAnalysisData, because that call sets
        // homeworkAnalysisData to null and a later lookup would return -1. With no neighbour in
        // the chosen direction, the field stays null and processAnalysisData then finishes the
        // activity.
        navigation.setListener { isNext ->
            val originIndex = getCurrentQuestionIndex()
            restoreAnalysisData()
            if (isNext && originIndex < homeworkResultList.lastIndex) {
                homeworkAnalysisData = homeworkResultList.getOrNull(originIndex + 1)
            } else if (!isNext && originIndex > 0) {
                homeworkAnalysisData = homeworkResultList.getOrNull(originIndex - 1)
            }

            titleBar.setTitle("${getCurrentQuestionIndex() + 1}/${homeworkResultList.lastIndex + 1}")
            // The RecyclerView search is posted, so it runs later on the main thread, after this
            // listener has bound the new question to the adapter.
            initTargetRV()
            setTitleBarBackground(0f)
            // Resets the fade to its top-of-page state, since the new content starts unscrolled.
            backgroundView.alpha = 1.0f
            questionStartTime = stayTimeCalculator.getStartTime()
            processAnalysisData()
            homeworkAnalysisData?.let {
                this@HomeworkAnalysisActivity.adapter.setData(
                    "11", "https://paper-assets.example/", arrayListOf(it)
                )
            }
            // Recomputes first/middle/last for the new index, so the navigation buttons match the
            // position.
            updateControllerUI()
            // 点击下一题上一题
            withClickTracker(if (isNext) "next_question" else "upper_question")
                .withContext(this@HomeworkAnalysisActivity)
                .track()
            // 更新页面公共参数
            pageTrackConfig.commonPageExtras.putAll(updateCommonPageExtras())
        }

        updateControllerUI()
    }

    private fun initTargetRV() {
        // Posted so the pager's children exist before the search. The target is cleared first
        // because findRecyclerViewChild stops as soon as one is set.
        window.decorView.post {
            targetRecyclerView = null
            findRecyclerViewChild(viewPager)

            targetRecyclerView?.let {
                // Removes all scroll listeners on that view, not only the one this activity added.
                it.clearOnScrollListeners()
                it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        onTargetRvScrolled(recyclerView)
                    }
                })
                // Removing the listener before adding it keeps one layout listener per view across
                // repeated calls.
                it.removeOnLayoutChangeListener(this)
                it.addOnLayoutChangeListener(this)
            }
        }
    }

    // Fades the title bar over the first 100dp of scroll. Example: with a limit of 300px and an
    // offset of 150px, the bar background alpha is 0.5 and backgroundView is 0.5. Past the limit,
    // the bar is opaque and the background is hidden.
    private fun onTargetRvScrolled(recyclerView: RecyclerView) {
        val floatLimit = UiUtil.dp2px(this, 100F)
        val currentY = recyclerView.computeVerticalScrollOffset()
        if (currentY > floatLimit) {
            titleBarContainer.alpha = 1f
            setTitleBarBackground(1f)
            backgroundView.alpha = 0f
        } else {
            val alpha = 1.0f * currentY / floatLimit
            setTitleBarBackground(alpha)
            backgroundView.alpha = 1 - alpha
        }
    }

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Applies the fade again after a layout change that involves no scroll, such as content
        // being replaced.
        targetRecyclerView?.let { recyclerView ->
            onTargetRvScrolled(recyclerView)
        }
    }

    private fun updateControllerUI() {
        val currentQuestionIndex = getCurrentQuestionIndex()
        // Navigation is hidden when the question is not in the list or the list has fewer than two
        // entries.
        if (currentQuestionIndex < 0 || homeworkResultList.size < 2) {
            navigation.gone()
            return
        }

        navigation.visible()
        navigation.update(
            when (currentQuestionIndex) {
                0 -> AnalysisNavStatus.FirstQuestion
                homeworkResultList.lastIndex -> AnalysisNavStatus.LastQuestion
                else -> AnalysisNavStatus.MiddleQuestion
            }
        )
    }


    // Linear scan with ==, returning the first match, or -1 when nothing matches.
    private fun getCurrentQuestionIndex(): Int {
        homeworkResultList.forEachIndexed { index, questionWithCorrectInfo ->
            if (questionWithCorrectInfo == homeworkAnalysisData) {
                return index
            }
        }

        return -1
    }


    override fun onBackPressed() {
        withClickTracker("exit")
            .withContext(this).track()
        super.onBackPressed()
    }

    private fun setTitleBarBackground(alpha: Float) {
        titleBarContainer.setBackgroundColor(UiUtil.getColorWithAlpha(alpha, Color.WHITE))
    }

    // Writes back the saved stems, and for objective questions the saved spannables too, so a
    // later visit to the same shared object trims the original text. It also resets audio progress
    // and state. homeworkAnalysisData is always set to null at the end.
    private fun restoreAnalysisData() {
        if (homeworkAnalysisData != null) {
            if (isObjectiveQuestion()) {
                homeworkAnalysisData?.let {
                    if (it.questionMeta.hasSubQuestion()) {
                        it.questionNode.question.displayContent = originalDisplayContent
                        it.questionNode.contentSpannable =
                            originContentSpannable ?: SpannableString("");
                        it.questionNode.questionNodes[0].question.displayContent =
                            originalSubDisplayContent
                        it.questionNode.questionNodes[0].contentSpannable =
                            originSubQuestionContentSpannable ?: SpannableString("")
                    } else {
                        it.questionNode.question.displayContent = originalDisplayContent
                        it.questionNode.contentSpannable =
                            originContentSpannable ?: SpannableString("");
                    }
                }
            } else {
                homeworkAnalysisData?.let {
                    it.questionNode.question.displayContent = originalDisplayContent
                    if (it.questionMeta.hasSubQuestion()) {
                        it.questionNode.questionNodes[0].question.displayContent =
                            originalSubDisplayContent
                    }
                }
            }
            resetAudioState(homeworkAnalysisData?.correctData?.commentInfo?.audioCommentList)
        }
        homeworkAnalysisData = null
    }

    override fun onDestroy() {
        super.onDestroy()
        restoreAnalysisData()
        // The guard skips adapter.destroy() if the adapter was never assigned.
        if (::adapter.isInitialized) {
            adapter.destroy()
        }
        stayTimeCalculator.stop()
    }

    private var targetRecyclerView: RecyclerView? = null
    // Depth-first search that stops once a target is set. A RecyclerView qualifies when it is more
    // than 80% visible vertically and taller than half the screen, or when its id is
    // readingChoiceRV.
    private fun findRecyclerViewChild(child: View?) {
        if (child == null || targetRecyclerView != null) {
            return
        }
        if (child is RecyclerView) {
            if (child.checkVerticalVisualPctMoreThan(
                    0.8f
                ) && child.getVisibleHeight() > UiUtil.getScreenHeight(this) / 2
            ) {
                targetRecyclerView = child
            }
            if (child.id == R.id.readingChoiceRV) {
                targetRecyclerView = child
            }
        }


        if (child is ViewGroup) {
            // The range includes childCount. getChildAt returns null for that index, and the null
            // check above then returns.
            for (it in 0..child.childCount) {
                findRecyclerViewChild(child.getChildAt(it))
            }
        }
    }

    // Returns every audio comment to IDLE with zero progress; a null or empty list is ignored.
    private fun resetAudioState(audioCommentList: List<AudioComment>?) {
        if (audioCommentList.isNullOrEmpty()) {
            return
        }
        for (audioComment in audioCommentList) {
            audioComment.progress = 0
            audioComment.playState = AudioPlayState.IDLE
        }
    }

    // A missing stored value counts as not played.
    private fun processAudioPlayState(audioCommentList: List<AudioComment>?) {
        if (audioCommentList.isNullOrEmpty()) {
            return
        }
        for (audioComment in audioCommentList) {
            audioComment.isPlayed = AudioPlayStateSp.getBoolean(audioComment.audioId, false)
        }
    }

    override fun needFromPageExtras(): Boolean = true

    override fun providePageName(): String = "analysis_after_answer"

    // Filled from the intent in processAnalysisData; it is empty until then.
    private var dataFormatVersion: String = ""
    // Worked out again on each read from the current dataFormatVersion.
    private val isLightning
        get() = dataFormatVersion.toLessonVersion().isLightning
}
