/*
 * Walks a list of interceptors in order, handing each one a chain positioned at the next.
 */
package com.bytedance.em.lib.common.jsbridge

import com.bytedance.em.lib.common.jsbridge.interceptor.Interceptor
import com.bytedance.em.lib.common.jsbridge.model.WebContext

/**
 * 拦截链
 */
internal class JsBridgeInterceptorChain(
    private val interceptors: List<Interceptor>,
    private val webContext: WebContext,
    private val index: Int = 0
) : Interceptor.Chain {

    override fun webContext(): WebContext = webContext

    override fun proceed(): Boolean =
        if (index >= interceptors.size) {
            // Calling proceed past the end throws, so the last interceptor must return without
            // calling it.
            throw AssertionError()
        } else {
            val interceptor = interceptors[index]
            interceptor.intercept(JsBridgeInterceptorChain(interceptors, webContext, index + 1))
        }
}
