/*
 * Holds a node id, a material id and a start/end time pair under snake_case keys for Gson. equals
 * compares all four fields directly. hashCode and toString first ask PatchProxy and compute their
 * own value only when isSupported is false. Nothing checks that startTime is at most endTime, so
 * any pair is accepted.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class WindowTipDisplayRuleNodeRange(
	@SerializedName("node_id")
	val nodeId: Long,
	@SerializedName("material_id")
	val materialId: Long,
	@SerializedName("start_time")
	val startTime: Int,
	@SerializedName("end_time")
	val endTime: Int
) {
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is WindowTipDisplayRuleNodeRange) return false

		if (nodeId != other.nodeId) return false
		if (materialId != other.materialId) return false
		if (startTime != other.startTime) return false
		if (endTime != other.endTime) return false

		return true
	}

	override fun hashCode(): Int {
		val patchResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15449)
		if (patchResult.isSupported) {
			return patchResult.result as Int
		}
		var result = nodeId.hashCode()
		result = 31 * result + materialId.hashCode()
		result = 31 * result + startTime.hashCode()
		// Continuing the chain for fields 1, 2, 3, 4: the hash is 1026 before this step and
		// 31*1026+4 = 31810 after it.
		result = 31 * result + endTime.hashCode()
		return result
	}

	override fun toString(): String {
		val patchResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15450)
		if (patchResult.isSupported) {
			return patchResult.result as String
		}
		return "WindowTipDisplayRuleNodeRange(nodeId=$nodeId, materialId=$materialId, startTime=$startTime, endTime=$endTime)"
	}

	companion object {
		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null
	}
}
