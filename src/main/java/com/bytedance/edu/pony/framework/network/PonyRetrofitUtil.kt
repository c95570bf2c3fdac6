/*
 * Creates Retrofit service proxies on TTNet and caches up to 15 Retrofit instances in an LruCache
 * keyed by base url. createService adds a ResponseInterceptor, getRetrofit returns a cached
 * instance or builds one through createRetrofit, and createRetrofit rewrites the interceptor
 * chain. Every entry point synchronizes on this object.
 */
package com.bytedance.edu.pony.framework.network

import android.util.LruCache
import com.bytedance.frameworks.baselib.network.http.retrofit.RequestVertifyInterceptor
import com.bytedance.frameworks.baselib.network.http.retrofit.converter.gson.GsonConverterFactory
import com.bytedance.retrofit2.Converter
import com.bytedance.retrofit2.Retrofit
import com.bytedance.retrofit2.intercept.Interceptor
import com.bytedance.ttnet.retrofit.SsInterceptor
import com.bytedance.ttnet.utils.RetrofitUtils
import java.util.LinkedList

object PonyRetrofitUtil {
    private const val CACHE_TAG_JSON = "json"
    /** Retrofit instances cached by base url, accessed under this object's lock */
    private val sRetrofitCache = LruCache<String, Retrofit>(15)

    /**
     * Built on first use, then shared as the default converter factory for every service.
     */
    private val gsonFactoryDelegate by lazy {
        GsonConverterFactory.create();
    }

    private val gsonFactory: GsonConverterFactory
        get() = gsonFactoryDelegate

    @Synchronized
    fun clearCache() {
        sRetrofitCache.evictAll()
    }

    @Synchronized
    fun <S : Any> createService(
        baseUrl: String, serviceClass: Class<S>, useJson: Boolean = true,
        factory: Converter.Factory = gsonFactory, interceptors: List<Interceptor> = emptyList()
    ): S {
        val actualInterceptors = mutableListOf<Interceptor>()
        if (interceptors.isNotEmpty()) {
            actualInterceptors.addAll(interceptors)
        }
        // Appended after the caller's interceptors into a new list, so the argument is left
        // unchanged.
        actualInterceptors += ResponseInterceptor()

        return getRetrofit(baseUrl, useJson, factory, actualInterceptors).create(serviceClass)
    }

    private fun getCacheKey(baseUrl: String, useJson: Boolean): String {
        // The key is baseUrl with "json" appended, so all calls for one base url share one
        // Retrofit, built with the interceptors and factory of the first call that missed the
        // cache.
        return baseUrl  + CACHE_TAG_JSON
    }

    @Synchronized
    private fun getRetrofit(
        baseUrl: String, useJson: Boolean, factory: Converter.Factory, interceptors: List<Interceptor>
    ): Retrofit {
        if (baseUrl.isEmpty()) {
            throw IllegalArgumentException("baseUrl $baseUrl is empty")
        }
        val key = getCacheKey(baseUrl, useJson)
        // A hit returns before any interceptor is used; a 16th distinct base url evicts the least
        // recently used entry.
        sRetrofitCache.get(key)?.let {
            return it
        }
        val retrofit = createRetrofit(baseUrl, interceptors, factory)

        sRetrofitCache.put(key, retrofit)
        return retrofit
    }

    @Synchronized
    private fun createRetrofit(
        baseUrl: String, interceptors: List<Interceptor>, factory: Converter.Factory
    ): Retrofit {

        val retrofitInterceptors = LinkedList<Interceptor>()
        // only the first SsInterceptor is kept; one is put in front if none was given
        var addSsInterceptor = false
        if (interceptors.isNotEmpty()) {
            // Example: [A, Ss1, V, Ss2, Response] becomes [A, Ss1, Response, new
            // RequestVertifyInterceptor]; Ss2 and the supplied RequestVertifyInterceptor V are
            // dropped.
            interceptors.forEach { interceptor ->
                val shouldAdd = if (interceptor is SsInterceptor) {
                    if (!addSsInterceptor) {
                        addSsInterceptor = true
                        true
                    } else {
                        false
                    }
                } else interceptor !is RequestVertifyInterceptor

                if (shouldAdd) {
                    retrofitInterceptors += interceptor
                }
            }
        }

        if (!addSsInterceptor) {
            retrofitInterceptors.add(0, SsInterceptor())
        }
        // A fresh RequestVertifyInterceptor always ends the chain, so a bare ResponseInterceptor
        // yields [SsInterceptor, ResponseInterceptor, RequestVertifyInterceptor].
        retrofitInterceptors.add(RequestVertifyInterceptor())

        return RetrofitUtils.createSsRetrofit(
            baseUrl, retrofitInterceptors, factory, SyncCallAdapterFactory.create()
        )
    }
}
