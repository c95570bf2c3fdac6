/*
 * Holds the reply mapping each Subject to a count per StudyCycle, together with the call's
 * StatusInfo. Gson reads the nested map from the recomm_num_per_cycle key using the declared
 * Subject and StudyCycle key types. The hand-written equals, hashCode and toString each defer to
 * PatchProxy when it reports support, and otherwise work on the two fields.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.edu.pony.rpc.common.StudyCycle
import com.bytedance.edu.pony.rpc.common.Subject
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class GetReomNumPerCycleResponse(
        @SerializedName("recomm_num_per_cycle")
        val recommNumPerCycle: Map<Subject, Map<StudyCycle, Int>>,
        @SerializedName("status_info")
        val statusInfo: StatusInfo,
) {

    companion object {
        // Hotfix hook: when a patch is installed, PatchProxy may supply the method's result instead.
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13761)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is GetReomNumPerCycleResponse) return false

        // Map equality ignores entry order, so two replies that list subjects or cycles
        // differently still compare equal when the same keys hold the same counts.
        if (recommNumPerCycle != other.recommNumPerCycle) return false
        if (statusInfo != other.statusInfo) return false

        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13759)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // A map's hash is the sum of its entry hashes and so also ignores order, which keeps it
        // consistent with equals.
        return recommNumPerCycle.hashCode() * 31 +
                statusInfo.hashCode()
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13762)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "GetReomNumPerCycleResponse(recommNumPerCycle=$recommNumPerCycle, statusInfo=$statusInfo)"
    }

}
