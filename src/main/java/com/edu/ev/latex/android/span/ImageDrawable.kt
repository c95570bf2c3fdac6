/*
 * A bitmap drawable whose backing bitmap is created at the given pixel size, with bounds set to
 * that size. Construction fills the bitmap with the configured placeholder color. The Float
 * constructor truncates sizes toward zero, and depth is the baseline shift read by the span.
 */
package com.edu.ev.latex.android.span

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

import com.edu.ev.latex.common.platform.LatexConfiguration

open class ImageDrawable constructor(
    resources: Resources,
    val width: Int,
    val height: Int,
    val depth: Int = 0,
    config: Bitmap.Config = Bitmap.Config.ARGB_8888
) : BitmapDrawable(
    resources,
    Bitmap.createBitmap(width, height, config)
) {
    constructor(
        resources: Resources,
        width: Float,
        height: Float,
        depth: Int = 0
    ) : this(
        resources,
        width.toInt(),
        height.toInt(),
        depth
    )

    init {
        setBounds(0, 0, width, height)
        initDrawable()
    }

    open fun initDrawable() {
        bitmap.eraseColor(LatexConfiguration.placeholderColor)
    }
}
