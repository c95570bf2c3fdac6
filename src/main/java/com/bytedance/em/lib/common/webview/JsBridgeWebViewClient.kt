/*
 * A WebViewClient that passes every URL the WebView is about to load to a JsBridgeManager, built
 * from the given handler class and interceptors, and exposes that manager's LiveData of handler
 * callbacks.
 */
package com.bytedance.em.lib.common.webview

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.MutableLiveData
import com.bytedance.em.lib.common.jsbridge.JsBridgeManager
import com.bytedance.em.lib.common.jsbridge.interceptor.Interceptor
import com.bytedance.em.lib.common.jsbridge.model.HandlerCallbackModel

/**
 * 针对JsBridge做的WebViewClient
 */
open class JsBridgeWebViewClient(
    handlerClass: Class<*>,
    interceptorList: MutableList<Interceptor>? = null
) : WebViewClient() {

    private val jsBridgeManager =
        JsBridgeManager.Builder(handlerClass).addInterceptors(interceptorList)
            .openLog(true)
            .build()

    /**
     * Both overloads return the manager's answer; true keeps the WebView from loading the URL
     * itself, and the String form serves older platform versions.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return jsBridgeManager.jsBridgeHandlerUrlLoading(view, request)
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return jsBridgeManager.jsBridgeHandlerUrlLoading(view, url)
    }

    fun getHandlerLiveData(): MutableLiveData<HandlerCallbackModel> {
        return jsBridgeManager.handlerLiveData
    }

}
