/*
 * Carries five response fields, each bound by Gson's SerializedName to a snake_case JSON key.
 * equals, hashCode and toString each first hand their arguments, this instance and the shared
 * changeQuickRedirect to PatchProxy.proxy. If the returned result is supported, they return it as
 * is; otherwise the field-by-field body below runs over the same five fields.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class FinishSliceAndEnterNextSliceResponse(
    @SerializedName("next_slice_id")
    val nextSliceId: Long?,
    @SerializedName("node_scene_list")
    val nodeSceneList: List<NodeScene>?,
    @SerializedName("window_tips")
    val windowTips: List<WindowTip>?,
    @SerializedName("extra")
    val extra: Map<String, String>?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) {
    companion object {
        /**
         * JvmField makes this a plain static field, so one value serves every instance and every
         * proxy call in this class.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val proxyResult = PatchProxy.proxy(
            arrayOf(other),
            this,
            changeQuickRedirect,
            false,
            13548
        )
        if (proxyResult.isSupported) {
            // The cast throws ClassCastException if a supported result is not a Boolean.
            return proxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is FinishSliceAndEnterNextSliceResponse) return false

        if (nextSliceId != other.nextSliceId) return false
        // Lists and the map compare by content, so equal collections built separately still match.
        if (nodeSceneList != other.nodeSceneList) return false
        if (windowTips != other.windowTips) return false
        if (extra != other.extra) return false
        if (statusInfo != other.statusInfo) return false

        return true
    }

    override fun hashCode(): Int {
        val proxyResult = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            13547
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // The null-safe hashCode gives 0 for a null field; with nextSliceId = 1 and every other
        // part hashing to 0, the result is 1 × 31⁴ = 923521.
        var result = nextSliceId.hashCode()
        result = 31 * result + nodeSceneList.hashCode()
        result = 31 * result + windowTips.hashCode()
        result = 31 * result + extra.hashCode()
        result = 31 * result + statusInfo.hashCode()
        return result
    }


    override fun toString(): String {
        val proxyResult = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            13549
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        return "FinishSliceAndEnterNextSliceResponse(nextSliceId=$nextSliceId, nodeSceneList=$nodeSceneList, windowTips=$windowTips, extra=$extra, statusInfo=$statusInfo)"
    }
}
