/*
 * Holds a phone number, a verified code and a status block read from JSON under the SerializedName
 * keys, and gives them value equality, hashing and text. Each of the three overrides first passes
 * the call to PatchProxy with the shared changeQuickRedirect. The field-by-field logic below runs
 * only when the returned result is not supported.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class VisitorVirtualPhoneResponse(
	@SerializedName("phone")
	val phone: String,
	@SerializedName("verified_code")
	val verifiedCode: String,
	@SerializedName("status_info")
	val statusInfo: StatusInfo
) {
	/**
	 * Shared by every instance; it starts as null and is read by each override on every call.
	 */
	companion object {
		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null
	}

	override fun equals(other: Any?): Boolean {
		val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 15418)
		if (result.isSupported) { return result.result as Boolean }
		if (this === other) return true
		if (other !is VisitorVirtualPhoneResponse) return false
		
		if (phone != other.phone) return false
		if (verifiedCode != other.verifiedCode) return false
		if (statusInfo != other.statusInfo) return false
		
		return true
	}

	override fun hashCode(): Int {
		val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15416)
		if (result.isSupported) { return result.result as Int }
		// Fields are folded in declaration order with factor 31, the same order equals uses, so
		// equal objects get equal hashes.
		var result1: Int = phone.hashCode()
		result1 = 31 * result1 + verifiedCode.hashCode()
		result1 = 31 * result1 + statusInfo.hashCode()
		return result1
	}

	override fun toString(): String {
		val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15420)
		if (result.isSupported) { return result.result as String }
		val sb = StringBuilder()
		sb.append("VisitorVirtualPhoneResponse(")
		sb.append("phone=$phone, ")
		sb.append("verifiedCode=$verifiedCode, ")
		sb.append("statusInfo=$statusInfo")
		sb.append(")")
		return sb.toString()
	}
}
