/*
 * Keeps one shared observer of the external images MediaStore table, a weak-keyed map of listeners
 * that the observer notifies, and the keywords it matches file paths against. Registering and
 * unregistering flip hasRegisterScreenObserver, so the observer is registered once until
 * unregistered, and repeat registrations are ignored. Nothing here adds to observers, so callers
 * fill that map themselves.
 */
package com.bytedance.edu.pony.framework.screencapture

import android.content.Context
import android.os.Build
import android.provider.MediaStore

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

import java.util.WeakHashMap

object ScreenCaptureHelper {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    val screenCaptureObserver: ScreenCaptureObserver = ScreenCaptureObserver(null)
    /**
     * Contexts are weakly held keys, so an entry disappears once its Context is garbage-collected.
     */
    @JvmField
    val observers = WeakHashMap<Context, OnScreenCaptureListener>()
    var hasRegisterScreenObserver = false
    /**
     * Entries are lowercase because paths are lowercased before the substring check.
     */
    val KEYWORDS = arrayOf(
        "screenshot",
        "screen_shot",
        "screen-shot",
        "screen shot",
        "screencapture",
        "screen_capture",
        "screen-capture",
        "screen capture",
        "screencap",
        "screen_cap",
        "screen-cap",
        "screen cap"
    )

    /**
     * 注册截屏监听
     *
     * @param context 上下文
     */
    fun registerScreenCaptureObserver(context: Context) {
        val proxyRes =
            PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 3500)
        if (proxyRes.isSupported) {
            return
        }
        if (hasRegisterScreenObserver) {
            return
        }
        // The observer keeps the caller's context for its queries, while registration uses the
        // application context's resolver.
        screenCaptureObserver.setContext(context)
        val appContext = context.applicationContext
        // Changes to descendant URIs also notify only on releases newer than P (API 28).
        appContext.contentResolver.registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            Build.VERSION.SDK_INT > Build.VERSION_CODES.P,
            screenCaptureObserver
        )
        hasRegisterScreenObserver = true
    }

    /**
     * 反注册
     *
     * @param context 上下文
     */
    fun unRegisterScreenCaptureObserver(context: Context) {
        val proxyRes =
            PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 3499)
        if (proxyRes.isSupported) {
            return
        }
        if (hasRegisterScreenObserver) {
            hasRegisterScreenObserver = false
            // With no context, the observer's change handling does nothing.
            screenCaptureObserver.setContext(null)
            val appContext = context.applicationContext
            appContext.contentResolver.unregisterContentObserver(screenCaptureObserver)
        }
    }
}
