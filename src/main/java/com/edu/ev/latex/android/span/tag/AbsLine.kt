package com.edu.ev.latex.android.span.tag

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout

/**
 * A mark drawn under a range of text (start until end, offsets in the view's text). The view's
 * CustomLineBackgroundSpan draws it on each line the range covers.
 */
abstract class AbsLine {
    var start: Int = 0
    var end: Int = 0

    /**
     * Draws the mark under the characters from until to of one line, whose baseline and bottom
     * are given.
     */
    abstract fun draw(canvas: Canvas, paint: Paint, layout: Layout, from: Int, to: Int, baseline: Int, bottom: Int)

    protected fun lineWidth(paint: Paint): Float = (paint.textSize / 16f).coerceAtLeast(1f)

    protected fun left(layout: Layout, from: Int): Float = layout.getPrimaryHorizontal(from)

    /**
     * The right edge of the character before to, which on the line's last character is not the
     * next line's start.
     */
    protected fun right(layout: Layout, from: Int, to: Int): Float = if (to <= from) {
        layout.getPrimaryHorizontal(from)
    } else {
        layout.getPrimaryHorizontal(to - 1) + layout.paint.measureText(layout.text, to - 1, to)
    }
}
