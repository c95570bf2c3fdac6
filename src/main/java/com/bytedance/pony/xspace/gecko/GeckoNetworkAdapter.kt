/*
 * Adapts the geckox INetWork contract onto a retrofit-style HTTP client. Each request URL is split
 * by parseUrl into a base and a relative path. The relative path becomes the @Url of a
 * GeckoXNetApi call, and the executed SsResponse is turned into a geckox Response with a header
 * map, body, status code and reason. GET and both POST forms share sApi, while downloadFile uses
 * sDownloadApi and streams the body into the caller's BufferOutputStream. Each service is built
 * lazily on first use, so no call order is required.
 */
package com.bytedance.pony.xspace.gecko

import android.net.Uri
import android.util.Pair
import com.bytedance.geckox.buffer.stream.BufferOutputStream
import com.bytedance.geckox.net.INetWork
import com.bytedance.geckox.net.Response
import com.bytedance.geckox.utils.CloseableUtils
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Streaming
import com.bytedance.retrofit2.mime.TypedByteArray
import com.bytedance.retrofit2.mime.TypedInput
import com.bytedance.retrofit2.mime.TypedOutput
import com.bytedance.ttnet.utils.RetrofitUtils
import java.io.BufferedInputStream

/**
 * Holds one service per kind, each built from the base URL of the first request it serves and
 * reused for every later URL; the download service is built again when the base changes.
 */
class GeckoNetworkAdapter: INetWork {

    companion object {
        /**
         * Size of the read buffer in downloadFile, so each read copies at most 2048 bytes into the
         * output stream.
         */
        private const val MAX_LENGTH = 2048
    }

    private var sApi: GeckoXNetApi? = null
    private var sDownloadApi: GeckoXNetApi? = null
    /**
     * The base the current download service was built from; every download compares against it to
     * decide whether to rebuild.
     */
    private var sDownloadBaseUrl: String? = null

    override fun doGet(url: String?): Response? {
        return convertResponse(doRealExecuteGet(url))
    }

    private fun doRealExecuteGet(url: String?): com.bytedance.retrofit2.SsResponse<String> {
        val pair = parseUrl(url)
        val baseUrl = pair.first
        val relativePath = pair.second
        if (sApi == null) {
            sApi = RetrofitUtils.createSsService(baseUrl, GeckoXNetApi::class.java)
        }
        return sApi!!.doGet(relativePath).execute()
    }

    override fun doPost(url: String?, params: List<android.util.Pair<String, String>>?): Response? {
        // The linked map keeps the caller's parameter order; a repeated key keeps only its last
        // value, and null or empty params give an empty form.
        val paramMap = linkedMapOf<String, String>()
        if (!params.isNullOrEmpty()) {
            for (pair in params) {
                paramMap[pair.first] = pair.second
            }
        }
        return convertResponse(doRealExecutePost(url, paramMap))
    }

    private fun doRealExecutePost(url: String?, params: Map<String, String>): com.bytedance.retrofit2.SsResponse<String> {
        val pair = parseUrl(url)
        val baseUrl = pair.first
        val relativePath = pair.second
        if (sApi == null) {
            sApi = RetrofitUtils.createSsService(baseUrl, GeckoXNetApi::class.java)
        }
        return sApi!!.doPost(relativePath, params).execute()
    }

    override fun doPost(url: String?, json: String): Response? {
        val pair = parseUrl(url)
        val baseUrl = pair.first
        val relativePath = pair.second
        if (sApi == null) {
            sApi = RetrofitUtils.createSsService(baseUrl, GeckoXNetApi::class.java)
        }

        return convertResponse(
            sApi!!.postBody(
                relativePath,
                TypedByteArray(
                    "application/json",
                    json.toByteArray(charset("UTF-8")),
                )
            ).execute()
        )
    }

    override fun downloadFile(url: String?, length: Long, outputStream: BufferOutputStream) {
        var inputStream: BufferedInputStream? = null
        val pair = parseUrl(url)
        val baseUrl = pair.first
        val relativePath = pair.second
        if (sDownloadApi == null || baseUrl != sDownloadBaseUrl) {
            sDownloadApi = RetrofitUtils.createSsService(baseUrl, GeckoXNetApi::class.java)
            sDownloadBaseUrl = baseUrl
        }
        // Stays 0 when execute throws before a response exists, so the error message then reports
        // code 0.
        var code = 0
        try {
            val response = sDownloadApi!!.downloadFile(relativePath, null).execute()
            code = response.code()
            inputStream = BufferedInputStream(response.body().`in`())
            val buffer = ByteArray(MAX_LENGTH)
            while (true) {
                // Despite its name, this holds the number of bytes read, or -1 at end of stream;
                // only that many bytes are written, so a short final chunk is copied exactly.
                val offset = inputStream.read(buffer, 0, buffer.size)
                if (offset == -1) {
                    break
                }
                outputStream.write(buffer, 0, offset)
            }
        } catch (ex: Exception) {
            // Any failure, whether from the request, reading or writing, is rethrown unchecked
            // with the status code, the URL and the original exception as cause.
            throw RuntimeException(
                "downloadFile failed, code: " + code + ", url:" + url + ", caused by:" + ex.message,
                ex,
            )
        } finally {
            // Closes the response stream on both success and failure; the caller's outputStream is
            // left open here.
            CloseableUtils.close(inputStream)
        }
    }

    private fun convertResponse(sResponse: com.bytedance.retrofit2.SsResponse<String>?): Response? {
        if (sResponse == null) {
            return null
        }

        var headerMap = convertHeaders(sResponse.headers())
        var body = sResponse.body()
        var statusCode = sResponse.code()
        var reason = sResponse.raw().reason

        // A response without a body makes this throw NullPointerException rather than return null.
        return Response(headerMap, body!!, statusCode, reason)
    }

    // Splits a URL into its base (scheme://host:port) and the path with query.
    private fun parseUrl(url: String?): Pair<String, String?> {
        val uri: Uri = Uri.parse(url)
        val host = StringBuilder()
        var scheme = uri.scheme
        var authority = uri.host
        var port = uri.port

        if (authority != null) {
            if (scheme != null) {
                host.append(scheme).append("://")
            }
            host.append(authority)

            // Uri reports -1 when the URL names no port, so the base then carries no port suffix.
            if (port > 0) {
                host.append(':').append(port)
            }
        }

        val baseUrl = host.toString()
        // Path and query are taken in encoded form, so percent-escapes reach the request
        // unchanged.
        var path = uri.encodedPath
        val queryString = uri.encodedQuery
        val relativePath: String?
        relativePath = if (queryString != null) {
            "$path?$queryString"
        } else {
            path
        }

        return Pair(baseUrl, relativePath)
    }

    /**
     * A header name that appears twice keeps only its last value; the result is an empty map for
     * no headers, never null.
     */
    private fun convertHeaders(headers: List<com.bytedance.retrofit2.client.Header>): Map<String, String>? {
        val headerMap: MutableMap<String, String> = HashMap()

        if (headers.isNotEmpty()) {
            for (header in headers) {
                headerMap[header.name] = header.value
            }
        }

        return headerMap
    }

    interface GeckoXNetApi {
        @GET
        @Streaming
        fun downloadFile(
            @com.bytedance.retrofit2.http.Url relativePath: String?,
            @com.bytedance.retrofit2.http.HeaderList headerList: List<com.bytedance.retrofit2.client.Header>?,
        ): com.bytedance.retrofit2.Call<TypedInput>

        @GET
        fun doGet(@com.bytedance.retrofit2.http.Url relativePath: String?): com.bytedance.retrofit2.Call<String>

        @FormUrlEncoded
        @POST
        fun doPost(@com.bytedance.retrofit2.http.Url relativePath: String?, @com.bytedance.retrofit2.http.FieldMap fieldMap: Map<String, String>): com.bytedance.retrofit2.Call<String>

        @POST
        fun postBody(
            @com.bytedance.retrofit2.http.Url relativePath: String?,
            @com.bytedance.retrofit2.http.Body body: TypedOutput): com.bytedance.retrofit2.Call<String>
    }
}
