/*
 * Shifts the baseline of spanned text to center it vertically against a 14dp reference paint,
 * applying the same shift when text is measured and when it is drawn so that layout and rendering
 * agree.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.video

import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import com.bytedance.edu.pony.utils.ui.UiUtil

class CenterAlignCharacterSpan : MetricAffectingSpan() {

    // Reference paint whose text height the span's text is vertically centered against
    private val alignTextPaint by lazy {
        TextPaint().apply {
            textSize = UiUtil.dp2px(14F)
        }
    }

    private fun getTextHeight(paint: TextPaint): Int {
        return (paint.baselineShift - paint.ascent()).toInt()
    }

    override fun updateDrawState(paint: TextPaint) {
        // With a reference height of 40px and a span height of 30px, the gap is 10 and
        // baselineShift drops by 5; integer division turns an odd gap of 7 into 3.
        val heightGap = getTextHeight(alignTextPaint) - getTextHeight(paint)
        paint.baselineShift -= heightGap / 2
    }

    override fun updateMeasureState(paint: TextPaint) {
        val heightGap = getTextHeight(alignTextPaint) - getTextHeight(paint)
        paint.baselineShift -= heightGap / 2
    }

}
