/*
 * Intercepts routes whose host is "local-flutter" and opens a Flutter screen for some paths of the
 * URL-encoded "url" extra. onInterceptRoute decodes and parses that URL. For /course_detail,
 * /course_detail_outline or paths starting with /community, it has the IFlutterService from
 * ServiceManager open the path with a parameter map. Each method first calls PatchProxy and
 * returns that call's result when the proxy reports it as supported.
 */
package com.bytedance.edu.pony.flutter

import android.content.Context
import android.net.Uri

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.module.service.IFlutterService
import com.bytedance.router.RouteIntent
import com.bytedance.router.interceptor.IInterceptor

import java.util.HashMap

class RouteFlutterInterceptor : IInterceptor {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun matchInterceptRules(routeIntent: RouteIntent): Boolean {
        val proxyRes = PatchProxy.proxy(arrayOf(routeIntent), this, changeQuickRedirect, false, 3474)
        if (proxyRes.isSupported) {
            return proxyRes.result as Boolean
        }
        // Exact, case-sensitive match; a null host gives false.
        return routeIntent.getHost() == "local-flutter"
    }

    override fun onInterceptRoute(context: Context, routeIntent: RouteIntent): Boolean {
        val proxyRes = PatchProxy.proxy(arrayOf(context, routeIntent), this, changeQuickRedirect, false, 3473)
        if (proxyRes.isSupported) {
            return proxyRes.result as Boolean
        }
        val bundle = routeIntent.getExtra().getExtras()
        if (bundle != null) {
            // A "url" extra that is missing or not a String casts to null. For example
            // "%2Fcourse_detail%3Fid%3D5" decodes to "/course_detail?id=5", giving path
            // "/course_detail".
            val url = Uri.decode(bundle.get("url") as? String)
            if (url != null) {
                val uri = Uri.parse(url)
                if (uri != null) {
                    val path = uri.path
                    if (path != null) {
                        // The /community test is a prefix, so "/community/post" and
                        // "/communityfeed" both match.
                        if (path == "/course_detail"
                            || path == "/course_detail_outline"
                            || path.startsWith("/community")) {
                            // Query parameters first, then the intent extras, which override them on the same key
                            ServiceManager.getService(IFlutterService::class.java)
                                .openFlutterActivity(
                                    context,
                                    path,
                                    routeIntent.getExtra().getExtras()?.let { extras ->
                                        HashMap<String, Any?>().also { params ->
                                            uri.queryParameterNames.forEach { params[it] = uri.getQueryParameter(it) }
                                            // The map also carries every extra, including "url"
                                            // itself, so the example above yields both id and url
                                            // keys.
                                            extras.keySet().forEach { key -> params[key] = extras.get(key) }
                                        }
                                    }
                                )
                        } else {
                            return false
                        }
                    }
                }
            }
        }
        // Also reached when the bundle, url, URI or path is null, so those cases return true with
        // nothing opened.
        return true
    }
}
