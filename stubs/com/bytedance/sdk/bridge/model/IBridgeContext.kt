// Stand-in for the JS bridge SDK (com.bytedance.sdk.bridge): the context of one bridge call, which
// answers the caller through callback.
package com.bytedance.sdk.bridge.model

import android.app.Activity
import android.webkit.WebView

interface IBridgeContext {
    /** The WebView the call came from, if any. */
    val webView: WebView?

    /** The Activity that holds the caller, if any. */
    val activity: Activity?

    fun callback(result: BridgeResult)
}
