/*
 * A floating action bar for a question board. It inflates its layout and wires the prompt,
 * can't-answer and submit buttons to callbacks that the host replaces through setters. After
 * answering, setFloatBarWhenShowExplain hides those controls and reuses two spare buttons for
 * "next" and "see video explain". Which button gets which action depends on review mode, on
 * whether the answer was right, and on whether a video explain exists. Tracking events go to an
 * optional lambda, which is cleared on detach.
 */
package com.bytedance.edu.pony.lesson.qav2.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.lesson.common.components.AbsComponent
import com.bytedance.edu.pony.lesson.common.sound.CommonSoundPool
import com.bytedance.edu.pony.lesson.qav2.R
import com.bytedance.edu.pony.lesson.qav2.explain.ExplainHandler
import com.bytedance.edu.pony.utils.disable
import com.bytedance.edu.pony.utils.enable
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.network.rpc.common.QAComponentV2Material
import com.bytedance.pony.xspace.network.rpc.common.QAV2Bean

class QuestionBoardFloatBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Both lateinit fields throw if read before setQuestionInfo or initData has run.
     */
    private lateinit var bean: QAV2Bean
    private lateinit var mComponent: AbsComponent

    /**
     * This block must stay above the findViewById property initializers. Kotlin runs initializers
     * in declaration order, so the views have to be inflated before they are looked up.
     */
    init {
        inflate(context, R.layout.qa_board_float_bar, this)
    }

    /**
     * The callbacks default to no-ops, so a click before any setter is called does nothing.
     */
    private var showPromptCallback: () -> Unit = {}
    private var cantAnswerCallback: () -> Unit = {}
    private var submitCallback: () -> Unit = {}
    private var nextCallback: () -> Unit = {}
    private var seeVideoExplainCallback: (Boolean) -> Unit = {}
    private val TAG = "FloatBar"
    private val mFloatBarContainer: LinearLayout = findViewById(R.id.qa_float_bar_container)
    private val mShowPrompt: TextView = findViewById(R.id.qa_see_prompt)
    private val mCantAnswer: View = findViewById(R.id.qa_float_bar_cant_answer)
    private val leftButtonWhenShowExplain: TextView =
        findViewById(R.id.qa_float_bar_after_answer_left_button)
    private val mSubmit: TextView = findViewById(R.id.qa_float_bar_submit)
    private val rightButtonWhenShowExplain: TextView =
        findViewById(R.id.qa_float_bar_after_answer_right_button)
    private var tracker: ((String, HashMap<String, String>) -> Unit)? = null

    fun setQuestionInfo(bean: QAV2Bean) {
        this.bean = bean
    }

    init {
        // 初始化状态
        mSubmit.visibility = View.GONE
        mSubmit.disable()

        mShowPrompt.onClick(1000) {
            Logger.i(TAG, "mShowPromptClick")
            // The callback field is read when the click happens, so a setter called after init
            // still takes effect.
            showPromptCallback.invoke()
        }

        mCantAnswer.onClick(1000) {
            Logger.i(TAG, "mCantAnswerClick")
            // 点击播放音效
            CommonSoundPool.play(17)
            cantAnswerCallback.invoke()
        }

        mSubmit.onClick(1000) {
            Logger.i(TAG, "mSubmitClick")
            submitCallback.invoke()
        }
    }


    fun showCantAnswer() {
        mCantAnswer.visibility = View.VISIBLE
        invalidate()
    }


    fun showSubmitButton() {
        mSubmit.visibility = View.VISIBLE
    }

    /**
     * A false argument leaves the current visibility unchanged; this method never hides the
     * button.
     */
    fun showPromptButton(canShow: Boolean) {
        // 如果有提示信息获取素材，则展示
        if (canShow) {
            mShowPrompt.visibility = View.VISIBLE
        }
    }

    fun setShowPromptOnClickListener(callback: () -> Unit) {
        this.showPromptCallback = callback
    }

    fun setCantAnswerOnClickListener(callback: () -> Unit) {
        this.cantAnswerCallback = callback
    }

    fun setSubmitOnClickListener(callback: () -> Unit) {
        this.submitCallback = callback
    }

    fun setNextOnClickListener(callback: () -> Unit) {
        this.nextCallback = callback
    }

    fun setSeeVideoExplainOnClickListener(callback: (Boolean) -> Unit) {
        this.seeVideoExplainCallback = callback
    }

    fun disableSubmit() {
        mSubmit.disable()
    }

    /**
     * Registers an empty handler through onClick and does not change the enabled state;
     * submitCallback itself is kept.
     */
    fun disableSubmitClickCallBack() {
        mSubmit.onClick(1000) {}
    }

    fun enableSubmit() {
        mSubmit.enable()
    }

    fun setTracker(tracker: (String, HashMap<String, String>) -> Unit) {
        this.tracker = tracker
    }

    fun eventTracker(event: String, params: HashMap<String, String>) {
        // Does nothing if no tracker has been set, or after detach has cleared it.
        tracker?.invoke(event, params)
    }


    fun initData(component: AbsComponent) {
        mComponent = component
    }

    /**
     * Example with isReview false and a wrong answer that has a video: the right button gets "see
     * video explain" with false, and the left button gets "next". With a right answer, the sides
     * swap. If hasExplain is false outside review, nothing is bound and the method only hides
     * controls. In review, "next" is always bound on the right, and the video button appears only
     * when isHide is false.
     */
    fun setFloatBarWhenShowExplain(
        isAnswerRight: Boolean,
        qaV2Bean: QAV2Bean?,
        isReview: Boolean,
        isHide : Boolean
    ) {
        var explainMaterial: QAComponentV2Material? = null
        // The material is looked up only when an explain exists; otherwise it stays null.
        val hasExplain = ExplainHandler.hasExplain(isAnswerRight, qaV2Bean)
        if (hasExplain) {
            explainMaterial = ExplainHandler.getVideoExplainMaterial(isAnswerRight, qaV2Bean)
        }
        if (isReview) {
            if (!isHide && explainMaterial != null) {
                bindSeeVideoExplainToButton(leftButtonWhenShowExplain, isAnswerRight)
            }
            bindGoToNextToButton(rightButtonWhenShowExplain)
        } else {
            if (hasExplain) {
                if (isAnswerRight) {
                    if (explainMaterial != null) {
                        bindSeeVideoExplainToButton(leftButtonWhenShowExplain, isAnswerRight)
                    }
                    bindGoToNextToButton(rightButtonWhenShowExplain)
                } else {
                    if (explainMaterial != null) {
                        bindSeeVideoExplainToButton(rightButtonWhenShowExplain, isAnswerRight)
                        bindGoToNextToButton(leftButtonWhenShowExplain)
                    } else {
                        bindGoToNextToButton(rightButtonWhenShowExplain)
                    }
                }
            }
        }
        // These three are hidden on every path, whichever buttons were bound above.
        mSubmit.visibility = View.GONE
        mCantAnswer.visibility = View.GONE
        mShowPrompt.visibility = View.GONE
    }

    private fun bindGoToNextToButton(bindView: TextView) {
        bindView.text = bindView.resources.getString(R.string.qa_next)
        // Assigning layoutParams back applies the new 80dp width. The view must already have
        // layout params, which it gets from the inflated layout.
        bindView.layoutParams = bindView.layoutParams.apply {
            width = UiUtil.dp2px(bindView.context, 80f)
        }
        // Unlike the buttons wired in init, this uses a plain listener, and each call replaces the
        // previous one.
        bindView.setOnClickListener {
            nextCallback.invoke()
        }
        bindView.visibility = View.VISIBLE
    }

    private fun bindSeeVideoExplainToButton(bindView: TextView, isAnswerRight: Boolean) {
        bindView.setOnClickListener {
            // isAnswerRight is captured when the button is bound, not read when it is clicked.
            seeVideoExplainCallback.invoke(isAnswerRight)
        }
        bindView.text = bindView.resources.getString(R.string.qa_see_video_explain)
        bindView.layoutParams = bindView.layoutParams.apply {
            width = UiUtil.dp2px(bindView.context, 96f)
        }
        bindView.visibility = View.VISIBLE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only the tracker is released here; the click callbacks stay in place.
        tracker = null
    }
}
