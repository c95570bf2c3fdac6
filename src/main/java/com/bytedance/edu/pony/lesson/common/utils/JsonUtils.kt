/*
 * Turns any value into an integer JsonPrimitive by passing it through JsonUtils.toJson, then
 * stripping double quotes and parsing it.
 */
package com.bytedance.edu.pony.lesson.common.utils

import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.google.gson.JsonPrimitive

fun Any?.toIntJsonPrimitive(): JsonPrimitive {
    return JsonPrimitive(
        try {
            // If the value is null, serialization throws, or the text is not an integer, the
            // result is 0; stripping quotes lets a quoted result such as "42" parse to 42.
            this?.let { JsonUtils.toJson(it) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }?.replace("\"", "")?.toIntOrNull() ?: 0
    )
}
