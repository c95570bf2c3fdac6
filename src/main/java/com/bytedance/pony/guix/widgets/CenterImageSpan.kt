/*
 * Draws an ImageSpan's drawable centred on the line's glyph extent instead of resting on the
 * baseline. Only the vertical placement changes; x is used as given.
 */
package com.bytedance.pony.guix.widgets

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class CenterImageSpan(drawable: Drawable) : ImageSpan(drawable) {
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
        val drawable = getDrawable()
        // A recycled bitmap cannot be drawn, so the span draws nothing in that case.
        if (drawable is BitmapDrawable && drawable.bitmap != null && drawable.bitmap.isRecycled) return
        // Center the drawable vertically on the text line around the baseline
        val fm = paint.fontMetricsInt
        val transX = x
        // For example, y=100, ascent=-30, descent=8 gives (8+200-30)/2 = 89. A drawable with
        // bottom 40 then gives transY = 89-20 = 69. The first half uses integer division.
        val transY = ((fm.descent + y + y + fm.ascent) / 2 - (drawable.bounds.bottom / 2f))
        canvas.save()
        canvas.translate(transX, transY)
        drawable.draw(canvas)
        canvas.restore()
    }
}
