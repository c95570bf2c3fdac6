/*
 * Draws an image span vertically centred on the text's middle rather than resting on the baseline.
 * Only draw is overridden, so ImageSpan still supplies the size.
 */
package com.bytedance.edu.common.question.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

open class CenterImageSpan(drawable: Drawable) : ImageSpan(drawable) {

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
        val b = drawable
        val fm = paint.fontMetricsInt
        // Half of 2y+descent+ascent is the text's middle, and half the drawable's height is
        // subtracted from it. For example, y=100, ascent=-40, descent=10 and bottom=30 give
        // 85-15=70.
        val transY = (y + y + fm.descent + fm.ascent) / 2 - b.bounds.bottom / 2f
        canvas.save()
        canvas.translate(x, transY)
        b.draw(canvas)
        canvas.restore()
    }
}
