/*
 * Defines one interception step: intercept gets a Chain that exposes the current WebContext and a
 * proceed call, and answers with a Boolean.
 */
package com.bytedance.em.lib.common.jsbridge.interceptor

import com.bytedance.em.lib.common.jsbridge.model.WebContext

import java.io.UnsupportedEncodingException
import java.lang.reflect.InvocationTargetException

interface Interceptor {

    @Throws(UnsupportedEncodingException::class, IllegalAccessException::class, InvocationTargetException::class)
    fun intercept(chain: Chain): Boolean;

    interface Chain {
        fun webContext(): WebContext
        fun proceed(): Boolean
    }
}
