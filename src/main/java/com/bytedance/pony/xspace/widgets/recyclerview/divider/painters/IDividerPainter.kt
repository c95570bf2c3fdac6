/*
 * Contract for drawing one divider into a canvas rectangle given by pixel edges, plus the item's
 * position.
 */
package com.bytedance.pony.xspace.widgets.recyclerview.divider.painters

import android.graphics.Canvas

/**
 * Description: 操作分割线绘制インターフェース
 *
 */
interface IDividerPainter {

    fun drawDivider(
        canvas: Canvas,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        position: Int
    )

}
