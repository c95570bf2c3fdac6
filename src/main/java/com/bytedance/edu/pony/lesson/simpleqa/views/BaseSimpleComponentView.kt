/*
 * Shows a single- or multi-select question with tappable options and lets the learner pick and
 * submit. When the question asks for judging, it checks the choice, plays right or wrong
 * animations and sounds, then reports a SubmitResult and finishes the host AbsComponent after a
 * delay. Subclasses supply the layout and extra UI setup through initLayoutResId and adapterUI.
 * The inner QuestionOptionAdapter fills selectedOptionViews and selectedOptions, and the submit
 * and review paths read them. The finish always goes through finishTask: onPause cancels it,
 * onResume reposts it, and finishCalled keeps it to one run.
 */
package com.bytedance.edu.pony.lesson.simpleqa.views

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
import com.bytedance.edu.pony.lesson.simpleqa.R
import com.bytedance.edu.pony.lesson.simpleqa.SimpleAnimator
import com.bytedance.edu.pony.lesson.simpleqa.SimpleQAManager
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
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Held per view; init resets both through revertData.
     */
    private var isReview = false
    /**
     * Set on the first accepted submit click. Once it is true, onSelected and unSelected no longer
     * change the selection.
     */
    private var submited = false

    lateinit var questionContent: LaTeXtView
    lateinit var optionsLayout: TagFlowLayout
    lateinit var submitView: TextView
    lateinit var feedLottie: PonyLottieAnimationView

    private lateinit var component: AbsComponent
    /**
     * Holds the finish logic chosen at submit or review. It stays null until then, so onPause and
     * onResume do nothing before that.
     */
    private var delayFinishRunnable: (() -> Unit)? = null
    /**
     * A single fixed Runnable, so removeCallbacks in onPause can cancel the same instance that
     * postDelayed queued.
     */
    private val finishTask = Runnable { delayFinishRunnable?.invoke() }
    /**
     * Stops a second finish, for example when onResume reposts finishTask after it has already
     * run.
     */
    private var finishCalled = false

    private lateinit var foldStatus: ImageView
    private lateinit var foldContainer: FrameLayout

    /**
     * Keyed by option position. These views decide which children checkAnim animates, while the
     * keys of selectedOptions become the submitted answer list.
     */
    val selectedOptionViews = SparseArray<View>()
    val selectedOptions = HashMap<Int, String>()

    private var viewFold = false
    private var optionNum: Int = 0

    private lateinit var mTracker: ILessonTracker
    private var mStartTime = 0L
    private var mOnPause = false
    /**
     * Delay used when onResume reposts finishTask: 3000 ms for a judged question and 1000 ms
     * otherwise. The full delay is used again, not the time that was left.
     */
    private var resumeNeedDelay = 0L

    /**
     * Holds 1-based positions in first-tap order, without duplicates. revertData does not clear
     * it, and it is sent to the tracker on each selection.
     */
    val selectedOptionRecords = mutableListOf<Int>()

    var simpleShowAnim: SimpleAnimator? = null
    private val mUnFoldIconId = R.drawable.simple_ic_unfold
    private val mFoldIconId = R.drawable.simple_line

    private val mTimerCalculator = StayTimeCalculator()

    /**
     * Open so subclasses can build a different animator. init calls it after adapterUI and before
     * bindData.
     */
    open fun initFoldAnimator(tracker: ILessonTracker) {
        simpleShowAnim = SimpleAnimator(tracker)
    }

    /**
     * The order matters: state is reset before inflating, the views must be found before adapterUI
     * and bindData use them, and optionNum must be set before any playChildAnim bound check.
     */
    fun init(data: SimpleQABean, reviewData: SubmitResult?, tracker: ILessonTracker) {
        mTracker = tracker
        revertData()
        LayoutInflater.from(context).inflate(initLayoutResId(), this, true)
        foldStatus = findViewById(R.id.simple_iv_fold_status)
        questionContent = findViewById(R.id.simple_tv_question)
        optionsLayout = findViewById(R.id.simple_tfl_options)
        submitView = findViewById(R.id.simple_tv_submit)
        feedLottie = findViewById(R.id.simple_feedback_lottie)
        foldContainer = findViewById(R.id.simple_img_container)

        adapterUI()
        initFoldAnimator(mTracker)

        optionNum = data.options.size
        initFoldClickListener()

        // Must be set before bindData, which picks the submit path or the review path from it, and
        // before the adapter builds item views, which also read it.
        isReview = reviewData != null
        // Submit stays disabled until onSelected records a pick.
        submitView.disable()

        bindData(data, reviewData)
        // Posted so the show animation and the timer start after the current UI pass. mStartTime
        // then becomes the base for the stay time reported at finish.
        post(object : Runnable {
            override fun run() {
                simpleShowAnim?.showAnim()
                mTimerCalculator.start()
                mStartTime = mTimerCalculator.getStartTime()
            }
        })
    }

    /**
     * Reads mStartTime from the calculator again without restarting it.
     */
    fun onStart() {
        CommonSoundPool.play(4)
        mStartTime = mTimerCalculator.getStartTime()
    }

    private fun initFoldClickListener() {
        foldContainer.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                // viewFold false means the panel is shown: the click switches to the fold icon and
                // reverses the animator. The next click shows it again, and the flag flips each
                // time.
                if (!viewFold) {
                    foldStatus.setImageDrawable(UiUtil.getDrawable(context, mFoldIconId))
                    simpleShowAnim?.reverse()
                } else {
                    foldStatus.setImageDrawable(UiUtil.getDrawable(context, mUnFoldIconId))
                    simpleShowAnim?.showAnim(true)
                }
                viewFold = !viewFold
            }
        })
    }

    private fun initSubmitClickListener(data: SimpleQABean) {
        submitView.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                // The isEnabled check also drops clicks after submit, because this handler
                // disables the view at its end.
                if (submitView.isEnabled) {
                    // 点击提交按钮的声音
                    CommonSoundPool.play(5)
                    var judgeResult = ComponentResult.AllRight
                    submited = true
                    // A judged question gets feedback and a 3 s wait before finishing. A
                    // non-judged one always reports AllRight and waits 1 s.
                    if (data.judge) {
                        judgeResult = checkResult(data)
                        feedbackAnswer(judgeResult == ComponentResult.AllRight)
                        checkAnim(data)
                        delayFinishRunnable = {
                            if (!mOnPause && !finishCalled) {
                                component.setResult(
                                    SubmitResult(
                                        selectedOptions.keys.map { it.toString() },
                                        judgeResult,
                                        (mTimerCalculator.getStayTime(mStartTime)
                                            .toInt() / 1000) - 3,
                                        takeShot()
                                    )
                                )
                                component.finish.invoke()
                                finishCalled = true
                            }
                        }
                        // 有判定题，弹出反馈，3秒后结束
                        resumeNeedDelay = 3000
                        component.feedback.stop()
                        postDelayed(finishTask, 3000)
                    } else {
                        delayFinishRunnable = {
                            if (!mOnPause && !finishCalled) {
                                component.setResult(
                                    SubmitResult(
                                        selectedOptions.keys.map { it.toString() },
                                        ComponentResult.AllRight,
                                        (mTimerCalculator.getStayTime(mStartTime)
                                            .toInt() / 1000) - 1,
                                        takeShot()
                                    )
                                )
                                component.finish.invoke()
                                finishCalled = true
                            }
                        }
                        // 无判定题，1秒后结束
                        resumeNeedDelay = 1000
                        component.feedback.stop()
                        postDelayed(finishTask, 1000)
                    }
                    submitView.disable()
                }
            }
        })
    }

    private fun bindData(data: SimpleQABean, reviewData: SubmitResult?) {
        questionContent.setSpanText(SimpleQAManager.getSpannableQContent(
            data.qtype ?: SimpleQAType.Unknown,
            data.question ?: "",
            context
        ))
        // A null qtype counts as Unknown for the question text, and only SingleSelect makes the
        // items single-select.
        optionsLayout.adapter =
            QuestionOptionAdapter(
                options = data.options,
                showType = data.showTemplate,
                singleSelected = (data.qtype == SimpleQAType.SingleSelect)
            )
        // SingleSelect caps the layout at one choice. Every other type allows all options.
        optionsLayout.maxSelectCount =
            if (data.qtype == SimpleQAType.SingleSelect) 1 else data.options.size
        // review需补充另外的逻辑
        if (!isReview) {
            initSubmitClickListener(data)
        } else {
            onReview(data, reviewData)
        }
    }

    private fun onReview(data: SimpleQABean, reviewData: SubmitResult?) {
        // Review has no submit step: it replays the stored result and finishes on its own, without
        // calling setResult.
        submitView.visibility = View.GONE
        // review回调中reviewData一定有结果
        checkAnimForReview(data, reviewData!!)
        delayFinishRunnable = {
            if (!mOnPause && !finishCalled) {
                component.finish.invoke()
                finishCalled = true
            }
        }
        // The first wait is one second longer than the resume delay: 4000 against 3000 ms when
        // judged, 2000 against 1000 ms otherwise.
        resumeNeedDelay = if (data.judge) 3000L else 1000L
        postDelayed(
            finishTask,
            if (data.judge) 4000 else 2000
        )
    }

    fun onPause() {
        mOnPause = true
        // Cancels only once a finish has been scheduled. mOnPause also blocks the finish body if
        // the task still fires.
        delayFinishRunnable?.let { removeCallbacks(finishTask) }
    }

    fun onResume() {
        // Reposts only when a pause actually happened and nothing has finished yet.
        if (mOnPause && !finishCalled) {
            delayFinishRunnable?.let { postDelayed(finishTask, resumeNeedDelay) }
        }
        mOnPause = false
    }

    /**
     * An empty selection counts as AllRight. For SingleSelect, the loop breaks after one pass, so
     * only the first key is compared. A null answer becomes -1, which no position equals, so any
     * pick is Wrong. Other types need set equality: with answer [1,3], picks {3,1} are AllRight,
     * while {1} or {1,2,3} are Wrong. An empty or null multiAnswer is AllRight.
     */
    private fun checkResult(data: SimpleQABean): ComponentResult {
        if (selectedOptions.isEmpty()) {
            return ComponentResult.AllRight
        }
        return when (data.qtype) {
            SimpleQAType.SingleSelect -> {
                for (key in selectedOptions.keys) {
                    if (key != (data.answer ?: -1)) {
                        return ComponentResult.Wrong
                    }
                    break
                }
                ComponentResult.AllRight
            }
            else -> {
                val answer = data.multiAnswer
                if (answer.isNullOrEmpty()) {
                    ComponentResult.AllRight
                } else if (selectedOptions.keys.containsAll(answer)
                    && answer.containsAll(selectedOptions.keys)
                ) {
                    ComponentResult.AllRight
                } else {
                    ComponentResult.Wrong
                }
            }
        }
    }

    /**
     * Example for SingleSelect: with answer 2 and pick 0, option 0 plays wrong and option 2 plays
     * right as unselected. A pick of 2 plays right as selected.
     */
    private fun checkAnim(data: SimpleQABean) {
        if (selectedOptions.isEmpty()) {
            return
        }
        when (data.qtype) {
            SimpleQAType.SingleSelect -> {
                for (i in 0 until selectedOptionViews.size()) {
                    val key = selectedOptionViews.keyAt(i)
                    if (key == data.answer ?: -1) {
                        playChildAnim(true, true, key)
                        CommonSoundPool.play(1)
                    } else {
                        //校验播放“选择的”按钮动画，并且是播放答错的选项
                        CommonSoundPool.play(2)
                        playChildAnim(false, true, key)
                        // “有答案且只有一个答案” 的时候，需播放正确选项
                        val answer = data.answer
                        // Shows the correct option only when its index exists among the rendered
                        // options.
                        if (answer != null && answer < optionNum) {
                            playChildAnim(true, false, answer)
                        }
                    }
                }
            }
            else -> {
                val answer = data.multiAnswer
                if (answer.isNullOrEmpty()) {
                    return
                }
                if (selectedOptions.keys.containsAll(answer)
                    && answer.containsAll(selectedOptions.keys)
                ) {
                    CommonSoundPool.play(1)
                    for (i in 0 until selectedOptionViews.size()) {
                        val key = selectedOptionViews.keyAt(i)
                        playChildAnim(true, true, key)
                    }
                } else {
                    CommonSoundPool.play(2)
                    for (i in 0 until selectedOptionViews.size()) {
                        val key = selectedOptionViews.keyAt(i)
                        if (answer.contains(key)) {
                            playChildAnim(true, true, key)
                        } else {
                            playChildAnim(false, true, key)
                        }
                    }
                    // Correct options the learner missed are shown as right but unselected. With
                    // answer [1,3] and picks {1,2}, option 1 plays right, option 2 plays wrong,
                    // and option 3 plays right as unselected.
                    for (i in answer) {
                        if (!selectedOptions.keys.contains(i)) {
                            playChildAnim(true, false, i)
                        }
                    }
                }
            }
        }
    }

    /**
     * Replays a stored SubmitResult instead of the live selection. Keys arrive as strings and are
     * parsed with toInt. A non-judged question only marks the picks neutrally through needJudge
     * false.
     */
    private fun checkAnimForReview(data: SimpleQABean, reviewData: SubmitResult) {
        val selectedKeys = reviewData.stringKeys
        if (selectedKeys.isEmpty()) {
            return
        }
        if (!data.judge) {
            CommonSoundPool.play(3)
            for (key in selectedKeys) {
                playChildAnim(true, true, key.toInt(), false)
            }
        } else {
            if (reviewData.result == ComponentResult.AllRight) {
                feedbackAnswer(true)
                CommonSoundPool.play(1)
                for (key in selectedKeys) {
                    playChildAnim(true, true, key.toInt())
                }
            } else {
                CommonSoundPool.play(2)
                feedbackAnswer(false)
                when (data.qtype) {
                    SimpleQAType.SingleSelect -> {
                        // A wrong single-select result marks the first stored key as wrong, and
                        // the answer, if present, as right.
                        playChildAnim(false, true, selectedKeys[0].toInt())
                        if (data.answer != null) {
                            playChildAnim(true, false, data.answer!!)
                        }
                    }
                    else -> {
                        val answer = data.multiAnswer
                        if (answer != null) {
                            for (key in selectedKeys) {
                                val keyInt = key.toInt()
                                if (answer.contains(keyInt)) {
                                    playChildAnim(true, true, keyInt)
                                } else {
                                    playChildAnim(false, true, keyInt)
                                }
                            }
                            for (i in answer) {
                                // selectedKeys holds strings, so the index is compared as text,
                                // for example "3".
                                if (i < optionNum && !selectedKeys.contains("$i")) {
                                    playChildAnim(true, false, i)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun playChildAnim(
        right: Boolean,
        selected: Boolean,
        index: Int,
        needJudge: Boolean = true
    ) {
        // Indexes outside the option count are ignored. needJudge false takes precedence over
        // right, so a neutral review mark ignores correctness.
        if (index < optionNum) {
            val childAt = optionsLayout.getChildAt(index)
            // Each flow child is a TagView that wraps the ItemTagView created in getView. Any
            // other child is skipped.
            val itemView = if (childAt is TagView) childAt.tagView as ItemTagView else null
            itemView?.apply {
                when {
                    !needJudge -> noJudgeReview()
                    right -> playRightAnim(selected)
                    else -> playWrongAnim()
                }
            }
        }
    }

    /**
     * Must be called before any finish runs, because component is lateinit and both the delayed
     * submit and the review finish call into it.
     */
    fun addOnSubmitListener(component: AbsComponent) {
        this.component = component
    }

    abstract fun initLayoutResId(): Int
    abstract fun adapterUI()

    /**
     * Both the adapter callbacks and the item views read the outer view's isReview, submited and
     * tracker, which is why the class is an inner class.
     */
    inner class QuestionOptionAdapter(
        options: List<SimpleQAOption>,
        private val showType: SimpleQAShowType,
        private val singleSelected: Boolean
    ) : TagAdapter<SimpleQAOption>(options) {

        override fun onSelected(position: Int, view: View?) {
            // Stored 1-based, so tapping option 0, then 2, then 0 again sends "1,3".
            if (!selectedOptionRecords.contains(position + 1)) {
                selectedOptionRecords.add(position + 1)
            }
            if (!isReview) {
                mTracker.setQaParam(
                    hashMapOf<String, String>(
                        Pair(
                            "select_option_before",
                            selectedOptionRecords.joinToString(",")
                        )
                    )
                )
            }
            // Selection is recorded only while answering. In review or after submit, taps leave
            // the maps and the submit button unchanged.
            if (!isReview && !submited) {
                if (view != null) {
                    if (!submitView.isEnabled) {
                        submitView.enable()
                    }
                    selectedOptionViews.put(position, view)
                    // The option text is stored, or an empty string when it is null. Only the keys
                    // are submitted.
                    selectedOptions[position] = getItem(position).value ?: ""
                    (view as? ItemTagView)?.apply {
                        setBackgroundImage(R.drawable.lesson_shape_option_blue)
                        isChecked(true)
                    }
                }
            }
        }

        override fun unSelected(position: Int, view: View?) {
            if (!isReview && !submited && view != null) {
                selectedOptionViews.remove(position)
                selectedOptions.remove(position)
                // Submit is disabled once nothing is left, in single-select mode too.
                if (selectedOptionViews.size() == 0) {
                    submitView.disable()
                }
                (view as? ItemTagView)?.apply {
                    setBackgroundImage(R.drawable.lesson_shape_option_white)
                    isChecked(false)
                }
            }
        }

        // A fresh ItemTagView is created for each option, carrying the show type, the
        // single-select mode, the review flag and the tracker.
        override fun getView(parent: FlowLayout?, position: Int, t: SimpleQAOption?): View {
            return ItemTagView(context).apply {
                initView(showType, singleSelected)
                setText(t?.value)
                reviewStatus(isReview)
                setTrack(mTracker)
            }
        }
    }

    /**
     * Clears state left from an earlier init, including the review and submit flags.
     */
    private fun revertData() {
        isReview = false
        submited = false
        selectedOptionViews.clear()
        selectedOptions.clear()
    }

    /**
     * Hides the submit button in favour of the feedback animation, using one of two bundled
     * animations chosen by correctness.
     */
    private fun feedbackAnswer(isRight: Boolean) {
        feedLottie.visibility = View.VISIBLE
        submitView.visibility = View.GONE
        if (isRight) {
            feedLottie.setAnimation("simple_bingo.json")
        } else {
            feedLottie.setAnimation("simple_fighting.json")
        }
        feedLottie.playAnimation()
    }

    /**
     * Stops the fold animator and any running feedback animation when the view leaves the window.
     * onDestroy separately tears down the animator and stops the timer.
     */
    override fun onDetachedFromWindow() {
        simpleShowAnim?.dismiss()
        if (feedLottie.isAnimating()) {
            feedLottie.cancelAnimation()
        }
        super.onDetachedFromWindow()
    }

    fun onDestroy() {
        simpleShowAnim?.destroy()
        mTimerCalculator.stop()
    }

    /**
     * Captures the parent view into the SubmitResult, or null when the view has no parent.
     */
    private fun takeShot(): Bitmap? {
        return parent?.let {
            UiUtil.viewShot(it as View, true)
        }
    }
}
