/*
 * Picks a synchronous adapter for each service method by comparing
 * CallAdapter.Factory.a(returnType) with Call and SsResponse. Call yields null so that other
 * factories can handle it. SsResponse gets a SyncResponseCallAdapter, and anything else gets a
 * SyncBodyCallAdapter built from the whole return type. Instances come only from create, because
 * the constructor is private.
 */
package com.bytedance.edu.pony.framework.network

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.CallAdapter
import com.bytedance.retrofit2.Retrofit
import com.bytedance.retrofit2.SsResponse
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class SyncCallAdapterFactory private constructor() : CallAdapter.Factory() {
  companion object {
    fun create(): CallAdapter.Factory {
      return SyncCallAdapterFactory()
    }
  }

  override fun get(returnType: Type,
    annotations: Array<Annotation>,
    retrofit: Retrofit): CallAdapter<*, *>? {
    if (CallAdapter.Factory.a(returnType) == Call::class.java) {
      return null
    }
    if (CallAdapter.Factory.a(returnType) != SsResponse::class.java) {
      return SyncBodyCallAdapter<Any, Any>(returnType)
    }
    // A bare SsResponse names no body type, so it is rejected.
    if (returnType !is ParameterizedType) {
      throw IllegalStateException("SsResponse must be parameterized as SsResponse<Foo> or SsResponse<? extends Foo>")
    }
    // For SsResponse<Foo>, the first type argument Foo is the body type.
    val responseType = CallAdapter.Factory.a(0, returnType)
    return SyncResponseCallAdapter<Any, Any>(responseType)
  }
}
