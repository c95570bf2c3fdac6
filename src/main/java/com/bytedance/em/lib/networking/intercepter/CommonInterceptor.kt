package com.bytedance.em.lib.networking.intercepter

import com.bytedance.em.lib.networking.APIConfig
import com.bytedance.em.lib.networking.APIService
import com.bytedance.em.lib.networking.error.InterceptException
import com.bytedance.em.lib.networking.error.RequestError
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import org.json.JSONException
import org.json.JSONObject

/**
 * Applies one APIConfig to every request: adds its fixed headers, lets its intercept block stop a
 * request (InterceptException), records request and response in APIService's history and, when
 * the config asks for it, checks the status field of the JSON body: a value other than the
 * success value goes to the error handler and fails the call with a RequestError.
 * requestEndCallback hears about every answered request.
 */
class CommonInterceptor(
    private val apiConfig: APIConfig,
    private val requestEndCallback: ((Boolean, okhttp3.Request, Response) -> Unit)? = null
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val headers = apiConfig.getHeaders()
        val builder = chain.request().newBuilder()
        headers.forEach { (name, value) -> builder.header(name, value) }
        val request = builder.build()
        if (apiConfig.getInterceptBlock().invoke(headers, request)) {
            throw InterceptException("request intercepted: ${request.url}")
        }

        val startTime = System.currentTimeMillis()
        val response = chain.proceed(request)
        val responseBody = response.peekBody(MAX_RECORDED_BODY).string()
        APIService.requestData[
            RequestData(
                url = request.url.toString(),
                method = request.method,
                headers = request.headers.toMap(),
                body = request.body?.let { body ->
                    Buffer().also { body.writeTo(it) }.readUtf8()
                },
                time = startTime
            )
        ] = ResponseData(
            code = response.code,
            message = response.message,
            body = responseBody,
            duration = System.currentTimeMillis() - startTime
        )

        var success = response.isSuccessful
        if (success && apiConfig.getNeedIntercept()) {
            val json = try {
                JSONObject(responseBody)
            } catch (e: JSONException) {
                null
            }
            if (json != null && json.has(apiConfig.getApiCodeFieldName())) {
                val code = json.optInt(apiConfig.getApiCodeFieldName())
                if (code != apiConfig.getSuccessCodeValue()) {
                    success = false
                    val msg = json.optString(apiConfig.getApiMsgFieldName())
                    requestEndCallback?.invoke(false, request, response)
                    apiConfig.getErrorHandler().invoke(code, msg)
                    response.close()
                    throw RequestError(code, msg)
                }
            }
        }
        requestEndCallback?.invoke(success, request, response)
        return response
    }

    companion object {
        /**
         * Bytes of a response body kept in the history and read for the status check.
         */
        private const val MAX_RECORDED_BODY = 1024L * 1024L
    }
}
