/*
 * Describes one week's task record as a date string and a count, either of which may be missing
 * from the JSON, and compares, hashes and prints it by those two values. As in the other models
 * here, PatchProxy gets the first chance at each override before the plain logic runs.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class WeekTaskInfo(
		@SerializedName("week_date")
		val weekDate: String?,
		@SerializedName("week_times")
		val weekTimes: Int?
) {

	companion object {
		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null
	}

	override fun equals(other: Any?): Boolean {
		val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 15422)
		if (result.isSupported) { return result.result as Boolean }
		if (this === other) return true
		if (other !is WeekTaskInfo) return false
		
		if (weekDate != other.weekDate) return false
		if (weekTimes != other.weekTimes) return false
		
		return true
	}

	override fun hashCode(): Int {
		val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15421)
		if (result.isSupported) { return result.result as Int }
		// A null field counts as 0, so weekDate null and weekTimes 3 hash to 0 * 31 + 3 = 3.
		var result1: Int = weekDate?.hashCode() ?: 0
		result1 = 31 * result1 + (weekTimes?.hashCode() ?: 0)
		return result1
	}

	override fun toString(): String {
		val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15424)
		if (result.isSupported) { return result.result as String }
		val sb = StringBuilder()
		sb.append("WeekTaskInfo(")
		sb.append("weekDate=$weekDate, ")
		sb.append("weekTimes=$weekTimes")
		sb.append(")")
		return sb.toString()
	}
}
