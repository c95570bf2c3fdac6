package com.bytedance.pony.xspace.account

import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.pony.xspace.network.NetConstant
import com.bytedance.pony.xspace.network.NewStatusInfo
import com.bytedance.pony.xspace.network.OldStatusInfo
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.intercept.Interceptor
import com.bytedance.retrofit2.mime.MimeUtil
import com.bytedance.retrofit2.mime.TypedByteArray
import com.bytedance.router.SmartRouter
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.InputStreamReader
import java.nio.charset.Charset

/**
 * 检测未登录状态码的拦截器
 *
 * ResponseInterceptor lets NotLoggedIn and OldNotLoggedIn through to the caller; this one reacts
 * to them. When the app still counts the user as logged in, the session has ended on the server:
 * the login page opens and the login flag is cleared, so later responses with the same code open
 * no second page. The response itself is always returned unchanged.
 */
class PonyLoginInterceptor : Interceptor {

    private val gson = Gson()

    override fun intercept(chain: Interceptor.Chain): SsResponse<*> {
        val response = chain.proceed(chain.request())
                ?: throw com.bytedance.pony.middleware.network.EAIResponseException(1, "empty response")
        val body = response.raw().body
        // Only a body held in memory is read, so that a streamed body still reaches the caller
        // whole.
        if (body !is TypedByteArray) {
            return response
        }
        val charset = if (body.mimeType() != null) MimeUtil.parseCharset(body.mimeType(), "UTF-8") else "UTF-8"
        val reader = BufferedReader(InputStreamReader(body.`in`(), Charset.forName(charset)), 8192)

        // A body that fails to parse leaves the code at 0 and is passed on untouched.
        var code: Int? = 0
        try {
            code = if (response.isSuccessful) {
                gson.fromJson(reader, NewStatusInfo::class.java)?.statusInfo?.statusCode
            } else {
                gson.fromJson(reader, OldStatusInfo::class.java)?.code
            }
        } catch (e: Exception) {
        } finally {
            reader.close()
        }

        if (code == NetConstant.NotLoggedIn || code == NetConstant.OldNotLoggedIn) {
            onNotLoggedIn()
        }
        return response
    }

    /**
     * Synchronized so that responses arriving together open the login page once.
     */
    @Synchronized
    private fun onNotLoggedIn() {
        if (!AccountProvider.isLogin()) {
            return
        }
        SmartRouter.buildRoute(AppUtilsCenter.getApplication(), "//login").open()
        AccountProvider.setLogin(false)
    }
}
