/*
 * Shows a single- or multi-select question with tappable options in a tag flow layout, grades the
 * picked options, plays right or wrong animations and sounds, and reports a SubmitResult to the
 * bound AbsComponent. A subclass supplies the layout id and adapts the inflated views. Callers
 * bind a component with addOnSubmitListener and then call init, which inflates the views, binds
 * the option adapter and either wires the submit button or replays a saved answer in review mode.
 * The adapter's selection callbacks fill the selection collections that the grading and animation
 * methods read after submit. Completion runs later through delayFinishRunnable, which onPause and
 * onResume hold back and reschedule; finishCalled lets it finish only once.
 */
package com.bytedance.edu.pony.lesson.qav2.simpleqa.views

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.edu.pony.lesson.common.ILessonTracker
import com.bytedance.edu.pony.lesson.common.components.AbsComponent
import com.bytedance.edu.pony.lesson.common.components.SubmitResult
import com.bytedance.edu.pony.lesson.common.sound.CommonSoundPool
import com.bytedance.edu.pony.lesson.qav2.R
import com.bytedance.edu.pony.lesson.qav2.simpleqa.SimpleAnimator
import com.bytedance.edu.pony.utils.disable
import com.bytedance.edu.pony.utils.enable
import com.bytedance.edu.pony.utils.system.StayTimeCalculator
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.guix.widgets.flowlayout.FlowLayout
import com.bytedance.pony.guix.widgets.flowlayout.TagAdapter
import com.bytedance.pony.guix.widgets.flowlayout.TagFlowLayout
import com.bytedance.pony.guix.widgets.flowlayout.TagView
import com.bytedance.pony.xspace.network.rpc.common.ComponentResult
import com.bytedance.pony.xspace.network.rpc.common.SimpleQABean
import com.bytedance.pony.xspace.network.rpc.common.SimpleQAOption
import com.bytedance.pony.xspace.network.rpc.common.SimpleQAShowType
import com.bytedance.pony.xspace.network.rpc.common.SimpleQAType
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView
import com.edu.ev.latex.android.LaTeXtView

abstract class BaseSimpleComponentView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    /**
     * Set by inflate; every lateinit view below must be assigned before any other method touches
     * it, so init calls inflate first.
     */
    lateinit var feedLottie: PonyLottieAnimationView
    lateinit var questionContent: LaTeXtView
    lateinit var optionsLayout: TagFlowLayout
    lateinit var submitView: TextView
    private lateinit var foldStatus: ImageView
    private lateinit var foldContainer: FrameLayout

    /**
     * Built by initFoldAnimator; subclasses may override that method to supply a different
     * animator or leave this null, so every use is null-safe.
     */
    var simpleShowAnim: SimpleAnimator? = null

    private var finishCallback: ((Boolean) -> Unit)? = null

    /**
     * Option positions mapped to their tapped views. Only the answering mode fills this, and it
     * shrinks again on unSelected, so it holds what is currently selected.
     */
    val selectedOptionViews = SparseArray<View>()

    /**
     * Same keys as selectedOptionViews, mapped to each option's text. checkResult compares its key
     * set against the answers, and submit sends the keys as strings.
     */
    val selectedOptions = HashMap<Int, String>()

    /**
     * Every position ever selected, in first-selected order. Nothing removes entries on unselect
     * and revertData does not clear it, so it keeps the full selection history sent to the
     * tracker.
     */
    val selectedOptionRecords = mutableListOf<Int>()

    private val mTimerCalculator = StayTimeCalculator()

    private var viewFold: Boolean = false

    private val mUnFoldIconId = R.drawable.qa_simple_ic_unfold
    private val mFoldIconId = R.drawable.qa_simple_line

    /**
     * The pending finish step, set on submit or in review. It stays stored so onResume can post it
     * again after a pause.
     */
    private var delayFinishRunnable: (() -> Unit)? = null

    private lateinit var component: AbsComponent

    /**
     * finishCalled turns true once the finish step has run and nothing resets it, which stops
     * later posts from reporting twice.
     */
    private var mOnPause = false
    private var finishCalled = false

    private lateinit var mTracker: ILessonTracker

    private var optionNum = 0

    /**
     * Delay in milliseconds that onResume uses when it reposts delayFinishRunnable; each path sets
     * it next to its own postDelayed.
     */
    private var resumeNeedDelay: Long = 0

    companion object {
        /**
         * Companion fields are shared by every instance of this class; revertData resets both at
         * the start of each init.
         */
        private var isReview = false
        private var submited = false
    }

    private var mStartTime = 0L

    abstract fun adapterUI()

    abstract fun initLayoutResId(): Int

    /**
     * Grades the current selection. With nothing selected, or with a non-single-select question
     * that has no answer list, the result is AllRight. For multi-select, the two containsAll
     * checks make it set equality: picking {0,2} with answers [0,2] is AllRight, while [0] or
     * [0,1,2] gives Wrong.
     */
    private fun checkResult(data: SimpleQABean): ComponentResult {
        return if (selectedOptions.isNotEmpty()) {
            if (data.qtype != SimpleQAType.SingleSelect) {
                if (data.multiAnswer.isNullOrEmpty()) {
                    ComponentResult.AllRight
                } else if (selectedOptions.keys.containsAll(data.multiAnswer)
                        .and(data.multiAnswer.containsAll(selectedOptions.keys))
                ) {
                    ComponentResult.AllRight
                } else {
                    ComponentResult.Wrong
                }
            } else {
                // Single select allows at most one selection, so the first key is the pick. A null
                // answer becomes -1, which no position matches, so the result is Wrong.
                if (selectedOptions.keys.iterator().next() != (data.answer ?: -1)) {
                    ComponentResult.Wrong
                } else {
                    ComponentResult.AllRight
                }
            }
        } else {
            ComponentResult.AllRight
        }
    }

    /**
     * Plays the post-submit feedback with the same rules as checkResult. The picked options show
     * right or wrong, and a correct answer that was not picked is shown as right but unselected.
     * Sound 1 goes with a correct pick and sound 2 with a wrong one.
     */
    private fun checkAnim(data: SimpleQABean) {
        if (selectedOptions.isNotEmpty()) {
            //单选题
            if (data.qtype == SimpleQAType.SingleSelect) {
                for (i in 0 until selectedOptionViews.size()) {
                    val option = selectedOptionViews.keyAt(i)

                    val v = selectedOptionViews.valueAt(i)

                    if (option == (data.answer ?: -1)) {
                        playChildAnim(true, true, option)
                        CommonSoundPool.play(1)
                    } else {
                        CommonSoundPool.play(2)
                        playChildAnim(false, true, option)
                        // A null answer becomes optionNum, which fails the bound check, so the
                        // answer!! below only runs when answer is non-null and within range.
                        if ((data.answer ?: optionNum) < optionNum) {
                            playChildAnim(true, false, data.answer!!)
                        }
                    }
                }
            } else {
                // If the multi-select answer list is empty, no animation or sound plays, although
                // checkResult grades it AllRight.
                if (data.multiAnswer.isNullOrEmpty()) {
                    return
                }
                if (selectedOptions.keys.containsAll(data.multiAnswer)
                        .and(data.multiAnswer.containsAll(selectedOptions.keys))
                ) {
                    CommonSoundPool.play(1)
                    for (i in 0 until selectedOptionViews.size()) {
                        val option = selectedOptionViews.keyAt(i)
                        val v = selectedOptionViews.valueAt(i)
                        playChildAnim(true, true, option)
                    }
                } else {
                    CommonSoundPool.play(2)
                    for (i in 0 until selectedOptionViews.size()) {
                        val option = selectedOptionViews.keyAt(i)
                        val v = selectedOptionViews.valueAt(i)
                        if (data.multiAnswer.contains(option)) {
                            playChildAnim(true, true, option)
                        } else {
                            playChildAnim(false, true, option)
                        }
                    }

                    // Reveals correct options the user left unpicked.
                    for (option in data.multiAnswer) {
                        if (!selectedOptions.keys.contains(option)) {
                            playChildAnim(true, false, option)
                        }
                    }
                }
            }
        }
    }

    /**
     * Replays a saved submission. stringKeys may hold numbers or letters: "2" stays 2, and a
     * non-numeric key uses its first letter's distance from 'A', so "C" becomes 2. Non-judged
     * questions only mark the picks neutrally with sound 3. Judged ones replay the lottie feedback
     * and the same right or wrong marking as checkAnim.
     */
    private fun checkAnimForReview(data: SimpleQABean, reviewData: SubmitResult) {
        var selectOptions = if (reviewData.stringKeys.isNullOrEmpty()) {
            listOf()
        } else {
            reviewData.stringKeys.map {
                it.toIntOrNull() ?: (it[0] - 'A')
            }.map { it.toString() }
        }
        if (selectOptions.isNotEmpty()) {
            if (!data.judge) {
                CommonSoundPool.play(3)
                for (option in selectOptions) {
                    playChildAnim(true, true, option.toInt(), false)
                }
            } else {
                if (reviewData.result == ComponentResult.AllRight) {
                    feedbackAnswer(true)
                    CommonSoundPool.play(1)
                    for (option in selectOptions) {
                        playChildAnim(true, true, option.toInt())
                    }
                } else {
                    CommonSoundPool.play(2)
                    feedbackAnswer(false)
                    if (data.qtype == SimpleQAType.SingleSelect) {
                        playChildAnim(false, true, selectOptions[0].toInt())

                        data.answer?.let {
                            playChildAnim(true, false, it)
                        }

                    } else {
                        if (data.multiAnswer == null) {
                            return
                        }
                        for (option in selectOptions) {
                            val i = option.toInt()
                            if (data.multiAnswer.contains(i)) {
                                playChildAnim(true, true, i)
                            } else {
                                playChildAnim(false, true, i)
                            }
                        }

                        for (option in data.multiAnswer) {
                            // The optionNum bound and the string compare are needed because
                            // selectOptions holds strings here, while multiAnswer holds ints.
                            if (option < optionNum && !selectOptions.contains(option.toString())) {
                                playChildAnim(true, false, option)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * @param right 是否正确
     * @param selected 是否选择
     * @param index 第几个option
     */
    private fun playChildAnim(
        right: Boolean,
        selected: Boolean,
        index: Int,
        needJudge: Boolean = true
    ) {
        // Positions at or beyond the option count are ignored. A child that is not a TagView, or a
        // missing child, gives a null itemTagView, so nothing plays.
        if (index < optionNum) {
            val view = optionsLayout.getChildAt(index)
            val itemTagView = if (view is TagView) {
                view.tagView as ItemTagView
            } else {
                null
            }
            if (!needJudge) {
                itemTagView?.noJudgeReview()
            } else {
                if (right) {
                    itemTagView?.playRightAnim(selected)
                } else {
                    itemTagView?.playWrongAnim()
                }
            }
        }
    }

    /**
     * Must be called before a submit click or review, because those paths read the lateinit
     * component.
     */
    fun addOnSubmitListener(component: AbsComponent) {
        this.component = component
    }

    /**
     * Attaches the subclass layout to this view. The layout must contain every id looked up here
     * or findViewById fails for the non-null lateinit fields.
     */
    private fun inflate() {
        LayoutInflater.from(context).inflate(initLayoutResId(), this, true)
        foldStatus = findViewById(R.id.simple_iv_fold_status)
        questionContent = findViewById(R.id.simple_tv_question)
        optionsLayout = findViewById(R.id.simple_tfl_options)
        submitView = findViewById(R.id.simple_tv_submit)
        feedLottie = findViewById(R.id.simple_feedback_lottie)
        foldContainer = findViewById(R.id.simple_img_container)
    }

    private fun revertData() {
        isReview = false
        submited = false
        selectedOptionViews.clear()
        selectedOptions.clear()
    }

    /**
     * Hides the submit button and swaps in the lottie result: the bingo asset for right and the
     * fighting asset for wrong.
     */
    private fun feedbackAnswer(isRight: Boolean) {
        feedLottie.visibility = VISIBLE
        submitView.visibility = GONE
        if (isRight) {
            feedLottie.setAnimation("simple_bingo.json")
        } else {
            feedLottie.setAnimation("simple_fighting.json")
        }
        feedLottie.playAnimation()
    }

    /**
     * viewFold starts false, so the first tap shows the fold icon and reverses the show animation,
     * collapsing the view. The next tap restores the unfold icon and plays the show animation
     * again.
     */
    private fun initFoldClickListener() {
        foldContainer.setOnClickListener {
            if (!viewFold) {
                foldStatus.setImageDrawable(UiUtil.getDrawable(context, mFoldIconId))
                simpleShowAnim?.reverse()
            } else {
                foldStatus.setImageDrawable(UiUtil.getDrawable(context, mUnFoldIconId))
                simpleShowAnim?.showAnim(true)
            }
            viewFold = !viewFold
        }

    }

    private fun initSubmitClickListener(data: SimpleQABean) {
        submitView.setOnClickListener {
            // The component's feedback is paused on every tap, even while the button is disabled.
            component.feedback.pause()
            if (submitView.isEnabled) {
                CommonSoundPool.play(5)
                // From here on the adapter ignores select and unselect taps, which freezes
                // selectedOptions for the delayed report.
                submited = true
                val result: ComponentResult
                if (data.judge) {
                    result = checkResult(data)
                    feedbackAnswer(result == ComponentResult.AllRight)
                    checkAnim(data)
                    delayFinishRunnable = {
                        if (!mOnPause && !finishCalled) {
                            component.setResult(
                                SubmitResult(
                                    selectedOptions.keys.toList().map { it.toString() },
                                    result,
                                    mTimerCalculator.getStayTime(mStartTime).toInt() / 1000 - 3,
                                    takeShot()
                                )
                            )
                            finishCallback?.invoke(result == ComponentResult.AllRight)
                            finishCalled = true
                        }
                    }

                    resumeNeedDelay = 3000
                    postDelayed({
                        delayFinishRunnable?.invoke()
                    }, 3000)
                } else {
                    // Questions that are not judged always report AllRight, with no grading and no
                    // feedback animation.
                    delayFinishRunnable = {
                        if (!mOnPause && !finishCalled) {
                            component.setResult(
                                SubmitResult(
                                    selectedOptions.keys.toList().map { it.toString() },
                                    ComponentResult.AllRight,
                                    mTimerCalculator.getStayTime(mStartTime).toInt() / 1000 - 1,
                                    takeShot()
                                )
                            )
                            finishCallback?.invoke(true)
                            finishCalled = true
                        }
                    }

                    resumeNeedDelay = 1000

                    postDelayed({
                        delayFinishRunnable?.invoke()
                    }, 1000)
                }
                // Disabling after the first valid tap means later taps skip the whole block above.
                submitView.disable()
            }
        }
    }

    /**
     * Single select caps the flow layout at one selection; multi-select allows all options.
     * isReview must already be set, since it picks between wiring submit and replaying the review.
     */
    private fun bindData(data: SimpleQABean, reviewData: SubmitResult?) {
        optionsLayout.adapter = QuestionOptionAdapter(
            data.options as MutableList<SimpleQAOption>,
            data.showTemplate,
            data.qtype == SimpleQAType.SingleSelect
        )
        optionsLayout.maxSelectCount = if (data.qtype != SimpleQAType.SingleSelect) {
            data.options.size
        } else {
            1
        }

        if (!isReview) {
            initSubmitClickListener(data)
        } else {
            onReview(data, reviewData)
        }

    }

    private fun onReview(data: SimpleQABean, reviewData: SubmitResult?) {
        submitView.visibility = GONE
        // Review mode requires non-null reviewData; init only sets isReview when reviewData is
        // present.
        checkAnimForReview(data, reviewData!!)

        delayFinishRunnable = {
            if (!mOnPause && !finishCalled) {
                finishCallback?.invoke(reviewData.result == ComponentResult.AllRight)
                finishCalled = true
            }
        }

        // The finish step itself is first posted after 4000 ms; only a repost from onResume waits
        // 3000.
        resumeNeedDelay = 3000
        postDelayed({
            delayFinishRunnable?.invoke()
        }, 4000)
    }

    /**
     * Marks the view paused, so a delayed finish that fires now does nothing and finishCalled
     * stays false. onResume can then post the finish step again.
     */
    fun onPause() {
        mOnPause = true
        delayFinishRunnable?.apply {
            removeCallbacks {
                this@apply.invoke()
            }
        }
    }

    /**
     * Reposts the pending finish step with the full resumeNeedDelay, and only if it has not
     * already run.
     */
    fun onResume() {
        if (mOnPause && !finishCalled) {
            delayFinishRunnable?.apply {
                postDelayed({
                    this@apply.invoke()
                }, resumeNeedDelay)
            }
        }
        mOnPause = false
    }

    /**
     * Call order matters: state is reset before new data arrives, views are inflated before
     * adapterUI and the listeners use them, and optionNum and isReview are set before bindData.
     * The submit button starts disabled and the first selection enables it.
     */
    fun init(
        data: SimpleQABean, reviewData: SubmitResult?,
        tracker: ILessonTracker,
        finish: ((Boolean) -> Unit)?
    ) {
        mTracker = tracker
        this.finishCallback = finish
        revertData()
        inflate()
        adapterUI()
        initFoldAnimator(tracker)
        optionNum = data.options?.size ?: 0
        initFoldClickListener()
        isReview = reviewData != null
        submitView.disable()
        bindData(data, reviewData)
        // Posting defers the intro sound, the show animation and the timer start until the view
        // has been laid out. mStartTime is therefore taken then, not at init.
        post {
            CommonSoundPool.play(4)
            simpleShowAnim?.showAnim()
            mStartTime = mTimerCalculator.getStartTime()
            mTimerCalculator.start()
        }
    }

    //初始化折叠的动画效果
    open fun initFoldAnimator(tracker: ILessonTracker) {
        simpleShowAnim = SimpleAnimator(tracker)
    }

    /**
     * Stops the show animation and any running lottie so nothing keeps playing after the view
     * leaves the window.
     */
    override fun onDetachedFromWindow() {
        simpleShowAnim?.dismiss()
        if (feedLottie.isAnimating) {
            feedLottie.cancelAnimation()
        }
        super.onDetachedFromWindow()
    }

    inner class QuestionOptionAdapter(options: MutableList<SimpleQAOption>,
                                      private val showType: SimpleQAShowType,
                                      private val singleSelected: Boolean)
        : TagAdapter<SimpleQAOption>(options) {
        /**
         * Builds a new ItemTagView for each option. It takes its review look from the shared
         * isReview flag and reports through the tracker set in init.
         */
        override fun getView(parent: FlowLayout?, position: Int, t: SimpleQAOption?): View {
            return ItemTagView(context).apply {
                initView(showType, singleSelected)
                setText(t?.value)
                reviewStatus(isReview)
                setTrack(mTracker)
            }
        }

        override fun onSelected(position: Int, view: View?) {
            if (!selectedOptionRecords.contains(position)) {
                selectedOptionRecords.add(position)
            }

            if (!isReview) {
                // Sends the full history, such as "2,0" after picking option 2 and then option 0.
                mTracker.setQaParam(hashMapOf("select_option_before" to selectedOptionRecords.joinToString(",")))
            }
            if (!isReview && !submited && view != null) {
                if (!submitView.isEnabled) {
                    submitView.enable()
                }
                selectedOptionViews.put(position, view)
                // A null option value is stored as an empty string.
                selectedOptions[position] = getItem(position).value ?: ""
                (view as? ItemTagView)?.apply {
                    setBackgroundImage(R.drawable.lesson_shape_option_blue)
                    isChecked(true)
                }
            }
        }

        override fun unSelected(position: Int, view: View?) {
            if (!isReview && !submited && view != null) {
                selectedOptionViews.remove(position)
                selectedOptions.remove(position)
                // Submit is disabled once nothing is left; in single select, choosing another
                // option enables it again.
                if (selectedOptionViews.size() == 0) {
                    submitView.disable()
                }
                (view as? ItemTagView)?.apply {
                    setBackgroundImage(R.drawable.lesson_shape_option_white)
                    isChecked(false)
                }
            }
        }

    }

    /**
     * Releases the show animation and stops the stay timer; it is separate from
     * onDetachedFromWindow and must be called by the owner.
     */
    fun onDestroy() {
        simpleShowAnim?.destroy()
        mTimerCalculator.stop()
    }

    /**
     * Captures the parent view for the submitted result, or gives null when this view has no
     * parent.
     */
    private fun takeShot(): Bitmap? {
        return if (parent != null) {
            UiUtil.viewShot(parent as View)
        } else {
            null
        }
    }
}
