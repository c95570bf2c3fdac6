/*
 * Holds a node id, a material id and a location time as a Gson-mapped value. equals compares the
 * three fields directly. hashCode and toString first ask PatchProxy and compute their own value
 * only when isSupported is false.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class WindowTipDisplayRuleNodeLocation(
	@SerializedName("node_id")
	val nodeId: Long,
	@SerializedName("material_id")
	val materialId: Long,
	@SerializedName("location_time")
	val locationTime: Int
) {
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is WindowTipDisplayRuleNodeLocation) return false

		if (nodeId != other.nodeId) return false
		if (materialId != other.materialId) return false
		if (locationTime != other.locationTime) return false

		return true
	}

	override fun hashCode(): Int {
		val patchResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15446)
		if (patchResult.isSupported) {
			return patchResult.result as Int
		}
		// Example: nodeId 1, materialId 2, locationTime 3 gives 1, then 31*1+2 = 33, then 31*33+3
		// = 1026.
		var result = nodeId.hashCode()
		result = 31 * result + materialId.hashCode()
		result = 31 * result + locationTime.hashCode()
		return result
	}

	override fun toString(): String {
		val patchResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15447)
		if (patchResult.isSupported) {
			return patchResult.result as String
		}
		return "WindowTipDisplayRuleNodeLocation(nodeId=$nodeId, materialId=$materialId, locationTime=$locationTime)"
	}

	companion object {
		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null
	}
}
