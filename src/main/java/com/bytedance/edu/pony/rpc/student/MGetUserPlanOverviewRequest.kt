/*
 * Builds the request for user plan overviews by record id, which Gson writes under record_ids.
 * Each override first asks PatchProxy.proxy, passing its arguments, the instance and the shared
 * changeQuickRedirect. A result flagged isSupported is returned after a cast. Otherwise the
 * data-class equality, hash and text for recordIds apply.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class MGetUserPlanOverviewRequest(
    @SerializedName("record_ids")
    val recordIds: List<Long>
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(other),
            this,
            changeQuickRedirect,
            false,
            14369
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        // Identity is checked first. After that, only another MGetUserPlanOverviewRequest with an
        // equal ordered recordIds list matches.
        return this === other || other is MGetUserPlanOverviewRequest && recordIds == other.recordIds
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            14368
        )
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as Int
        } else recordIds.hashCode()
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            14370
        )
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as String
        } else "MGetUserPlanOverviewRequest(recordIds=$recordIds)"
    }
}
