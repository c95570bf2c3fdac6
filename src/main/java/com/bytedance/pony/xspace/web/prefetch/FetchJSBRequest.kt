/*
 * Describes one HTTP request coming from the web bridge, with headers, query and body held as JSON
 * text. It can be turned into a prefetch library request, or split into a base URL and a path for
 * sending directly. The baseUrl and path fields stay null until parse() runs, and
 * toPrefetchRequest reads only the constructor values.
 */
package com.bytedance.pony.xspace.web.prefetch

import com.bytedance.common.utility.StringUtils
import com.bytedance.ies.tools.prefetch.PrefetchRequest
import org.json.JSONException
import org.json.JSONObject

class FetchJSBRequest(val url: String?,
    val method: String?,
    val requestType: String? = null,
    val headerMap: String? = null,
    val queryMapStr: String? = null,
    val postData: String? = null,
    val needCommonParams: Boolean = false,
    val timeout: Long=-1,
    val ignorePrefetch: Boolean?=false,
    val ignoreHeaders: Boolean?=false,) {

    var baseUrl: String? = null
    var path: String? = null

    /**
     * Copies the base URL and path from the ParserUrl result and returns this, so it can be
     * chained straight into a call, as PreFetchJsHandler does.
     */
    fun parse() : FetchJSBRequest {
        val parserUrl = ParserUrl(url).invoke()
        baseUrl = parserUrl.baseUrl
        path = parserUrl.path
        return this
    }

    @Throws(JSONException::class)
    fun toPrefetchRequest(): PrefetchRequest{
       // Empty header text becomes an empty object, but malformed header text throws JSONException
       // out of this method. A malformed query or body only becomes null, through toJSONObject.
       return  PrefetchRequest(
            url,
            method,
            if (StringUtils.isEmpty(headerMap)) JSONObject() else JSONObject(headerMap),
            toJSONObject(queryMapStr),
            toJSONObject(postData),
           needCommonParams,
           LinkedHashMap<String, String>().apply {
                // For example, timeout 3000 with requestType "json" gives
                // {"timeout":"3000","requestType":"json"} in insertion order. The default timeout
                // is sent as "-1".
                put("timeout",timeout.toString())

               requestType?.takeIf { it.isNotEmpty() }?.let { put("requestType",it) }
            },
            ignoreHeaders = ignoreHeaders
        )
    }

    /**
     * Empty or unparseable text gives null instead of an exception.
     */
    fun toJSONObject(json : String?)= if (StringUtils.isEmpty(json)) null else try {
        JSONObject(json)
    }catch (e:JSONException){
        null
    }

}
