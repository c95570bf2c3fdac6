/*
 * Checks the status of each network response before callers see it. A successful body is parsed
 * for its nested status, and a failed one for a top-level code and message, falling back to the
 * HTTP status and "http error". A failing code raises EAIResponseException, unless the request's
 * PonyRequestContext asks for business handling; that context can also show a toast. Success, both
 * not-logged-in codes and the -40 device limit do not count as failing.
 */
package com.bytedance.pony.middleware.network

import com.bytedance.edu.pony.utils.toast.ToastUtil
import com.bytedance.pony.xspace.network.PonyRequestContext
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.intercept.Interceptor
import com.bytedance.retrofit2.mime.MimeUtil
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.nio.charset.Charset

class ResponseInterceptor : Interceptor {
    private val gson by lazy { Gson() }
    override fun intercept(chain: Interceptor.Chain): SsResponse<*> {
        val request = chain.request()
        val ssResponse = chain.proceed(request)

        if (ssResponse != null) {
            val raw = ssResponse.raw()
            val body = raw.body
            var charset = "UTF-8"

            if (body.mimeType() != null) {
                charset = MimeUtil.parseCharset(body.mimeType(), "UTF-8")
            }
            // The finally block below closes this reader on every path, including the early
            // return.
            val bodyStr = body.`in`().bufferedReader(Charset.forName(charset))// @we use kotlin java extension method
            val statusCode: Int
            val statusMessage: String

            try {
                if (ssResponse.isSuccessful) {
                    // A null parse, as for an empty body, returns the response unchecked;
                    // malformed JSON here is not caught and propagates out of intercept.
                    val statusInfo = gson.fromJson(bodyStr, NewStatusInfo::class.java) ?: return ssResponse
                    statusCode = statusInfo.statusInfo.code
                    statusMessage = statusInfo.statusInfo.message
                } else {
                    // An HTML or plain-text error page is not JSON: it is read as a body without a code.
                    val oldStatusInfo: OldStatusInfo? = try {
                        gson.fromJson(bodyStr, OldStatusInfo::class.java)
                    } catch (e: JsonSyntaxException) {
                        null
                    }
                    // A code of 0 counts as absent, so a 500 page whose body is {} reports code
                    // 500.
                    statusCode = if (oldStatusInfo == null || oldStatusInfo.code == 0) {//http code
                        ssResponse.raw().status
                    } else {
                        oldStatusInfo.code
                    }

                    statusMessage = if (oldStatusInfo == null || oldStatusInfo.message.isEmpty()) {
                        "http error"
                    } else {
                        oldStatusInfo.message
                    }
                }
            } finally {
                bodyStr.close()
            }

            if (statusCode == Success ||
                statusCode == NotLoggedIn ||
                statusCode == OldNotLoggedIn ||
                statusCode == VideoDeviceExceedsLimit) {// 1.返回的状态为成功状态码  2.当前状态码是未登录(直接交付) 3. 当前状态码是 -40（直接交付）
            } else {//无成功处理
                // 当前不需要错误通用逻辑处理
                var needBizToast = false
                var needBizErrorDispatch = false

                // A request without a PonyRequestContext keeps both flags false, so a failing code
                // throws with no toast.
                val context = request.extraInfo
                if (context is PonyRequestContext){
                    needBizToast = context.handleBizToast
                    needBizErrorDispatch = context.handleBizError
                }

                if (needBizToast){
                    ToastUtil.showToast(statusMessage)
                }

                // 如果需要交付给最终业务端，则抛异常处理
                if (!needBizErrorDispatch){
                    // This runs after any toast. With dispatch enabled, no exception is thrown and
                    // the response goes back unchanged for business code to inspect.
                    throw EAIResponseException(statusCode, statusMessage)
                }
            }

            return ssResponse
        } else {
            // A null response from the chain is reported with code 1, the same value as Other.
            throw EAIResponseException(1, "empty response")
        }
    }

}
