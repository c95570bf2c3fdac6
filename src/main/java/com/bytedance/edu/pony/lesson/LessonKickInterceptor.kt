/*
 * Parses each response body for a status code and, when it is -40, asks the lesson service to
 * finish the lesson on this device; parse failures are ignored and the response is returned.
 */
package com.bytedance.edu.pony.lesson

import com.bytedance.pony.module.service.ILessonService
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.client.Response
import com.bytedance.retrofit2.intercept.Interceptor
import com.bytedance.retrofit2.mime.MimeUtil
import com.bytedance.retrofit2.mime.TypedInput
import com.google.gson.Gson

import java.io.BufferedReader
import java.io.InputStreamReader
import java.nio.charset.Charset

/**
 * @Description 检测课程被踢状态码的拦截器
 */
class LessonKickInterceptor : Interceptor {

    val gson = Gson()

    override fun intercept(chain: Interceptor.Chain): SsResponse<*> {
        // A null response becomes an EAIResponseException with code 1.
        val response = chain.proceed(chain.request())
                ?: throw com.bytedance.pony.middleware.network.EAIResponseException(1, "empty response")
        val rawResponse: Response = response.raw()
        val body: TypedInput = rawResponse.body
        // Charset comes from the body's MIME type, defaulting to UTF-8.
        val charset = if (body.mimeType() != null) MimeUtil.parseCharset(body.mimeType(), "UTF-8") else "UTF-8"
        val reader = BufferedReader(InputStreamReader(body.`in`(), Charset.forName(charset)), 8192)

        // Stays 0 if parsing fails, so no kick is triggered.
        var code: Int? = 0
        try {
            // Successful responses nest the code in statusInfo; others carry a top-level code.
            if (response.isSuccessful){
                val statusInfo = gson.fromJson(reader, com.bytedance.pony.xspace.network.NewStatusInfo::class.java)
                code = statusInfo.statusInfo.statusCode
            }else{
                val statusInfo = gson.fromJson(reader, com.bytedance.pony.xspace.network.OldStatusInfo::class.java)
                // A top-level code of 0 falls back to the HTTP status, e.g. status 500 gives 500.
                code = if (statusInfo.code == 0){
                    rawResponse.status
                }else{
                    statusInfo.code
                }
            }
        } catch (e: Exception) {
        } finally {
            reader.close()
        }

        // 状态码 -40 时结束当前设备上的课程
        if (code == -40){
            com.bytedance.news.common.service.manager.ServiceManager.getService(ILessonService::class.java).finishLessonDevice()
        }

        return response
    }

}
