// Stand-in for the web data prefetch library (com.bytedance.ies.tools.prefetch): the hooks the app
// supplies to the prefetch processor.
package com.bytedance.ies.tools.prefetch

import org.json.JSONObject

/** Gives the prefetch config files' contents (JSON, see PrefetchConfig). */
interface IConfigProvider {
    fun getConfigString(): List<String>
}

/** Persists small values for the processor. */
interface ILocalStorage {
    fun getString(key: String): String?
    fun getStringSet(key: String): MutableCollection<String>?
    fun putString(key: String, value: String)
    fun putStringSet(key: String, collection: MutableCollection<String>)
    fun remove(key: String)
}

/** Rewrites a page URL (e.g. an app scheme wrapping it) before rules are matched. */
interface IUriAdapter {
    fun shouldConvert(url: String): Boolean
    fun convert(url: String): String
}

interface IMonitor {
    fun onDataFetched(request: PrefetchRequest, duration: Long, succeed: Boolean, hitState: PrefetchProcess.HitState)
    fun onConfigLoaded(succeed: Boolean, errorMsg: String?)
}

interface IPrefetchLogger {
    fun onLog(level: Int, message: String)
    fun onLog(level: Int, message: String, throwable: Throwable)
}

/** Receives the response of one data request. */
interface IPrefetchResultListener {
    fun onSucceed(response: INetworkExecutor.HttpResponse)
    fun onFailed(throwable: Throwable)

    abstract class Stub : IPrefetchResultListener
}

/** Does the HTTP work of the processor. */
interface INetworkExecutor {
    @Deprecated("Please implement the other 'get' method.")
    fun get(url: String, headers: Map<String, String>, callback: Callback) {
        get(url, headers, true, null, callback)
    }

    @Deprecated("Please implement the other 'post' method.")
    fun post(url: String, headers: MutableMap<String, String>, mimeType: String, body: JSONObject, callback: Callback) {
        post(url, headers, mimeType, body, true, null, callback)
    }

    fun get(url: String, headers: Map<String, String>, needCommonParams: Boolean, extras: MutableMap<String, String>?, callback: Callback)

    fun post(url: String, headers: Map<String, String>, mimeType: String, body: JSONObject, needCommonParams: Boolean,
             extras: MutableMap<String, String>?, callback: Callback)

    interface Callback {
        fun onRequestSucceed(response: HttpResponse)
        fun onRequestFailed(throwable: Throwable)
    }

    class HttpResponse {
        var bodyString: String? = null
        var headerMap: MutableMap<String, String>? = null
        var statusCode: Int = 0
        /** A PrefetchProcess.HitState ordinal: 0 when the data did not come from a prefetch. */
        var cached: Int = 0
    }
}
