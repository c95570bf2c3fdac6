/*
 * Builds one prefetch processor when the object is first used and acts as that processor's network
 * layer. preFetch triggers prefetching for a page URL, fetch serves a single request through the
 * processor's cache policy, and get/post run the requests the processor issues, converting between
 * Retrofit types and the processor's callback types. Configs seen by preFetch are collected in
 * allConfig, which isIgnoreHeader then reads. A URL only matches there after preFetch has loaded
 * configs for its page.
 */
package com.bytedance.edu.pony.prefetch

import android.net.Uri
import android.text.TextUtils

import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.concurrent.TTExecutors
import com.bytedance.ies.tools.prefetch.IConfigProvider
import com.bytedance.ies.tools.prefetch.IMonitor
import com.bytedance.ies.tools.prefetch.INetworkExecutor
import com.bytedance.ies.tools.prefetch.IPrefetchLogger
import com.bytedance.ies.tools.prefetch.IPrefetchResultListener
import com.bytedance.ies.tools.prefetch.IUriAdapter
import com.bytedance.ies.tools.prefetch.PrefetchProcess
import com.bytedance.ies.tools.prefetch.PrefetchProcessor
import com.bytedance.ies.tools.prefetch.PrefetchRequest
import com.bytedance.ies.tools.prefetch.RequestConfig
import com.bytedance.pony.xspace.network.PonyRequestContext
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.mime.TypedByteArray
import com.bytedance.ttnet.utils.RetrofitUtils

import java.util.Locale
import java.util.SortedMap
import java.util.TreeMap

import org.json.JSONObject

/**
 * Passing this object to setNetworkExecutor makes the processor call back into get and post below.
 */
object PrefetchManager : INetworkExecutor {

    private val TAG = "PrefetchManager"
    private const val CACHE_CAPACITY = 32
    private const val CONTENT_TYPE_JSON = "application/json"
    private const val CONTENT_TYPE_FORM = "application/x-www-form-urlencoded"
    private val prefetchProcessor: PrefetchProcessor
    private var prefetchProvider = PrefetchConfigProvider()
    /**
     * Only grows: getAllConfig appends configs it has not seen, compared by equals. Nothing
     * removes them.
     */
    private val allConfig = ArrayList<RequestConfig>()

    init {
        // Kotlin runs property initializers and init blocks in text order, so prefetchProvider
        // must stay declared above this block, or the config provider passed here would be null.
        prefetchProcessor = PrefetchProcessor.initDefault().setCacheCapacity(CACHE_CAPACITY).
            setNetworkExecutor(this).
            setWorkerExecutor(TTExecutors.getNormalExecutor()).
            setLocalStorage(PrefetchSp()).
            setUrlAdapterList(
                arrayListOf(
                    object : IUriAdapter {
                        override fun convert(url: String): String {
                            return try {
                                Uri.parse(url).getQueryParameter("url") ?: ""
                            } catch (e: Exception) {
                                ""
                            }
                        }

                        override fun shouldConvert(url: String): Boolean {
                            return url.startsWith("snssdk3366://webview")
                        }

                    }
                )
            ).
            setConfigProvider(prefetchProvider).
            setMonitor(object : IMonitor {
                override fun onConfigLoaded(succeed: Boolean, errorMsg: String?) {
                    Logger.i("$TAG" + "_onConfigLoaded", "succeed:" + succeed + "+ errorMsg:" + errorMsg)
                }

                override fun onDataFetched(request: PrefetchRequest, duration: Long, succeed: Boolean, hitState: PrefetchProcess.HitState) {
                    Logger.i("$TAG" + "_onDataFetched",
                            "request=${request.url}" +
                                    " duration= $duration " +
                                    "succeed=$succeed " +
                                    "hitState=${hitState.ordinal} ")
                }
            }).
            setLogger(object : IPrefetchLogger{
                override fun onLog(level: Int, message: String) {
                    Logger.i("$TAG" + "_onLog", message)
                }

                // Only the throwable's message is logged, not its stack trace.
                override fun onLog(level: Int, message: String, throwable: Throwable) {
                    Logger.i("$TAG" + "_onLog", message + ":" + throwable.message)
                }
            }).
            apply()
    }

    /**
     * Returns false for null input and for any URL without a collected config. The match needs the
     * exact apiUrl string.
     */
    fun isIgnoreHeader(url : String?) : Boolean {
        if (url == null) {
            return false
        }
        return getConfigByUrl(url)?.ignoreHeaders ?: false
    }

    /**
     * Linear scan that returns the first config whose apiUrl equals the URL.
     */
    private fun getConfigByUrl(url : String) : RequestConfig? {
        allConfig.forEach {
            if (TextUtils.equals(it.apiUrl, url)) {
                return it
            }
        }
        return null
    }

    /**
     * Calling this touches the object, which runs the init block on first use.
     */
    fun inst() {

    }

    /**
     * Wrapped webview schemes are unwrapped here only to look up configs and the cache. The
     * processor still receives the original scheme and unwraps it with its own adapter.
     */
    fun preFetch(scheme: String) {
        try {
            val url = if (scheme.startsWith("snssdk3366://webview")) {
                Uri.parse(scheme).getQueryParameter("url") ?: ""
            } else {
                scheme
            }
            getAllConfig(url)
            val cache = prefetchProcessor.getCacheByScheme(url)
            // Prefetching is skipped only when the cache is non-empty and every entry is
            // unexpired. A null or empty cache, one expired entry, or any exception above all fall
            // through to prefetch.
            if (cache?.isNotEmpty() == true) {
                cache.filter { !checkExpires(it) }.apply {
                    if (this.size == cache.size) {
                        //All cached entries are still valid, no need to prefetch again
                        return
                    }
                }
            }
        } catch (e: Exception) {
            //ignore
        }
        prefetchProcessor.prefetch(scheme)
    }

    private fun checkExpires(prefetchProcess: PrefetchProcess): Boolean {
        // An entry is expired once the elapsed time is strictly greater than its expiry. With
        // start 1000 and expires 500, now=1500 gives 0 (still valid) and now=1600 gives 100
        // (expired).
        return System.currentTimeMillis() - prefetchProcess.getStartTimeStamp() - prefetchProcess.getExpires() > 0
    }

    private fun getAllConfig(url: String) {
        prefetchProvider.getConfigByUrl(url)?.forEach {
            if (!allConfig.contains(it)) {
                allConfig.add(it)
            }
        }
    }

    /**
     * get api with cache policy
     */
    fun fetch(request: PrefetchRequest, listener: IPrefetchResultListener, ignorePrefetch: Boolean) {
        // In both branches the processor reports the result to the given listener.
        val stub =
            prefetchProcessor.createMethodStub(listener)
        if (ignorePrefetch) {
            stub.invokeForceFallback(request)
        } else {
            stub.invoke(request)
        }
    }

    /**
     * Only the processor gets the new provider. getAllConfig keeps reading prefetchProvider, so
     * allConfig still comes from the original provider.
     */
    fun updateConfig(configProvider: IConfigProvider) {
        prefetchProcessor.updateConfig(configProvider)
    }

    override fun get(
        url: String,
        headers: Map<String, String>,
        needCommonParams: Boolean,
        extras: Map<String, String>?,
        callback: INetworkExecutor.Callback
    ) {
        val responseCallback = buildInnerCallback(callback)
        val service = RetrofitUtils.createSsService(url, IBridgeDataNetApi::class.java)
        // GET ignores extras and sends an empty map for the fourth argument. Empty headers are
        // sent as null.
        service.prefetchGet(url, needCommonParams, mapToHeader(headers), hashMapOf(), PonyRequestContext()).enqueue(responseCallback)
    }


    override fun post(
        url: String,
        headers: Map<String, String>,
        mimeType: String,
        body: JSONObject,
        needCommonParams: Boolean,
        extras: Map<String, String>?,
        callback: INetworkExecutor.Callback
    ) {
        val responseCallback = buildInnerCallback(callback)

        val service = RetrofitUtils.createSsService(url, IBridgeDataNetApi::class.java)

        // An explicit "requestType" extra takes precedence over mimeType when choosing between a
        // form and a JSON body.
        if (isFormType(extras?.get("requestType"), mimeType)) {
            service.prefetchPostForm(url, needCommonParams, mapToHeader(headers), jsonObjectToSortedMap(body), PonyRequestContext()).enqueue(responseCallback)
        } else {
            // The JSON body is encoded as UTF-8 bytes, because that is Kotlin's default charset
            // for toByteArray.
            service.prefetchPostJson(url, needCommonParams, mapToHeader(headers), TypedByteArray(mimeType, body.toString().toByteArray()), PonyRequestContext()).enqueue(responseCallback)
        }

    }

    @JvmStatic
    private fun isFormType(requestType: String?, mimeType: String): Boolean {
        // Any requestType other than raw or json, in any case, counts as form, so "FORM" or "xyz"
        // gives true. Without one, a mimeType such as "application/x-www-form-urlencoded;
        // charset=utf-8" also gives true through contains.
        return if (requestType != null) {
            when (requestType.toLowerCase(Locale.getDefault())) {
                "raw" -> {
                    false
                }
                "json" -> {
                    false
                }
                else -> {
                    true
                }
            }
        } else {
            mimeType.contains(CONTENT_TYPE_FORM)
        }
    }

    @JvmStatic
    private fun buildInnerCallback(callback: INetworkExecutor.Callback) = object : com.bytedance.retrofit2.Callback<String> {
        override fun onResponse(call: Call<String>, response: SsResponse<String>) {
            callback.onRequestSucceed(
                INetworkExecutor.HttpResponse().apply {
                    // The body may be null, for example when the response has no body.
                    this.bodyString = response.body()
                    this.headerMap = headerToMap(response.headers())
                    this.statusCode = response.code()
                }
            )
        }

        override fun onFailure(call: Call<String>, t: Throwable) {
            callback.onRequestFailed(t)
        }
    }

    @JvmStatic
    fun headerToMap(headers: List<Header>?): Map<String, String>? {
        if (headers.isNullOrEmpty()) {
            return null
        }
        return HashMap<String, String>().apply {
            headers.filterNotNull().forEach {
                this[it.name] = it.value
            }
        }
    }

    @JvmStatic
    private fun mapToHeader(headers: Map<String, String>) : List<Header>? {
        if (headers.isEmpty()) return null
        return ArrayList<Header>().apply {
            headers.forEach { (t, u) ->
                this.add(Header(t, u))
            }
        }
    }

    @JvmStatic
    private fun jsonObjectToSortedMap(jsonObject: JSONObject?) : SortedMap<String, String>? {
        if (jsonObject == null) return null
        val treeMap = TreeMap<String, String>()
        val iterator = jsonObject.keys()
        while (iterator.hasNext()) {
            val key = iterator.next()
            treeMap[key] = jsonObject.getString(key)
        }
        return treeMap
    }
}
