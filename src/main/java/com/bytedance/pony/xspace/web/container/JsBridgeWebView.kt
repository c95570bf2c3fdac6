/*
 * A WebView subclass that connects a link-checking strategy, a hybrid monitoring service and an
 * optional listener to page loading. The constructor builds the strategy, installs a WebViewClient
 * that handles custom-scheme and external-app URLs itself and passes other URLs to the strategy,
 * turns on JavaScript and storage, and sets a tagged user agent. Load, reload, back, attach and
 * destroy calls are reported to the monitoring service after the base WebView acts. Error state is
 * shared between onReceivedError and the strategy's check-finish callback; both end in
 * urlErrorCallBack, which reports to the listener on the main thread. The single-argument loadUrl
 * and both shouldOverrideUrlLoading overloads clear that state first.
 */
package com.bytedance.pony.xspace.web.container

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

import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.launch.WebOfflineWrapper
import com.bytedance.edu.pony.utils.AppContext
import com.bytedance.edu.pony.utils.PackageChannelUtil
import com.bytedance.edu.pony.utils.toast.ToastProxy
import com.bytedance.em.lib.common.jsbridge.model.HandlerCallbackModel
import com.bytedance.em.lib.common.webview.BaseWebView
import com.bytedance.em.lib.extensions.ContextHelper
import com.bytedance.em.lib.extensions.CoroutinesUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.xspace.env.EnvProvider
import com.bytedance.pony.xspace.web.hybridmonitor.IHybridMonitorService
import com.bytedance.pony.xspace.web.jsbridge.AppGlobalJsHandler
import com.bytedance.router.SmartRouter
import com.bytedance.webx.seclink.SecLinkFacade
import com.bytedance.webx.seclink.base.ISecLinkStrategy

import org.json.JSONObject

import java.util.Locale

open class JsBridgeWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseWebView(context, attrs, defStyleAttr) {
    /**
     * Receives forwarded page events and error reports; while it is null these are skipped.
     */
    private var webViewClientListener: OnWebViewClientListener? = null

    fun setWebViewClientListener(listener: OnWebViewClientListener?) {
        webViewClientListener = listener
    }
    /**
     * Set by the strategy callback, while the four fields below are filled by onReceivedError;
     * resetRequestStatus clears all five together.
     */
    private var mNeedShowCenterPage = false
    private var mView: WebView? = null
    private var mRequest: WebResourceRequest? = null
    private var mError: WebResourceError? = null
    private var mUrlFailed = false
    val service: IHybridMonitorService =
        ServiceManager.getService(IHybridMonitorService::class.java)

    /**
     * Handed to the strategy. It records whether the centre page is needed and retries the report,
     * which only reaches the listener once onReceivedError has stored a view, request and error.
     */
    private val checkFinishCallback: ((Boolean) -> Unit) = { needShowCenterPage ->
        mNeedShowCenterPage = needShowCenterPage
        urlErrorCallBack()
    }
    private val secLinkStrategy: ISecLinkStrategy
    private var deepLink: Boolean

    companion object {
        private const val HOST_CHINA = "https://seccheck.example/"
        private const val LANGUAGE = "zh"
        private const val SECLINK_SCENE = "common"
        private const val SECLINK_SEENE_DEEP = "deeplink"

        private const val EAIPONY_HOST = "https://home.courseapp.example"
    }

    val handlerLiveData: MutableLiveData<HandlerCallbackModel> = MutableLiveData()

    init {
        // This is true only when the host is an Activity whose intent has the boolean extra
        // "deepLink" set to true; any other context gives false.
        deepLink = (context as? Activity)?.intent?.getBooleanExtra("deepLink", false) == true

        SecLinkFacade.init(context, "YOUR_APP_ID", LANGUAGE, HOST_CHINA)

        // Logging of the link check is turned on only for local-test package channels.
        SecLinkFacade.addAllowList(EAIPONY_HOST)

        SecLinkFacade.setLogEnable(PackageChannelUtil.isLocalTest(context))

        // The strategy's scene is "deeplink" for deep-link launches and "common" otherwise.
        secLinkStrategy =
            PonyAsyncSecStrategy(this, if (deepLink) SECLINK_SEENE_DEEP else SECLINK_SCENE).apply {
                setCheckFinishCallback(checkFinishCallback)
            }

        webViewClient = object : WebViewClientProxy() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                webViewClientListener?.onPageStarted(view, url, favicon)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Clears any earlier failure so it is not reported against this new navigation.
                resetRequestStatus()

                val url = request?.url?.toString()

                // This prefix test has no "://", so any URL starting with the scheme text is
                // routed in-app with the request code, and returning true stops the WebView from
                // loading it.
                if (view != null && url != null && url.startsWith("snssdk3366")) {
                    SmartRouter.buildRoute(view.context, url).open(AppGlobalJsHandler.WEB_REQUEST_CODE)
                    return true
                }

                // The listener is only notified; its return value is ignored and the result comes
                // from super.
                webViewClientListener?.shouldOverrideUrlLoading(view, request)
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                resetRequestStatus()

                // Order matters: external-app schemes first, then in-app routes, and only other
                // URLs reach the strategy.
                if (url == null) {
                    return false
                }

                try {
                    if (url.startsWith("weixin://")
                        || url.startsWith("alipays://")
                    ) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        context.startActivity(intent)
                        return true
                    }
                } catch (e: Throwable) {
                    // Starting the activity fails when no app handles the scheme, so a toast asks
                    // the user to install the matching app and the WebView is left to handle the
                    // URL.
                    ToastProxy.showToast(
                        if (url.startsWith("weixin://")) {
                            "请确认已安装微信"
                        } else {
                            "请确认已安装支付宝"
                        }
                    )

                    return false
                }

                try {
                    if (url.startsWith("snssdk3366://")) {
                        SmartRouter.buildRoute(context, url)
                            .open()
                        return true
                    }
                } catch (e: Throwable) {
                    return false
                }

                // The strategy sees the URL, but returning false still lets the WebView load it.
                secLinkStrategy.handleOverrideUrlLoading(url)
                return false
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                webViewClientListener?.onPageFinished(view, url)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                // 忽略资源不足的错误
                if (error?.description != "net::ERR_INSUFFICIENT_RESOURCES") {
                    // The state is kept until the next reset, so a later strategy callback can
                    // still report this failure.
                    mUrlFailed = true
                    mView = view
                    mRequest = request
                    mError = error
                    urlErrorCallBack()
                }
                super.onReceivedError(view, request, error)
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Cancelling means a page with a certificate error is never shown; super runs
                // afterwards.
                handler?.cancel()
                super.onReceivedSslError(view, handler, error)
            }

            override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
                super.onScaleChanged(view, oldScale, newScale)
                webViewClientListener?.onScaleChanged(view, oldScale, newScale)
            }
        }
        webChromeClient = WebChromeClientProxy()
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.javaScriptEnabled = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.domStorageEnabled = true
        settings.databaseEnabled = true

        (context.filesDir.absolutePath.toString() + "/webcache")
            .apply {
                // The app cache goes in a "webcache" folder under the app's files directory.
                settings.setAppCachePath(this)
            }

        settings.setAppCacheEnabled(true)
        // This runs after the settings above because it reads the user agent the WebView already
        // has.
        settings.userAgentString = getCustomUserAgent()

        // The blank-view monitoring flag comes from the offline config; the monitor's callback
        // only logs the URL, error code and info.
        service.addMonitoredWebView(
            this,
            WebOfflineWrapper.webViewConfig.isMonitorBlankWebView()
        ) { url: String?, errorCode: Int?, packageInfo: JSONObject?, extraInfo: JSONObject? ->
            Logger.i(
                "WebViewMonitor",
                url + " " + errorCode + " " + packageInfo + " " + extraInfo
            )
        }

    }

    /**
     * The page loaded is whatever handleLoadUrl returns, but the service is told the URL as the
     * caller passed it.
     */
    override fun loadUrl(url: String) {
        resetRequestStatus()
        super.loadUrl(url.let { secLinkStrategy.handleLoadUrl(it) })
        service.onLoadUrl(this, url)
    }

    /**
     * Example: version "1.2", rv "3", channel "local_test" and locale zh add " pony/1.2 rv/3
     * channel/local_test locale/zh" to the base agent.
     */
    private fun getCustomUserAgent(): String {
        var originUA = settings.userAgentString
        if (originUA.isNullOrEmpty()) {
            originUA = mockUserAgent()
        }

        val version = AppContext.getAppVersionName(context)
        val rvVersion = AppContext.getUpdateVersionName(context)
        val channel = PackageChannelUtil.getRuntimePackageChannel(context)
        val locale = Locale.getDefault()
        var append = " pony/$version rv/$rvVersion channel/$channel locale/${locale.language}"

        // If the tag is already present, the agent is returned unchanged, so calling this again
        // does not stack duplicate tags.
        if (originUA.contains(append)) {
            return originUA
        }

        originUA += append

        // When the env suffix is empty, contains("") is true, so nothing is added.
        if (PackageChannelUtil.isLocalTest(context) && !originUA.contains(
                getBrowserEnvUAAppend()
            )
        ) {
            originUA += getBrowserEnvUAAppend()
        }
        return originUA
    }

    /**
     * 系统 UA 为空时使用的模拟 UA
     */
    private fun mockUserAgent(): String {
        // Used only when the WebView gives a null or empty agent; the fields come from the device
        // build info.
        val mockAndroidVersion = Build.VERSION.RELEASE
        val mockAndroidModel = Build.MODEL
        val mockAndroidManufacturer = Build.MANUFACTURER
        val mockAndroidWebView = Build.MODEL
        return String.format(
            "Mozilla/5.0 (Linux; Android %s; %s Build/%s %s; wv) AppleWebKit/537.36 (KHTML, like Gecko) " +
                    "Chrome/55.0.2883.91 Mobile Safari/537.36",
            mockAndroidVersion, mockAndroidModel,
            mockAndroidManufacturer, mockAndroidWebView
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
     * Unlike the single-argument overload, this one neither resets the error state nor passes the
     * URL through the strategy.
     */
    override fun loadUrl(url: String, additionalHttpHeaders: MutableMap<String, String>) {
        super.loadUrl(url, additionalHttpHeaders)
        service.onLoadUrl(this, url)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        service.onAttachedToWindow(this)
    }


    /**
     * Back is possible only when the base history allows it and the strategy also agrees.
     */
    override fun canGoBack(): Boolean {
        val superCanGoBack = super.canGoBack()
        if (!superCanGoBack) {
            return false
        }
        return secLinkStrategy.canGoBack()
    }

    /**
     * When the strategy handles back itself, the base goBack and the service report are both
     * skipped.
     */
    override fun goBack() {
        if (secLinkStrategy.handleGoBack()) {
            return
        }
        super.goBack()
        service.goBack(this)
    }

    /**
     * This needs a stored view with a context, a request and an error; if any is missing, nothing
     * is reported.
     */
    fun urlErrorCallBack() {
        if (mView == null) {
            return
        }
        if (mView?.context == null) {
            return
        }
        if (mRequest == null) {
            return
        }
        if (mError == null) {
            return
        }
        if (mView == null) {
            return
        }
        if (ContextHelper.mainThread == Thread.currentThread()) {
            // The listener is told only when a load has failed or the strategy asked for the
            // centre page; loading is stopped first.
            if (mUrlFailed || mNeedShowCenterPage) {
                mView?.stopLoading()
                webViewClientListener?.onReceivedError(mView, mRequest, mError,
                    mNeedShowCenterPage)
            }
        } else {
            // Calls from other threads are posted to the UI thread, and the flags are read again
            // when the posted block runs.
            CoroutinesUtils.launchInUI({
                if (mUrlFailed || mNeedShowCenterPage) {
                    mView?.stopLoading()
                    webViewClientListener?.onReceivedError(mView, mRequest, mError,
                        mNeedShowCenterPage)
                }
            })
        }
    }

    private fun resetRequestStatus() {
        mNeedShowCenterPage = false
        mUrlFailed = false
        mView = null
        mRequest = null
        mError = null
    }

    /**
     * Returns a test or pre-release environment tag carrying the env value, and an empty string
     * for any other environment.
     */
    private fun getBrowserEnvUAAppend(): String {
        val env = EnvProvider.getEnv()

        return if (EnvProvider.isBoe()) " X-USE-BOE/1 X-TT-ENV/${env.value()}"
        else if (EnvProvider.isPpe()) " X-USE-PPE/1 X-TT-ENV/${env.value()}"
        else ""

    }

}
