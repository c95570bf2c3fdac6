// Stand-in for the JS bridge SDK (com.bytedance.sdk.bridge): sends a native event to the page of a
// WebView. An event registered as non-public reaches only pages on the privilege service's safe
// list.
package com.bytedance.sdk.bridge.js.spec

import android.webkit.WebView
import com.bytedance.sdk.bridge.BridgeManager
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.bytedance.sdk.bridge.js.auth.JSBridgeAuthManager
import org.json.JSONObject

object JsbridgeEventHelper {
    @JvmStatic
    fun sendEvent(event: String, data: JSONObject?, webView: WebView) {
        val privilege = BridgeManager.getEventPrivilege(event)
        if (privilege != null && privilege != "public" &&
            JSBridgeAuthManager.privilegeService?.checkSafeList(webView.url) != true) {
            return
        }
        val message = JSONObject()
        message.put("__msg_type", "event")
        message.put("__event_id", event)
        message.put("__params", data ?: JSONObject())
        JsBridgeManager.sendToPage(webView, message)
    }
}
