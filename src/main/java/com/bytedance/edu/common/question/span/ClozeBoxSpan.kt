/*
 * Draws an inline fill-in-the-blank box in question text: a "(position)" index, an underline, and
 * the user's answer centred above the underline. showContent reads the answer from the question
 * node, lays it out on one ellipsized line and fixes the width that getSize reports, so it has to
 * run before the text is laid out and again whenever the answer changes. draw then paints with one
 * paint and one set of colors shared by every instance, and records the line's top and bottom.
 * Taps come through clickableSpan and go to a weakly held ClickListener.
 */
package com.bytedance.edu.common.question.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ReplacementSpan
import android.view.View
import com.bytedance.edu.common.question.R
import com.bytedance.edu.common.question.api.AnswerState
import com.bytedance.edu.common.question.api.QuestionType
import com.bytedance.edu.common.question.api.QuestionWithUserResultNode
import com.bytedance.edu.common.question.util.QuestionConfiguration
import com.edu.ev.latex.android.TextParserHelper
import java.lang.ref.WeakReference
import org.jetbrains.anko.dip
import org.jetbrains.anko.sp

/**
 * 填空题填空框样式的 span
 */
class ClozeBoxSpan(val answerId: Long, val questionNode: QuestionWithUserResultNode) : ReplacementSpan() {
    /**
     * Runs once, on first use of the class, and reads QuestionConfiguration.context. Every span
     * shares this paint, and draw changes its color on each call.
     */
    companion object {
        private val textPaint: TextPaint
        private var normalColor = 0
        private var rightColor = 0
        private var wrongColor = 0
        private val highlightColor: Int
        private val DP1: Int
        private val DP2: Float
        private val LINE_PADDING: Int
        private val MAX_TEXT_WIDTH: Int
        private val textSize: Float
        private val textParserHelper: TextParserHelper

        init {
            val context = QuestionConfiguration.context
            normalColor = context.resources.getColor(R.color.question_font_color_f0)
            rightColor = context.resources.getColor(R.color.question_primary_color_c2)
            wrongColor = context.resources.getColor(R.color.question_primary_color_c1)
            highlightColor = context.resources.getColor(R.color.question_font_color_f5)
            DP1 = context.dip(1f)
            DP2 = context.dip(2f).toFloat()
            LINE_PADDING = context.dip(4)
            MAX_TEXT_WIDTH = context.dip(92)
            textSize = context.sp(16).toFloat()
            textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
            textPaint.strokeWidth = context.dip(1.2f).toFloat()
            textPaint.color = normalColor
            textPaint.textSize = textSize
            // Parsed TeX is measured at the same 16sp size and within the same 92dp cap as plain
            // answers.
            textParserHelper = TextParserHelper(QuestionConfiguration.context, textSize, 0, MAX_TEXT_WIDTH)
        }
    }

    /**
     * For example, position 3 gives "(3)".
     */
    private val indexText = "(" + questionNode.position + ")"
    private val indexTextWidth: Int
    private var optionContent: String? = null
    private var textWidth = 0
    private var lineWidth: Int
    private var width: Int
    private var staticLayout: StaticLayout? = null
    private var showAnswer = false
    var isSelected = false
    var top = 0
    var bottom = 0

    /**
     * Callers attach this to the same text range so a tap reaches the listener with this span.
     * Nothing happens if no listener is set or it has been collected.
     */
    val clickableSpan: ClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            clickListenerWR?.get()?.onClick(this@ClozeBoxSpan)
        }
    }

    /**
     * Held weakly so the span does not keep the listener alive.
     */
    private var clickListenerWR: WeakReference<ClickListener>? = null

    /**
     * Until showContent runs, the width is that of an empty blank: 92dp plus 4dp padding on each
     * side, the index width and 2dp.
     */
    init {
        indexTextWidth = textPaint.measureText(indexText).toInt()
        lineWidth = MAX_TEXT_WIDTH + LINE_PADDING * 2
        width = lineWidth + indexTextWidth + DP1 * 2
    }

    fun setClickListener(clickListener: ClickListener) {
        clickListenerWR = WeakReference(clickListener)
    }

    /**
     * showAnswer is stored before the unchanged-content check, so a switch into answer mode still
     * changes colors on the next draw.
     */
    fun showContent(showAnswer: Boolean = false) {
        this.showAnswer = showAnswer
        // 获取当前填空项的内容并设置
        var newOptionValue = questionNode.getUserResult(answerId)
        // For CLOZE questions, the stored result is mapped through its option's content. A missing
        // option gives "", and other types use the raw result.
        if (questionNode.questionType == QuestionType.CLOZE) {
            newOptionValue = questionNode.getOption(answerId)?.getOptionContent(newOptionValue) ?: ""
        }
        if (optionContent == newOptionValue) {
            return  // 填空项内容未变，可以跳过
        }
        optionContent = newOptionValue
        // ReplacementSpan中不支持换行，将内容克制
        if (optionContent.isNullOrEmpty()) {
            textWidth = 0
        } else {
            var content: CharSequence? = optionContent
            // Only answers longer than 10 characters go through the TeX parser. Shorter ones are
            // drawn as plain text.
            if (optionContent!!.length > 10) {
                content = textParserHelper.parseTex(optionContent!!)
            }
            // An outer width of Int.MAX_VALUE keeps the content on one line, and the text is
            // ellipsized at the end once it passes 92dp.
            staticLayout = StaticLayout(
                content,
                0,
                content!!.length,
                textPaint,
                Int.MAX_VALUE,
                Layout.Alignment.ALIGN_NORMAL,
                1.0f,
                0.0f,
                false,
                TextUtils.TruncateAt.END,
                MAX_TEXT_WIDTH
            )
            textWidth = staticLayout!!.getLineWidth(0).toInt()
        }
        // The blank never shrinks below 92dp. For example, a 50dp answer gives lineWidth 92 + 8 =
        // 100dp, and width adds the index width and 2dp.
        lineWidth = Math.max(textWidth, MAX_TEXT_WIDTH)
        lineWidth += LINE_PADDING * 2
        width = lineWidth + indexTextWidth + DP1 * 2
    }

    /**
     * Ignores fm, so the line height comes from the surrounding text. The width is whatever
     * showContent last computed.
     */
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        return width
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // Kept public so callers can read the vertical bounds of the line this span was last drawn
        // in.
        this.top = top
        this.bottom = bottom
        // The index and underline take the highlight color only when the span is selected and
        // answers are hidden.
        textPaint.color = if (showAnswer || !isSelected) normalColor else highlightColor
        canvas.drawText(indexText, x, y.toFloat(), textPaint)
        // The underline runs from 1dp past the index to the span's right edge, 2dp below the
        // baseline.
        canvas.drawLine(
            x + indexTextWidth + DP1,
            y + DP2,
            x + width,
            y + DP2,
            textPaint
        )
        if (textWidth > 0) {
            // While answers are hidden, the answer text uses the highlight color. In answer mode
            // it uses the right or wrong color from answerState.
            textPaint.color = if(!showAnswer) highlightColor
            else if(questionNode.answerState==AnswerState.RIGHT) rightColor
            else wrongColor
            // For example, lineWidth 100 and textWidth 60 give an offset of 20.
            var centerPadding=(lineWidth - textWidth) / 2f
            // Moves the origin so the bottom of the layout's first line sits 1dp below the
            // baseline. The next translate undoes it exactly, so later drawing on this canvas is
            // not shifted.
            canvas.translate(x+indexTextWidth+DP1+centerPadding,y+DP1-staticLayout!!.getLineBottom(0).toFloat())
            staticLayout!!.draw(canvas)
            canvas.translate(-(x+indexTextWidth+DP1+centerPadding),-(y+DP1-staticLayout!!.getLineBottom(0).toFloat()))
        }
    }

    /**
     * Receives the tapped span, so one listener can serve every blank.
     */
    interface ClickListener {
        fun onClick(span: ClozeBoxSpan)
    }
}
