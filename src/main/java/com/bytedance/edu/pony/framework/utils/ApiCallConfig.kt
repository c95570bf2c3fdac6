/*
 * Holds a suspend API call and a failure callback taking an Int and a String, both no-ops until
 * set.
 */
package com.bytedance.edu.pony.framework.utils

class ApiCallConfig {
    internal var apiCall: suspend () -> Unit = {}
    internal var failureCallback : suspend (Int, String) -> Unit = { _, _ -> }

    fun withCall(apiCall: suspend () -> Unit) {
        this.apiCall = apiCall
    }

    fun withFailureCallback(failureCallback : suspend (Int, String) -> Unit) {
        this.failureCallback = failureCallback
    }
}
