/*
 * Holds per-request flags that ResponseInterceptor reads: whether to toast the failure message,
 * and whether to keep the error instead of throwing it.
 */
package com.bytedance.pony.xspace.network

import com.bytedance.ttnet.http.RequestContext

class PonyRequestContext(
    val handleBizError: Boolean = false,
    val handleBizToast: Boolean = false
) : RequestContext() {

    init {
        force_handle_response = true
    }
}
