/*
 * Shifts the span's text baseline so its height matches a lazily built 14dp reference paint, for
 * both drawing and measuring.
 */
package com.bytedance.edu.pony.consulting.detail.widgets

import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import com.bytedance.edu.pony.utils.ui.UiUtil

/**
 * 自定义CharacterSpan,让文本在TextView中垂直居中
 */
class CenterAlignCharacterSpan : MetricAffectingSpan() {
    private val alignTextPaintValue by lazy {
        var paint = TextPaint()
        paint.textSize = UiUtil.dp2px(14f).toFloat();
        paint
    }

    private fun getTextHeight(paint: TextPaint): Int {
        // Ascent is negative, so a baselineShift of 0 with an ascent of -20 gives 20.
        return (paint.baselineShift - paint.ascent()).toInt()
    }

    override fun updateDrawState(paint: TextPaint) {
        // For example, a reference height of 20 and a span height of 30 give -10, so baselineShift
        // grows by 5.
        var height = getTextHeight(getAlignTextPaint()) - getTextHeight(paint)
        paint.baselineShift -= height / 2;
    }

    /**
     * Measuring applies the same shift, so layout agrees with drawing.
     */
    override fun updateMeasureState(paint: TextPaint) {
        var height = getTextHeight(getAlignTextPaint()) - getTextHeight(paint)
        paint.baselineShift -= height / 2;
    }

    private fun getAlignTextPaint(): TextPaint {
        return alignTextPaintValue
    }
}
