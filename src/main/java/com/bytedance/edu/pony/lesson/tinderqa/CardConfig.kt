/*
 * Works out the card size once, at construction, from the real screen size, and holds the scale
 * factors and top margins for the three stacked cards.
 */
package com.bytedance.edu.pony.lesson.tinderqa

import android.content.Context
import android.graphics.Point
import android.view.WindowManager

class CardConfig(val context: Context,
                 val cardWHRatio: Float = 16/9f,
                 val topCardScale: Float = 1f,
                 val middleCardScale: Float = 0.96f,
                 val bottomCardScale: Float = 0.92f) {

    val w = context.resources.displayMetrics.widthPixels
    val h = getScreenRealHeight(context)
    private var realCardH: Int
    private var realCardW: Int
    val cardH: Int
        get() = realCardH
    val cardW: Int
        get() = realCardW

    /**
     * Width follows height by the ratio. If the width plus 78.toPx on each side exceeds w, the
     * width is cut and the height recomputed to keep the ratio. For example, height 816 gives
     * width 1450; with w 1600 and 78.toPx of 234, that becomes width 1132 and height 636.
     */
    init {
        realCardH = h - 88.toPx(context)
        realCardW = (realCardH * cardWHRatio).toInt()

        // 计算安全的卡片大小，不超出屏幕
        if (realCardW + 78.toPx(context) * 2 > w) {
            realCardW = w - 78.toPx(context) * 2
            realCardH = (realCardW / cardWHRatio).toInt()
        }
    }

    fun middleTopMargin() = 10.toPx(context)

    fun bottomTopMargin() = 20.toPx(context)

    private fun getScreenRealHeight(context: Context): Int {
        // Falls back to the displayMetrics height when no WindowManager is obtained.
        return (context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.let { manager ->
            val outPoint = Point()
            manager.defaultDisplay?.apply {
                // 可能有虚拟按键的情况
                // default display size
                getRealSize(outPoint)
            }
            outPoint.y
        } ?: run {
            context.resources.displayMetrics.heightPixels
        }
    }
}
