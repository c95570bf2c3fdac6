package com.bytedance.pony.xspace.web.jsbridge

/**
 * Position and box size are Doubles; units come from the caller.
 */
data class ScreenshotBean(
    val pointX: Double,//横坐标x
    val pointY: Double,//纵坐标y
    val componentW: Double,//包围盒宽度w
    val componentH: Double//包围盒高度h

)
