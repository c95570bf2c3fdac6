// Stand-in for the JS bridge SDK (com.bytedance.sdk.bridge): lets every page call public methods,
// and only pages on the privilege service's safe list call the others.
package com.bytedance.sdk.bridge.js.auth

import com.bytedance.sdk.bridge.BridgeMethodInfo
import com.bytedance.sdk.bridge.auth.BridgeAuthFilter

class JSPrivilegeAuthFilter private constructor() : BridgeAuthFilter<String> {
    override fun doAuthFilter(source: String?, methodInfo: BridgeMethodInfo?): Boolean {
        if (methodInfo == null || methodInfo.privilege == null || methodInfo.privilege == "public") {
            return true
        }
        return JSBridgeAuthManager.privilegeService?.checkSafeList(source) ?: false
    }

    companion object {
        private val INSTANCE = JSPrivilegeAuthFilter()

        @JvmStatic
        fun inst(): JSPrivilegeAuthFilter = INSTANCE
    }
}
