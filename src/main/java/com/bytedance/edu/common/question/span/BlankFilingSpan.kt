/*
 * Reserves an inline box in text for a fill-in blank. While an EditText is reachable through
 * editTextWR, draw moves that EditText over the box through its margin layout params instead of
 * painting anything. Otherwise, after showAnswer, it paints a right or wrong background, the
 * user's answer and a result icon. Before setEditText or showAnswer, width and height are zero, so
 * the span takes no room and draws nothing.
 */
package com.bytedance.edu.common.question.span

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ReplacementSpan
import android.view.ViewGroup
import android.widget.EditText

import com.bytedance.edu.common.question.R
import com.bytedance.edu.common.question.api.QuestionWithUserResultNode
import com.bytedance.edu.common.question.util.QuestionConfiguration

import java.lang.ref.WeakReference

import org.jetbrains.anko.dip
import org.jetbrains.anko.sp

class BlankFilingSpan(val id:Long) : ReplacementSpan() {

    /**
     * Set by setEditText or showAnswer. Once set, height includes MARGIN_TOP above and below the
     * box.
     */
    private var width = 0
    private var height = 0
    /**
     * A weak reference does not keep the EditText alive, so draw falls back to painting the answer
     * once it is null or cleared.
     */
    var editTextWR: WeakReference<EditText>? = null
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private var mDrawable: Drawable? = null
    private var iconBitmap: Bitmap? = null
    private var userAnswerText = ""
    private var textWidth = 0
    /**
     * Decoded on first use by showAnswer and then reused for the life of this span.
     */
    private val rightIconBitmap by lazy {
        BitmapFactory.decodeResource(
            QuestionConfiguration.context.resources,
            R.drawable.eai_right_icon
        )
    }

    private val wrongIconBitmap by lazy {
        BitmapFactory.decodeResource(
            QuestionConfiguration.context.resources,
            R.drawable.eai_wrong_icon
        )
    }

    companion object {

        /**
         * These values are computed from QuestionConfiguration.context when the first span is
         * constructed, so that context must already be usable by then.
         */
        private val MARGIN_TOP = QuestionConfiguration.context.dip(1)
        private val textSize = QuestionConfiguration.context.sp(14).toFloat()
    }

    init {
        textPaint.textSize = textSize
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val leftMargin = x.toInt()
        val fm = paint.fontMetricsInt
        // This centres the box on the text's middle. For example, y=100, ascent=-40, descent=10
        // and height=42 give 100+(-30-42)/2 = 64, plus MARGIN_TOP.
        val topMargin = (y + (fm.ascent + fm.descent - height) / 2) + MARGIN_TOP
        if (editTextWR?.get() != null) {
            // While an input is attached, move it over the span instead of drawing
            val editText = editTextWR?.get() as EditText
            val layoutParams = editText.layoutParams as ViewGroup.MarginLayoutParams
            // requestLayout leads to another draw, so the margins change only when the position
            // moved, rather than requesting layout on every draw.
            if (layoutParams.leftMargin != leftMargin || layoutParams.topMargin != topMargin) {
                layoutParams.leftMargin = leftMargin
                layoutParams.topMargin = topMargin
                editText.requestLayout()
            }
        } else {
            if (mDrawable != null) {
                // The drawable's bounds start at 0,0, so the canvas is shifted to the box and then
                // shifted back for the text and icon.
                canvas.translate(leftMargin.toFloat(), topMargin.toFloat())
                mDrawable?.draw(canvas)
                canvas.translate(-leftMargin.toFloat(), -topMargin.toFloat())
                // The answer is drawn on the line's baseline, 30dp in from the box's left edge.
                if (userAnswerText.isNotEmpty()) {
                    canvas.drawText(
                        userAnswerText,
                        (leftMargin + QuestionConfiguration.context.dip(30)).toFloat(),
                        y.toFloat(),
                        textPaint
                    )
                }
                iconBitmap?.let {
                    canvas.drawBitmap(
                        it,
                        leftMargin.toFloat() + QuestionConfiguration.context.dip(6),
                        y.toFloat() - QuestionConfiguration.context.dip(12),
                        null
                    )
                }
            }
        }
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        if (fm != null) {
            val metricsInt = paint.fontMetricsInt
            // The box's extent is raised above the baseline by a quarter of the paint's line
            // height. For example, height=42 and line height 48 give shadow 12, descent 21-12=9
            // and ascent -(21+12)=-33.
            val shadowHeight = (metricsInt.bottom - metricsInt.top) / 4
            val descent = height / 2 - shadowHeight
            val ascent = -(height / 2 + shadowHeight)
            fm.apply {
                this.ascent = ascent
                this.descent = descent
                this.top = ascent
                this.bottom = descent
            }
        }
        return width
    }

    fun setEditText(editText: EditText) {
        editTextWR = WeakReference(editText)
        // The span takes its size from the EditText's maximum size, plus the vertical margins.
        width = editText.maxWidth
        height = editText.maxHeight + (MARGIN_TOP * 2)
    }

    fun showAnswer(context: Context, drawable: Drawable, questionNode: QuestionWithUserResultNode) {
        // An answer state of 1 selects the right icon and background, and any other value selects
        // the wrong ones.
        iconBitmap =
            if (questionNode.getAnswerState(id) == 1) rightIconBitmap else wrongIconBitmap
        mDrawable = context.resources.getDrawable(
            if (questionNode.getAnswerState(id) == 1)
                R.drawable.question_blank_filling_right
            else
                R.drawable.question_blank_filling_wrong
        )
        val maxWidth = context.dip(128)
        val text = questionNode.getUserResult(id)
        // A blank answer is replaced by a fixed placeholder label, then cut with an ellipsis to
        // fit 128dp.
        userAnswerText = TextUtils.ellipsize(
            text.ifBlank { "未填写" },
            textPaint,
            maxWidth.toFloat(),
            TextUtils.TruncateAt.END
        ).toString()
        textWidth = textPaint.measureText(userAnswerText).toInt()
        width = context.dip(162)
        height = context.dip(40)
        textPaint.color = context.resources.getColor(R.color.question_eai_f1)
        // The bounds are set before the margins are added, so the background stays 162x40dp while
        // getSize and draw use the taller height.
        mDrawable!!.setBounds(0, 0, width, height)
        height += (MARGIN_TOP * 2)
    }
}
