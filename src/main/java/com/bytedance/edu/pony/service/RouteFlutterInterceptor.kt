/*
 * Handles routes to host "local-flutter": it reads a "url" string extra, decodes and parses it,
 * and for the two course-detail paths opens a Flutter screen through IFlutterService with a merged
 * parameter map. onInterceptRoute returns true whatever the path holds, including paths matching
 * neither case.
 */
package com.bytedance.edu.pony.service

import android.content.Context
import android.net.Uri
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.module.service.IFlutterService
import com.bytedance.router.RouteIntent
import com.bytedance.router.interceptor.IInterceptor

class RouteFlutterInterceptor : IInterceptor{

    override fun onInterceptRoute(context: Context, routeIntent: RouteIntent): Boolean {
        // as? String gives null when "url" is absent or not a String.
        val url = routeIntent.extra?.extras?.get("url") as? String
        Uri.decode(url)?.let {
            Uri.parse(it)?.apply {
                when(path){
                    "/course_detail_outline", "/course_detail" -> {
                        val service = ServiceManager.getService(IFlutterService::class.java)
                        // Query parameters first, then the intent extras on top
                        val extra = routeIntent.extra?.extras?.let { bundle ->
                            val map = hashMapOf<String, Any?>()
                            // This runs only inside the bundle's let, so with no intent extras the
                            // query parameters are dropped too and null is passed.
                            queryParameterNames?.forEach { name ->
                                map[name] = getQueryParameter(name)
                            }
                            // Example: url query "?id=1" plus extra id=2 ends as id=2.
                            bundle.keySet().forEach { key ->
                                map[key] = bundle[key]
                            }
                            map
                        }
                        service.openFlutterActivity(context, path.orEmpty(), extra)
                    }
                }
            }
        }
        return true
    }

    /**
     * Only an exact host match counts.
     */
    override fun matchInterceptRules(routeIntent: RouteIntent) =
            routeIntent.host == "local-flutter"
}
