/*
 * Adapts an untyped Retrofit converter into a typed Converter<TypedInput, T> by casting whatever
 * the wrapped converter returns to T.
 */
package com.bytedance.edu.pony.framework.utils

import com.bytedance.retrofit2.Converter
import com.bytedance.retrofit2.mime.TypedInput

/**
 * Delegates response conversion to the wrapped Gson converter.
 */
class ResponseConverter<T> (clazz: Class<T>, private val gsonResponseConverter: Converter<TypedInput, *>) : Converter<TypedInput, T> {

    /**
     * Erasure makes the cast unchecked here, so a mismatched type fails only later, where the
     * caller uses the value as T.
     */
    override fun convert(value: TypedInput?): T? {
        @Suppress("UNCHECKED_CAST")
        return gsonResponseConverter.convert(value) as T
    }

    /**
     * Keeps only the text before the first semicolon, so "application/json; charset=utf-8" becomes
     * "application/json" and matches after trim. A null input or a missing MIME type gives false.
     */
    private fun isJsonResponse(value: TypedInput?): Boolean {
        if (value == null) {
            return false
        }
        val mimeType = value.mimeType()
        if (mimeType != null) {
            var charsetIndex = mimeType.indexOf(";")
            var charset: String? = mimeType
            if (charsetIndex > 0) {
                charset = mimeType.substring(0, charsetIndex)
            }
            return "application/json" == charset!!.trim()
        }
        return false
    }
}
