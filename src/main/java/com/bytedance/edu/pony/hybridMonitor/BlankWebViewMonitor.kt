/*
 * Passes WebView lifecycle, navigation and error callbacks to the hybrid WebView monitor helper,
 * and registers per-view monitor configs and report interceptors. Every public method first hands
 * its arguments to PatchProxy.proxy with changeQuickRedirect and returns early when the result
 * reports isSupported. Otherwise it forwards the same arguments to the helper returned by
 * getInstance. addMonitoredWebView builds a config from the view's runtime class and fixed
 * settings, and addInterceptor hooks reports through HybridMonitor. The object keeps no per-view
 * state of its own, only the redirect field and two constants.
 */
package com.bytedance.edu.pony.hybridMonitor

import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import com.bytedance.android.monitor.HybridMonitor
import com.bytedance.android.monitor.base.IReportInterceptor
import com.bytedance.android.monitor.webview.ITTLiveWebViewMonitor
import com.bytedance.android.monitor.webview.ITTLiveWebViewMonitorHelper
import com.bytedance.android.monitor.webview.TTLiveWebViewMonitorHelper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

import kotlin.jvm.functions.Function4

import org.json.JSONObject

object BlankWebViewMonitor {
    /**
     * Read as the redirect argument by every proxy check in this object; it is a mutable static
     * field (JvmField) that starts null.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    /**
     * Passed to setVirtualAID on every config built by addMonitoredWebView, so all monitored views
     * share this one value.
     */
    private const val VIRTUAL_AID = "hybrid_monitor_aid"
    // 自动上报
    private const val AUTO_REPORT = true

    /**
     * Each call runs its own proxy check, so the helper used by the other methods can come from
     * proxy.result instead of TTLiveWebViewMonitorHelper.
     */
    fun getInstance(): ITTLiveWebViewMonitorHelper {
        val proxy = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 4783)
        // The cast throws ClassCastException if a supported result is not a helper, and the !!
        // throws NullPointerException if the library returns null.
        return if (proxy.isSupported) proxy.result as ITTLiveWebViewMonitorHelper
        else TTLiveWebViewMonitorHelper.getInstance()!!
    }

    /**
     * Builds and adds one config per call; nothing here looks for an existing config before
     * addConfig, and getInstance, with its proxy check, runs twice in this body.
     */
    fun addMonitoredWebView(
        webView: WebView,
        isMonitorBlankWebView: Boolean,
        interceptor: Function4<String?, Int, JSONObject?, JSONObject?, Unit>
    ) {
        // The Boolean goes into the argument array boxed as a Byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(
                arrayOf(
                    webView,
                    java.lang.Byte.valueOf(if (isMonitorBlankWebView) 1.toByte() else 0.toByte()),
                    interceptor
                ), this, changeQuickRedirect, false, 4776
            ).isSupported
        ) return
        // The interceptor is wrapped in ITTLiveWebViewMonitor and set as the monitor;
        // setWebViewClasses gets the runtime class name, so a custom WebView subclass is named by
        // its own class, not android.webkit.WebView.
        val config =
            getInstance().buildConfig().setMonitor(ITTLiveWebViewMonitor(interceptor))
                .setIsNeedMonitor(isMonitorBlankWebView).setIsAutoReport(AUTO_REPORT)
                .setVirtualAID(VIRTUAL_AID).setWebViewClasses(webView.javaClass.name)
        getInstance().addConfig(config)
    }

    /**
     * The interceptor is registered with HybridMonitor, not with the WebView helper, and is tied
     * to no particular view.
     */
    fun addInterceptor(interceptor: Function4<String?, String?, String?, JSONObject?, Unit>) {
        if (PatchProxy.proxy(
                arrayOf(interceptor),
                this,
                changeQuickRedirect,
                false,
                4788
            ).isSupported
        ) return
        HybridMonitor.getInstance().registerReportInterceptor(IReportInterceptor(interceptor))
    }

    fun onPageStart(view: WebView?, url: String?) {
        if (PatchProxy.proxy(
                arrayOf(view, url),
                this,
                changeQuickRedirect,
                false,
                4786
            ).isSupported
        ) return
        // The helper method is onPageStarted; arguments, nulls included, pass through unchanged.
        getInstance().onPageStarted(view, url)
    }

    fun onPageFinished(view: WebView?, url: String?) {
        if (PatchProxy.proxy(
                arrayOf(view, url),
                this,
                changeQuickRedirect,
                false,
                4784
            ).isSupported
        ) return
        getInstance().onPageFinished(view, url)
    }

    /**
     * Resource-level errors go to handleRequestError and HTTP errors to handleRequestHttpError;
     * neither path checks its arguments for null.
     */
    fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        if (PatchProxy.proxy(
                arrayOf(view, request, error),
                this,
                changeQuickRedirect,
                false,
                4780
            ).isSupported
        ) return
        getInstance().handleRequestError(view, request, error)
    }

    fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        response: WebResourceResponse?
    ) {
        if (PatchProxy.proxy(
                arrayOf(view, request, response),
                this,
                changeQuickRedirect,
                false,
                4781
            ).isSupported
        ) return
        getInstance().handleRequestHttpError(view, request, response)
    }

    fun reportGeckoInfoOnShouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?) {
        if (PatchProxy.proxy(
                arrayOf(view, request),
                this,
                changeQuickRedirect,
                false,
                4785
            ).isSupported
        ) return
        // Only main-frame navigations are reported; a null or sub-frame request does nothing, and
        // the URL goes as its string form with the fixed labels gecko and template.
        if (request != null && request.isForMainFrame) {
            getInstance().reportGeckoInfo(view, "gecko", "template", request.url.toString())
        }
    }

    fun onProgressChanged(view: WebView?, newProgress: Int) {
        if (PatchProxy.proxy(
                arrayOf(view, Integer.valueOf(newProgress)),
                this,
                changeQuickRedirect,
                false,
                4779
            ).isSupported
        ) return
        getInstance().onProgressChanged(view, newProgress)
    }

    fun onAttachedToWindow(webView: WebView?) {
        if (PatchProxy.proxy(
                arrayOf(webView),
                this,
                changeQuickRedirect,
                false,
                4775
            ).isSupported
        ) return
        getInstance().onAttachedToWindow(webView)
    }

    /**
     * destroy, reload and goBack each forward only the view, without checking it for null.
     */
    fun destroy(webView: WebView?) {
        if (PatchProxy.proxy(
                arrayOf(webView),
                this,
                changeQuickRedirect,
                false,
                4787
            ).isSupported
        ) return
        getInstance().destroy(webView)
    }

    fun reload(webView: WebView?) {
        if (PatchProxy.proxy(
                arrayOf(webView),
                this,
                changeQuickRedirect,
                false,
                4777
            ).isSupported
        ) return
        getInstance().reload(webView)
    }

    fun goBack(webView: WebView?) {
        if (PatchProxy.proxy(
                arrayOf(webView),
                this,
                changeQuickRedirect,
                false,
                4778
            ).isSupported
        ) return
        getInstance().goBack(webView)
    }

    /**
     * webView is non-null, so a null passed from Java fails Kotlin's parameter check before the
     * proxy runs.
     */
    fun onLoadUrl(webView: WebView, url: String?) {
        if (PatchProxy.proxy(
                arrayOf(webView, url),
                this,
                changeQuickRedirect,
                false,
                4789
            ).isSupported
        ) return
        getInstance().onLoadUrl(webView, url)
    }

    /**
     * detail may be null and is handed to the helper as is.
     */
    fun handleRenderProcessGone(webView: WebView?, detail: RenderProcessGoneDetail?) {
        if (PatchProxy.proxy(
                arrayOf(webView, detail),
                this,
                changeQuickRedirect,
                false,
                4782
            ).isSupported
        ) return
        getInstance().handleRenderProcessGone(webView, detail)
    }
}
