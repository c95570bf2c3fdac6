/*
 * init adds a ResponseInterceptor to PonyRetrofitUtil, which turns failing status codes into
 * exceptions.
 */
package com.bytedance.pony.xspace.network

import com.bytedance.pony.middleware.network.PonyRetrofitUtil

object PonyNetwork {
    fun init() {
        PonyRetrofitUtil.addInterceptor(ResponseInterceptor())
    }
}
