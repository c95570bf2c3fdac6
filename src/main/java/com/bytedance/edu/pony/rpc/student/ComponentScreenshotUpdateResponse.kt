/*
 * Models the reply to a screenshot update, holding just the status_info object that Gson fills
 * from JSON. equals, hashCode and toString each defer first to PatchProxy with their own integer.
 * They use the proxy's result only when it reports isSupported, and otherwise apply data-class
 * behaviour based on statusInfo alone.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class ComponentScreenshotUpdateResponse(
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) {
    companion object {
        /**
         * This is one mutable static shared by all instances, and it is passed to the proxy on
         * each override call.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(other),
            this,
            changeQuickRedirect,
            false,
            13196
        )
        if (patchProxyResult.isSupported) {
            // The proxy's result must be a Boolean for this cast to succeed.
            return patchProxyResult.result as Boolean
        }
        // Two responses are equal exactly when their StatusInfo values are equal, or when they are
        // the same object.
        return this === other || other is ComponentScreenshotUpdateResponse && statusInfo == other.statusInfo
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(
            emptyArray<Any?>(),
            this,
            changeQuickRedirect,
            false,
            13195
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // StatusInfo's hash is returned unchanged, so hashing stays consistent with equals only as
        // far as StatusInfo keeps its own pair consistent.
        return statusInfo.hashCode()
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(
            emptyArray<Any?>(),
            this,
            changeQuickRedirect,
            false,
            13197
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        return "ComponentScreenshotUpdateResponse(statusInfo=$statusInfo)"
    }
}
