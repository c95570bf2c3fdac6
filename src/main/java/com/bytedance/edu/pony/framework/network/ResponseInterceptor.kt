/*
 * Reads each response body as a status object and turns a nonzero status code into side effects,
 * then either throws EAIResponseException or returns the response. Successful HTTP responses are
 * parsed as NewStatusInfo. Failed ones are parsed as OldStatusInfo, and when the body holds no
 * usable code the HTTP status and "http error" are used instead. The request's PonyRequestContext,
 * if there is one, decides whether a toast is shown and whether the error is let through.
 */
package com.bytedance.edu.pony.framework.network

import com.bytedance.edu.pony.framework.utils.ToastUtil
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.module.service.ILessonService
import com.bytedance.pony.xspace.account.AccountProvider
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.intercept.Interceptor
import com.bytedance.retrofit2.mime.MimeUtil
import com.bytedance.router.SmartRouter
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.io.BufferedReader
import java.io.IOException
import java.nio.charset.Charset

class ResponseInterceptor : Interceptor {

  private val gsonDelegate = lazy {
    Gson()
  }

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): SsResponse<*> {
    val request = chain.request()
    // A null result from proceed becomes an exception with code 1 instead of being returned.
    val response = chain.proceed(request) ?: throw EAIResponseException(1, "empty response")
    val raw = response.raw()
    val body = raw.body

    // The charset comes from the body's MIME type and defaults to UTF-8 when there is none.
    val charset: String =
      if (body.mimeType() != null) MimeUtil.parseCharset(body.mimeType(), "UTF-8") else "UTF-8"
    val reader: BufferedReader = body.`in`().reader(charset = Charset.forName(charset))
      .let { if (it is BufferedReader) it else BufferedReader(it, DEFAULT_BUFFER_SIZE) }
    val (code, message) = try {
      if (response.isSuccessful) {
        // An empty body makes fromJson return null, so the response is returned without any status
        // check.
        val newStatusInfo = gson.fromJson(reader, NewStatusInfo::class.java) ?: return response
        newStatusInfo.statusInfo.code to newStatusInfo.statusInfo.message
      } else {
        // An HTML or plain-text error page is not JSON: it is read as a body without a code.
        val oldStatusInfo: OldStatusInfo? = try {
          gson.fromJson(reader, OldStatusInfo::class.java)
        } catch (e: JsonSyntaxException) {
          null
        }
        val c = if (oldStatusInfo == null || oldStatusInfo.code == 0) { // no code in the body, use the HTTP status instead
          response.raw().status
        } else {
          oldStatusInfo.code
        }
        val m = oldStatusInfo?.message?.ifEmpty { "http error" } ?: "http error"
        c to m
      }
    } finally {
      // The reader is closed whether parsing returns or throws; a JsonSyntaxException on the
      // success path is not caught and propagates.
      reader.close()
    }
    // Code 0 means success; any other value, including an HTTP status such as 500, takes the error
    // path.
    if (code != 0) {
      when (code) {
        -12,
        16,
        ->
          SmartRouter.buildRoute(AppUtilsCenter.getApplication(), "//login").open()
            .also { AccountProvider.setLogin(false) }
        -40 -> {
          ServiceManager.getService(ILessonService::class.java).finishLessonDevice()
        }
      }

      // Both flags start false, so a request without a PonyRequestContext gets no toast and always
      // throws.
      var handleBizToast = false
      var handleBizError = false
      request.extraInfo?.let { info ->
        if (info !is PonyRequestContext) {
          return@let
        }
        handleBizToast = info.handleBizToast
        handleBizError = info.handleBizError
      }
      if (handleBizToast) {
        ToastUtil.showToast(message)
      }
      if (!handleBizError) {
        throw EAIResponseException(code, message)
      }
    }
    return response
  }

  private val gson by gsonDelegate
}
