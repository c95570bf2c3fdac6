/*
 * Extends WebViewClient so page start, finish, errors and navigation are reported to a hybrid
 * monitor service. Resource requests can be served by an offline instance, with the default
 * loading as fallback. A crashed renderer's WebView is detached and destroyed. Each override runs
 * the default behavior first or falls back to it, so the monitoring calls never change what the
 * WebView loads.
 */
package com.bytedance.pony.xspace.web.container

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bytedance.applog.AppLog
import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.launch.WebOfflineWrapper
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.xspace.web.hybridmonitor.IHybridMonitorService

/**
 * @Description WebView的客户端扩展
 */
open class WebViewClientProxy : WebViewClient() {

    private val TAG = "WebViewClientProxy"


    /**
     * Looked up once when the proxy is built and shared by every callback.
     */
    private val service: IHybridMonitorService = ServiceManager.getService(IHybridMonitorService::class.java)

    //WebView 崩溃后的回调接口
    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        // Returning true tells the WebView framework the app handled the crash; that WebView can
        // no longer be used, so it is removed and destroyed rather than left in the layout.
        Logger.i("onRenderProcessGone", "Hit")
        AppLog.onEventV3("onRenderProcessGone:Hit${detail}")
        destroy(view)
        return true
    }

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        // Called for every resource request, not only top-level navigations.
        service.reportGeckoInfoOnShouldOverrideUrlLoading(view, request)

        // The offline path runs only when it is enabled and an instance exists; a null response
        // from it falls back to normal loading.
        if(WebOfflineWrapper.falconEnable && WebOfflineWrapper.falconInstance != null) {
            var response = WebOfflineWrapper.falconInstance?.shouldInterceptRequest(view, request?.url.toString())
            if (response == null) {
                response = super.shouldInterceptRequest(view, request)
            }
            return response
        }

        return super.shouldInterceptRequest(view, request)
    }

    /**
     * Detaches before destroying, and swallows exceptions so crash handling itself cannot throw; a
     * null view is ignored.
     */
    private fun destroy(webView: WebView?) {
        webView?.let { theWebView ->
            try {
                removeFromParent(theWebView)
                theWebView.destroy()
            } catch (e: Exception) {
            }
        }
    }

    private fun removeFromParent(view: View?) {
        view?.let { theView ->
            val parent = theView.parent
            // Only a ViewGroup parent can remove a child; any other parent leaves the view
            // attached.
            if (parent is ViewGroup) {
                parent.removeView(theView)
            }
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        service.onPageStart(view, url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        service.onPageFinished(view, url)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        service.onReceivedError(view,request,error)
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        super.onReceivedHttpError(view, request, errorResponse)
        service.onReceivedHttpError(view, request, errorResponse)
    }

    /**
     * Returns super's result, so the WebView loads the URL itself and this override only reports.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        service.reportGeckoInfoOnShouldOverrideUrlLoading(view, request)
        return super.shouldOverrideUrlLoading(view, request)
    }

}
