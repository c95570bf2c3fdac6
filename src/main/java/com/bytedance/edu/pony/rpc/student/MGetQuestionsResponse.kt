/*
 * Holds the reply to a questions request: a map from Long ids to Item, read from items, together
 * with status_info. The equals, hashCode and toString overrides each defer to PatchProxy.proxy
 * when its result reports isSupported, casting that result to the return type. Otherwise they use
 * the items map and statusInfo.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.Item
import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class MGetQuestionsResponse(
    @SerializedName("items")
    val items: Map<Long, Item>,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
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
            14364
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        // Both properties must be equal, and the map comparison uses entry sets, not insertion
        // order.
        return this === other || other is MGetQuestionsResponse && items == other.items && statusInfo == other.statusInfo
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            14363
        )
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as Int
        } else {
            // For an empty map and a statusInfo hash of 7, this gives 31 * 0 + 7 = 7.
            31 * items.hashCode() + statusInfo.hashCode()
        }
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            14366
        )
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as String
        } else "MGetQuestionsResponse(items=$items, statusInfo=$statusInfo)"
    }
}
