// Stand-in for the JS bridge SDK (com.bytedance.sdk.bridge): the WebView client plugin of the
// bridge's page checks; the checks themselves run in JSBridgeAuthenticator on each call.
package com.bytedance.sdk.bridge.js.auth

import com.bytedance.sdk.bridge.js.plugin.JsWebViewClientPlugin

object JSBridgeAuthWebViewClientPlugin : JsWebViewClientPlugin()
