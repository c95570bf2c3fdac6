/*
 * Router interceptor that starts a web prefetch when a route's original URL contains "//webview".
 * matchInterceptRules answers true, so every route passes through onInterceptRoute.
 */
package com.bytedance.edu.pony.prefetch

import android.content.Context

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.router.RouteIntent
import com.bytedance.router.interceptor.IInterceptor

class WebPrefetchRouter : IInterceptor {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }

    override fun onInterceptRoute(context: Context, routeIntent: RouteIntent): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(context, routeIntent), this, changeQuickRedirect, false, 11790)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        // This is a plain substring test, so any URL with //webview anywhere in it triggers
        // preFetch with the whole original URL.
        if (routeIntent.originUrl.contains("//webview")) {
            PrefetchManager.preFetch(routeIntent.originUrl)
        }
        // The answer is false even after a prefetch, because the prefetch is only a side effect.
        return false
    }

    override fun matchInterceptRules(routeIntent: RouteIntent): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(routeIntent), this, changeQuickRedirect, false, 11791)
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as Boolean
        } else true
    }

}
