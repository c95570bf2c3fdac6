/*
 * Data holder for a point (pointX, pointY) and a component width and height, all Double, compared
 * and copied by value.
 */
package com.bytedance.edu.pony.jsbridge

import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * 截图配置
 */
data class ScreenshotBean(
    val pointX: Double,
    val pointY: Double,
    val componentW: Double,
    val componentH: Double,
) {
    companion object {
        @JvmStatic
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
