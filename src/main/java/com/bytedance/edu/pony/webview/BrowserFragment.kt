/*
 * Hosts a PonyWebView that loads the URL from the "url" argument and shows a progress bar unless
 * "hide_progress_bar" is true. The web view client listener records main-frame errors in
 * mLastErrCode, and onPageFinished reads that field to choose between revealing the web view and
 * showing the error view, then clears it. The web view is hidden whenever a page starts. It
 * becomes visible again when the page finishes without an error, or earlier, when progress passes
 * 50 while the progress bar is enabled. After the view is created, the JS bridge is injected and
 * its handlers are registered against the fragment lifecycle, so setJsCallback must be called
 * before onViewCreated.
 */
package com.bytedance.edu.pony.webview

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatButton

import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.mvvm.BaseFragment
import com.bytedance.pony.xspace.web.container.OnWebViewClientListener
import com.bytedance.pony.xspace.web.container.PonyWebView
import com.bytedance.pony.xspace.web.container.WebChromeClientProxy
import com.bytedance.pony.xspace.web.jsbridge.CommonJsHandler
import com.bytedance.pony.xspace.web.jsbridge.JsBridgeProvider
import com.bytedance.pony.xspace.web.jsbridge.JsHandlerCallback
import com.bytedance.pony.xspace.web.prefetch.PreFetchJsHandler

open class BrowserFragment: BaseFragment() {

    private lateinit var mProgressBar: ProgressBar

    lateinit var mWebView: PonyWebView

    private var mErrorView: View? = null

    /**
     * Null means the current load has no recorded main-frame error. It is set by onReceivedError
     * and reset to null by onPageFinished or by the retry button.
     */
    var mLastErrCode: Int? = null

    private val TAG = "BrowserFragment"

    /**
     * This is read only once, in initJsBridge, so a callback set after onViewCreated never reaches
     * the CommonJsHandler.
     */
    private var mJsCallback: JsHandlerCallback? = null


    override fun fragmentLayoutId() = R.layout.webview_fragment_browser

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initJsBridge()
    }

    private fun initView() {
        mProgressBar = requireView().findViewById(R.id.progress_bar)
        mWebView = requireView().findViewById(R.id.web_view)
        val url = arguments?.getString("url")
        val hideProgressBar = arguments?.getBoolean("hide_progress_bar")

        //绑定 lifecycle
        mWebView.bindLifecycle(lifecycle)
        // 监听进度
        initProgressBarIfNeed(hideProgressBar)

        mWebView.setWebViewClientListener(object : OnWebViewClientListener {
            /**
             * 处理网络异常
             */
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?,
                showCenterPage: Boolean
            ) {
                // Only empty failing URLs and those starting with http, https or file are handled.
                // Other schemes are logged and ignored.
                if (shouldHandleError(request?.url.toString())) {
                    if (!showCenterPage) {
                        // Only main-frame failures are recorded, and only on API 23 and later. A
                        // failed subresource therefore never leads to the error view.
                        if (request?.isForMainFrame == true && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            error?.let { mLastErrCode = it.errorCode }
                        }
                    }
                }
            }

            override fun onPageStarted(
                webView: WebView?,
                url: String?,
                favicon: Bitmap?
            ) {
                // A missing argument (null) counts as showing the bar.
                if (hideProgressBar == null || !hideProgressBar) {
                    UiUtil.show(mProgressBar)
                    mProgressBar.progress = 0
                }
                hideError()
                // The web view stays hidden until progress passes 50 or the page finishes cleanly.
                UiUtil.hide(mWebView)
            }

            override fun onPageFinished(webView: WebView?, url: String?) {
                UiUtil.hide(mProgressBar)
                // If no error was recorded during this load, the page is shown. Otherwise the
                // error view replaces it, and the code is cleared so the next load starts fresh.
                if (mLastErrCode == null) {
                    hideError()
                    webView?.visibility = View.VISIBLE
                } else {
                    showError(url)
                    mLastErrCode = null
                }
            }

            private fun shouldHandleError(failingUrl: String): Boolean {
                return when {
                    TextUtils.isEmpty(failingUrl) -> {
                        Logger.e(TAG, "error: empty url :")
                        true
                    }
                    failingUrl.startsWith("http://") || failingUrl.startsWith("https://") -> {
                        true
                    }
                    failingUrl.startsWith("file://") -> {
                        true
                    }
                    else -> {
                        Logger.e(TAG, "invalid: url does not start with http https or file")
                        false
                    }
                }
            }
        })

        //load url
        mWebView.loadUrl(url ?: "")

    }

    //初始化进度条
    private fun initProgressBarIfNeed(hideProgressBar: Boolean?){
        // When the bar is hidden, no WebChromeClientProxy is installed. In that case the web view
        // becomes visible only from onPageFinished.
        if (hideProgressBar != null && hideProgressBar) {
            mProgressBar.visibility = View.GONE
            return
        }
        mWebView.webChromeClient = object : WebChromeClientProxy() {
            override fun onProgressChanged(webView: WebView?, newProgress: Int) {
                // The animated setProgress overload exists from API 24.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mProgressBar.setProgress(newProgress, true)
                } else {
                    mProgressBar.progress = newProgress
                }
                // For example, 51 reveals a hidden web view while 50 does not. A view that is
                // already visible is left untouched.
                if (newProgress > 50) {
                    webView?.takeIf { it.visibility != View.VISIBLE }?.visibility = View.VISIBLE
                }
            }
        }
    }


    /**
     * Returns null before initView assigns mWebView. Callers can then check without hitting the
     * lateinit access exception.
     */
    val webview get() = if(::mWebView.isInitialized)  mWebView else null

    /**
     * Returns true when back was handled by web history. Otherwise the page is sent
     * app.exitWebview and false is returned.
     */
    override fun onBackPressed(): Boolean {
        if (canGoBack()) {
            mWebView.goBack()
            return true
        }
        clickBack()
        return false
    }


    /**
     * The stub is inflated once. The retry listener is set again on each call, so it uses the
     * latest URL.
     */
    fun showError(url: String?) {
        // The stub can be inflated only once, so the inflated view is cached in mErrorView.
        if (mErrorView == null) {
            mErrorView = requireView().findViewById<ViewStub>(R.id.net_error_stub)
                .inflate()
        }
        requireView().findViewById<AppCompatButton>(R.id.btn_retry)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    mLastErrCode = null
                    mWebView.loadUrl(url ?: "")
                    UiUtil.hide(mErrorView)
                }
            })
        UiUtil.show(mErrorView)
    }


    override fun onDestroy() {
        super.onDestroy()
        // The page is blanked and its history cleared, and the view is detached from its parent
        // before destroy is called last.
        mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        mWebView.clearHistory()
        (mWebView.parent as? ViewGroup)?.removeView(mWebView)
        mWebView.destroy()
    }

    fun hideError() {
        UiUtil.hide(mErrorView)
    }


    private fun isActive(): Boolean {
        // This guards goBack from running when the fragment is not attached to an activity.
        return isAdded && activity != null
    }

    private fun canGoBack(): Boolean {
        return isActive() && mWebView.canGoBack()
    }

    private fun initJsBridge() {
        // The interface is injected before the handlers are registered. Both are tied to the
        // fragment lifecycle.
        JsBridgeProvider.injectJavaScriptInterface(mWebView, lifecycle)
        val preFetchHandler = PreFetchJsHandler()
        JsBridgeProvider.registerBridgeWithLifeCycle(preFetchHandler, lifecycle)

        val commonHandler = CommonJsHandler()
        // This picks up whatever setJsCallback stored before onViewCreated, possibly null.
        commonHandler.callback = mJsCallback
        JsBridgeProvider.registerBridgeWithLifeCycle(commonHandler, lifecycle)

    }


    fun setJsCallback(jsCallback: JsHandlerCallback?){
        this.mJsCallback = jsCallback
    }

    fun clickShare() {
        // Notifies the page's JavaScript through the bridge, with no payload.
        JsBridgeProvider.fireJsEvent("app.click_share", null, mWebView)
    }

    fun clickBack() {
        JsBridgeProvider.fireJsEvent("app.exitWebview", null, mWebView)
    }

}
