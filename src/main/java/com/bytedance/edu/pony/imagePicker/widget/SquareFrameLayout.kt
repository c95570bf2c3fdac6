/*
 * Frame layout that makes itself and its children a square, with each side set to the width its
 * parent offers.
 */
package com.bytedance.edu.pony.imagePicker.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class SquareFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // getDefaultSize takes the spec size under AT_MOST or EXACTLY but 0 under UNSPECIFIED, so
        // an unbounded width collapses the square to 0 by 0.
        setMeasuredDimension(
            FrameLayout.getDefaultSize(0, widthMeasureSpec),
            FrameLayout.getDefaultSize(0, heightMeasureSpec)
        )

        // Use the measured width for both dimensions to keep the layout square
        val squareWidthSpec = View.MeasureSpec.makeMeasureSpec(this.measuredWidth, View.MeasureSpec.EXACTLY)
        // For example, a 300-wide and 500-high offer ends as 300 by 300.
        super.onMeasure(squareWidthSpec, squareWidthSpec)
    }
}
