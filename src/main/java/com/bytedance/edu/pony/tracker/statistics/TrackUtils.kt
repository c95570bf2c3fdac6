/*
 * Helpers for tracking: a map put that fills only missing or blank entries, an Activity lookup
 * through wrapped contexts, and a preset click event builder.
 */
package com.bytedance.edu.pony.tracker.statistics

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * Description: 如果已经添加过的
 */
fun HashMap<String, Any?>.setIfAbsent(key: String, value: Any?) {
    // Replaces the entry when the key is absent or holds null or a blank string, e.g. page_name="
    // " is replaced but page_name=0 is kept.
    if (!containsKey(key) || !isValueValid(
            get(key)
        )
    ) {
        put(key, value)
    }
}

private fun isValueValid(value: Any?): Boolean {
    if (value == null) {
        return false
    }
    return if (value is String) {
        value.isNotBlank()
    } else true
}

/**
 * Description: context 转换activity
 */
fun findActivity(context: Context): Activity? {
    if (context is Activity) {
        return context
    }
    return if (context is ContextWrapper) {
        // Recurses through baseContext until an Activity turns up or a context that is not a
        // wrapper ends the chain with null.
        findActivity(context.baseContext)
    } else null
}

/**
 * Description: 点击的埋点
 */
fun withClickTracker(clickType: String): Tracker {
    // The caller still has to call withContext before track for page fields to be added.
    return Tracker()
            .withEvent("click_button")
            .withParams("button_type" to clickType)
}
