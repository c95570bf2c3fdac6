/*
 * Shows one cloze blank's options as a grid and lets the learner pick an option or strike one out.
 * setData stores the node and mode, fills the subtitle, rebuilds the grid and then shows or hides
 * the analysis panel, so it must run before any tap or onPageSelected call reads questionNode.
 * Taps write the chosen key into the node and report it through clozeOptionsListener. Long presses
 * add a key to the node's disableOptions set, which onPageSelected and later setData calls read
 * back.
 */
package com.bytedance.edu.common.question.widget

import android.content.Context
import android.graphics.Paint
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.RelativeLayout
import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.common.question.R
import com.bytedance.edu.common.question.api.ExamType
import com.bytedance.edu.common.question.api.QuestionWithUserResultNode
import com.bytedance.edu.common.question.util.QuestionPaperListener
import kotlinx.android.synthetic.main.question_view_cloze_options.view.*
import org.jetbrains.anko.dip

class ClozeOptionsView constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : RelativeLayout(context, attributeSet) {

    private lateinit var questionNode: QuestionWithUserResultNode
    private var analysisView: AnalysisView? = null

    /**
     * Only read when setData runs with showAnswer true, where it is passed to the analysis view;
     * it must be assigned before then.
     */
    lateinit var paperListener: QuestionPaperListener

    private var showAnswer: Boolean = false

    /**
     * Must be assigned before the first tap or long press that changes the selection, since both
     * call it without a check.
     */
    lateinit var clozeOptionsListener: ClozeOptionsListener

    interface ClozeOptionsListener {
        fun onClickOption(answerId: Long, optionKey: String)
    }

    init {
        inflate(context, R.layout.question_view_cloze_options, this)
    }

    fun setData(
        questionNode: QuestionWithUserResultNode,
        questionName: String,
        count: Int,
        showAnswer: Boolean,
        examType: Int
    ) {
        this.questionNode = questionNode
        this.showAnswer = showAnswer
        // Stays 0 while answering, so the subtitle carries the node's answer state only in answer
        // mode.
        var answerState = 0
        if (showAnswer) {
            answerState = questionNode.answerState
        }
        if (examType == ExamType.WRONG_QUESTION) {
            subtitleView.setData(questionNode.position.toString(), count.toString(), answerState)
        } else {
            // The question name shows only while answering; answer mode passes an empty subtitle.
            val subtitle = if (showAnswer) "" else questionName
            subtitleView.setData(
                questionNode.position.toString(),
                count.toString(),
                answerState,
                subtitle
            )
        }
        showOptions(questionNode.answerState)
        showAnalysisView()
        // Reset the scroll position to the top.
        scrollView.scrollY = 0
    }

    private fun showOptions(answerState: Int) {
        val questionOption = questionNode.getOption()
        questionOption?.let {
            it.optionValues?.let { optionValues ->
                // Widest option text decides whether options take a full row or half a row.
                var maxWidthLine = 0f
                val paint = Paint()
                paint.textSize = resources.getDimension(R.dimen.question_common_option_textsize)
                for (value in optionValues) {
                    maxWidthLine = Math.max(maxWidthLine, paint.measureText(value.value))
                }
                // For example, on a 360dp screen the threshold is (360-52)/2-72 = 82dp. If the
                // widest option is wider than that, every option gets 360-32 = 328dp and takes a
                // full row; otherwise each gets (360-52)/2 = 154dp and two fit side by side.
                val optionWidth: Int = if (maxWidthLine >
                    (UIUtils.getScreenWidth(context) - context.dip(
                        52
                    )) / 2 - context.dip(72)
                ) {
                    UIUtils.getScreenWidth(context) - context.dip(
                        32
                    )
                } else {
                    (UIUtils.getScreenWidth(context) - context.dip(
                        52
                    )) / 2
                }
                // Below Lollipop every child is removed, so the loop below builds fresh views. On
                // newer versions, existing children are reused by index.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    girdLayout.removeAllViews()
                }

                optionValues.forEachIndexed { index, value ->
                    var optionView = girdLayout.getChildAt(index) as CommonOptionView?
                    if (optionView == null) {
                        // Listeners are attached only when a view is created, so reused views keep
                        // the ones they already have.
                        optionView = QuestionOptionView(context)
                        optionView.setOnClickListener(optionClickListener)
                        optionView.setOnLongClickListener(optionLongClickListener)
                        girdLayout.addView(optionView)
                    }
                    optionView.layoutParams.width = optionWidth
                    // Nothing is shown as selected in answer mode. While answering, an option is
                    // selected only when its key equals the stored userResult. It is enabled
                    // unless its key is in disableOptions.
                    optionView.isSelected = !showAnswer && questionNode.userResult == value.key
                    optionView.isEnabled =
                        showAnswer || !questionNode.disableOptions.contains(value.key)
                    optionView.setData(value, questionNode, showAnswer)
                }
                // Drops the extra views left over from an earlier question that had more options.
                if (optionValues.size < girdLayout.childCount) {
                    girdLayout.removeViewsInLayout(
                        optionValues.size,
                        girdLayout.childCount - optionValues.size
                    )
                }
                girdLayout.requestLayout()
                girdLayout.invalidate()
            }
        }
    }


    private fun showAnalysisView() {
        if (!showAnswer) {
            analysisView?.visibility = View.GONE
            return
        }
        if (analysisView == null) {
            // The stub replaces itself when it is inflated, so the result is cached and the stub
            // is looked up only once.
            analysisView = findViewById<ViewStub>(R.id.analysisViewStub).inflate() as AnalysisView
        }
        analysisView?.visibility = View.VISIBLE
        analysisView?.setData(questionNode, paperListener)
    }

    private val optionClickListener = object : OnClickListener {
        override fun onClick(v: View) {
            if (showAnswer) {
                return
            }
            // Tapping the option that is already selected does nothing. Tapping a disabled option
            // only re-enables it and removes its key from disableOptions.
            if (!v.isSelected) {
                v as CommonOptionView
                val optionKey = v.optionKey
                if (!v.isEnabled) {
                    v.isEnabled = true
                    questionNode.disableOptions.remove(optionKey)
                } else {
                    // Clears every other option and selects only the tapped one. The listener
                    // fires once, with the node's first answer id, so answerIds must not be empty.
                    for (index in 0 until girdLayout.childCount) {
                        val optionView = girdLayout.getChildAt(index)

                        optionView.isSelected = optionView == v
                        if (optionView == v) {
                            questionNode.setUserResult(optionKey)
                            clozeOptionsListener.onClickOption(
                                questionNode.answerIds.first(),
                                optionKey
                            )
                        }
                    }
                }
            }
        }
    }

    private val optionLongClickListener = object : OnLongClickListener {
        override fun onLongClick(v: View): Boolean {
            // Returns true only when it acts, which consumes the press. If the option was
            // selected, the stored result is cleared and an empty key is reported before the
            // option is disabled.
            if (v.isEnabled && !showAnswer) {
                v as CommonOptionView
                val optionKey = v.optionKey
                if (v.isSelected) {
                    v.isSelected = false
                    questionNode.setUserResult("")
                    clozeOptionsListener.onClickOption(questionNode.answerIds.first(), "")
                }
                v.isEnabled = false
                questionNode.disableOptions.add(optionKey)

                return true
            }
            return false
        }
    }

    /**
     * For example, with results ["A"] and disableOptions {"C"}, unselected A and C are disabled
     * and B and D are enabled. The selected option is never changed. In answer mode, or when the
     * page is not selected, nothing happens.
     */
    fun onPageSelected(isSelect: Boolean, results: List<String>?) {
        if (isSelect && !showAnswer) {
            for (index in 0 until girdLayout.childCount) {
                val view = girdLayout.getChildAt(index) as CommonOptionView
                if (!view.isSelected) {
                    val enable: Boolean
                    if (null != results) {
                        enable = (!results.contains(view.optionKey) &&
                                !questionNode.disableOptions.contains(view.optionKey))
                    } else {
                        enable = !questionNode.disableOptions.contains(view.optionKey)
                    }
                    view.isEnabled = enable
                }
            }
        }
    }
}
