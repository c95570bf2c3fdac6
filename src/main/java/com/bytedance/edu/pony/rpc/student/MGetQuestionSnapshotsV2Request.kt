/*
 * Builds the request that asks for question snapshots by string id, which Gson writes under
 * snapshot_ids. The equals, hashCode and toString overrides first give PatchProxy.proxy their
 * arguments, the instance and the shared changeQuickRedirect. They return its result when that
 * result reports isSupported, and otherwise fall back to the data-class behaviour over
 * snapshotIds.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class MGetQuestionSnapshotsV2Request(
    @SerializedName("snapshot_ids")
    val snapshotIds: List<String>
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
            14349
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        // Ids are compared as an ordered list of strings, and the comparison is case-sensitive, so
        // "a" and "A" differ.
        return this === other || other is MGetQuestionSnapshotsV2Request && snapshotIds == other.snapshotIds
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            14348
        )
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as Int
        } else snapshotIds.hashCode()
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            14350
        )
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as String
        } else "MGetQuestionSnapshotsV2Request(snapshotIds=$snapshotIds)"
    }
}
