/*
 * Opens Flutter pages for the rest of the app. openFlutterActivity builds an intent aimed at
 * PonyFlutterActivityV2 that carries the route and the optional serializable params, then starts
 * it from the caller's context.
 */
package com.bytedance.edu.pony.flutter

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.bytedance.flutter.vessel.route.FlutterRouteIntentBuilder
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.module.service.IFlutterService
import java.io.Serializable

class FlutterService : IFlutterService {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun openFlutterActivity(context: Context, route: String, params: Serializable?) {
        // When the proxy reports isSupported, no activity is started.
        if (PatchProxy.proxy(arrayOf(context, route, params), this, changeQuickRedirect, false, 3431).isSupported) {
            return
        }
        val flutterIntent = FlutterRouteIntentBuilder(context, PonyFlutterActivityV2::class.java)
        context.startActivity(flutterIntent.apply {
            setRoute(route)
            setParams(params)
        }.build().apply {
            // Started from outside an activity (a link, the application), the page needs a task.
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }
}
