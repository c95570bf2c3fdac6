/*
 * Reserves room inside a line of text for an external view and moves that view, through its
 * margins, to wherever the span is laid out. setChoiceView must run first on an already measured
 * view, since getSize and draw use the size captured there. Drawing paints nothing, so the view
 * itself supplies the visible content.
 */
package com.bytedance.edu.pony.lesson.qav2.widgets

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import android.view.View
import android.view.ViewGroup
import java.lang.ref.WeakReference

class BlankHolderSpan : ReplacementSpan() {

    private var width: Int = 0
    private var height: Int = 0
    /**
     * Weakly held, so a collected view turns draw into a no-op.
     */
    private var fillOptionBlank: WeakReference<View>? = null

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // Reserve the blank view's height on the line, shifted by a quarter of the text height
        fm?.let {
            val fontMetricsInt = paint.fontMetricsInt
            val textHeight = fontMetricsInt.bottom - fontMetricsInt.top
            val halfHeight = height / 2
            val linePadding = textHeight / 4
            it.ascent = -(halfHeight + linePadding)
            it.top = it.ascent
            it.bottom = halfHeight - linePadding
            it.descent = it.bottom
        }
        return width
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // Nothing is drawn; the attached view is moved to where the span sits
        val left = x.toInt()
        val fontMetricsInt = paint.fontMetricsInt
        // Centres the view on the text's middle: ascent -20, descent 5, height 30 gives
        // (5-20-30)/2 = -22, so topY = y - 22.
        val topY = y + (fontMetricsInt.descent + fontMetricsInt.ascent - height) / 2
        if (fillOptionBlank?.get() != null) {
            val view = fillOptionBlank?.get()!!
            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            // Skipping unchanged margins avoids a layout request on every redraw.
            if (layoutParams.leftMargin != left || layoutParams.topMargin != topY) {
                layoutParams.leftMargin = left
                layoutParams.topMargin = topY
                view.requestLayout()
            }
        }
    }

    fun setChoiceView(choiceOptionView: View) {
        this.fillOptionBlank = WeakReference(choiceOptionView)
        width = choiceOptionView.measuredWidth
        height = choiceOptionView.measuredHeight
    }
}
