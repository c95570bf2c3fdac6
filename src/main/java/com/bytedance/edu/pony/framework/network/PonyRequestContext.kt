/*
 * TTNet request context with two business flags defaulting to false; each instance sets
 * force_handle_response.
 */
package com.bytedance.edu.pony.framework.network

import com.bytedance.ttnet.http.RequestContext

class PonyRequestContext(val handleBizError: Boolean = false, val handleBizToast: Boolean = false) :
    RequestContext() {

    init {
        force_handle_response = true
    }
}
