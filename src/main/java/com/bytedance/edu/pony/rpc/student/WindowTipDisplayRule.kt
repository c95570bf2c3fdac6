/*
 * Holds a window tip's display rule: a required kind plus two optional lists, one of node ranges
 * and one of node locations, mapped by Gson under snake_case keys. equals, hashCode and toString
 * first call PatchProxy and return its result when isSupported is true; otherwise they compute the
 * value from the three fields.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class WindowTipDisplayRule(
	@SerializedName("display_rule_kind")
	@JsonAdapter(EnumIntSerializer::class)
	val displayRuleKind: com.bytedance.edu.pony.rpc.student.WindowTipDisplayRuleKind,
	@SerializedName("node_range")
	val nodeRange: List<com.bytedance.edu.pony.rpc.student.WindowTipDisplayRuleNodeRange>?,
	@SerializedName("node_location")
	val nodeLocation: List<com.bytedance.edu.pony.rpc.student.WindowTipDisplayRuleNodeLocation>?
) {
	override fun equals(other: Any?): Boolean {
		val patchResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 15440)
		if (patchResult.isSupported) {
			return patchResult.result as Boolean
		}
		if (this === other) return true
		if (other !is WindowTipDisplayRule) return false

		if (displayRuleKind != other.displayRuleKind) return false
		// List equality compares elements in order, and a null list never equals an empty one.
		if (nodeRange != other.nodeRange) return false
		if (nodeLocation != other.nodeLocation) return false

		return true
	}

	override fun hashCode(): Int {
		val patchResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15439)
		if (patchResult.isSupported) {
			return patchResult.result as Int
		}
		var result = displayRuleKind.hashCode()
		// A null list adds 0, but an empty list adds 1, so the two hash differently.
		result = 31 * result + (nodeRange?.hashCode() ?: 0)
		result = 31 * result + (nodeLocation?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
		val patchResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15441)
		if (patchResult.isSupported) {
			return patchResult.result as String
		}
		return "WindowTipDisplayRule(displayRuleKind=$displayRuleKind, nodeRange=$nodeRange, nodeLocation=$nodeLocation)"
	}

	companion object {
		/**
		 * Every PatchProxy.proxy call in this class passes this one shared field, so setting it
		 * affects all three overrides.
		 */
		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null
	}
}
