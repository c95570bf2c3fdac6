/*
 * Holds one bridge fetch request as raw strings, with headers, query and body as JSON text, and
 * turns it into either of two forms. parse() fills baseUrl and path from url through ParserUrl for
 * FetchJSBRequestService.directRequest. toPrefetchRequest() builds a PrefetchRequest with JSON
 * objects. parse() must run before a direct request, because directRequest reads baseUrl and path
 * and fails while they are still null.
 */
package com.bytedance.edu.pony.prefetch

import com.bytedance.common.utility.StringUtils
import com.bytedance.ies.tools.prefetch.PrefetchRequest
import org.json.JSONException
import org.json.JSONObject

class FetchJSBRequest(
    val url: String?,
    val method: String?,
    val requestType: String? = null,
    val headerMap: String? = null,
    val queryMapStr: String? = null,
    val postData: String? = null,
    val needCommonParams: Boolean = false,
    val timeout: Long = -1,
    val ignorePrefetch: Boolean? = false,
    val ignoreHeaders: Boolean? = false
) {
    /**
     * Both stay null until parse() runs.
     */
    var baseUrl: String? = null
    var path: String? = null

    fun parse(): FetchJSBRequest {
        ParserUrl(url).invoke().let {
            baseUrl = it.baseUrl
            path = it.path
        }
        // Returns the same instance so construction and parse() can be chained.
        return this
    }

    fun toPrefetchRequest(): PrefetchRequest {
        return PrefetchRequest(
            url,
            method,
            if (StringUtils.isEmpty(headerMap)) JSONObject() else JSONObject(headerMap),
            toJSONObject(queryMapStr),
            toJSONObject(postData),
            needCommonParams,
            mutableMapOf<String, String>().also {
                // The timeout is always recorded, so the default -1 is sent as "-1".
                it["timeout"] = timeout.toString()
                if (!requestType.isNullOrEmpty()) {
                    it["requestType"] = requestType
                }
            },
            ignoreHeaders
        )
    }

    /**
     * Empty input and JSON that fails to parse both give null instead of throwing.
     */
    fun toJSONObject(json: String?): JSONObject? {
        return if (!StringUtils.isEmpty(json)) {
            try {
                JSONObject(json)
            } catch (e: JSONException) {
                //ignore
                null
            }
        } else {
            null
        }
    }

}
