package com.bytedance.edu.pony.framework.network

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.CallAdapter
import com.bytedance.retrofit2.Retrofit
import com.bytedance.retrofit2.client.Response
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
    // For Call return types, null leaves adaptation to the other registered factories.
    if (CallAdapter.Factory.a(returnType) == Call::class.java) {
      return null
    }
    // Any other return type is treated as the body type itself.
    if (CallAdapter.Factory.a(returnType) != Response::class.java) {
      return SyncBodyCallAdapter<Any, Any>(returnType)
    }
    if (returnType !is ParameterizedType) {
      throw IllegalStateException("Response must be parameterized as Response<Foo> or Response<? extends Foo>")
    }
    // For Response<Foo>, the first type argument Foo is the body type.
    val responseType = CallAdapter.Factory.a(0, returnType)
    return SyncResponseCallAdapter<Any, Any>(responseType)
  }
}
