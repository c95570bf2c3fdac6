/*
 * Holds one adjustment to the next slice lesson: the target slice id plus lists of node scene and
 * window tip changes, each read from a snake_case JSON key through Gson. Each of equals, hashCode
 * and toString first offers the call to PatchProxy through the shared changeQuickRedirect field,
 * and runs its own body only when no supported result comes back.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * 阶段调整，调整下次阶段课
 */
data class SliceAdjustment constructor(
    /**
     * 下次阶段课id
     */
    @SerializedName("next_slice_id")
    val nextSliceId: Long,
    /**
     * 节点场景调整
     */
    @SerializedName("node_scenes")
    val nodeScenes: List<NodeScene>,
    /**
     * 弹窗提示调整list
     */
    @SerializedName("window_tips")
    val windowTips: List<WindowTip>,
) {

    /**
     * One field shared by every instance, and each overridden method passes it to PatchProxy, so
     * assigning it changes the behaviour of all SliceAdjustment objects at once.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


    override fun equals(other: Any?): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 14922)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is SliceAdjustment) return false

        // List equality is element by element and in order, so two adjustments with the same
        // scenes or tips in a different order are unequal.
        return nextSliceId == other.nextSliceId &&
            nodeScenes == other.nodeScenes &&
            windowTips == other.windowTips

    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14921)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // Worked value: nextSliceId 1 with two empty lists (hash 1 each) gives 31, then (31 + 1) *
        // 31 = 992, then 992 + 1 = 993; Int arithmetic wraps on overflow.
        var result: Int = 31 * nextSliceId.hashCode()
        result = (result + nodeScenes.hashCode()) * 31
        result = result + windowTips.hashCode()
        return result

    }

    override fun toString(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14924)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        return "SliceAdjustment(" +
            "nextSliceId=$nextSliceId, " +
            "nodeScenes=$nodeScenes, " +
            "windowTips=$windowTips" +
            ")"
    }

}
