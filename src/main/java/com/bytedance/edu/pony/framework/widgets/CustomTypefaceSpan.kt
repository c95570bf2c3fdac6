/*
 * Span that applies a given Typeface both when drawing and when measuring, so the measured width
 * matches the drawn text. If the paint's previous typeface had bold or italic that the new one
 * lacks, it fakes those styles on the paint.
 */
package com.bytedance.edu.pony.framework.widgets

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class CustomTypefaceSpan(val typeface: Typeface) : MetricAffectingSpan() {
    override fun updateDrawState(tp: TextPaint?) {
        if(PatchProxy.proxy(arrayOf(tp), this, changeQuickRedirect, false, 4025).isSupported) {
            return
        }

        // A null paint is ignored.
        tp?.let { apply(it) }
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        if(PatchProxy.proxy(arrayOf(textPaint), this, changeQuickRedirect, false, 4026).isSupported) {
            return
        }

        apply(textPaint)
    }

    private fun apply(paint: Paint) {
        if(PatchProxy.proxy(arrayOf(paint), this, changeQuickRedirect, false, 4024).isSupported) {
            return
        }

        val oldStyle: Int
        val old: Typeface? = paint.typeface
        oldStyle = old?.style ?: 0
        // These are the style bits the old typeface had but the new one lacks. For example, an old
        // BOLD_ITALIC (3) with a BOLD typeface gives 3 and not 1, which is 2, so only italic is
        // faked.
        val fake = oldStyle and typeface.style.inv()
        if (fake and Typeface.BOLD != 0) {
            paint.isFakeBoldText = true
        }
        if (fake and Typeface.ITALIC != 0) {
            // A negative skew slants the glyphs to the right, which simulates italic.
            paint.textSkewX = -0.25f
        }
        paint.typeface = typeface
    }


    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
