/*
 * Gives pixel metrics and a check of whether the bundled math font renders. Loading this object
 * before LatexConfiguration.init fails, because PIXELS_PER_POINT reads that context.
 */
package com.edu.ev.latex.common.platform

import android.graphics.Paint
import android.graphics.Rect
import android.util.Log

import com.edu.ev.latex.common.Configuration

object Utils {

    /**
     * A point is 1/72 inch, so at an xdpi of 288 one point is 4.0 pixels.
     */
    val PIXELS_PER_POINT = LatexConfiguration.context.xdpi() / 72.0

    /**
     * 比较默认字体与 cmsy10 字体下同一字符的尺寸，判断数学字体是否可用
     */
    val isAvailableFonts: Boolean
        get() {
            val paint = Paint()
            val rect = Rect()

            paint.getTextBounds("¡", 0, 1, rect)
            val rectHeight = rect.height()

            paint.typeface = Configuration.fonts.cmsy10.font.typeface
            paint.getTextBounds("¡", 0, 1, rect)

            Log.e("lll", "rect $rect");

            // Fonts count as available only when the cmsy10 glyph height differs from the default
            // one and the glyph is wider than it is tall.
            return rectHeight != rect.height() && rect.width() > rect.height()
        }

}
