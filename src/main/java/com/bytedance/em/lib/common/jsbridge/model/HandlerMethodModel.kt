/*
 * Pairs a reflected Method with a mutable list of call arguments.
 */
package com.bytedance.em.lib.common.jsbridge.model

import java.lang.reflect.Method

/**
 *  JsBridge 函数执行类
 *
 */

class HandlerMethodModel(val method:Method) {
    var params:MutableList<Any> = arrayListOf()
}
