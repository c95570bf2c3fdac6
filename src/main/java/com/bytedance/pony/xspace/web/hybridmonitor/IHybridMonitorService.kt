/*
 * Declares the WebView monitoring service as an IService. It has one registration call that
 * attaches a callback and a monitoring flag to a WebView, one call that adds a report interceptor,
 * one method per forwarded WebView event, and go. Most parameters are nullable, while
 * addMonitoredWebView and onLoadUrl require a non-null WebView.
 */
package com.bytedance.pony.xspace.web.hybridmonitor

import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.bytedance.news.common.service.manager.IService
import org.json.JSONObject

interface IHybridMonitorService : IService {
    companion object {
        const val TAG = "WebViewMonitor"
    }

    fun addMonitoredWebView(
        webView: WebView, isMonitorBlankWebView: Boolean, interceptor: (
            containerType: String?,
            code: Int?,
            info: JSONObject?,
            extraInfo: JSONObject?,
        ) -> Unit,
    )

    fun addInterceptor(interceptor: (
        from: String?,
        type: String?,
        containerType: String?,
        data: JSONObject?,
    ) -> Unit)

    fun onPageStart(view: WebView?, url: String?)

    fun onPageFinished(view: WebView?, url: String?)

    fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?)

    fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, response: WebResourceResponse?)

    fun reportGeckoInfoOnShouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?)

    fun onProgressChanged(view: WebView?, newProgress: Int)

    fun onAttachedToWindow(webView: WebView?)

    fun destroy(webView: WebView?)

    fun reload(webView: WebView?)

    fun goBack(webView: WebView?)

    fun onLoadUrl(webView: WebView, url: String?)

    fun handleRenderProcessGone(webView: WebView?, detail: RenderProcessGoneDetail?)

    /**
     * HybridMonitorService implements this as a no-op.
     */
    fun go(id: String)
}
