/*
 * Sends routes that require login to "//login" while logged out, saving the route in
 * lastRouteIntent and passing last=true so onRouteLoginSuccess can replay it.
 */
package com.bytedance.edu.pony.service

import android.content.Context
import com.bytedance.edu.pony.account.AccountProvider
import com.bytedance.router.RouteIntent
import com.bytedance.router.SmartRouter
import com.bytedance.router.interceptor.IInterceptor

class RouteLoginInterceptor : IInterceptor {

    override fun onInterceptRoute(context: Context,
                                  routeIntent: RouteIntent): Boolean {
        return if (!AccountProvider.isLogin()) {
            lastRouteIntent = routeIntent
            SmartRouter
                    .buildRoute(context, "//login")
                    .withParam("last", true)
                    .open()

            // Returns false when already logged in.
            true
        } else false
    }

    override fun matchInterceptRules(routeIntent: RouteIntent) =
            routeIntent.extra?.run {
                // need_login counts as a string of any value or an int above zero: int 1 matches,
                // 0 does not.
                getStringExtra("need_login") != null ||
                        getIntExtra("need_login", 0) > 0
            } ?: false
}
