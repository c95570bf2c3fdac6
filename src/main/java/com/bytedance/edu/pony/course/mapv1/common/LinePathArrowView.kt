/*
 * Draws a dashed horizontal line through the vertical middle of the view, with an arrow head at
 * its tip pointing left or right. setDirection stores the direction and builds the paths once the
 * view has a size, posting a retry while it has none. onDraw only strokes the stored paths with
 * the shared paints from PathCommon.
 */
package com.bytedance.edu.pony.course.mapv1.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.bytedance.edu.pony.utils.ui.UiUtil

class LinePathArrowView : View {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val paint: Paint = getEffectPaint(context)
    private val arrowPaint: Paint = getArrowPaint()
    private val path: Path = Path()
    private var arrowPath: Path = Path()

    private var direction = Direction.Up

    // 尚未布局时延后到布局完成再构建路径
    fun setDirection(@Direction direction: Int) {
        this.direction = direction
        // Width and height are 0 before layout, so the path cannot be placed yet.
        if (width > 0 && height > 0) {
            buildPath()
            invalidate()
        } else {
            // The posted task calls setDirection again with the same value and repeats until the
            // view is laid out; each task carries its own value, so the last one posted decides.
            post(object: Runnable {
                override fun run() {
                    setDirection(direction)
                }
            })
        }
    }

    /**
     * Only Left and Right build anything; other directions leave path and arrowPath empty.
     */
    private fun buildPath() {
        path.reset()
        // arrowPath is replaced rather than reset because getArrowPath returns a new path.
        arrowPath = Path()

        val midY = height / 2f

        if (direction == Direction.Left) {
            // The line runs from the right edge to a tip 2dp inside the left edge, where the arrow
            // points left.
            val startX = UiUtil.dp2px(2f).toFloat()
            path.moveTo(width.toFloat(), midY)
            path.lineTo(startX, midY)
            arrowPath = getArrowPath(startX, midY, Direction.Left)
        } else if (direction == Direction.Right) {
            // Mirrors the left case, from the left edge to a tip 2dp inside the right edge.
            val startX = width.toFloat() - UiUtil.dp2px(2f)
            path.moveTo(0f, midY)
            path.lineTo(startX, midY)
            arrowPath = getArrowPath(startX, midY, Direction.Right)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, paint)
        canvas.drawPath(arrowPath, arrowPaint)
    }
}
