package com.bytedance.em.lib.extensions

import android.os.SystemClock
import android.view.View

/**
 * Shortest gap between two accepted clicks on views with the same id, in milliseconds.
 */
const val DEFAULT_CLICK_INTERVAL = 500L

private val lastClickTimes = HashMap<Int, Long>()

/**
 * Debounces clicks by view id: true when no click on a view with this id was accepted within the
 * last interval ms, and the click is then recorded. Call it from the main thread.
 */
fun View.clickEnable(interval: Long = DEFAULT_CLICK_INTERVAL): Boolean {
    val now = SystemClock.elapsedRealtime()
    val last = lastClickTimes[id]
    if (last != null && now - last < interval) {
        return false
    }
    lastClickTimes[id] = now
    return true
}

/**
 * Same check as View.clickEnable, for callers that hold the view as an argument.
 */
@JvmName("clickEnableOf")
fun clickEnable(view: View, interval: Long = DEFAULT_CLICK_INTERVAL): Boolean = view.clickEnable(interval)
