/*
 * Turns the error body of a failed HTTP response into an ErrorResponse by reading the body fully
 * and parsing it as JSON.
 */
package com.bytedance.edu.pony.framework.network

import com.bytedance.common.utility.Logger
import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.bytedance.retrofit2.rxjava2.adapter.HttpException
import java.io.ByteArrayOutputStream
import java.io.InputStream

private const val TAG = "NetworkExceptionParser"

fun HttpException.toError(): ErrorResponse? {
    var str = ""
    try {
        val buffer = ByteArray(4096)
        val `in`: InputStream = this.response().errorBody().`in`()
        val bytes = ByteArrayOutputStream()
        `in`.use {
            // Reads 4096-byte chunks until read returns end of stream; use closes the stream
            // afterward.
            var position = `in`.read(buffer, 0, 4096)
            while (position > 0) {
                bytes.write(buffer, 0, position)
                position = `in`.read(buffer, 0, 4096)
            }
        }
        str = String(bytes.toByteArray())
    } catch (t: Throwable) {
        // On any read failure the error is logged and the empty string still goes to the parser.
        Logger.e(TAG, t.toString())
    }
    return JsonUtils.parse<ErrorResponse>(str, ErrorResponse::class.java)
}
