/*
 * Map helpers for event params: setIfAbsent fills a key that is missing or holds null or a blank
 * string, and withClickTracker starts a click_button event.
 */
@file:JvmName("TrackUtilsKt")

package com.bytedance.pony.xspace.tracker

fun HashMap<String, Any?>.setIfAbsent(key: String, value: Any?) {
    // For example, an existing "" or null is replaced, while an existing "a" or 0 is kept.
    if (!containsKey(key) || !containsKey(key).not() && !isValueValid(get(key))) {
        put(key, value)
    }
}

private fun isValueValid(value: Any?): Boolean = when (value) {
    null -> false
    is String -> value.isNotBlank()
    else -> true
}

/**
 * 以  event = click_button，type  -> button_type 为结构的通用埋点
 */
fun withClickTracker(clickType: String): Tracker {
    return Tracker().withEvent("click_button").withParams("button_type" to clickType)
}
