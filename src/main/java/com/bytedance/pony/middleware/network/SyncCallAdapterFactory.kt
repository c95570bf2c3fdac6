package com.bytedance.pony.middleware.network

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.CallAdapter
import com.bytedance.retrofit2.Retrofit
import com.bytedance.retrofit2.SsResponse
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Description: call adapter factory for sync retrofit
 *
 */
class SyncCallAdapterFactory private constructor() : CallAdapter.Factory() {
    /**
     * Returning null lets Retrofit try its other adapter factories. SsResponse types get the whole
     * response, and all other types get the body.
     */
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        return if (a(returnType) == Call::class.java) {
            return null
        } else if (a(returnType) != SsResponse::class.java) {
            SyncBodyCallAdapter<Any, Any>(returnType)
        } else {
            // A bare SsResponse with no type argument is rejected, because the body type cannot be
            // worked out.
            if (returnType !is ParameterizedType) {
                throw IllegalStateException(
                    "SsResponse must be parameterized as SsResponse<Foo> or SsResponse<? extends Foo>"
                )
            }
            val responseType = a(0, returnType)
            SyncResponseCallAdapter<Any, Any>(responseType)
        }
    }

    companion object {
        /**
         * The constructor is private, so instances come only from here.
         */
        fun create(): CallAdapter.Factory {
            return SyncCallAdapterFactory()
        }
    }
}
