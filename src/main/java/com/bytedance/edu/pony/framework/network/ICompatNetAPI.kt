/*
 * Helpers for calls through the network layer: a request context factory and a wrapper that routes
 * exceptions to one error callback.
 */
package com.bytedance.edu.pony.framework.network

import com.bytedance.retrofit2.rxjava2.adapter.HttpException
import com.bytedance.ttnet.http.RequestContext

interface ICompatNetAPI {
    companion object {
        fun getRequestContext(): RequestContext {
            val requestContext = RequestContext()
            requestContext.force_handle_response = true
            return requestContext
        }

        /**
         * HTTP failures pass true and the parsed server message, or an empty string; other
         * Exceptions pass false and their toString.
         */
        inline fun safeApiCall(block: () -> Unit, errorCallback: (isHttpException: Boolean, message: String) -> Unit) {
            try {
                block()
            } catch (e: HttpException) {
                errorCallback.invoke(true, e.toError()?.message ?: "")
            } catch (e: Exception) {
                errorCallback.invoke(false, "$e")
            }
        }
    }
}
