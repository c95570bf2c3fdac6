/*
 * Call adapter that runs the call synchronously inside adapt and returns the whole result as an
 * SsResponse. On success it holds the body and raw response; otherwise it holds the error body, or
 * an empty TypedString when there is none. Any exception raised along the way is wrapped in a
 * RuntimeException.
 */
package com.bytedance.pony.middleware.network

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.CallAdapter
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.mime.TypedString
import java.lang.reflect.Type

class SyncResponseCallAdapter<R, T>(private val responseType: Type) : CallAdapter<R, T> {
    override fun responseType(): Type {
        return responseType
    }

    override fun adapt(call: Call<R>?): T {
        return try {
            val response = call?.execute()
            if (response?.isSuccessful!!) {
                SsResponse.success(
                    response.body(),
                    response.raw()
                ) as T
            } else {
                SsResponse.error<R>(
                    response.errorBody() ?: TypedString(""),
                    response.raw()
                ) as T
            }
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }
}
