/*
 * Suspends the calling coroutine for 3000 ms, then runs loadSuccess; if the coroutine is cancelled
 * during the delay, the callback does not run.
 */
package com.bytedance.edu.pony.lesson.qav2

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlinx.coroutines.delay

suspend fun loadWidgetDelay(loadSuccess: () -> Unit) {
    if (PatchProxy.proxy(emptyArray<Any>(), null, changeQuickRedirect, true, 7555).isSupported) return
    delay(3000)
    loadSuccess()
}

@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null
