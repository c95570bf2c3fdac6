/*
 * Lays out homework answer-overview cards as a grid inside a vertical LinearLayout. bindData
 * clears old children and splits the list into horizontal rows of maxItemsOfLine cards. Each card
 * is styled by its answerStatus according to the contentType read from XML at construction: select
 * mode colours cards as right or wrong, and solution mode shows a marking label. A tap on a card
 * logs a tracking event, opens the analysis route and hands that question's node to
 * HomeworkAnalysisActivity through a shared field. maxItemsOfLine must be set before bindData,
 * because it fixes both row breaking and padding.
 */
package com.bytedance.edu.pony.homework

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.bytedance.edu.pony.homework.bean.HomeworkAnswerOverviewBean
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.tracker.Tracker
import com.bytedance.router.SmartRouter
import android.graphics.drawable.GradientDrawable

class CustomMultiLineView : LinearLayout {

    /**
     * Read once from the XML attribute and never changed afterwards, so a view's mode is fixed for
     * its lifetime.
     */
    private val contentType: String

    /**
     * Zero would make the row count division in bindData throw ArithmeticException.
     */
    var maxItemsOfLine = 4

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)
    constructor(context: Context, attr: AttributeSet?, defStyleAtr: Int) : super(
        context, attr, defStyleAtr
    ) {
        // The TypedArray must be recycled after reading, which the lines below do.
        val ta = context.obtainStyledAttributes(attr, R.styleable.CustomMultiLineView)
        contentType = ta.getString(R.styleable.CustomMultiLineView_contentType) ?: SELECT
        ta.recycle()

        // Vertical so that each row layout added by bindData stacks below the previous one.
        orientation = VERTICAL
    }

    fun bindData(qs: List<HomeworkAnswerOverviewBean>) {
        // Views from an earlier bind are removed before an empty list returns.
        removeAllViews()
        if (qs.isEmpty()) return

        // Integer division plus one covers a partial last row; for example, 5 items with 4 per
        // line give 5 / 4 + 1 = 2 rows.
        val lineCount = qs.size / maxItemsOfLine + 1
        for (row in 0 until lineCount) {
            val rowLinear = LinearLayout(context).apply {
                orientation = HORIZONTAL
            }
            addView(
                rowLinear, LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
                )
            )

            for (col in 0 until maxItemsOfLine) {
                // Stops filling the row once the flat index passes the end of the list, which
                // leaves the last row short.
                if (maxItemsOfLine * row + col >= qs.size) break
                val index = maxItemsOfLine * row + col

                val nodeView = LayoutInflater.from(context).inflate(
                    R.layout.result_answer_overview_item, rowLinear, false
                )
                val tvIndex = nodeView.findViewById<AppCompatTextView>(R.id.txv_question_index)
                val labelStatus = nodeView.findViewById<AppCompatTextView>(R.id.txv_overview_status)
                // mutate() gives this card its own drawable state, so setColor does not recolour
                // other views that share the same background resource; the cast requires that
                // background to be a GradientDrawable.
                val shapeGradient = tvIndex.background.mutate() as GradientDrawable

                tvIndex.text = qs[index].seq.toString()
                val tvIndexAbove =
                    nodeView.findViewById<AppCompatTextView>(R.id.txv_question_index_above)
                tvIndexAbove.text = qs[index].seq.toString()
                // Only status 1 (green with the right icon) and status 4 (red with the wrong icon)
                // change the card; any other status keeps the layout's default look.
                if (contentType == SELECT) {
                    labelStatus.visibility = GONE
                    when {
                        qs[index].answerStatus == 1 -> {
                            shapeGradient.setColor(UiUtil.getColor(context, R.color.Gr))
                            tvIndex.setTextColor(UiUtil.getColor(context, R.color.Gr))
                            nodeView.findViewById<ImageView>(R.id.right_icon).visibility = VISIBLE
                        }

                        qs[index].answerStatus == 4 -> {
                            shapeGradient.setColor(UiUtil.getColor(context, R.color.R))
                            tvIndex.setTextColor(UiUtil.getColor(context, R.color.R))
                            nodeView.findViewById<ImageView>(R.id.wrong_icon).visibility = VISIBLE
                        }
                    }
                    // index % maxItemsOfLine equals col, so every card except the first in a row
                    // gets extra left spacing: 28.5dp for four per line, otherwise 16.8dp.
                    if (index % maxItemsOfLine != 0) {
                        if (maxItemsOfLine == 4) {
                            nodeView.setPadding(
                                UiUtil.dp2px(context, 28.5f),
                                nodeView.paddingTop,
                                nodeView.paddingRight,
                                nodeView.paddingBottom
                            )
                        } else {
                            nodeView.setPadding(
                                UiUtil.dp2px(context, 16.8f),
                                nodeView.paddingTop,
                                nodeView.paddingRight,
                                nodeView.paddingBottom
                            )
                        }
                    }

                    rowLinear.addView(nodeView)
                } else if (contentType == SOLUTION) {
                    // Solution mode replaces the number in the main index text with a fixed
                    // character, while the text above it still shows seq.
                    tvIndex.text = "题"
                    labelStatus.visibility = VISIBLE
                    // Status 3 is labelled unanswered and status 7 uncorrected, both on grey;
                    // every other status falls to the corrected label in white on green.
                    when (qs[index].answerStatus) {
                        3 -> {
                            shapeGradient.setColor(UiUtil.getColor(context, R.color.G))
                            labelStatus.text =
                                UiUtil.getString(context, R.string.homework_unanswered)
                            labelStatus.setTextColor(UiUtil.getColor(context, R.color.F3))
                            labelStatus.setBackgroundResource(R.drawable.bg_gray_7)
                            labelStatus.visibility = VISIBLE
                        }

                        7 -> {
                            shapeGradient.setColor(UiUtil.getColor(context, R.color.CB))
                            labelStatus.text =
                                UiUtil.getString(context, R.string.homework_uncorrected)
                            labelStatus.setTextColor(UiUtil.getColor(context, R.color.F3))
                            labelStatus.setBackgroundResource(R.drawable.bg_gray_7)
                            labelStatus.visibility = VISIBLE
                        }

                        else -> {
                            shapeGradient.setColor(UiUtil.getColor(context, R.color.CB))
                            labelStatus.text =
                                UiUtil.getString(context, R.string.homework_corrected)
                            labelStatus.setTextColor(UiUtil.getColor(context, R.color.W))
                            labelStatus.setBackgroundResource(R.drawable.bg_green_7)
                            labelStatus.visibility = VISIBLE
                        }
                    }
                    // Unlike select mode, the spacing here is 28.5dp whatever maxItemsOfLine is.
                    if (index % maxItemsOfLine != 0) {
                        nodeView.setPadding(
                            UiUtil.dp2px(context, 28.5f),
                            nodeView.paddingTop,
                            nodeView.paddingRight,
                            nodeView.paddingBottom
                        )
                    }
                    rowLinear.addView(nodeView)
                }

                // The lambda captures this card's index and the list, so each card reports and
                // opens its own question.
                nodeView.setOnClickListener {
                    // 打点： 点击按钮
                    Tracker()
                        .withContext(context)
                        .withEvent("click_button")
                        .withParam("button_type", "question_card")
                        .withParams(
                            hashMapOf(
                                "question_id" to qs[index].questionNode.questionMeta.questionId,
                                "question_rank" to qs[index].seq,
                                "question_type" to parseQuestionType(
                                    qs[index].questionType
                                ),
                                "question_type_1" to qs[index].questionType,
                                "question_type_2" to qs[index].questionTeachType,
                                "correct_status" to parseAnswerState(
                                    qs[index].answerStatus
                                )
                            )
                        )
                        .track()

                    // The target screen receives no route arguments; the question node reaches it
                    // only through the static field set on the next line.
                    SmartRouter.buildRoute(context, "//homework_analysis").open()
                    HomeworkAnalysisActivity.homeworkAnalysisData = qs[index].questionNode
                }
            }
        }
    }

    companion object {

        private const val SELECT = "select"

        private const val SOLUTION = "solution"
    }

}
