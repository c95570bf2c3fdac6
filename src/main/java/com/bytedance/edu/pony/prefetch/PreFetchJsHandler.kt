/*
 * Exposes the asynchronous bridge method "__prefetch" to web pages: it reads method, url, params
 * and headers from the call's parameters, builds a FetchJSBRequest and sends it. GET requests go
 * through PrefetchManager.fetch, and every other method goes through
 * FetchJSBRequestService.directRequest. The result listener turns the response or the failure into
 * one JSON object and hands it back through the bridge context. Each listener is put into
 * mStrongRefContainer when it is created and removed at the end of onSucceed or onFailed.
 */
package com.bytedance.edu.pony.prefetch

import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException
import com.bytedance.ies.tools.prefetch.INetworkExecutor
import com.bytedance.ies.tools.prefetch.IPrefetchResultListener
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.Locale

/**
 * 提供js调用的接口之一
 */
class PreFetchJsHandler {

    /**
     * Shared by all calls on this handler instance; it holds every listener whose request has not
     * yet reported back.
     */
    private val mStrongRefContainer = SimpleStrongRefContainer()

    @BridgeMethod(value = "__prefetch", privilege = "public", sync = "ASYNC")
    @Throws(JSONException::class)
    fun webPrefetch(
        @BridgeContext f: IBridgeContext,
        @BridgeParam("__all_params__") params: JSONObject
    ) {
        // The safe casts turn a missing or wrongly typed value into null; params and headers fall
        // back to empty objects instead.
        val method = params.opt("method") as? String
        val url = params.opt("url") as? String
        val paramsJson = params.opt("params") as? JSONObject ?: JSONObject()
        val headers = params.opt("headers") as? JSONObject ?: JSONObject()

        val headerMap = hashMapOf<String, String>()
        headers.keys().forEach {
            // optString turns non-string header values into their string form, so the map holds
            // only strings.
            headerMap[it] = headers.optString(it)
        }

        // Compared ignoring case; a null method gives false, so a request without a method sends
        // its params as a query.
        val isPost = "post".equals(method, true)
        // Converts nested JSONObject and JSONArray values into maps and lists before they are
        // serialized below.
        val paramsObj = paramsJson.handleJson()

        // One result object per bridge call, filled by whichever of onSucceed or onFailed runs.
        val callback = JSONObject()

        val listener = object : IPrefetchResultListener.Stub() {
            override fun onSucceed(response: INetworkExecutor.HttpResponse) {
                try {
                    val headers = response.headerMap
                    if (headers != null) {
                        val headersJson = JSONObject()
                        headers.forEach {
                            headersJson.put(it.key, it.value)
                        }
                        callback.put("headers", headersJson)
                    }
                    callback.put(
                        "http_status_code",
                        response.statusCode
                    )
                    // Any positive cached value is reported as 1, and zero or a negative value as
                    // 0.
                    callback.put("cached", if (response.cached > 0) 1 else 0)
                    callback.put(
                        "raw",
                        try {
                            // A null body becomes an empty object; a body that is not a JSON
                            // object, such as an array or plain text, makes the parse throw and is
                            // passed on as the raw string.
                            JSONObject(response.bodyString ?: "{}")
                        } catch (e: JSONException) {
                            response.bodyString
                        }
                    )
                    f.callback(
                        BridgeResult.createSuccessResult(
                            callback,
                            "success"
                        )
                    )
                } catch (e: Exception) {
                }
                // Placed after the try, so the listener is removed even when building the result
                // throws.
                mStrongRefContainer.removeFromStrongRefContainer(this)
            }

            override fun onFailed(throwable: Throwable) {
                try {
                    // Failures are still sent with createSuccessResult, so the page tells them
                    // apart by http_status_code -1; err carries the HTTP status only for an
                    // HttpResponseException.
                    callback.put("http_status_code", -1)
                    if (throwable is HttpResponseException) {
                        callback.put("err", throwable.statusCode)
                    }
                    f.callback(
                        BridgeResult.createSuccessResult(
                            callback,
                            "network error"
                        )
                    )
                } catch (e: Exception) {
                }
                mStrongRefContainer.removeFromStrongRefContainer(this)
            }
        }.let { mStrongRefContainer.putToStrongRefContainer(it) }

        // Params go into queryMapStr for non-POST requests and into postData for POST; if
        // serialization throws, that field stays null.
        val request = FetchJSBRequest(
            url = url,
            method = method,
            requestType = "json",
            headerMap = JsonUtils.toJson(headerMap),
            queryMapStr = if (isPost || paramsObj == null) null else try {
                JsonUtils.toJson(
                    paramsObj
                )
            } catch (e: Exception) {
                e.printStackTrace()
                null
            },
            postData = if (isPost && paramsObj != null) try {
                JsonUtils.toJson(paramsObj)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            } else null,
            needCommonParams = false,
            timeout = 0L,
            ignoreHeaders = PrefetchManager.isIgnoreHeader(url)
        )

        // For example, "GET" or "get" goes through PrefetchManager.fetch, while "POST" or a null
        // method goes straight to directRequest.
        if (enableFetchProxy(method)) {
            PrefetchManager.fetch(request.toPrefetchRequest(), listener, false)
        } else {
            FetchJSBRequestService.directRequest(request.parse(), listener = listener)
        }
    }

    private fun enableFetchProxy(method: String?): Boolean {
        // Locale.ROOT keeps the lowercasing independent of the device language.
        return method?.toLowerCase(Locale.ROOT) == "get"
    }

    /**
     * 遍历jsonObject的value，并且对所有的JSONObject做HashMap//JSONArray做ArrayList的处理，其他的类型（不管是几层）保持不变
     */
    @Throws(JSONException::class)
    private fun Any.handleJson(): Any {
        // Works recursively, so {"a":[1,{"b":2}]} becomes a map with a -> [1, {b=2}]. All other
        // values, JSONObject.NULL included, are returned unchanged.
        return when (this) {
            is JSONObject -> {
                val paramsMap: MutableMap<String, Any?> = hashMapOf()
                val keys = this.keys()

                while (keys.hasNext()) {
                    val key = keys.next()
                    val value = this.opt(key)
                    paramsMap[key] = value.handleJson()
                }
                paramsMap
            }
            is JSONArray -> {
                val list = ArrayList<Any?>()
                val size = length()

                for (i in 0 until size) {
                    list.add(get(i).handleJson())
                }
                list
            }
            else -> {
                this
            }
        }
    }
}
