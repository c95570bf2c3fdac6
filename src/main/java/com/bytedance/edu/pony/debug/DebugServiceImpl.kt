/*
 * Implements IDebugService by passing each call on to a helper. The overlay view and setup go to
 * DebugWrapper, cache clearing goes to Glide, and crash printing goes to CrashLogHelper.
 */
package com.bytedance.edu.pony.debug

import android.app.Application
import android.content.Context
import android.util.Log
import com.bytedance.edu.pony.debug.util.DebugWrapper
import com.bytedance.edu.pony.image.GlideApp
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.pony.module.service.IDebugService
import com.bytedance.pony.xspace.crash.CrashLogHelper
import org.json.JSONObject

class DebugServiceImpl : IDebugService {
    override fun createFloatView(context: Context) {
        DebugWrapper.addOverlayView(context)
    }

    override fun init(context: Application) {
        DebugWrapper.init(context)
    }

    /**
     * The hot-fix loader of this build (Frankie) loads no patch, local or remote, so none takes effect.
     */
    override fun loadHotFixPatch(context: Context): Boolean {
        return false
    }

    override fun clearBitmapCache() {
        // Clears only Glide's in-memory cache, using the application context rather than the
        // caller's. Glide expects clearMemory to be called on the main thread.
        GlideApp.get(AppUtilsCenter.getApplication()).clearMemory()
    }

    override fun printCrashLog(context: Context, thread: Thread, throwable: Throwable) {
        // The record holds the current time in milliseconds and a text made of the thread name, a
        // newline, and the full stack trace.
        CrashLogHelper.printCrashLog(context, JSONObject().apply {
            put(CrashLogHelper.CRASH_TIME, System.currentTimeMillis())
            put(CrashLogHelper.CRASH_DATA, "thread: ${thread.name}\n${Log.getStackTraceString(throwable)}")
        })
    }

}
