/*
 * Intercepts routes flagged as needing login and, when no user is logged in, opens the login route
 * instead, storing the blocked route in lastRouteIntent so onRouteLoginSuccess can reopen it
 * later. The router calls matchInterceptRules to pick the routes this applies to, then
 * onInterceptRoute checks login state and privacy agreement. Without privacy agreement, login
 * opens only after the user confirms a protection dialog.
 */
package com.bytedance.edu.pony.login

import android.content.Context
import com.bytedance.em.lib.extensions.CoroutinesUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.module.service.ILoginService
import com.bytedance.pony.xspace.account.AccountProvider
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.router.RouteIntent
import com.bytedance.router.SmartRouter
import com.bytedance.router.interceptor.IInterceptor
import kotlinx.coroutines.delay

class RouteLoginInterceptor: IInterceptor {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun matchInterceptRules(routeIntent: RouteIntent): Boolean {
        // When a redirect is installed and reports support for this method, its result replaces
        // the body below.
        val patch = PatchProxy.proxy(arrayOf(routeIntent), this, changeQuickRedirect, false, 9976)
        if (patch.isSupported) {
            return patch.result as Boolean
        }

        val extra = routeIntent.extra ?: return false
        // A string extra of any value, or an int extra above zero, under "need_login" marks the
        // route; an int of 0 or a missing key does not.
        return extra.getStringExtra("need_login") != null || extra.getIntExtra("need_login", 0) > 0
    }

    override fun onInterceptRoute(context: Context, routeIntent: RouteIntent): Boolean {
        val patch = PatchProxy.proxy(arrayOf(context, routeIntent), this, changeQuickRedirect, false, 9975)
        if (patch.isSupported) {
            return patch.result as Boolean
        }

        if (!AccountProvider.isLogin()) {
            val loginService: ILoginService = ServiceManager.getService(ILoginService::class.java)
            if (!loginService.isAgreePrivacy()) {
                CoroutinesUtils.launchInUI({
                    // After a 300 ms wait, the dialog appears only if a valid top activity is
                    // still running; otherwise nothing further happens.
                    delay(300)
                    val activity = AppUtilsCenter.getValidTopActivity()
                    if (activity != null && UiUtil.isActivityRunning(activity)) {
                        loginService.showUserProtectDialog(activity, {
                            // The route is stored only when the user confirms the dialog; the
                            // second callback does nothing.
                            lastRouteIntent = routeIntent
                            SmartRouter.buildRoute(context, "//login").withParam("last", true).open()
                        }, {

                        })
                    }
                })
            } else {
                lastRouteIntent = routeIntent
                SmartRouter.buildRoute(context, "//login").withParam("last", true).open()
            }
            // Returning true blocks the original route on both branches, whether or not login ends
            // up opening.
            return true
        }
        // Logged-in users pass through unchanged.
        return false
    }

}
