/*
 * Draws up to four dashed connectors across the view, with arrows on the turns. Straight
 * horizontal lines can run near the top and bottom edges. L-shaped turns run in from the left edge
 * and then vertically to an arrow tip. setData stores the flags and tip coordinates, then rebuilds
 * both paths once the view has a size, or reposts itself until then.
 */
package com.bytedance.edu.pony.course.mapv2.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.bytedance.edu.pony.utils.ui.UiUtil

class TurnPathArrowView : View {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val path = Path()
    private val paint = getEffectPaint(getContext())
    private val arrowPaint = getArrowPaint()
    private val arrowPath = Path()

    /**
     * A value of -1 means no turn: buildPath draws a tip only when both of its coordinates differ
     * from -1.
     */
    var topArrowX = -1F
    var topArrowY = -1F
    var hasUpperLine = false
    var hasLowerLine = false
    var bottomArrowX = -1F
    var bottomArrowY = -1F

    fun setData(hasUpperLine: Boolean,
                topArrowX: Float = -1F,
                topArrowY: Float = -1F,
                hasLowerLine: Boolean,
                bottomArrowX: Float = -1F,
                bottomArrowY: Float = -1F) {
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
            // The fields are already set, so this repeat only delays the path build until after
            // layout.
            post { setData(hasUpperLine, topArrowX, topArrowY, hasLowerLine, bottomArrowX, bottomArrowY) }
        }
    }

    private fun addLinePath(startY: Float, endY: Float) {
        path.moveTo(0F, startY)
        path.lineTo(width.toFloat(), endY)
    }

    private fun addTurnPath(startY: Float, endX: Float, endY: Float, @Direction direction: Int) {
        path.moveTo(0F, startY)
        path.lineTo(endX, startY)
        path.lineTo(endX, endY)

        // The tip sits at the end of the vertical leg, so the arrow caps the turn's last segment.
        arrowPath.addPath(getArrowPath(endX, endY, direction))
    }

    private fun buildPath() {
        // arrowPath grows through addPath, so without this reset each setData would stack the old
        // arrows under the new ones.
        path.reset()
        arrowPath.reset()

        // The top line and top turn start at y = radius/2, and the bottom ones start at height -
        // radius/2. With 10dp, that is 5dp in from each edge.
        val radius = UiUtil.dp2px(10F).toFloat()

        if (hasUpperLine) {
            addLinePath(radius/2, radius/2)
        }

        if (hasLowerLine) {
            addLinePath(height.toFloat() - radius/2, height - radius/2)
        }

        if (topArrowX != -1F && topArrowY != -1F) {
            // The top turn goes right and then down to its tip, so its arrow points Down. The
            // bottom turn rises to its tip, so its arrow points Up.
            addTurnPath(radius/2, topArrowX, topArrowY, Direction.Down)
        }

        if (bottomArrowX != -1F && bottomArrowY != -1F) {
            addTurnPath(height - radius/2, bottomArrowX, bottomArrowY, Direction.Up)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, paint)
        canvas.drawPath(arrowPath, arrowPaint)
    }

}
