/*
 * Forwards WebView lifecycle, loading and error callbacks to the monitor helper from
 * TTLiveWebViewMonitorHelper.getInstance(), and registers each WebView with that helper. A WebView
 * is registered first through addMonitoredWebView, which builds a config carrying the caller's
 * callback. The host then passes each WebView event through the matching method here, ending with
 * destroy. addInterceptor hooks into HybridMonitor reports separately. The object keeps no state
 * of its own; every call fetches the shared helper instance again.
 */
package com.bytedance.pony.xspace.web.hybridmonitor

import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.bytedance.android.monitor.HybridMonitor
import com.bytedance.android.monitor.webview.ITTLiveWebViewMonitor
import com.bytedance.android.monitor.webview.ITTLiveWebViewMonitorHelper
import com.bytedance.android.monitor.webview.TTLiveWebViewMonitorHelper
import org.json.JSONObject

object BlankWebViewMonitor {
    private const val AUTO_REPORT = true
    private const val VIRTUAL_AID = "hybrid_monitor_aid"

    /**
     * Every method below goes through this, and the !! makes any call throw NullPointerException
     * if the helper instance is null.
     */
    fun getInstance(): ITTLiveWebViewMonitorHelper {
        return TTLiveWebViewMonitorHelper.getInstance()!!
    }

    fun addMonitoredWebView(
        webView: WebView,
        isMonitorBlankWebView: Boolean,
        interceptor: (
            containerType: String?,
            code: Int?,
            info: JSONObject?,
            extraInfo: JSONObject?,
        ) -> Unit,
    ) {
        // Adapts the Kotlin lambda to the ITTLiveWebViewMonitor interface, passing all four values
        // through unchanged.
        val ttLiveWebViewMonitor = ITTLiveWebViewMonitor { containerType, code, info, extraInfo ->
            interceptor(containerType, code, info, extraInfo)
        }

        // The config names the WebView by its concrete class name rather than by the instance.
        // Auto-report is always on and the virtual aid is fixed; isMonitorBlankWebView only
        // decides setIsNeedMonitor.
        val config = getInstance().buildConfig().setMonitor(ttLiveWebViewMonitor)
            .setIsNeedMonitor(isMonitorBlankWebView)
            .setIsAutoReport(AUTO_REPORT).setVirtualAID(VIRTUAL_AID).setWebViewClasses(webView.javaClass.name)

        getInstance().addConfig(config)
    }

    fun addInterceptor(interceptor: (from: String?, type: String?, containerType: String?, data: JSONObject?) -> Unit) {
        HybridMonitor.getInstance().registerReportInterceptor { from, type, containerType, data ->
            interceptor(from, type, containerType, data)
        }
    }

    fun onPageStart(view: WebView?, url: String?) {
        getInstance().onPageStarted(view, url)
    }

    fun onPageFinished(view: WebView?, url: String?) {
        getInstance().onPageFinished(view, url)
    }

    fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        getInstance().handleRequestError(view, request, error)
    }

    fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, response: WebResourceResponse?) {
        getInstance().handleRequestHttpError(view, request, response)
    }

    fun reportGeckoInfoOnShouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?) {
        // Only main-frame navigations are reported; a null request or a subframe request does
        // nothing.
        if (request != null && request.isForMainFrame) {
            getInstance().reportGeckoInfo(view, "gecko", "template", request.url.toString())
        }
    }

    fun onProgressChanged(view: WebView?, newProgress: Int) {
        getInstance().onProgressChanged(view, newProgress)
    }

    fun onAttachedToWindow(webView: WebView?) {
        getInstance().onAttachedToWindow(webView)
    }

    fun destroy(webView: WebView?) {
        getInstance().destroy(webView)
    }

    fun reload(webView: WebView?) {
        getInstance().reload(webView)
    }

    fun goBack(webView: WebView?) {
        getInstance().goBack(webView)
    }

    fun onLoadUrl(webView: WebView, url: String?) {
        getInstance().onLoadUrl(webView, url)
    }

    fun handleRenderProcessGone(webView: WebView?, detail: RenderProcessGoneDetail?) {
        getInstance().handleRenderProcessGone(webView, detail)
    }
}
