/*
 * Runs an asynchronous link-safety check alongside WebView navigation. handleLoadUrl records the
 * first URL and may rewrite it into a sec link. handleOverrideUrlLoading then caches that first
 * URL as safe when it comes back and sends every other new URL to checkUrlSafely. checkUrlSafely
 * either acts on a cached verdict or posts a delayed request whose callback reports through
 * mCheckFinish and, for risky pages, loads the sec link page. All methods share the URL-tracking
 * fields, so calls are expected on one thread in navigation order.
 */
package com.bytedance.pony.xspace.web.container

import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import com.bytedance.webx.seclink.base.impl.AbsSecStrategy
import com.bytedance.webx.seclink.cache.UrlSecLinkCache
import com.bytedance.webx.seclink.request.CheckUrlCallback
import com.bytedance.webx.seclink.request.CheckUrlResponse
import com.bytedance.webx.seclink.util.ExceptionUtil
import com.bytedance.webx.seclink.util.SecLinkHelper
import com.ss.android.agilelogger.ALog

class PonyAsyncSecStrategy(private val webview: WebView?, scene: String) : AbsSecStrategy() {

    /**
     * Set by each handleLoadUrl call; a URL equal to it gets grade 1 and, on its first override
     * callback, a cached safe verdict.
     */
    private var firstLoadUrl: String? = null

    // save firstAPIRequest
    private var firstApiRequest = true

    // URL from handleOverrideUrlLoading
    private var urlFromOverride: String? = null

    /**
     * Passed to every buildSecLink and checkUrlSafely call, so a setScene call affects later
     * checks only.
     */
    private var scene: String = scene

    // main handler for checkUrlSafely and onSuccess
    private val mainHandler = Handler(Looper.getMainLooper())

    // last checked Url
    private var lastCheckUrl: String? = null


    override fun setScene(scene: String) {
        this.scene = scene
    }

    /**
     * Receives true when the sec link page will be shown and false for safe, cached-safe or failed
     * checks; when null, nobody is told.
     */
    private var mCheckFinish: ((isNeedShowPage: Boolean) -> Unit)? = null

    fun setCheckFinishCallback(callback: (Boolean) -> Unit) {
        this.mCheckFinish = callback
    }

    /**
     * Resets every tracking field, including urlFromOverride, which handleLoadUrl leaves
     * untouched.
     */
    @Deprecated("")
    override fun prepare() {
        firstApiRequest = true
        firstLoadUrl = null
        urlFromOverride = null
        lastCheckUrl = null
        ALog.d(TAG, "prepare")
    }

    override fun handleLoadUrl(url: String): String {
        var newUrl = url
        firstLoadUrl = url
        // Seeding lastCheckUrl means the override callback for this same URL passes the isEqual
        // test below and is never re-requested.
        lastCheckUrl = url
        if (a(newUrl)) {
            newUrl = SecLinkHelper.buildSecLink(newUrl, scene)
            ALog.d(TAG, "handleLoadUrl : first force check :" + newUrl)
        }
        firstApiRequest = true
        return newUrl
    }


    override fun handleOverrideUrlLoading(url: String) {
        ALog.d(TAG, "handleOverrideUrlLoading :" + url)
        try {
            //save first check result to cache
            if (SecLinkHelper.isEqual(lastCheckUrl, url)
                && SecLinkHelper.isEqual(firstLoadUrl, url)
            ) {
                // Stores a no-risk verdict (risk 0, no page) so later checkUrlSafely calls for
                // this URL hit the cache instead of the network.
                val checkResponse = CheckUrlResponse()
                checkResponse.setNeedShowPage(false)
                checkResponse.setRisk(0)
                UrlSecLinkCache.getInstance().saveCache(url, checkResponse)
                ALog.d(TAG, "handleLoadUrl save first check in cache :" + url)
            }
            // The latest valid URL; delayed requests and responses for any other URL are dropped.
            if (SecLinkHelper.isValid(url)) {
                urlFromOverride = url
            }
            if (!SecLinkHelper.isEqual(lastCheckUrl, url)) {
                checkUrlSafely(url, getGrade(url))
            }
        } catch (t: Exception) {
            ExceptionUtil.handleException(t)
        }
    }

    override fun canGoBack() = a(webview, true)


    override fun handleGoBack(): Boolean {
        // goBackOrForward(-2) steps over two history entries. Clearing lastCheckUrl makes the page
        // landed on get checked again, even if it was the last one checked.
        if (a(webview, false)) {
            webview!!.goBackOrForward(-2)
            ALog.d(TAG, "goBack skip two step")
            lastCheckUrl = null
            return true
        } else {
            return false
        }
    }


    /**
     * Has a side effect: the first non-initial URL after handleLoadUrl gets 2 and clears the flag.
     * For example, load A, then override A → 1, B → 2, C → 3.
     */
    private fun getGrade(url: String?): Int {
        return when {
            SecLinkHelper.isEqual(firstLoadUrl, url) -> {
                1
            }
            firstApiRequest -> {
                firstApiRequest = false
                2
            }
            else -> {
                3
            }
        }
    }


    /**
     * If there is no cache hit and a(url) is false, nothing happens and mCheckFinish is not
     * called.
     */
    private fun checkUrlSafely(url: String, grade: Int) {
        val cacheResult = UrlSecLinkCache.getInstance().getValidCache(url)
        if (cacheResult == null && a(url)) {
            // The 100 ms delay lets rapid redirects settle: the request is sent only if url still
            // equals urlFromOverride, so earlier hops are skipped.
            mainHandler.postDelayed(object : Runnable {
                override fun run() {
                    if (url != null && webview != null && url == urlFromOverride) {
                        ALog.d(TAG, "checkUrlSafely : send seclink request :" + url)
                        SecLinkHelper.checkUrlSafely(url, scene, grade, checkUrlCallback)
                    } else {
                        ALog.i(TAG, "checkUrlSafely url is not same with current task: " + url + "  urlFromOverride : " + urlFromOverride)
                    }
                }
            }, 100)
        } else {
            if (cacheResult != null) {
                // A cached risky verdict jumps straight to the sec link page without waiting for a
                // request.
                if (cacheResult.isNeedShowPage()) {
                    mCheckFinish?.invoke(true)
                    ALog.d(TAG, "checkUrlSafely : jump seclink page directly : " + url)
                    webview!!.loadUrl(SecLinkHelper.buildSecLink(url, scene))
                } else {
                    mCheckFinish?.invoke(false)
                    ALog.d(TAG, "checkUrlSafely : safe url : " + url)
                }
            }
        }
    }


    private val checkUrlCallback: CheckUrlCallback = object : CheckUrlCallback {
        // mCheckFinish runs on the callback's own thread, while the page load is posted to
        // mainHandler and rechecks urlFromOverride there.
        override fun onSuccess(url: String, response: CheckUrlResponse?) {
            if (response?.isNeedShowPage() == true) {
                mCheckFinish?.invoke(true)
                mainHandler.post(object : Runnable {
                    override fun run() {
                        try {
                            if (webview != null && webview == webview && url == urlFromOverride) {
                                webview.loadUrl(SecLinkHelper.buildSecLink(url, scene))
                            } else {
                                ALog.i(TAG, "onSuccess url is not same with current，task url: " + url + " urlFromOverride : " + urlFromOverride)
                            }
                        } catch (e: Exception) {
                            ALog.e(TAG, "onSuccess Runnable ", e)
                            ExceptionUtil.handleException(e)
                        }
                    }
                })
            } else {
                mCheckFinish?.invoke(false)
            }
            // Recorded for both outcomes, so a repeat override of this URL is not requested again.
            lastCheckUrl = url
            ALog.i(TAG, "onSuccess url : $url, response : $response")
        }

        // lastCheckUrl is not updated, so the same URL is requested again on its next override.
        override fun onFail(url: String, message: String) {
            mCheckFinish?.invoke(false)
            ALog.e(TAG, "onFail url : $url, message : $message")
        }
    }

    companion object {
        private const val TAG = "PonyAsyncSecStrategy"
    }
}
