/*
 * Describes one button of a tip window: its label, the kind of click, and two optional
 * SliceAdjustment payloads whose keys name an instant and a delayed switch. clickKind is mapped
 * through EnumIntSerializer, and the rest use Gson's normal handling under the SerializedName
 * keys. Equality, hashing and text go through PatchProxy first and otherwise follow the four
 * fields in order.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class WindowTipButton(
	@SerializedName("msg")
	val msg: String,
	@SerializedName("click_kind")
	@JsonAdapter(EnumIntSerializer::class)
	val clickKind: WindowTipButtonClickKind,
	@SerializedName("instant_switch_cntr_entry_data")
	val instantSwitchCntrEntryData: SliceAdjustment?,
	@SerializedName("delay_switch_cntr_entry_data")
	val delaySwitchCntrEntryData: SliceAdjustment?
) {
	companion object {
		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null
	}

	override fun equals(other: Any?): Boolean {
		val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 15433)
		if (result.isSupported) { return result.result as Boolean }
		if (this === other) return true
		if (other !is WindowTipButton) return false
		
		if (msg != other.msg) return false
		if (clickKind != other.clickKind) return false
		// The payloads are compared with their own equals, so SliceAdjustment decides what counts
		// as the same entry data.
		if (instantSwitchCntrEntryData != other.instantSwitchCntrEntryData) return false
		if (delaySwitchCntrEntryData != other.delaySwitchCntrEntryData) return false
		
		return true
	}

	override fun hashCode(): Int {
		val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15432)
		if (result.isSupported) { return result.result as Int }
		var result1: Int = msg.hashCode()
		result1 = 31 * result1 + clickKind.hashCode()
		result1 = 31 * result1 + (instantSwitchCntrEntryData?.hashCode() ?: 0)
		result1 = 31 * result1 + (delaySwitchCntrEntryData?.hashCode() ?: 0)
		return result1
	}

	override fun toString(): String {
		val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15435)
		if (result.isSupported) { return result.result as String }
		val sb = StringBuilder()
		sb.append("WindowTipButton(")
		sb.append("msg=$msg, ")
		sb.append("clickKind=$clickKind, ")
		sb.append("instantSwitchCntrEntryData=$instantSwitchCntrEntryData, ")
		sb.append("delaySwitchCntrEntryData=$delaySwitchCntrEntryData")
		sb.append(")")
		return sb.toString()
	}
}
