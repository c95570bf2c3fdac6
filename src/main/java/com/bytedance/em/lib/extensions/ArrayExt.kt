/*
 * Array helpers for indexed iteration, fallbacks for null elements, and JSON conversion.
 */
package com.bytedance.em.lib.extensions

import com.bytedance.em.lib.extensions.utils.JsonUtils
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/**
 * [Array] 的扩展方法
 */

/**
 * 和 for (index, t) in array 类似，遍历的同时获取索引
 * [f] 中的第一个参数为索引, 第二个参数为元素
 */
@OptIn(ExperimentalContracts::class)
inline fun <T> Array<T>.forEachWithIndex(f: (index: Int, t: T) -> Unit) {
    contract { callsInPlace(f) }
    // This holds the last index; an empty array gives -1, so f is never called.
    val size = this.size - 1
    if (size >= 0) {
        for (index in 0..size) f(index, this[index])
    }
}

fun <T> Array<T>.getOrDefault(index: Int, default: T): T {
    // The default replaces only a null element; the index must still be in bounds.
    return this[index] ?: default
}

@OptIn(ExperimentalContracts::class)
inline fun <T> Array<T>.getOrElse(index: Int, defaultValue: () -> T): T {
    contract { callsInPlace(defaultValue) }
    return this[index] ?: defaultValue()
}

fun <E> Array<E>.toJson(): String = JsonUtils.toJson(this)
