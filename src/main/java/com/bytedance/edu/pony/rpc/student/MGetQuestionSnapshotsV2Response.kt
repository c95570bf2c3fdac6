/*
 * Holds the reply to a snapshot request: a map from string keys to Item, read from items, and the
 * status_info block. Each of equals, hashCode and toString asks PatchProxy.proxy first, passing
 * the shared changeQuickRedirect. The proxy's cast result is used only when isSupported is set.
 * Otherwise equality, hash and text come from both properties.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.Item
import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class MGetQuestionSnapshotsV2Response(
    @SerializedName("items")
    val items: Map<String, Item>,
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
            14354
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        // Map equality ignores entry order, so the same keys with equal Items compare equal.
        return this === other || other is MGetQuestionSnapshotsV2Response && items == other.items && statusInfo == other.statusInfo
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            14353
        )
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as Int
        } else {
            // An empty map hashes to 0, so the result is just statusInfo.hashCode(). Any entries
            // add 31 times the sum of the entry hashes.
            31 * items.hashCode() + statusInfo.hashCode()
        }
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            14356
        )
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as String
        } else "MGetQuestionSnapshotsV2Response(items=$items, statusInfo=$statusInfo)"
    }
}
