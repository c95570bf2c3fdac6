/*
 * Object helpers: JsonUtils conversion that prints the error and returns null on failure, and an
 * in-place update that returns the receiver.
 */
package com.bytedance.em.lib.extensions

import com.bytedance.em.lib.extensions.utils.JsonUtils

/**
 * Any的扩展方法
 */

fun Any.toJson(): String? = try {JsonUtils.toJson(this)} catch (e: Exception) {e.printStackTrace(); null}

/**
 * 使用该方法对实例进行更新，返回实例本身。
 */
inline fun <T: Any> T.update(updateAction: T.() -> Unit): T {
    updateAction()
    return this
}
