/*
 * Declares how one divider is drawn into a rectangle on a canvas, given the item position.
 */
package com.bytedance.edu.pony.framework.recyclerview.divider.painters

import android.graphics.Canvas

/**
 * @description : 画分割线
 */
interface IDividerPainter {

    fun drawDivider(canvas: Canvas, left: Int, top: Int, right: Int, bottom: Int, position: Int)
}
