/*
 * Declares a monitor for WebViews. A view is first registered with addMonitoredWebView. After
 * that, the host calls the remaining methods for that view, whose names and parameters mirror
 * WebViewClient and WebChromeClient callbacks: URL loads, page start and finish, HTTP and other
 * errors, progress, render-process loss, back, reload and destroy. Interceptor lambdas passed at
 * registration or through addInterceptor receive monitored data as strings, an Int and JSONObject
 * values. The companion holds the shared log tag.
 */
package com.bytedance.edu.pony.service

import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.bytedance.news.common.service.manager.IService
import org.json.JSONObject

abstract interface IHybridMonitorService : IService {

    companion object {
        /**
         * Reachable as IHybridMonitorService.TAG without an instance.
         */
        const val TAG = "WebViewMonitor"
    }

    /**
     * isMonitorBlankWebView selects blank-page monitoring for this view. The interceptor may be
     * null, and unlike addInterceptor its payload JSON objects are nullable.
     */
    fun addMonitoredWebView(
        webView: WebView,
        isMonitorBlankWebView: Boolean,
        interceptor: ((String, Int, JSONObject?, JSONObject?) -> Unit)?
    )

    fun onAttachedToWindow(webView: WebView)

    fun onLoadUrl(webView: WebView, url: String)

    /**
     * @param view          webview
     */
    fun onPageStart(view: WebView, url: String)

    fun onPageFinished(view: WebView, url: String)

    /**
     * 接收到http错误响应时回调
     *
     * @param view     webview
     * @param request  请求
     * @param response 响应
     */
    fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest?,
        response: WebResourceResponse?
    )

    /**
     * 接收到其他错误时回调
     *
     * @param view  webview
     * @param request 请求
     * @param error   错误信息
     */
    fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError)
    fun onProgressChanged(view: WebView?, newProgress: Int)

    fun addInterceptor(interceptor: (String, String, String, JSONObject) -> Unit)

    fun reload(webView: WebView?)

    fun goBack(webView: WebView?)

    fun go(id: String?)

    fun destroy(webView: WebView?)

    /**
     * Both arguments are nullable, so a render-process-gone callback can be forwarded even when
     * the view or detail is absent.
     */
    fun handleRenderProcessGone(webView: WebView?, detail: RenderProcessGoneDetail?)

    fun reportGeckoInfoOnShouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?)
}
