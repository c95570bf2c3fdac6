/*
 * Wraps an Android WebView so that page navigation passes through a SecLink link-checking
 * strategy, app and payment schemes open outside the page, and page events reach a hybrid monitor
 * service and an optional listener. In the constructor, SecLink is set up first, then the
 * strategy, then the client proxies, the settings and a custom user agent, and finally the view is
 * registered with the monitor. A failed load is stored in shared fields and reported by
 * urlErrorCallBack. It is reported either when the error itself arrives or when the strategy's
 * check-finish callback fires. Every new navigation clears that stored state through
 * resetRequestStatus, so an old error is not reported for a new page.
 */
package com.bytedance.edu.pony.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.util.AttributeSet
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.lifecycle.MutableLiveData

import com.bytedance.edu.pony.launch.WebOfflineWrapper
import com.bytedance.edu.pony.utils.AppContext
import com.bytedance.edu.pony.utils.PackageChannelUtil
import com.bytedance.edu.pony.utils.toast.ToastUtil
import com.bytedance.em.lib.common.jsbridge.model.HandlerCallbackModel
import com.bytedance.em.lib.common.webview.BaseWebView
import com.bytedance.em.lib.extensions.ContextHelper
import com.bytedance.em.lib.extensions.CoroutinesUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.module.service.IHybridMonitorService
import com.bytedance.router.SmartRouter
import com.bytedance.webx.seclink.SecLinkFacade
import com.bytedance.webx.seclink.base.ISecLinkStrategy
import com.bytedance.common.utility.Logger

import java.util.Locale

class JsBridgeWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    BaseWebView(context, attrs, defStyleAttr) {
    var webViewClientListener: OnWebViewClientListener? = null
    /**
     * The monitor service is told about loads, reloads, back navigation, window attachment and
     * destroy.
     */
    val service = ServiceManager.getService(IHybridMonitorService::class.java)
    val handlerLiveData = MutableLiveData<HandlerCallbackModel>()
    private var deepLink = false
    /**
     * This is set once in init and is never reassigned.
     */
    private val secLinkStrategy: ISecLinkStrategy?
    private var mUrlFailed = false
    /**
     * These three fields hold the last failing load recorded by onReceivedError. urlErrorCallBack
     * reports nothing until all three are non-null.
     */
    private var mView: WebView? = null
    private var mRequest: WebResourceRequest? = null
    private var mError: WebResourceError? = null
    private var mNeedShowCenterPage = false
    /**
     * The strategy calls this when its check is done. A value of true asks for the center page
     * even if the load itself did not fail. The error is only reported if one has already been
     * recorded.
     */
    private val checkFinishCallback: ((Boolean) -> Unit) = { value: Boolean ->
        mNeedShowCenterPage = value
        urlErrorCallBack()
    }

    companion object {
        private const val LANGUAGE = "zh"
        private const val EAIPONY_HOST = "https://www.learning.example"
        private const val HOST_CHINA = "https://safe-redirect.example/"
        private const val SECLINK_SCENE = "common"
        private const val SECLINK_SEENE_DEEP = "deeplink"
    }

    init {
        // Only an Activity context can carry the deepLink extra, so any other context gives false.
        this.deepLink = (context as? Activity)?.intent?.getBooleanExtra("deepLink", false) ?: false
        SecLinkFacade.init(context, "YOUR_APP_ID", LANGUAGE, HOST_CHINA)
        SecLinkFacade.addAllowList(EAIPONY_HOST)
        SecLinkFacade.setLogEnable(PackageChannelUtil.isLocalTest(context))
        // The strategy's scene is "deeplink" for pages opened by deep link and "common" otherwise.
        secLinkStrategy = PonyAsyncSecStrategy(this,if (deepLink) SECLINK_SEENE_DEEP else SECLINK_SCENE).apply {
            setCheckFinishCallback(checkFinishCallback)
        }
        val webViewClientProxy = object : WebViewClientProxy() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                webViewClientListener?.onPageStarted(view, url, favicon)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?,
            ): Boolean {
                // Stale error state is cleared first, so a failure from the previous page cannot
                // be reported against this navigation.
                resetRequestStatus()
                val url = request?.url?.toString()
                if (view != null && url?.startsWith("snssdk3366") == true) {
                    // Any URL with this scheme prefix is sent to the app router instead of the
                    // page, and returning true stops the WebView from loading it.
                    SmartRouter.buildRoute(view.context, url).open(291)
                    return true
                }
                // The listener's return value is ignored, and the result always comes from the
                // superclass.
                webViewClientListener?.shouldOverrideUrlLoading(view, request)
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                resetRequestStatus()
                if (url == null) {
                    return false
                }
                //支持支付宝、微信支付协议进行调起App
                if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                    // An external Activity is started for payment apps. If that throws, for
                    // example when no app handles the scheme, a toast names the app to install and
                    // false is returned.
                    return try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        context.startActivity(intent)
                        true
                    } catch (e: Throwable) {
                        ToastUtil.showToast(
                            if (url.startsWith("weixin://")) {
                                "请确认已安装微信"
                            } else {
                                "请确认已安装支付宝"
                            }
                        )
                        false
                    }
                }
                //支持pony的 schema协议调起页面
                if (url.startsWith("snssdk3366://")) {
                    return try {
                        SmartRouter.buildRoute(context, url).open()
                        true
                    } catch (ignore: Throwable) {
                        false
                    }
                }

                // Every other URL is handed to the strategy, and false lets the WebView keep
                // loading it.
                secLinkStrategy?.handleOverrideUrlLoading(url)
                return false
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                webViewClientListener?.onPageFinished(view, url)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?,
            ) {
                // Errors described as net::ERR_INSUFFICIENT_RESOURCES are not recorded and do not
                // trigger the error callback.
                if ("net::ERR_INSUFFICIENT_RESOURCES" != error?.description) {
                    mUrlFailed = true
                    mView = view
                    mRequest = request
                    mError = error
                    urlErrorCallBack()
                }
                super.onReceivedError(view, request, error)
            }

            override fun onReceivedSslError(
                view: WebView?, handler: SslErrorHandler?, error: SslError?
            ) {
                super.onReceivedSslError(view, handler, error)
            }

            override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
                super.onScaleChanged(view, oldScale, newScale)
                webViewClientListener?.onScaleChanged(view, oldScale, newScale)
            }
        }
        webViewClient = webViewClientProxy
        webChromeClient = WebChromeClientProxy()
        settings.javaScriptCanOpenWindowsAutomatically = true
        // 与JS的交互是基于JS执行，要在Android系统中还是得开启
        settings.javaScriptEnabled = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        val databaseDir = "${context.filesDir.absolutePath}/webcache"
        settings.setAppCachePath(databaseDir)
        settings.setAppCacheEnabled(true)
        // 添加自定义UA
        settings.userAgentString = getCustomUserAgent()
        service.addMonitoredWebView(
            this@JsBridgeWebView,
            WebOfflineWrapper.webViewConfig.isMonitorBlankWebView
        ) { url, errorCode, extraInfo, descExtra ->
            Logger.i("WebViewMonitor", "$url $errorCode $extraInfo $descExtra")
        }

    }

    override fun loadUrl(url: String?) {
        resetRequestStatus()
        // When url is non-null, the strategy's handleLoadUrl result is the value that gets loaded.
        // When url is null, null is passed on to super.loadUrl.
        url?.let { secLinkStrategy?.handleLoadUrl(url) }.apply {
            super.loadUrl(this)
        }
        service.onLoadUrl(this, url)
    }

    /**
     * 添加自定义UA后缀
     */
    private fun getCustomUserAgent(): String {
        val origin = settings.userAgentString
        // If the settings give a null or empty user agent, a synthetic one is built instead.
        val currentUA = if (origin.isNullOrEmpty()) mockUserAgent() else origin
        //1.添加版本name和version信息
        val appVersionName = AppContext.getAppVersionName(context)
        val appUpdateVersion = AppContext.getUpdateVersionName(context)
        val appender =
            " pony/$appVersionName rv/$appUpdateVersion"
        //2.添加渠道信息
        val channel = " channel/${PackageChannelUtil.getRuntimePackageChannel(context)}"
        //3.添加语言信息
        val language = " locale/${Locale.getDefault().language}"
        // Say the version name is 1.2.0, the update version is 1200, the channel is c1 and the
        // locale is zh. The suffix is then " pony/1.2.0 rv/1200 channel/c1 locale/zh". It is added
        // only if the agent does not already contain it, so the agent never gets the same suffix
        // twice. Local-test builds also get the browser-env suffix when it is missing.
        return currentUA.let {
            when {
                it.contains(appender + channel + language) -> {
                    return@let it
                }
                PackageChannelUtil.isLocalTest(context) && !it.contains(getBrowserEnvUAAppend()) -> {
                    it + appender + channel + language + getBrowserEnvUAAppend()
                }
                else -> {
                    it + appender + channel + language
                }
            }
        }
    }

    private fun mockUserAgent(): String {
        // The format fills in the OS release, the model, the manufacturer and the model again, in
        // that order.
        return String.format(
                "Mozilla/5.0 (Linux; Android %s; %s Build/%s %s; wv) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/55.0.2883.91 Mobile Safari/537.36",
                Build.VERSION.RELEASE,
                Build.MODEL,
                Build.MANUFACTURER,
                Build.MODEL
            )
    }

    override fun reload() {
        super.reload()
        service.reload(this)
    }

    override fun destroy() {
        super.destroy()
        service.destroy(this)
    }

    /**
     * Unlike the single-argument loadUrl, this overload clears no error state and skips the
     * strategy before loading.
     */
    override fun loadUrl(url: String?, additionalHttpHeaders: MutableMap<String, String>?) {
        super.loadUrl(url, additionalHttpHeaders)
        service.onLoadUrl(this, url)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        service.onAttachedToWindow(this)
    }

    /**
     * Back navigation is allowed only if the WebView itself can go back and the strategy does not
     * return false. A null strategy counts as allowing it.
     */
    override fun canGoBack(): Boolean = super.canGoBack() && (secLinkStrategy?.canGoBack() != false)

    override fun goBack() {
        // When the strategy handles back itself, the WebView is not moved back and the monitor's
        // goBack is not called.
        if (secLinkStrategy?.handleGoBack() == true) {
            return
        }
        super.goBack()
        service.goBack(this)
    }

    fun urlErrorCallBack() {
        val view = mView
        // A report needs a recorded view, request and error, and the view must have a context.
        if (view != null && mRequest != null && mError != null && view != null && view.context != null) {
            // On the main thread the listener is called at once. From any other thread the same
            // check and call are run in the UI coroutine.
            if (ContextHelper.getMainThread() === Thread.currentThread()) {
                if (mUrlFailed || mNeedShowCenterPage) {
                    mView?.stopLoading()
                    webViewClientListener?.onReceivedError(
                        mView,
                        mRequest,
                        mError,
                        mNeedShowCenterPage
                    )
                }
            } else
                CoroutinesUtils.launchInUI {
                    if (mUrlFailed || mNeedShowCenterPage) {
                        mView?.stopLoading()
                        webViewClientListener?.onReceivedError(
                            mView,
                            mRequest,
                            mError,
                            mNeedShowCenterPage
                        )
                    }
                }
        }
    }

    /**
     * Called at the start of both loadUrl paths that navigate: the single-argument loadUrl and
     * each shouldOverrideUrlLoading.
     */
    private fun resetRequestStatus() {
        mNeedShowCenterPage = false
        mUrlFailed = false
        mView = null
        mRequest = null
        mError = null
    }
}
