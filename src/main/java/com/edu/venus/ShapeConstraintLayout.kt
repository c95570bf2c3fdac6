package com.edu.venus

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * ConstraintLayout whose background is built from the sc_ shape attributes: fill or gradient,
 * stroke, corners and shadow.
 */
open class ShapeConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val shape = ShapeBackground(this, context, attrs)

    /**
     * A value of 0 (colours, cornerPosition) or -1 (widths, radius) keeps the current value. The
     * new background shows after the next layout pass.
     */
    @JvmOverloads
    fun modifyAttribute(
        fillColor: Int = 0, startColor: Int = 0, endColor: Int = 0,
        strokeColor: Int = 0, strokeWidth: Int = -1, cornerRadius: Int = -1, cornerPosition: Int = 0
    ) {
        shape.modify(fillColor, startColor, endColor, strokeColor, strokeWidth, cornerRadius, cornerPosition)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        shape.apply()
    }
}
