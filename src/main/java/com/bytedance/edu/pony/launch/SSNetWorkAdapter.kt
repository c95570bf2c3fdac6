/*
 * Adapts the app-log network client interface to a Retrofit-style service, so that app-log GET and
 * POST calls go through RetrofitUtils. Each call first splits its url with parseUrl into a base
 * and a relative part, then builds a fresh ICommonApi service on that base. It then runs the
 * request synchronously and returns the response body. The POST variants catch every exception and
 * rethrow it as CommonHttpException. HTTP failures keep their status code, and all other failures
 * get status 0; get does no such wrapping.
 */
package com.bytedance.edu.pony.launch

import android.net.Uri
import android.util.Pair
import com.bytedance.applog.network.INetworkClient
import com.bytedance.common.utility.CommonHttpException
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.mime.TypedByteArray
import com.bytedance.ttnet.utils.RetrofitUtils
import java.util.LinkedHashMap

class SSNetWorkAdapter : INetworkClient {
    /**
     * Returns null for a null map; otherwise makes one Header per entry, in the map's iteration
     * order.
     */
    private fun convertHeaders(headers: Map<String, String>?): List<Header>? {
        headers ?: return null

        val retList = mutableListOf<Header>()
        headers.entries.forEach {
            retList.add(Header(it.key, it.value))
        }
        return retList
    }

    /**
     * Splits a url into its base (scheme://host:port) and the path with query.
     */
    private fun parseUrl(url: String?): android.util.Pair<String, String> {
        val uri = Uri.parse(url)
        val urlBuffer = StringBuilder()
        val scheme = uri.scheme
        val host = uri.host
        val port = uri.port
        if (host != null) {
            if (scheme != null) {
                urlBuffer.append(scheme).append("://")
            }
            urlBuffer.append(host)
            if (port > 0) {
                urlBuffer.append(':').append(port)
            }
        }
        val baseUrl = urlBuffer.toString()
        var path = uri.encodedPath
        val query = uri.encodedQuery
        if (query != null) {
            path = "$path?$query"
        }
        return android.util.Pair(baseUrl, path)
    }

    /**
     * Exceptions from the call, and the NullPointerException thrown by !! on a null body,
     * propagate unchanged here, unlike in the POST methods.
     */
    override fun get(url: String?, requestHeader: MutableMap<String, String>?): String {
        val urlPair = parseUrl(url)
        val baseUrl = urlPair.first
        val requestUrl = urlPair.second
        return RetrofitUtils.createSsService(
            baseUrl,
            ICommonApi::class.java
        ).get(-1, requestUrl, convertHeaders(requestHeader), true)
            .execute().body()!!
    }

    override fun post(
        url: String?,
        data: ByteArray?,
        requestHeaders: MutableMap<String, String>?
    ): String {
        try {
            val urlPair = parseUrl(url)
            val baseUrl = urlPair.first
            val requestUrl = urlPair.second

            val commonApi = RetrofitUtils.createSsService(
                baseUrl,
                ICommonApi::class.java
            )

            // Content-Type is taken out of the caller's own map, so the map is changed. The type
            // then travels only with the TypedByteArray body, not as a header.
            var contentType: String? = null
            if (requestHeaders != null) {
                contentType = requestHeaders["Content-Type"]
                requestHeaders.remove("Content-Type")
            }
            return commonApi.postData(
                -1,
                requestUrl,
                TypedByteArray(contentType, data),
                convertHeaders(requestHeaders),
                true
            ).execute().body()!!
        } catch (e: Exception) {
            if (e is HttpResponseException) {
                throw CommonHttpException(e.statusCode, e.message)
            } else {
                throw CommonHttpException(0, e.message)
            }
        }
    }

    /**
     * Follows the same path as the header-taking post. The string body is then turned into bytes
     * with Kotlin's default UTF-8 encoding.
     */
    override fun postStream(
        url: String?,
        data: ByteArray?,
        requestHeaders: MutableMap<String, String>?
    ): ByteArray {
        try {
            val urlPair = parseUrl(url)
            val baseUrl = urlPair.first
            val requestUrl = urlPair.second

            val commonApi = RetrofitUtils.createSsService(
                baseUrl,
                ICommonApi::class.java
            )

            var contentType: String? = null
            if (requestHeaders != null) {
                contentType = requestHeaders["Content-Type"]
                requestHeaders.remove("Content-Type")
            }
            return commonApi.postData(
                -1,
                requestUrl,
                TypedByteArray(contentType, data),
                convertHeaders(requestHeaders),
                true
            ).execute().body()!!.toByteArray()
        } catch (e: Exception) {
            if (e is HttpResponseException) {
                throw CommonHttpException(e.statusCode, e.message)
            } else {
                throw CommonHttpException(0, e.message)
            }
        }
    }

    /**
     * No extra headers are sent; the content type goes only on the body.
     */
    override fun post(url: String?, data: ByteArray?, contentType: String?): String {
        try {
            val urlPair = parseUrl(url)
            val baseUrl = urlPair.first
            val requestUrl = urlPair.second

            val commonApi = RetrofitUtils.createSsService(
                baseUrl,
                ICommonApi::class.java
            )

            return commonApi.postData(
                -1,
                requestUrl,
                TypedByteArray(contentType, data),
                null,
                true
            ).execute().body()!!
        } catch (e: Exception) {
            if (e is HttpResponseException) {
                throw CommonHttpException(e.statusCode, e.message)
            } else {
                throw CommonHttpException(0, e.message)
            }
        }
    }

    override fun post(url: String?, params: MutableList<Pair<String, String>?>?): String {
        try {
            val urlPair = parseUrl(url)
            val baseUrl = urlPair.first
            val requestUrl = urlPair.second

            val commonApi = RetrofitUtils.createSsService(
                baseUrl,
                ICommonApi::class.java
            )

            // LinkedHashMap keeps the params' order. A repeated key keeps the position of its
            // first pair but takes the last pair's value. A null pair makes !! throw, which the
            // catch below turns into status 0.
            val paramMap = LinkedHashMap<String, String>()
            if (params != null) {
                for (pair in params) {
                    paramMap[pair!!.first] = pair.second
                }
            }

            return commonApi.postForm(-1, requestUrl, paramMap, null, true)
                .execute().body()!!
        } catch (e: Exception) {
            if (e is HttpResponseException) {
                throw CommonHttpException(e.statusCode, e.message)
            } else {
                throw CommonHttpException(0, e.message)
            }
        }
    }

}
