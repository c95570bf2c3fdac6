/*
 * Converts any Throwable into a RequestError. The branches are tried in order, so an existing
 * RequestError is returned unchanged, and InterceptException is matched before the catch-all
 * IO_ERROR.
 */
@file:JvmName("RequestErrorKt")

package com.bytedance.em.lib.networking.error

import com.google.gson.JsonIOException
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException

import retrofit2.HttpException

fun Throwable.toRequestError(): RequestError {
    return when (this) {
        is RequestError -> this
        is JsonSyntaxException, is IllegalArgumentException, is JsonIOException, is JsonParseException -> RequestError(
            RequestErrorType.JSON_ERROR
        )
        is HttpException -> {
            // For example, 401 gives BAD_REQUEST (16385) and 404 or 405 gives NOT_FOUND. Codes
            // such as 403 or 504 fall to else and keep their own code and HTTP message.
            when (this.code()) {
                401 -> RequestError(RequestErrorType.BAD_REQUEST)
                in 404..405 -> RequestError(RequestErrorType.NOT_FOUND)
                408 -> RequestError(RequestErrorType.TIME_OUT)
                in 500..503 -> RequestError(RequestErrorType.SERVICE_ERROR)
                else -> RequestError(this.code(), this.message())
            }
        }
        is InterceptException -> {
            RequestError(0, this.message ?: "请求成功")
        }
        else -> RequestError(RequestErrorType.IO_ERROR)
    }
}
