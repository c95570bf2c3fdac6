/*
 * Draws dashed connectors near the top and bottom edges: straight lines across the full width, and
 * L-shaped turns from the left edge to a given point. Each turn ends in an arrow head that points
 * down for the top turn and up for the bottom turn. setData stores all flags and coordinates and
 * rebuilds the paths once the view has a size, posting a retry until then. Each rebuild resets
 * both paths, so repeated calls do not stack old lines.
 */
package com.bytedance.edu.pony.course.mapv1.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.bytedance.edu.pony.utils.ui.UiUtil

class TurnPathArrowView : View {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val paint: Paint = getEffectPaint(context)
    private val arrowPaint: Paint = getArrowPaint()
    private val path: Path = Path()

    private val arrowPath = Path()
    /**
     * -1 is the no-turn value for each coordinate pair, and a turn is drawn only when both of its
     * coordinates differ from -1.
     */
    private var topArrowX = -1f
    private var topArrowY = -1f
    private var bottomArrowX = -1f
    private var bottomArrowY = -1f

    private var hasUpperLine = false
    private var hasLowerLine = false

    // 坐标为-1时不绘制对应的折线箭头; 尚未布局时延后到布局完成再构建路径
    fun setData(hasUpperLine: Boolean,
                topArrowX: Float = -1f,
                topArrowY: Float = -1f,
                hasLowerLine: Boolean,
                bottomArrowX: Float = -1f,
                bottomArrowY: Float = -1f) {
        this.hasUpperLine = hasUpperLine
        this.topArrowX = topArrowX
        this.topArrowY = topArrowY
        this.hasLowerLine = hasLowerLine
        this.bottomArrowX = bottomArrowX
        this.bottomArrowY = bottomArrowY
        if (width > 0 && height > 0) {
            buildPath()
            invalidate()
        } else {
            post(object: Runnable {
                override fun run() {
                    // Repeats with the captured values until the view is laid out.
                    setData(hasUpperLine, topArrowX, topArrowY, hasLowerLine, bottomArrowX, bottomArrowY)
                }
            })
        }
    }

    private fun buildPath() {
        path.reset()
        arrowPath.reset()

        // The horizontals sit half of 10dp, that is 5dp, from the top and bottom edges.
        val radius = UiUtil.dp2px(10f).toFloat()
        // 横线距上下边缘的距离
        val d = radius / 2

        if (hasUpperLine) {
            addLinePath(d, d)
        }
        if (hasLowerLine) {
            addLinePath(height.toFloat() - d, height - d)
        }
        if (topArrowX != -1f && topArrowY != -1f) {
            // The top turn runs from the left edge at the upper line height to (topArrowX,
            // topArrowY) and points down; with an upper line as well, both share the horizontal
            // segment up to topArrowX.
            addTurnPath(d, topArrowX, topArrowY, Direction.Down)
        }
        if (bottomArrowX != -1f && bottomArrowY != -1f) {
            // The bottom turn mirrors it from the lower line height and points up.
            addTurnPath(height - d, bottomArrowX, bottomArrowY, Direction.Up)
        }
    }

    private fun addLinePath(startY: Float, endY: Float) {
        path.moveTo(0f, startY)
        path.lineTo(width.toFloat(), endY)
    }

    private fun addTurnPath(startY: Float, endX: Float, endY: Float, direction: Int) {
        path.moveTo(0f, startY)
        path.lineTo(endX, startY)
        path.lineTo(endX, endY)
        // Arrow heads accumulate in arrowPath, so both turns can each carry one.
        arrowPath.addPath(getArrowPath(endX, endY, direction))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, paint)
        canvas.drawPath(arrowPath, arrowPaint)
    }
}
