/*
 * Flat code and message pair, defaulting to 0 and an empty string.
 */
package com.bytedance.edu.pony.framework.network

data class OldStatusInfo constructor(
    val code: Int = 0,
    val message: String = ""
)
