/*
 * A replacement span that renders a TeXIcon scaled by a fixed factor inside a line of text.
 * getSize reports the scaled width and rewrites the line's font metrics so the icon's height above
 * the baseline and its depth below it are reserved. draw then paints the icon with the paint's
 * color, positioned so that its depth hangs below the baseline.
 */
package com.edu.ev.latex.android.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import com.edu.ev.latex.common.TeXIcon
import com.edu.ev.latex.common.platform.graphics.Color
import com.edu.ev.latex.common.platform.graphics.Graphics2DWrapA

open class TeXIconSpan(private val teXIcon: TeXIcon, private val scale: Float) : ReplacementSpan() {
    val width = (teXIcon.iconWidth * scale).toInt()
    val height = (teXIcon.iconHeight * scale).toInt()
    private val iconDepth = (teXIcon.iconDepth * scale).toInt()

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float,
                      top: Int, y: Int, bottom: Int, paint: Paint) {
        // Top edge of the icon: with height 30, depth 6 and baseline 100, this gives 76, which
        // places 24 pixels above the baseline and 6 below it.
        val localY = y - height + iconDepth

        teXIcon.paintIcon(Color(paint.color), Graphics2DWrapA(canvas), x.toInt(), localY, scale)
    }

    /**
     * ascent and top are negative because they measure upward from the baseline.
     */
    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        fm?.let {
            it.ascent = -(height - iconDepth)
            it.top = -(height - iconDepth)
            it.bottom = iconDepth
            it.descent = iconDepth
        }
        return width
    }
}
