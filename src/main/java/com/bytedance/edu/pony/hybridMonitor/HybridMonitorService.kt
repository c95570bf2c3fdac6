/*
 * Implements IHybridMonitorService by forwarding each interface method to the matching
 * BlankWebViewMonitor function with the same arguments. Each override first offers its arguments
 * to PatchProxy.proxy using this class's own companion changeQuickRedirect and returns when the
 * result reports isSupported. A forwarded call then passes a second, separate check inside
 * BlankWebViewMonitor against that object's field, so either check can stop it. The class holds no
 * instance state, so all instances behave alike.
 */
package com.bytedance.edu.pony.hybridMonitor

import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.module.service.IHybridMonitorService

import kotlin.jvm.functions.Function4

import org.json.JSONObject

class HybridMonitorService : IHybridMonitorService {
    override fun addMonitoredWebView(
        webView: WebView,
        isMonitorBlankWebView: Boolean,
        interceptor: Function4<String?, Int, JSONObject?, JSONObject?, Unit>
    ) {
        // The flag is boxed as a Byte, 1 or 0, the same way BlankWebViewMonitor does it, but this
        // check reads its own redirect field.
        if (PatchProxy.proxy(
                arrayOf(
                    webView,
                    java.lang.Byte.valueOf(if (isMonitorBlankWebView) 1.toByte() else 0.toByte()),
                    interceptor
                ),
                this,
                changeQuickRedirect,
                false,
                4791
            ).isSupported
        ) return
        // Reached only when the check above is not supported; the config itself is built inside
        // BlankWebViewMonitor.
        BlankWebViewMonitor.addMonitoredWebView(webView, isMonitorBlankWebView, interceptor)
    }

    override fun addInterceptor(interceptor: Function4<String?, String?, String?, JSONObject?, Unit>) {
        if (PatchProxy.proxy(
                arrayOf(interceptor),
                this,
                changeQuickRedirect,
                false,
                4803
            ).isSupported
        ) return
        // Interceptors added here end up registered with HybridMonitor, not attached to a single
        // view.
        BlankWebViewMonitor.addInterceptor(interceptor)
    }

    override fun onPageStart(view: WebView?, url: String?) {
        if (PatchProxy.proxy(
                arrayOf(view, url),
                this,
                changeQuickRedirect,
                false,
                4801
            ).isSupported
        ) return
        // The name stays onPageStart here and becomes onPageStarted only at the helper.
        BlankWebViewMonitor.onPageStart(view, url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        if (PatchProxy.proxy(
                arrayOf(view, url),
                this,
                changeQuickRedirect,
                false,
                4799
            ).isSupported
        ) return
        BlankWebViewMonitor.onPageFinished(view, url)
    }

    /**
     * Error callbacks pass the nullable view, request and error on unchanged; nothing is filtered
     * at this layer.
     */
    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        if (PatchProxy.proxy(
                arrayOf(view, request, error),
                this,
                changeQuickRedirect,
                false,
                4795
            ).isSupported
        ) return
        BlankWebViewMonitor.onReceivedError(view, request, error)
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        response: WebResourceResponse?
    ) {
        if (PatchProxy.proxy(
                arrayOf(view, request, response),
                this,
                changeQuickRedirect,
                false,
                4796
            ).isSupported
        ) return
        BlankWebViewMonitor.onReceivedHttpError(view, request, response)
    }

    override fun reportGeckoInfoOnShouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ) {
        if (PatchProxy.proxy(
                arrayOf(view, request),
                this,
                changeQuickRedirect,
                false,
                4800
            ).isSupported
        ) return
        // Main-frame filtering happens inside BlankWebViewMonitor, so sub-frame requests still
        // arrive there and are dropped there.
        BlankWebViewMonitor.reportGeckoInfoOnShouldOverrideUrlLoading(view, request)
    }

    /**
     * The Int progress is boxed with Integer.valueOf so it fits the Object array handed to the
     * proxy.
     */
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        if (PatchProxy.proxy(
                arrayOf(view, Integer.valueOf(newProgress)),
                this,
                changeQuickRedirect,
                false,
                4794
            ).isSupported
        ) return
        BlankWebViewMonitor.onProgressChanged(view, newProgress)
    }

    override fun onAttachedToWindow(webView: WebView?) {
        if (PatchProxy.proxy(
                arrayOf(webView),
                this,
                changeQuickRedirect,
                false,
                4790
            ).isSupported
        ) return
        BlankWebViewMonitor.onAttachedToWindow(webView)
    }

    /**
     * destroy, reload and goBack each forward only the view, with no null check at this layer.
     */
    override fun destroy(webView: WebView?) {
        if (PatchProxy.proxy(
                arrayOf(webView),
                this,
                changeQuickRedirect,
                false,
                4802
            ).isSupported
        ) return
        BlankWebViewMonitor.destroy(webView)
    }

    override fun reload(webView: WebView?) {
        if (PatchProxy.proxy(
                arrayOf(webView),
                this,
                changeQuickRedirect,
                false,
                4792
            ).isSupported
        ) return
        BlankWebViewMonitor.reload(webView)
    }

    override fun goBack(webView: WebView?) {
        if (PatchProxy.proxy(
                arrayOf(webView),
                this,
                changeQuickRedirect,
                false,
                4793
            ).isSupported
        ) return
        BlankWebViewMonitor.goBack(webView)
    }

    /**
     * webView is non-null here just as in BlankWebViewMonitor.onLoadUrl, so the call needs no !!.
     */
    override fun onLoadUrl(webView: WebView, url: String?) {
        if (PatchProxy.proxy(
                arrayOf(webView, url),
                this,
                changeQuickRedirect,
                false,
                4804
            ).isSupported
        ) return
        BlankWebViewMonitor.onLoadUrl(webView, url)
    }

    /**
     * detail may be null and passes through untouched.
     */
    override fun handleRenderProcessGone(webView: WebView?, detail: RenderProcessGoneDetail?) {
        if (PatchProxy.proxy(
                arrayOf(webView, detail),
                this,
                changeQuickRedirect,
                false,
                4797
            ).isSupported
        ) return
        BlankWebViewMonitor.handleRenderProcessGone(webView, detail)
    }

    override fun go(id: String) {
        if (PatchProxy.proxy(
                arrayOf(id),
                this,
                changeQuickRedirect,
                false,
                4798
            ).isSupported
        ) return
    }

    /**
     * Static redirect slot read by every override's proxy check; it is separate from
     * BlankWebViewMonitor.changeQuickRedirect, and both start null.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
