/*
 * Runs network calls as coroutines on one shared IO scope and turns each outcome into a
 * RequestResult, delivered either through a callback or through a LiveData. Both sendRequest
 * overloads wrap the block in runCatching and map any throwable to a RequestError by the same
 * rules. A RequestError passes through unchanged. JSON and IllegalArgumentException failures
 * become JSON_ERROR, and chosen HTTP status codes map to set types. An InterceptException keeps
 * its message with code 0, and everything else becomes IO_ERROR. Only the keyed overload stores
 * its Job, so cancelRequest and cancelAllRequest reach just those requests.
 */
package com.bytedance.em.lib.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.em.lib.networking.error.InterceptException
import com.bytedance.em.lib.networking.error.RequestError
import com.bytedance.em.lib.networking.error.RequestErrorType
import com.bytedance.em.lib.networking.model.RequestResult
import com.google.gson.JsonIOException
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import retrofit2.HttpException

object NetWorkingScope {
    /**
     * SupervisorJob keeps one request's failure from cancelling the shared scope and the other
     * requests running in it.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Maps each caller key to the latest Job launched under it; entries leave the map only through
     * cancelAllRequest.
     */
    private val jobContainer = mutableMapOf<String, Job>()
    fun <T> sendRequest(key: String, block: suspend CoroutineScope.() -> T, resultCallback: (RequestResult<T>) -> Unit) {
        val job = scope.launch {
            runCatching {
                block()
            }.onSuccess {
                // resultCallback runs on an IO dispatcher thread, not the main thread, so callers
                // that touch UI must switch threads themselves.
                resultCallback.invoke(RequestResult.Success(it))
            }.onFailure {
                // runCatching also catches cancellation; returning here means a cancelled request
                // never reaches resultCallback.
                if (it is CancellationException) return@onFailure
                val error = it ?: Throwable("获取数据失败")
                error.let { err ->
                    @Suppress("IMPLICIT_CAST_TO_ANY")
                    val tRef = when (err) {
                        is RequestError -> err

                        // bad json format
                        is IllegalArgumentException,
                        is JsonIOException,
                        is JsonSyntaxException,
                        is JsonParseException -> {
                            RequestError(RequestErrorType.JSON_ERROR)
                        }

                        is HttpException -> {
                            // For example, 404 or 405 gives NOT_FOUND and 502 gives SERVICE_ERROR,
                            // while 403 or 504 fall to else and keep their own code and message.
                            when (err.code()) {
                                401 -> RequestError(RequestErrorType.BAD_REQUEST)
                                in 404..405 -> RequestError(RequestErrorType.NOT_FOUND)
                                408 -> RequestError(RequestErrorType.TIME_OUT)
                                in 500..503 -> RequestError(RequestErrorType.SERVICE_ERROR)
                                else -> {
                                    val httpError = err
                                    RequestError(httpError.code(), httpError.message())
                                }
                            }
                        }

                        is InterceptException -> {
                            RequestError(0, err.message ?: "请求成功")
                        }

                        else -> {
                            RequestError(RequestErrorType.IO_ERROR)
                        }
                    }
                    resultCallback.invoke(RequestResult.Error(tRef))
                }
            }
        }
        // A second request with the same key replaces the stored Job without cancelling it, so the
        // earlier one can no longer be cancelled by key.
        jobContainer[key] = job
    }

    fun <T> sendRequest(block: suspend CoroutineScope.() -> T): LiveData<RequestResult<T>> {
        val requestLiveData: MutableLiveData<RequestResult<T>> = MutableLiveData()
        // The launched Job is not kept, so this request cannot be reached by cancelRequest or
        // cancelAllRequest.
        scope.launch {
            runCatching {
                block()
            }.onSuccess {
                // postValue is needed because this runs off the main thread; several quick posts
                // may merge, so observers can see only the latest value.
                requestLiveData.postValue(RequestResult.Success(it))
            }.onFailure {
                // This overload has no cancellation check, so a CancellationException thrown
                // inside block falls through to the else branch as IO_ERROR.
                val error = it ?: Throwable("获取数据失败")
                error.let { err ->
                    @Suppress("IMPLICIT_CAST_TO_ANY")
                    val tRef = when (err) {
                        is RequestError -> err

                        // bad json format
                        is IllegalArgumentException,
                        is JsonIOException,
                        is JsonSyntaxException,
                        is JsonParseException -> {
                            RequestError(RequestErrorType.JSON_ERROR)
                        }

                        is HttpException -> {
                            when (err.code()) {
                                401 -> RequestError(RequestErrorType.BAD_REQUEST)
                                in 404..405 -> RequestError(RequestErrorType.NOT_FOUND)
                                408 -> RequestError(RequestErrorType.TIME_OUT)
                                in 500..503 -> RequestError(RequestErrorType.SERVICE_ERROR)
                                else -> {
                                    val httpError = err
                                    RequestError(httpError.code(), httpError.message())
                                }
                            }
                        }
                        is InterceptException -> {
                            RequestError(0, err.message ?: "请求成功")
                        }
                        else -> {
                            RequestError(RequestErrorType.IO_ERROR)
                        }
                    }
                    val requestError = RequestResult.Error(tRef)
                    requestLiveData.postValue(requestError)
                }
            }
        }
        return requestLiveData
    }

    fun cancelRequest(key: String): Unit? {
        // Returns null when no Job is stored under key; after cancelling, the entry still stays in
        // the map.
        return jobContainer[key]?.cancel()
    }

    fun cancelAllRequest() {
        jobContainer.forEach { entry ->
            entry.value.cancel()
        }
        // Clearing after the loop avoids changing the map while it is being iterated.
        jobContainer.clear()
    }
}
