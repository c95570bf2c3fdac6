/*
 * Binds one homework result row in a recycler list, showing the question number, a shortened
 * preview of the question text, and either an objective answer verdict or a status line.
 * onBindViewHolder first builds the preview through setQuestionContent, which takes a cleaned
 * spannable from getQuestionContent (which uses onlyImage to choose a placeholder) and fits it to
 * the content view's line limit. It then switches the answer area by question type and answer
 * state and adjusts the margins of the solution link and the answer row. A tap reports the item to
 * the callback, opens the homework analysis route and hands the item to HomeworkAnalysisActivity
 * through a static field.
 */
package com.bytedance.edu.pony.homework.itembinds

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.style.StyleSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.common.question.api.QuestionMeta
import com.bytedance.edu.common.question.api.QuestionWithCorrectInfo
import com.bytedance.edu.common.question.api.QuestionWithUserResultNode
import com.bytedance.edu.common.question.span.BlankFilingSpan
import com.bytedance.edu.common.question.span.ContentImageSpan
import com.bytedance.edu.common.question.widget.optionfilling.BlankHolderSpan
import com.bytedance.edu.pony.homework.HomeworkAnalysisActivity
import com.bytedance.edu.pony.homework.R
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder
import com.bytedance.router.SmartRouter
import com.edu.ev.latex.android.HtmlParser
import com.edu.ev.latex.android.ImageType
import com.edu.ev.latex.android.LaTeXtView
import com.edu.ev.latex.android.TagHandler
import com.edu.ev.latex.android.span.CustomImageSpan

import kotlin.math.ceil

/**
 * dataFormatVersion is passed unchanged as the data_format_version route parameter on every tap,
 * and onItemClick runs before that route is opened.
 */
class ResultItemBind(
        private val dataFormatVersion: String,
        private val onItemClick: (QuestionWithCorrectInfo) -> Unit
) : SimpleItemViewBinder<QuestionWithCorrectInfo>() {
    override fun getLayoutResId() = R.layout.homework_result_quesion_item

    override fun onBindViewHolder(holder: KotlinViewHolder, item: QuestionWithCorrectInfo) {
        val qNode = item.questionNode
        setQuestionContent(holder, item)
        val txvSeeSolution = holder.itemView.findViewById<TextView>(R.id.txv_see_solution)
        // The solution link's params are edited in place in each branch below and assigned back
        // after the branches.
        val params = txvSeeSolution.layoutParams as ConstraintLayout.LayoutParams
        holder.itemView.findViewById<LaTeXtView>(R.id.txv_your_answer).isWidthWrapMode = true
        // Rows are recycled, so every branch sets both visibility and margins explicitly;
        // otherwise a row bound earlier in the other state would keep its old layout.
        if (qNode.isObjective) {
            // For a question with sub-questions, the verdict text comes only from the first
            // sub-question's result, while the right or wrong choice below still reads answerState
            // from the parent node.
            val result = if (item.questionMeta.hasSubQuestion())
                         qNode.questionNodes[0].questionResult
                         else  qNode.questionResult
            holder.itemView.findViewById<TextView>(R.id.txv_question_status).visibility = View.GONE
            holder.itemView.findViewById<RelativeLayout>(R.id.rl_objective_answer).visibility = View.VISIBLE
            holder.itemView.findViewById<LaTeXtView>(R.id.txv_your_answer).setLaTeXText("<b><font color=\"#162127\">" + result.mergedUserAnswer + "</b></font>")
            // Only answerState 1 takes the right-answer layout; every other value, including
            // unanswered ones, shows the correct answer row.
            if (qNode.answerState == 1) {
                holder.itemView.findViewById<TextView>(R.id.stxv_your_answer_result).setTextColor(UiUtil.getColor(holder.context, R.color.homework_answer_right))
                holder.itemView.findViewById<TextView>(R.id.stxv_your_answer_result).text = UiUtil.getString(holder.context, R.string.right)
                holder.itemView.findViewById<LinearLayout>(R.id.ll_correct_answer).visibility = View.GONE
                // With the correct-answer row hidden, the solution link sits 23dp down instead of
                // the 47dp used when that row is shown.
                params.topMargin = UiUtil.dp2px(holder.context, 23.0f)
                val params2  = holder.itemView.findViewById<LinearLayout>(R.id.ll_you_answer).layoutParams as RelativeLayout.LayoutParams
                params2.topMargin = UiUtil.dp2px(holder.context,3.0f)
            } else {
                holder.itemView.findViewById<TextView>(R.id.stxv_your_answer_result).setTextColor(UiUtil.getColor(holder.context, R.color.homework_answer_wrong))
                holder.itemView.findViewById<TextView>(R.id.stxv_your_answer_result).text = UiUtil.getString(holder.context, R.string.wrong)
                holder.itemView.findViewById<LinearLayout>(R.id.ll_correct_answer).visibility = View.VISIBLE
                holder.itemView.findViewById<LaTeXtView>(R.id.txv_correct_answer).setLaTeXText("<font color=\"#162127\"><b>" + result.mergedRightAnswer + "</b></font>")
                params.topMargin = UiUtil.dp2px(holder.context, 47f)
              val params2  = holder.itemView.findViewById<LinearLayout>(R.id.ll_you_answer).layoutParams as RelativeLayout.LayoutParams
                params2.topMargin = UiUtil.dp2px(holder.context,0f)
            }
        } else {
            // Non-objective questions show only a status text: state 3 maps to the unanswered
            // string, 7 to the uncorrected string, and any other state to the corrected string.
            holder.itemView.findViewById<TextView>(R.id.txv_question_status).visibility = View.VISIBLE
            holder.itemView.findViewById<RelativeLayout>(R.id.rl_objective_answer).visibility = View.GONE
            params.topMargin = UiUtil.dp2px(holder.context, 23.0f)
            holder.itemView.findViewById<TextView>(R.id.txv_question_status).text = when (qNode.answerState) {
                3 -> UiUtil.getString(holder.context, R.string.homework_unanswered)
                7 -> UiUtil.getString(holder.context, R.string.homework_uncorrected)
                else -> UiUtil.getString(holder.context, R.string.homework_corrected)
            }
        }
        // Assigning the params back to the view makes the margin change above take effect.
        holder.itemView.findViewById<TextView>(R.id.txv_see_solution).layoutParams = params
        holder.itemView.setOnClickListener {
            onItemClick(item)
            SmartRouter.buildRoute(holder.context, "//homework_analysis").withParam("data_format_version", dataFormatVersion).open()
            // The analysis screen gets the item through this static field, not through the route
            // parameters.
            HomeworkAnalysisActivity.homeworkAnalysisData = item
        }
    }

    // True when the question text is blank once non-LaTeX images are stripped.
    private fun onlyImage(qNode: QuestionWithUserResultNode): Boolean {
        val content = HtmlParser.fromHtml(
                qNode.question.displayContent,
                object : TagHandler {
                    override fun handleTagStart(tag: String, attributes: HashMap<String, String>): Boolean {
                        val mRichTextTagBeginsWithList = listOf(1, 2, 3)
                        return false
                    }

                    override fun handleTagEnd(tag: String, output: Editable, where: Int, attributes: HashMap<String, String>) {
                        if (tag == "img") {
                            val cls: String? = attributes["class"]
                            if (cls.isNullOrEmpty() || cls != "latex") {
                                // Removes the single last character of the output, for an img end
                                // tag whose class is missing or is anything other than latex.
                                output.delete(output.lastIndex, output.lastIndex + 1)
                            }
                        }
                    }
                })
        // If only such images were present, the remaining text is blank and the row falls back to
        // the placeholder text.
        return content.isBlank()
    }

    private fun getQuestionContent(holder: Context, qNode: QuestionWithUserResultNode, qMeta: QuestionMeta): SpannableStringBuilder {
        // The placeholder is "[questionName] " followed by the homework_content_default string;
        // the catch below returns the same text if any step of the cleanup throws.
        return if (onlyImage(qNode))
            SpannableStringBuilder("[${qMeta.questionName}] ${UiUtil.getString(holder, R.string.homework_content_default)}")
        else try {
            val displayContent = qNode.contentSpannable

            val contentSpannable = SpannableStringBuilder(displayContent)
            // One drawable instance is shared by every blank marker. Its bounds start 5px from the
            // left and span 90dp in width and 26dp in height.
            val replaced: Drawable? = ResourcesCompat.getDrawable(
                    holder.resources, R.drawable.fill_the_blanks_40, null
            )?.apply {
                setBounds(5, 0, UIUtils.dip2Px(holder, 90f).toInt() + 5, UIUtils.dip2Px(holder, 26f).toInt())
            }
            // Both kinds of blank span are swapped for an image span over the same start and end
            // range, so the text length stays the same.
            contentSpannable.getSpans(0, contentSpannable.length, BlankHolderSpan::class.java).forEach {
                val start = contentSpannable.getSpanStart(it)
                val end = contentSpannable.getSpanEnd(it)
                contentSpannable.removeSpan(it)
                val image =  replaced?.let { ContentImageSpan(it) }
                contentSpannable.setSpan(image, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
            contentSpannable.getSpans(0, contentSpannable.length, BlankFilingSpan::class.java).forEach {
                val start = contentSpannable.getSpanStart(it)
                val end = contentSpannable.getSpanEnd(it)
                contentSpannable.removeSpan(it)
                val image = replaced?.let { ContentImageSpan(it) }
                contentSpannable.setSpan(image, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
            // Deleting the text under non-LaTeX image spans drops their characters from the
            // preview, while LaTeX images stay.
            contentSpannable.getSpans(0, contentSpannable.length, CustomImageSpan::class.java).forEach {
                if (it.imageType != ImageType.LATEX) {
                    contentSpannable.replace(contentSpannable.getSpanStart(it), contentSpannable.getSpanEnd(it), "")
                }
            }
            // Only the first newline is removed, and only if it is not the final character:
            // "abc\ndef" becomes "abcdef", but "abc\n" is left as it is.
            val firstReturnIndex = contentSpannable.indexOf("\n")
            if (firstReturnIndex != -1 && firstReturnIndex + 1 < contentSpannable.length) {
                contentSpannable.replace(firstReturnIndex, firstReturnIndex + 1, "")
            }
            contentSpannable
        } catch (e: java.lang.Exception) {
            SpannableStringBuilder("[${qMeta.questionName}] ${UiUtil.getString(holder, R.string.homework_content_default)}")
        }
    }

    private fun setQuestionContent(holder: KotlinViewHolder, item: QuestionWithCorrectInfo) {
        var content = getQuestionContent(holder.context, item.questionNode, item.questionMeta)
        // Cut the text at the last visible line and end it with a bold ellipsis.
        try {
            val txv_question_content = holder.itemView.findViewById<LaTeXtView>(R.id.txv_question_content)
            val textPaint = txv_question_content.paint
            val boldPaint = Paint(textPaint).apply {
                this.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            }
            // The ellipsis is measured with a bold copy of the view's paint, because it is later
            // styled bold.
            val boldWidth = ceil(boldPaint.measureText("…")).toInt()
            // The layout width is assumed to be the screen width minus 40dp, not the view's
            // measured width, so the row may bind before layout.
            val availableWidth = UiUtil.getScreenWidth(holder.context) - UiUtil.dp2px(holder.context, 40f)

            val lastLayout = StaticLayout(
                    content,
                    holder.itemView.findViewById<LaTeXtView>(R.id.txv_question_content).paint,
                    availableWidth,
                    Layout.Alignment.ALIGN_NORMAL,
                    1.0f, 0f, false)
            // Truncation only happens when the full text needs more lines than maxLines allows;
            // otherwise the content is shown whole.
            if (holder.itemView.findViewById<LaTeXtView>(R.id.txv_question_content).maxLines < lastLayout.lineCount) {
                val startIndex = lastLayout.getLineStart(holder.itemView.findViewById<LaTeXtView>(R.id.txv_question_content).maxLines - 1)
                val lastLine = content.subSequence(startIndex, lastLayout.getLineEnd(holder.itemView.findViewById<LaTeXtView>(R.id.txv_question_content).maxLines - 1))
                val availableWidth2 = availableWidth - boldWidth
                // The last line is laid out again at the width reduced by the ellipsis, so its
                // first line ends where text plus ellipsis still fits.
                val singleLayout = StaticLayout(
                        lastLine,
                        holder.itemView.findViewById<LaTeXtView>(R.id.txv_question_content).paint,
                        availableWidth2,
                        Layout.Alignment.ALIGN_NORMAL,
                        1.0f, 0f, false)
                // The end offset is converted back to an offset in the full content, minus one
                // when the line ends in a newline. Example: last line starts at 40, the narrow
                // layout fits 36 characters, so singleEnd is 76.
                val singleEnd = startIndex + singleLayout.getLineEnd(0) - if (lastLine.endsWith("\n")) 1 else 0
                if (singleEnd > 0) {
                    // Keeping the first 76 characters and appending "…" yields 77 characters, with
                    // the bold span covering offsets 76 to 77, only the ellipsis.
                    content = content.subSequence(0, singleEnd) as SpannableStringBuilder
                    content.append("…")
                    content.setSpan(StyleSpan(Typeface.BOLD), singleEnd, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }

        } catch (e: Exception) {

        }

        // The number shown is the node's position as stored, with no offset added.
        holder.itemView.findViewById<TextView>(R.id.txv_question_index).text = item.questionNode.position.toString()
        holder.itemView.findViewById<LaTeXtView>(R.id.txv_question_content).setLaTeXText(content)

    }
}
