/*
 * Shared geometry and paints for the lesson map connectors. Two helpers use dimension resources to
 * return the Y halfway between a large node and a small node stacked vertically. getEffectPaint
 * and getArrowPaint build the dashed line paint and the solid arrow paint that both arrow views
 * pair together. getArrowPath builds a two-arm chevron whose tip is at the given point.
 */
package com.bytedance.edu.pony.course.mapv2.common

import android.content.Context
import android.graphics.Color
import android.graphics.ComposePathEffect
import android.graphics.CornerPathEffect
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.utils.ui.UiUtil

/**
 * @param topAreaMidY 上方区域到顶部的距离为Y
 * @param bottomAreaMidY 下方区域到顶部的距离为Y
 *
 * 上方为大节点 $topAreaMidY -> $bottomAreaMidY
 */
fun getTopBigNodeAndBottomSmallNodePathMid(context: Context, topAreaMidY: Float, bottomAreaMidY: Float): Float {
    // The large node's top is taken as level with a small node's top, at topAreaMidY - small/2.
    // For example, with topAreaMidY 100, bottomAreaMidY 300, small 40 and large 80: the large
    // bottom is 160, the small top is 280, and the result is 220.
    val largeVideoHeight = context.resources.getDimension(R.dimen.lesson_map_question_node_height)
    val smallVideoHeight = context.resources.getDimension(R.dimen.lesson_map_video_node_height)
    // 大节点底部的Y坐标
    val bottomNodeBottomY = topAreaMidY - smallVideoHeight/2 + largeVideoHeight
    // 小节点顶部的Y坐标
    val topNodeTopY = bottomAreaMidY - smallVideoHeight/2
    // 大节点底部与小节点顶部的中点
    return (topNodeTopY + bottomNodeBottomY) / 2
}

/**
 * @param topAreaMidY 上方区域到顶部的距离为Y
 * @param bottomAreaMidY 下方区域到顶部的距离为Y
 *
 * 上方为小节点 $topAreaMidY -> $bottomAreaMidY
 */
fun getBottomBigNodeAndTopSmallNodePathMid(context: Context, topAreaMidY: Float, bottomAreaMidY: Float): Float {
    // The large node is treated as bottom-aligned with a small node centred on bottomAreaMidY.
    // With topAreaMidY 100, bottomAreaMidY 300, small 40 and large 80: the small bottom is 120,
    // the large top is 240, and the result is 180.
    val largeVideoHeight = context.resources.getDimension(R.dimen.lesson_map_question_node_height)
    val smallVideoHeight = context.resources.getDimension(R.dimen.lesson_map_video_node_height)

    // 小节点底部的Y坐标
    val topNodeBottomY = topAreaMidY + smallVideoHeight/2
    // 大节点顶部的Y坐标
    val bottomNodeTopY = bottomAreaMidY + smallVideoHeight/2 - largeVideoHeight
    // 小节点底部与大节点顶部的中点
    return (topNodeBottomY + bottomNodeTopY) / 2
}

fun getEffectPaint(context: Context): Paint {
    // 虚线间距
    val dotInterval = context.resources.getDimension(R.dimen.lesson_map_dotted_path_width)
    // Equal on and off lengths make dashes and gaps the same size, starting at phase 0.
    val dotPathEffect = DashPathEffect(floatArrayOf(dotInterval, dotInterval), 0F)
    val cornerPathEffect = CornerPathEffect(UiUtil.dp2px(10F).toFloat())
    return Paint().apply {
        isAntiAlias = true
        strokeWidth = UiUtil.dp2px(2F).toFloat()
        style = Paint.Style.STROKE
        color = Color.parseColor("#A4BDD5")
        // ComposePathEffect applies the inner effect first, so corners are rounded with a 10dp
        // radius and the rounded path is then dashed.
        pathEffect = ComposePathEffect(dotPathEffect, cornerPathEffect)
    }
}

fun getArrowPaint(): Paint {
    return Paint().apply {
        isAntiAlias = true
        strokeWidth = UiUtil.dp2px(2F).toFloat()
        color = Color.parseColor("#A4BDD5")
        style = Paint.Style.STROKE
        // This paint has no path effect, so arrows are drawn solid, with rounded tips and ends.
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
}

fun getArrowPath(endX: Float, endY: Float, @Direction direction: Int): Path {
    //箭头
    val lineLength = UiUtil.dp2px(3F)
    return Path().apply {
        // Each arm starts at the tip. The moveTo back to the tip before the second arm keeps the
        // two strokes separate, which gives a V shape rather than a zigzag.
        moveTo(endX, endY)

        // Any other value leaves only the moveTo, so nothing is drawn.
        when (direction) {
            Direction.Up -> {
                lineTo(endX - lineLength, endY + lineLength)

                moveTo(endX, endY)
                lineTo(endX + lineLength, endY + lineLength)
            }
            Direction.Left -> {
                // The arms extend to the right of the tip, so the chevron points left. For
                // example, a tip at (2,50) with length 3 gives arm ends at (5,47) and (5,53).
                val arrowStartX = endX + lineLength

                lineTo(arrowStartX, endY - lineLength)

                moveTo(endX, endY)
                lineTo(arrowStartX, endY + lineLength)
            }
            Direction.Right -> {
                val arrowStartX = endX - lineLength

                lineTo(arrowStartX, endY - lineLength)

                moveTo(endX, endY)
                lineTo(arrowStartX, endY + lineLength)
            }
            Direction.Down -> {
                val arrowStartY = endY - lineLength

                lineTo(endX - lineLength, arrowStartY)

                moveTo(endX, endY)
                lineTo(endX + lineLength, arrowStartY)
            }
        }
    }
}
