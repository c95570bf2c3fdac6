/*
 * Puts a filled dot under the centre of each non-space character in one line's part of the range.
 * The class is open so that UPoint reuses this drawing.
 */
package com.edu.ev.latex.android.span.tag

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout

/**
 * A dot under each character of the text (emphasis marks).
 */
open class EmphasisDot : AbsLine() {
    override fun draw(canvas: Canvas, paint: Paint, layout: Layout, from: Int, to: Int, baseline: Int, bottom: Int) {
        val radius = lineWidth(paint) * 1.5f
        val oldStyle = paint.style
        paint.style = Paint.Style.FILL
        // The radius is 1.5 stroke widths and dots sit three radii below the baseline. Text size
        // 32 gives width 2, radius 3, centres at baseline plus 9.
        val y = baseline + radius * 3
        for (i in from until to) {
            if (Character.isWhitespace(layout.text[i])) continue
            val left = layout.getPrimaryHorizontal(i)
            val right = left + layout.paint.measureText(layout.text, i, i + 1)
            canvas.drawCircle((left + right) / 2, y, radius, paint)
        }
        paint.style = oldStyle
    }
}
