/*
 * A text view that centers a left compound drawable and its text together as one block. When a
 * left drawable is set, onDraw shifts the canvas sideways before the normal text view drawing
 * runs. Without a left drawable, it draws as usual.
 */
package com.bytedance.edu.pony.order.widgets

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class DrawableCenterTextView : AppCompatTextView {

    /**
     * Every constructor asserts a non-null context with !!, so passing null throws before the
     * superclass runs.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context!!,
        attrs,
        defStyle
    )

    constructor(context: Context?, attrs: AttributeSet?) : super(
        context!!,
        attrs
    )

    constructor(context: Context?) : super(context!!)

    override fun onDraw(canvas: Canvas) {
        // If the proxy call reports isSupported, this view draws nothing itself, not even through
        // super.
        if (PatchProxy.proxy(
                arrayOf<Any>(canvas),
                this,
                changeQuickRedirect,
                false,
                12173
            ).isSupported
        ) {
            return
        }
        val drawables = compoundDrawables
        if (drawables != null) {
            val drawableLeft = drawables[0]
            if (drawableLeft != null) {
                // Shift the canvas so the left drawable and the text are centered together
                val textWidth = paint.measureText(text.toString())
                val drawablePadding = compoundDrawablePadding
                val drawableWidth = drawableLeft.intrinsicWidth
                val bodyWidth = textWidth + drawableWidth + drawablePadding
                // Example: in a 300 px wide view with 100 px of text, a 24 px drawable and 8 px
                // padding, bodyWidth is 132, so the canvas moves right by 84 px.
                canvas.translate((width - bodyWidth) / 2, 0f)
            }
        }
        super.onDraw(canvas)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
