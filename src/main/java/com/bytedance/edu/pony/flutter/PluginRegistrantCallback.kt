/*
 * Registers the generated Flutter plugins for a view when RouteAppPlugin asks. onRegisterPlugins
 * gets the view's plugin registry from FlutterViewTransHelper and passes it to
 * GeneratedPluginRegistrant, unless the proxy reports isSupported. FlutterUtils installs this
 * object when it sets up routes.
 */
package com.bytedance.edu.pony.flutter

import android.view.View
import com.bytedance.flutter.vessel.route.FlutterViewTransHelper
import com.bytedance.flutter.vessel.route.RouteAppPlugin
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import io.flutter.plugin.common.PluginRegistry
import io.flutter.plugins.GeneratedPluginRegistrant

object PluginRegistrantCallback : RouteAppPlugin.IPluginRegistrantCallback {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun onRegisterPlugins(view: View?) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 3441).isSupported) {
            return
        }
        GeneratedPluginRegistrant.registerWith(FlutterViewTransHelper.getPluginRegistry(view) as PluginRegistry?)
    }
}
