package com.bytedance.pony.xspace.web.jsbridge

/**
 * 获取浮点值
 */
fun Any.getFloatValue(): Float {
    // Types other than Int, Double and Float, including Long, yield -1f. An actual -1 can't be
    // told apart from that.
    return when (this) {
        is Int -> this.toFloat()
        is Double -> this.toFloat()
        is Float -> this.toFloat()
        else -> -1f
    }
}
