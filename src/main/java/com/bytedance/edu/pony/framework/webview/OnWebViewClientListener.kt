/*
 * Base class whose callbacks all default to doing nothing, or to returning false for URL loading.
 * JsBridgeWebView calls these methods from its client, so a subclass overrides only the ones it
 * needs.
 */
package com.bytedance.edu.pony.framework.webview

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView

abstract class OnWebViewClientListener {
    open fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return false
    }

    open fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {}

    open fun onPageFinished(view: WebView?, url: String?) {}

    open fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {}

    open fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {}
}
