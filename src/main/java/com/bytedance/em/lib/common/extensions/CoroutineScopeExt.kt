/*
 * Wraps a suspending request so that its outcome is delivered as a RequestResult: posted to a
 * LiveData, passed to a callback, or emitted from a liveData builder after a Loading state. Each
 * of the three runs the block on Dispatchers.IO. Each maps a thrown exception to a RequestError
 * using the same rules: JSON and argument errors, selected HTTP status ranges, InterceptException,
 * and a catch-all IO error.
 */
package com.bytedance.em.lib.common.extensions

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import com.bytedance.em.lib.networking.error.InterceptException
import com.bytedance.em.lib.networking.error.RequestError
import com.bytedance.em.lib.networking.error.RequestErrorType
import com.bytedance.em.lib.networking.model.RequestResult
import com.google.gson.JsonIOException
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import retrofit2.HttpException
import java.net.HttpURLConnection

/**
 * Returns the LiveData at once, before the request finishes; observers see a single Success or
 * Error once the launched coroutine posts it.
 */
fun <T> LifecycleCoroutineScope.sendRequest(block: suspend CoroutineScope.() -> T): LiveData<RequestResult<T>> {
    val mResultLiveData = MutableLiveData<RequestResult<T>>()

    launch(Dispatchers.IO) {
        // runCatching captures any Throwable from the block, so no exception escapes the launched
        // coroutine.
        val result = kotlin.runCatching {
            block()
        }

        if (result.isSuccess) {
            // postValue is used because this runs on an IO thread; the value reaches observers on
            // the main thread.
            mResultLiveData.postValue(
                RequestResult.Success(
                    result.getOrNull()
                )
            )
        } else {
            // The Throwable fallback only guards the nullable type, because a failed Result always
            // holds an exception.
            val e: Throwable = result.exceptionOrNull() ?: Throwable("获取数据失败")

            // A RequestError thrown by the block is passed through unchanged; only foreign
            // exceptions are translated.
            val requestError = when (e) {
                is RequestError -> e
                is JsonSyntaxException, is IllegalArgumentException, is JsonIOException, is JsonParseException -> {
                    RequestError(RequestErrorType.JSON_ERROR)
                }
                is HttpException -> {
                    // Example: a 404 or 405 becomes NOT_FOUND, a 502 becomes SERVICE_ERROR, and a
                    // 403 or 504 falls to else and keeps its raw code and message.
                    when (e.code()) {
                        HttpURLConnection.HTTP_UNAUTHORIZED -> RequestError(RequestErrorType.BAD_REQUEST)
                        in HttpURLConnection.HTTP_NOT_FOUND..HttpURLConnection.HTTP_BAD_METHOD -> {
                            RequestError(
                                RequestErrorType.NOT_FOUND
                            )
                        }
                        HttpURLConnection.HTTP_CLIENT_TIMEOUT -> RequestError(RequestErrorType.TIME_OUT)
                        in HttpURLConnection.HTTP_INTERNAL_ERROR..503 -> {
                            RequestError(RequestErrorType.SERVICE_ERROR)
                        }
                        else -> RequestError(e.code(), e.message())
                    }
                }
                is InterceptException -> {
                    // Code 0 separates intercepted responses from HTTP status codes, and the
                    // exception's message is kept when it has one.
                    RequestError(0, e.message ?: "请求成功")
                }
                else -> RequestError(RequestErrorType.IO_ERROR)
            }

            mResultLiveData.postValue(
                RequestResult.Error(
                    requestError
                )
            )
        }
    }

    return mResultLiveData
}

/**
 * This callback variant returns nothing, and the callback is invoked on the IO thread, so callers
 * must switch threads before touching UI.
 */
fun <T> LifecycleCoroutineScope.sendRequest(
    block: suspend CoroutineScope.() -> T,
    resultCallback: (RequestResult<T>) -> Unit
) {
    launch(Dispatchers.IO) {
        val result = kotlin.runCatching {
            block()
        }

        // If the lifecycle scope was cancelled while the block ran, this throws
        // CancellationException and the callback is skipped.
        ensureActive()

        if (result.isSuccess) {
            resultCallback(RequestResult.Success(result.getOrNull()))
        } else {
            val e: Throwable = result.exceptionOrNull() ?: Throwable("获取数据失败")

            val requestError = when (e) {
                is RequestError -> e
                is JsonSyntaxException, is IllegalArgumentException, is JsonIOException, is JsonParseException -> {
                    RequestError(RequestErrorType.JSON_ERROR)
                }
                is HttpException -> {
                    when (e.code()) {
                        HttpURLConnection.HTTP_UNAUTHORIZED -> RequestError(RequestErrorType.BAD_REQUEST)
                        in HttpURLConnection.HTTP_NOT_FOUND..HttpURLConnection.HTTP_BAD_METHOD -> {
                            RequestError(
                                RequestErrorType.NOT_FOUND
                            )
                        }
                        HttpURLConnection.HTTP_CLIENT_TIMEOUT -> RequestError(RequestErrorType.TIME_OUT)
                        in HttpURLConnection.HTTP_INTERNAL_ERROR..503 -> {
                            RequestError(RequestErrorType.SERVICE_ERROR)
                        }
                        else -> RequestError(e.code(), e.message())
                    }
                }
                is InterceptException -> {
                    RequestError(0, e.message ?: "请求成功")
                }
                else -> RequestError(RequestErrorType.IO_ERROR)
            }

            resultCallback(RequestResult.Error(requestError))
        }
    }
}

/**
 * The block starts only when the returned LiveData gains an active observer, because the liveData
 * builder defers it until then.
 */
fun <T> LiveData<T>.fromRequest(block: suspend () -> T): LiveData<RequestResult<T>> =
    liveData(Dispatchers.IO) {
        try {
            // Loading is emitted first, so observers always see it before Success or Error.
            emit(RequestResult.Loading)
            // The Success is emitted only after block() returns; if it throws, control jumps to
            // the catch and Loading is followed directly by Error.
            emit(RequestResult.Success(block()))
        } catch (e: Throwable) {
            // Same mapping as the launch-based variants, except that it is reached through
            // try/catch and not through runCatching.
            val requestError = when (e) {
                is RequestError -> e
                is JsonSyntaxException, is IllegalArgumentException, is JsonIOException, is JsonParseException -> {
                    RequestError(RequestErrorType.JSON_ERROR)
                }
                is HttpException -> {
                    when (e.code()) {
                        HttpURLConnection.HTTP_UNAUTHORIZED -> {
                            RequestError(RequestErrorType.BAD_REQUEST)
                        }
                        in HttpURLConnection.HTTP_NOT_FOUND..HttpURLConnection.HTTP_BAD_METHOD -> {
                            RequestError(RequestErrorType.NOT_FOUND)
                        }
                        HttpURLConnection.HTTP_CLIENT_TIMEOUT -> {
                            RequestError(RequestErrorType.TIME_OUT)
                        }
                        in HttpURLConnection.HTTP_INTERNAL_ERROR..503 -> {
                            RequestError(RequestErrorType.SERVICE_ERROR)
                        }
                        else -> RequestError(e.code(), e.message())
                    }
                }
                is InterceptException -> {
                    RequestError(0, e.message ?: "请求成功")
                }
                else -> {
                    RequestError(RequestErrorType.IO_ERROR)
                }
            }
            // Emitting from inside the catch is allowed because the builder scope is still active.
            emit(RequestResult.Error(requestError))
        }
    }
