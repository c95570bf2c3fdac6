/*
 * Thin wrapper over the bridge SDK. It injects the JS interface into a WebView, registers bridge
 * modules bound to a lifecycle, registers named JS events with a privilege level, and sends events
 * with JSON data to a page.
 */
package com.bytedance.edu.pony.jsbridge

import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import com.bytedance.sdk.bridge.BridgeManager
import com.bytedance.sdk.bridge.annotation.BridgePrivilege
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.bytedance.sdk.bridge.js.spec.JsbridgeEventHelper
import org.json.JSONObject

object JsBridgeProvider {
    //将JS应用注入WebView容器中。
    // webView: WebView
    // lifecycle可不传
    fun injectJavaScriptInterface(webView: WebView, lifecycle: Lifecycle? = null) {
        // When lifecycle is null, the SDK gets no lifecycle to bind the injection to.
        JsBridgeManager.delegateJavaScriptInterface(webView,lifecycle)
    }

    //注册Bridge对象
    fun registerBridgeWithLifeCycle(bridgeModule: Any, lifecycle: Lifecycle) {
        BridgeManager.registerBridgeWithLifeCycle(bridgeModule,lifecycle)
    }

    //注册JS监听事件
    fun registerJsEvent(event: String, @BridgePrivilege privilege: String) {
        JsBridgeManager.registerJsEvent(event,privilege)
    }

    /**
     * Sends the event to the page in the given WebView, and data may be null.
     */
    fun fireJsEvent(event: String, data: JSONObject?, webView: WebView) {
        JsbridgeEventHelper.sendEvent(event, data, webView)
    }
}
