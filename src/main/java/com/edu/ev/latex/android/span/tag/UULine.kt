/*
 * Draws two parallel solid strokes under one line's part of the range. The shared paint's style
 * and width are restored afterwards.
 */
package com.edu.ev.latex.android.span.tag

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout

/**
 * A double line under the text.
 */
class UULine : AbsLine() {
    override fun draw(canvas: Canvas, paint: Paint, layout: Layout, from: Int, to: Int, baseline: Int, bottom: Int) {
        val width = lineWidth(paint)
        val oldStyle = paint.style
        val oldWidth = paint.strokeWidth
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = width
        val y = baseline + width * 2
        val left = left(layout, from)
        val right = right(layout, from, to)
        canvas.drawLine(left, y, right, y, paint)
        // The second stroke sits two widths below the first. At width 2 the strokes lie at
        // baseline plus 4 and baseline plus 8.
        canvas.drawLine(left, y + width * 2, right, y + width * 2, paint)
        paint.style = oldStyle
        paint.strokeWidth = oldWidth
    }
}
