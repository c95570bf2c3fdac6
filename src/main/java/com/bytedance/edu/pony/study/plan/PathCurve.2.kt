package com.bytedance.edu.pony.study.plan

import android.graphics.Color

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
/**
 * Parsed once when the file's constants load; Color.parseColor throws on a malformed color string.
 */
val BG_COLOR = Color.parseColor("#E6F1FE")
val Line_COLOR = Color.parseColor("#D8EAFF")
