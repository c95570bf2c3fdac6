/*
 * A JsBridgeWebView built on the context returned by wrapperContext. It lets media play without a
 * user gesture, renders with a hardware layer and sets a listener that only calls the empty
 * default.
 */
package com.bytedance.edu.pony.framework.webview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView

class PonyWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : JsBridgeWebView(
    context.wrapperContext(), attrs, defStyleAttr) {
    init {
        settings.mediaPlaybackRequiresUserGesture = false
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        webViewClientListener = object : OnWebViewClientListener() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }
        }
        // Page scripts reach it as window.JsEventTracker.onEvent(type, paramsJson).
        addJavascriptInterface(JsEventTracker(), "JsEventTracker")
    }
}
