/*
 * Builds the route graphics for a lesson's answer tree as android Paths. generateSectionPath draws
 * one step: a dp160-wide run from a start point that turns up or down by a height set by its
 * level, and it returns where the step ends. generateColorPath chains steps along an answer
 * history, with each step starting at the previous end and getting its own Path and two-colour
 * gradient. generateGrayPath walks the whole tree depth-first into one shared Path and records
 * each node's point. getTreeDepth measures the tree.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.trans

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Shader
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.edu.pony.lesson.player.R

object TransUtil {

    /**
     * Horizontal length of every section, so node points are spaced this far apart in x.
     */
    val dp160 = UiUtil.dp2px(160f)

    /**
     * Half of dp160, the x offset of a section's vertical run.
     */
    val dp80 = UiUtil.dp2px(80f)

    /**
     * Side of the square box for each rounded corner; the straight runs stop this far short of the
     * vertical run.
     */
    val dp20 = UiUtil.dp2px(20f)

    /**
     * Gap left at the ends of gray sections so they do not touch the node points.
     */
    val dp15 = UiUtil.dp2px(15f)

    /**
     * Rise or fall of a section by depth: 114, 56 and 33 dp for levels 1 to 3. Any other level
     * gives 0, so that section ends level with its start.
     */
    private fun getHeightByLevel(level: Int): Int {
        return when (level) {
            1 -> UiUtil.dp2px(114f)
            2 -> UiUtil.dp2px(56f)
            3 -> UiUtil.dp2px(33f)
            else -> 0
        }
    }

    /**
     * The two colours that gradients alternate between, indexed with % 2.
     */
    val colorResIds = intArrayOf(
        R.color.player_trans_start_color,
        R.color.player_trans_end_color
    )

    /**
     * Each history node picks UP when answerRight is true and DOWN when it is false or null. Level
     * is index + 1, so the fourth and later steps are flat. Example: a start of (0, y) and a right
     * first answer give an end of (dp160, y - 114dp) and a gradient from colour 0 to colour 1. The
     * next section runs from colour 1 to colour 0, so the colours match where sections join.
     */
    fun generateColorPath(context: Context, history: List<TransTreeNode>, startPointF: PointF): List<ColorPath> {
        val colorPath = ArrayList<ColorPath>()
        var index = 0
        var lastPointF = startPointF
        history.forEach { transTreeNode ->
            val orientation = if (transTreeNode.answerRight == true) TransOrientationType.UP else TransOrientationType.DOWN
            val path = Path()
            val endPointF = generateSectionPath(orientation, path, lastPointF, index + 1)
            colorPath.add(
                ColorPath(
                    path,
                    lastPointF,
                    endPointF,
                    LinearGradient(
                        lastPointF.x,
                        lastPointF.y,
                        endPointF.x,
                        endPointF.y,
                        UiUtil.getColor(context, colorResIds[index % 2]),
                        UiUtil.getColor(context, colorResIds[(index + 1) % 2]),
                        Shader.TileMode.CLAMP
                    )
                )
            )
            // The next section starts exactly where this one ended.
            lastPointF = endPointF
            index++
        }
        return colorPath
    }

    /**
     * Pre-order walk that adds startPointF for each non-null node, then draws and recurses into
     * the up branch before the down branch. Every section goes into the caller's single path.
     * Level grows by one per depth, so deeper branches are flatter. A null root adds nothing.
     */
    fun generateGrayPath(rootNode: TransTreeNode?, path: Path, startPointF: PointF, level: Int, pointList: MutableList<PointF>) {
        if (rootNode != null) {
            pointList.add(startPointF)
            rootNode.upChild?.let {
                val endPointF = generateSectionPath(TransOrientationType.UP, path, startPointF, level, true)
                generateGrayPath(it, path, endPointF, level + 1, pointList)
            }
            rootNode.downChild?.let {
                val endPointF = generateSectionPath(TransOrientationType.DOWN, path, startPointF, level, true)
                generateGrayPath(it, path, endPointF, level + 1, pointList)
            }
        }
    }

    /**
     * Uses moveTo, so each call starts a new contour, even in a shared path. The shape is a
     * horizontal line toward x + dp80, a quarter arc turning vertical, a vertical line at x +
     * dp80, a second arc turning horizontal, and a line to the end. The returned point is always
     * start.x + dp160 and start.y minus or plus the height, ignoring any gap, so the next section
     * starts on the true node point.
     */
    fun generateSectionPath(orientation: TransOrientationType, path: Path, startPointF: PointF, level: Int, needGap: Boolean = false): PointF {
        // With needGap, the stroke starts dp15 to the right of the node.
        path.moveTo(startPointF.x + if (needGap) dp15 else 0, startPointF.y)
        val endPointF = PointF(startPointF.x + dp160, 0f)
        val curGraphCenterX = startPointF.x + dp80
        when (orientation) {
            TransOrientationType.UP -> {
                endPointF.y = startPointF.y - getHeightByLevel(level)
                path.lineTo(curGraphCenterX - dp20, startPointF.y)
                // Sweeps from the bottom to the right of the box, bending the rightward line
                // upward.
                path.arcTo(RectF(curGraphCenterX - dp20, startPointF.y - dp20, curGraphCenterX, startPointF.y), 90f, -90f)
                path.lineTo(curGraphCenterX, endPointF.y + dp20)
                // Sweeps from the left to the top of a box whose top is end.y, bending the upward
                // line to the right.
                path.arcTo(RectF(curGraphCenterX, endPointF.y, curGraphCenterX + dp20, endPointF.y + dp20), 180f, 90f)
                // The end gap applies only below level 3.
                path.lineTo(endPointF.x - if (needGap && level < 3) dp15 else 0, endPointF.y)
            }
            TransOrientationType.DOWN -> {
                endPointF.y = startPointF.y + getHeightByLevel(level)
                path.lineTo(curGraphCenterX - dp20, startPointF.y)
                // Sweeps from the top to the right of the box, bending the rightward line
                // downward.
                path.arcTo(RectF(curGraphCenterX - dp20, startPointF.y, curGraphCenterX, startPointF.y + dp20), 270f, 90f)
                path.lineTo(curGraphCenterX, endPointF.y - dp20)
                // Sweeps from the left to the bottom of a box whose bottom is end.y, bending the
                // downward line to the right.
                path.arcTo(RectF(curGraphCenterX, endPointF.y - dp20, curGraphCenterX + dp20, endPointF.y), 180f, -90f)
                path.lineTo(endPointF.x - if (needGap && level < 3) dp15 else 0, endPointF.y)
            }
        }
        return endPointF
    }

    /**
     * Counts the nodes on the longest root-to-leaf path: null gives 0, a lone node gives 1, and a
     * root with one child gives 2.
     */
    fun getTreeDepth(rootNode: TransTreeNode?): Int {
        return if (rootNode == null) 0 else Math.max(getTreeDepth(rootNode.upChild) + 1, getTreeDepth(rootNode.downChild) + 1)
    }

}
