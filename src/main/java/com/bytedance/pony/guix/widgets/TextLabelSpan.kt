/*
 * Replaces a text range with a label: the background drawable, sized to the text width plus
 * horizontal padding, with the text centred on it in its own colour, typeface and smaller size.
 */
package com.bytedance.pony.guix.widgets

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan

open class TextLabelSpan(
    val background: Drawable,
    val typeface: Typeface = Typeface.DEFAULT,
    val textColor: Int = Color.WHITE,
    private val sizeDecrease: Int = 0,
    private val hPadding: Int = 0,
    private val vPadding: Int = 0
) : ReplacementSpan() {

    private var mSize = 0

    override fun getSize(
        paint: Paint, text: CharSequence?, start: Int, end: Int, fontMetricsInt: Paint.FontMetricsInt?
    ): Int {
        // Measured with the unshrunk paint and stored, because draw sizes the background from
        // mSize, so getSize must run first.
        mSize = (paint.measureText(text, start, end) + hPadding * 2).toInt()
        return mSize
    }

    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int,
        bottom: Int, paint: Paint
    ) {
        paint.color = textColor
        // This changes the paint passed in. A sizeDecrease of 4 also lifts the baseline and the
        // background by 2px, since the integer halving drops odd remainders.
        paint.textSize -= sizeDecrease
        paint.typeface = typeface
        val textWidth = paint.measureText(text, start, end)
        background.setBounds(
            x.toInt(),
            (y + paint.fontMetrics.ascent - vPadding - sizeDecrease / 2).toInt(),
            (mSize + x).toInt(),
            (y + paint.fontMetrics.descent + vPadding - sizeDecrease / 2).toInt()
        )
        background.draw(canvas)
        canvas.drawText(
            text,
            start,
            end,
            x + (background.bounds.width() - textWidth) / 2,
            (y - sizeDecrease / 2).toFloat(),
            paint
        )
    }
}
