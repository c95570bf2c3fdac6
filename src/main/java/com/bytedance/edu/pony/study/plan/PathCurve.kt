/*
 * Draws a snaking path down the view as repeated rows. Odd rows curve down into a horizontal line
 * and curve down again at the right; even rows mirror this back to the left. Before every row
 * after the first, onDraw shifts the canvas down by twice the radius. These shifts accumulate, so
 * row i sits at (i - 1) times 2 radius, and each row ends where the next begins. Every segment is
 * stroked twice, wide background first and the thin line on top.
 */
package com.bytedance.edu.pony.study.plan

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.bytedance.common.utility.UIUtils

class PathCurve @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val radius = UIUtils.dip2Px(context, CIRCLE_RADIUS); //路线半径
    private val bgPathWidth = UIUtils.dip2Px(context, PATH_WIDTH); //背景拉丝宽度
    private val innerPathWidth = UIUtils.dip2Px(context, INNER_PATH_WIDTH); //内部路线宽度
    private val pathPadding = bgPathWidth / 2f; //背景拉丝内偏移为背景宽度半值，当达到半径时，正好半径切出，外部拉丝顶切半径圆

    /**
     * Sets the number of rows to draw; zero or negative draws nothing, and each change redraws.
     */
    var size = 0
        set(value) {
            field = value
            invalidate()
        }

    /**
     * A circle of the given radius centred at (radius + pathPadding, radius + pathPadding); every
     * arc reuses it and moves it with translate.
     */
    private val arcRect = RectF(pathPadding, pathPadding, radius * 2f + pathPadding, radius * 2f + pathPadding)

    private val bgPaint = Paint(); //背景曲线画笔
    private val linePaint = Paint(); //内部线画笔

    init {
        //路线背景画笔
        bgPaint.apply {
            strokeWidth = bgPathWidth
            style = Paint.Style.STROKE
            color = BG_COLOR
            isDither = true
            isAntiAlias = true
        }
        //路线画笔
        linePaint.apply {
            strokeWidth = innerPathWidth
            style = Paint.Style.STROKE
            color = Line_COLOR
            isDither = true
            isAntiAlias = true
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (size <= 0) return
        // With size 3, rows are drawn as top at offset 0, bottom at 2 radius, and top at 4 radius.
        for (i in 1..size) {
            if (i % 2 == 0) {
                canvas?.translate(0F, radius * 2)
                drawBottom(canvas)
            } else {
                if (i > 1) {
                    canvas?.translate(0F, radius * 2)
                }
                drawTop(canvas)
            }
        }
    }

    /**
     * The left arc, moved up by the radius, runs from (pathPadding, pathPadding) down to the
     * line's start at height radius + pathPadding. The right arc, moved down by the radius, leaves
     * the line's end and reaches x = width - pathPadding one radius lower.
     */
    private fun drawTop(canvas: Canvas?) {
        //1、绘制左上角背景拉丝
        canvas?.save()
        canvas?.translate(0F, -radius)
        canvas?.drawArc(arcRect, 90F, 90F, false, bgPaint)
        canvas?.drawArc(arcRect, 90F, 90F, false, linePaint)
        canvas?.restore()
        //2、绘制顶部拉丝
        canvas?.drawLine(radius + pathPadding, radius + pathPadding, width.toFloat() - radius - pathPadding, radius + pathPadding, bgPaint)
        canvas?.drawLine(radius + pathPadding, radius + pathPadding, width.toFloat() - radius - pathPadding, radius + pathPadding, linePaint)
        //3、绘制右上角拉丝
        canvas?.save()
        canvas?.translate(width.toFloat() - radius * 2 - pathPadding * 2, radius)
        canvas?.drawArc(arcRect, 270F, 90F, false, bgPaint)
        canvas?.drawArc(arcRect, 270F, 90F, false, linePaint)
        canvas?.restore()
    }

    /**
     * Mirrors drawTop from right to left. The right arc meets the previous row's end at x = width
     * - pathPadding, and the left arc ends at (pathPadding, 2 radius + pathPadding), where the
     * next drawTop starts.
     */
    private fun drawBottom(canvas: Canvas?) {
        //1、绘制右下背景
        canvas?.save()
        canvas?.translate(width.toFloat() - radius * 2 - pathPadding * 2, -radius)
        canvas?.drawArc(arcRect, 0F, 90F, false, bgPaint)
        canvas?.drawArc(arcRect, 0F, 90F, false, linePaint)
        canvas?.restore()
        //2、绘制底部拉丝
        canvas?.drawLine(radius + pathPadding, radius + pathPadding, width.toFloat() - radius - pathPadding, radius + pathPadding, bgPaint)
        canvas?.drawLine(radius + pathPadding, radius + pathPadding, width.toFloat() - radius - pathPadding, radius + pathPadding, linePaint)
        //3、绘制左下角拉丝
        canvas?.save()
        canvas?.translate(0F, radius)
        canvas?.drawArc(arcRect, 180F, 90F, false, bgPaint)
        canvas?.drawArc(arcRect, 180F, 90F, false, linePaint)
        canvas?.restore()
    }
}

/**
 * 格子圆的直径
 * 路径宽度
 * 已完成内层路径宽度
 * 背景色
 * 路径色
 */
const val CIRCLE_RADIUS = 65F
const val PATH_WIDTH = 12F
const val INNER_PATH_WIDTH = 2F
val BG_COLOR = Color.parseColor("#E6F1FE")
val Line_COLOR = Color.parseColor("#D8EAFF")
