/*
 * Executes the call synchronously and returns only its body cast to T, or null when the call or
 * the body is null. EAIResponseException is logged and rethrown unchanged, while any other
 * exception is logged and wrapped in RuntimeException.
 */
package com.bytedance.edu.pony.framework.network

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.CallAdapter
import com.ss.android.agilelogger.ALog
import java.lang.reflect.Type

class SyncBodyCallAdapter<R, T>(private val responseType: Type) : CallAdapter<R, T> {
  override fun responseType(): Type {
    return responseType
  }

  override fun adapt(call: Call<R>?): T? {
    try {
      val response = call?.execute()
      @Suppress("UNCHECKED_CAST")
      return response?.body() as T?
    } catch (e: EAIResponseException) {
      ALog.e("SyncBodyCallAdapter", e.toString())
      throw e
    } catch (e: Exception) {
      ALog.e("SyncBodyCallAdapter", e.toString())
      throw RuntimeException(e)
    }
  }
}
