/*
 * Sends a FetchJSBRequest over the network without going through the prefetch cache. The listener
 * overload wraps an IPrefetchResultListener in a Callback that turns the reply into an
 * HttpResponse, then hands off to the Callback overload. That overload validates the request,
 * builds a service for its base URL, picks GET or POST and enqueues the call. The request must
 * already have been parse()d, because baseUrl and path are read here. The private helpers turn the
 * header and parameter JSON text into a Header list and string maps.
 */
package com.bytedance.pony.xspace.web.prefetch

import android.webkit.URLUtil
import com.bytedance.common.utility.Logger
import com.bytedance.ies.tools.prefetch.INetworkExecutor
import com.bytedance.ies.tools.prefetch.IPrefetchResultListener
import com.bytedance.ies.tools.prefetch.PrefetchProcess
import com.bytedance.pony.xspace.network.IBridgeDataNetApi
import com.bytedance.pony.xspace.network.PonyRequestContext
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.mime.TypedByteArray
import com.bytedance.ttnet.http.RequestContext
import com.bytedance.ttnet.utils.RetrofitUtils
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

object FetchJSBRequestService {
    private val TAG = "FetchJSBRequestService"
    /**
     * A request type of json or raw sends postData as a raw body; any other type, null included,
     * posts it as form fields.
     */
    const val REQUEST_TYPE_JSON = "json"
    const val REQUEST_TYPE_RAW = "raw"
    private const val METHOD_GET = "get"
    private const val METHOD_POST = "post"

    @JvmStatic
    fun directRequest(
        FetchJSBRequest: FetchJSBRequest?,
        listener: IPrefetchResultListener.Stub
    ) {
        directRequest(FetchJSBRequest, object : Callback<String?> {
            override fun onResponse(
                call: Call<String?>,
                response: SsResponse<String?>
            ) {
                listener.onSucceed(INetworkExecutor.HttpResponse().apply {
                    bodyString = response.body()
                    headerMap = PrefetchExecutor.headerToMap(response.headers())
                    statusCode = response.code()
                    // The cached field is set to the FALLBACK hit state, which marks the response
                    // as fetched directly and not served from prefetch.
                    cached = PrefetchProcess.HitState.FALLBACK.ordinal
                })
            }

            override fun onFailure(
                call: Call<String?>?,
                t: Throwable
            ) {
                listener.onFailed(t)
            }
        })
    }

    @JvmStatic
    fun directRequest(FetchJSBRequest: FetchJSBRequest?, callback: Callback<String?>?) {
        // With a null request or null callback it returns without firing any callback.
        if (FetchJSBRequest == null || callback == null) return
        // It needs an http or https base URL and a non-null path, which only parse() fills in;
        // otherwise onFailure is called with a null Call.
        if (!URLUtil.isNetworkUrl(FetchJSBRequest.baseUrl) || FetchJSBRequest.path == null) {
            callback.onFailure(null, Throwable("request is error"))
            return
        }
        val net = RetrofitUtils.createSsService(FetchJSBRequest.baseUrl, IBridgeDataNetApi::class.java)
        // The method is matched without regard to case, so "GET" and "Post" both work. PUT, null
        // or any other method logs a warning and fails.
        when (FetchJSBRequest.method?.lowercase(Locale.getDefault())) {
            METHOD_GET -> {
                innerGet(FetchJSBRequest, net, callback, PonyRequestContext())
                return
            }
            METHOD_POST -> {
                innerPost(FetchJSBRequest, net, callback, PonyRequestContext())
                return
            }
        }
        Logger.w(TAG, "not supported method: " + FetchJSBRequest.method)
        callback.onFailure(null, Throwable("request is error"))
    }

    private fun innerGet(
        FetchJSBRequest: FetchJSBRequest,
        net: IBridgeDataNetApi,
        callback: Callback<String?>,
        requestContext: RequestContext
    ) {
        // The path!! here depends on the path check in directRequest. A malformed query string
        // becomes an empty parameter map, not a failure.
        net.prefetchGet(
            FetchJSBRequest.path!!, FetchJSBRequest.needCommonParams,
            getHeaders(FetchJSBRequest.headerMap),
            getParams(FetchJSBRequest.queryMapStr), requestContext
        )?.enqueue(callback as Callback<String>)
    }

    private fun innerPost(
        FetchJSBRequest: FetchJSBRequest,
        net: IBridgeDataNetApi,
        callback: Callback<String?>,
        requestContext: RequestContext
    ) {
        val headers: List<Header> = getHeaders(FetchJSBRequest.headerMap)
        // The Content-Type lookup matches that exact spelling only. A header named "content-type"
        // is still sent, but the body's MIME type then falls back to application/json.
        val header = headers.find { it.name == "Content-Type" }?.value

        // For json and raw, postData is sent unchanged as UTF-8 bytes, and null postData sends an
        // empty body. Otherwise the top-level keys of postData become form fields.
        when (FetchJSBRequest.requestType?.lowercase(Locale.getDefault())) {
            REQUEST_TYPE_JSON, REQUEST_TYPE_RAW -> {
                net.prefetchPostJson(
                    FetchJSBRequest.path!!, FetchJSBRequest.needCommonParams,
                    headers,
                    TypedByteArray(
                        header ?: "application/json",
                        (FetchJSBRequest.postData?:"").toByteArray(
                            charset("utf-8")
                        )
                    ),
                    requestContext
                )?.enqueue(callback)
            }
            else -> net.prefetchPostForm(
                FetchJSBRequest.path!!, FetchJSBRequest.needCommonParams,
                headers,
                getParams(FetchJSBRequest.postData),
                requestContext
            )?.enqueue(callback)
        }
    }

    /**
     * Flattens the top-level keys into strings with optString, so a nested object becomes its JSON
     * text. Because parsing finishes before any key is copied, null or malformed input is caught
     * and leaves the map empty.
     */
    private fun getParams(paramStr: String?): Map<String, String> {
        val param: MutableMap<String, String> = HashMap()
        try {
            val paramJson = JSONObject(paramStr)
            val keys = paramJson.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                if (key != null) {
                    param[key] = paramJson.optString(key)
                } else {
                    param[""] = paramJson.optString("")
                }
            }
        } catch (e: Exception) {
        }
        return param
    }

    /**
     * Blank or malformed text gives an empty list. Each value is turned into a string, so
     * {"X-Id":5} gives Header("X-Id","5").
     */
    private fun getHeaders(headerMap: String?): List<Header> {
        val headers: MutableList<Header> = ArrayList()
        if (headerMap.isNullOrBlank()) return headers
        try {
            val headerJson = JSONObject(headerMap)
            val keys = headerJson.keys()
            while (keys.hasNext()) {
                val name = keys.next()
                headers.add(Header(name, headerJson.optString(name)))
            }
        } catch (e: JSONException) {
        }
        return headers
    }
}
