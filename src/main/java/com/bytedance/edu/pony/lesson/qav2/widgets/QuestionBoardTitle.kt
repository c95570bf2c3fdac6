/*
 * Renders a question header with a back button, a seconds countdown, an add-time button, a
 * difficulty-change label and the last-result summary. A nested Timer wraps a CountDownTimer and
 * feeds whole seconds into tick, which updates mLeftTime and the mm:ss label, and into timeIsUp
 * when the countdown finishes. Callers set the time with setQuestionTime before startTiming,
 * because the Timer only counts down from the seconds it was given. Tapping add-time credits the
 * elapsed seconds to mExtraUsedTime, refills the countdown to the full time and restarts it, so
 * elapseTime counts every second spent across refills.
 */
package com.bytedance.edu.pony.lesson.qav2.widgets

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.card.LessonEntryUtils
import com.bytedance.edu.pony.lesson.common.sound.CommonSoundPool
import com.bytedance.edu.pony.lesson.qav2.R
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.network.rpc.common.ComponentResult
import com.bytedance.pony.xspace.network.rpc.common.QAComponentFeedbackType
import com.bytedance.pony.xspace.network.rpc.common.QAV2Bean
import com.bytedance.pony.xspace.network.rpc.student.ExeDifficultyChange

import java.util.HashMap

class QuestionBoardTitle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var mBackBtn: View
    private lateinit var mLeftTimeView: TextView
    private lateinit var mAddTimeButton: TextView
    private lateinit var mTopRightContainer: ViewGroup
    private var lessonEntryUtils: LessonEntryUtils? = null
    private var qaV2Bean: QAV2Bean? = null
    private var tracker: ((String, HashMap<String, String>) -> Unit)? = null
    private lateinit var mQuestionStateView: TextView
    private lateinit var mTimeUsedView: TextView
    private val mDifficultyView: TextView
    private val mDifficultyImg: ImageView
    private lateinit var mTimer: Timer
    private var mTimeGiven: Long = DEFAULT_GIVEN_TIME
    /**
     * Seconds left in the current countdown, shown as mm:ss by refreshTimeToUI.
     */
    private var mLeftTime = 0L
    private var mMinUI = ""
    private var mSecondUI = ""
    private var mExtraUsedTime:Long = 0//答题过程中增加时间的累计
    private var mTipAppearanceTime: Long = 0

    private var backCallback: (() -> Unit) = {}
    private var timeIsUpCallback: (() -> Unit) = {}
    private var mTimerIsPaused: Boolean = false
    private var mQAIsRunning: Boolean = false
    private var mIfAddTimeButtonShown: Boolean = false //提示按钮是否显示
    /**
     * Example: given 60, left 20, one earlier refill after 45 seconds (extra 45) gives 60 - 20 +
     * 45 = 85 seconds.
     */
    val elapseTime: Long get() = mTimeGiven - mLeftTime + mExtraUsedTime

    init {
        View.inflate(context, R.layout.qa_title_question_answer, this)

        mTimerIsPaused = false
        mQAIsRunning = false
        mIfAddTimeButtonShown = false
        mBackBtn = findViewById(R.id.qa_title_btn_back_grey)
        mLeftTimeView = findViewById(R.id.qa_title_tv_left_time)
        mAddTimeButton = findViewById(R.id.qa_title_tv_add_time)
        mTopRightContainer = findViewById(R.id.topRightContainer)
        mQuestionStateView = findViewById(R.id.qa_title_tv_answer_state)
        mTimeUsedView = findViewById(R.id.qa_title_tv_timeUsed)
        mDifficultyView = findViewById(R.id.qa_title_tv_difficult_change)
        mDifficultyImg = findViewById(R.id.qa_title_img_difficult_change)
        mTimer = Timer()
        // Stays hidden until showTimer, so nothing is shown before a time has been set.
        mLeftTimeView.visibility = View.INVISIBLE
        mBackBtn.setOnClickListener {
            backCallback()
        }
    }

    /**
     * The player supplier uses !!, so it throws if GLessonContext.player is null when
     * LessonEntryUtils invokes it; getNoteButton returns null until this runs.
     */
    fun initTopRightContainer(noteListContainer: ViewGroup, openMap: () -> Unit) {
        lessonEntryUtils = LessonEntryUtils(
            noteListContainer,
            mTopRightContainer, false, {
                GLessonContext.player!!
            }, openMap)

        lessonEntryUtils?.start()
    }

    fun setAddTimeClickListener(b: () -> Unit) {
        // Order matters: the caller's callback runs first, then the refill, then the hide, which
        // clears mIfAddTimeButtonShown so the button can appear again once the refilled countdown
        // crosses the threshold.
        mAddTimeButton.onClick(1000) {
            b()
            addTime()
            hideAddTimeButton()
        }
    }

    fun getNoteButton() = lessonEntryUtils?.getNoteZone()

    /**
     * Only Increase and Decrease show the label; null or any other value hides both the label and
     * the arrow. Review mode drops the arrow and uses a padded background instead.
     */
    fun showDifficulty(isReview: Boolean, change: ExeDifficultyChange?) {

        if (change == ExeDifficultyChange.Increase || change == ExeDifficultyChange.Decrease) {
            if (isReview) {
                mDifficultyImg.visibility = View.GONE
                mDifficultyView.setPadding(UiUtil.dp2px(12f), 0, UiUtil.dp2px(12f), 0)
                mDifficultyView.margin(0, 0, 0, 0)
                mDifficultyView.setBackgroundResource(R.drawable.qa_title_review_info_background)
            } else {
                mDifficultyImg.setImageDrawable(
                    UiUtil.getDrawable(
                        context,
                        if (change == ExeDifficultyChange.Increase) {
                            R.drawable.qa_arrow_up
                        } else {
                            R.drawable.qa_arrow_down
                        }
                    )
                )
                mDifficultyImg.visibility = View.VISIBLE
                mDifficultyView.setTextSize(14f)
            }
            mDifficultyView.text = UiUtil.getString(
                context,
                if (change == ExeDifficultyChange.Increase) {
                    R.string.qa_difficulty_up
                } else {
                    R.string.qa_difficulty_down
                }
            )
            mDifficultyView.visibility = View.VISIBLE
        } else {
            mDifficultyImg.visibility = View.GONE
            mDifficultyView.visibility = View.GONE
        }
    }

    /**
     * timeSpent is in seconds: 45 gives "用时45秒" and 125 gives "用时2分5秒". The result label is
     * skipped only when the bean's feedbackType is Hide, so a null bean still shows it. Results
     * that no branch matches show an empty label.
     */
    fun showLastResult(result: ComponentResult, timeSpent: Int) {
        if (qaV2Bean?.feedbackType != QAComponentFeedbackType.Hide) {
            mQuestionStateView.text = when (result) {
                ComponentResult.AllRight -> resources.getString(R.string.qa_last_all_correctly_answered)
                ComponentResult.HalfRight, ComponentResult.Wrong -> resources.getString(R.string.qa_last_wrongly_answered)
                ComponentResult.Timeout -> resources.getString(R.string.qa_time_out)
                ComponentResult.WillNot -> resources.getString(R.string.qa_can_not_answer)
                else -> ""
            }
            mQuestionStateView.visibility = View.VISIBLE
        }
        val min = timeSpent / MINUTE
        mMinUI = min.toString()

        val second = timeSpent % MINUTE
        mSecondUI = second.toString()
        if (min == 0) {
            mTimeUsedView.text = "用时" + mSecondUI + "秒"
        } else {
            mTimeUsedView.text = "用时" + mMinUI + "分" + mSecondUI + "秒"
        }

        // Swaps the countdown and add-time controls for the time-used text.
        mLeftTimeView.visibility = View.GONE
        mAddTimeButton.visibility = View.GONE
        mTimeUsedView.visibility = View.VISIBLE
    }

    fun setBackOnClickListener(callback:() -> Unit){
        this.backCallback = callback
    }

    fun setTimeIsUpListener(callback: () -> Unit) {
        this.timeIsUpCallback = callback
    }

    fun getIfQAIsRunning() = mQAIsRunning

    fun showTimer() {
        refreshTimeToUI(mLeftTime.toInt())
        mLeftTimeView.visibility = View.VISIBLE
    }

    /**
     * Only stores the values; the countdown does not start until startTiming.
     */
    fun setQuestionTime(newTimeGiven: Long = 60, tipsShowTime: Long = 40) {
        mTimeGiven = newTimeGiven
        mLeftTime = mTimeGiven
        mTimer.setQuestionTime(mLeftTime)
        mTipAppearanceTime = tipsShowTime
    }

    fun startTiming(){
        mQAIsRunning = true
        mTimer.startTiming()
    }

    /**
     * Tracking values are in milliseconds: with given 60 and left 15, add_time is 45000 and
     * remaining_time is 15000.
     */
    private fun addTime() {
        tracker?.invoke("click_button", hashMapOf(
            "button_type" to "overtime",
            "page_name" to "exercise",
            "add_time" to ((mTimeGiven - mLeftTime)*1000).toString(),
            "remaining_time" to (mLeftTime*1000).toString()
        ))

        //累计答题过程中增加时间
        mExtraUsedTime = mExtraUsedTime + (mTimeGiven - mLeftTime)
        doUpdateLeftTimeAnimatorWhenAddTime()
        resetTime()
        // Restarts the Timer from its full timeGiven, which matches the mLeftTime reset above.
        mTimer.addTime()
    }

    /**
     * The three animators play together. The number rolls from the current left time up to the
     * full time over 300 ms. The color moves from RGB (139,150,171) to (45,100,255) over 200 ms.
     * At 700 ms it starts back and reaches the start color at 900 ms.
     */
    private fun doUpdateLeftTimeAnimatorWhenAddTime(){
        val valueAnim1 = ValueAnimator.ofInt(mLeftTime.toInt(), mTimeGiven.toInt())
        valueAnim1.duration = 300
        valueAnim1.addUpdateListener {
            refreshTimeToUI(it.animatedValue as Int)
        }
        // Text color fades to the highlight color, then back after a delay
        val valueAnim2 = ValueAnimator.ofFloat(0f, 1f)
        valueAnim2.duration = 200
        valueAnim2.addUpdateListener {
            val value = it.animatedValue as Float
            val r = (139 - (139 - 45) * value).toInt()
            val g = (150 - (150 - 100) * value).toInt()
            val b = (171 + (255 - 171) * value).toInt()
            mLeftTimeView.setTextColor(rgbToColor(r, g, b))
        }

        val valueAnim4 = ValueAnimator.ofFloat(0f, 1f)
        valueAnim4.duration = 200
        valueAnim4.startDelay = 700
        valueAnim4.addUpdateListener {
            val value = it.animatedValue as Float
            val r = (45 + (139 - 45) * value).toInt()
            val g = (100 + (150 - 100) * value).toInt()
            val b = (255 - (255 - 171) * value).toInt()
            mLeftTimeView.setTextColor(rgbToColor(r, g, b))
        }

        val set1 = AnimatorSet()
        set1.playTogether(
            valueAnim1,
            valueAnim2,
            valueAnim4
        )
        set1.interpolator = LinearInterpolator()
        set1.start()
    }



    private fun resetTime() {
        mLeftTime = mTimeGiven
    }

    fun stopTiming() {
        mQAIsRunning = false
        mTimer.stopTiming()
        mAddTimeButton.isEnabled = false
    }

    /**
     * Pads both parts to two digits: 125 becomes "02:05" and 5 becomes "00:05". Minutes above 99
     * take three digits.
     */
    private fun refreshTimeToUI(time: Int) {
        var minStr: String
        val min = time / MINUTE
        minStr = if (min < 10) "0$min" else min.toString()
        mMinUI = minStr
        var secondStr: String
        val second = time % MINUTE
        secondStr = if (second < 10) "0$second" else second.toString()
        mSecondUI = secondStr
        mLeftTimeView.text = "$mMinUI:$mSecondUI"
    }

    /**
     * Reached from Timer.onFinish. Setting mLeftTime to 0 lets makeChange draw "00:00", and it can
     * still show the add-time button, before the callback runs and the button is disabled.
     */
    fun timeIsUp() {
        mLeftTime = 0
        makeChange()
        timeIsUpCallback()
        mAddTimeButton.isEnabled = false
    }

    /**
     * leftTime is the rounded-up second from onTick and only ever lowers mLeftTime. After drawing,
     * mLeftTime is decremented, so it sits one below the value on screen until the next tick.
     */
    private fun tick(leftTime: Long) {
        if (leftTime < mLeftTime) {
            mLeftTime = leftTime
        }
        makeChange()
        mLeftTime--
    }

    private fun makeChange() {
        // Negative values are ignored, so a late tick after the count hits zero draws nothing.
        if (mLeftTime < 0) return
        refreshTimeToUI(mLeftTime.toInt())
        // Fires once per shown period when less than a third of the time is left: with 60 given,
        // the threshold is 20, so the button shows at 19.
        if (!mIfAddTimeButtonShown && mLeftTime < mTimeGiven * THRESHOLD) {
            mIfAddTimeButtonShown = true
            showAddTimeButton()
        }
    }

    fun setQuestionInfo(bean: QAV2Bean) {
        this.qaV2Bean = bean
    }

    fun setTracker(tracker: ((String, HashMap<String, String>) -> Unit)?) {
        this.tracker = tracker
    }

    private fun showAddTimeButton() {
        showAddTimeAnimation()
        tracker?.invoke("notice_popup_show", hashMapOf(
            "page_name" to "exercise",
            "question_type" to (qaV2Bean?.questionTypeName() ?: ""),
            "question_id" to qaV2Bean?.questionId.toString(),
            "show_type" to "add_time",
            "question_type_teacher" to qaV2Bean?.teachItemType.toString(),
        ))
    }

    /**
     * The flag is cleared at once, but the view becomes GONE only when the 200 ms fade ends.
     */
    fun hideAddTimeButton() {
        val animator = ObjectAnimator.ofFloat(mAddTimeButton, "alpha", 1f, 0f)
        animator.duration = 200
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                mAddTimeButton.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
        mIfAddTimeButtonShown = false
    }

    private fun showAddTimeAnimation() {
        // Plays a pool sound by its id at 0.3 volume as the button fades in.
        CommonSoundPool.play(16, 0.3f)
        val animator = ObjectAnimator.ofFloat(mAddTimeButton, "alpha", 0f, 1f)
        animator.duration = 200
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // Made visible at animation start, so the fade from alpha 0 is seen.
                mAddTimeButton.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
    }

    /**
     * Stops the entry helper and the countdown and drops the tracker before the view is detached,
     * so no callbacks run after detach.
     */
    override fun onDetachedFromWindow() {
        lessonEntryUtils?.stop()
        mTimer.stopTiming()
        tracker = null
        super.onDetachedFromWindow()
    }

    /**
     * The mTimerIsPaused guard keeps repeated pause or restart calls from being passed on to the
     * Timer twice.
     */
    fun pauseTiming() {
        if (!mTimerIsPaused) {
            mTimerIsPaused = true
            mTimer.pauseTiming()
        }
    }

    fun restartTiming() {
        if (mTimerIsPaused) {
            mTimerIsPaused = false
            // Resumes from the current mLeftTime seconds, not from the full time.
            mTimer.restartTiming(mLeftTime)
        }
    }

    /**
     * Holds one CountDownTimer at a time and rebuilds it on every start, because a
     * CountDownTimer's duration is fixed when it is created.
     */
    inner class Timer {
        private var isRunning = false
        /**
         * Set only by pauseTiming, so restartTiming resumes only a countdown that was running at
         * the pause.
         */
        private var resumeOnRestart = false
        private var timeGiven = DEFAULT_GIVEN_TIME
        private lateinit var countDownTimer: CountDownTimer
        private fun initialTimer(b: Long) {
            countDownTimer =
                object : CountDownTimer(b * TO_SECOND, DEFAULT_COUNTDOWN_INTERVAL) {
                    override fun onTick(millisUntilFinished: Long) {
                        // millisUntilFinished / 1000 rounds down, and the + 1 rounds up: 59,500 ms
                        // becomes 59 + 1 = 60, so the first tick shows the full time.
                        this@QuestionBoardTitle.tick(millisUntilFinished / TO_SECOND + 1)
                    }

                    override fun onFinish() {
                        isRunning = false
                        this@QuestionBoardTitle.timeIsUp()
                    }
                }
        }

        fun setQuestionTime(newTimeGiven: Long) {
            timeGiven = newTimeGiven
        }

        fun stopTiming() {
            resumeOnRestart = false
            // isRunning is true only after initialTimer has run, so the lateinit countDownTimer is
            // never read before it is assigned.
            if (isRunning) {
                countDownTimer.cancel()
                isRunning = false
            }
        }

        fun startTiming() {
            // Cancels any earlier countdown so that two timers never tick together.
            stopTiming()
            initialTimer(timeGiven)
            countDownTimer.start()
            isRunning = true
        }

        fun pauseTiming() {
            // Captured before stopTiming, because stopTiming clears resumeOnRestart.
            val wasRunning = isRunning
            stopTiming()
            resumeOnRestart = wasRunning
        }

        fun restartTiming(leftTime: Long) {
            // Only a countdown that was running when paused is resumed.
            if (!resumeOnRestart) return
            stopTiming()
            initialTimer(leftTime)
            countDownTimer.start()
            isRunning = true
        }

        fun addTime() {
            // A refill restarts from the full timeGiven, just like startTiming.
            startTiming()
        }
    }

    private fun rgbToColor(r: Int, g: Int, b: Int): Int {
        // Packs the color as opaque ARGB with no clamping, so each part must already be in 0..255:
        // (45,100,255) gives 0xFF2D64FF.
        return 0xff000000.toInt() or ((r shl 16) or (g shl 8) or b)
    }

    companion object {
        /**
         * Tick spacing in milliseconds; TO_SECOND converts seconds to milliseconds for the
         * CountDownTimer.
         */
        private const val DEFAULT_COUNTDOWN_INTERVAL = 1000L
        private const val DEFAULT_GIVEN_TIME = 300L
        private const val TO_SECOND = 1000
        private const val THRESHOLD = 1 / 3f
        private const val MINUTE = 60
        private const val TEN = 10
    }
}
