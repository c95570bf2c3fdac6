/*
 * Renders an option-filling question and its child nodes as one text block, with a dropdown blank
 * in a shared container for each option-filling span that has a matching option. setData joins
 * each node's content, rebuilds the container's blanks for each node in turn, and in answer mode
 * loads the root's answers, marks them and disables clicks. It then trims leftover container
 * children and hands the joined text to the LaTeX view.
 */
package com.bytedance.edu.common.question.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.widget.RelativeLayout
import com.bytedance.edu.common.question.R
import com.bytedance.edu.common.question.api.QuestionWithUserResultNode
import com.bytedance.edu.common.question.util.QuestionPaperListener
import com.bytedance.edu.common.question.widget.optionfilling.FillOptionBlankItemContainer
import com.edu.ev.latex.android.LaTeXtView

/**
 * eai 内置笔 选填类型题
 */
class EaiOptionFillingQuestionView @JvmOverloads constructor(
    context: Context,
) : BaseQuestionView(context) {
    init {
        inflate(context, R.layout.question_eai_option_filling, this)
    }

    override fun setData(
        questionNode: QuestionWithUserResultNode,
        showAnswer: Boolean,
        paperListener: QuestionPaperListener?,
    ) {
        super.setData(questionNode, showAnswer, paperListener)
        // Keeps only the span count of the last node in the loop, which decides how many container
        // children survive the trim below.
        var lastOptionFillingSpanSize = 0
        val spannableStringBuilder = SpannableStringBuilder()
        val mNodeList: MutableList<QuestionWithUserResultNode> = java.util.ArrayList()
        mNodeList.add(questionNode)
        mNodeList.addAll(questionNode.questionNodes)
        for (item in mNodeList) {
            // 每个小节点都换一行
            if (item != mNodeList.first()) {
                spannableStringBuilder.appendLine()
            }
            spannableStringBuilder.append(item.contentSpannable)
            lastOptionFillingSpanSize = item.optionFilingSpanList.size
            // Runs once per node, before that node's blanks are added.
            findViewById<FillOptionBlankItemContainer>(R.id.fill_container).clearSpinners()
            // The span index doubles as the option id: span 0 looks up option 0L, and a span
            // without an option gets no blank.
            item.optionFilingSpanList.forEachIndexed { index, span ->
                val option = item.getOption(index.toLong())
                option?.apply {
                    findViewById<FillOptionBlankItemContainer>(R.id.fill_container).addOptionBlankIfNeed(index, span, this, questionNode)
                }
            }

            if (showAnswer) {
                (questionNode.answerNode.answers)?.let {
                    findViewById<FillOptionBlankItemContainer>(R.id.fill_container).setAnswers(it)
                }
                findViewById<FillOptionBlankItemContainer>(R.id.fill_container).checkAnswerWithResult()
                findViewById<FillOptionBlankItemContainer>(R.id.fill_container).enableClick(false)
            }
        }

        // Example: the last node has 2 spans and the container holds 5 children, so the first 3
        // are removed and the last 2 kept; removeViewsInLayout does this without requesting a new
        // layout pass.
        if (lastOptionFillingSpanSize < findViewById<FillOptionBlankItemContainer>(R.id.fill_container).childCount) {
            findViewById<FillOptionBlankItemContainer>(R.id.fill_container).removeViewsInLayout(
                0,
                findViewById<FillOptionBlankItemContainer>(R.id.fill_container).childCount - lastOptionFillingSpanSize)
        }
        findViewById<LaTeXtView>(R.id.tvQuestionContent).setSpanText(spannableStringBuilder)
    }

}
