// Stand-in for the LaTeX formula engine's laid-out formula (com.edu.ev.latex.common.TeXIcon).
// There is no formula engine: the icon takes the size of the formula's characters set in one line
// at the requested text size, so text around it lays out and measures, and paints nothing.
package com.edu.ev.latex.common

import android.graphics.Paint
import android.graphics.Typeface
import com.edu.ev.latex.common.platform.graphics.Color
import com.edu.ev.latex.common.platform.graphics.Graphics2DWrapA
import kotlin.math.ceil

class TeXIcon internal constructor(val formula: String, val size: Float, val style: Int) {
    val iconWidth: Int
    val iconHeight: Int
    val iconDepth: Int

    init {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.textSize = size
        val bold = style and TeXFont.BOLD != 0
        val italic = style and TeXFont.ITALIC != 0
        val typefaceStyle = when {
            bold && italic -> Typeface.BOLD_ITALIC
            bold -> Typeface.BOLD
            italic -> Typeface.ITALIC
            else -> Typeface.NORMAL
        }
        val family = if (style and TeXFont.SANSSERIF != 0) Typeface.SANS_SERIF else Typeface.SERIF
        paint.typeface = Typeface.create(family, typefaceStyle)
        val metrics = paint.fontMetrics
        iconWidth = ceil(paint.measureText(visibleText(formula))).toInt()
        iconDepth = ceil(metrics.descent).toInt()
        iconHeight = ceil(metrics.descent - metrics.ascent).toInt()
    }

    /** One piece per formula; the engine would break long formulas where a line may end. */
    fun split(): List<TeXIcon> = listOf(this)

    /** Draws nothing: there is no formula engine. */
    fun paintIcon(color: Color, g: Graphics2DWrapA, x: Int, y: Int, scale: Float) {
    }

    companion object {
        /** The formula without command marks and grouping: "\frac{a}{b}" gives "fracab". */
        private fun visibleText(formula: String): String =
            formula.filterNot { it == '\\' || it == '{' || it == '}' || it == '^' || it == '_' }.trim()
    }
}
