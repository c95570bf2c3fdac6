/*
 * Executes the call synchronously and rebuilds the result as an SsResponse that keeps the raw
 * response. On success it holds the body; on failure it holds the error body, or an empty
 * TypedString when there is none. Any exception, including the one raised for a null call, is
 * wrapped in RuntimeException.
 */
package com.bytedance.edu.pony.framework.network

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.CallAdapter
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.mime.TypedString
import java.lang.reflect.Type

class SyncResponseCallAdapter<R, T>(private val responseType: Type) : CallAdapter<R, T> {
  override fun responseType(): Type {
    return responseType
  }

  override fun adapt(call: Call<R>?): T? {
    try {
      val origin = call?.execute()
      val response = if (origin!!.isSuccessful) {
        SsResponse.success(origin.body(), origin.raw())
      } else {
        SsResponse.error<R>(origin.errorBody() ?: TypedString(""), origin.raw())
      }
      @Suppress("UNCHECKED_CAST")
      return response as T
    } catch (e: Exception) {
      throw RuntimeException(e)
    }
  }
}
