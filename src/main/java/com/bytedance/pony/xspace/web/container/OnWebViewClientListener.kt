package com.bytedance.pony.xspace.web.container

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView

/**
 * Page-load hooks of JsBridgeWebView. Every hook defaults to doing nothing, so a listener
 * overrides only what it needs.
 */
interface OnWebViewClientListener {
    /**
     * JsBridgeWebView does not use the value returned here.
     */
    fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return false
    }

    /**
     * A failed load; showCenterPage is true when the safe-link check chose to show its warning
     * page instead of the failed one.
     */
    fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?, showCenterPage: Boolean) {}

    fun onPageFinished(view: WebView?, url: String?) {}

    fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {}

    fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {}
}
