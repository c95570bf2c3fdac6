/*
 * Moves the baseline of the spanned text so it sits centered on a fixed 14dp reference text,
 * applying the same shift for both measuring and drawing.
 */
package com.bytedance.edu.pony.lesson.video.widgets

import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import com.bytedance.edu.pony.utils.ui.UiUtil

/**
 * Shifts the baseline of the spanned text so that it is vertically centered
 * against a 14dp reference text.
 */
class CenterAlignCharacterSpan : MetricAffectingSpan() {
    /**
     * Reference paint, created on first use and then reused; only its 14dp text size matters,
     * because only its ascent is read.
     */
    private val alignTextPaintValue by lazy {
        TextPaint().apply {
            textSize = UiUtil.dp2px(14f).toFloat()
        }
    }

    /**
     * Height above the baseline: the ascent is negative, so subtracting it adds the glyph height
     * to any shift already present.
     */
    private fun getTextHeight(paint: TextPaint): Int {
        return (paint.baselineShift - paint.ascent()).toInt()
    }

    override fun updateMeasureState(paint: TextPaint) {
        val alignTextHeight = getTextHeight(getAlignTextPaint())
        val textHeight = getTextHeight(paint)
        // Integer half of the height gap, taken off the shift. For example, a 20px reference and a
        // 12px text give 4, so baselineShift drops by 4.
        paint.baselineShift -= (alignTextHeight - textHeight) / 2
    }

    override fun updateDrawState(paint: TextPaint) {
        val alignTextHeight = getTextHeight(getAlignTextPaint())
        val textHeight = getTextHeight(paint)
        paint.baselineShift -= (alignTextHeight - textHeight) / 2
    }

    private fun getAlignTextPaint(): TextPaint {
        return alignTextPaintValue
    }
}
