/*
 * Builds a WebView that installs a JsBridgeWebViewClient in its init block and forwards that
 * client's page start, page finish, error, scale and URL-loading callbacks to an optional
 * listener. It also exposes the client's handler LiveData so callers can observe it. The same init
 * block turns on JavaScript, DOM and database storage and an app cache under the app's files
 * directory. Because the listener is read on each callback, a subclass can set it after this init
 * block has run.
 */
package com.bytedance.edu.pony.framework.webview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.util.AttributeSet
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.lifecycle.MutableLiveData
import com.bytedance.em.lib.common.jsbridge.model.HandlerCallbackModel
import com.bytedance.em.lib.common.utils.EmLog
import com.bytedance.em.lib.common.webview.BaseWebView
import com.bytedance.em.lib.common.webview.JsBridgeWebViewClient
import com.bytedance.em.pony.web.PonyJsBridgeHandler

/**
 * 封装JsBridgeWebView
 */

@SuppressLint("SetJavaScriptEnabled")
open class JsBridgeWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseWebView(context, attrs, defStyleAttr) {

    /**
     * Read each time a callback fires, so it can be assigned or replaced at any time. When it is
     * null, only the base client's handling runs.
     */
    var webViewClientListener: OnWebViewClientListener? = null
    /**
     * Assigned once in init from the client's getHandlerLiveData, so observers of this property
     * see whatever the client posts to that object.
     */
    val handlerLiveData: MutableLiveData<HandlerCallbackModel>

    init {
        val webViewClient = object : JsBridgeWebViewClient(PonyJsBridgeHandler::class.java) {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                webViewClientListener?.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                webViewClientListener?.onPageStarted(view, url, favicon)
                EmLog.d("jason", "onPageStarted")
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // Loading is halted before the base client and the listener run, so the failed
                // page stops loading while they react.
                view?.stopLoading()
                super.onReceivedError(view, request, error)
                webViewClientListener?.onReceivedError(view, request, error)
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // 证书错误时不继续加载
                handler?.cancel()
                super.onReceivedSslError(view, handler, error)
            }

            override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
                super.onScaleChanged(view, oldScale, newScale)
                webViewClientListener?.onScaleChanged(view, oldScale, newScale)
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // The listener is called before the base client decides, and the returned Boolean
                // comes from the base client.
                webViewClientListener?.shouldOverrideUrlLoading(view, request)
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
        // A val must be assigned exactly once in init, so it is taken from the client here, before
        // the client is installed.
        this.handlerLiveData = webViewClient.getHandlerLiveData()
        setWebViewClient(webViewClient)
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.javaScriptEnabled = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        //设置支持DomStorage
        settings.domStorageEnabled = true
        //设置支持 databaseStorage
        settings.databaseEnabled = true
        // For example, a filesDir of /data/user/0/app/files gives /data/user/0/app/files/webcache.
        val appCacheDir = "${context.filesDir.absolutePath}/webcache"
        settings.setAppCachePath(appCacheDir)
        settings.setAppCacheEnabled(true)
    }
}
