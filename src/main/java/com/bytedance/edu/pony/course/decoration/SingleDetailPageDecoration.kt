/*
 * getItemOffsets reserves dividerHeight pixels below every item except the last adapter position.
 * onDraw paints a rect into exactly that gap, across the list's padded width.
 */
package com.bytedance.edu.pony.course.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Divider of the lesson page's part list: a line of dividerHeight pixels in the given colour
 * between two parts, none after the last one.
 */
class SingleDetailPageDecoration(private val dividerHeight: Int, color: Int) : RecyclerView.ItemDecoration() {

    private val paint: Paint = Paint().apply {
        isAntiAlias = true
        this.color = color
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // Example: with 4 items, positions 0–2 get the gap and 3 gets none. An empty adapter makes
        // count-1 equal -1, so nothing gets a gap. Views with NO_POSITION get none either.
        if (position != RecyclerView.NO_POSITION && position < count - 1) {
            outRect.bottom = dividerHeight
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val count = parent.adapter?.itemCount ?: 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            // The same rule as the offsets, so paint lands only where space was reserved.
            if (position == RecyclerView.NO_POSITION || position >= count - 1) {
                continue
            }
            c.drawRect(
                parent.paddingLeft.toFloat(),
                child.bottom.toFloat(),
                (parent.width - parent.paddingRight).toFloat(),
                (child.bottom + dividerHeight).toFloat(),
                paint
            )
        }
    }
}
