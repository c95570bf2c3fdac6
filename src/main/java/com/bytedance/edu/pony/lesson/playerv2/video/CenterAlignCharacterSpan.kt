/*
 * Shifts the baseline of the text it covers so that it sits vertically centred against a 14dp
 * reference paint. The reference paint is built lazily, once per span. The measure pass and the
 * draw pass apply the same shift, and each compares the reference height with the current paint's
 * height.
 */
package com.bytedance.edu.pony.lesson.playerv2.video

import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class CenterAlignCharacterSpan : MetricAffectingSpan() {

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The reference paint is 14dp converted to pixels and is created on the first
     * getAlignTextPaint call.
     */
    private val alignTextPaintLazy: Lazy<TextPaint> = lazy {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 6196)
        if (result.isSupported) {
            result.result as TextPaint
        } else {
            TextPaint().apply {
                textSize = UiUtil.dp2px(14f).toFloat()
            }
        }
    }

    /**
     * Height is baselineShift minus ascent, and ascent is negative. With ascent -30 and a shift of
     * 0 the result is 30, and a shift already applied to the paint is counted in.
     */
    private fun getTextHeight(paint: TextPaint): Int {
        val result = PatchProxy.proxy(arrayOf<Any?>(paint), this, changeQuickRedirect, false, 6197)
        return if (result.isSupported) {
            result.result as Int
        } else {
            (paint.baselineShift - paint.ascent()).toInt()
        }
    }

    override fun updateDrawState(paint: TextPaint) {
        if (PatchProxy.proxy(arrayOf<Any?>(paint), this, changeQuickRedirect, false, 6199).isSupported) return

        // If the reference is 40px tall and this paint is 20px, height is 20 and baselineShift
        // drops by 10, so the text is drawn 10px higher. Integer division truncates an odd
        // difference.
        val height = getTextHeight(getAlignTextPaint()) - getTextHeight(paint)
        paint.baselineShift -= height / 2
    }

    override fun updateMeasureState(paint: TextPaint) {
        if (PatchProxy.proxy(arrayOf<Any?>(paint), this, changeQuickRedirect, false, 6200).isSupported) return

        // Measuring must use the same shift as drawing, or the measured line metrics would not
        // match the drawn text.
        val height = getTextHeight(getAlignTextPaint()) - getTextHeight(paint)
        paint.baselineShift -= height / 2
    }

    private fun getAlignTextPaint(): TextPaint {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 6198)
        return if (result.isSupported) {
            result.result as TextPaint
        } else {
            alignTextPaintLazy.value
        }
    }
}
