// Stand-in for the JS bridge SDK (com.bytedance.sdk.bridge): the app's list of pages trusted with
// non-public bridge methods.
package com.bytedance.sdk.bridge.js.auth

abstract class JSBridgePrivilegeService {
    /** True when the page at url may call protected and private methods. */
    open fun checkSafeList(url: String?): Boolean = false
}
