/*
 * RecyclerView that, once given a positive height through setMaxHeight, measures to exactly that
 * many pixels whatever its parent allows. At 0 or below it measures normally.
 */
package com.bytedance.edu.pony.framework.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * 指定组件固定高度(RecyclerView)
 */
class FixedHeightRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RecyclerView(context, attrs, defStyleAttr) {

    private var fixedHeight: Float = 0f

    /**
     * The value is used as an exact height, not a ceiling, and its fraction is dropped, so 120.7
     * gives 120 px.
     */
    fun setMaxHeight(maxHeight: Float) {
        this.fixedHeight = maxHeight
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            widthMeasureSpec,
            if (fixedHeight > 0) View.MeasureSpec.makeMeasureSpec(fixedHeight.toInt(), MeasureSpec.EXACTLY)
            else heightMeasureSpec
        )
    }
}
