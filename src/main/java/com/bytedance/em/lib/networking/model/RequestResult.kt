package com.bytedance.em.lib.networking.model

import com.bytedance.em.lib.networking.error.RequestError

/**
 * State of one request: Loading while it runs, then Success with the block's value or Error with
 * the mapped RequestError.
 */
sealed class RequestResult<out T> {
    data class Success<out T>(val data: T?) : RequestResult<T>()

    data class Error(val error: RequestError) : RequestResult<Nothing>()

    object Loading : RequestResult<Nothing>()
}
