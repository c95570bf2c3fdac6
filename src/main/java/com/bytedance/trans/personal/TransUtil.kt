/*
 * Builds the Path geometry for a binary answer tree that is drawn left to right.
 * generateSectionPath appends one stepped segment to a Path and returns its end point, and callers
 * pass that point back in as the next start. generateGrayPath walks the whole tree into one shared
 * Path. generateColorPath turns a history list into one Path and one gradient per step. The level,
 * counted from 1, sets each step's vertical rise.
 */
package com.bytedance.trans.personal

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Shader
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.trans.R
import com.bytedance.trans.beans.TransOrientationType
import com.bytedance.trans.beans.TransTreeNode
import kotlin.math.max

object TransUtil {

    /**
     * Each step is dp160 wide and turns at dp80. dp20 sizes the boxes for the two corner arcs, and
     * dp15 is the gap left at joints when needGap is set.
     */
    private val dp160 = UiUtil.dp2px(160f)
    private val dp80 = UiUtil.dp2px(80f)
    private val dp20 = UiUtil.dp2px(20f)
    private val dp15 = UiUtil.dp2px(15f)

    /**
     * Segment i fades from colorResIds[i % 2] to colorResIds[(i + 1) % 2], so each segment starts
     * on the color the previous one ended with.
     */
    val colorResIds = intArrayOf(R.color.trans_start_color, R.color.trans_end_color)

    /**
     * 根据层级获取高度
     */
    private fun getHeightByLevel(level: Int) =
        when (level) {
            // Levels outside 1..3 give 0, so the end point keeps the start's y.
            1 -> UiUtil.dp2px(114f)
            2 -> UiUtil.dp2px(56f)
            3 -> UiUtil.dp2px(33f)
            else -> 0
        }

    /**
     * 获取灰色的path
     */
    fun generateGrayPath(
        rootNode: TransTreeNode?,
        path: Path,
        startPointF: PointF,
        level: Int,
        pointList: MutableList<PointF>
    ) {
        rootNode ?: return
        // Start points are collected in pre-order: node, up subtree, then down subtree. A null
        // node adds none.
        pointList.add(startPointF)
        rootNode.upChild?.let { upChild ->
            val upPoint = generateSectionPath(
                TransOrientationType.UP,
                path,
                startPointF,
                level,
                needGap = true
            )
            // Both branches draw into the same Path from this node's start, and each child
            // continues from its section's end one level deeper.
            generateGrayPath(upChild, path, upPoint, level + 1, pointList)
        }

        rootNode.downChild?.let { downChild ->
            val downPoint =
                generateSectionPath(
                    TransOrientationType.DOWN,
                    path,
                    startPointF,
                    level,
                    needGap = true
                )
            generateGrayPath(downChild, path, downPoint, level + 1, pointList)
        }
    }

    /**
     * 获取树的深度
     */
    fun getTreeDepth(rootNode: TransTreeNode?): Int {
        rootNode ?: return 0
        // A leaf gives 1, and a root whose only child is a leaf gives max(2, 1) = 2.
        return max(getTreeDepth(rootNode.upChild) + 1, getTreeDepth(rootNode.downChild) + 1)
    }

    /**
     * 生成一段path
     * @param startPointF 起始点
     * @param level 层级，用于计算高度，一级：114，二级56，三级：33
     */
    fun generateSectionPath(
        orientation: TransOrientationType,
        path: Path,
        startPointF: PointF,
        level: Int,
        needGap: Boolean = false
    ): PointF {
        // The dp15 gap only shifts where the stroke begins; the returned end point ignores it.
        path.moveTo(startPointF.x + if (needGap) dp15 else 0, startPointF.y)
        val endPointF = PointF(startPointF.x + dp160, 0F)
        val midX: Float = startPointF.x + dp80
        when (orientation) {
            TransOrientationType.UP -> {
                endPointF.y = startPointF.y - getHeightByLevel(level)
                // Run right, round a corner upward, climb to dp20 below the end height, round a
                // corner to the right, then run on to the end.
                path.lineTo(midX - dp20, startPointF.y)
                path.arcTo(
                    RectF(
                        midX - dp20,
                        startPointF.y - dp20,
                        midX,
                        startPointF.y + 0
                    ), 90f, -90f
                )
                path.lineTo(midX, endPointF.y + dp20)
                path.arcTo(
                    RectF(midX, endPointF.y, midX + dp20, endPointF.y + dp20), 180f, 90f
                )
                // The end gap applies only below level 3, so level-3 steps reach the full end x.
                path.lineTo(endPointF.x - if (needGap && level < 3) dp15 else 0, endPointF.y)
            }
            TransOrientationType.DOWN -> {
                // DOWN mirrors UP, descending by the level height.
                endPointF.y = startPointF.y + getHeightByLevel(level)
                path.lineTo(midX - dp20, startPointF.y)
                path.arcTo(
                    RectF(
                        midX - dp20,
                        startPointF.y,
                        midX,
                        startPointF.y + dp20
                    ), 270f, 90f
                )
                path.lineTo(midX, endPointF.y - dp20)
                path.arcTo(
                    RectF(midX, endPointF.y - dp20, midX + dp20, endPointF.y + 0), 180f, -90f
                )
                path.lineTo(endPointF.x - if (needGap && level < 3) dp15 else 0, endPointF.y)
            }
        }

        return endPointF
    }

    /**
     * 生成高亮的path
     */
    fun generateColorPath(
        context: Context,
        history: List<TransTreeNode>,
        startPointF: PointF
    ): List<ColorPath> {
        var curEnd = startPointF
        val res = mutableListOf<ColorPath>()
        history.forEachIndexed { index, transTreeNode ->
            val path = Path()
            // Steps chain end to start and use level index + 1. An answerRight of false or null
            // both go DOWN.
            val endPointF = generateSectionPath(
                if (transTreeNode.answerRight == true) TransOrientationType.UP else TransOrientationType.DOWN,
                path,
                curEnd,
                index + 1
            )
            // The gradient follows the straight line from the segment's start point to its end
            // point.
            val shader = LinearGradient(
                curEnd.x,
                curEnd.y,
                endPointF.x,
                endPointF.y,
                UiUtil.getColor(context, colorResIds[index % 2]),
                UiUtil.getColor(context, colorResIds[(index + 1) % 2]),
                Shader.TileMode.CLAMP
            )
            res.add(ColorPath(path, curEnd, endPointF, shader))
            curEnd = endPointF
        }
        return res
    }
}
