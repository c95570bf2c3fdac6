/*
 * Reserves a blank inside spanned text, sized to a separate option view, and moves that view over
 * the blank whenever the text is drawn. setChoiceView must run after the view is measured, because
 * width and height are copied from its measured size at that moment. Until then the span has zero
 * width. getSize reports the width and stretches the line metrics to fit the view. draw writes the
 * view's position into its margins. The view is held through a WeakReference, so the span does not
 * keep it alive.
 */
package com.bytedance.edu.common.question.widget.optionfilling

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import android.view.View
import android.view.ViewGroup

import java.lang.ref.WeakReference

/**
 * @className: BlankHolderSpan
 **/
class BlankHolderSpan(val id: Long) : ReplacementSpan() {


    private var fillOptionBlank: WeakReference<View>? = null

    private var height: Int = 0
    private var width: Int = 0

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {

        fm?.let {
            val fmPaint = paint.fontMetricsInt
            val fontHeight = fmPaint.bottom - fmPaint.top
            val drHeight = height

            // With a view height of 100 and a font height of 40, top is 40 and bottom is 60. That
            // gives an ascent of -60 and a descent of 40, a 100 px line extent matching the view.
            val top = drHeight / 2 - fontHeight / 4
            val bottom = drHeight / 2 + fontHeight / 4

            it.ascent = -bottom
            it.top = it.ascent
            it.bottom = top
            it.descent = top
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
        val left = x.toInt() + 70
        val fmPaint = paint.fontMetricsInt
        // This centres the view on the text's midline. With an ascent of -30, a descent of 10 and
        // a height of 100, the result is y + (10 - 30 - 100) / 2, which is y - 60.
        val upY = y + (fmPaint.descent + fmPaint.ascent - height) / 2
        fillOptionBlank?.get()?.let {
            // The view's parent must use margin-based layout params, or this cast throws a
            // ClassCastException.
            val lp = it.layoutParams as ViewGroup.MarginLayoutParams
            // draw runs on every redraw, so layout is requested only when a margin actually
            // changes.
            if (lp.leftMargin != left || lp.topMargin != upY) {
                lp.leftMargin = left
                lp.topMargin = upY
                it.requestLayout()
            }
        }
    }

    fun setChoiceView(choiceOptionView: View) {
        fillOptionBlank = WeakReference(choiceOptionView)
        width = choiceOptionView.measuredWidth
        height = choiceOptionView.measuredHeight
    }
}
