/*
 * Router interceptor that starts a web prefetch for routes whose origin URL contains "//webview".
 * Each method first calls PatchProxy.proxy with changeQuickRedirect and its own numeric id. When
 * the result is supported, that result is returned in place of the method's own logic.
 */
package com.bytedance.edu.pony.webview

import android.content.Context

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.web.prefetch.PrefetchHandler
import com.bytedance.router.RouteIntent
import com.bytedance.router.interceptor.IInterceptor

class WebPrefetchRouter : IInterceptor {
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onInterceptRoute(context: Context, routeIntent: RouteIntent): Boolean {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(context, routeIntent),
            this,
            changeQuickRedirect,
            false,
            13763
        )
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as Boolean
        } else {
            // A match on the substring anywhere in the URL is enough, not only on the host or
            // path.
            if (routeIntent.originUrl.contains("//webview")) {
                PrefetchHandler.preFetch(routeIntent.originUrl)
            }
            // False is returned whether or not a prefetch started.
            false
        }
    }

    override fun matchInterceptRules(routeIntent: RouteIntent): Boolean {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(routeIntent),
            this,
            changeQuickRedirect,
            false,
            13764
        )
        return if (patchProxyResult.isSupported) {
            // Without a supported proxy result, every route matches, so onInterceptRoute sees all
            // routes.
            patchProxyResult.result as Boolean
        } else true
    }
}
