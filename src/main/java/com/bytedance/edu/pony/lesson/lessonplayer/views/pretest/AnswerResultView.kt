/*
 * Shows a pretest's results. From a list of interaction results it fills in the answered count and
 * the count judged all right. When every item was judged, it also shows a rounded right rate, and
 * it lays out one icon per result through ResultIconAdapter. bindData starts the stay timer, logs
 * the enter event and installs the study-plan button's listener, so the button does nothing before
 * bindData is called. Each event goes through trackEvent, which adds fixed component fields.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.views.pretest

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.lessonplayer.views.ReportGeneratingTrans
import com.bytedance.edu.pony.lesson.player.R
import com.bytedance.edu.pony.utils.system.StayTimeCalculator
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.guix.widgets.StrokeTextView
import com.bytedance.pony.guix.widgets.flowlayout.TagFlowLayout
import com.bytedance.pony.xspace.network.rpc.common.ComponentResult
import com.bytedance.pony.xspace.network.rpc.common.LessonUsageType
import com.bytedance.pony.xspace.network.rpc.student.InteractionResult

/**
 * 作业结果组件, 包含答对率, 回答个数
 */
class AnswerResultView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
    , defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val COMPONENT_TYPE = "pretest-answer-result"
        /**
         * A result counts toward the right total only when its isJudge equals this value.
         */
        private const val NEED_JUDGE = 1

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val mTracker = GLessonContext.tracker

    private var mEnterTimer: Long = 0

    /**
     * The creation time in milliseconds as text tags every event of this instance, so two views
     * built in the same millisecond share an id.
     */
    private val componentId = System.currentTimeMillis().toString()

    private val mTimerCalculator = StayTimeCalculator()

    init {
        LayoutInflater.from(context).inflate(R.layout.player_layout_view_answerresult, this, true)
    }

    /**
     * These lookups run as property initializers in declaration order, after the inflate block
     * above, so they must stay below it or findViewById would find no children.
     */
    private val container: ConstraintLayout = findViewById(R.id.result_view_container)
    private val answerNumText: StrokeTextView = findViewById(R.id.answered_num)
    private val answerRightNumText: StrokeTextView = findViewById(R.id.answer_right_num)
    private val answerRightRateNumText: StrokeTextView = findViewById(R.id.answer_right_rate_num)
    private val resultContainer: TagFlowLayout = findViewById(R.id.tfl_answer_list)
    private val studyPlanButton: Button = findViewById(R.id.btn_make_study_plan)
    private val rightRateContainer: RelativeLayout = findViewById(R.id.rl_answer_right_rate)

    init {
        val width = UiUtil.dp2px(context, 340.0f)
        val height = UiUtil.getScreenHeight(context) - UiUtil.dp2px(30f)
        container.background = ResultBgDrawable(context, width, height)
        initPosition()
        // 拦截点击, 避免穿透到下层视图
        setOnClickListener { }
    }

    fun bindData(allNum: Long, priority: Long, activity: FragmentActivity, allJudged: Boolean, results: List<InteractionResult>, endCallback: () -> Unit, transCallback: () -> Unit) {
        if (PatchProxy.proxy(arrayOf(allNum, priority, activity, allJudged, results, endCallback, transCallback), this, changeQuickRedirect, false, 6134).isSupported) {
            return
        }
        mTimerCalculator.start()
        mEnterTimer = mTimerCalculator.getStartTime()
        trackEvent("enter_lesson_component")
        var totalNum = 0
        var resultNum = 0
        var everRightNum = 0

        results.forEach {
            // A result counts as answered only when its stuAnswer text is longer than two
            // characters; every result, answered or not, adds to resultNum.
            if (it.stuAnswer.length > 2) {
                totalNum++
            }
            if (it.isJudge == NEED_JUDGE && it.stuResult == ComponentResult.AllRight) {
                everRightNum++
            }
            resultNum++
        }
        answerNumText.text = totalNum.toString()
        answerRightNumText.text= everRightNum.toString()
        // The rate shows only when all were judged and there is at least one result, so resultNum
        // is never a zero divisor here; otherwise the container keeps its layout visibility.
        // Adding 0.5 before truncating rounds half up: 2 right of 3 gives 66.67 + 0.5 = 67.17,
        // shown as 67.
        if (allJudged && resultNum != 0) {
            rightRateContainer.visibility = VISIBLE
            answerRightRateNumText.text = (everRightNum.toFloat() / resultNum * 100 + 0.5f).toInt().toString()
        }
        resultContainer.adapter = ResultIconAdapter(results)

        // This flag is local to this bindData call, so each call installs a listener with a fresh
        // flag, and later clicks on that listener do nothing.
        var isClick = false
        studyPlanButton.setOnClickListener {
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 6133).isSupported) {
                return@setOnClickListener
            }
            if (!isClick) {
                trackEvent("click_button", mutableMapOf("button_type" to "make_learn_plan"))
                isClick = true

                val parentView = parent
                // Only a FrameLayout parent gets the report animation: the overlay is added full
                // size and started with endCallback, then this view removes itself; transCallback
                // still runs when the parent is of another type.
                if (parentView != null && parentView is FrameLayout) {
                    val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                    val pView = parentView.context
                    val trans = ReportGeneratingTrans(pView).apply {
                        initModel(activity, allNum, priority)
                    }
                    parentView.addView(trans, layoutParams)
                    trans.playAnimation(activity, LessonUsageType.Pretest, endCallback)
                    parentView.removeView(this)
                }
                transCallback()

                trackEvent("finish_lesson_component", mutableMapOf("stay_time" to mTimerCalculator.getStayTime(mEnterTimer).toString()))
                mTimerCalculator.stop()
            }
        }

    }

    /**
     * On screens wider than 16:9 this shifts the view left by half the extra width. For 2400x1080
     * the 16:9 width is 1920, so translationX is -(2400 - 1920) / 2 = -240.
     */
    private fun initPosition() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6136).isSupported) {
            return
        }
        val screenWidth = UiUtil.getScreenWidth(context)
        val screenHeight = UiUtil.getScreenHeight(context)
        val currentRatio = screenWidth.toFloat() / screenHeight
        if (currentRatio > 16.0 / 9) {
            translationX = -(screenWidth - (screenHeight * 16f / 9)) / 2f
        }
    }

    /**
     * The caller's map is copied over four fixed entries, so a key with the same name replaces the
     * fixed value; a null map sends only the fixed entries.
     */
    private fun trackEvent(eventKey: String, map: MutableMap<String, String>? = null) {
        if (PatchProxy.proxy(arrayOf(eventKey, map), this, changeQuickRedirect, false, 6139).isSupported) {
            return
        }
        val entries: MutableMap<String, String> = mutableMapOf("is_all_objective" to "1", "component_id" to componentId, "is_parallel" to "yes", "component_type" to COMPONENT_TYPE)
        map?.forEach {
            entries[it.key] = it.value
        }
        mTracker.onEvent(eventKey, entries)
    }

}
