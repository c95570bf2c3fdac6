package com.bytedance.em.lib.extensions

import android.os.Looper

/**
 * Lets callers check whether they run on the main thread: compare mainThread (or getMainThread())
 * with Thread.currentThread().
 */
object ContextHelper {
    @JvmField
    val mainThread: Thread = Looper.getMainLooper().thread

    @JvmStatic
    fun getMainThread(): Thread = mainThread
}
