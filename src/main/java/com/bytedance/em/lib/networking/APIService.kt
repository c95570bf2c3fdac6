/*
 * Holds process-wide networking settings and builds Retrofit clients from an APIConfig. init()
 * stores the global config, the debug flag and the end-of-request callback, then clears the
 * RetrofitWrapper cache. createAppService and createService return RetrofitWrapper proxies, which
 * call back into createRetrofit. Each OkHttp client captures the callback, debug flag and log
 * level current when it is built.
 */
package com.bytedance.em.lib.networking

import com.bytedance.apm.agent.instrumentation.OkHttp3Instrumentation
import com.bytedance.em.lib.networking.intercepter.CommonInterceptor
import com.bytedance.em.lib.networking.intercepter.RequestData
import com.bytedance.em.lib.networking.intercepter.ResponseData
import com.bytedance.em.lib.networking.intercepter.RetryInterceptor

import java.util.Collections

import kotlin.jvm.JvmStatic

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object APIService {
    private var globalConfig: APIConfig? = null
    private var isDebug: Boolean = false
    private var requestEndCallback: ((Boolean, Request, Response) -> Unit)? = null
    private var logLevel: HttpLoggingInterceptor.Level = HttpLoggingInterceptor.Level.BASIC
    /**
     * Wrapped in Collections.synchronizedMap. getRequestHistoryData returns this same live map, so
     * callers that iterate it must synchronize on it.
     */
    internal var requestData = Collections.synchronizedMap(
        RequestMap<RequestData, ResponseData>()
    )

    @JvmStatic
    fun init(
        globalConfig: APIConfig, isDebug: Boolean,
        requestEndCallback: ((Boolean, Request, Response) -> Unit)? = null
    ) {
        this.globalConfig = globalConfig
        this.isDebug = isDebug
        this.requestEndCallback = requestEndCallback
        // Debug logs full bodies and release logs nothing. setLogLevel can override this, but only
        // for clients built afterwards.
        logLevel = if (isDebug) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        // Dropping the cached Retrofit instances makes the next call build a client from the new
        // settings.
        RetrofitWrapper.reset()
    }

    @JvmStatic
    fun setLogLevel(logLevel: HttpLoggingInterceptor.Level) {
        this.logLevel = logLevel
    }

    fun getRequestHistoryData(): Map<RequestData, ResponseData> {
        return requestData
    }

    fun clearRequestHistory() {
        requestData.clear()
    }

    /**
     * 使用框架提供的globalConfiguration
     * 请确保已经调用init()方法
     */
    @JvmStatic
    fun <T : Any> createAppService(apiInterface: Class<T>): T {
        if (globalConfig == null) throw IllegalStateException("globalConfig is null, call APIService.init() first")
        return RetrofitWrapper.createService(apiInterface, globalConfig!!)
    }

    /**
     * 根据传入测config创建 API service, debug默认使用全局配置
     */
    @JvmStatic
    fun <T : Any> createService(apiConfig: APIConfig, apiInterface: Class<T>, isDebug: Boolean = this.isDebug): T {
        // Overwrites the shared flag, so every client built afterwards, for any config, uses this
        // value.
        this.isDebug = isDebug
        return RetrofitWrapper.createService(apiInterface, apiConfig)
    }

    /**
     * Unlike createRetrofit, this adds no converters and is not cached; the caller adds converters
     * and builds it.
     */
    fun createRetrofitBuilder(apiConfig: APIConfig): Retrofit.Builder {
         return Retrofit.Builder()
            .baseUrl(apiConfig.getBaseUrl())
            .client(createHttpClient(apiConfig))
    }

    /**
     * Scalars is registered before Gson, so String and primitive bodies are handled as plain text
     * and everything else falls through to Gson.
     */
    internal fun createRetrofit(apiConfig: APIConfig): Retrofit {
        return Retrofit.Builder()
            .baseUrl(apiConfig.getBaseUrl())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .client(createHttpClient(apiConfig))
            .build()
    }

    private fun createHttpClient(apiConfig: APIConfig): OkHttpClient {
        val builder: OkHttpClient.Builder = OkHttpClient.Builder()
        builder.addInterceptor(
            CommonInterceptor(
                apiConfig = apiConfig,
                requestEndCallback = requestEndCallback
            )
        )
        builder.addInterceptor(RetryInterceptor(apiConfig.getRetryCount(), isDebug))
        // If createService turns debug on after init(false), the logger is added but logLevel is
        // still NONE, so nothing is logged unless setLogLevel was called.
        if (isDebug) {
            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.level = logLevel
            builder.addInterceptor(loggingInterceptor)
        }
        return OkHttp3Instrumentation.build(builder)
    }
}
