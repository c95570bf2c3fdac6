/*
 * Draws a horizontal strip along the bottom edge of each visible RecyclerView child, except the
 * child at adapter position 0, using an anti-aliased paint in the color passed in. Because this
 * happens in onDraw, the strips are painted beneath the item views.
 */
package com.bytedance.edu.pony.course.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class ChapterDetailRvDecoration(private val dividerHeight: Int, private val colorPaint: Int, private val space: Float) :
    RecyclerView.ItemDecoration() {

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val paint: Paint = Paint().apply {
        isAntiAlias = true
        this.color = colorPaint
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // When PatchProxy reports the call as supported, the method returns without drawing any
        // strips.
        if (PatchProxy.proxy(
                arrayOf<Any>(c, parent, state),
                this,
                changeQuickRedirect,
                false,
                2041
            ).isSupported
        ) {
            return
        }
        super.onDraw(c, parent, state)
        for (i in 0..parent.childCount) {
            val child: View? = parent.getChildAt(i)
            // The item at adapter position 0 gets no strip.
            if (child != null && parent.getChildAdapterPosition(child) == 0) {
                continue
            }
            child?.run {
                // The strip spans the parent's padded width, inset by space on each side, and ends
                // at the child's bottom. For example, with bottom 200 and dividerHeight 2, it
                // covers y 198 to 200.
                c.drawRect(
                    parent.paddingLeft + space,
                    (this.bottom - dividerHeight).toFloat(),
                    (parent.width - parent.paddingRight) - space,
                    this.bottom.toFloat(), paint
                )
            }
        }
    }
}
