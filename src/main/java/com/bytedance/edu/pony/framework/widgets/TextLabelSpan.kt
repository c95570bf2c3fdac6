/*
 * Replaces a text range with a label: a background drawable sized to the text plus padding, with
 * the text redrawn centred over it in its own colour and typeface at a smaller size.
 */
package com.bytedance.edu.pony.framework.widgets

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan

class TextLabelSpan(
    val background: Drawable,
    val typeface: Typeface = Typeface.DEFAULT,
    val textColor: Int = Color.WHITE,
    private val sizeDecrease: Int = 0,
    private val hPadding: Int = 0,
    private val vPadding: Int = 0
) : ReplacementSpan() {

    private var mSize = 0

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // Measured with the unreduced paint: 40px of text with hPadding 8 gives 56. draw reuses
        // this value as the background width, so getSize must run before draw.
        mSize = (paint.measureText(text, start, end) + hPadding * 2).toInt()
        return mSize
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int,
                      paint: Paint) {
        paint.color = textColor
        // This changes the paint passed in. sizeDecrease / 2 is integer division, so a decrease of
        // 5 shifts the label up by 2.
        paint.textSize = paint.textSize - sizeDecrease
        paint.typeface = typeface
        val metrics = paint.measureText(text, start, end)
        background.setBounds(
            x.toInt(),
            (y + paint.fontMetrics.ascent - vPadding - sizeDecrease / 2).toInt(),
            (x + mSize).toInt(),
            (y + paint.fontMetrics.descent + vPadding - sizeDecrease / 2).toInt()
        )
        background.draw(canvas)
        canvas.drawText(
            text,
            start,
            end,
            x + (background.bounds.width() - metrics) / 2,
            (y - sizeDecrease / 2).toFloat(),
            paint
        )
    }
}
