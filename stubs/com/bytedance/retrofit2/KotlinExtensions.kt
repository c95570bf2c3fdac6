// Part of the TTNet Retrofit stand-in (vendor SDK not available): resumes a Kotlin suspend service
// method when its call completes; a cancelled coroutine cancels the call.
@file:JvmName("KotlinExtensions")

package com.bytedance.retrofit2

import com.bytedance.retrofit2.rxjava2.adapter.HttpException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The converted body of a 2xx response. A non-2xx response that reaches here fails with
 * HttpException, a missing body with NullPointerException.
 */
suspend fun <T : Any> Call<T>.await(): T {
    return suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation {
            cancel()
        }
        enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: SsResponse<T>) {
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body == null) {
                        continuation.resumeWithException(NullPointerException("Response body was null: $response"))
                    } else {
                        continuation.resume(body)
                    }
                } else {
                    continuation.resumeWithException(HttpException(response))
                }
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                continuation.resumeWithException(t)
            }
        })
    }
}
