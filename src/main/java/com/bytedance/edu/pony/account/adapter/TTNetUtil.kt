package com.bytedance.edu.pony.account.adapter

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.mime.TypedByteArray
import com.bytedance.retrofit2.mime.TypedInput
import com.bytedance.ttnet.utils.RetrofitUtils
import java.net.URI

/**
 * Sends requests to absolute urls through TTNet with IBdTurningNetWorkApi, for callers outside
 * the app's own services such as the captcha SDK. Query parameters, a header list and a header map
 * are all optional; the headers of both are sent. Each call blocks and returns the body, or null
 * when the request fails or the server answers with an error status.
 */
object TTNetUtil {

    private const val DEFAULT_CONTENT_TYPE = "application/json; charset=utf-8"

    fun executePost(
        url: String,
        queryMap: MutableMap<String, String>?,
        headerList: MutableList<Header>?,
        body: ByteArray,
        headers: MutableMap<String, String>?
    ): ByteArray? {
        val api = createApi(url) ?: return null
        // The body is typed by the caller's Content-Type header when there is one.
        val contentType = headers?.entries?.firstOrNull { it.key.equals("Content-Type", true) }?.value
            ?: DEFAULT_CONTENT_TYPE
        return execute(
            api.doPost(url, queryMap ?: mutableMapOf(), TypedByteArray(contentType, body), mergeHeaders(headerList, headers))
        )
    }

    fun executeGet(
        url: String,
        queryMap: MutableMap<String, String>?,
        headerList: MutableList<Header>?,
        headers: MutableMap<String, String>?
    ): ByteArray? {
        val api = createApi(url) ?: return null
        return execute(api.doGet(false, url, queryMap ?: mutableMapOf(), mergeHeaders(headerList, headers)))
    }

    /**
     * The service for the url's scheme and host; null when the url has neither.
     */
    private fun createApi(url: String): IBdTurningNetWorkApi? {
        val uri = try {
            URI(url)
        } catch (e: Exception) {
            return null
        }
        if (uri.scheme.isNullOrEmpty() || uri.authority.isNullOrEmpty()) return null
        return RetrofitUtils.createSsService("${uri.scheme}://${uri.authority}/", IBdTurningNetWorkApi::class.java)
    }

    private fun mergeHeaders(headerList: MutableList<Header>?, headers: Map<String, String>?): MutableList<Header>? {
        if (headers.isNullOrEmpty()) return headerList
        val merged = ArrayList<Header>()
        headerList?.let { merged.addAll(it) }
        for ((name, value) in headers) {
            merged.add(Header(name, value))
        }
        return merged
    }

    private fun execute(call: Call<TypedInput>): ByteArray? {
        return try {
            val response = call.execute()
            if (response.isSuccessful) response.body()?.`in`()?.use { it.readBytes() } else null
        } catch (e: Exception) {
            null
        }
    }
}
