/*
 * Renders a sliding card that asks the learner whether a question was too easy, about right or too
 * hard, then reports the answer and shows a reply. The host calls initTrackParam and
 * setOnItemClickCallback, then one of the two playAnimation overloads, which slide the card in and
 * start the robot animation; the first also plays a sound, the second stores a QFeedbackPanel and
 * picks the title from English feedback data. A button tap, a tap elsewhere on the card, or a 5 s
 * timeout each go through onDifficultItemClicked, which builds and uploads a
 * CreateStudentSatisfactionDataRequest, logs tracking, and either dismisses at once or types out a
 * reply before dismissing. The tracking fields, the optional panel and the report callback are
 * shared by all these steps.
 */
package com.bytedance.edu.pony.lesson.qav2.lightning

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.sound.CommonSoundPool
import com.bytedance.edu.pony.lesson.common.widgets.CommonRoundBackgroundView
import com.bytedance.edu.pony.lesson.qav2.FeedbackType
import com.bytedance.edu.pony.lesson.qav2.R
import com.bytedance.edu.pony.lesson.qav2.explain.PrinterTextView
import com.bytedance.edu.pony.utils.animation.dsl.AnimSet
import com.bytedance.edu.pony.utils.animation.dsl.ValueAnim
import com.bytedance.edu.pony.utils.animation.dsl.animSet
import com.bytedance.edu.pony.utils.animation.dsl.autoValueAnim
import com.bytedance.edu.pony.utils.animation.dsl.valueAnim
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.padding
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.bytedance.pony.guix.animation.IpStatus
import com.bytedance.pony.guix.animation.RobotIPAnimatorUtil
import com.bytedance.pony.xspace.mvvm.getLifecycleScope
import com.bytedance.pony.xspace.mvvm.safeLaunch
import com.bytedance.pony.xspace.mvvm.tryDo
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.common.QFeedbackPanel
import com.bytedance.pony.xspace.network.rpc.common.QuestionDifficultyFeedbackType
import com.bytedance.pony.xspace.network.rpc.common.SatisfactionKind
import com.bytedance.pony.xspace.network.rpc.student.CreateStudentSatisfactionDataRequest
import com.bytedance.pony.xspace.network.rpc.student.SaveQuestionDifficulty
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay

/**
 * Maps the three known difficulty types to fixed display labels and any other value to a fallback
 * label.
 */
fun QuestionDifficultyFeedbackType.content() = when (this) {
    QuestionDifficultyFeedbackType.Easy -> "太简单"
    QuestionDifficultyFeedbackType.Medium -> "刚刚好"
    QuestionDifficultyFeedbackType.Hard -> "太难了"
    else -> "未知"
}

class DifficultyFeedbackWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
): ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Milliseconds to wait for a choice before treating the prompt as unanswered, and also how
         * long the reply stays before dismissing.
         */
        const val DELAY_TIME = 5000L
    }

    private val feedbackTitleView: PrinterTextView
    private val easyButton: TextView
    private val justRightButton: TextView
    private val difficultButton: TextView
    private val groupBegin: Group
    private val titleView: TextView

    private val ipLottieView: PonyLottieAnimationView
    private val backgroundView: CommonRoundBackgroundView

    /**
     * These keep their defaults (-1 or empty) until initTrackParam runs, and null arguments there
     * map back to the same defaults.
     */
    private var mQuestionId = -1L
    private var mLessonId = -1L
    private var mQuestionType = ""
    private var mSliceId = -1L
    private var mContainerId = -1L

    private var mQuestionTypeTeacher: String? = null

    private var robotIPAnimatorUtil: RobotIPAnimatorUtil? = null

    /**
     * Gets (false, request) from dealSatisfactionData before the upload, and (true, request) after
     * the upload call returns without throwing.
     */
    private var mReportCallback: ((pair: Pair<Boolean, CreateStudentSatisfactionDataRequest>) -> Unit)? = null

    /**
     * When set, it supplies the satisfaction kind and the reply texts in place of the defaults;
     * the second playAnimation overload sets it.
     */
    var qFeedbackPanel: QFeedbackPanel? = null

    private var animatorSet: AnimSet? = null
    private var dismissAnim: ValueAnim? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_difficulty_feedback_widget, this, true)
        feedbackTitleView = this.findViewById(R.id.feedback_title_view)
        easyButton = this.findViewById(R.id.easy_button)
        justRightButton = this.findViewById(R.id.just_right_button)
        difficultButton = this.findViewById(R.id.difficulty_button)
        groupBegin = this.findViewById(R.id.title_and_button_group)
        titleView = this.findViewById(R.id.single_title_view)
        ipLottieView = this.findViewById(R.id.ai_lottie)
        backgroundView = this.findViewById(R.id.bg_image_view)
        backgroundView.adapter(R.drawable.qa_bg_feedback, false, UiUtil.dp2px(101f))
        robotIPAnimatorUtil = RobotIPAnimatorUtil(ipLottieView)
        // The robot starts in ASK and switches to POSITIVE once a choice is handled.
        robotIPAnimatorUtil?.setIpStatus(IpStatus.ASK)

        initAnim()
    }

    fun initTrackParam(
        containerId: Long?,
        sliceId: Long?,
        questionId: Long?,
        lessonId: Long?,
        questionType: String?,
        questionTypeTeacher: String?
    ) {
        mContainerId = containerId ?: -1L
        mSliceId = sliceId ?: -1L
        mQuestionId = questionId ?: -1L
        mLessonId = lessonId ?: -1L
        mQuestionType = questionType ?: ""
        mQuestionTypeTeacher = questionTypeTeacher
        // 修改左侧和底部padding
        post {
            this.padding(leftPadding = UiUtil.dp2px(50f), bottomPadding = UiUtil.dp2px(15f))
        }
    }

    /**
     * Used for difficulty-prompt feedback: feedbackType picks the sound group and the enter_from
     * label, while originFeedbackType refines the sound for FT_DIFFICULT_2, 6 and 7.
     */
    fun playAnimation(feedbackType: Int, originFeedbackType: Int) {
        animatorSet?.start()
        robotIPAnimatorUtil?.playAnim()

        playSound(feedbackType, originFeedbackType)

        GLessonContext.tracker.onEvent(
            "item_show",
            hashMapOf(
                "page_name" to "question_difficulty_feedback",
                "enter_from" to diffiFeedbackEnterFrom(feedbackType),
                "item_type" to "question_feedback",
                "question_id" to mQuestionId.toString(),
                "question_type" to mQuestionType
            )
        )
    }
    
    /**
     * Used for English feedback: no sound plays, and enter_from comes from engFeedbackEnterFrom.
     */
    fun playAnimation(feedbackType: Int, feedbackPanel: QFeedbackPanel) {
        animatorSet?.start()
        robotIPAnimatorUtil?.playAnim()
        this.qFeedbackPanel = feedbackPanel
        val englishFeedback = GLessonContext.vm?.englishFeedback
        val feedbackInfoList = englishFeedback?.questionFeedback?.feedbackInfo
        // An entry matches when one of its item types, as a string, equals mQuestionTypeTeacher
        // and its satisfaction kind equals the panel's; the matching entry's content becomes the
        // title. A null view model, feedback list or teacher type leaves the title unchanged.
        feedbackInfoList?.forEach { feedbackInfo ->
            feedbackInfo.itemTypes?.forEach { itemType ->
                if (itemType.value.toString() == mQuestionTypeTeacher &&
                    qFeedbackPanel?.feedbackPanelInfo?.value == feedbackInfo.satisfactionKind?.value) {
                    titleView.setText(feedbackInfo.content)
                    // This label returns from the inner forEach lambda only, so scanning of the
                    // remaining item types and entries continues.
                    return@forEach
                }
            }
        }
        GLessonContext.tracker.onEvent(
            "item_show",
            hashMapOf(
                "page_name" to "question_difficulty_feedback",
                "enter_from" to engFeedbackEnterFrom(feedbackType),
                "item_type" to "question_feedback",
                "question_id" to mQuestionId.toString(),
                "question_type" to mQuestionType
            )
        )
    }

    private fun initAnim() {
        // The card enters from 441 dp to the left over 500 ms; the path interpolator's control
        // point above 1 makes translationX overshoot past 0 before it settles, and the 80 ms fade
        // takes alpha from 0 to 1.
        animatorSet = animSet {
            with(
                valueAnim {
                    setValues(-UiUtil.dp2px(441f).toFloat(), 0f)
                    duration = 500
                    interpolator = PathInterpolator(0.3f, 1.3f, 0.3f, 1.0f)
                    action {
                        this@DifficultyFeedbackWidget.translationX = it as Float
                    }
                },
                anim {
                    setValues(0f, 1f)
                    duration = 80
                    interpolator = LinearInterpolator()
                    action {
                        this@DifficultyFeedbackWidget.alpha = it as Float
                    }
                }
            )
        }
    }

    /**
     * Holds the stream id from CommonSoundPool.play so onDetachedFromWindow can pause it; it is
     * null when the type has no sound.
     */
    private var soundStreamId: Int? = null
    private fun playSound(feedbackType: Int, originFeedbackType: Int) {
        soundStreamId = when (feedbackType) {
            FeedbackType.FT_DIFFICULT_2.value, FeedbackType.FT_DIFFICULT_6.value, FeedbackType.FT_DIFFICULT_7.value -> {
                // Branch order matters: the FT_NO_ANSWER_14 and FT_CAN_NOT_ANSWER_15 checks are
                // reached only when originFeedbackType is not below FT_NEGATIVE_8, and anything
                // left over falls to the last sound.
                when {
                    originFeedbackType < FeedbackType.FT_POSITIVE_3.value -> {
                        CommonSoundPool.play(8)
                    }
                    originFeedbackType < FeedbackType.FT_NEGATIVE_8.value -> {
                        CommonSoundPool.play(9)
                    }
                    originFeedbackType == FeedbackType.FT_NO_ANSWER_14.value -> {
                        CommonSoundPool.play(11, 0.2f)
                    }
                    originFeedbackType == FeedbackType.FT_CAN_NOT_ANSWER_15.value -> {
                        CommonSoundPool.play(17)
                    }
                    else -> {
                        CommonSoundPool.play(10)
                    }
                }
            }
            FeedbackType.FT_DIFFICULT_4.value -> {
                CommonSoundPool.play(10)
            }
            FeedbackType.FT_DIFFICULT_5.value -> {
                CommonSoundPool.play(9)
            }
            else -> {
                null
            }
        }
    }

    /**
     * Set when the first dismiss ends, so endCallback runs once even if the timer and a tap both
     * call dismiss.
     */
    private var mViewRemoved = false
    private fun dismiss(endCallback: (() -> Unit)?) {
        // 消失过程中拦截点击
        setOnClickListener { }
        // Fades the whole card from 1 to 0 in 180 ms; endCallback runs from the end listener, not
        // when dismiss is called.
        dismissAnim = autoValueAnim {
            setValues(1f, 0f)
            duration = 180
            action {
                alpha = it as Float
            }
            interpolator = LinearInterpolator()
            setOnEnd {
                if (!mViewRemoved) {
                    endCallback?.invoke()
                    mViewRemoved = true
                }
            }
        }
    }

    private fun cancelAnimation() {
        animatorSet?.cancel()
        dismissAnim?.cancel()
    }

    /**
     * Stops both animations, the robot, any playing sound and the typing effect, so none of them
     * runs against a detached view.
     */
    override fun onDetachedFromWindow() {
        cancelAnimation()
        robotIPAnimatorUtil?.cancel()
        soundStreamId?.let {
            CommonSoundPool.pauseStream(it)
        }
        feedbackTitleView.stopPrint()
        super.onDetachedFromWindow()
    }

    /**
     * The local isClicked flag is shared by the timer and all four listeners, so only the first of
     * them handles a choice, and every listener cancels the timer first. If no lifecycle scope is
     * found, removeJob is null and nothing fires after DELAY_TIME.
     */
    fun setOnItemClickCallback(
        endCallback: () -> Unit,
        reportCallback: (pair: Pair<Boolean, CreateStudentSatisfactionDataRequest>) -> Unit
    ) {
        mReportCallback = reportCallback
        var isClicked = false

        val removeJob = this.getLifecycleScope()
            ?.safeLaunch {
                // This check runs once at launch, before the delay; a tap during the delay is
                // handled by cancelling the job instead.
                if (isClicked) {
                    return@safeLaunch
                }
                delay(DELAY_TIME)
                onDifficultItemClicked(QuestionDifficultyFeedbackType.Unknown, endCallback)
                isClicked = true
            }

        easyButton.onClick {
            if (isClicked) {
                return@onClick
            }
            removeJob?.cancel()
            onDifficultItemClicked(QuestionDifficultyFeedbackType.Easy, endCallback)
            isClicked = true
        }

        justRightButton.onClick {
            if (isClicked) {
                return@onClick
            }
            removeJob?.cancel()
            onDifficultItemClicked(QuestionDifficultyFeedbackType.Medium, endCallback)
            isClicked = true
        }

        difficultButton.onClick {
            if (isClicked) {
                return@onClick
            }
            removeJob?.cancel()
            onDifficultItemClicked(QuestionDifficultyFeedbackType.Hard, endCallback)
            isClicked = true
        }

        // A tap on the card outside the buttons counts the same as the timeout (Unknown);
        // onDifficultItemClicked later replaces this listener.
        this.onClick {
            if (isClicked) {
                return@onClick
            }
            removeJob?.cancel()
            onDifficultItemClicked(QuestionDifficultyFeedbackType.Unknown, endCallback)
            isClicked = true
        }
    }

    /**
     * Without a panel, the kind defaults to QuestionDifficulty. If JSON serialisation throws, the
     * request is sent with null content rather than failing.
     */
    private fun dealSatisfactionData(difficultType: QuestionDifficultyFeedbackType) {
        val satisfactionKind = if (this.qFeedbackPanel != null) {
            this.qFeedbackPanel?.feedbackPanelInfo
        } else {
            SatisfactionKind.QuestionDifficulty
        }
        val isVideoQuestion = false
        val content = SaveQuestionDifficulty(
            mContainerId, mSliceId, mQuestionId, difficultType
        )

        val request = CreateStudentSatisfactionDataRequest(
            satisfactionKind,
            mLessonId,
            content.let {
                try {
                    JsonUtils.toJson(it)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            },
            isVideoQuestion
        )

        mReportCallback?.invoke(Pair(isVideoQuestion, request))

        // 上传数据
        this.getLifecycleScope()?.safeLaunch(
            context = Dispatchers.IO
        ) {
            // The upload runs on Dispatchers.IO, so the second report callback is invoked off the
            // main thread; it is reached only if createStudentSatisfactionData returns without
            // throwing.
            tryDo(3) {
                IRpcNetAPI.api.createStudentSatisfactionData(request)
                mReportCallback?.invoke(Pair(true, request))
            }
        }
    }

    /**
     * Returns the tracking key and reply text for a type. Panel text for that type wins, with line
     * breaks removed; otherwise the local string is used. For example, Medium with no panel gives
     * "suitable" and the qa_just_right_feedback string, while Unknown gives "other_area".
     */
    private fun dealFeedbackText(difficultType: QuestionDifficultyFeedbackType): Pair<String, String> {
        val feedbackKey: String
        val feedbackString: Int

        when (difficultType) {
            QuestionDifficultyFeedbackType.Easy -> {
                feedbackKey = "too_easy"
                feedbackString = R.string.qa_easy_feedback
            }
            QuestionDifficultyFeedbackType.Medium -> {
                feedbackKey = "suitable"
                feedbackString = R.string.qa_just_right_feedback
            }

            QuestionDifficultyFeedbackType.Hard -> {
                feedbackKey = "too_difficult"
                feedbackString = R.string.qa_to_hard_feedback
            }
            else -> {
                feedbackKey = "other_area"
                feedbackString = R.string.qa_timeout_feedback
            }
        }

        val feedbackText = qFeedbackPanel
            ?.content
            ?.get(difficultType)
            ?.replace("\n", "")
            ?: UiUtil.getString(context, feedbackString)

        return Pair(feedbackKey, feedbackText)
    }

    /**
     * Reporting and tracking come first. Then, for Unknown, the card dismisses at once; otherwise
     * the buttons are hidden, the reply is typed out, and the card dismisses after DELAY_TIME or
     * on the next tap, whichever comes first.
     */
    private fun onDifficultItemClicked(
        difficultType: QuestionDifficultyFeedbackType,
        endCallback: () -> Unit
    ) {
        robotIPAnimatorUtil?.setIpStatus(IpStatus.POSITIVE)
        dealSatisfactionData(difficultType)
        val (feedbackKey, feedbackText) = dealFeedbackText(difficultType)

        if (feedbackKey.isNotEmpty()) {
            trackEvent(
                "click_button",
                hashMapOf(
                    "page_name" to "question_difficulty_feedback",
                    "button_type" to feedbackKey
                )
            )
        }

        if (difficultType == QuestionDifficultyFeedbackType.Unknown) {
            dismiss(endCallback)
        } else {
            groupBegin.visibility = View.GONE
            feedbackTitleView.setPrintText(feedbackText, 50L)
            feedbackTitleView.startPrint()

            val removeJob = this.getLifecycleScope()?.safeLaunch {
                delay(DELAY_TIME)
                dismiss(endCallback)
            }

            // Replaces the Unknown listener from setOnItemClickCallback, so a tap now dismisses
            // the reply instead of reporting again.
            this.onClick {
                trackEvent(
                    "click_button",
                    hashMapOf(
                        "page_name" to "question_individuation_externalization"
                    )
                )
                removeJob?.cancel()
                dismiss(endCallback)
            }

            trackEvent(
                "item_show",
                hashMapOf(
                    "page_name" to "question_individuation_externalization",
                    "enter_from" to if (difficultType == QuestionDifficultyFeedbackType.Unknown) "default" else feedbackKey,
                    "item_type" to "question_feedback"
                )
            )
        }
    }

    /**
     * Copies the caller's map and adds the question fields; a null mQuestionTypeTeacher is sent as
     * the text "null".
     */
    private fun trackEvent(eventName: String, param: Map<String, String>) {
        val extraParam = param.toMutableMap()

        extraParam["question_id"] = mQuestionId.toString()
        extraParam["question_type"] = mQuestionType
        extraParam["question_type_teacher"] = mQuestionTypeTeacher.toString()

        GLessonContext.tracker.onEvent(
            eventName, extraParam
        )
    }

    /**
     * Labels for the difficulty-prompt overload; types other than FT_DIFFICULT_2, 4, 5, 6 and 7
     * give an empty string.
     */
    private fun diffiFeedbackEnterFrom(feedbackType: Int): String {
        return when (feedbackType) {
            FeedbackType.FT_DIFFICULT_2.value -> {
                "default"
            }
            FeedbackType.FT_DIFFICULT_4.value -> {
                "slow_wrong"
            }
            FeedbackType.FT_DIFFICULT_5.value -> {
                "overtime_right"
            }
            FeedbackType.FT_DIFFICULT_6.value -> {
                "fast_wrong"
            }
            FeedbackType.FT_DIFFICULT_7.value -> {
                "click_tips"
            }
            else -> ""
        }
    }

    /**
     * Used only by the QFeedbackPanel overload of playAnimation.
     */
    private fun engFeedbackEnterFrom(feedbackType: Int): String {
        return when {
            // Values outside FT_NEGATIVE_9..FT_NEGATIVE_13 give "default", or "overtime_right" for
            // FT_NO_ANSWER_14. The wrong answers in that range are "slow_wrong".
            feedbackType < FeedbackType.FT_NEGATIVE_9.value ||
                    feedbackType > FeedbackType.FT_NEGATIVE_13.value -> {
                if (feedbackType == FeedbackType.FT_NO_ANSWER_14.value) "overtime_right" else "default"
            }
            else -> "slow_wrong"
        }
    }
}
