/*
 * Call adapter that runs the call synchronously inside adapt and returns only the response body
 * cast to T, or null when the call or its response is null. EAIResponseException is logged and
 * rethrown as it is, while any other exception is logged and wrapped in a RuntimeException.
 */
package com.bytedance.pony.middleware.network

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.CallAdapter
import com.ss.android.agilelogger.ALog
import java.lang.reflect.Type

/**
 * Description: sync BodyCallAdapter
 */
class SyncBodyCallAdapter<R, T>(private val responseType: Type) : CallAdapter<R, T> {

    override fun responseType(): Type {
        return responseType
    }

    override fun adapt(call: Call<R>?): T? {
        var body: T? = null
        try {
            val response = call?.execute()
            if (response != null) {
                body = response.body() as T?
            }
        } catch (e: EAIResponseException) {
            ALog.e("SyncBodyCallAdapter", e.toString())
            throw e
        } catch (e: Exception) {
            ALog.e("SyncBodyCallAdapter", e.toString())
            throw RuntimeException(e)
        }

        return body
    }
}
