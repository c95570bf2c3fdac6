/*
 * Serves the asynchronous "__prefetch" bridge method for web pages. It reads method, url, params
 * and headers from the call and builds a FetchJSBRequest. GET requests are routed through
 * PrefetchExecutor and every other method through FetchJSBRequestService.directRequest. The
 * listener is held in a strong-reference container from creation until it reports, and it removes
 * itself on success or failure. Both outcomes reach the page as success results, so the page has
 * to tell them apart by http_status_code.
 */
package com.bytedance.pony.xspace.web.prefetch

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

class PreFetchJsHandler {

    /**
     * Keeps the listeners reachable while requests are in flight. Each one is removed after its
     * own callback.
     */
    private val mStrongRefContainer = SimpleStrongRefContainer()
    @BridgeMethod(value = "__prefetch", privilege = "public", sync = "ASYNC")
    @Throws(JSONException::class)
    fun webPrefetch(@BridgeContext bridgeContext: IBridgeContext, @BridgeParam("__all_params__") params: JSONObject) {
        // A method or url that is not a string becomes null, and params or headers that are not an
        // object become empty objects.
        val method = params.opt("method") as? String
        val url = params.opt("url") as? String
        val requestParams = (params.opt("params") as? JSONObject) ?: JSONObject()
        val headerObj = (params.opt("headers") as? JSONObject) ?: JSONObject()
        val headerHashMap = HashMap<String, String>()
        headerObj.let {
            val iter = it.keys()
            while (iter.hasNext()) {
                val key = iter.next()
                val value = it.optString(key)
                headerHashMap[key] = value
            }
        }

        val isPost = "post".equals(method, ignoreCase = true)
        // handleJson turns the params object into nested Maps and Lists, so JsonUtils can
        // serialize it again.
        val requestJson = handleJson(requestParams)
        // Both callbacks fill this one object.
        val callbackData = JSONObject()
        val resultListener: IPrefetchResultListener.Stub = mStrongRefContainer.putToStrongRefContainer(object : IPrefetchResultListener.Stub() {
            override fun onSucceed(response: INetworkExecutor.HttpResponse) {
                try {
                    val resultHeaderMap = response.headerMap
                    if (null != resultHeaderMap) {
                        val header = JSONObject()
                        for (entry in resultHeaderMap.entries) {
                            header.put(entry.key, entry.value)
                        }
                        callbackData.put("headers", header)
                    }
                    callbackData.put("http_status_code", response.statusCode)
                    // Any positive cached value is sent as 1, and anything else as 0.
                    callbackData.put("cached", if (response.cached > 0) 1 else 0)
                    // A body that parses as a JSON object is embedded as an object. Other text,
                    // such as "ok" or an array, is embedded as a plain string, and a null body
                    // becomes {}.
                    callbackData.put("raw", try {
                        JSONObject(response.bodyString ?: "{}")
                    } catch (e: JSONException) {
                        response.bodyString
                    })
                    bridgeContext.callback(BridgeResult.createSuccessResult(callbackData, "success"))
                } catch (e: Exception) {
                }

                // Exceptions above are swallowed, so this removal still runs even when building
                // the callback data fails.
                mStrongRefContainer.removeFromStrongRefContainer(this)
            }

            override fun onFailed(throwable: Throwable) {
                try {
                    // On failure the status is -1, and err carries the server status only for an
                    // HttpResponseException. For example, an unsupported "PUT" reaches here from
                    // directRequest with -1 and no err.
                    callbackData.put("http_status_code",-1)
                    if (throwable is HttpResponseException) {
                        callbackData.put("err", throwable.statusCode)
                    }
                    bridgeContext.callback(BridgeResult.createSuccessResult(callbackData, "network error"))
                } catch (e: Exception) {
                }

                mStrongRefContainer.removeFromStrongRefContainer(this)
            }
        })
        val headerJson=JsonUtils.toJson(headerHashMap)

        // The request type is always "json", so a direct POST sends the params as a raw JSON body.
        // The params go into the query for non-POST methods and into the body for POST, never
        // both.
        val fetchRequest = FetchJSBRequest(
            url, method, "json",
            headerJson,
            if (isPost || requestJson == null) null else try {
                JsonUtils.toJson(requestJson)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            },
            if (!isPost || requestJson == null) null else try {
                JsonUtils.toJson(requestJson)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            },
            ignoreHeaders = PrefetchExecutor.isIgnoreHeader(url)
        )
        if(enableFetchProxy(method)){
            PrefetchExecutor.fetch(fetchRequest.toPrefetchRequest(), resultListener, false)
        }else{
            // parse() must come first, because directRequest rejects a request whose baseUrl or
            // path is unset.
            FetchJSBRequestService.directRequest(fetchRequest.parse(), resultListener)
        }
    }
    private fun enableFetchProxy(method: String?): Boolean {
        // Only GET uses the prefetch proxy.
        return method?.lowercase() == "get"
    }


    @Throws(JSONException::class)
    private fun handleJson(json: Any?): Any? {
        if (json is JSONObject) {
            val map: MutableMap<String, Any?> = HashMap()
            val keys = json.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                map[key] = handleJson(json.opt(key))
            }
            return map
        } else if (json is JSONArray) {
            val length = json.length()
            val list: MutableList<Any?> = ArrayList()
            for (i in 0 until length) {
                list.add(handleJson(json[i]))
            }
            return list
        }
        return json
    }
}
