/*
 * Logs each intercepted URL at debug level, then returns whatever chain.proceed() gives.
 */
package com.bytedance.em.lib.common.jsbridge.interceptor

import android.util.Log

/**
 * jsBridge 日志打印
 */
class JsBridgeLogInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Boolean {
        val url = chain.webContext().url
        Log.d("robin", "请求的url=${url}")
        return chain.proceed()
    }

}
