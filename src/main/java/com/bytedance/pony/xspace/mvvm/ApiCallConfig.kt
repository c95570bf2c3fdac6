/*
 * Stores a suspend call and a suspend failure callback taking an Int and a String, both no-ops
 * until the with methods replace them.
 */
package com.bytedance.pony.xspace.mvvm

class ApiCallConfig {
    internal var apiCall: suspend () -> Unit = {}
    internal var failureCallback: suspend (Int, String) -> Unit = { _, _ -> }

    fun withCall(apiCall: suspend () -> Unit) {
        this.apiCall = apiCall
    }

    fun withFailureCallback(failureCallback: suspend (Int, String) -> Unit) {
        this.failureCallback = failureCallback
    }
}
