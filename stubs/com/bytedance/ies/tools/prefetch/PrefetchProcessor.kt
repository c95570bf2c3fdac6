// Stand-in for the web data prefetch library (com.bytedance.ies.tools.prefetch): when a page is
// about to open, starts the data requests its rule lists and keeps the responses, so the page's
// own requests for the same data are answered from them.
package com.bytedance.ies.tools.prefetch

import org.json.JSONObject
import java.util.Collections
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class PrefetchProcessor private constructor(builder: Builder) {
    private val capacity = builder.cacheCapacity
    private val network: INetworkExecutor? = builder.networkExecutor
    private val worker: Executor = builder.workerExecutor ?: Executors.newSingleThreadExecutor()
    private val localStorage = builder.localStorage
    private val adapters: List<IUriAdapter> = builder.urlAdapterList ?: emptyList()
    private val monitor = builder.monitor
    private val logger = builder.logger

    @Volatile
    private var configs: List<PrefetchConfig> = emptyList()

    /** Processes by request key, least recently used first. */
    private val processes: MutableMap<String, PrefetchProcess> = Collections.synchronizedMap(
        object : LinkedHashMap<String, PrefetchProcess>(16, 0.75f, true) {
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, PrefetchProcess>?): Boolean =
                size > capacity
        })

    /** Request keys started for each page URL. */
    private val keysByPage: MutableMap<String, MutableSet<String>> = Collections.synchronizedMap(HashMap())

    init {
        builder.configProvider?.let { loadConfig(it) }
    }

    fun updateConfig(configProvider: IConfigProvider) {
        worker.execute { loadConfig(configProvider) }
    }

    private fun loadConfig(provider: IConfigProvider) {
        try {
            var strings: Collection<String> = provider.getConfigString()
            if (strings.isEmpty()) {
                strings = localStorage?.getStringSet(KEY_CONFIGS) ?: emptyList()
            } else {
                localStorage?.putStringSet(KEY_CONFIGS, ArrayList(strings))
            }
            configs = strings.mapNotNull {
                try {
                    PrefetchConfig(JSONObject(it))
                } catch (e: Exception) {
                    logger?.onLog(LOG_WARN, "bad prefetch config", e)
                    null
                }
            }
            monitor?.onConfigLoaded(true, null)
        } catch (e: Exception) {
            monitor?.onConfigLoaded(false, e.message)
        }
    }

    private fun pageUrl(scheme: String): String {
        var url = scheme
        for (adapter in adapters) {
            if (adapter.shouldConvert(url)) {
                url = adapter.convert(url)
            }
        }
        return url
    }

    /** The processes started for the page and still held, or null when there are none. */
    fun getCacheByScheme(scheme: String): Collection<PrefetchProcess>? {
        val keys = keysByPage[UriWrapper(pageUrl(scheme)).base] ?: return null
        val list = synchronized(keys) { keys.mapNotNull { processes[it] } }
        return if (list.isEmpty()) null else list
    }

    /** Starts the data requests of the rule matching the page. */
    fun prefetch(scheme: String) {
        val url = pageUrl(scheme)
        if (url.isEmpty()) {
            return
        }
        val uri = UriWrapper(url)
        val requests = configs.firstNotNullOfOrNull { it.getRequestConfigByUri(uri) }?.first ?: return
        val keys = keysByPage.getOrPut(uri.base) { Collections.synchronizedSet(HashSet()) }
        for (config in requests) {
            val request = config.toRequest()
            val key = request.key()
            val existing = processes[key]
            if (existing != null && !existing.isExpired()) {
                continue
            }
            val process = PrefetchProcess(request, config.expires)
            processes[key] = process
            keys.add(key)
            logger?.onLog(LOG_INFO, "prefetch ${request.url}")
            worker.execute { execute(request, HitState.CACHED, process::complete) }
        }
    }

    private fun execute(request: PrefetchRequest, state: HitState, done: (INetworkExecutor.HttpResponse?, Throwable?) -> Unit) {
        val executor = network
        val url = request.url
        if (executor == null || url == null) {
            done(null, IllegalStateException("no network executor or url"))
            return
        }
        val start = System.currentTimeMillis()
        val callback = object : INetworkExecutor.Callback {
            override fun onRequestSucceed(response: INetworkExecutor.HttpResponse) {
                monitor?.onDataFetched(request, System.currentTimeMillis() - start, true, state)
                done(response, null)
            }

            override fun onRequestFailed(throwable: Throwable) {
                monitor?.onDataFetched(request, System.currentTimeMillis() - start, false, state)
                done(null, throwable)
            }
        }
        try {
            val headers = HashMap<String, String>()
            request.headers?.let { h -> h.keys().forEach { headers[it] = h.optString(it) } }
            if ("POST".equals(request.method, true)) {
                val mime = headers["Content-Type"] ?: headers["content-type"] ?: "application/json"
                executor.post(url, headers, mime, request.data ?: JSONObject(), request.needCommonParams, request.extras, callback)
            } else {
                executor.get(withQuery(url, request.params), headers, request.needCommonParams, request.extras, callback)
            }
        } catch (t: Throwable) {
            callback.onRequestFailed(t)
        }
    }

    private fun withQuery(url: String, params: JSONObject?): String {
        if (params == null || params.length() == 0) {
            return url
        }
        val builder = android.net.Uri.parse(url).buildUpon()
        params.keys().forEach { builder.appendQueryParameter(it, params.optString(it)) }
        return builder.build().toString()
    }

    fun createMethodStub(listener: IPrefetchResultListener): MethodStub = MethodStub(listener)

    /** Serves a page's data requests for one listener. */
    inner class MethodStub(private val listener: IPrefetchResultListener) {
        /** Answers from a held, unexpired prefetch of the same request, else asks the network. */
        fun invoke(request: PrefetchRequest) {
            val process = processes[request.key()]
            if (process != null && !process.isExpired() && !(process.isFinished && process.response == null)) {
                process.listen(listener, if (process.isFinished) HitState.CACHED else HitState.PENDING)
                return
            }
            invokeForceFallback(request)
        }

        /** Asks the network, ignoring any prefetch. */
        fun invokeForceFallback(request: PrefetchRequest) {
            worker.execute {
                execute(request, HitState.FALLBACK) { response, error ->
                    if (response != null) {
                        response.cached = HitState.FALLBACK.ordinal
                        listener.onSucceed(response)
                    } else {
                        listener.onFailed(error ?: IllegalStateException("request failed"))
                    }
                }
            }
        }
    }

    class Builder internal constructor() {
        internal var cacheCapacity = 32
        internal var networkExecutor: INetworkExecutor? = null
        internal var workerExecutor: Executor? = null
        internal var localStorage: ILocalStorage? = null
        internal var urlAdapterList: List<IUriAdapter>? = null
        internal var configProvider: IConfigProvider? = null
        internal var monitor: IMonitor? = null
        internal var logger: IPrefetchLogger? = null

        fun setCacheCapacity(capacity: Int): Builder {
            cacheCapacity = capacity
            return this
        }

        fun setNetworkExecutor(executor: INetworkExecutor): Builder {
            networkExecutor = executor
            return this
        }

        fun setWorkerExecutor(executor: Executor): Builder {
            workerExecutor = executor
            return this
        }

        fun setLocalStorage(storage: ILocalStorage): Builder {
            localStorage = storage
            return this
        }

        fun setUrlAdapterList(list: List<IUriAdapter>): Builder {
            urlAdapterList = list
            return this
        }

        fun setConfigProvider(provider: IConfigProvider): Builder {
            configProvider = provider
            return this
        }

        fun setMonitor(m: IMonitor): Builder {
            monitor = m
            return this
        }

        fun setLogger(l: IPrefetchLogger): Builder {
            logger = l
            return this
        }


        /** Builds the processor and loads the config. */
        fun apply(): PrefetchProcessor = PrefetchProcessor(this)
    }

    companion object {
        private const val KEY_CONFIGS = "prefetch_config_strings"
        private const val LOG_INFO = 4
        private const val LOG_WARN = 5

        @JvmStatic
        fun initDefault(): Builder = Builder()
    }
}

private typealias HitState = PrefetchProcess.HitState
