/*
 * Replays a route held back for login: RouteLoginInterceptor stores it in lastRouteIntent, and
 * after login an activity calls onRouteLoginSuccess to reopen it.
 */
package com.bytedance.edu.pony.service

import android.app.Activity
import com.bytedance.router.RouteIntent
import com.bytedance.router.SmartRouter

internal var lastRouteIntent: RouteIntent? = null

private const val PARAM_LAST = "last"

fun Activity.onRouteLoginSuccess() {
    val lastIntent = lastRouteIntent
    // Only when this activity was started with last=true, as the login redirect sets.
    if (intent.getBooleanExtra(PARAM_LAST, false) && lastIntent != null) {
        SmartRouter
                .buildRoute(this, lastIntent.originUrl)
                .withParam(lastIntent.extra)
                .addFlags(lastIntent.extra.flags)
                .withAnimation(lastIntent.enterAnim, lastIntent.exitAnim)
                .withParam(lastIntent.data)
                .open()
    }
}
