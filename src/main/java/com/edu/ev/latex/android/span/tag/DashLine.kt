/*
 * Draws a dashed stroke below the baseline for one line's part of the range. The paint comes from
 * the line background span and is reused after this mark, so its style, width and effect are put
 * back.
 */
package com.edu.ev.latex.android.span.tag

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.text.Layout

/**
 * A dashed line under the text.
 */
class DashLine : AbsLine() {
    override fun draw(canvas: Canvas, paint: Paint, layout: Layout, from: Int, to: Int, baseline: Int, bottom: Int) {
        val width = lineWidth(paint)
        val oldStyle = paint.style
        val oldWidth = paint.strokeWidth
        val oldEffect = paint.pathEffect
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = width
        // Dashes and gaps scale with the stroke. At text size 32 the width is 2, giving 8 px
        // dashes, 6 px gaps, and a stroke 4 px below the baseline.
        paint.pathEffect = DashPathEffect(floatArrayOf(width * 4, width * 3), 0f)
        val y = baseline + width * 2
        canvas.drawLine(left(layout, from), y, right(layout, from, to), y, paint)
        paint.style = oldStyle
        paint.strokeWidth = oldWidth
        paint.pathEffect = oldEffect
    }
}
