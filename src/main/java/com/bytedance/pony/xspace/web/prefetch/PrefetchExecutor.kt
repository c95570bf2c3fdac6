/*
 * Connects the prefetch library to the app's network stack and local storage. The singleton's
 * initializer builds one PrefetchProcessor and gives it this same object as its network executor,
 * so the processor's requests come back to the get and post overrides here. Those overrides send
 * each request through a service made by RetrofitUtils and adapt the response into the library's
 * callback. preFetch skips a scheme whose cached results are all still fresh, and on the way
 * records the matching request configs that isIgnoreHeader later searches. fetch serves a caller's
 * request through a stub from the same processor.
 */
package com.bytedance.pony.xspace.web.prefetch

import android.net.Uri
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
import com.bytedance.pony.xspace.network.IBridgeDataNetApi
import com.bytedance.pony.xspace.network.PonyRequestContext
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.mime.TypedByteArray
import com.bytedance.ttnet.utils.RetrofitUtils
import java.util.HashMap
import java.util.Locale
import java.util.SortedMap
import java.util.TreeMap
import org.json.JSONObject

object PrefetchExecutor : INetworkExecutor {

    private const val CONTENT_TYPE_JSON = "application/json"
    private const val CONTENT_TYPE_FORM = "application/x-www-form-urlencoded"
    private const val CACHE_CAPACITY = 32
    private val TAG = "PrefetchManager"
    private val prefetchProcessor: PrefetchProcessor
    private var prefetchProvider: PrefetchConfigProvider = PrefetchConfigProvider()
    /**
     * Filled by preFetch through getAllConfig. Entries are only added, never removed, and a config
     * equal to one already held is not added again.
     */
    private val allConfig = mutableListOf<RequestConfig>()

    init {
        // Runs once, on first access to the object. Because the processor's network executor is
        // this object, its requests land in the get and post overrides below.
        prefetchProcessor = PrefetchProcessor.initDefault()
            .setCacheCapacity(CACHE_CAPACITY)
            .setNetworkExecutor(PrefetchExecutor)
            .setWorkerExecutor(TTExecutors.getNormalExecutor())
            .setLocalStorage(PrefetchSp())
            .setUrlAdapterList(arrayListOf(object : IUriAdapter {
                override fun shouldConvert(url: String): Boolean {
                    // Only URLs with this exact scheme prefix are rewritten. All others reach the
                    // processor unchanged.
                    return url.startsWith("snssdk3366://webview")
                }

                override fun convert(url: String): String {
                    return try {
                        Uri.parse(url).getQueryParameter("url") ?: ""
                    } catch (e: Exception) {
                        ""
                    }
                }
            }))
            .setConfigProvider(prefetchProvider)
            .setMonitor(object : IMonitor {
                override fun onDataFetched(
                    request: PrefetchRequest,
                    duration: Long,
                    succeed: Boolean,
                    hitState: PrefetchProcess.HitState
                ) {
                    // Only logs. hitState is written as its enum ordinal, not its name.
                    Logger.i(
                        TAG + "_onDataFetched",
                        "request=${request.url} duration= $duration succeed=$succeed hitState=${hitState.ordinal} "
                    )
                }

                override fun onConfigLoaded(succeed: Boolean, errorMsg: String?) {
                    Logger.i(TAG + "_onConfigLoaded", "succeed:$succeed+ errorMsg:$errorMsg")
                }

            })
            .setLogger(object : IPrefetchLogger {
                override fun onLog(level: Int, message: String) {
                    Logger.i(TAG + "_onLog", message)
                }

                override fun onLog(level: Int, message: String, throwable: Throwable) {
                    Logger.i(TAG + "_onLog", "$message:${throwable.message}")
                }
            })
            .apply()
    }

    @Deprecated("Please implement the other 'get' method.")
    override fun get(url: String, headers: Map<String, String>, callback: INetworkExecutor.Callback) {
        super.get(url, headers, callback)
    }

    @Deprecated("Please implement the other 'post' method.")
    override fun post(
        url: String,
        headers: MutableMap<String, String>,
        mimeType: String,
        body: JSONObject,
        callback: INetworkExecutor.Callback
    ) {
        super.post(url, headers, mimeType, body, callback)
    }

    fun isIgnoreHeader(url: String?): Boolean {
        // False for a null URL, and for any URL with no config collected by an earlier preFetch.
        return url?.let { getConfigByUrl(it)?.ignoreHeaders } ?: false
    }

    private fun getConfigByUrl(url: String): RequestConfig? {
        allConfig.forEach {
            // Exact string match against apiUrl. The first match in insertion order wins.
            if (it.apiUrl.equals(url)) {
                return it
            }
        }
        return null
    }

    fun preFetch(scheme: String) {
        try {
            // Converts the same way as the processor's URL adapter, so cache lookup and config
            // gathering use the inner page URL.
            val requestUrl = if (scheme.startsWith("snssdk3366://webview")) {
                Uri.parse(scheme).getQueryParameter("url") ?: ""
            } else {
                scheme
            }
            getAllConfig(requestUrl)
            val cacheByScheme = prefetchProcessor.getCacheByScheme(requestUrl)
            if (!cacheByScheme.isNullOrEmpty()) {
                // Counts the cached entries that have not expired. The method returns early only
                // when every entry is fresh. For example, three cached entries with one expired
                // gives 2 of 3, so the prefetch runs again.
                var cacheNum = 0;
                for (i in cacheByScheme) {
                    if (!checkExpires(i))
                        cacheNum++
                }
                if (cacheNum == cacheByScheme.size)
                    return
            }
        } catch (e: Exception) {
        }

        // Reached when nothing is cached, when any entry has expired, or when the lookup threw.
        // The original scheme is passed on, so any conversion is left to the processor's URL
        // adapter.
        prefetchProcessor.prefetch(scheme)
    }

    private fun checkExpires(prefetchProcess: PrefetchProcess): Boolean {
        val nowStamp = System.currentTimeMillis()
        val saveStamp = prefetchProcess.startTimeStamp
        // True once the entry's age exceeds its expiry window. An entry started at 1000 with
        // expires 500 counts as expired at 1501 but not at 1500.
        return nowStamp - saveStamp - prefetchProcess.expires > 0
    }

    private fun getAllConfig(url: String) {
        // A URL with no configs leaves allConfig as it is.
        val requestConfig = prefetchProvider.getConfigByUrl(url) ?: return
        requestConfig.forEach {
            if (!allConfig.contains(it))
                allConfig.add(it)
        }

    }

    fun fetch(request: PrefetchRequest, listener: IPrefetchResultListener, ignorePrefetch: Boolean) {

        val stub = prefetchProcessor.createMethodStub(listener)
        // With ignorePrefetch set, the request goes through the stub's forced fallback instead of
        // its normal invoke.
        if (ignorePrefetch) {
            stub.invokeForceFallback(request)
        } else {
            stub.invoke(request)
        }
    }

    fun updateConfig(configProvider: IConfigProvider) {
        prefetchProcessor.updateConfig(configProvider)
    }

    override fun get(
        url: String,
        headers: Map<String, String>,
        needCommonParams: Boolean,
        extras: MutableMap<String, String>?,
        callback: INetworkExecutor.Callback
    ) {
        // The request runs asynchronously, and its result reaches the library's callback through
        // the adapter built here.
        val innerCallback = callback.buildInnerCallback()

        // A service is created for each call from the full URL. The extras argument is not used,
        // and an empty map is passed in its place.
        val xApiService = RetrofitUtils.createSsService(url, IBridgeDataNetApi::class.java)
        xApiService.prefetchGet(
            url, needCommonParams,
            headers.mapToHeader(), HashMap<String, String>(),
            PonyRequestContext()
        )?.enqueue(innerCallback)

    }

    override fun post(
        url: String,
        headers: Map<String, String>,
        mimeType: String,
        body: JSONObject,
        needCommonParams: Boolean,
        extras: MutableMap<String, String>?,
        callback: INetworkExecutor.Callback
    ) {
        val innerCallback = callback.buildInnerCallback()
        val xApiService = RetrofitUtils.createSsService(url, IBridgeDataNetApi::class.java)
        // Examples: requestType "JSON" gives a JSON body. requestType "form", or any other value,
        // gives a form body. With no requestType, a mimeType of
        // "application/x-www-form-urlencoded; charset=utf-8" gives a form body.
        val isForm = extras?.get("requestType").isFormType(mimeType)
        if (isForm) {
            // Form fields come from the JSON body's top-level keys, sorted by name, with each
            // value coerced to a string.
            xApiService.prefetchPostForm(
                url, needCommonParams,
                headers.mapToHeader(), body.jsonObjectToSortedMap(),
                PonyRequestContext()
            )?.enqueue(innerCallback as com.bytedance.retrofit2.Callback<String?>)
        } else {
            val list = headers.mapToHeader()
            // The JSON body is serialized with toString and sent as UTF-8 bytes, typed with the
            // given mimeType.
            xApiService.prefetchPostJson(
                url, needCommonParams, list,
                TypedByteArray(mimeType, body.toString().toByteArray()),
                PonyRequestContext()
            )?.enqueue(innerCallback as com.bytedance.retrofit2.Callback<String?>)
        }
    }

    // An explicit request type decides; without one the mime type does.
    @JvmStatic
    private fun String?.isFormType(mimeType: String): Boolean {
        // Lower-casing uses the default locale. Only json and raw, in any letter case, select a
        // non-form body.
        return this?.run {
            when (this.toLowerCase(Locale.getDefault())) {
                "json" -> false
                "raw" -> false
                else -> true
            }
        } ?: mimeType.contains(CONTENT_TYPE_FORM)
    }

    @JvmStatic
    private fun INetworkExecutor.Callback.buildInnerCallback(): com.bytedance.retrofit2.Callback<String> {
        return object : com.bytedance.retrofit2.Callback<String> {
            /**
             * Any response that reaches onResponse is reported as success, whatever its status
             * code, along with its body, headers and code. Only calls that end in onFailure go to
             * onRequestFailed.
             */
            override fun onResponse(call: Call<String>, response: SsResponse<String>) {
                INetworkExecutor.HttpResponse().apply {
                    bodyString = response.body()
                    headerMap = headerToMap(response.headers())
                    statusCode = response.code()
                    this@buildInnerCallback.onRequestSucceed(this)
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                this@buildInnerCallback.onRequestFailed(t)
            }
        }
    }

    @JvmStatic
    fun headerToMap(headers: List<Header>?): MutableMap<String, String>? {
        // A null header list and an empty one both give null rather than an empty map.
        if (headers.isNullOrEmpty()) {
            return null
        }
        val map = HashMap<String, String>()
        // Null entries are skipped, and when a name repeats, the last value wins.
        headers.forEach {
            it?.let { header ->
                map[header.name] = header.value
            }
        }
        return map
    }

    @JvmStatic
    private fun Map<String, String>.mapToHeader(): MutableList<Header>? {
        // An empty map gives null, not an empty list, so the service receives no header list at
        // all.
        if (this.isEmpty()) {
            return null
        }
        val headers = mutableListOf<Header>()
        this.entries.forEach {
            headers.add(Header(it.key, it.value))
        }
        return headers
    }


    @JvmStatic
    private fun JSONObject?.jsonObjectToSortedMap(): SortedMap<String, String>? {
        if (this == null) {
            return null
        }
        val sort = TreeMap<String, String>()
        // Only top-level keys are read. Nested objects become their JSON text through getString.
        val keys = keys()
        keys.forEach {
            val value = getString(it)
            sort[it] = value
        }
        return sort
    }

    /**
     * Has no body. Calling it only makes sure the object, and with it the processor, has been
     * initialized.
     */
    fun inst() {

    }
}
