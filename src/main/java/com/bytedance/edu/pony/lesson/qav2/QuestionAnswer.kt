/*
 * Runs one question-and-answer step of a lesson. It loads the question, shows it on one of two
 * boards, times and judges the answer, records tracking data and then hands off to feedback, an
 * explanation or finish(). onCreate either resumes a recorded result from a breakpoint straight
 * into its explanation, or builds the simple template board (Right/Bottom) or the full question
 * board. For the full board, two separate events must both happen before the question opens: the
 * question data being bound and the intro step ending (reading video, difficulty animation or
 * entry animation). They are tracked as bits in statusReady through updateStatus. Whenever
 * reviewData is non-null the component plays back a recorded result, so tracking, timing and
 * feedback calls take the playback branches.
 */
package com.bytedance.edu.pony.lesson.qav2

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.lesson.common.RpcTrackerData
import com.bytedance.edu.pony.lesson.common.beans.ScreenShotEvent
import com.bytedance.edu.pony.lesson.common.components.ComponentParam
import com.bytedance.edu.pony.lesson.common.components.IQuestionAnswer
import com.bytedance.edu.pony.lesson.common.components.NoteCardsDataManager
import com.bytedance.edu.pony.lesson.common.components.QuestionAnswerBreakPoint
import com.bytedance.edu.pony.lesson.common.components.QuestionAnswerState
import com.bytedance.edu.pony.lesson.common.components.SubmitResult
import com.bytedance.edu.pony.lesson.common.widgets.EnterAnswerWidget
import com.bytedance.edu.pony.lesson.qav2.bean.VideoScene
import com.bytedance.edu.pony.lesson.qav2.entity.QuestionWithAnswerEntity
import com.bytedance.edu.pony.lesson.qav2.entity.qaBeanToSimpleQaBean
import com.bytedance.edu.pony.lesson.qav2.entity.qryId
import com.bytedance.edu.pony.lesson.qav2.explain.ExplainContainer
import com.bytedance.edu.pony.lesson.qav2.explain.ExplainHandler
import com.bytedance.edu.pony.lesson.qav2.explain.ExplainVideoLifeCircle
import com.bytedance.edu.pony.lesson.qav2.explain.VideoExplainView
import com.bytedance.edu.pony.lesson.qav2.lightning.DifficultyChangeWidget
import com.bytedance.edu.pony.lesson.qav2.simpleqa.views.SimpleQAComponent
import com.bytedance.edu.pony.lesson.qav2.widgets.QuestionBoardContainer
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.network.rpc.common.ComponentResult
import com.bytedance.pony.xspace.network.rpc.common.FeedbackPanelKind
import com.bytedance.pony.xspace.network.rpc.common.MediaType
import com.bytedance.pony.xspace.network.rpc.common.QAComponentFeedbackType
import com.bytedance.pony.xspace.network.rpc.common.QAComponentTestType
import com.bytedance.pony.xspace.network.rpc.common.QAComponentV2Material
import com.bytedance.pony.xspace.network.rpc.common.QAV2Bean
import com.bytedance.pony.xspace.network.rpc.common.QFeedbackPanel
import com.bytedance.pony.xspace.network.rpc.common.SimpleQAShowType
import com.bytedance.pony.xspace.network.rpc.student.BreakpointType
import com.bytedance.pony.xspace.network.rpc.student.ComponentInExeContainerScene
import com.bytedance.pony.xspace.network.rpc.student.ExeDifficultyChange
import com.bytedance.pony.xspace.network.rpc.student.StudyUploadEventQA
import com.ss.android.agilelogger.ALog
import kotlin.jvm.internal.Ref

/**
 * Acts as both the lesson component and the IQaController that its boards call back into; every
 * board gets this instance through injectQA.
 */
class QuestionAnswer(param: ComponentParam) : IQuestionAnswer(param), IQaController {

    /**
     * Read only in submitResult: at 1 the first selection is tracked and its result kept, at 2
     * that kept result is reported.
     */
    var answerNum: Int = 0

    /**
     * Bitmask of readiness steps: 1 is set when the question data is bound to the board, 2 when
     * the intro step has ended. Reaching 3 calls onCountDownEnd.
     */
    private var statusReady: Int = 0   // ready的状态
    /**
     * An unchecked Kotlin cast, so the component's bean must be a QAV2Bean or construction throws
     * ClassCastException.
     */
    internal val qaV2Bean: QAV2Bean = bean as QAV2Bean
    internal var mContainer: ViewGroup? = null
    /**
     * Set by setBreakPoint before onCreate. Only used when a recorded result exists too, to resume
     * inside an explanation.
     */
    private var mExplainBreakPoint: QuestionAnswerBreakPoint? = null
    /**
     * When its difficultyChange is not Unknow and this is not playback, a difficulty animation
     * plays before the question opens.
     */
    private var exeDifficultyTransData: ComponentInExeContainerScene? = null
    /**
     * Assigned only in onCreate; onDestroy reads it, so onCreate must have run first or the access
     * throws.
     */
    internal lateinit var mExplainContainer: ExplainContainer
    internal var qaV2Container: QuestionBoardContainer? = null
    private var simpleQaContainer: SimpleQAComponent? = null
    internal val explainVideoLifeCircle = ExplainVideoLifeCircle()
    private var readVideoWidget: VideoExplainView? = null
    /**
     * Non-null means playback of an earlier result. It is filled from getResult() in onCreate and
     * cleared in onDestroy.
     */
    var reviewData: SubmitResult? = null
    /**
     * Scoped to the activity, so a question entity fetched once is found by qryId and label on
     * later lookups.
     */
    private val mViewModel: QuestionAnswerViewModel = activityViewModel(QuestionAnswerViewModel::class.java)
    /**
     * Set once the entity is available; both LiveData observers in qryQuestionData ignore later
     * emissions while it is non-null.
     */
    private var mEntity: QuestionWithAnswerEntity? = null
    private var currentStatus: QuestionAnswerState = QuestionAnswerState.Unknown
    var mAnswerFeedBackHandler: AnswerFeedBackHandler? = null
    private var mEnglishFeedback: QFeedbackPanel? = null
    private val qaTrackerMap = HashMap<String, String>()
    /**
     * Result of the first submission as its enum value string, reported as ref_exercise_result on
     * the second submission.
     */
    private var lastAnswerResult: String = ""
    var startAnswerTime: Long = 0
    private val seeTips: () -> Unit = SeeTipsAction(this)
    var showTipCardStartTime: Long = 0
    var showTipsCnt: Int = 0
    internal val lessonCardTracker = LessonCardTracker(this)

    /**
     * Removes whichever board exists. It is shared with ExplainContainer through initData and
     * reused by onDestroy.
     */
    private val removeQAContainer: () -> Unit = {
        qaV2Container?.let { mContainer?.removeView(it) }
        simpleQaContainer?.let { mContainer?.removeView(it) }
    }

    /**
     * Takes effect only if called before onCreate, which reads the stored breakpoint.
     */
    override fun setBreakPoint(isFast: Boolean, progress: Long) {
        mExplainBreakPoint = QuestionAnswerBreakPoint(isFast, progress)
    }

    override fun setInExeContainerScene(sceneData: ComponentInExeContainerScene) {
        exeDifficultyTransData = sceneData
    }

    override fun setEnglishFeedback(feedbackPanel: QFeedbackPanel) {
        mEnglishFeedback = feedbackPanel
    }

    /**
     * The explanation container is added before any board, so boards added later are drawn above
     * it until removed.
     */
    override fun onCreate(container: ViewGroup) {
        super.onCreate(container)
        mContainer = container
        reviewData = getResult()
        statusReady = 0
        Logger.i(TAG, "is playback mode:${reviewData != null}")
        mExplainContainer = ExplainContainer(container.context).apply {
            injectQA(this@QuestionAnswer)
            initData(this@QuestionAnswer, removeQAContainer) { key, value ->
                addTrackerParam(key, value)
            }
        }
        container.addView(mExplainContainer)

        // Resuming needs both a breakpoint and a recorded result; otherwise the question starts
        // fresh on the template's board.
        if (mExplainBreakPoint != null && reviewData != null) {
            if(qaV2Bean.showTemplate == SimpleQAShowType.Right||qaV2Bean.showTemplate == SimpleQAShowType.Bottom){
                // For the simple templates the state follows the breakpoint's isFast flag, and
                // breakPointGoOn continues the explanation video at the stored position.
                startStatus(if (mExplainBreakPoint!!.isFast) QuestionAnswerState.VideoFastExplain else QuestionAnswerState.VideoSlowExplain)
                ExplainHandler.breakPointGoOn(mExplainContainer, mExplainBreakPoint!!, reviewData != null, explainVideoLifeCircle)
            } else {
                // The explanation media depends on whether the recorded result was AllRight. For
                // example, a wrong recorded answer with video explanation material jumps to that
                // video at the breakpoint's progress.
                val explainType = ExplainHandler.getExplainType(qaV2Bean, reviewData?.result == ComponentResult.AllRight)
                if(explainType == MediaType.Video){
                    startStatus(if (mExplainBreakPoint!!.isFast) QuestionAnswerState.VideoFastExplain else QuestionAnswerState.VideoSlowExplain)
                    ExplainHandler.jumpVideoExplain(mExplainContainer, mExplainBreakPoint!!.progress, reviewData != null, explainVideoLifeCircle, reviewData?.result == ComponentResult.AllRight)
                } else {
                    // For a non-video explanation the full board is rebuilt with hasBreakPoint
                    // true, which in enterQaV2 skips the reading video and marks the intro step
                    // done.
                    startStatus(if (mExplainBreakPoint!!.isFast) QuestionAnswerState.FastExplain else QuestionAnswerState.SlowExplain)
                    enterQaV2(container, true)
                }
            }
        } else if(qaV2Bean.showTemplate == SimpleQAShowType.Right||qaV2Bean.showTemplate == SimpleQAShowType.Bottom){
            enterSimpleQa(container)
        } else {
            enterQaV2(container, false)
        }
    }

    /**
     * The simple template board gets its callbacks registered before bindData, and bindData only
     * runs once qryQuestionData has stored mEntity.
     */
    private fun enterSimpleQa(container: ViewGroup) {
        simpleQaContainer = SimpleQAComponent(container.context)
        simpleQaContainer?.injectQA(this)
        container.addView(simpleQaContainer)
        qryQuestionData(simpleQaContainer){
            //加载数据
            simpleQaContainer?.apply {
                // The first callback's Boolean picks the fast explanation when true and the slow
                // one when false. The second callback puts the component into the Question state.
                extraCallback({
                    if (reviewData == null) {
                        // The finishQA upload is sent only outside playback.
                        tracker.onRPCEvent(listOf(RpcTrackerData(eventName = "finishQA", qaExtra = StudyUploadEventQA(BreakpointType.Component.value))))
                    }
                    // With feedback hidden or no explanation for this outcome, the component
                    // finishes instead of showing an explanation.
                    if (qaV2Bean.feedbackType != QAComponentFeedbackType.Hide && ExplainHandler.hasExplain(it, qaV2Bean)) {
                        if (it) {
                            ExplainHandler.jumpFastExplain(mExplainContainer, 0, reviewData != null, explainVideoLifeCircle)
                            startStatus(QuestionAnswerState.FastExplain)
                        } else {
                            ExplainHandler.jumpSlowExplain(mExplainContainer, 0, reviewData != null, explainVideoLifeCircle)
                            startStatus(QuestionAnswerState.SlowExplain)
                        }
                    } else {
                        finish()
                    }
                }, {
                    startStatus(QuestionAnswerState.Question)
                })
                mEntity?.let { bindData(this@QuestionAnswer, it.qaBeanToSimpleQaBean(qaV2Bean), reviewData, it) }
                hideNoDataView()
            }
        }
    }

    /**
     * Builds the full board and its feedback handler first, then requests data (readiness bit 1),
     * then decides the intro step that leads to readiness bit 2.
     */
    private fun enterQaV2(container: ViewGroup, hasBreakPoint: Boolean) {
        qaV2Container = QuestionBoardContainer(container.context)
        qaV2Container?.injectQA(this)
        qaV2Container?.initData(this)
        container.addView(qaV2Container)

        initQuestionBoardTitle()
        initQuestionBoardFloatBar()

        // The handler gets startStatus so it can change state itself. A null duration is passed as
        // 0.
        mAnswerFeedBackHandler = AnswerFeedBackHandler(
            lessonId,
            mainElementData.exerciseId,
            mainElementData.sliceId,
            qaV2Bean.questionId,
            qaV2Bean.questionTypeName(),
            mainElementData.indexInExercise(),
            qaV2Bean.duration?.toInt() ?: 0,
            container,
            this,
            this::startStatus,
            qaV2Container!!,
            mEnglishFeedback
        ).apply {
            setQuestionInfo(qaV2Bean)
            // The first lambda clears the answer and shows the can't-answer button; the second
            // re-shows the prompt button according to hasTips.
            init(
                qaV2Bean.hasTips ?: false,
                qaV2Bean.fastMaterial.hasMaterial(),
                this@QuestionAnswer::stopTiming,
                {
                    qaV2Container?.questionBoard?.resetAnswer()
                    qaV2Container?.floatBar?.showCantAnswer()
                },
                {
                    qaV2Container?.floatBar?.showPromptButton(qaV2Bean.hasTips ?: false)
                },
                seeTips,
                EnterQaV2StickerGet(sticker),
                EnterQaV2StickerGetAsync(sticker)
            )
        }

        qryQuestionData(qaV2Container) {
            qaV2Container?.let { board ->
                mEntity?.let {
                    // The board gets a copy of the loaded entity that carries reviewData, so
                    // playback shows the recorded answers; then readiness bit 1 is set.
                    board.bindData(QuestionWithAnswerEntity(it.itemType, it.titleSpannable, it.questionContentEntity, it.blankFilingSpanList, reviewData, null, it.readContentSpannable), qaV2Bean.questionId())
                }
                board.hideNoDataView()
                updateStatus(1)
            }
        }
        // Reading material counts only when its type is not Empty and its value is non-empty.
        if (qaV2Bean.readMaterial?.type != MediaType.Empty && qaV2Bean.readMaterial?.value.hasValue()) {
            if (reviewData != null && hasBreakPoint) {
                // A resumed playback skips the reading video and marks the intro step done at
                // once.
                updateStatus(2)
            } else {
                readVideoWidget = VideoExplainView(container.context)
                container.addView(readVideoWidget)
                readVideoWidget?.setLightningData(false)
                readVideoWidget?.initParam(this, explainVideoLifeCircle, qaV2Bean)
                readVideoWidget?.bindData(mainElementData.titleInfo.copy("\u9898\u76ee\u5f15\u5165"), qaV2Bean.readMaterial!!, VideoScene.READ_VIDEO, null) {
                    // When the reading video ends: the Reading state stops, the widget is removed
                    // after 200 ms, and the board is raised above it. Then an optional difficulty
                    // animation runs before readiness bit 2 is set.
                    stopStatus(QuestionAnswerState.Reading)
                    container.postDelayed(Runnable {
                        container.removeView(readVideoWidget)
                    },200)

                    qaV2Container?.bringToFront()
                    val transData = exeDifficultyTransData
                    if(transData != null && transData.difficultyChange != ExeDifficultyChange.Unknow && reviewData == null){
                        doDifficultyChange {
                            updateStatus(2)
                        }
                    } else {
                        updateStatus(2)
                    }
                }
                // The Reading state starts as soon as the video widget is bound; the video itself
                // is started in onStart.
                startStatus(QuestionAnswerState.Reading)
            }
        }
    }

    /**
     * Does nothing without a root view. Callers check exeDifficultyTransData for null first; the
     * end callback is handed to DoDifficultyChangeLambda together with the root and the widget.
     */
    private fun doDifficultyChange(end:()->Unit) {
        val rootView = mContainer ?: return
        val change = DifficultyChangeWidget(rootView.context)
        rootView.addView(change)
        change.startAnim(exeDifficultyTransData!!, DoDifficultyChangeLambda(rootView,change,this, end))
    }

    override fun qryQuestionData(widget: IQaWidget?, loadSuccess: () -> Unit) {
        // Records the entity before calling loadSuccess, because the success callbacks read
        // mEntity.
        val entityReady = { entity: QuestionWithAnswerEntity ->
            mEntity = entity
            loadSuccess()
        }
        val qry = mViewModel.get(qaV2Bean.qryId(), qaV2Bean.label)
        // A cached entity is delivered synchronously; otherwise a timed check, two observers and a
        // fetch are set up.
        if (qry != null) {
            entityReady.invoke(qry)
        } else {
            // shared with the delayed timeout check, set once loading has finished
            val firstLoadWait = Ref.BooleanRef()
            firstLoadWait.element = false
            mContainer?.postDelayed(QryQuestionDataLoadingAction(firstLoadWait, widget), 1200L)
            // Observes with this component as lifecycle owner. An emission only counts once the
            // view model holds the entity for this question's qryId and label.
            mViewModel.questionsLiveData.observe(this, Observer {
                if (mEntity != null) {
                    return@Observer
                }
                val data = mViewModel.get(qaV2Bean.qryId(), qaV2Bean.label)
                if (data != null) {
                    ALog.i(TAG, "data_loadingdone")
                    firstLoadWait.element = true
                    entityReady.invoke(data)
                }
            })
            // An error is acted on only while no entity exists for this question. The retry
            // offered by the no-data view issues the same fetchQuestion call again.
            mViewModel.errInfoLiveData.observe(this, Observer {
                if (mEntity != null) {
                    return@Observer
                }
                val data = mViewModel.get(qaV2Bean.qryId(), qaV2Bean.label)
                if (data != null) {
                    return@Observer
                }
                ALog.i(TAG, "error_loadingdone")
                firstLoadWait.element = true
                widget?.showNoDataView {
                    mViewModel.fetchQuestion(qaV2Bean.questionId, qaV2Bean.label, false, qaV2Bean.isLightning,qaV2Bean.snapshotId)
                }
            })
            mViewModel.fetchQuestion(qaV2Bean.questionId, qaV2Bean.label, false, qaV2Bean.isLightning,qaV2Bean.snapshotId)
        }
    }

    override val videoInfo: Pair<String, Long>? get() {
        // Null when no video-info getter has been registered on the lifecycle holder.
        return explainVideoLifeCircle.getVideoInfo?.invoke()
    }

    private fun initQuestionBoardTitle() {
        qaV2Container?.boardTitle?.apply {
            setAddTimeClickListener {
                mAnswerFeedBackHandler?.addTime()
            }
            // The tip time falls back to the full duration when tipAppearanceTime is null, for
            // example 60 and 60 when only duration 60 is given.
            qaV2Bean.duration?.let { duration ->
                setQuestionTime(duration.toLong(), (qaV2Bean.tipAppearanceTime ?: duration).toLong())
            }
            setBackOnClickListener {
                back()
            }
            setQuestionInfo(qaV2Bean)
            setTracker(InitQuestionBoardTitleTrackerRef(this@QuestionAnswer.tracker))
            // On timeout the component calls forceResume and removes any view tagged "TIPS_CARD"
            // (the value of TIPS_CARD) before submitting as a timeout.
            setTimeIsUpListener {
                forceResume()
                mContainer?.findViewWithTag<View>("TIPS_CARD")?.let {
                    mContainer?.removeView(it)
                }
                submitResult(SUBMIT_TYPE_TIMEOUT)
            }
            // Needs mContainer, so this must run after onCreate has stored it.
            initTopRightContainer(mContainer!!){
                openMap()
            }
        }
    }

    private fun initQuestionBoardFloatBar() {
        qaV2Container?.floatBar?.apply {
            setQuestionInfo(qaV2Bean)
            initData(this@QuestionAnswer)
            setTracker(InitQuestionBoardFloatBarTrackerRef(this@QuestionAnswer.tracker))
            // Each button gets its own action object built from the float bar and this component.
            setSubmitOnClickListener(SubmitAnswerLambda(this, this@QuestionAnswer))
            showPromptButton(qaV2Bean.hasTips())
            setCantAnswerOnClickListener(DoNotKnowLambda(this, this@QuestionAnswer))
            setNextOnClickListener(NextQuestionLambda(this, this@QuestionAnswer))
            setShowPromptOnClickListener(ViewReminderLambda(this, this@QuestionAnswer))
            setSeeVideoExplainOnClickListener(VideoExplainLambda(this, this@QuestionAnswer))
        }
    }

    private fun startTiming() {
        qaV2Container?.boardTitle?.apply {
            showTimer()
            startTiming()
        }
    }

    /**
     * Returns Unit when a board title existed and was stopped, and null when there is none.
     */
    private fun stopTiming(): Unit? {
        qaV2Container?.boardTitle?.apply {
            stopTiming()
            return Unit
        }
        return null
    }

    private fun getElapseTime(): Int {
        // 0 when there is no full board, which also keeps the timer checks in onResume, onPause
        // and onScreenShot false.
        return qaV2Container?.boardTitle?.elapseTime?.toInt() ?: 0
    }

    private fun showCantAnswerAndSubmit() {
        qaV2Container?.floatBar?.apply {
            showSubmitButton()
            showCantAnswer()
        }
    }

    internal fun submitResult(type: Int) {
        // Only the full board can submit. Without it or the feedback handler, nothing is judged or
        // recorded.
        if (mAnswerFeedBackHandler == null || qaV2Container == null || qaV2Container!!.questionBoard == null) {
            return
        }
        val consumedTime = getElapseTime()
        // The handler's judgement from elapsed time and submit type is passed to the board, which
        // returns the user answers and the result.
        val judgement = mAnswerFeedBackHandler!!.judgement(consumedTime, type)
        val answerResult = qaV2Container!!.questionBoard!!.checkAnswerWithResult(judgement, mAnswerFeedBackHandler!!.isFirstAnswerInOneThird,qaV2Bean)
        if (answerNum == 1) {
            val strings = arrayListOf<String>()
            val data = mViewModel.get(qaV2Bean.qryId(), qaV2Bean.label)
            val optionEntities = data?.questionContentEntity?.optionContainer?.optionEntities
            // With no option list the first raw user answer is tracked. Otherwise the 1-based
            // positions of the chosen keys are collected in option order. For example, keys A, B,
            // C with answers [C, A] give ["1", "3"].
            if (optionEntities.isNullOrEmpty()) {
                strings.add(answerResult.userAnswers[0])
            } else {
                for (i in optionEntities[0].optionItemEntities.withIndex()) {
                    val optionItemEntity = i.value
                    for (item in answerResult.userAnswers) {
                        if (optionItemEntity.optionKey == item) {
                            strings.add((i.index + 1).toString())
                        }
                    }
                }
            }
            addTrackerParam("select_option_first", answerToString(strings))
            lastAnswerResult = answerResult.result.value.toString()
        } else if (answerNum == 2) {
            addTrackerParam("ref_exercise_result", lastAnswerResult)
        }
        // Within the delayed block, flag false leaves the attempt unrecorded. That happens when
        // feedback is shown, the submit is not "can't answer", it is the first submit, at most a
        // third of the time is used and the result is Wrong or HalfRight. For example, with a 90 s
        // total, a wrong first submit at 25 s gives 25 ≤ 30, so the handler is expected to allow
        // another try; at 31 s it is recorded.
        mContainer?.postDelayed(Runnable { //延时弹反馈框
            var flag = true
            if (qaV2Bean.feedbackType != QAComponentFeedbackType.Hide) {
                when (type) {
                    SUBMIT_TYPE_CLICK_CANNOT_ANSWER -> Unit
                    else -> {
                        if (consumedTime.toFloat() <= mAnswerFeedBackHandler!!.totalDuration / 3f &&
                            mAnswerFeedBackHandler!!.isFirstSubmit && (answerResult.result == ComponentResult.Wrong || answerResult.result == ComponentResult.HalfRight)
                        ) {
                            flag = false
                        }
                    }
                }
            }
            if (flag) {
                // Recording an attempt ends the Question state, adds the final tracking fields,
                // and saves a SubmitResult with a screenshot. It also hides add-time and disables
                // further submit clicks.
                stopStatus(QuestionAnswerState.Question)
                addTrackerParam("exercise_time", tracker.getStayTime(startAnswerTime).toString())
                val optionHistory = qaV2Container?.getHistoryListTracker()?:""
                addTrackerParam("select_option_before",optionHistory)
                addTrackerParam("exercise_num",answerNum.toString())
                addTrackerParam("stop_type",when(type){
                    SUBMIT_TYPE_CLICK_SUBMIT ->"submit"
                    SUBMIT_TYPE_CLICK_CANNOT_ANSWER ->"i_can_not"
                    else ->"overtime"
                })

                val result = SubmitResult(answerResult.userAnswers, answerResult.result, consumedTime, UiUtil.viewShot(mContainer, true), null, showTipsCnt)
                qaV2Container?.setAnswerResult(result)
                qaV2Container?.boardTitle?.hideAddTimeButton()
                qaV2Container?.floatBar?.disableSubmitClickCallBack()
                setResult(result)
                Logger.i(TAG, result.result.toString())
                reportBreakpoint(0L, answerResult.result == ComponentResult.AllRight)
                tracker.onRPCEvent(listOf(RpcTrackerData(eventName = "finishQA", qaExtra = StudyUploadEventQA(BreakpointType.Component.value))))
            }

            // Hidden feedback finishes at once, except for a timeout, which still goes through
            // triggerFeedback. The lambda tracks that the popup was shown.
            if (qaV2Bean.feedbackType == QAComponentFeedbackType.Hide && answerResult.result != ComponentResult.Timeout) {
                finish()
            } else {
                mAnswerFeedBackHandler!!.triggerFeedback(qaV2Bean.hasTips == true, type, consumedTime, answerResult) {
                    tracker.onEvent("notice_popup_show", hashMapOf("page_name" to "exercise",
                        "question_type" to qaV2Bean.questionTypeName(),
                        "question_type_teacher" to qaV2Bean.teachItemType.toString(),
                        "question_id" to qaV2Bean.questionId.toString(),
                        "show_type" to "feedback_of_answer",
                        "exercise_result" to answerResult.result.value.toString()))
                }
            }
        }, 120)
    }

    /**
     * Called when both readiness bits are set. A live run starts the timer and stamps
     * startAnswerTime; playback shows the recorded result instead.
     */
    private fun onCountDownEnd() {
        startStatus(QuestionAnswerState.Question)
        if (reviewData == null) {
            turnOnQuestionAndAnswerMode()
            qaV2Container?.questionBoard?.onCountDownEnd(qaV2Bean)
            startAnswerTime = tracker.getStartTime()
        } else {
            turnOnPlaybackMode()
            qaV2Container?.questionBoard?.onCountDownEnd(qaV2Bean)
        }
    }

    private fun turnOnQuestionAndAnswerMode() {
        startTiming()
        qaV2Container?.boardTitle?.showDifficulty(reviewData != null,exeDifficultyTransData?.difficultyChange)
        showCantAnswerAndSubmit()
    }

    /**
     * Requires a recorded result and the full board, both dereferenced with !!.
     */
    private fun turnOnPlaybackMode() {
        qaV2Container?.boardTitle?.apply {
            val it = reviewData!!
            showLastResult(it.result, it.usedTime)
        }
        qaV2Container?.boardTitle?.showDifficulty(reviewData != null,exeDifficultyTransData?.difficultyChange)
        val it = reviewData!!
        ExplainHandler.showQaExplain(it.result == ComponentResult.AllRight, qaV2Container!!, true)
    }

    override val state: QuestionAnswerState get() {
        return currentStatus
    }

    /**
     * Only Reading and Question touch the feedback service: it is paused in a live run and stopped
     * in playback.
     */
    internal fun stopStatus(status: QuestionAnswerState) {
        if (status == QuestionAnswerState.Reading || status == QuestionAnswerState.Question) {
            if (reviewData == null) {
                feedback.pause()
            } else {
                feedback.stop()
            }
        }
    }

    /**
     * The state is always stored and passed to setState. The panel kind is started only in a live
     * run, and Question also starts the board.
     */
    internal fun startStatus(status: QuestionAnswerState) {
        currentStatus = status
        if (reviewData == null) {
            feedback.start(when (currentStatus) {
                QuestionAnswerState.Question -> {
                    qaV2Container?.onStart()
                    FeedbackPanelKind.QaComponent
                }
                QuestionAnswerState.FastExplain -> FeedbackPanelKind.Lesson
                QuestionAnswerState.SlowExplain -> FeedbackPanelKind.Lesson
                QuestionAnswerState.Reading -> FeedbackPanelKind.Lesson
                else -> FeedbackPanelKind.Unknown
            })
        }
        feedback.setState(mainElementData, status)
    }

    private fun QAComponentV2Material?.hasMaterial(): Boolean {
        // No material means a null object, an empty value or the Empty media type.
        if (this == null || value.isNullOrEmpty() || type == MediaType.Empty) {
            return false
        }
        return true
    }

    private fun String?.hasValue(): Boolean {
        return !this.isNullOrEmpty()
    }

    /**
     * Playback never records tracking data. Each call stores the key, overwriting any earlier
     * value, and passes the whole accumulated map on.
     */
    internal fun addTrackerParam(key: String, value: String) {
        //回放不上传 统计
        if (reviewData != null) return
        qaTrackerMap[key] = value
        tracker.setQaParam(qaTrackerMap)
    }

    /**
     * A string resource of this app looked up by its name; the name itself when there is none.
     */
    private fun getString(name: String): String {
        // Also falls back to the name when there is no container, before onCreate or after
        // onDestroy.
        val res = mContainer?.resources ?: return name
        val id = res.getIdentifier(name, "string", mContainer?.context?.packageName)
        return if (id != 0) res.getString(id) else name
    }

    /**
     * For question type 23 each 1-based index becomes the resource qa_question_index_<index-1>;
     * for example ["1", "3"] looks up indexes 0 and 2. Other types join the raw values with
     * commas.
     */
    private fun answerToString(answer: List<String>): String {
        return when (qaV2Bean.questionType) {
            23 -> answer.joinToString(",") {
                getString("qa_question_index_${it.toInt() - 1}")
            }
            else -> answer.joinToString(",")
        }
    }

    /**
     * Detaches every added view and clears the references. statusReady is reset in the next
     * onCreate, not here.
     */
    override fun onDestroy() {
        super.onDestroy()
        mContainer?.removeView(mExplainContainer)
        mAnswerFeedBackHandler?.removeFeedbackWidget()
        removeQAContainer()
        readVideoWidget?.let {
            mContainer?.removeView(it)
            readVideoWidget = null
        }
        qaV2Container = null
        simpleQaContainer = null
        currentStatus = QuestionAnswerState.Unknown
        reviewData = null
        mContainer = null
        mExplainBreakPoint = null
    }

    override fun onStart() {
        super.onStart()
        // The simple templates manage their own start, so none of the intro steps below run for
        // them.
        if(qaV2Bean.showTemplate == SimpleQAShowType.Right||qaV2Bean.showTemplate == SimpleQAShowType.Bottom){
            return
        }
        val container = mContainer ?: return
        if (readVideoWidget != null) {
            // The reading video autoplays only in a live run whose element reports
            // indexInExercise() == -1; its end callback sets readiness bit 2.
            readVideoWidget?.realStartVideo(reviewData == null && mainElementData.indexInExercise() == -1)
        } else {
            val transData = exeDifficultyTransData
            if(transData != null && transData.difficultyChange != ExeDifficultyChange.Unknow && reviewData == null){
                doDifficultyChange {
                    updateStatus(2)
                }
            } else if ((qaV2Bean.feedbackType == QAComponentFeedbackType.Show && qaV2Bean.testType == QAComponentTestType.Pre)) {
                val change = EnterAnswerWidget(container.context)
                container.addView(change)
                val enterAnswerEnd = OnStartRemoveWidgetAction(container, change, this)
                change.playAnimation(enterAnswerEnd, true)
            } else {
                updateStatus(2)
            }
        }
    }

    /**
     * Bits are combined with OR, so the order of the two events does not matter. For example, 0 or
     * 2 gives 2, then 2 or 1 gives 3 and opens the question.
     */
    internal val updateStatus: (Int) -> Unit={
        statusReady = statusReady.or(it)
        if(statusReady ==3){
            onCountDownEnd()
        }
    }

    override fun onResume() {
        super.onResume()
        // The board timer resumes only after timing has started (elapsed time above 0) and while
        // the question is open; the explanation video and simple board are always forwarded.
        if (getElapseTime() > 0 && currentStatus == QuestionAnswerState.Question) {
            qaV2Container?.restartTimer()
        }
        explainVideoLifeCircle.onResume.invoke()
        simpleQaContainer?.onResume()
    }

    override fun onPause() {
        super.onPause()
        if (getElapseTime() > 0 && currentStatus == QuestionAnswerState.Question) {
            qaV2Container?.pauseTimer()
        }
        explainVideoLifeCircle.onPause.invoke()
        simpleQaContainer?.onPause()
    }

    override fun onActivityResume() {
        super.onActivityResume()
        qaV2Container?.let { container ->
            if (reviewData == null && container.boardTitle.getIfQAIsRunning()) {
                container.boardTitle.restartTiming()
            }
        }
    }

    override fun onActivityPause() {
        super.onActivityPause()
        qaV2Container?.let { container ->
            if (reviewData == null && container.boardTitle.getIfQAIsRunning()) {
                container.boardTitle.pauseTiming()
            }
        }
    }

    override fun getQaBean(): QAV2Bean {
        return qaV2Bean
    }

    override fun getQuestionEntity(): QuestionWithAnswerEntity? {
        return mEntity
    }

    override fun onEvent(event: String, map: Map<String, String>) {
        tracker.onEvent(event, map)
    }

    override fun onScreenShot(event: ScreenShotEvent) {
        // Screenshots during video explanations or reading, or with personal notes hidden, are
        // ignored.
        if (currentStatus == QuestionAnswerState.VideoSlowExplain ||
            currentStatus == QuestionAnswerState.VideoFastExplain ||
            currentStatus == QuestionAnswerState.Reading ||
            !NoteCardsDataManager.personalNoteShouldShow) return

        // The answer timer pauses while the note is edited and restarts in the editor's callback
        // under the same conditions.
        if (getElapseTime() > 0 && currentStatus == QuestionAnswerState.Question) {
            qaV2Container?.pauseTimer()
        }
        player?.apply {
            editNote(false, event.filePath, noteButton = qaV2Container?.getNoteButton()) {
                if (getElapseTime() > 0 && currentStatus == QuestionAnswerState.Question) {
                    qaV2Container?.restartTimer()
                }
            }
        }
    }

    /**
     * With no feedback handler, for example on the simple template, reporting is always required.
     */
    override suspend fun mustReport(): Boolean = mAnswerFeedBackHandler?.retrySatisfactionReport() ?: true

    /**
     * The three submit types map to the stop_type values "submit", "i_can_not" and "overtime"; any
     * other value also tracks as "overtime".
     */
    companion object {
        const val TAG = "QuestionAnswer"
        const val SUBMIT_TYPE_CLICK_SUBMIT = 1
        const val SUBMIT_TYPE_CLICK_CANNOT_ANSWER = 2
        const val SUBMIT_TYPE_TIMEOUT = 3
        const val TIPS_CARD = "TIPS_CARD"
    }
}
