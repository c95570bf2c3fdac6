/*
 * Splits URLs and edits query parameters using android.net.Uri. parseUrl turns a URL into an
 * origin string and a path-plus-query string. getParameterFromSchema reads one query value.
 * addOrUpdateParameter rebuilds the query with one key set to a new value. No state is kept
 * between calls.
 */
package com.bytedance.pony.middleware.network

import android.net.Uri
import android.text.TextUtils
import android.util.Pair

object UrlUtil {

    @Throws(Exception::class)
    fun parseUrl(url: String): Pair<String, String> {
        val uri = Uri.parse(url)
        val sb = StringBuilder()

        val scheme = uri.scheme
        val host = uri.host
        val port = uri.port
        // Without a host, the scheme and port are dropped and the base stays empty: a relative
        // "a/b?x=1" gives ("", "a/b?x=1").
        if (host != null) {
            run {
                if (scheme != null) {
                    sb.append(scheme)
                    sb.append("://")
                    return@run
                }
            }
            sb.append(host)
            if (port > 0) {
                sb.append(':')
                sb.append(port)
            }
        }

        val baseUrl = sb.toString()

        var path: String = uri.encodedPath ?: ""
        // getEncodedQuery() keeps the query as written, so escaped characters stay escaped in the path.
        if (uri.encodedQuery != null) {
            path += "?" + uri.encodedQuery
        }

        return Pair.create(baseUrl, path)
    }
    fun getParameterFromSchema(schema: String?, query: String?): String? {
        if (TextUtils.isEmpty(schema)) return ""
        if (TextUtils.isEmpty(query)) return ""

        val uri = Uri.parse(schema)
        // An opaque URI such as "mailto:x" gives "", while a hierarchical URI that lacks the key
        // gives null.
        if (!uri.isHierarchical) return ""
        return uri.getQueryParameter(query)
    }

    fun addOrUpdateParameter(schema: String?, query: String?, value: String?): String? {
        if (TextUtils.isEmpty(schema)) return schema
        if (TextUtils.isEmpty(query)) return schema

        val uri = Uri.parse(schema)
        // Each existing name is re-added with only its first value, so repeated keys collapse:
        // "?a=1&a=2&b=2" with key "b" and value "9" becomes "?a=1&b=9".
        val builder = uri.buildUpon().clearQuery()
        val params = uri.queryParameterNames

        params?.let { set ->
            set.forEach {
                builder.appendQueryParameter(it, if (TextUtils.equals(it, query)) value else uri.getQueryParameter(it))
            }
        }
        // A missing key is appended last: "?a=1" with key "c" becomes "?a=1&c=9".
        if (params?.contains(query) != true) {
            builder.appendQueryParameter(query, value)
        }
        return builder.build().toString()
    }
}
