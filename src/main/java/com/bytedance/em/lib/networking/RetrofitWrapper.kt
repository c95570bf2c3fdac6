/*
 * Returns reflective proxies for API interfaces that forward each call to a service created by
 * Retrofit. Retrofit instances are built by APIService.createRetrofit and cached per base URL
 * under the object's lock. reset() empties that cache.
 */
package com.bytedance.em.lib.networking

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

import retrofit2.Retrofit

object RetrofitWrapper {
    /**
     * Accessed only while holding the RetrofitWrapper lock. Entries live until reset().
     */
    private val retrofitMap: MutableMap<String, Retrofit> = LinkedHashMap()

    @Synchronized
    fun reset() {
        retrofitMap.clear()
    }

    internal fun <T : Any> createService(service: Class<T>, apiConfig: APIConfig): T {
        return createWrapperService(service, apiConfig)
    }

    @Synchronized
    private fun createRetrofit(apiConfig: APIConfig): Retrofit {
        // The key is only the base URL, so a second config with the same URL reuses the first
        // config's client, headers and retry settings.
        return retrofitMap[apiConfig.getBaseUrl()] ?: run {
            APIService.createRetrofit(apiConfig).also {
                retrofitMap[apiConfig.getBaseUrl()] = it
            }
        }
    }

    /**
     * Matches by name and parameter types on the Retrofit proxy class, which implements the
     * interface's methods.
     */
    private fun <T : Any> getRetrofitMethod(service: T, method: Method): Method {
        val retrofitMethod = service.javaClass.getMethod(
            method.name,
            *method.parameterTypes
        )
        return retrofitMethod
    }

    private fun <T : Any> createWrapperService(
        apiInterface: Class<T>,
        apiConfig: APIConfig
    ): T {
        val service = Proxy.newProxyInstance(
            apiInterface.classLoader, arrayOf<Class<*>>(apiInterface),
            object : InvocationHandler {
                @Throws(Throwable::class)
                override fun invoke(
                    proxy: Any?,
                    method: Method,
                    args: Array<Any?>?
                ): Any? {
                    // This is resolved on every call, so an existing proxy picks up a newly built
                    // client after reset().
                    val retrofitService = createRetrofit(apiConfig).create(apiInterface)
                    // args is null for methods without parameters
                    return getRetrofitMethod(retrofitService, method).invoke(retrofitService, *(args ?: arrayOf<Any?>()))
                }
            }
        )
        return service as T
    }
}
