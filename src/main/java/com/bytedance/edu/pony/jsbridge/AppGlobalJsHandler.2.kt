package com.bytedance.edu.pony.jsbridge

/**
 * 将Int、Double、Float转换为Float，其他类型返回-1
 */
fun Any.getFloatValue(): Float {
    if (this is Int) return this.toFloat()
    if (this is Double) return this.toFloat()
    if (this is Float) return this
    // Any other type, including Long or numeric strings, falls through to -1.
    return -1f
}
