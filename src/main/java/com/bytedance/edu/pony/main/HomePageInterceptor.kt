/*
 * Router interceptor for URLs containing "//tab". It adds FLAG_ACTIVITY_CLEAR_TOP to the route's
 * intent when one exists.
 */
package com.bytedance.edu.pony.main

import android.content.Context
import android.content.Intent

import com.bytedance.router.RouteIntent
import com.bytedance.router.interceptor.IInterceptor

class HomePageInterceptor : IInterceptor {

    override fun onInterceptRoute(context: Context, routeIntent: RouteIntent): Boolean {
        if (routeIntent.extra != null) {
            routeIntent.extra?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        // Returning false lets routing go on as usual after the flag is set.
        return false
    }

    override fun matchInterceptRules(routeIntent: RouteIntent): Boolean {
        return routeIntent.originUrl.contains("//tab")
    }

}
