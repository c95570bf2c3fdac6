/*
 * A RecyclerView that, once given a positive height, measures at exactly that height whatever its
 * parent allows.
 */
package com.bytedance.pony.guix.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class FixedHeightRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    private var fixedHeight = 0f

    fun setMaxHeight(maxHeight:Float){
        fixedHeight = maxHeight
    }

    /**
     * The value is applied as an exact height, not as a cap: 240.7f becomes EXACTLY 240 px, while
     * 0 or less keeps the parent's spec.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            widthMeasureSpec,
            if(fixedHeight > 0) MeasureSpec.makeMeasureSpec(fixedHeight.toInt(), MeasureSpec.EXACTLY) else heightMeasureSpec
        )
    }
}
