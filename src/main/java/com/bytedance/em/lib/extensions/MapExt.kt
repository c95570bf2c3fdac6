package com.bytedance.em.lib.extensions

import com.bytedance.em.lib.extensions.utils.JsonUtils

/**
 * 取值，值为 null 时返回 [default] 的结果
 *
 * @param key 键
 * @param default 默认值
 */
fun <K, V> Map<K, V>.getOrElse(key: K, default: () -> V): V {
    // A key mapped to null also yields default(), not just a missing key.
    return this[key] ?: default()
}

fun <K, V> Map<K, V>.toJson() = JsonUtils.toJson(this)
