/*
 * Paints solid horizontal bars under the rows of a RecyclerView. Each visible child gets a bar
 * dividerHeight pixels tall along its bottom edge, and the child at adapter position 0 also gets
 * one along its top edge. Each bar spans from the parent's left padding to its width minus its
 * right padding. There is no getItemOffsets override, so no extra space is reserved and the bars
 * fall inside the child bounds. onDraw runs before the children are drawn, so the bars are visible
 * only where an item leaves those pixels uncovered.
 */
package com.bytedance.edu.pony.order.widgets

import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * colorPaint is a color int that becomes the paint color. dividerHeight is in pixels.
 */
class SchoolHourDividerItemDecoration(private val dividerHeight: Int, private val colorPaint: Int) :
    RecyclerView.ItemDecoration() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The paint is built once at construction and reused on every draw pass.
     */
    private val paint: Paint = Paint().apply {
        isAntiAlias = true
        color = colorPaint
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (PatchProxy.proxy(
                arrayOf<Any>(c, parent, state),
                this,
                changeQuickRedirect,
                false,
                12195
            ).isSupported
        ) {
            return
        }
        super.onDraw(c, parent, state)
        // Only attached children are visited, so the bars cover the visible rows and not the whole
        // adapter.
        val childCount: Int = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            // A child being removed can report RecyclerView.NO_POSITION (-1), so it never gets the
            // top bar, but it still gets a bottom bar.
            val position = parent.getChildAdapterPosition(child)
            if (child != null) {
                // the first item also gets a divider along its top edge
                if (position == 0) {
                    c.drawRect(
                        parent.paddingLeft.toFloat(),
                        child.top.toFloat(),
                        (parent.width - parent.paddingRight).toFloat(),
                        (child.top + dividerHeight).toFloat(),
                        paint
                    )
                }
                // For example, with dividerHeight 2 and child.bottom 300, the bar fills y from 298
                // to 300, so it overlaps the bottom of the item.
                c.drawRect(
                    parent.paddingLeft.toFloat(),
                    (child.bottom - dividerHeight).toFloat(),
                    (parent.width - parent.paddingRight).toFloat(),
                    child.bottom.toFloat(),
                    paint
                )
            }
        }
    }
}
