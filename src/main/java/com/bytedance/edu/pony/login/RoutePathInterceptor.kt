/*
 * Redirects routes whose host is "my_user_info" to one of two concrete pages, chosen from the
 * route's extras. matchInterceptRules selects those routes by host alone, and onInterceptRoute
 * opens the replacement page, forwarding all extras.
 */
package com.bytedance.edu.pony.login

import android.content.Context
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.router.RouteIntent
import com.bytedance.router.SmartRouter
import com.bytedance.router.interceptor.IInterceptor

class RoutePathInterceptor : IInterceptor {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun matchInterceptRules(routeIntent: RouteIntent): Boolean {
        val patch = PatchProxy.proxy(arrayOf(routeIntent), this, changeQuickRedirect, false, 9979)
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        return "my_user_info" == routeIntent.host
    }

    override fun onInterceptRoute(context: Context, routeIntent: RouteIntent): Boolean {
        val patch = PatchProxy.proxy(arrayOf(context, routeIntent), this, changeQuickRedirect, false, 9978)
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        // With no extras bundle, the route is not intercepted and proceeds as is.
        val extras = routeIntent.extra.extras
        val host = routeIntent.host
        if (extras != null) {
            when (host) {
                "my_user_info" -> {
                    // Only the string "true" selects the improve page; a Boolean true, any other
                    // value or a missing key selects the edit page.
                    val url = if (extras.get("isMineCenter") == "true") {
                        "//my_user_info_improve"
                    } else {
                        "//my_user_info_edit"
                    }
                    SmartRouter.buildRoute(context, url).withParam(extras).open()
                    return true
                }
            }
            // Any other host with extras also passes through.
            return false
        }
        return false
    }

}
