package com.edu.ev.latex.android.span.tag

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.LineBackgroundSpan
import android.widget.TextView
import kotlin.math.max
import kotlin.math.min

/**
 * Spans the whole text of a view and draws each added line mark (AbsLine) on the lines its range
 * covers, in the text's colour.
 */
class CustomLineBackgroundSpan(private val textView: TextView) : LineBackgroundSpan {
    private val lines = ArrayList<AbsLine>()

    fun addLine(line: AbsLine) {
        lines.add(line)
    }

    override fun drawBackground(
        canvas: Canvas, paint: Paint, left: Int, right: Int, top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int, lineNumber: Int
    ) {
        val layout = textView.layout ?: return
        lines.forEach {
            val from = max(it.start, start)
            val to = min(it.end, end)
            if (from < to) {
                it.draw(canvas, paint, layout, from, to, baseline, bottom)
            }
        }
    }
}
