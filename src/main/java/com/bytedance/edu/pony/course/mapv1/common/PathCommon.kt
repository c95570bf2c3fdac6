/*
 * Shared drawing helpers for the map's connector views. They provide an arrow head path for a tip
 * point and direction, a solid round-capped paint for arrows and a dashed paint with rounded
 * corners for lines. Two formulas give the y at which a bent connector turns between a question
 * node area and a video node area.
 */
package com.bytedance.edu.pony.course.mapv1.common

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
 * The arrow is two 3dp strokes back from the tip along the diagonals; e.g. a Left tip at (0, 0)
 * with 3px gives strokes to (3, -3) and (3, 3). A value outside the four constants leaves only the
 * start point.
 */
fun getArrowPath(x: Float, y: Float, direction: Int): Path {
    val d2px = UiUtil.dp2px(3f)

    val path = Path()
    // 箭头尖端为起点
    path.moveTo(x, y)
    when (direction) {
        // 向上箭头
        Direction.Up -> {
            path.lineTo(x - d2px, y + d2px)
            path.moveTo(x, y)
            path.lineTo(x + d2px, y + d2px)
        }
        // 向左箭头
        Direction.Left -> {
            path.lineTo(x + d2px, y - d2px)
            path.moveTo(x, y)
            path.lineTo(x + d2px, y + d2px)
        }
        // 向右箭头
        Direction.Right -> {
            path.lineTo(x - d2px, y - d2px)
            path.moveTo(x, y)
            path.lineTo(x - d2px, y + d2px)
        }
        // 向下箭头
        Direction.Down -> {
            path.lineTo(x - d2px, y - d2px)
            path.moveTo(x, y)
            path.lineTo(x + d2px, y - d2px)
        }
    }
    return path
}

/**
 * 获取箭头的绘制画笔
 */
fun getArrowPaint(): Paint {
    return Paint().apply {
        isAntiAlias = true
        strokeWidth = UiUtil.dp2px(2f).toFloat()
        color = Color.parseColor("#A4BDD5")
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
}

fun getEffectPaint(context: Context): Paint {
    val radius = context.resources.getDimension(R.dimen.lesson_map_dotted_path_width)
    // Dash and gap both equal the dimension. ComposePathEffect applies the corner effect first and
    // the dash second, so the 10dp rounded corners are then dashed.
    val dashPathEffect: DashPathEffect = DashPathEffect(floatArrayOf(radius, radius), 0f)

    val roundPathEffect = CornerPathEffect(UiUtil.dp2px(10f).toFloat())
    val composePathEffect = ComposePathEffect(dashPathEffect, roundPathEffect)

    return Paint().apply {
        isAntiAlias = true
        strokeWidth = UiUtil.dp2px(2f).toFloat()
        style = Paint.Style.STROKE
        color = Color.parseColor("#A4BDD5")
        pathEffect = composePathEffect
    }
}

/**
 * 获取上主路为大节点, 下路为小节点的折线中点y坐标, 单位px
 * @param context 上下文环境
 * @param topAreaMidY 上区域的中心y坐标
 * @param bottomAreaMidY 下区域的中心y坐标
 */
fun getTopBigNodeAndBottomSmallNodePathMid(context: Context, topAreaMidY: Float, bottomAreaMidY: Float): Float {
    // Averages two y values: the top area's mid minus half a video node height plus a question
    // node height, and the bottom area's mid minus half a video node height. E.g. top 100, bottom
    // 300, half height 20 and question 60 give 140 and 280, so 210.
    val questionNodeHeight = context.resources.getDimension(R.dimen.lesson_map_question_node_height)

    val videoNodeHeight = (context.resources.getDimension(R.dimen.lesson_map_video_node_height) / 2)
    val bigNodeHeight = topAreaMidY - videoNodeHeight + questionNodeHeight
    val smallNodeHeight = bottomAreaMidY - videoNodeHeight

    return (bigNodeHeight + smallNodeHeight) / 2
}

/**
 * 获取上主路为小节点, 下路为大节点的折线中点y坐标, 单位px
 * @param context 上下文环境
 * @param topAreaMidY 上区域的中心y坐标
 * @param bottomAreaMidY 下区域的中心y坐标
 */
fun getBottomBigNodeAndTopSmallNodePathMid(context: Context, topAreaMidY: Float, bottomAreaMidY: Float): Float {
    // Mirrors the function above: the bottom mid plus half a video node height minus a question
    // node height, averaged with the top mid plus half a video node height. With the same numbers,
    // 260 and 120 give 190.
    val questionNodeHeight = context.resources.getDimension(R.dimen.lesson_map_question_node_height)
    val videoNodeHeight = (context.resources.getDimension(R.dimen.lesson_map_video_node_height) / 2)

    val bigNodeHeight = bottomAreaMidY + videoNodeHeight - questionNodeHeight
    val smallNodeHeight = topAreaMidY + videoNodeHeight
    return (bigNodeHeight + smallNodeHeight) / 2
}
