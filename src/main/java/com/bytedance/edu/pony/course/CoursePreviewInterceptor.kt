/*
 * Adds a PreReview header to outgoing network requests while the top-level EnableCoursePreview
 * flag is on, and passes requests through unchanged while it is off. The flag is read on each
 * call, so changing it affects later requests without registering the interceptor again.
 */
package com.bytedance.edu.pony.course

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.client.Request
import com.bytedance.retrofit2.intercept.Interceptor

/**
 * Process-wide switch that starts as false, so requests are left untouched until something sets
 * it.
 */
var EnableCoursePreview: Boolean = false

class CoursePreviewInterceptor : Interceptor {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun intercept(chain: Interceptor.Chain): SsResponse<*> {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(chain), this, changeQuickRedirect, false, 1647
        )
        // A supported PatchProxy result replaces the whole interception, and its result is cast to
        // SsResponse.
        if (result.isSupported) {
            return result.result as SsResponse<*>
        }

        val request: Request = chain.request()
        if (!EnableCoursePreview) {
            return chain.proceed(request)
        }

        // In preview mode every request carries the PreReview header
        val headerList: MutableList<Header> = ArrayList()
        if (request.headers.isNotEmpty()) {
            headerList.addAll(request.headers)
        }
        headerList.add(Header("PreReview", "true"))
        // The new list keeps the original headers first and appends PreReview; for example, a
        // request with two headers is sent with three.
        return chain.proceed(request.newBuilder().headers(headerList).build())
    }
}
