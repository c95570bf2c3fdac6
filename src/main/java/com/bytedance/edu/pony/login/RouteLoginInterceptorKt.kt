/*
 * Holds the route blocked for login and reopens it once login succeeds. The login activity calls
 * onRouteLoginSuccess; it rebuilds the stored route with its extras, flags, animations and data
 * only when the activity was opened with "last" set to true.
 */
@file:JvmName("RouteLoginInterceptorKt")

package com.bytedance.edu.pony.login

import android.app.Activity
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.router.RouteIntent
import com.bytedance.router.SmartRouter

private const val PARAM_LAST = "last"
private var changeQuickRedirect: ChangeQuickRedirect? = null

// Route that was blocked for login; reopened after a successful login.
internal var lastRouteIntent: RouteIntent? = null

fun Activity.onRouteLoginSuccess() {
    val patch = PatchProxy.proxy(arrayOf(this), null, changeQuickRedirect, true, 9977)
    if (patch.isSupported) {
        return
    }
    val lastIntent = lastRouteIntent
    // Both conditions are required, so a login screen opened without "last" never replays a stored
    // route.
    if (this.intent.getBooleanExtra(PARAM_LAST, false) &&  lastIntent != null) {
        SmartRouter.buildRoute(this, lastIntent.originUrl)
            .withParam(lastIntent.extra).addFlags(lastIntent.extra.flags)
            .withAnimation(lastIntent.enterAnim, lastIntent.exitAnim)
            .withParam(lastIntent.data)
            .open()
    }
}
