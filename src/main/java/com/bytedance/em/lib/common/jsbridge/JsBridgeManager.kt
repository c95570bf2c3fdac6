/*
 * Builds an ordered interceptor list once and runs a fresh chain over it for each URL a WebView is
 * about to load. Interceptors added through the Builder run first, then the logging interceptor
 * when logging is on, and the bridge interceptor holding the handler class and result LiveData
 * always runs last. The Boolean from the chain is returned to the WebView client as its override
 * result.
 */
package com.bytedance.em.lib.common.jsbridge

import android.webkit.WebResourceRequest
import android.webkit.WebView

import androidx.lifecycle.MutableLiveData

import com.bytedance.em.lib.common.jsbridge.interceptor.Interceptor
import com.bytedance.em.lib.common.jsbridge.interceptor.JsBridgeInterceptor
import com.bytedance.em.lib.common.jsbridge.interceptor.JsBridgeLogInterceptor
import com.bytedance.em.lib.common.jsbridge.model.HandlerCallbackModel
import com.bytedance.em.lib.common.jsbridge.model.WebContext

/**
 * JsBridge管理
 */
class JsBridgeManager private constructor(builder: Builder) {

    private var interceptor: MutableList<Interceptor>

    private var openLog: Boolean
    private var handlerClass: Class<*>
    /**
     * The same instance is passed to the bridge interceptor built below.
     */
    var handlerLiveData: MutableLiveData<HandlerCallbackModel>

    init {
        handlerLiveData = builder.handlerLiveData
        handlerClass = builder.handlerClass
        openLog = builder.openLog
        // This is the Builder's own list, not a copy, so calling build() again on the same Builder
        // appends another log and bridge interceptor to it.
        val list = builder.interceptors

        if (openLog) {
            //开启日志
            list.add(JsBridgeLogInterceptor())
        }

        list.add(JsBridgeInterceptor(handlerClass, handlerLiveData))
        interceptor = list
    }

    /**
     * webView的拦截方法
     */
    fun jsBridgeHandlerUrlLoading(webView: WebView?, request: WebResourceRequest?): Boolean {
        // A null request or URL falls through to the String overload, which then returns false.
        val url = request?.url?.toString()
        return jsBridgeHandlerUrlLoading(webView, url)
    }

    /**
     * webView的拦截方法
     */
    fun jsBridgeHandlerUrlLoading(webView: WebView?, url: String?): Boolean {
        webView?.let {
            url?.let {
                val chain = JsBridgeInterceptorChain(interceptor, WebContext(url, webView))
                return chain.proceed()
            }
        }
        // A null WebView or URL means the load is not intercepted.
        return false
    }

    class Builder(internal val handlerClass: Class<*>) {

        internal var handlerLiveData = MutableLiveData<HandlerCallbackModel>()

        internal var interceptors = mutableListOf<Interceptor>()

        /**
         * Logging defaults to on.
         */
        internal var openLog: Boolean = true

        /**
         * 是否开启日志
         */
        fun openLog(open: Boolean): Builder {
            this.openLog = open
            return this
        }

        /**
         * 添加拦截器
         */
        fun addInterceptor(interceptor: Interceptor?): Builder {
            interceptor?.let {
                interceptors.add(it)
            }
            return this
        }

        /**
         * 添加拦截器
         */
        fun addInterceptors(interceptorList: List<Interceptor>?): Builder {
            interceptorList?.let {
                if (it.isNotEmpty()) {
                    interceptors.addAll(it)
                }
            }
            return this
        }

        fun build(): JsBridgeManager {
            return JsBridgeManager(this)
        }
    }
}
