package com.bytedance.edu.pony.framework.network

/**
 * The body of a failed request, {"code": ..., "message": ...}; fields the body lacks stay 0 and
 * null.
 */
data class ErrorResponse(
    val code: Int = 0,
    val message: String? = null
)
