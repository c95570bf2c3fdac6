/*
 * An Error carrying a numeric errorCode, taken either from a RequestErrorType or given directly
 * together with its message.
 */
package com.bytedance.em.lib.networking.error

class RequestError : Error {

    constructor(errorType: RequestErrorType) : super(errorType.msg) {
        errorCode = errorType.code
    }

    constructor(code: Int, msg: String) : super(msg) {
        errorCode = code
    }

    var errorCode: Int

    companion object {
        const val UNKNOWN_ERROR_CODE = 65537
    }
}
