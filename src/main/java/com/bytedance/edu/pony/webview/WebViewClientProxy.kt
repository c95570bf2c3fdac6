/*
 * Extends WebViewClient so that page start and finish, load and HTTP errors, and outgoing requests
 * are reported to the hybrid monitor service before or after the default handling. Requests can be
 * answered by the offline instance held in WebOfflineWrapper when that is enabled, and fall back
 * to the default otherwise. If the render process dies, the view is detached, destroyed and the
 * crash is marked as handled.
 */
package com.bytedance.edu.pony.webview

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
import com.bytedance.pony.module.service.IHybridMonitorService

/**
H5事件监听
 */
open class WebViewClientProxy : WebViewClient() {
    private val TAG = WebViewClientProxy::class.java.simpleName

    /**
     * Resolved once when the proxy is constructed and shared by every callback below.
     */
    private val service: IHybridMonitorService = ServiceManager.getService(IHybridMonitorService::class.java)

    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        Logger.i("onRenderProcessGone", "Hit")
        AppLog.onEventV3("onRenderProcessGone:Hit$detail")
        destroy(view)
        // Returning true tells WebView the app has handled the render process loss, so the app
        // process is not killed; the destroyed view must not be reused.
        return true
    }


    private fun destroy(webView: WebView?) {
        if (webView != null) {
            try {
                // Detaching first keeps a destroyed WebView from staying in the view hierarchy.
                removeFromParent(webView)
                webView.destroy()
            } catch (e: Exception) {
                //ignore
            }
        }
    }


    private fun removeFromParent(v: View?) {
        if (v != null && v.parent is ViewGroup) {
            (v.parent as ViewGroup).removeView(v)
        }
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        service.reportGeckoInfoOnShouldOverrideUrlLoading(view, request)
        // When the feature is off or no instance exists, the default result is returned, which
        // lets WebView fetch the resource itself.
        if (!WebOfflineWrapper.falconEnable || WebOfflineWrapper.falconInstance == null) {
            return super.shouldInterceptRequest(view, request)
        }

        var response = WebOfflineWrapper.falconInstance?.shouldInterceptRequest(
            view,
            request?.url.toString()
        )
        // A null from the offline instance means it has no local copy, so the default path takes
        // over.
        if (response == null) {
            response = super.shouldInterceptRequest(view, request)
        }
        return response
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        service.onPageStart(view, url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        service.onPageFinished(view, url)
    }


    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)

        service.onReceivedError(view, request, error)
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, errorResponse)

        service.onReceivedHttpError(view, request, errorResponse)
    }


    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // This is the same report as in shouldInterceptRequest; passing on super's result keeps
        // WebView's default decision on whether to load the URL.
        service.reportGeckoInfoOnShouldOverrideUrlLoading(view, request)

        return super.shouldOverrideUrlLoading(view, request)
    }

}
