/*
 * Marks a blank in a question's text where an answer goes, reserves space for it, and shows either
 * a placeholder string, a text answer, a drawable, or an external view. One of setTextAnswer,
 * setDrawableAnswer or setAnswerView picks answerDataType and works out width and height. getSize
 * then reports that width and rewrites the line's font metrics from height and alignment, and draw
 * branches on the same type. For the view type nothing is painted: draw moves the hosted view
 * through its margin layout params instead. Call a setter before layout so that getSize sees the
 * new size.
 */
package com.edu.ev.latex.android.span

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ReplacementSpan
import android.view.View
import android.view.ViewGroup

import com.bytedance.edu.common.latex_core.R
import com.edu.ev.latex.android.QuestionParseUtil
import com.edu.ev.latex.android.data.AnswerDataType
import com.edu.ev.latex.android.data.AnswerUnderlineType
import com.edu.ev.latex.android.data.AnswerViewData

/**
 * getMaxWidth is called during each measure, and a result of 0 means no width limit; defaultWidth
 * is the width used when there is no answer and no placeholder.
 */
class BlankFilingSpan(
        val answerBean: AnswerBean,
        private val defaultWidth: Int,
        private val getMaxWidth: () -> Int,
        private val viewMarginVertical: Float = 0f,
        private val viewMarginHorizontal: Float = 0f
) : ReplacementSpan() {
    private var answerDrawable: Drawable? = null
    /**
     * Width that getSize reports. It is recomputed by every setter, by measureView, and by getSize
     * itself when there is no answer.
     */
    private var width: Int = defaultWidth
    private var answerViewData: AnswerViewData? = null
    private var answerDataType: AnswerDataType = AnswerDataType.NONE
    private var textAnswer: String? = null
    private var textWidth: Int = 0
    private var textHeight: Int = 0
    private var textColor: Int? = null
    private var textSize: Float? = null
    /**
     * Gap in pixels between a drawable's bottom and its underline; setDrawableAnswer counts it
     * twice in height.
     */
    private var lineTopMargin: Int = 6
    /**
     * Stays 0 until a setter or measureView sets it; getSize then falls back to the paint's
     * top-to-bottom line height.
     */
    private var height: Int = 0
    private var dashLinePaint: Paint? = null
    private var dashedLinePath: Path? = null

    /**
     * 预先指定宽度，大于0时getSize直接返回该值
     */
    var widthForPreMeasure: Int = 0
    var drawAnswerPlaceholder: Boolean = true

    var hasAnswerUnderLine: Boolean = false
    /**
     * Switching to DASHED_LINE creates the dashed paint and path on first use, and drawUnderLineAt
     * relies on both being non-null for that type.
     */
    var answerUnderlineType: AnswerUnderlineType = AnswerUnderlineType.LINE
        set(value) {
            if (value == AnswerUnderlineType.DASHED_LINE && dashLinePaint == null) {
                initDashedLinePaint()
            }
            field = value
        }

    var alignment = Alignment.CENTER

    var answerIndex = 0

    private val debugPaint = Paint().apply {
        color = Color.RED
        style = Paint.Style.STROKE
    }

    init {
        answerViewData?.let {
            answerDataType = AnswerDataType.VIEW
        }
    }


    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        // Line height of the span's row; this local shadows the field of the same name.
        val height = bottom - top
        when (answerDataType) {
            AnswerDataType.VIEW -> {
                answerViewData?.let { view ->
                    var topY = when (alignment) {
                        // Centres the view in the row, e.g. top 0, bottom 60 and view height 40
                        // give topY 10.
                        Alignment.CENTER -> top + (height - view.height) / 2f
                        Alignment.TOP -> (top + viewMarginVertical)
                        Alignment.BOTTOM -> (bottom - viewMarginVertical - view.height)
                    }
                    val drawX = (viewMarginHorizontal + x).toInt()
                    val drawY = (topY).toInt()
                    // No canvas drawing here: the host view is repositioned at the computed point
                    // instead.
                    updateViewSizeAndLocation(drawX, drawY)
                }
            }
            AnswerDataType.DRAWABLE -> {
                canvas.save()
                // Only x is translated, so top, bottom and y stay in the line's own coordinates.
                canvas.translate(viewMarginHorizontal + x, 0f)
                answerDrawable?.let {
                    // Centres the drawable vertically in the row, using integer division.
                    val topY = top + (height - it.intrinsicHeight) / 2
                    val bottomY = (topY + it.intrinsicHeight)
                    it.setBounds(0, topY, it.intrinsicWidth, bottomY)
                    it.draw(canvas)

                    if (hasAnswerUnderLine) {
                        drawUnderLineAt(canvas, paint, it.intrinsicWidth, 0f, (bottomY + lineTopMargin).toFloat())
                    }
                }
                canvas.restore()
            }
            AnswerDataType.STRING -> {
                canvas.save()
                canvas.translate(viewMarginHorizontal + x, 0f)
                // The paint is shared with the surrounding text, so its colour and size are saved
                // here and restored after drawText.
                val color = paint.color
                val textSize = paint.textSize
                if (this.textColor != null) {
                    paint.color = this.textColor!!
                }
                if (this.textSize != null) {
                    paint.textSize = this.textSize!!
                }
                // textAnswer is always set by setTextAnswer, which is the only place that selects
                // STRING.
                canvas.drawText(textAnswer!!, 0f, y.toFloat(), paint)
                paint.color = color
                paint.textSize = textSize
                if (hasAnswerUnderLine) {
                    // The underline spans the whole width, including both horizontal margins.
                    drawUnderLine(canvas, paint, width, y, 0f)
                }
                canvas.restore()
            }
            AnswerDataType.NONE -> {
                canvas.save()
                canvas.translate(viewMarginHorizontal + x, 0f)
                if (hasAnswerUnderLine) {
                    drawUnderLine(canvas, paint, width, y, 0f)
                } else if (drawAnswerPlaceholder) {
                    drawDefaultAnswerPlaceholder(canvas, y, paint)
                }
                canvas.restore()
            }
        }
    }

    private fun drawDefaultAnswerPlaceholder(canvas: Canvas, y: Int, paint: Paint) {
        canvas.drawText(QuestionParseUtil.getPlaceHolderString(answerBean.type), 0f, y.toFloat(), paint)
    }

    private fun drawUnderLine(canvas: Canvas, paint: Paint, width: Int, y: Int, offsetY: Float) {
        // The line sits one descent below the baseline, e.g. baseline 40 and descent 8 give y 48.
        drawUnderLineAt(canvas, paint, width, 0f, (y + paint.fontMetricsInt.descent + offsetY))
    }

    private fun drawUnderLineAt(canvas: Canvas, paint: Paint, width: Int, x: Float, y: Float) {
        when (answerUnderlineType) {
            AnswerUnderlineType.DASHED_LINE -> {
                // The dashed line takes the current text colour on every draw.
                dashLinePaint?.color = paint.color
                dashedLinePath?.let {
                    it.reset()
                    it.moveTo(x, y)
                    it.lineTo(x + width, y)
                }
                canvas.drawPath(dashedLinePath!!, dashLinePaint!!)
            }
            else -> {
                canvas.drawLine(x, y, x + width, y, paint)
            }
        }
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // A positive preset width bypasses all measuring, including the font-metric changes below.
        if (widthForPreMeasure > 0) return widthForPreMeasure

        // measure
        if (answerDataType == AnswerDataType.VIEW) {
            answerViewData?.let {
                // Reads the view's measured size again on each measure pass.
                measureView()
            }
        }

        fm?.let {
            val paintFm = paint.fontMetricsInt;
            val h = paintFm.bottom - paintFm.top
            // With no height from a setter, the first measure stores the font's line height.
            if (this.height == 0) {
                this.height = h
            }

            val newAscent: Int
            val newDescent: Int

            when (alignment) {
                Alignment.TOP -> {
                    // TOP keeps the incoming top, less the margin, and extends downward by height.
                    newAscent = fm.top - viewMarginVertical.toInt()
                    newDescent = height + fm.top - viewMarginVertical.toInt()
                }
                Alignment.BOTTOM -> {
                    newAscent = -(this.height - paintFm.bottom) + viewMarginVertical.toInt()
                    newDescent = paintFm.bottom + viewMarginVertical.toInt()
                }
                Alignment.CENTER -> {
                    // CENTER splits height around the font's own centre, e.g. height 60, h 20 and
                    // bottom 5 give ascent -35 and descent 25, spanning 60.
                    newAscent = -((this.height / 2) + (h / 2 - paintFm.bottom))
                    newDescent = (this.height / 2) - (h / 2 - paintFm.bottom)
                }
            }
            // top and ascent, and bottom and descent, are set to the same values so the line's
            // height matches the span box.
            fm.ascent = newAscent
            fm.top = newAscent
            fm.bottom = newDescent
            fm.descent = newDescent
        }

        if (answerDataType == AnswerDataType.NONE) {
            // With no answer, the width is the placeholder's text width plus both margins, or
            // defaultWidth if no placeholder is drawn.
            this.width = if (drawAnswerPlaceholder) {
                val placeHolderString = QuestionParseUtil.getPlaceHolderString(answerBean.type)
                (paint.measureText(placeHolderString, 0, placeHolderString.length).toInt() + viewMarginHorizontal * 2).toInt()
            } else {
                defaultWidth
            }
        }

        return this.width
    }

    fun setAnswerView(answerViewData: AnswerViewData) {
        // Each setter clears the preset width so the newly computed size takes effect.
        widthForPreMeasure = 0
        this.answerViewData = answerViewData
        answerDataType = AnswerDataType.VIEW
    }

    fun setTextAnswer(answer: String, paint: Paint, textColor: Int? = null, textSize: Float?= null) {
        widthForPreMeasure = 0
        alignment = Alignment.CENTER
        this.textColor = textColor
        this.textSize = textSize
        answerDataType = AnswerDataType.STRING
        // The caller's paint is temporarily resized for measuring and restored below.
        val oldTextSize = paint.textSize
        if (textSize != null) {
            paint.textSize = textSize
        }
        val maxWidth = getMaxWidth.invoke()
        // The text is ellipsized at the end to fit maxWidth minus both margins; maxWidth 0 keeps
        // the full text.
        textAnswer = if (maxWidth != 0) ellipsize(answer, paint, maxWidth - 2f * viewMarginHorizontal) else answer
        // getTextBounds returns ink bounds, so the width is that of the glyphs, not their advance.
        val rect = measureTextWidth(textAnswer!!, paint)
        paint.textSize = oldTextSize
        textWidth = rect.width()
        textHeight = rect.height()
        // For example, textWidth 100 with margin 8 gives width 116.
        width = (textWidth + 2f * viewMarginHorizontal).toInt()
        height = (textHeight + 2f * viewMarginVertical).toInt()
    }

    /**
     * 测量字符长度
     */
    private fun measureTextWidth(str: String, paint: Paint): Rect {
        val rect = Rect()
        paint.getTextBounds(str, 0, str.length, rect)
        return rect
    }

    private fun ellipsize(text: String, paint: Paint, avail: Float): String {
        val textPaint = TextPaint(paint)
        return TextUtils.ellipsize(text, textPaint, avail, TextUtils.TruncateAt.END).toString()
    }

    fun setDrawableAnswer(drawable: Drawable) {
        widthForPreMeasure = 0
        alignment = Alignment.CENTER
        answerDataType = AnswerDataType.DRAWABLE
        answerDrawable = drawable
        width = (drawable.intrinsicWidth + 2f * viewMarginHorizontal).toInt()
        // Leaves lineTopMargin above and below so the drawable's underline has room.
        height = (drawable.intrinsicHeight + 2f * viewMarginVertical + lineTopMargin * 2).toInt()
    }

    fun changeAnswerViewSize(viewWidth: Int, viewHeight: Int) {
        width = (viewWidth + 2f * viewMarginHorizontal).toInt()
        height = (viewHeight + 2f * viewMarginVertical).toInt()
        // updateView applies these sizes to the view on the next draw unless the view is wrap
        // content.
        answerViewData?.width = viewWidth
        answerViewData?.height = viewHeight
    }

    private fun updateViewSizeAndLocation(x: Int, y: Int) {
        answerViewData?.let {
            // If get() returns null, the view is left untouched.
            it.view.get()?.let { view ->
                updateView(view, it.width, it.height, x, y + it.marginTop)
            }
        }
    }

    /**
     * 设置view的位置，非wrap content时同时设置宽高
     */
    private fun updateView(rootView:View, width: Int, height: Int, x: Int, y: Int) {
        rootView.layoutParams
                ?.let {
                    // The host view's layout params must be MarginLayoutParams, or this cast
                    // throws.
                    val layoutParams = it as ViewGroup.MarginLayoutParams
                    if (answerViewData == null || !answerViewData!!.isWrapContent) {
                        layoutParams.width = width
                        layoutParams.height = height
                    }
                    layoutParams.leftMargin = x
                    layoutParams.topMargin = y
                    rootView.setTag(R.id.tag_is_visible, true)
                    // Requests a layout pass so that the new margins and size are applied.
                    rootView.requestLayout()
                }
    }


    /**
     * wrap content或尺寸未知时取view已测量的尺寸，宽度不超过最大宽度
     */
    private fun measureView() {
        answerViewData?.let {
            // When the view is wrap content or has a zero dimension, it is marked wrap content so
            // updateView leaves its size alone, and its measured size is used (0 if the view is
            // gone).
            if (it.isWrapContent || it.height == 0 || it.width == 0) {
                it.isWrapContent = true
                if (it.view.get() != null) {
                    it.height = it.view.get()!!.measuredHeight
                } else {
                    it.height = 0
                }
                if (it.view.get() != null) {
                    it.width = it.view.get()!!.measuredWidth
                } else {
                    it.width = 0
                }
            }
            val arrange = 1
            width = (it.width + 2f * viewMarginHorizontal).toInt() + arrange
            height = (it.height + 2f * viewMarginVertical).toInt()

            // Clamps to the maximum, e.g. max 300 and margin 10 give width 300 and a view width of
            // 280.
            if (getMaxWidth.invoke() != 0 && width >= getMaxWidth.invoke()) {
                width = getMaxWidth.invoke()
                it.width = (width - 2f * viewMarginHorizontal).toInt()
            }
        }
    }

    private fun initDashedLinePaint() {
        // Stroke of width 2, with dashes 10 on and 2 off.
        dashLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = 2f
            pathEffect = DashPathEffect(floatArrayOf(10f, 2f), 0f)
        }
        dashedLinePath = Path()
    }

    private fun measureSelf(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0x3FFFFFFF, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0x3FFFFFFF, View.MeasureSpec.AT_MOST))
    }

}
