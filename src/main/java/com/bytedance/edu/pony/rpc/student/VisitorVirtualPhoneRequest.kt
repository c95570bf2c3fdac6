/*
 * Pairs a device id with a version code string in a visitor virtual phone request, which Gson
 * serializes under device_id and version_code. Its equals, hashCode and toString first ask
 * PatchProxy.proxy, using the companion's changeQuickRedirect, and return the proxy's result when
 * it reports isSupported. Otherwise they compare, hash or print the two fields.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class VisitorVirtualPhoneRequest(
        @SerializedName("device_id")
        val deviceId: Long,
        @SerializedName("version_code")
        val versionCode: String,
    ) {
    companion object {
        @JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }
    override fun equals(other: Any?): Boolean {
        val patchProxyResult = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 15412)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is VisitorVirtualPhoneRequest) return false

        if (deviceId != other.deviceId) return false
        if (versionCode != other.versionCode) return false

        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = com.bytedance.hotfix.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15411)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // Long.hashCode xors the upper and lower 32 bits, so deviceId 7 hashes to 7, and a
        // versionCode whose hash is 3 gives 31*7+3 = 220.
        var result = deviceId.hashCode()
        result = 31 * result + (versionCode?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val patchProxyResult = com.bytedance.hotfix.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15413)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        return "VisitorVirtualPhoneRequest(deviceId=$deviceId, versionCode=$versionCode)"
    }
}
