/*
 * Draws dashed connector lines that run from a band near the top or bottom edge into an end node,
 * with an arrowhead in one case. setData stores the y coordinates and then builds both paths once
 * the view has a size, posting itself again until it does. buildPath clears the paths and adds one
 * segment per entry of the item's two sets. onDraw strokes the line path with the effect paint and
 * the arrow path with the arrow paint.
 */
package com.bytedance.edu.pony.course.mapv1.item

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.mapv1.common.getArrowPaint
import com.bytedance.edu.pony.course.mapv1.common.getArrowPath
import com.bytedance.edu.pony.course.mapv1.common.getBottomBigNodeAndTopSmallNodePathMid
import com.bytedance.edu.pony.course.mapv1.common.getEffectPaint
import com.bytedance.edu.pony.course.mapv1.common.getTopBigNodeAndBottomSmallNodePathMid
import com.bytedance.edu.pony.utils.ui.UiUtil

class EndNodeDottedPathView: View {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private val paint = getEffectPaint(context)
    private val path = Path()
    private val arrowPath = Path()
    private val arrowPaint = getArrowPaint()

    /**
     * Half of this space is the band's y: extraSpace / 2 from the top, or height - extraSpace / 2
     * from the bottom.
     */
    private val extraSpace = resources.getDimension(R.dimen.lesson_map_upper_lower_extra_space)
    private val dp1 = UiUtil.dp2px(1F).toFloat()

    private var offsetX = 0F
    private var midY = 0F
    private var topMidY = 0f
    private var midBottomY = 0f
    private var topAreaMidY = 0F
    private var bottomAreaMidY = 0F

    /**
     * The fields are stored before the size check, so both the direct build and the posted retry
     * read the same coordinates. While width or height is 0, every frame posts one more retry.
     */
    fun setData(data: EndItemData, offsetX: Float, midY: Float, topMidY: Float, midBottomY: Float, topAreaMidY: Float, bottomAreaMidY: Float) {
        this.offsetX = offsetX
        this.midY = midY
        this.topMidY = topMidY
        this.midBottomY = midBottomY
        this.topAreaMidY = topAreaMidY
        this.bottomAreaMidY = bottomAreaMidY

        if (width > 0 && height > 0) {
            buildPath(data)
            invalidate()
        } else {
            post {
                setData(data, offsetX, midY, topMidY, midBottomY, topAreaMidY, bottomAreaMidY)
            }
        }
    }

    /**
     * Resetting first keeps repeated setData calls from stacking old lines. Upper-set entries
     * start from the top band (code 1) and lower-set entries from the bottom band (code 5).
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
     * Each segment runs along the band from x = 0 to offsetX, down or up to startY, then back left
     * to endX. For example, position 3 with offsetX 40 gives (0, band) → (40, band) → (40,
     * topMidY) → (0, topMidY). Any startPosition other than 1 uses the bottom band.
     */
    private fun handlePath(startPosition: Int, dottedLinePosition: Int) {
        if (startPosition == 1) {
            // 上面那行
            path.moveTo(0F, extraSpace / 2)
            path.lineTo(offsetX, extraSpace / 2)
        } else  {
            // 下面那行
            path.moveTo(0F, height - extraSpace / 2)
            path.lineTo(offsetX, height - extraSpace / 2)
        }

        var arrow = false
        var startX = offsetX
        var startY = 0F
        var endX = 0F
        // Unlisted values return here, after the band segment has already been added to path.
        when (dottedLinePosition) {
            1 -> {
                arrow = true
                startY = midY
                endX = dp1
            }
            3 -> startY = topMidY // 上面那行的中间那个节点
            4 -> startY = midBottomY // 下面那行的中间那个节点
            6 -> startY = getBottomBigNodeAndTopSmallNodePathMid(context, topAreaMidY, bottomAreaMidY) // 上小下大区域中间那条线
            5 -> startY = getTopBigNodeAndBottomSmallNodePathMid(context, topAreaMidY, bottomAreaMidY) // 上大下小区域中间那条线
            else -> {
                return
            }
        }
        path.lineTo(startX, startY)
        path.lineTo(endX, startY)

        // Only position 1 sets arrow, so only it adds an arrowhead, placed at (dp1, midY), where
        // its line ends.
        if (arrow) {
            arrowPath.addPath(getArrowPath(endX, startY, 2))
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, paint)
        canvas.drawPath(arrowPath, arrowPaint)
    }
}
