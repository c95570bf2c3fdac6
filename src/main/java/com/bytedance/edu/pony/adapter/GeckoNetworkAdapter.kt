/*
 * Implements the INetWork contract over an SS Retrofit service. Each call splits its URL with
 * parseUrl into a base and a relative part, then sends the relative part through a GeckoXNetApi
 * service bound to the base. For GET and POST, convertResponse turns the SsResponse into a geckox
 * Response. GET and both POST forms share sApi, which is built once on first use from that call's
 * base URL. Downloads use a separate sDownloadApi that is rebuilt whenever the base changes, and
 * they stream the body into the caller's BufferOutputStream instead of returning a Response.
 */
package com.bytedance.edu.pony.adapter

import android.net.Uri
import android.util.Pair
import com.bytedance.geckox.buffer.stream.BufferOutputStream
import com.bytedance.geckox.net.INetWork
import com.bytedance.geckox.utils.CloseableUtils
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.FieldMap
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.HeaderList
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Streaming
import com.bytedance.retrofit2.http.Url
import com.bytedance.retrofit2.mime.TypedByteArray
import com.bytedance.retrofit2.mime.TypedInput
import com.bytedance.retrofit2.mime.TypedOutput
import com.bytedance.ttnet.utils.RetrofitUtils
import java.io.BufferedInputStream
import java.nio.charset.Charset

class GeckoNetworkAdapter : INetWork {

    interface GeckoXNetApi {

        @GET
        fun doGet(@Url url: String): Call<String>

        @FormUrlEncoded
        @POST
        fun doPost(@Url url: String, @FieldMap params: Map<String, String>): Call<String>

        @GET
        @Streaming
        fun downloadFile(@Url url: String, @HeaderList headers: MutableList<Header>?): Call<TypedInput>

        @POST
        fun postBody(@Url url: String, @Body body: TypedOutput): Call<String>
    }

    /**
     * Shared by doGet and both doPost overloads; it is assigned on first use and never rebuilt, so
     * its base is the one taken from the first URL seen.
     */
    private var sApi : GeckoXNetApi? = null
    /**
     * Kept apart from sApi, so the download service's base comes from the latest downloadFile URL.
     */
    private var sDownloadApi: GeckoXNetApi? = null
    private var sDownloadBaseUrl: String? = null

    private fun doRealExecuteGet(url: String?): SsResponse<String>? {

        val urlInfoPair = parseUrl(url)
        val baseUrl = urlInfoPair.first
        val relativeUrl = urlInfoPair.second
        if (sApi == null) {
            sApi = RetrofitUtils.createSsService(baseUrl, GeckoXNetApi::class.java)
        }
        // The !! holds because the branch above assigns sApi whenever it is null.
        return sApi!!.doGet(relativeUrl).execute()
    }

    override fun doGet(url: String?): com.bytedance.geckox.net.Response? {
        val response = doRealExecuteGet(url)
        return convertResponse(response)
    }

    private fun doRealExecutePost(url: String?, params: Map<String, String>): SsResponse<String>? {
        val urlInfoPair = parseUrl(url)
        val baseUrl = urlInfoPair.first
        val relativeUrl = urlInfoPair.second
        if (sApi == null) {
            sApi = RetrofitUtils.createSsService(baseUrl, GeckoXNetApi::class.java)
        }
        return sApi!!.doPost(relativeUrl, params).execute()
    }

    override fun doPost(
        url: String?,
        params: MutableList<Pair<String, String>>?
    ): com.bytedance.geckox.net.Response? {
        // Pairs are folded into a map, so a repeated key keeps only its last value; null or empty
        // params send an empty form.
        val formMap = mutableMapOf<String, String>()
        if (params != null && !params.isEmpty()) {
            for (p in params) {
                formMap[p.first] = p.second
            }
        }
        val response = doRealExecutePost(url, formMap)
        return convertResponse(response)
    }

    override fun doPost(url: String?, json: String): com.bytedance.geckox.net.Response? {

        val urlInfoPair = parseUrl(url)
        val baseUrl = urlInfoPair.first
        val relativeUrl = urlInfoPair.second
        if (sApi == null) {
            sApi = RetrofitUtils.createSsService(baseUrl, GeckoXNetApi::class.java)
        }
        // The JSON string is encoded as UTF-8 bytes and sent as an application/json body rather
        // than as form fields.
        val bodyOutput = TypedByteArray("application/json", json.toByteArray(Charset.forName("UTF-8")))
        val response = sApi!!.postBody(relativeUrl, bodyOutput).execute()
        return convertResponse(response)
    }

    override fun downloadFile(url: String?, length: Long, outputStream: BufferOutputStream) {
        var bufferedInputStream: BufferedInputStream? = null
        var connResponse: SsResponse<TypedInput>? = null

        val urlInfoPair = parseUrl(url)
        val baseUrl = urlInfoPair.first
        val relativeUrl = urlInfoPair.second
        if (sDownloadApi == null || baseUrl != sDownloadBaseUrl) {
            sDownloadApi = RetrofitUtils.createSsService(baseUrl, GeckoXNetApi::class.java)
            sDownloadBaseUrl = baseUrl
        }
        try {
            connResponse = sDownloadApi!!.downloadFile(relativeUrl, null).execute()
            bufferedInputStream = BufferedInputStream(connResponse.body().`in`())

            // Copies in 2048-byte chunks (MAX_LENGTH) until read returns -1 at end of stream; each
            // write passes only the l bytes actually read.
            val buf = ByteArray(MAX_LENGTH)
            var l: Int = bufferedInputStream.read(buf, 0, buf.size)
            while (l != -1) {
                outputStream.write(buf, 0, l)
                l = bufferedInputStream.read(buf, 0, buf.size)
            }
        } catch (e: Exception) {
            // Any failure, including one in execute, is rethrown as a RuntimeException whose code
            // is 0 when no response was received.
            val code = connResponse?.code() ?: 0
            throw RuntimeException("downloadFile failed, code: $code, url:$url, caused by:${e.message}", e)
        } finally {
            // Closes the input stream on success and on failure; the caller's outputStream is not
            // closed here.
            CloseableUtils.close(bufferedInputStream)
        }
    }

    /**
     * A null SsResponse yields null; otherwise the headers, body, status code and reason phrase of
     * the raw response are copied over.
     */
    private fun convertResponse(ssResponse: SsResponse<String>?): com.bytedance.geckox.net.Response? {
        if (ssResponse != null) {
            return com.bytedance.geckox.net.Response(
                convertHeaders(ssResponse.headers()),
                ssResponse.body() as String,
                ssResponse.code(),
                ssResponse.raw().reason
            )
        }
        return null
    }

    /**
     * @return key: base url, value: relative url
     */
    private fun parseUrl(url: String?): android.util.Pair<String, String> {
        val uri = Uri.parse(url)
        val baseUrl = StringBuilder()
        val scheme = uri.scheme
        val host = uri.host
        val port: Int = uri.port
        if (host != null) {
            if (scheme != null) {
                baseUrl.append(scheme).append("://")
            }
            baseUrl.append(host)
            if (port > 0) {
                baseUrl.append(':').append(port)
            }
        }

        var relativeUrl = uri.encodedPath
        val query = uri.encodedQuery
        if (query != null) {
            relativeUrl += ("?$query")
        }
        return android.util.Pair.create(baseUrl.toString(), relativeUrl)
    }

    /**
     * An empty list gives an empty map; when a header name repeats, the later value overwrites the
     * earlier one.
     */
    private fun convertHeaders(headers: MutableList<Header>): MutableMap<String, String> {
        val map = HashMap<String, String>()
        if (headers.isNotEmpty()) {
            for (header in headers) {
                map[header.name] = header.value
            }
        }
        return map
    }

    companion object {
        private const val MAX_LENGTH = 1024 * 2
    }
}
