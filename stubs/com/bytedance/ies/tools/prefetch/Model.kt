// Stand-in for the web data prefetch library (com.bytedance.ies.tools.prefetch): requests, rules
// and the config they are read from.
package com.bytedance.ies.tools.prefetch

import android.net.Uri
import org.json.JSONObject

/** A page URL, split once for rule matching. */
class UriWrapper(val url: String) {
    val uri: Uri = Uri.parse(url)

    /** scheme://host/path, without query and fragment. */
    val base: String = url.substringBefore('#').substringBefore('?')
}

/** One data request of a page. */
class PrefetchRequest(
    val url: String?,
    val method: String?,
    val headers: JSONObject?,
    val params: JSONObject?,
    val data: JSONObject?,
    val needCommonParams: Boolean = true,
    val extras: MutableMap<String, String>? = null,
    val ignoreHeaders: Boolean? = false
) {
    /** Identifies the request: the same key means the same data; an empty object is the same as none. */
    fun key(): String {
        val h = if (ignoreHeaders == true) "" else part(headers)
        return "${method?.uppercase() ?: "GET"} $url ${part(params)} ${part(data)} $h"
    }

    private fun part(json: JSONObject?): String = if (json == null || json.length() == 0) "" else json.toString()
}

/**
 * One data request a page rule starts ahead of the page: apiUrl with method, headers, query params
 * and body, valid for expires ms.
 */
data class RequestConfig(
    val apiUrl: String,
    val method: String = "GET",
    val headers: JSONObject? = null,
    val params: JSONObject? = null,
    val data: JSONObject? = null,
    val expires: Long = 0,
    val needCommonParams: Boolean = true,
    val ignoreHeaders: Boolean = false
) {
    fun toRequest(): PrefetchRequest = PrefetchRequest(apiUrl, method, headers ?: JSONObject(), params, data,
        needCommonParams, LinkedHashMap(), ignoreHeaders)

    companion object {
        fun from(json: JSONObject): RequestConfig? {
            val api = json.optString("api", json.optString("url", ""))
            if (api.isEmpty()) {
                return null
            }
            return RequestConfig(
                api,
                json.optString("method", "GET"),
                json.optJSONObject("headers"),
                json.optJSONObject("params"),
                json.optJSONObject("data"),
                json.optLong("expires", json.optLong("expire", 0)),
                json.optBoolean("need_common_params", true),
                json.optBoolean("ignore_headers", false)
            )
        }
    }
}

/**
 * One prefetch config file: {"rules": {"<page URL prefix>": [{"api": ..., "method": "GET",
 * "headers": {}, "params": {}, "data": {}, "expires": ms, "ignore_headers": false,
 * "need_common_params": true}, ...]}}. A page matches a rule when its URL, without query, starts
 * with the rule's prefix; the longest prefix wins.
 */
class PrefetchConfig(json: JSONObject) {
    private val rules = LinkedHashMap<String, List<RequestConfig>>()

    init {
        val rulesJson = json.optJSONObject("rules") ?: JSONObject()
        val keys = rulesJson.keys()
        while (keys.hasNext()) {
            val prefix = keys.next()
            val array = rulesJson.optJSONArray(prefix) ?: continue
            val list = ArrayList<RequestConfig>()
            for (i in 0 until array.length()) {
                array.optJSONObject(i)?.let { RequestConfig.from(it) }?.let { list.add(it) }
            }
            rules[prefix] = list
        }
    }

    /** The requests of the rule that matches the page, with that rule's prefix, or null. */
    fun getRequestConfigByUri(uri: UriWrapper): Pair<List<RequestConfig>, String>? {
        var best: String? = null
        for (prefix in rules.keys) {
            if (uri.base.startsWith(prefix) && (best == null || prefix.length > best.length)) {
                best = prefix
            }
        }
        return best?.let { Pair(rules[it] ?: emptyList(), it) }
    }
}
