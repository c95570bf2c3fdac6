/*
 * Runs a swipe-style question set. initData reads the TinderQABean, sorts its options, restores
 * earlier answers from getResult and picks the questions still to show, and initView turns that
 * state into TinderCardBean cards inside a TinderView. Each answer coming back from the view is
 * stored by material id, submitted again as the whole set through setResult, and logged. The
 * component finishes at the last rank or on skip. When every question already has an answer, all
 * questions are shown with isNormalMode false.
 */
package com.bytedance.edu.pony.lesson.tinderqa

import android.view.View
import android.view.ViewGroup
import com.bytedance.edu.pony.lesson.common.beans.ScreenShotEvent
import com.bytedance.edu.pony.lesson.common.components.ComponentParam
import com.bytedance.edu.pony.lesson.common.components.ITinderAnswer
import com.bytedance.edu.pony.lesson.common.components.NoteCardsDataManager
import com.bytedance.edu.pony.lesson.common.components.SubmitResult
import com.bytedance.edu.pony.lesson.common.components.TinderResult
import com.bytedance.pony.xspace.network.rpc.common.ComponentResult
import com.bytedance.pony.xspace.network.rpc.common.TinderQABean
import com.bytedance.pony.xspace.network.rpc.common.TinderQAOption
import com.bytedance.pony.xspace.network.rpc.common.TinderQAQuestion

class TinderAnswer(param: ComponentParam) : ITinderAnswer(param) {
    private var countDown: Long = 0      // 倒计时
    private var options: List<TinderQAOption> = emptyList()             // 选项
    private var toAnswerQuestions: MutableList<TinderQAQuestion> = mutableListOf()
    private var isNormalMode = true
    /**
     * Keyed by materialId, so a second answer for the same question replaces the first, and the
     * map's size is the number of distinct questions answered.
     */
    private var answersMap = hashMapOf<Long, TinderResult>()

    /**
     * The bean's full question count, not the count still to answer; the click listener compares
     * ranks against it.
     */
    private var originQuestionTotal = 0

    /**
     * For the three answer types it sorts Negative first, then Neutral, then Positive; equal types
     * compare as 0, so sortedWith keeps their bean order.
     */
    private object OptionComparator : Comparator<TinderQAOption> {
        override fun compare(option: TinderQAOption, option1: TinderQAOption): Int =
            when {
                option.type == option1.type -> 0
                option.type == ComponentResult.Negative || (option.type == ComponentResult.Neutral && option1.type == ComponentResult.Positive)
                -> -1
                else -> 1
            }
    }

    private var tinderView: TinderView? = null

    private var container: ViewGroup? = null

    private val onButtonClickListener = object : OnButtonClickListener {
        override fun onClick(rankIndex: Int, result: TinderResult?, isNext: Boolean) {
            result?.let {
                answersMap[it.materialId] = it
                // Every answer gathered so far is submitted each time, not only this one, with
                // Indifferent as the overall result.
                this@TinderAnswer.setResult(SubmitResult(answersMap.values.toList(), ComponentResult.Indifferent))
                logChoiceSelected(rankIndex, it)
                // Finishing fires only when rankIndex equals the bean's full question count, not
                // toAnswerQuestions.size.
                if (rankIndex == originQuestionTotal) {
                    forceResume()
                    finish.invoke()
                }
            }
        }
    }

    override fun onCreate(container: ViewGroup) {

        super.onCreate(container)
        this.container = container

        // Must run before initView, since getData reads toAnswerQuestions, answersMap and
        // isNormalMode, which this fills.
        initData()

        initView()
    }

    private fun initData() {
        val bean = this.bean as TinderQABean
        // 倒计时
        this.countDown = bean.countDown ?: 0

        // 题目
        originQuestionTotal = bean.questions?.size ?: 0

        // 选项
        initOptions(bean)

        // A null result leaves the map empty, so every question goes to toAnswerQuestions.
        this.getResult()?.tinderKeys?.forEach {
            answersMap[it.materialId] = it
        }

        val questionSize = this.answersMap.size

        // Example: with 4 questions and 4 stored answers, all 4 are shown with isNormalMode false;
        // with 1 answer, the 3 unanswered are kept in bean order. Null questions never match, so
        // nothing is added; an empty list with no answers takes this branch and adds nothing.
        if (questionSize == bean.questions?.size) {             // 当前选择等于题库中题的个数,恢复做题状态显示结果
            isNormalMode = false
            toAnswerQuestions.addAll(bean.questions ?: emptyList())
        } else {
            bean.questions?.forEach {
                if (!this.answersMap.contains(it.materialId)) {
                    toAnswerQuestions.add(it)
                }
            }
        }
    }

    private fun initOptions(bean: TinderQABean) {
        // 选项
        this.options = bean.options?.sortedWith(OptionComparator) ?: emptyList()
    }

    /**
     * Example in normal mode with 2 restored answers and 3 left: each card gets extraAddIndexNum
     * 2, questionIndex 0 to 2 and total 3, and its result is null because unanswered questions
     * have no map entry.
     */
    private fun getData(): MutableList<TinderCardBean> {
        val data = mutableListOf<TinderCardBean>()
        toAnswerQuestions?.forEachIndexed { index, tinderQAQuestion ->

            data.add(
                TinderCardBean(
                    isNormalMode = isNormalMode,
                    extraAddIndexNum = if (isNormalMode) answersMap.size else 0,
                    questionIndex = index,
                    total = toAnswerQuestions.size,
                    countDown = countDown,
                    options = options,
                    question = tinderQAQuestion,
                    result = answersMap[tinderQAQuestion.materialId]
                )
            )
        }
        return data
    }

    /**
     * container!! throws if onCreate has not stored the container first.
     */
    private fun initView() {
        tinderView = TinderView(
            context = container!!.context,
            isNormalMode = isNormalMode,
            questions = getData(),
            onButtonClickListener = onButtonClickListener
        )
        container?.addView(tinderView)

        initTop()

        initSkip()
    }

    private fun initTop() {
        tinderView?.setBackOnClickListener { back() }
        tinderView?.setStudyMapOnClickListener {
            openMap()
        }
    }

    private fun initSkip() {
        tinderView?.setSkipOnClickListener {
            // Skipping finishes without forceResume and without another setResult, so only answers
            // already given stay submitted.
            finish.invoke()
        }
    }

    override fun onResume() {
        super.onResume()
        tinderView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        tinderView?.onPause()
    }

    override fun onActivityPause() {
        super.onActivityPause()
    }

    override fun onActivityResume() {
        super.onActivityResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        container?.removeView(tinderView)
        // Dropping the reference turns later lifecycle and screenshot calls on the view into
        // no-ops through the safe calls.
        tinderView = null
    }

    override fun onScreenShot(event: ScreenShotEvent) {
        if (NoteCardsDataManager.personalNoteShouldShow) {
            onPause()
            // The note button is passed only while visible, otherwise null.
            val button = tinderView?.noteButton?.takeIf { it.visibility == View.VISIBLE }
            player?.editNote(
                reportTimeAdjust = false,
                screenShotPath = event.filePath,
                noteButton = button
            ) {
                // Resumes in the callback handed to editNote, balancing the onPause above.
                onResume()
            }
        }
    }
    private fun logChoiceSelected(rankIndex: Int, result: TinderResult) {
        val map = hashMapOf<String, String>()
        map["page_name"] = PAGE_NAME
        // Any stuResult other than the three answer types is reported as over_time.
        map["button_type"] = when (result.stuResult) {
            ComponentResult.Positive ->
                "positive_option"
            ComponentResult.Negative ->
                "negative_option"
            ComponentResult.Neutral ->
                "neutral_option"
            else ->
                "over_time"
        }
        // 设定时间
        map["set_time"] = (countDown * 1000).toString()
        // 答题耗时
        map["exercise_time"] = (result.time * 1000).toString()
        // 题目进度
        map["question_rank"] = (rankIndex).toString()
        // 题目id
        map["material_id"] = result.materialId.toString()
        // 题目类型
        map["question_type"] = "1"

        tracker.onEvent("click_button", map)
    }
    companion object {
        const val PAGE_NAME = "2_select_1"
    }

}
