/*
 * Draws a dashed horizontal line through the view's vertical middle, ending in an open chevron
 * arrow at the left or right edge. Setting direction rebuilds both paths once the view has a size,
 * and otherwise tries again later through post. onDraw then strokes the line with the dashed paint
 * and the arrow with the solid round-capped paint.
 */
package com.bytedance.edu.pony.course.mapv2.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.bytedance.edu.pony.utils.ui.UiUtil

class LinePathArrowView : View {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val path = Path()
    private val paint = getEffectPaint(getContext())
    private val arrowPaint = getArrowPaint()
    private var arrowPath: Path = Path()

    @Direction
    var direction: Int = Direction.Up
        set(@Direction b) {
            field = b
            if (width > 0 && height > 0) {
                buildPath()
                invalidate()
            } else {
                // Width and height are zero before layout, so the assignment is repeated from the
                // message queue after the view has been measured.
                post { direction = b }
            }
        }

    private fun buildPath() {
        val radius = UiUtil.dp2px(2F).toFloat()

        path.reset()
        // A new Path is assigned rather than reset, because getArrowPath returns a fresh Path on
        // every call.
        arrowPath = Path()
        val midY = height / 2F

        // Only Left and Right are handled. Up and Down leave the line and the arrow empty.
        when (direction) {
            Direction.Left -> {
                path.moveTo(width.toFloat(), midY)
                // The line stops radius px from the left edge, and the arrow tip is placed there.
                // For example, with radius 2 and width 100, the line runs from x 100 to x 2.
                path.lineTo(radius, midY)
                arrowPath = getArrowPath(radius, midY, Direction.Left)
            }
            Direction.Right -> {
                val lineEndX = width.toFloat() - radius
                path.moveTo(0F, midY)
                path.lineTo(lineEndX, midY)
                arrowPath = getArrowPath(lineEndX, midY, Direction.Right)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, paint)
        canvas.drawPath(arrowPath, arrowPaint)
    }

}
