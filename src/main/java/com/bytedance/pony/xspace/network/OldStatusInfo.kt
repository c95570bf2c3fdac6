/*
 * Holds the flat code and message that ResponseInterceptor parses from failed HTTP bodies.
 */
package com.bytedance.pony.xspace.network

data class OldStatusInfo(val code: Int = 0, val message: String = "")
