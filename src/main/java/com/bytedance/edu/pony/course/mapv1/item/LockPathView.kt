/*
 * Draws a locked branch as stroked lines plus an optional dotted connector, using two vertical
 * reference points supplied by the caller. bindData stores the item and both mid Y values, then
 * builds the two paths once the view has a size, otherwise posts itself to retry after layout.
 * onDraw only strokes the prebuilt paths. Every Y position depends on data.from: 2 starts at
 * topAreaMidY and steps downward, 4 starts at bottomAreaMidY and steps upward, and any other value
 * collapses to 0.
 */
package com.bytedance.edu.pony.course.mapv1.item

import android.content.Context
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.mapv1.common.getBottomBigNodeAndTopSmallNodePathMid
import com.bytedance.edu.pony.course.mapv1.common.getEffectPaint
import com.bytedance.edu.pony.course.mapv1.common.getTopBigNodeAndBottomSmallNodePathMid
import com.bytedance.edu.pony.utils.ui.UiUtil

class LockPathView : View {
    /**
     * Reserved vertical margin; half of it places the dotted connector's start near the bottom
     * edge (from == 2) or the top edge (from == 4).
     */
    private val extrasPace = resources.getDimension(R.dimen.lesson_map_upper_lower_extra_space)
    private val leftSpace = resources.getDimension(R.dimen.lesson_map_space)
    private val halfLeftSpace = resources.getDimension(R.dimen.lesson_map_half_space)
    private val stokeWidth = resources.getDimension(R.dimen.lesson_map_path_width)
    private val lockPaint = Paint()
    private val lockPath = Path()
    private val dottedPaint = getEffectPaint(context)
    private val dottedPath = Path()
    /**
     * The gap between the two area middles is split into maxNum - 1 equal steps, giving five
     * possible line positions.
     */
    private val maxNum = 5
    private var topAreaMidY: Float = 0f
    private var bottomAreaMidY: Float = 0f

    /**
     * Assigned only in bindData; the path builders read it, so they must not run before the first
     * bind.
     */
    private lateinit var data: LockBranchItemData

    /**
     * Property initializers such as stokeWidth have already run here, so each constructor can use
     * them; the 10dp corner effect rounds the bend where a vertical segment turns horizontal.
     */
    constructor(context: Context?) : super(context) {
        lockPaint.apply {
            isAntiAlias = true
            color = ResourcesCompat.getColor(resources, R.color.course_lesson_map_lock_line_color, null)
            strokeWidth = stokeWidth
            style = Paint.Style.STROKE
            pathEffect = CornerPathEffect(UiUtil.dp2px(10f).toFloat())
        }
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        lockPaint.apply {
            isAntiAlias = true
            color = ResourcesCompat.getColor(resources, R.color.course_lesson_map_lock_line_color, null)
            strokeWidth = stokeWidth
            style = Paint.Style.STROKE
            pathEffect = CornerPathEffect(UiUtil.dp2px(10f).toFloat())
        }
    }
    constructor(context: Context?, attrs: AttributeSet?,
                defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        lockPaint.apply {
            isAntiAlias = true
            color = ResourcesCompat.getColor(resources, R.color.course_lesson_map_lock_line_color, null)
            strokeWidth = stokeWidth
            style = Paint.Style.STROKE
            pathEffect = CornerPathEffect(UiUtil.dp2px(10f).toFloat())
        }
    }

    /**
     * Paths depend on width and height, so they are built here rather than in onDraw, which keeps
     * drawing free of allocation and recomputation.
     */
    fun bindData(itemData: LockBranchItemData, topMidY: Float, bottomMidY: Float) {
        data = itemData
        topAreaMidY = topMidY
        bottomAreaMidY = bottomMidY
        if (width > 0 && height > 0) {
            buildLockPath()
            buildDottedPath()
            invalidate()
        } else {
            // Before layout, width and height are 0, so the same arguments are replayed on the
            // message queue until the view has been measured.
            post(object : Runnable {
                override fun run() {
                    bindData(itemData, topMidY, bottomMidY)
                }
            })
        }
    }

    private fun buildDottedPath() {
        dottedPath.reset()
        // With neither connector flag set, the path stays empty after reset and onDraw strokes
        // nothing for it.
        if (!data.hasQuestionNodeBottomLine && !data.hasQuestionNodeTopLine) {
            return
        }
        val startY = getDottedPathStartY()
        val endY = getDottedPathEndY()
        // Traces a bracket open to the left: out to halfLeftSpace, vertically to the node
        // midpoint, then back to x = 0.
        dottedPath.moveTo(0f, startY)
        dottedPath.lineTo(halfLeftSpace, startY)
        dottedPath.lineTo(halfLeftSpace, endY)
        dottedPath.lineTo(0f, endY)
    }

    private fun buildLockPath() {
        lockPath.reset()
        // The first line always spans the full width; later lines start at leftSpace.
        lockPath.moveTo(0f, getLockPathStartY())
        lockPath.lineTo(width.toFloat(), getLockPathStartY())
        // Example: num = 3 gives n = 2, so the loop draws one line at step 1, and the n == 1 block
        // draws the last line at step 2. num = 1 or less draws only the first line.
        var n = data.num - 1
        var i = 1
        while (n > 1) {
            val y = (getLockPathStartY() + i * getLineSpace())
            lockPath.moveTo(leftSpace, y)
            lockPath.lineTo(width.toFloat(), y)
            i++
            n--
        }
        // The last line hangs from a vertical segment at leftSpace that runs down from the first
        // line's Y, passing through the starts of the intermediate lines.
        if (n == 1) {
            val y = (getLockPathStartY() + i * getLineSpace())
            lockPath.moveTo(leftSpace, getLockPathStartY())
            lockPath.lineTo(leftSpace, y)
            lockPath.lineTo(width.toFloat(), y)
        }
    }

    // from == 2: branch starts at the top area, from == 4: branch starts at the bottom area
    private fun getLineSpace(): Float {
        // Example: topAreaMidY 40 and bottomAreaMidY 200 give a gap of 160 and steps of 40,
        // downward for from 2 and upward (-40) for from 4.
        val space = bottomAreaMidY - topAreaMidY
        if (data.from == 2) {
            return space / (maxNum - 1)
        } else if (data.from == 4) {
            return -space / (maxNum - 1)
        }
        return 0f
    }

    private fun getLockPathStartY(): Float {
        if (data.from == 2) {
            return topAreaMidY
        } else if (data.from == 4) {
            return bottomAreaMidY
        }
        return 0f
    }

    private fun getDottedPathStartY(): Float {
        if (data.from == 2) {
            return height - extrasPace / 2f
        } else if (data.from == 4) {
            return extrasPace / 2f
        }
        return 0f
    }

    private fun getDottedPathEndY(): Float {
        if (data.from == 2) {
            return getTopBigNodeAndBottomSmallNodePathMid(context, topAreaMidY, bottomAreaMidY)
        } else if (data.from == 4) {
            return getBottomBigNodeAndTopSmallNodePathMid(context, topAreaMidY, bottomAreaMidY)
        }
        return 0f
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The dotted path is drawn second, so it lies over any solid line it crosses.
        canvas.drawPath(lockPath, lockPaint)
        canvas.drawPath(dottedPath, dottedPaint)
    }

}
