/*
 * Models the reply to the second screenshot-update request shape, holding only a status_info
 * object mapped by Gson. Its equals, hashCode and toString each try PatchProxy first with a
 * distinct integer. They return the cast proxy result when it is supported, and otherwise fall
 * back to comparisons, hashing and text built from statusInfo.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class ComponentScreenshotUpdateV2Response(
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) {
    companion object {
        /**
         * This is a single static, shared and mutable, that is supplied to the proxy on each
         * override call.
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
            13206
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        // Equality compares only statusInfo, after a quick identity check.
        return this === other || other is ComponentScreenshotUpdateV2Response && statusInfo == other.statusInfo
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(
            emptyArray<Any?>(),
            this,
            changeQuickRedirect,
            false,
            13204
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // The hash is StatusInfo's own, so equal responses hash alike as long as StatusInfo
        // honours the equals and hashCode contract.
        return statusInfo.hashCode()
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(
            emptyArray<Any?>(),
            this,
            changeQuickRedirect,
            false,
            13207
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        return "ComponentScreenshotUpdateV2Response(statusInfo=$statusInfo)"
    }
}
