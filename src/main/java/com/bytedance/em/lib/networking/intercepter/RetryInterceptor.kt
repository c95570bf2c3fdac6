package com.bytedance.em.lib.networking.intercepter

import android.util.Log
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the request again when it fails with an IOException, up to retryCount more times; the
 * last failure is rethrown.
 */
class RetryInterceptor(private val retryCount: Int, private val isDebug: Boolean) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var attempt = 0
        while (true) {
            try {
                return chain.proceed(request)
            } catch (e: IOException) {
                if (attempt >= retryCount || chain.call().isCanceled()) {
                    throw e
                }
                attempt++
                if (isDebug) {
                    Log.d(TAG, "retry $attempt/$retryCount ${request.url}: $e")
                }
            }
        }
    }

    companion object {
        private const val TAG = "RetryInterceptor"
    }
}
