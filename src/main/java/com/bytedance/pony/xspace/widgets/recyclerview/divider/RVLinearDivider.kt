/*
 * Reserves and paints divider gaps for a list. getItemOffsets adds thickness pixels after each
 * item, and before the first when asked; onDraw then paints each attached child's lines into those
 * gaps through the painter. Line positions follow each child's translation, so the lines move with
 * animated items. All settings are copied from the Builder at build and never change afterwards.
 */
package com.bytedance.pony.xspace.widgets.recyclerview.divider

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.pony.xspace.widgets.recyclerview.divider.painters.DrawablePainter
import com.bytedance.pony.xspace.widgets.recyclerview.divider.painters.IDividerPainter

/**
 * Divider lines between the items of a list laid out in one direction. In a VERTICAL list each line
 * lies under an item and is inset by the start and end padding from the left and right; in a
 * HORIZONTAL list it lies to the right of an item and is inset from the top and bottom. A line
 * before the first item and after the last one are drawn only when asked for.
 */
class RVLinearDivider private constructor(builder: Builder) : RecyclerView.ItemDecoration() {

    @DecorationOrientType
    private val orientation: Int = builder.orientation
    private val thickness: Int = CheckUtil.ensureNatural(builder.thickness)
    private val startPadding: Int = CheckUtil.ensureNatural(builder.startPadding)
    private val endPadding: Int = CheckUtil.ensureNatural(builder.endPadding)
    private val drawFirstDivider: Boolean = builder.drawFirstDivider
    private val drawLastDivider: Boolean = builder.drawLastDivider
    /**
     * A painter set on the builder wins. Only without one is a ColorDrawable of the divider colour
     * used, so setDividerColor matters only then.
     */
    private val painter: IDividerPainter = builder.painter ?: DrawablePainter(ColorDrawable(builder.color))

    private fun isVertical() = orientation == RecyclerView.VERTICAL

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A view with no adapter position, such as one being removed, gets no offsets set here.
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        // This is the count for the current layout pass, which can differ from the adapter's size
        // while changes animate.
        val count = state.itemCount
        val before = if (position == 0 && drawFirstDivider) thickness else 0
        // With 3 items, thickness 2 and neither flag set, positions 0 and 1 get after = 2 and
        // position 2 gets 0. That leaves two 2px gaps, and every item gets before = 0.
        val after = if (position < count - 1 || drawLastDivider) thickness else 0
        if (isVertical()) {
            outRect.set(0, before, 0, after)
        } else {
            outRect.set(before, 0, after, 0)
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // With no thickness, getItemOffsets reserved no gap, so there is nothing to paint.
        if (thickness == 0) {
            return
        }
        val count = state.itemCount
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) {
                continue
            }
            val params = child.layoutParams as RecyclerView.LayoutParams
            if (isVertical()) {
                val left = parent.paddingLeft + startPadding
                // The line spans the parent's content width less the paddings. With width 1080, no
                // parent padding, start 32 and end 16, it runs from 32 to 1064.
                val right = parent.width - parent.paddingRight - endPadding
                if (position == 0 && drawFirstDivider) {
                    // Decoration insets lie outside the child's margins, so the first line is
                    // painted in the thickness just above the margin box, shifted by translationY.
                    val bottom = child.top - params.topMargin + child.translationY.toInt()
                    painter.drawDivider(canvas, left, bottom - thickness, right, bottom, position)
                }
                if (position < count - 1 || drawLastDivider) {
                    // The line starts at the outer bottom of the margin box, which is where the
                    // after gap reserved by getItemOffsets begins.
                    val top = child.bottom + params.bottomMargin + child.translationY.toInt()
                    painter.drawDivider(canvas, left, top, right, top + thickness, position)
                }
            } else {
                // In a horizontal list, start padding insets from the top and end padding from the
                // bottom, whatever the layout direction.
                val top = parent.paddingTop + startPadding
                val bottom = parent.height - parent.paddingBottom - endPadding
                if (position == 0 && drawFirstDivider) {
                    // This is the left edge of the first child's margin box; the line fills the
                    // thickness before it.
                    val right = child.left - params.leftMargin + child.translationX.toInt()
                    painter.drawDivider(canvas, right - thickness, top, right, bottom, position)
                }
                if (position < count - 1 || drawLastDivider) {
                    // The line starts at the outer right of the margin box, in the gap reserved
                    // after the item.
                    val left = child.right + params.rightMargin + child.translationX.toInt()
                    painter.drawDivider(canvas, left, top, left + thickness, bottom, position)
                }
            }
        }
    }

    class Builder {
        internal var orientation: Int = RecyclerView.VERTICAL
        /**
         * Defaults are a vertical 1px line with no padding and no first or last line.
         */
        internal var thickness: Int = 1
        internal var startPadding: Int = 0
        internal var endPadding: Int = 0
        internal var drawFirstDivider: Boolean = false
        internal var drawLastDivider: Boolean = false
        internal var color: Int = 0
        internal var painter: IDividerPainter? = null

        fun setOrientation(@DecorationOrientType orientation: Int): Builder {
            this.orientation = orientation
            return this
        }

        fun setDividerThickness(thickness: Int): Builder {
            this.thickness = thickness
            return this
        }

        fun setDividerColor(color: Int): Builder {
            this.color = color
            return this
        }

        /** Draws the lines with this painter instead of a plain line in the divider colour. */
        fun setDividerPainter(painter: IDividerPainter): Builder {
            this.painter = painter
            return this
        }

        fun setStartPadding(padding: Int): Builder {
            this.startPadding = padding
            return this
        }

        fun setEndPadding(padding: Int): Builder {
            this.endPadding = padding
            return this
        }

        fun drawFirstDivider(draw: Boolean): Builder {
            this.drawFirstDivider = draw
            return this
        }

        fun drawLastDivider(draw: Boolean): Builder {
            this.drawLastDivider = draw
            return this
        }

        /**
         * The decoration copies the values it needs, so changing this builder later leaves an
         * already built divider unchanged.
         */
        fun build(): RVLinearDivider = RVLinearDivider(this)
    }
}
