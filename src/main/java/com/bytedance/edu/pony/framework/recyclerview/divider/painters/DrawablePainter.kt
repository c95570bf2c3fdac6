/*
 * Paints a divider by resizing one Drawable to each given rectangle and drawing it.
 */
package com.bytedance.edu.pony.framework.recyclerview.divider.painters

import android.graphics.Canvas
import android.graphics.drawable.Drawable

class DrawablePainter(private val mDividerDrawable: Drawable) : IDividerPainter {

    override fun drawDivider(canvas: Canvas, left: Int, top: Int, right: Int, bottom: Int, position: Int) {
        // Bounds are reset before every draw because the same Drawable is reused for each divider.
        mDividerDrawable.setBounds(left, top, right, bottom)
        mDividerDrawable.draw(canvas)
    }

}
