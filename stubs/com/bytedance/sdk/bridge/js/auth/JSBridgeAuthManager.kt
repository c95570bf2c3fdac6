// Stand-in for the JS bridge SDK (com.bytedance.sdk.bridge): holds the app's privilege service.
package com.bytedance.sdk.bridge.js.auth

object JSBridgeAuthManager {
    @Volatile
    var privilegeService: JSBridgePrivilegeService? = null
        private set

    @JvmStatic
    fun setPrivilegeService(service: JSBridgePrivilegeService?) {
        privilegeService = service
    }
}
