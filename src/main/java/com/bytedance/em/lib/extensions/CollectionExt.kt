/*
 * Turns collections into JSON text and loops over lists by index.
 */
package com.bytedance.em.lib.extensions

import com.bytedance.em.lib.extensions.utils.JsonUtils

fun <E> Collection<E>.toJson(): String {
    return JsonUtils.toJson(this)
}

inline fun <T> List<T>.forEachWithIndex(f: (index: Int, element: T) -> Unit) {
    // Holds the last index, so an empty list gives -1 and skips the loop.
    val size = this.size - 1
    if (size >= 0) {
        for (index in 0..size) {
            f(index, get(index))
        }
    }
}
