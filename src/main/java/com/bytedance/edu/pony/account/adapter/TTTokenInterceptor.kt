/*
 * Retrofit interceptor that adds token headers to each intercepted request and hands the response
 * headers back to TTTokenManager. It copies the request's headers, appends the token headers
 * TTTokenManager gives for the URL, and adds environment headers in BOE or PPE. It then sends the
 * rebuilt request and converts the response headers to TTTokenHeader for processResponseHeader.
 */
package com.bytedance.edu.pony.account.adapter

import android.text.TextUtils
import com.bytedance.edu.pony.utils.env.EnvProvider
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.intercept.Interceptor
import com.ss.android.token.TTTokenHeader
import com.ss.android.token.TTTokenManager

class TTTokenInterceptor : Interceptor {

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun intercept(chain: Interceptor.Chain): SsResponse<*> {
        val proxy = PatchProxy.proxy(arrayOf(chain), this, changeQuickRedirect, false, 767)
        if (proxy.isSupported) return proxy.result as SsResponse<*>
        val request = chain.request()
        // Headers are appended in order: original, then token, then environment, so a name already
        // present can appear twice.
        val headers: MutableList<Header> = ArrayList()
        headers.addAll(request.headers)
        val headerParams: MutableMap<String, String>? = TTTokenManager.addRequestHeader(request.url)
        if (headerParams != null && !headerParams.isEmpty()) {
            for (header in headerParams.entries) {
                // Null entries and entries with an empty key or empty value are skipped.
                if (header != null && !TextUtils.isEmpty(header.key) && !TextUtils.isEmpty(header.value)) {
                    headers.add(Header(header.key, header.value))
                }
            }
        }
        if (EnvProvider.isBoe() || EnvProvider.isPpe()) {
            for (header in EnvProvider.getEnv().headerParams().entries) {
                headers.add(Header(header.key, header.value))
            }
        }
        val response = chain.proceed(request.newBuilder().headers(headers).build())
        // The response headers are reported against the original request URL after the call
        // returns.
        TTTokenManager.processResponseHeader(request.url, toHeaders(response.headers()))
        return response
    }

    /**
     * Returns null for a null or empty list. Otherwise it returns only the headers with a
     * non-empty name and value, which can give an empty list.
     */
    private fun toHeaders(headerList: List<Header>?): List<TTTokenHeader>? {
        val proxy = PatchProxy.proxy(arrayOf(headerList), this, changeQuickRedirect, false, 766)
        if (proxy.isSupported) return proxy.result as List<TTTokenHeader>?
        if (headerList != null && !headerList.isEmpty()) {
            val targetList: MutableList<TTTokenHeader> = ArrayList()
            for (header in headerList) {
                if (header != null && !TextUtils.isEmpty(header.name) && !TextUtils.isEmpty(header.value)) {
                    targetList.add(TTTokenHeader(header.name, header.value))
                }
            }
            return targetList
        }
        return null
    }

}
