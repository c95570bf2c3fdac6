/*
 * Models the reply to a component report request, which carries only a status_info object that
 * Gson maps by its serialized name. Each of equals, hashCode and toString first passes its
 * arguments, the instance and a distinct integer to PatchProxy. When the returned result reports
 * isSupported, that result is cast and returned; otherwise the method falls through to ordinary
 * data-class logic over statusInfo.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class ComponentReportV2Response(
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) {
    companion object {
        /**
         * This is a single static slot shared by every instance, and it is read again on each call
         * rather than cached.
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
            13185
        )
        // The cast expects the proxy to hand back a Boolean; a result of any other type would
        // throw ClassCastException here.
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        // The identity check answers quickly for the same object; beyond it, equality rests
        // entirely on StatusInfo's own equals.
        return this === other || other is ComponentReportV2Response && statusInfo == other.statusInfo
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(
            emptyArray<Any?>(),
            this,
            changeQuickRedirect,
            false,
            13184
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        return statusInfo.hashCode()
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(
            emptyArray<Any?>(),
            this,
            changeQuickRedirect,
            false,
            13187
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        return "ComponentReportV2Response(statusInfo=$statusInfo)"
    }
}
