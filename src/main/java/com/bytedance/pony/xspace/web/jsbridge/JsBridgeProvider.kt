/*
 * Thin facade over the bridge library: attaches the JavaScript interface to a WebView, registers
 * handler modules bound to a lifecycle, declares JS events with a privilege, and sends events with
 * optional JSON data to a given WebView. Each call forwards its arguments unchanged and keeps no
 * state of its own.
 */
package com.bytedance.pony.xspace.web.jsbridge

import android.webkit.WebView

import androidx.lifecycle.Lifecycle

import com.bytedance.sdk.bridge.BridgeManager
import com.bytedance.sdk.bridge.annotation.BridgePrivilege
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.bytedance.sdk.bridge.js.spec.JsbridgeEventHelper

import org.json.JSONObject

object JsBridgeProvider {
    fun injectJavaScriptInterface(webView: WebView, lifecycle: Lifecycle? = null){
        JsBridgeManager.delegateJavaScriptInterface(webView,lifecycle)
    }

    fun registerBridgeWithLifeCycle(bridgeModule: Any, lifecycle: Lifecycle) {
        BridgeManager.registerBridgeWithLifeCycle(bridgeModule, lifecycle)
    }

    fun registerJsEvent(event: String,@BridgePrivilege privilege: String){
        JsBridgeManager.registerJsEvent(event,privilege)
    }



    fun fireJsEvent(event: String,data: JSONObject?, webView: WebView){
        JsbridgeEventHelper.sendEvent(event,  data,webView)
    }
}
