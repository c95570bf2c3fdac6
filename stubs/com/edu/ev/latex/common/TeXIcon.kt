// Stand-in for the LaTeX formula engine's laid-out formula (com.edu.ev.latex.common.TeXIcon).
// There is no formula engine: the icon is the formula's characters set in one line at the requested
// text size in the engine's fonts (cmr10, cmbx10, cmmi10, cmmib10 by style), measured and drawn so.
package com.edu.ev.latex.common

import android.graphics.Paint
import android.graphics.Typeface
import com.edu.ev.latex.common.platform.graphics.Color
import com.edu.ev.latex.common.platform.graphics.Graphics2DWrapA
import kotlin.math.ceil

class TeXIcon internal constructor(val formula: String, val size: Float, val style: Int) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    val iconWidth: Int
    val iconHeight: Int
    val iconDepth: Int

    init {
        paint.textSize = size
        val bold = style and TeXFont.BOLD != 0
        val italic = style and TeXFont.ITALIC != 0
        val typefaceStyle = when {
            bold && italic -> Typeface.BOLD_ITALIC
            bold -> Typeface.BOLD
            italic -> Typeface.ITALIC
            else -> Typeface.NORMAL
        }
        val fonts = Configuration.fonts
        paint.typeface = if (style and TeXFont.SANSSERIF != 0) {
            Typeface.create(Typeface.SANS_SERIF, typefaceStyle)
        } else when (typefaceStyle) {
            Typeface.BOLD_ITALIC -> fonts.cmmib10.typeface
            Typeface.BOLD -> fonts.cmbx10.typeface
            Typeface.ITALIC -> fonts.cmmi10.typeface
            else -> fonts.cmr10.typeface
        }
        val metrics = paint.fontMetrics
        iconWidth = ceil(paint.measureText(visibleText(formula))).toInt()
        iconDepth = ceil(metrics.descent).toInt()
        iconHeight = ceil(metrics.descent - metrics.ascent).toInt()
    }

    /** One piece per formula; the engine would break long formulas where a line may end. */
    fun split(): List<TeXIcon> = listOf(this)

    /** Draws the formula's characters with their top left at (x, y), in the color given. */
    fun paintIcon(color: Color, g: Graphics2DWrapA, x: Int, y: Int, scale: Float) {
        val scaled = Paint(paint)
        scaled.color = color.argb
        scaled.textSize = size * scale
        g.canvas.drawText(visibleText(formula), x.toFloat(), y + (iconHeight - iconDepth) * scale, scaled)
    }

    companion object {
        /** The formula without command marks and grouping: "\frac{a}{b}" gives "fracab". */
        private fun visibleText(formula: String): String =
            formula.filterNot { it == '\\' || it == '{' || it == '}' || it == '^' || it == '_' }.trim()
    }
}
