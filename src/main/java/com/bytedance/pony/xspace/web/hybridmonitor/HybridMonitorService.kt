/*
 * Implements IHybridMonitorService by delegating each method except go to BlankWebViewMonitor with
 * its arguments unchanged. All behaviour and state therefore live in that object and the shared
 * helper behind it. The class holds no fields, so any number of instances behave identically.
 */
package com.bytedance.pony.xspace.web.hybridmonitor

import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import org.json.JSONObject

class HybridMonitorService : IHybridMonitorService {
    override fun addMonitoredWebView(
        webView: WebView,
        isMonitorBlankWebView: Boolean,
        interceptor: (
            containerType: String?,
            code: Int?,
            info: JSONObject?,
            extraInfo: JSONObject?,
        ) -> Unit,
    ) {
        // The interceptor lambda is handed on as is; BlankWebViewMonitor wraps it in an
        // ITTLiveWebViewMonitor and stores it in the helper config.
        BlankWebViewMonitor.addMonitoredWebView(webView, isMonitorBlankWebView, interceptor)
    }

    override fun addInterceptor(
        interceptor: (
            from: String?,
            type: String?,
            containerType: String?,
            data: JSONObject?,
        ) -> Unit,
    ) {
        BlankWebViewMonitor.addInterceptor(interceptor)
    }

    override fun onPageStart(view: WebView?, url: String?) {
        BlankWebViewMonitor.onPageStart(view, url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        BlankWebViewMonitor.onPageFinished(view, url)
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?,
    ) {
        BlankWebViewMonitor.onReceivedError(view, request, error)
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        response: WebResourceResponse?,
    ) {
        BlankWebViewMonitor.onReceivedHttpError(view, request, response)
    }

    override fun reportGeckoInfoOnShouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?,
    ) {
        // The main-frame check happens inside BlankWebViewMonitor, so null or subframe requests
        // pass through here without effect.
        BlankWebViewMonitor.reportGeckoInfoOnShouldOverrideUrlLoading(view, request)
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        BlankWebViewMonitor.onProgressChanged(view, newProgress)
    }

    override fun onAttachedToWindow(webView: WebView?) {
        BlankWebViewMonitor.onAttachedToWindow(webView)
    }

    override fun destroy(webView: WebView?) {
        BlankWebViewMonitor.destroy(webView)
    }

    override fun reload(webView: WebView?) {
        BlankWebViewMonitor.reload(webView)
    }

    override fun goBack(webView: WebView?) {
        BlankWebViewMonitor.goBack(webView)
    }

    override fun onLoadUrl(webView: WebView, url: String?) {
        BlankWebViewMonitor.onLoadUrl(webView, url)
    }

    override fun handleRenderProcessGone(webView: WebView?, detail: RenderProcessGoneDetail?) {
        BlankWebViewMonitor.handleRenderProcessGone(webView, detail)
    }

    /**
     * Unlike every other method, this one does not reach BlankWebViewMonitor, so id is ignored.
     */
    override fun go(id: String) {
        // No-op.
    }
}
