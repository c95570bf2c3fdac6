/*
 * Holds a reply that Gson decodes from the keys generated, ok and status_info, with hand-written
 * equals, hashCode and toString. Each of these methods first passes its arguments, the instance
 * and the shared changeQuickRedirect to PatchProxy.proxy. When the PatchProxyResult reports
 * isSupported, they cast and return its result. Otherwise they use the usual field-by-field logic.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class IsLessonScheduleGeneratedResponse(
    @SerializedName("generated")
    val generated: Boolean?,
    @SerializedName("ok")
    val ok: Boolean?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) {
    override fun equals(other: Any?): Boolean {
        val proxy: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(other), this, changeQuickRedirect, false, 14073
        )
        return if (proxy.isSupported) {
            proxy.result as Boolean
        } else {
            if (this === other) return true
            if (other !is IsLessonScheduleGeneratedResponse) return false
            // Both flags are nullable, so null equals only null, and null and false count as
            // different.
            if (generated != other.generated) return false
            if (ok != other.ok) return false
            return statusInfo == other.statusInfo
        }
    }

    override fun hashCode(): Int {
        val proxy: PatchProxyResult =
            PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14072)
        // The fallback mixes the fields with 31: generated=true (1231), ok=null (0) and a status
        // hash h give (1231*31+0)*31+h = 1182991+h.
        return if (proxy.isSupported) {
            proxy.result as Int
        } else {
            ((generated?.hashCode() ?: 0) * 31 + (ok?.hashCode() ?: 0)) * 31 + statusInfo.hashCode()
        }
    }

    override fun toString(): String {
        val proxy: PatchProxyResult =
            PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14076)
        return if (proxy.isSupported) {
            proxy.result as String
        } else {
            "IsLessonScheduleGeneratedResponse(generated=" + generated.toString() + ", ok=" + ok.toString() + ", statusInfo=" + statusInfo.toString() + ')'
        }
    }

    /**
     * This is one static slot shared by every instance, and all three methods read it on each
     * call.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
