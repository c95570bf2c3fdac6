/*
 * Implements NetworkClient on top of the Retrofit stack. Each request splits the full URL into
 * host and path with UrlUtil, gets an ICommonApi service for that host from PonyRetrofitUtil, runs
 * the call synchronously on the current thread and returns the body string. convertHeaders turns
 * the headers into a list, and the common-params flag comes from the request context, with false
 * when there is no context.
 */
package com.bytedance.pony.middleware.network

import android.util.Pair
import androidx.core.util.component1
import androidx.core.util.component2
import com.bytedance.common.utility.CommonHttpException
import com.bytedance.common.utility.NetworkClient
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.mime.TypedByteArray

class PonyNetworkClient : NetworkClient() {

    private val forceHttpsUrls = HashSet<String>()

    @Throws(CommonHttpException::class)
    override fun get(
        url: String,
        requestHeaders: Map<String, String>?,
        ctx: NetworkClient.ReqContext?
    ): String? {
        val (host, path) = UrlUtil.parseUrl(url)
        val service = PonyRetrofitUtil.createService(host, ICommonApi::class.java)
        val call =
            service.get(-1, path, convertHeaders(requestHeaders), ctx?.addCommonParams ?: false)
        // A null call or a null response gives null instead of a string.
        return call?.execute()?.body()
    }

    @Throws(CommonHttpException::class)
    override fun post(
        url: String,
        params: List<Pair<String, String>>?,
        requestHeaders: Map<String, String>?,
        ctx: NetworkClient.ReqContext?
    ): String? {
        try {
            val (host, path) = UrlUtil.parseUrl(url)
            val service = PonyRetrofitUtil.createService(host, ICommonApi::class.java)
            val headers = convertHeaders(requestHeaders)
            // Pairs are copied in list order, so with a duplicate key the later pair wins.
            val paramMap = hashMapOf<String, String>()
            params?.forEach {
                paramMap[it.first] = it.second
            }
            return service.postForm(-1,
                path,
                paramMap,
                headers,
                ctx?.addCommonParams ?: false)?.execute()?.body()

        } catch (e: Exception) {
            // HTTP response failures keep their status code; any other exception is reported with
            // code 0 and its message.
            if (e is HttpResponseException) {
                throw CommonHttpException(e.statusCode, e.message)
            } else {
                throw CommonHttpException(0, e.message)
            }
        }
    }

    override fun post(
        url: String,
        data: ByteArray?,
        requestHeaders: MutableMap<String, String>?,
        ctx: NetworkClient.ReqContext?
    ): String? {
        try {
            val (host, path) = UrlUtil.parseUrl(url)
            val service = PonyRetrofitUtil.createService(host, ICommonApi::class.java)
            // The content type is taken out of the caller's mutable map and handed to
            // TypedByteArray, so it is not also sent as a plain header; only the exact key
            // Content-Type is matched, and the entry stays removed from the caller's map
            // afterwards.
            val contentType = requestHeaders?.get("Content-Type")
            requestHeaders?.remove("Content-Type")
            val headers = convertHeaders(requestHeaders)
            val byteArrayData = TypedByteArray(contentType, data)
            return service.postData(
                -1,
                path,
                byteArrayData,
                headers,
                ctx?.addCommonParams ?: false
            )?.execute()?.body()

        } catch (e: Exception) {
            if (e is HttpResponseException) {
                throw CommonHttpException(e.statusCode, e.message)
            } else {
                throw CommonHttpException(0, e.message)
            }
        }
    }

    fun putForceHttpsUrl(url: String) {
        forceHttpsUrls.add(url)
    }

    fun removeForceHttpsUrl(url: String) {
        forceHttpsUrls.remove(url)
    }

    /**
     * A null map gives an empty list, and entries keep the map's iteration order.
     */
    private fun convertHeaders(headers: Map<String, String>?): List<Header> {
        val grokHeaders = mutableListOf<Header>()
        if (headers == null) {
            return grokHeaders
        }
        headers.forEach {
            grokHeaders.add(Header(it.key, it.value))
        }
        return grokHeaders
    }

}
