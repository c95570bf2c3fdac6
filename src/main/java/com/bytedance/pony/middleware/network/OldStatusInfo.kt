/*
 * Top-level code and message read from the JSON body of a failed response.
 */
package com.bytedance.pony.middleware.network

import androidx.annotation.Keep

@Keep
data class OldStatusInfo(
    val code: Int = 0,
    val message: String = ""
)
