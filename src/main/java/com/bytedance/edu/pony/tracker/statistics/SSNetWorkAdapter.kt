/*
 * Adapts an HTTP client interface onto a Retrofit-style service. Each call uses parseUrl to split
 * the URL into a host, which builds an ICommonApi service, and a relative path. It then runs the
 * request synchronously with execute() and returns the response body. Headers become Header lists
 * through convertHeaders, and for byte-body posts the Content-Type entry is moved from the headers
 * into the TypedByteArray body. The post methods wrap every failure in CommonHttpException,
 * keeping an HttpResponseException's status code and using 0 otherwise, while get lets exceptions
 * escape unchanged.
 */
package com.bytedance.edu.pony.tracker.statistics

import android.net.Uri
import android.util.Pair
import com.bytedance.bdinstall.INetworkClient
import com.bytedance.common.utility.CommonHttpException
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException
import com.bytedance.pony.middleware.network.ICommonApi
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.mime.TypedByteArray
import com.bytedance.ttnet.utils.RetrofitUtils
import java.util.LinkedHashMap

class SSNetWorkAdapter: INetworkClient {

    /**
     * Returns the response body string re-encoded with Kotlin's toByteArray, which defaults to
     * UTF-8.
     */
    override fun postStream(url: String, data: ByteArray, requestHeaders: MutableMap<String, String>?): ByteArray {
        try {
            val parseResult = parseUrl(url)
            val host = parseResult.first
            val subUrl = parseResult.second

            val service = RetrofitUtils.createSsService(host, ICommonApi::class.java)

            // Content-Type goes into the request body instead of the header list
            var contentType: String? = null
            requestHeaders?.let {
                contentType = requestHeaders["Content-Type"]
                // Removing the key changes the caller's map, so it no longer holds Content-Type
                // after this call; if the key is absent, contentType stays null.
                requestHeaders.remove("Content-Type")
            }

            val headers = convertHeaders(requestHeaders).orEmpty()
            val typedByteArray = TypedByteArray(contentType, data)
            val response = service.postData(-1, subUrl, typedByteArray, headers, true).execute()
            return response.body()!!.toByteArray()
        } catch (e: Exception) {
            if (e is HttpResponseException) {
                throw CommonHttpException(e.statusCode, e.message)
            }
            throw CommonHttpException(0, e.message)
        }
    }

    /**
     * Nothing is caught here, so parse, network and null-body errors reach the caller as their
     * original exception types.
     */
    @Throws(Exception::class)
    override fun get(url: String, requestHeader: Map<String, String>?): String {
        val parseResult = parseUrl(url)
        val host = parseResult.first
        val subUrl = parseResult.second

        val service = RetrofitUtils.createSsService(host, ICommonApi::class.java)
        val headers = convertHeaders(requestHeader).orEmpty()
        val response = service.get(-1, subUrl, headers, true).execute()
        return response.body()!!
    }

    override fun post(url: String, data: ByteArray, requestHeaders: MutableMap<String, String>?): String {
        try {
            val parseResult = parseUrl(url)
            val host = parseResult.first
            val subUrl = parseResult.second

            val service = RetrofitUtils.createSsService(host, ICommonApi::class.java)

            // Content-Type goes into the request body instead of the header list
            var contentType: String? = null
            requestHeaders?.let {
                contentType = requestHeaders["Content-Type"]
                requestHeaders.remove("Content-Type")
            }

            val headers = convertHeaders(requestHeaders).orEmpty()
            val typedByteArray = TypedByteArray(contentType, data)
            val response = service.postData(-1, subUrl, typedByteArray, headers, true).execute()
            return response.body()!!
        } catch (e: Exception) {
            if (e is HttpResponseException) {
                throw CommonHttpException(e.statusCode, e.message)
            }
            throw CommonHttpException(0, e.message)
        }
    }

    /**
     * Sends an empty header list; the contentType argument, possibly null, only labels the body.
     */
    override fun post(url: String, data: ByteArray, contentType: String?): String {
        try {
            val parseResult = parseUrl(url)
            val host = parseResult.first
            val subUrl = parseResult.second

            val service = RetrofitUtils.createSsService(host, ICommonApi::class.java)
            val typedByteArray = TypedByteArray(contentType, data)
            val response = service.postData(-1, subUrl, typedByteArray, emptyList(), true).execute()
            return response.body()!!
        } catch (e: Exception) {
            if (e is HttpResponseException) {
                throw CommonHttpException(e.statusCode, e.message)
            }
            throw CommonHttpException(0, e.message)
        }
    }

    override fun post(url: String, params: List<Pair<String, String>>?): String {
        try {
            val parseResult = parseUrl(url)
            val host = parseResult.first
            val subUrl = parseResult.second

            val service = RetrofitUtils.createSsService(host, ICommonApi::class.java)

            // LinkedHashMap keeps list order; a repeated key keeps its first position but takes
            // the last value, and a null list sends an empty form.
            val paramsMap = LinkedHashMap<String, String>()
            params?.forEach { paramsMap[it.first] = it.second }

            val response = service.postForm(-1, subUrl, paramsMap, emptyList(), true).execute()
            return response.body()!!
        } catch (e: Exception) {
            if (e is HttpResponseException) {
                throw CommonHttpException(e.statusCode, e.message)
            }
            throw CommonHttpException(0, e.message)
        }
    }

    /**
     * Null input gives null rather than an empty list, and callers apply orEmpty(); header order
     * follows the map's iteration order.
     */
    private fun convertHeaders(headers: Map<String, String>?): List<Header>? {
        headers ?: return null

        val result = mutableListOf<Header>()
        headers.forEach {
            result.add(Header(it.key, it.value))
        }
        return result
    }

    // Splits a URL into "scheme://host[:port]" and "path[?query]"
    private fun parseUrl(url: String): Pair<String, String> {
        val uri = Uri.parse(url)
        val builder = StringBuilder()
        val scheme = uri.scheme
        val hostName = uri.host
        val port = uri.port
        if (hostName != null) {
            if (scheme != null) {
                builder.append(scheme).append("://")
            }
            builder.append(hostName)
            if (port > 0) {
                builder.append(':').append(port)
            }
        }
        val base = builder.toString()

        // Encoded forms are used so percent-escapes pass into the sub-url unchanged.
        val path = uri.encodedPath
        val query = uri.encodedQuery

        return Pair(base, if (query != null) "$path?$query" else path)
    }
}
