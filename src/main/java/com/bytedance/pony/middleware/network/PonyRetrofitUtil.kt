/*
 * Builds Retrofit instances per base URL, caches them and creates service proxies from them.
 * createService merges the caller's interceptors with the globally registered ones, getRetrofit
 * looks an instance up in a 15-entry LRU cache or builds one, and createRetrofit arranges the
 * chain so that it holds exactly one SsInterceptor and ends with a new RequestVertifyInterceptor.
 * Every method that reads or writes the interceptor map or the cache is synchronized on this
 * object.
 */
package com.bytedance.pony.middleware.network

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

    private val gsonFactory: GsonConverterFactory by lazy {
        GsonConverterFactory.create()
    }

    private const val CACHE_TAG_JSON = "json"

    private val sRetrofitCache = LruCache<String, Retrofit>(15)

    /**
     * Keyed by concrete class, so there is at most one interceptor per class; a later instance of
     * a class that is already registered is ignored and does not replace the first.
     */
    private  val interceptorMap = mutableMapOf<Class<out Interceptor>, Interceptor>()

    @Synchronized
    fun addInterceptor(interceptor: Interceptor){
        if (interceptorMap.containsKey(interceptor::class.java)){
            return
        }
        interceptorMap[interceptor::class.java] = interceptor
    }

    @Synchronized
    fun <S> createService(
        baseUrl: String,
        serviceClass: Class<S>,
        useJson: Boolean = true,
        factory: Converter.Factory = gsonFactory,
        interceptors: List<Interceptor> = emptyList(),
    ): S {
        // Interceptors passed in by the caller come before the global ones.
        val mergeInterceptors = mutableListOf<Interceptor>()
        if (interceptors.isNotEmpty()){
            mergeInterceptors.addAll(interceptors)
        }
        if (interceptorMap.isNotEmpty()){
            mergeInterceptors.addAll(interceptorMap.values)
        }
        return getRetrofit(baseUrl, useJson, factory, mergeInterceptors).create(serviceClass)
    }

    @Synchronized
    fun clearCache() = sRetrofitCache.evictAll()

    private fun getCacheKey(baseUrl: String, useJson: Boolean) = baseUrl + CACHE_TAG_JSON

    @Synchronized
    private fun getRetrofit(
        baseUrl: String,
        useJson: Boolean,
        factory: Converter.Factory,
        interceptors: MutableList<Interceptor>?,
    ): Retrofit {
        if (baseUrl.isEmpty()) throw IllegalArgumentException("baseUrl $baseUrl is empty")
        val key = getCacheKey(baseUrl, useJson)
        var retrofit = sRetrofitCache[key]
        // On a cache hit the interceptors and converter factory passed in are not used; they only
        // shape an instance built on a miss.
        if (retrofit == null) {
            retrofit = createRetrofit(baseUrl, interceptors, factory)
            sRetrofitCache.put(key, retrofit)
        }
        return retrofit
    }

    @Synchronized
    private fun createRetrofit(
        baseUrl: String,
        interceptors: MutableList<Interceptor>?,
        factory: Converter.Factory,
    ): Retrofit {
        // Set once the first caller-supplied SsInterceptor has been kept.
        var ssInterceptor = false
        val interceptorChain = LinkedList<Interceptor>()
        // Example: [A, Ss1, Verify, Ss2] becomes [A, Ss1, new Verify], while [A] becomes [new Ss,
        // A, new Verify].
        if (interceptors != null && interceptors.isNotEmpty()) {
            for (interceptor in interceptors) {
                var add = true
                if (interceptor is SsInterceptor) {
                    // only the first SsInterceptor is kept
                    if (!ssInterceptor) {
                        ssInterceptor = true
                    } else {
                        add = false
                    }
                } else if (interceptor is RequestVertifyInterceptor) add = false
                if (add) interceptorChain.add(interceptor)
            }
        }
        if (!ssInterceptor) interceptorChain.add(0, SsInterceptor()) //添加默认的ssInterceptor
        interceptorChain.add(RequestVertifyInterceptor())
        return RetrofitUtils.createSsRetrofit(
            baseUrl,
            interceptorChain,
            factory,
            SyncCallAdapterFactory.create()
        )
    }
}
