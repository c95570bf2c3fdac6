package com.bytedance.em.lib.networking.intercepter

/**
 * One sent request as kept in APIService's request history.
 */
data class RequestData(
    val url: String,
    val method: String,
    val headers: Map<String, String>,
    val body: String?,
    val time: Long
)
