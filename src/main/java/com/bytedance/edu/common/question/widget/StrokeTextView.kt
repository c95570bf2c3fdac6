package com.bytedance.edu.common.question.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

/**
 * Text drawn with an outline: the text is first drawn as a stroke in the stroke colour, then
 * filled in the text colour on top. Without a stroke colour it draws as plain text.
 */
class StrokeTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private var strokeColor: Int? = null
    private val strokeWidth = 2 * resources.displayMetrics.density

    fun setStrokeColor(@ColorRes colorRes: Int) {
        strokeColor = ContextCompat.getColor(context, colorRes)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val color = strokeColor
        val textLayout = layout
        if (color != null && textLayout != null) {
            val oldStyle = paint.style
            val oldWidth = paint.strokeWidth
            val oldColor = paint.color
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth
            paint.color = color
            canvas.save()
            canvas.translate(compoundPaddingLeft.toFloat(), totalPaddingTop.toFloat())
            textLayout.draw(canvas)
            canvas.restore()
            paint.style = oldStyle
            paint.strokeWidth = oldWidth
            paint.color = oldColor
        }
        super.onDraw(canvas)
    }
}
