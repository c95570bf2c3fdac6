/*
 * Chooses and shows the teacher feedback panel after a question is answered, then moves the lesson
 * on. judgeFeedbackType turns the elapsed time, correctness, submit count, hint use and difficulty
 * state into a feedback type. onSubmitAnswer and commonFeedback route that type to a positive,
 * negative, difficulty or English panel in mFeedbackContainer. Dismissing a panel either resets
 * the answer for a retry or jumps once to fast or slow explanation. init must run first, because
 * it sets the sticker lambdas and starts the fetch that enables difficulty panels. judgement is
 * meant to run before triggerFeedback, since both read mSubmitAnswerCount.
 */
package com.bytedance.edu.pony.lesson.qav2

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.beans.TeacherAlphaPlayerBean
import com.bytedance.edu.pony.lesson.common.components.AbsComponent
import com.bytedance.edu.pony.lesson.common.components.QuestionAnswerState
import com.bytedance.edu.pony.lesson.common.widgets.LessonNoDataView
import com.bytedance.edu.pony.lesson.qav2.explain.ExplainHandler
import com.bytedance.edu.pony.lesson.qav2.feedback.AdvancedFeedbackWidget
import com.bytedance.edu.pony.lesson.qav2.feedback.NegativeFeedbackWidget
import com.bytedance.edu.pony.lesson.qav2.feedback.PositiveFeedbackWidget
import com.bytedance.edu.pony.lesson.qav2.lightning.DifficultyFeedbackWidget
import com.bytedance.edu.pony.lesson.qav2.widgets.CheckAnswerCondition
import com.bytedance.edu.pony.lesson.qav2.widgets.QuestionBoardContainer
import com.bytedance.edu.pony.lesson.qav2.widgets.UserAnswerResult
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.mvvm.getLifecycleScope
import com.bytedance.pony.xspace.mvvm.safeLaunch
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.common.ComponentResult
import com.bytedance.pony.xspace.network.rpc.common.QAComponentFeedbackType
import com.bytedance.pony.xspace.network.rpc.common.QAComponentTestType
import com.bytedance.pony.xspace.network.rpc.common.QAV2Bean
import com.bytedance.pony.xspace.network.rpc.common.QFeedbackPanel
import com.bytedance.pony.xspace.network.rpc.common.SatisfactionKind
import com.bytedance.pony.xspace.network.rpc.common.TeacherStickerType
import com.bytedance.pony.xspace.network.rpc.student.CreateStudentSatisfactionDataRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds per-question feedback state for one question board. mAnswerDuration is in the same unit as
 * the elapse values passed to judgement and triggerFeedback, and it sets every time threshold used
 * below.
 */
class AnswerFeedBackHandler(
    private val lessonId: Long = 0L,
    private val mContainerId: Long?,
    private val mSliceId: Long?,
    private val mQuestionId: Long?,
    private val mQuestionType: String?,
    private val mQuestionNumInContainer: Int?,
    private val mAnswerDuration: Int = 60,
    internal val mFeedbackContainer: ViewGroup,
    private val component: AbsComponent,
    private val setStatus: (QuestionAnswerState) -> Unit,
    private val qaContainer: QuestionBoardContainer,
    // 英语专项练习特化反馈
    private val englishFeedbackPanel: QFeedbackPanel? = null
) {

    /**
     * Both sticker lambdas are lateinit and are assigned only in init, so showing any feedback
     * before init throws UninitializedPropertyAccessException.
     */
    private lateinit var mGetTeacherSticker: (TeacherStickerType) -> TeacherAlphaPlayerBean?
    private lateinit var mSuspendGetTeacherSticker: suspend (TeacherStickerType) -> TeacherAlphaPlayerBean?
    private var mStopTime: (() -> Unit)? = null
    /**
     * The stop, reset and prompt callbacks are nullable and invoked with ?., so calling them
     * before init does nothing.
     */
    private var mResetAnswer: (() -> Unit)? = null
    private var mShowPrompt: (() -> Unit)? = null

    /**
     * Supplies teachItemType for tracking, plus testType and feedbackType, which pick pre-test
     * texts and stickers. While it is null, the "!= Hide" checks are true and the "== Pre" checks
     * are false.
     */
    private var qaV2Bean: QAV2Bean? = null

    /**
     * mHasTips lets wrong retries become FT_NEGATIVE_11. mHasFastMaterial decides whether a
     * positive panel removes itself. mIsShownHint is set by onShownHint.
     */
    private var mHasTips: Boolean = false
    private var mHasFastMaterial: Boolean = false
    private var mIsShownHint: Boolean = false

    // 本题作答次数
    private var mSubmitAnswerCount = 0

    /**
     * Guards the single jump to explanation. Once it is true, the show*Widget methods return early
     * and both jump lambdas do nothing. init resets it to false.
     */
    internal var hasJumpToExplain = false

    /**
     * With the default duration of 60, oneTenth is 6.0 and oneThird is 20.0. With 45 they are 4.5
     * and 15.0, so an elapse of 4 counts as fast and 5 does not.
     */
    private val oneTenth = mAnswerDuration / 10.0f
    private val oneThird = mAnswerDuration / 3.0f


    // 快速讲解是否加时间，加过时间直接退难度
    private var hasAddedTime = false

    /**
     * Stays null until the satisfaction request returns. Only the value false allows difficulty
     * panels, so null, a failed request and true all block them. createDifficultFeedbackWidget
     * sets it to true after showing one panel.
     */
    private var mDifficultyFeedbackLimit: Boolean? = null

    /**
     * judgement recomputes this on every call. It is true only for a first submit within oneThird.
     */
    var isFirstAnswerInOneThird = false
    /**
     * Only onSubmitAnswer increments the count, so "cannot answer" and pure timeouts leave this
     * true.
     */
    val isFirstSubmit: Boolean
        get() = mSubmitAnswerCount < 1


    /**
     * Exposes the answer duration used for the thresholds.
     */
    val totalDuration get() = mAnswerDuration
    /**
     * A no-op until init replaces it with the caller's hint callback.
     */
    private var mOnSeeTips: () -> Unit = {
    }

    fun setQuestionInfo(bean: QAV2Bean?) {
        qaV2Bean = bean
    }

    /**
     * Marks that the hint was seen. In judgeFeedbackType this can yield FT_DIFFICULT_7 or
     * FT_POSITIVE_4, and it rules out FT_NEGATIVE_11.
     */
    fun onShownHint() {
        mOnSeeTips()
        mIsShownHint = true
    }

    /**
     * After extra time has been added, a wrong answer can no longer be FT_DIFFICULT_4, and a right
     * answer becomes FT_DIFFICULT_5 while difficulty panels are allowed.
     */
    fun addTime() {
        hasAddedTime = true
    }

    /**
     * Stores the callbacks, clears the explain guard and asks the server whether difficulty
     * feedback is still allowed.
     */
    fun init(
        hasTips: Boolean,
        hasFastMaterial: Boolean,
        stopTime: () -> Unit,
        resetAnswer: () -> Unit,
        showPrompt: () -> Unit,
        onSeeTips: () -> Unit,
        getTeacherSticker: (TeacherStickerType) -> TeacherAlphaPlayerBean?,
        suspendGetTeacherSticker: suspend (TeacherStickerType) -> TeacherAlphaPlayerBean?,
    ) {
        mHasTips = hasTips
        mHasFastMaterial = hasFastMaterial

        mStopTime = stopTime
        mResetAnswer = resetAnswer
        mShowPrompt = showPrompt

        mOnSeeTips = onSeeTips
        mGetTeacherSticker = getTeacherSticker
        mSuspendGetTeacherSticker = suspendGetTeacherSticker

        hasJumpToExplain = false
        // The elvis return only skips the request when mContainerId is null. In that case
        // mDifficultyFeedbackLimit stays null and no difficulty panel can appear.
        getStudentSatisfactionInfo(SatisfactionKind.QuestionDifficulty, lessonId, mContainerId ?: return)
    }

    /**
     * Stops the timer and clears the answer before showing FT_CAN_NOT_ANSWER_15. It does not count
     * as a submit.
     */
    private fun onCannotAnswer() {
        mStopTime?.invoke()
        mResetAnswer?.invoke()

        commonFeedback(FeedbackType.FT_CAN_NOT_ANSWER_15.value)
    }

    private fun onTimeOutNoAnswer() {

        commonFeedback(FeedbackType.FT_NO_ANSWER_14.value)
    }

    // 降难度的时候英语的反馈面板要展示
    private var hasEnglishFeedback = false

    /**
     * When an English panel is configured, the first negative outcome shows it once. Any later
     * outcome falls back to the standard negative panel.
     */
    private fun commonFeedback(feedbackType: Int) {
        if (!hasEnglishFeedback && englishFeedbackPanel != null) {
            hasEnglishFeedback = true
            createEnglishFeedbackWidget(feedbackType)
        } else {
            createNegativeWidget(feedbackType)
        }
    }

    /**
     * Increments the count before judging, so the first submit is judged with mSubmitAnswerCount
     * equal to 1.
     */
    private fun onSubmitAnswer(consumeTime: Int, answerResult: Boolean) {
        mSubmitAnswerCount++
        val feedbackType = judgeFeedbackType(consumeTime, answerResult)
        // plainFeedbackType is the same judgment without the difficulty checks. It decides
        // whether the English panel may replace the result and which outcome the difficulty
        // panel leads to when dismissed.
        val plainFeedbackType = judgeFeedbackType(consumeTime, answerResult, false)
        // FT_NEGATIVE_8 and FT_DIFFICULT_3 lead to a retry through negativeOnDismiss, so the timer
        // keeps running. Every other result stops it.
        if (feedbackType != FeedbackType.FT_NEGATIVE_8.value && feedbackType != FeedbackType.FT_DIFFICULT_3.value) {
            mStopTime?.invoke()
        }
        // The English panel replaces the result only once, and never when the plain judgment is
        // FT_NEGATIVE_8. A quick wrong first try therefore still gets the normal retry path.
        if (!hasEnglishFeedback) {
            if (englishFeedbackPanel == null || plainFeedbackType == FeedbackType.FT_NEGATIVE_8.value) {
                // The ranges compare FeedbackType values, so the numeric order of those values
                // decides which panel a type reaches. FT_DIFFICULT_3 is routed to the negative
                // panel explicitly, and the other difficulty types fall to the else branch.
                when (feedbackType) {
                    in FeedbackType.FT_POSITIVE_1.value..FeedbackType.FT_POSITIVE_7.value -> {
                        createPositiveWidget(feedbackType)
                    }

                    in FeedbackType.FT_NEGATIVE_8.value..FeedbackType.FT_CAN_NOT_ANSWER_15.value, FeedbackType.FT_DIFFICULT_3.value -> {

                        createNegativeWidget(feedbackType)
                    }

                    else -> {
                        // 降难度之后先不展示结果，等下次提交再判断正确不正确
                        createDifficultFeedbackWidget(plainFeedbackType, feedbackType)
                    }
                }
            } else {
                // Marks the English panel as used, so later submits take the branch below.
                hasEnglishFeedback = true
                createEnglishFeedbackWidget(plainFeedbackType)
            }
        } else {
            // Same routing as above, used once the English panel has already been shown.
            when (feedbackType) {
                in FeedbackType.FT_POSITIVE_1.value..FeedbackType.FT_POSITIVE_7.value -> {
                    createPositiveWidget(feedbackType)
                }

                in FeedbackType.FT_NEGATIVE_8.value..FeedbackType.FT_CAN_NOT_ANSWER_15.value, FeedbackType.FT_DIFFICULT_3.value -> {
                    createNegativeWidget(feedbackType)
                }

                else -> {
                    // 降难度之后先不展示结果，等下次提交再判断正确不正确
                    createDifficultFeedbackWidget(plainFeedbackType, feedbackType)
                }
            }
        }

    }

    /**
     * Builds the answer-check condition from the time taken and whether this is the first submit.
     * For example, with duration 60, elapse 18 and no earlier submit, it gives (true, true). Any
     * submit type other than the two click types is flagged as a timeout.
     */
    fun judgement(elapse: Int, submitType: Int): CheckAnswerCondition {
        isFirstAnswerInOneThird = (elapse <= oneThird && mSubmitAnswerCount == 0)

        return when (submitType) {
            QuestionAnswer.SUBMIT_TYPE_CLICK_SUBMIT -> {
                val condition =
                    CheckAnswerCondition(elapse <= oneThird, mSubmitAnswerCount == 0)
                condition
            }

            QuestionAnswer.SUBMIT_TYPE_CLICK_CANNOT_ANSWER -> {
                val condition =
                    CheckAnswerCondition(
                        elapse <= oneThird,
                        mSubmitAnswerCount == 0,
                        canNotAnswer = true,
                    )
                condition
            }

            else -> CheckAnswerCondition(
                elapse <= oneThird,
                mSubmitAnswerCount == 0,
                isTimeOut = true
            )
        }
    }

    /**
     * 批改后出结果/超时无结果/加时出结果
     * 先出难度反馈，再出结果。所以情景分为两种 1直接出结果 2 先出难度再超时
     */
    fun triggerFeedback(
        tip: Boolean,
        submitType: Int,
        elapse: Int,
        answerResult: UserAnswerResult,
        tracker: () -> Unit,
    ) {
        // Only graded submits call tracker. In the fallback branch, a result other than Timeout is
        // graded the same way as a clicked submit.
        when (submitType) {
            QuestionAnswer.SUBMIT_TYPE_CLICK_SUBMIT -> {
                onSubmitAnswer(elapse, answerResult.result == ComponentResult.AllRight)
                tracker.invoke()
            }

            QuestionAnswer.SUBMIT_TYPE_CLICK_CANNOT_ANSWER -> {
                onCannotAnswer()
            }

            else -> {
                if (answerResult.result == ComponentResult.Timeout) {
                    onTimeOutNoAnswer()
                } else {
                    onSubmitAnswer(elapse, answerResult.result == ComponentResult.AllRight)
                    tracker.invoke()
                }
            }
        }
    }

    /**
     * 原面板，展示完的回调再次判断是否展示正确错误面板
     */
    private fun createDifficultFeedbackWidget(
        originFeedbackType: Int,
        difficultFeedbackType: Int,
        function: (() -> Unit)? = null,
    ) {
        // Shows a difficulty panel only while the server reports false, then sets the limit to
        // true so it appears at most once.
        if (mDifficultyFeedbackLimit == false) {
            val widget = DifficultyFeedbackWidget(mFeedbackContainer.context)

            // A caller-supplied function wins. Otherwise a plain type below FT_NEGATIVE_8, or
            // FT_DIFFICULT_5, jumps to fast explanation, and anything else goes through
            // negativeOnDismiss. For example, a first wrong answer at 30 of 60 without added time
            // gives FT_DIFFICULT_4 with plain FT_NEGATIVE_12, which leads to slow explanation.
            val dismiss: () -> Unit = function ?: if (originFeedbackType < FeedbackType.FT_NEGATIVE_8.value ||
                difficultFeedbackType == FeedbackType.FT_DIFFICULT_5.value ||
                (difficultFeedbackType == FeedbackType.FT_DIFFICULT_2.value && originFeedbackType < FeedbackType.FT_NEGATIVE_8.value)
            ) {
                mOnJumpFastMaterial
            } else {
                {
                    negativeOnDismiss(difficultFeedbackType)
                }
            }

            // The "null" string is sent as teachItemType when qaV2Bean is null.
            widget.initTrackParam(
                mContainerId,
                mSliceId,
                mQuestionId,
                lessonId,
                mQuestionType,
                qaV2Bean?.teachItemType.toString()
            )

            widget.playAnimation(difficultFeedbackType, originFeedbackType)
            widget.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            // Returns the floating view to its default height unless the type is one of the two
            // retry types.
            if (!(difficultFeedbackType == FeedbackType.FT_NEGATIVE_8.value || difficultFeedbackType == FeedbackType.FT_DIFFICULT_3.value)) {
                qaContainer.floatingViewReturnToDefaultHeight()
            }
            mFeedbackContainer.addView(widget)
            // The first callback gets the dismiss routine wrapped with the widget. The second
            // stores the satisfaction pair the widget reports, which retrySatisfactionReport later
            // resends.
            widget.setOnItemClickCallback(
                RemoveDifficultWidgetAction(widget) {
                    dismiss()
                }, {
                    feedbackPair = it
                }
            )
            mDifficultyFeedbackLimit = true
        }
    }

    /**
     * 英语面板反馈
     */
    private fun createEnglishFeedbackWidget(
        feedbackType: Int,
    ) {
        // Unlike the difficulty panel, this one is not gated by mDifficultyFeedbackLimit. Both
        // callers check englishFeedbackPanel for null before calling, which the !! below depends
        // on.
        val widget = DifficultyFeedbackWidget(mFeedbackContainer.context)

        // A positive type jumps to fast explanation. A negative type either retries or goes to
        // slow explanation, as negativeOnDismiss decides.
        val dismiss: () -> Unit = {
            if (feedbackType < FeedbackType.FT_NEGATIVE_8.value) {
                mOnJumpFastMaterial.invoke()
            } else {
                negativeOnDismiss(feedbackType)
            }
        }

        widget.initTrackParam(
            mContainerId,
            mSliceId,
            mQuestionId,
            lessonId,
            mQuestionType,
            qaV2Bean?.teachItemType.toString()
        )

        widget.playAnimation(feedbackType, englishFeedbackPanel!!)
        widget.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        mFeedbackContainer.addView(widget)
        widget.setOnItemClickCallback(
            RemoveEnglishWidgetAction(widget) {
                dismiss()
            }, {
                feedbackPair = it
            }
        )
    }

    /**
     * Resolves the teacher sticker first, possibly after a wait, and then shows the positive
     * panel.
     */
    private fun createPositiveWidget(
        feedbackType: Int
    ) {

        loadWidget(
            feedbackType
        ) { i, bean ->
            showPositiveWidget(i, bean)
        }
    }

    /**
     * Types 1 and 2 get the advanced widget, and the other positive types get the plain one. When
     * no sticker description exists, the text comes from getFeedbackDesc.
     */
    private fun showPositiveWidget(feedbackType: Int, stickerBean: TeacherAlphaPlayerBean?) {
        if (hasJumpToExplain) return
        val singleView: View = if (feedbackType == FeedbackType.FT_POSITIVE_1.value || feedbackType == FeedbackType.FT_POSITIVE_2.value) {
            AdvancedFeedbackWidget(mFeedbackContainer.context)
        } else {
            PositiveFeedbackWidget(mFeedbackContainer.context)
        }

        singleView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // Start time of the panel, used to report how long it stayed before being tapped.
        val now = System.currentTimeMillis()

        qaContainer.floatingViewReturnToDefaultHeight()
        mFeedbackContainer.addView(singleView)

        if (feedbackType == FeedbackType.FT_POSITIVE_1.value || feedbackType == FeedbackType.FT_POSITIVE_2.value) {
            val widget = singleView as AdvancedFeedbackWidget
            widget.playAnimation(
                component as LifecycleOwner,
                stickerBean?.teacherSticker?.description ?: getFeedbackDesc(feedbackType),
                stickerBean?.configBean,
                stickerBean?.mp4Path
            )
        } else {
            val widget = singleView as PositiveFeedbackWidget
            widget.playAnimation(
                component as LifecycleOwner,
                stickerBean?.teacherSticker?.description ?: getFeedbackDesc(feedbackType),
                stickerBean?.configBean,
                stickerBean?.mp4Path
            )
        }

        // 答对点击
        singleView.setOnClickListener {
            // Reports the tap time alongside the fixed auto-dismiss time of 4500 ms.
            positiveAndNegativeClick(System.currentTimeMillis() - now, FEED_BACK_WIDGET_AUTO_DISMISS)
            mOnJumpFastMaterial.invoke()

            // The panel removes itself only when fast material exists. Otherwise it stays until
            // removeFeedbackWidget clears it.
            if (mHasFastMaterial) {
                mFeedbackContainer.removeView(singleView)
            }
        }

        // Auto-closes after FEED_BACK_WIDGET_AUTO_DISMISS. If a tap came first, the second jump
        // call does nothing because hasJumpToExplain is already set.
        singleView.postDelayed(
            {
                mOnJumpFastMaterial.invoke()
                if (mHasFastMaterial) {
                    mFeedbackContainer.removeView(singleView)
                }
            },
            FEED_BACK_WIDGET_AUTO_DISMISS
        )

    }

    private fun createNegativeWidget(
        feedbackType: Int
    ) {
        loadWidget(
            feedbackType
        ) { i, bean ->
            showNegativeWidget(i, bean)
        }
    }

    /**
     * At most one negative panel is tracked. A new one replaces the old, and the old view is
     * removed on a later frame via post.
     */
    private var negativeWidget: NegativeFeedbackWidget? = null

    private fun showNegativeWidget(
        feedbackType: Int,
        stickerBean: TeacherAlphaPlayerBean?
    ) {
        if (hasJumpToExplain) return
        // Set to true by the delay callback, so an automatic close only removes the panel. A tap
        // sets it back to false, so the tap also runs negativeOnDismiss.
        var cannotAnswer = false
        val oldWidget = negativeWidget
        if (oldWidget != null) {
            negativeWidget = null
            mFeedbackContainer.post {
                mFeedbackContainer.removeView(oldWidget)
            }
        }

        negativeWidget = NegativeFeedbackWidget(mFeedbackContainer.context)
        val now = System.currentTimeMillis()

        negativeWidget?.let {
            it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            if (!(feedbackType == FeedbackType.FT_NEGATIVE_8.value || feedbackType == FeedbackType.FT_DIFFICULT_3.value)) {
                qaContainer.floatingViewReturnToDefaultHeight()
            }

            mFeedbackContainer.addView(it)
            it.playAnimation(
                component as LifecycleOwner,
                feedbackType,
                stickerBean?.teacherSticker?.description ?: getFeedbackDesc(feedbackType),
                stickerBean?.configBean,
                stickerBean?.mp4Path
            )


            // Plays the widget's dismiss, removes the view when that finishes and, unless the
            // close was automatic, retries or goes to explanation.
            val dismiss = {
                it.dismiss { mFeedbackContainer.removeView(it) }
                if (!cannotAnswer) {
                    negativeOnDismiss(
                        feedbackType,
                        removeCallback = {
                        }
                    )

                }
            }

            it.setOnClickCallback {
                cannotAnswer = false
                positiveAndNegativeClick(System.currentTimeMillis() - now, FEED_BACK_WIDGET_AUTO_DISMISS
                )
                dismiss.invoke()
            }

            // Auto-close is registered only when feedback is not Hide, and, for a timeout, only if
            // an explanation exists. Otherwise the panel waits for a tap.
            if (qaV2Bean?.feedbackType != QAComponentFeedbackType.Hide &&
                (feedbackType != FeedbackType.FT_NO_ANSWER_14.value || ExplainHandler.hasExplain(false, qaV2Bean))) {
                it.setOnDelayCallback {
                    cannotAnswer = true
                    dismiss()
                }
            }


        }
    }

    /**
     * Sends a click_button event. Null ids and types are sent as the string "null".
     */
    internal fun positiveAndNegativeClick(clickTime: Long, totalTime: Long) {
        GLessonContext.tracker.onEvent(
            "click_button",
            hashMapOf(
                "page_name" to "right_and_wrong_feed_back",
                "button_type" to "click_screen",
                "click_time" to clickTime.toString(),
                "total_time" to totalTime.toString(),
                "question_id" to mQuestionId.toString(),
                "question_type" to mQuestionType.toString(),
                "question_type_teacher" to qaV2Bean?.teachItemType.toString()
            )
        )
    }


    /**
     * FT_NEGATIVE_8 and FT_DIFFICULT_3 reset the answer so the student can try again. Every other
     * type goes to slow explanation. removeCallback runs after either path.
     */
    internal fun negativeOnDismiss(
        feedbackType: Int,
        removeCallback: () -> Unit = {},
    ) {
        if (feedbackType == FeedbackType.FT_NEGATIVE_8.value ||
            feedbackType == FeedbackType.FT_DIFFICULT_3.value
        ) {
            // 退难度
            mResetAnswer?.invoke()
        } else {
            // 超时退出之类的跳慢速
            showExplainWhenAnswerWrong()
        }
        removeCallback()
    }

    /**
     * 答错进入难度反馈，自动进入慢速讲解
     */
    val showExplainWhenAnswerWrong: (() -> Unit) = {
        Logger.i(TAG, "showExplainWhenAnswerWrong")
        if (!hasJumpToExplain) {
            ExplainHandler.showQaExplain(false, qaContainer, false)
            setStatus.invoke(QuestionAnswerState.SlowExplain)
            hasJumpToExplain = true
        }
    }

    /**
     * Opens fast explanation and reports FastExplain, at most once per init.
     */
    val mOnJumpFastMaterial: (() -> Unit) = {
        Logger.i(TAG, "mOnJumpFastMaterial")
        if (!hasJumpToExplain) {
            ExplainHandler.showQaExplain(true, qaContainer, false)
            setStatus.invoke(QuestionAnswerState.FastExplain)
            hasJumpToExplain = true
        }
    }

    /**
     * Uses the cached sticker straight away when one exists. Otherwise three timers race: a
     * loading view appears after 1200 ms, the fetch shows the panel when it returns, and after
     * 3000 ms the panel is shown anyway with whatever sticker is present, which may be null. For
     * example, a fetch returning at 800 ms skips the loading view, while one returning at 2000 ms
     * replaces it.
     */
    private fun loadWidget(feedbackType: Int, onLoaded: (Int, TeacherAlphaPlayerBean?) -> Unit) {
        val teacherStickerType = getTeacherStickerType(feedbackType)
        val teacherSticker = mGetTeacherSticker.invoke(
            teacherStickerType
        )

        if (teacherSticker != null) {
            onLoaded.invoke(feedbackType, teacherSticker)
        } else {
            // Captured by the lambdas below and overwritten by the fetch coroutine.
            var stickerBean = teacherSticker
            val loadingView = LessonNoDataView(mFeedbackContainer.context)

            var isWidgetAdded = false

            // isWidgetAdded makes onLoaded run once, whichever path wins. The same flag stops the
            // delayed loading view from appearing afterwards.
            val addWidget: () -> Unit = addWidget@{
                if (isWidgetAdded) return@addWidget
                isWidgetAdded = true
                mFeedbackContainer.removeView(loadingView)

                onLoaded.invoke(feedbackType, stickerBean)
            }
            mFeedbackContainer.postDelayed(
                {
                    if (isWidgetAdded) return@postDelayed
                    mFeedbackContainer.addView(loadingView)
                    val tips = getTips(feedbackType)
                    loadingView.onlyShowLoading(tips)
                }, 1200L
            )
            mFeedbackContainer.getLifecycleScope()?.safeLaunch {
                delay(FEED_BACK_STICKER_DOWNLOAD)
                addWidget()
            }

            mFeedbackContainer.getLifecycleScope()?.safeLaunch {
                stickerBean = mSuspendGetTeacherSticker.invoke(teacherStickerType)
                addWidget()
            }
        }
    }

    /**
     * The default (true, null) means there is nothing to resend. The panel callbacks replace it.
     */
    var feedbackPair: Pair<Boolean, CreateStudentSatisfactionDataRequest?> = Pair(true, null)


    /**
     * Resends only when the stored pair has first set to false and a request present. It returns
     * false only when the call throws, and true when there was nothing to send.
     */
    suspend fun retrySatisfactionReport(): Boolean {
        try {
            if (!feedbackPair.first && feedbackPair.second != null) {
                IRpcNetAPI.api.createStudentSatisfactionData(feedbackPair.second!!)
            }
        } catch (e: Exception) {
            return false
        }
        return true
    }

    /**
     * Copies the children into a list before removing any, so removals do not shift the indices
     * still being read. Only positive panels are removed.
     */
    fun removeFeedbackWidget() {
        (0 until mFeedbackContainer.childCount).map { mFeedbackContainer.getChildAt(it) }.forEach {
            if (it is AdvancedFeedbackWidget || it is PositiveFeedbackWidget) {
                mFeedbackContainer.removeView(it)
            }
        }
    }

    /**
     * Fallback panel text used when the sticker has no description. In pre-tests, types 9 to 13
     * share one pre-test text, and FT_NEGATIVE_8 and FT_DIFFICULT_3 share a text.
     */
    private fun getFeedbackDesc(feedbackType: Int): String {
        val stringId = if (feedbackType == FeedbackType.FT_POSITIVE_1.value) {
            R.string.qa_feedback_1
        } else if (feedbackType == FeedbackType.FT_POSITIVE_2.value) {
            R.string.qa_feedback_2
        } else if (feedbackType == FeedbackType.FT_POSITIVE_3.value) {
            R.string.qa_feedback_3
        } else if (feedbackType == FeedbackType.FT_POSITIVE_4.value) {
            R.string.qa_feedback_4
        } else if (feedbackType == FeedbackType.FT_POSITIVE_5.value) {
            R.string.qa_feedback_5
        } else if (feedbackType == FeedbackType.FT_POSITIVE_6.value) {
            R.string.qa_feedback_6
        } else if (feedbackType == FeedbackType.FT_POSITIVE_7.value) {
            R.string.qa_feedback_7
        } else if (feedbackType == FeedbackType.FT_NEGATIVE_8.value || feedbackType == FeedbackType.FT_DIFFICULT_3.value) {
            R.string.qa_feedback_8
        } else if (feedbackType == FeedbackType.FT_NEGATIVE_9.value) {
            if (qaV2Bean?.testType == QAComponentTestType.Pre) {
                R.string.qa_pre_negative_feedback
            } else {
                R.string.qa_feedback_9
            }
        } else if (feedbackType == FeedbackType.FT_NEGATIVE_10.value) {
            if (qaV2Bean?.testType == QAComponentTestType.Pre) {
                R.string.qa_pre_negative_feedback
            } else {
                R.string.qa_feedback_10
            }
        } else if (feedbackType == FeedbackType.FT_NEGATIVE_11.value) {
            if (qaV2Bean?.testType == QAComponentTestType.Pre) {
                R.string.qa_pre_negative_feedback
            } else {
                R.string.qa_feedback_11
            }
        } else if (feedbackType == FeedbackType.FT_NEGATIVE_12.value) {
            if (qaV2Bean?.testType == QAComponentTestType.Pre) {
                R.string.qa_pre_negative_feedback
            } else {
                R.string.qa_feedback_12
            }
        } else if (feedbackType == FeedbackType.FT_NEGATIVE_13.value) {
            if (qaV2Bean?.testType == QAComponentTestType.Pre) {
                R.string.qa_pre_negative_feedback
            } else {
                R.string.qa_feedback_13
            }
        } else if (feedbackType == FeedbackType.FT_NO_ANSWER_14.value) {
            if (qaV2Bean?.testType == QAComponentTestType.Pre) {
                if (qaV2Bean?.feedbackType != QAComponentFeedbackType.Hide) {
                    R.string.qa_pre_feedback_14
                } else {
                    R.string.qa_feedback_14
                }
            } else {
                R.string.qa_feedback_14
            }
        } else if (feedbackType == FeedbackType.FT_CAN_NOT_ANSWER_15.value) {
            if (qaV2Bean?.testType == QAComponentTestType.Pre) {
                R.string.qa_pre_feedback_15
            } else {
                R.string.qa_feedback_15
            }
        } else {
            -1
        }
        return UiUtil.getString(mFeedbackContainer.context, stringId)
    }

    /**
     * Text shown under the loading view while a sticker is being fetched.
     */
    private fun getTips(feedbackType: Int): String {

        return if (feedbackType >= FeedbackType.FT_NO_ANSWER_14.value) {
            UiUtil.getString(mFeedbackContainer.context, R.string.qa_tips_feedback_can_not)
        } else {
            UiUtil.getString(mFeedbackContainer.context, R.string.qa_tips_feedback_can_not)
        }
    }


    /**
     * Difficulty checks run first, and only when the limit is false and withDifficultFeedback is
     * true; the first match wins. With duration 60: a first wrong answer at 15 gives
     * FT_DIFFICULT_3, or FT_NEGATIVE_8 if the limit is null. A wrong answer at 30 without added
     * time gives FT_DIFFICULT_4. A right answer at 4 gives FT_POSITIVE_1. A right answer at 40 on
     * the first try without a hint gives FT_POSITIVE_3.
     */
    private fun judgeFeedbackType(
        consumeTime: Int,
        answerResult: Boolean,
        withDifficultFeedback: Boolean = true
    ): Int {
        if (mDifficultyFeedbackLimit == false && withDifficultFeedback) {
            if (!answerResult && consumeTime <= oneThird && mSubmitAnswerCount == 1) return FeedbackType.FT_DIFFICULT_3.value
            if (!answerResult && consumeTime > oneThird && !hasAddedTime) return FeedbackType.FT_DIFFICULT_4.value
            if (answerResult && hasAddedTime) return FeedbackType.FT_DIFFICULT_5.value
            if (mSubmitAnswerCount == 2) return FeedbackType.FT_DIFFICULT_6.value
            if (mIsShownHint) return FeedbackType.FT_DIFFICULT_7.value
            // Applies only to a positive mQuestionNumInContainer, so a value of 3 gives
            // FT_DIFFICULT_2 while null, 0 and even numbers skip it.
            if ((mQuestionNumInContainer ?: 0) > 0) if ((mQuestionNumInContainer ?: 0) % 2 == 1) return FeedbackType.FT_DIFFICULT_2.value
        }
        if (answerResult) {
            return when {
                //  快速答对
                consumeTime <= oneTenth -> FeedbackType.FT_POSITIVE_1.value
                //  中速答对
                consumeTime > oneTenth && consumeTime <= oneThird -> FeedbackType.FT_POSITIVE_2.value
                //  慢速答对
                consumeTime > oneThird && consumeTime <= mAnswerDuration -> {
                    // A slow but correct first try depends on the hint: no hint gives 3 and a hint
                    // gives 4. Later tries give 5.
                    if (mSubmitAnswerCount == 1 && !mIsShownHint) {
                        FeedbackType.FT_POSITIVE_3.value
                    } else if (mSubmitAnswerCount == 1 && mIsShownHint) {
                        FeedbackType.FT_POSITIVE_4.value
                    } else {
                        FeedbackType.FT_POSITIVE_5.value
                    }
                }
                // 加时答对
                consumeTime > mAnswerDuration -> {
                    FeedbackType.FT_POSITIVE_6.value
                }

                else -> {
                    FeedbackType.FT_POSITIVE_7.value
                }
            }
        } else if (mSubmitAnswerCount > 1) {
            // Wrong after an earlier submit. Within oneTenth it gives 9, unused tips give 11 and
            // anything else gives 10.
            return when {
                // 不够认真答错
                consumeTime <= oneTenth -> FeedbackType.FT_NEGATIVE_9.value
                // 求全鼓励答错
                mHasTips && !mIsShownHint -> FeedbackType.FT_NEGATIVE_11.value
                // 讲解效果答错
                else -> FeedbackType.FT_NEGATIVE_10.value
            }
        } else {
            // 公式记错
            return if (consumeTime <= oneThird) {
                FeedbackType.FT_NEGATIVE_8.value
            } else {
                // 解题错误
                FeedbackType.FT_NEGATIVE_12.value
            }

        }
    }

    /**
     * Maps a feedback type to the teacher sticker to fetch. In pre-tests, wrong-answer types use
     * the pre-test sticker. Types not listed, including FT_POSITIVE_7 and difficulty types other
     * than FT_DIFFICULT_3, map to Unknown.
     */
    private fun getTeacherStickerType(feedbackType: Int): TeacherStickerType {

        return when (feedbackType) {
            // 惊讶+肯定答对
            FeedbackType.FT_POSITIVE_1.value ->
                TeacherStickerType.Positive_Surprise_Suspected
            // 惊讶+高能识别
            FeedbackType.FT_POSITIVE_2.value ->
                TeacherStickerType.Positive_Surprise_High_Energy_Recognition
            // 开心+答对
            FeedbackType.FT_POSITIVE_3.value ->
                TeacherStickerType.Positive_Happy_Right
            // 开心+确认真会后答对
            FeedbackType.FT_POSITIVE_4.value ->
                TeacherStickerType.Positive_Happy_Right_Really_Know


            // 开心+更紧张后答对
            FeedbackType.FT_POSITIVE_5.value ->
                TeacherStickerType.Positive_Happy_Right_More_Frustrated
            // 欣慰+答对慢
            FeedbackType.FT_POSITIVE_6.value ->
                TeacherStickerType.Positive_Gratified_Right_Slow

            // 确认真错给机会
            FeedbackType.FT_NEGATIVE_8.value, FeedbackType.FT_DIFFICULT_3.value ->
                TeacherStickerType.Negative_Give_Another_Chance
            // 生气+没思考
            FeedbackType.FT_NEGATIVE_9.value ->
                if (qaV2Bean?.testType == QAComponentTestType.Pre)
                    TeacherStickerType.Negative_Sorry_Before_Test_Wrong
                else
                    TeacherStickerType.Negative_Angry_No_Thinking
            // 表扬+努力答错
            FeedbackType.FT_NEGATIVE_10.value ->
                if (qaV2Bean?.testType == QAComponentTestType.Pre)
                    TeacherStickerType.Negative_Sorry_Before_Test_Wrong
                else
                    TeacherStickerType.Negative_Inspire_Not_Discouraged
            // 鼓励+没看提示
            FeedbackType.FT_NEGATIVE_11.value ->
                if (qaV2Bean?.testType == QAComponentTestType.Pre)
                    TeacherStickerType.Negative_Sorry_Before_Test_Wrong
                else
                    TeacherStickerType.Negative_Inspire_See_Prompt
            // 抱歉+公式记错
            FeedbackType.FT_NEGATIVE_12.value ->
                if (qaV2Bean?.testType == QAComponentTestType.Pre)
                    TeacherStickerType.Negative_Sorry_Before_Test_Wrong
                else
                    TeacherStickerType.Negative_Sorry_Wrong
            // 急急急-假装知道
            FeedbackType.FT_NEGATIVE_13.value ->
                if (qaV2Bean?.testType == QAComponentTestType.Pre)
                    TeacherStickerType.Negative_Sorry_Before_Test_Wrong
                else
                    TeacherStickerType.Negative_Defense_Wrong_Feedback
            // 可惜-超时安抚
            FeedbackType.FT_NO_ANSWER_14.value ->
                if (qaV2Bean?.testType == QAComponentTestType.Pre) {
                    if (qaV2Bean?.feedbackType != QAComponentFeedbackType.Hide) {
                        TeacherStickerType.Unanswered_Before_Test_Timeout_Appease
                    } else {
                        TeacherStickerType.Unanswered_Inquiry_Unfortunately
                    }
                } else {
                    TeacherStickerType.Unanswered_Inquiry_Unfortunately
                }
            // 抱歉+不会-第二次安抚
            FeedbackType.FT_CAN_NOT_ANSWER_15.value ->
                if (qaV2Bean?.testType == QAComponentTestType.Pre)
                    TeacherStickerType.Do_Not_Know_Before_Test_Second_Appease
                else
                    TeacherStickerType.Do_Not_Know_Second_Appease

            else -> TeacherStickerType.Unknown
        }

    }

    /**
     * Runs on Dispatchers.IO and copies reachDifficultyFeedbackLimit into
     * mDifficultyFeedbackLimit. Any error is only logged and leaves the field null, which blocks
     * difficulty panels.
     */
    private fun getStudentSatisfactionInfo(kind: SatisfactionKind, lessonId: Long, containerId: Long) {
        mFeedbackContainer.getLifecycleScope()?.launch(
            context = Dispatchers.IO,
        ) {
            try {
                IRpcNetAPI.api.getStudentSatisfactionInfo(lessonId, kind.value, containerId).apply {
                    mDifficultyFeedbackLimit = reachDifficultyFeedbackLimit
                }
            } catch (_: Throwable) {
                Logger.i("AnswerFeedbackHandler", "getStudentSatisfactionInfo error")
            }
        }
    }

    /**
     * FEED_BACK_WIDGET_AUTO_DISMISS closes positive panels and is reported as total_time.
     * FEED_BACK_STICKER_DOWNLOAD is the longest wait for a sticker before showing the panel
     * without one.
     */
    companion object {
        const val TAG = "ANSWERFB"

        // 题目反馈界面自动消失时间
        const val FEED_BACK_WIDGET_AUTO_DISMISS = 4500L

        /**
         * Upper bound, in milliseconds, used by loadWidget before falling back to text-only
         * feedback.
         */
        const val FEED_BACK_STICKER_DOWNLOAD = 3000L

    }

}
