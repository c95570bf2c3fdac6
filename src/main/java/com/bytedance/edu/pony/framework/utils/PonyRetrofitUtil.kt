/*
 * Builds and caches Retrofit instances per base URL and creates API services from them;
 * createService goes through getRetrofit, which returns a cached instance or assembles one with an
 * interceptor chain and a synchronous call adapter. Every method synchronizes on this object.
 */
package com.bytedance.edu.pony.framework.utils

import android.util.LruCache
import com.bytedance.edu.pony.framework.network.SyncCallAdapterFactory
import com.bytedance.frameworks.baselib.network.http.retrofit.RequestVertifyInterceptor
import com.bytedance.retrofit2.Converter
import com.bytedance.retrofit2.Retrofit
import com.bytedance.retrofit2.client.Client
import com.bytedance.retrofit2.intercept.Interceptor
import com.bytedance.ttnet.retrofit.SsInterceptor
import com.bytedance.ttnet.retrofit.SsRetrofitClient
import com.bytedance.ttnet.utils.RetrofitUtils
import java.util.LinkedList

object PonyRetrofitUtil {
    private const val CACHE_TAG_JSON = "json"
    /**
     * Holds at most 10 instances; adding an eleventh base URL evicts the least recently used.
     */
    private val sRetrofitCache = LruCache<String, Retrofit>(10)
    const val FORMAT_JSON = "application/json"

    /**
     * use SsRetrofit
     *
     * @Param baseUrl http service base url
     */
    @Synchronized
    private fun createRetrofit(
        baseUrl: String, interceptors: List<Interceptor?>?, converterFactory: Converter.Factory
    ): Retrofit {
        // The provider makes a new SsRetrofitClient each time it is asked.
        return createRetrofit(baseUrl, interceptors, converterFactory, object : Client.Provider {
            override fun get(): Client? {
                return SsRetrofitClient()
            }
        })
    }

    // 通过接口类创建SERVICE
    @Synchronized
    fun <S> createService(
        baseUrl: String, service: Class<S>, useJson: Boolean = true
    ): S {
        // A new AdaptiveConverterFactory and empty interceptor list are built per call but only
        // used when the cache misses.
        return createService(getRetrofit(baseUrl, useJson, AdaptiveConverterFactory(), ArrayList<Interceptor>()), service)
    }

    private fun getCacheKey(baseUrl: String, useJson: Boolean): String {
        // The key is baseUrl plus a fixed tag, e.g. base/api/ becomes base/api/json.
        return baseUrl + CACHE_TAG_JSON
    }

    @Synchronized
    private fun getRetrofit(
        baseUrl: String, useJson: Boolean, converterFactory: Converter.Factory, interceptors: List<Interceptor>?
    ): Retrofit {
        // An empty baseUrl throws before the cache is touched.
        if (baseUrl.isEmpty()) {
            throw IllegalArgumentException("baseUrl $baseUrl is empty")
        }

        val key = getCacheKey(baseUrl, useJson)
        var retrofit: Retrofit? = sRetrofitCache.get(key)
        if (retrofit != null) {
            return retrofit
        }
        retrofit = createRetrofit(baseUrl, interceptors, converterFactory)

        sRetrofitCache.put(key, retrofit)

        return retrofit
    }

    @Synchronized
    fun clearCache() {
        // Later calls rebuild instances with fresh interceptors and clients.
        sRetrofitCache.evictAll()
    }

    @Synchronized
    private fun <S> createService(retrofit: Retrofit, service: Class<S>): S {
        return retrofit.create(service)
    }

    /**
     * use SsRetrofit
     *
     * @Param baseUrl http service base url
     */
    @Synchronized
    private fun createRetrofit(
        baseUrl: String, interceptors: List<Interceptor?>?, converterFactory: Converter.Factory, provider: Client.Provider
    ): Retrofit {
        var hasSsInterceptor = false
        val chain: MutableList<Interceptor?> = LinkedList()
        if (interceptors != null && interceptors.isNotEmpty()) {
            for (inspector in interceptors) {
                var add = false
                // Only the first SsInterceptor is kept and caller RequestVertifyInterceptors are
                // dropped; e.g. [A, Ss1, Ss2, RV] becomes [A, Ss1] here, then gets one new
                // RequestVertifyInterceptor at the end.
                if (inspector is SsInterceptor) {
                    if (!hasSsInterceptor) {
                        hasSsInterceptor = true
                        add = true
                    }
                } else if (inspector !is RequestVertifyInterceptor) {
                    add = true
                }
                if (add) {
                    chain.add(inspector)
                }
            }
        }
        if (!hasSsInterceptor) {
            // Without one, a new SsInterceptor goes first, so an empty list ends as
            // [SsInterceptor, RequestVertifyInterceptor].
            chain.add(0, SsInterceptor())
        }
        // The verifier always goes last, after every caller interceptor.
        chain.add(RequestVertifyInterceptor())
        return RetrofitUtils.createSsRetrofit(baseUrl, chain, converterFactory, SyncCallAdapterFactory.create())
    }
}
