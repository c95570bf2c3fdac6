/*
 * Draws each divider by stretching one shared Drawable over the given rectangle and drawing it
 * onto the canvas; position is ignored.
 */
package com.bytedance.pony.xspace.widgets.recyclerview.divider.painters

import android.graphics.Canvas
import android.graphics.drawable.Drawable

/**
 * Description: 使用Drawable自定义分割线实现
 *
 */
class DrawablePainter(private val mDividerDrawable: Drawable) : IDividerPainter {

    override fun drawDivider(
        canvas: Canvas,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        position: Int
    ) {
        // Bounds are reset on every call because the same Drawable instance serves all dividers.
        mDividerDrawable.setBounds(left, top, right, bottom)
        mDividerDrawable.draw(canvas)
    }
}
