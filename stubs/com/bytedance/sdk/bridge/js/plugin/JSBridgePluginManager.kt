// Stand-in for the JS bridge SDK (com.bytedance.sdk.bridge): the plugins for bridged WebViews'
// clients, and whether plugins are on.
package com.bytedance.sdk.bridge.js.plugin

import java.util.concurrent.CopyOnWriteArrayList

object JSBridgePluginManager {
    @Volatile
    private var pluginEnable = false
    private val webViewClientPlugins = CopyOnWriteArrayList<JsWebViewClientPlugin>()

    @JvmStatic
    fun setPluginEnable(enable: Boolean) {
        pluginEnable = enable
    }

    @JvmStatic
    fun getJsWebViewClientPlugins(): MutableList<JsWebViewClientPlugin> = webViewClientPlugins
}

/** A hook into bridged WebViews' clients. */
abstract class JsWebViewClientPlugin
