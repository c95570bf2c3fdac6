/*
 * Reply value wrapping only the status_info object that Gson reads from JSON. In equals, hashCode
 * and toString a supported PatchProxy.proxy result, looked up through the shared
 * changeQuickRedirect field, takes priority. Otherwise each method works on statusInfo alone.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class CreateStudentBehaviorDataV2Response(
    @SerializedName("status_info")
    val statusInfo: StatusInfo,
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13347)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (other !is CreateStudentBehaviorDataV2Response) return false

        if (statusInfo != other.statusInfo) return false

        return true
    }

    override fun hashCode(): Int {
        val result1 = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 13346)
        if (result1.isSupported) {
            return result1.result as Int
        }
        // Returns statusInfo's hash unchanged, matching equals, which compares statusInfo alone.
        return statusInfo.hashCode()
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 13349)
        if (result.isSupported) {
            return result.result as String
        }
        return "CreateStudentBehaviorDataV2Response(statusInfo=$statusInfo)"
    }
}
