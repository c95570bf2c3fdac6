// Stand-in for the JS bridge SDK (com.bytedance.sdk.bridge): a call from a page passes when every
// added filter lets it through.
package com.bytedance.sdk.bridge.js.auth

import com.bytedance.sdk.bridge.BridgeMethodInfo
import com.bytedance.sdk.bridge.IBridgeAuthenticator
import com.bytedance.sdk.bridge.auth.BridgeAuthFilter
import java.util.concurrent.CopyOnWriteArrayList

class JSBridgeAuthenticator private constructor() : IBridgeAuthenticator<String> {
    private val filters = CopyOnWriteArrayList<BridgeAuthFilter<String>>()

    fun add(filter: BridgeAuthFilter<String>): JSBridgeAuthenticator {
        if (!filters.contains(filter)) {
            filters.add(filter)
        }
        return this
    }

    override fun auth(source: String?, methodInfo: BridgeMethodInfo?): Boolean =
        filters.all { it.doAuthFilter(source, methodInfo) }

    companion object {
        private val INSTANCE = JSBridgeAuthenticator()

        @JvmStatic
        fun inst(): JSBridgeAuthenticator = INSTANCE
    }
}
