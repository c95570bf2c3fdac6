/*
 * Draws the entry lines for an end node. setData stores a vertical X offset and several target Y
 * values. Once the view has a size, buildPath rebuilds two paths from the item's upper and lower
 * entry sets, and onDraw strokes them. Each entry adds a polyline: it starts at the left edge near
 * the top or bottom, runs to offsetX, turns to a Y chosen by its position code, then runs back
 * toward the left edge. One code also adds an arrow. Both paths stay empty until setData has run
 * with a laid-out view.
 */
package com.bytedance.edu.pony.course.mapv2.item

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.mapv2.common.getArrowPaint
import com.bytedance.edu.pony.course.mapv2.common.getArrowPath
import com.bytedance.edu.pony.course.mapv2.common.getBottomBigNodeAndTopSmallNodePathMid
import com.bytedance.edu.pony.course.mapv2.common.getEffectPaint
import com.bytedance.edu.pony.course.mapv2.common.getTopBigNodeAndBottomSmallNodePathMid
import com.bytedance.edu.pony.framework.utils.UiUtil

class EndNodeDottedPathView : View {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private val paint = getEffectPaint(context)
    private val path = Path()
    private val arrowPath = Path()
    private val arrowPaint = getArrowPaint()
    /**
     * The top and bottom start points sit half of this value inside the view's top and bottom
     * edges.
     */
    private val extraSpace =
        resources.getDimension(R.dimen.lesson_map_upper_lower_extra_space)

    private val dp1 = UiUtil.dp2px(1f) // 带箭头的线最终画到x=1dp

    /**
     * X of the vertical segment of every line; only setData assigns it.
     */
    private var offsetX = 0f
    private var midY = 0f
    private var topMidY = 0f
    private var midBottomY = 0f
    private var topAreaMidY = 0f
    private var bottomAreaMidY = 0f

    /**
     * Resetting first keeps repeated setData calls from stacking old lines. Upper entries start at
     * the top (code 1). Lower entries start at the bottom, because any code other than 1 does.
     */
    private fun buildPath(data: EndItemData) {
        path.reset()
        arrowPath.reset()

        for (position in data.upperEnterLineSet) {
            handlePath(1, position)
        }
        for (position in data.lowerEnterLineSet) {
            handlePath(5, position)
        }
    }

    /**
     * Example: height 200, extraSpace 20, offsetX 30, a lower entry with position 1 gives (0,190)
     * to (30,190) to (30,midY) to (dp1,midY), plus an arrow at (dp1,midY).
     */
    private fun handlePath(startPosition: Int, dottedLinePosition: Int) {
        val endY: Float
        var endX = 0f

        var drawArrow = false
        // 画出起点：1 从顶部进入，其余从底部进入
        if (startPosition == 1) {
            path.moveTo(0f, extraSpace / 2)
            path.lineTo(offsetX, extraSpace / 2)
        } else {
            path.moveTo(0f, height.toFloat() - extraSpace / 2)
            path.lineTo(offsetX, height.toFloat() - extraSpace / 2)
        }
        // 画出终点
        when (dottedLinePosition) {
            3 -> {
                endY = topMidY
            }
            1 -> {
                endY = midY
                drawArrow = true
                endX = dp1
            }
            4 -> {
                endY = midBottomY
            }
            5 -> {
                endY =
                    getTopBigNodeAndBottomSmallNodePathMid(context, topAreaMidY, bottomAreaMidY)
            }
            6 -> {
                endY =
                    getBottomBigNodeAndTopSmallNodePathMid(context, topAreaMidY, bottomAreaMidY)
            }
            else -> {
                return
            }
        }

        path.lineTo(offsetX, endY)
        path.lineTo(endX, endY)
        if (drawArrow) {
            // 2：箭头朝左
            arrowPath.addPath(getArrowPath(endX, endY, 2))
        }
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Arrows are drawn after the lines so they sit on top of them.
        canvas.drawPath(path, paint)
        canvas.drawPath(arrowPath, arrowPaint)
    }

    fun setData(
        data: EndItemData,
        offsetX: Float,
        midY: Float,
        topMidY: Float,
        midBottomY: Float,
        topAreaMidY: Float,
        bottomAreaMidY: Float
    ) {
        this.offsetX = offsetX
        this.midY = midY
        this.topMidY = topMidY
        this.midBottomY = midBottomY
        this.topAreaMidY = topAreaMidY
        this.bottomAreaMidY = bottomAreaMidY
        // The bottom start depends on height. Before layout, the call is posted to the view's
        // queue and retried with the same arguments until the view has a size.
        if (width > 0 && height > 0) {
            buildPath(data)
            invalidate()
        } else {
            post {
                setData(
                    data,
                    offsetX,
                    midY,
                    topMidY,
                    midBottomY,
                    topAreaMidY,
                    bottomAreaMidY
                )
            }
        }
    }
}
