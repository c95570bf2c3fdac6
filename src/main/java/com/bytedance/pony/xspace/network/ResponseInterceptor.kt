/*
 * Checks the status in each response body and turns failures into EAIResponseException. It
 * proceeds the chain, decodes the body with the charset of its MIME type, and parses the
 * status_info wrapper for successful responses or a flat code otherwise. Flags from a
 * PonyRequestContext decide whether to toast and whether to throw, and login and device-limit
 * codes pass untouched.
 */
package com.bytedance.pony.xspace.network

import com.bytedance.edu.pony.utils.toast.ToastProxy
import com.bytedance.pony.middleware.network.EAIResponseException
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.intercept.Interceptor
import com.bytedance.retrofit2.mime.MimeUtil
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.Reader
import java.nio.charset.Charset

class ResponseInterceptor : Interceptor {

    private val gson: Gson by lazy {
        Gson()
    }

    @Throws(Exception::class)
    override fun intercept(chain: Interceptor.Chain): SsResponse<*> {
        val request = chain.request()
        // A null result from proceed is reported as code 1, the same value as NetConstant.Other.
        val response = chain.proceed(request) ?: throw EAIResponseException(1, "empty response")

        val typedInput = response.raw().body
        // Falls back to UTF-8 when the MIME type is null or names no charset.
        val typedInputEncoding =
            typedInput.mimeType()?.let { MimeUtil.parseCharset(it, "UTF-8") } ?: "UTF-8"
        val reader: Reader = InputStreamReader(typedInput.`in`(), Charset.forName(typedInputEncoding))
        val bufReader = if (reader is BufferedReader) reader else BufferedReader(reader, 8192)
        var handleBizToast = false
        var handleBizError = false
        val extInfo = request.extraInfo
        if (extInfo != null && extInfo is PonyRequestContext) {
            handleBizToast = extInfo.handleBizToast
            handleBizError = extInfo.handleBizError
        }
        var statusCode: Int
        var statusMsg: String
        try {
            if (response.isSuccessful) {
                val newStatusInfo = gson.fromJson(bufReader, NewStatusInfo::class.java)
                // A body without status_info, or an empty body that Gson reads as null, yields
                // code 1 and so counts as a failure.
                statusCode = newStatusInfo?.statusInfo?.statusCode ?: 1
                statusMsg = newStatusInfo?.statusInfo?.statusMsg ?: ""
            } else {
                // An HTML or plain-text error page is not JSON: it is read as a body without a code.
                val oldStatusInfo: OldStatusInfo? = try {
                    gson.fromJson(bufReader, OldStatusInfo::class.java)
                } catch (e: JsonSyntaxException) {
                    null
                }
                // Example: a 500 page with no JSON code gives statusCode 500 and the message "http
                // error", while a JSON body with code -22 keeps -22.
                statusCode = if (oldStatusInfo == null || oldStatusInfo.code == 0) response.raw().status else oldStatusInfo.code
                val httpMsg = if (oldStatusInfo == null || oldStatusInfo.message.isEmpty()) "http error" else oldStatusInfo.message
                statusMsg = httpMsg
            }
        } finally {
            bufReader.close()
        }

        val notSuccess = statusCode != 0
        if (notSuccess) {
            // These three codes skip both the toast and the throw, whatever the request flags say.
            if (statusCode != NetConstant.NotLoggedIn
                && statusCode != NetConstant.OldNotLoggedIn
                && statusCode != NetConstant.VideoDeviceExceedsLimit
            ) {
                if (handleBizToast) {
                    ToastProxy.showToast(statusMsg)
                }
                // Without handleBizError the failure is thrown after any toast, so the caller
                // never receives the response.
                if (!handleBizError) {
                    throw EAIResponseException(statusCode, statusMsg)
                }
            }
        }
        return response
    }

}
