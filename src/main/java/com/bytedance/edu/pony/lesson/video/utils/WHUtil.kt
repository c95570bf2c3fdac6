/*
 * Tells whether the screen is wider than 16:9, comparing width over height as floats.
 */
package com.bytedance.edu.pony.lesson.video.utils

import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.edu.pony.utils.ui.UiUtil

fun isWidthHeightRatio169() = AppUtilsCenter.application.run {
    UiUtil.getScreenWidth(this) * 1f / UiUtil.getScreenHeight(this) > 16 * 1f / 9
}
