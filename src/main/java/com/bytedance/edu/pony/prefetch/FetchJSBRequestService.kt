/*
 * Sends a FetchJSBRequest straight over the network instead of reading a prefetch result. The
 * listener overload wraps a Callback that turns the response into an
 * INetworkExecutor.HttpResponse. The callback overload checks baseUrl and path, builds an
 * IBridgeDataNetApi bound to baseUrl, and dispatches by method to innerGet or innerPost. innerPost
 * picks a byte body or form fields by requestType, while getParams and getHeaders turn the
 * request's JSON strings into maps and header lists.
 */
package com.bytedance.edu.pony.prefetch

import android.webkit.URLUtil
import com.bytedance.common.utility.Logger
import com.bytedance.ies.tools.prefetch.INetworkExecutor
import com.bytedance.ies.tools.prefetch.IPrefetchResultListener
import com.bytedance.ies.tools.prefetch.PrefetchProcess
import com.bytedance.pony.xspace.network.PonyRequestContext
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.mime.TypedByteArray
import com.bytedance.ttnet.http.RequestContext
import com.bytedance.ttnet.utils.RetrofitUtils
import kotlin.jvm.JvmStatic
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap
import java.util.Locale

object FetchJSBRequestService {
    private const val TAG = "FetchJSBRequestService"

    const val REQUEST_TYPE_JSON = "json"
    const val REQUEST_TYPE_RAW = "raw"

    private const val METHOD_GET = "get"
    private const val METHOD_POST = "post"

    /**
     * direct request data
     * @param request request info
     * @param listener callback for result
     */
    @JvmStatic
    fun directRequest(request: FetchJSBRequest?, listener: IPrefetchResultListener.Stub) {
        // Adapts the listener into a Callback so both overloads share one validation and dispatch
        // path.
        directRequest(
            request,
            object : Callback<String> {
                override fun onResponse(call: Call<String>, response: SsResponse<String>) {
                    INetworkExecutor.HttpResponse().also {
                        it.bodyString = response.body()
                        it.headerMap = PrefetchManager.headerToMap(response.headers())
                        it.statusCode = response.code()
                        // Marks the result as a FALLBACK hit, meaning it came from this direct
                        // request and not from a prefetched entry.
                        it.cached = PrefetchProcess.HitState.FALLBACK.ordinal
                        listener.onSucceed(it)
                    }
                }

                // call can be null because the other overload reports its own validation failures
                // with a null Call.
                override fun onFailure(call: Call<String>?, t: Throwable) {
                    listener.onFailed(t)
                }
            }
        )
    }

    /**
     * direct request data
     * @param request request info
     * @param callback callback for result
     */
    @JvmStatic
    fun directRequest(request: FetchJSBRequest?, callback: Callback<String>?) {
        // With a null callback there is nothing to notify, so both null cases return silently.
        if (request == null || callback == null) {
            return
        }

        // baseUrl must pass URLUtil.isNetworkUrl (http or https) and path must be non-null; both
        // come from parse(). A new service is created for each request, bound to that baseUrl.
        if (URLUtil.isNetworkUrl(request.baseUrl) && request.path != null) {
            val netApi =
                RetrofitUtils.createSsService(
                    request.baseUrl,
                    IBridgeDataNetApi::class.java
                ) as IBridgeDataNetApi
            val requestContext = PonyRequestContext()
            // The method is matched in lowercase, so "GET" and "Get" both reach METHOD_GET. Each
            // branch returns, so only an invalid url or an unsupported method falls through to the
            // failure below.
            when (request.method?.lowercase(Locale.getDefault())) {
                METHOD_GET -> {
                    innerGet(request, netApi, callback, requestContext)
                    return
                }
                METHOD_POST -> {
                    innerPost(request, netApi, callback, requestContext)
                    return
                }
                else -> {
                    Logger.w(TAG, "not supported method: ${request.method}")
                }
            }
        }
        // The single failure report for a bad url, a missing path or an unsupported method.
        callback.onFailure(null, Throwable("request is error"))
    }

    private fun innerGet(request: FetchJSBRequest, api: IBridgeDataNetApi, callback: Callback<String>, requestContext: RequestContext) {
        api.prefetchGet(
            url = request.path,
            addCommonParams = request.needCommonParams,
            headerList = getHeaders(request.headerMap),
            queryMap = getParams(request.queryMapStr),
            requestContext = requestContext
        ).enqueue(callback)
    }

    private fun innerPost(
        request: FetchJSBRequest,
        api: IBridgeDataNetApi,
        callback: Callback<String>,
        requestContext: RequestContext
    ) {
        val headers = getHeaders(request.headerMap)
        // The name match is case-sensitive: a header given as "content-type" is not found, and the
        // body then defaults to application/json.
        val headerValue = headers.firstOrNull { it.name == "Content-Type" }?.value
        // A null or unrecognised requestType, for example "form", takes the form-encoded branch.
        when (request.requestType?.lowercase(Locale.getDefault())) {
            REQUEST_TYPE_RAW, REQUEST_TYPE_JSON -> {
                // raw and json both send postData as bytes, or an empty body when postData is
                // null, typed by the caller's Content-Type or application/json.
                api.prefetchPostJson(
                    url = request.path,
                    addCommonParams = request.needCommonParams,
                    headerList = headers,
                    body = TypedByteArray(
                        headerValue ?: "application/json",
                        request.postData?.toByteArray() ?: "".toByteArray()
                    ),
                    requestContext = requestContext
                ).enqueue(callback)
            }
            else -> {
                // postData is read as a JSON object and each entry becomes one form field.
                api.prefetchPostForm(
                    url = request.path,
                    addCommonParams = request.needCommonParams,
                    headerList = headers,
                    params = getParams(request.postData),
                    requestContext = requestContext
                ).enqueue(callback)
            }
        }
    }

    /**
     * Any exception, including from null or unparsable input, leaves the map empty. Values go
     * through optString, so {"a":1,"b":{"c":2}} becomes a="1" and b="{\"c\":2}".
     */
    private fun getParams(paramStr: String?): Map<String, String> {
        return HashMap<String, String>().also {
            try {
                val json = JSONObject(paramStr)
                val keys = json.keys()
                while (keys.hasNext()) {
                    val key = keys.next() ?: ""
                    it[key] = json.optString(key)
                }
            } catch (e: Exception) {
                // do nothing
            }
        }
    }

    /**
     * Null, blank or unparsable input yields an empty list. {"X-Token":"abc"} yields one
     * Header("X-Token", "abc"), with values flattened by optString.
     */
    private fun getHeaders(headerMap: String?): MutableList<Header> {
        return mutableListOf<Header>().also { headers ->
            if (headerMap == null || headerMap.isBlank()) {
                // return@also leaves only the lambda, so the empty list is still returned.
                return@also
            }
            try {
                val json = JSONObject(headerMap)
                val keys = json.keys()
                while (keys.hasNext()) {
                    keys.next().also {
                        headers.add(Header(it, json.optString(it)))
                    }
                }
            } catch (ex: JSONException) {
                // do nothing
            }
        }
    }
}
