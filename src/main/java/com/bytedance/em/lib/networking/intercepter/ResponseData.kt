package com.bytedance.em.lib.networking.intercepter

/**
 * The answer to a RequestData in APIService's request history; duration is in milliseconds.
 */
data class ResponseData(
    val code: Int,
    val message: String,
    val body: String?,
    val duration: Long
)
