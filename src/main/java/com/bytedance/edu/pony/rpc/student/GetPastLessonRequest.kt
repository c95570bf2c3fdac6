/*
 * Describes a request for past lessons bounded by two optional cursors, which Gson serializes
 * under "cursor_start" and "cursor_end". Both cursors default to null, so the constructor can be
 * called with no arguments. The overrides defer to PatchProxy when it reports support, and
 * otherwise compare, hash and print the two cursors.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class GetPastLessonRequest(
	@SerializedName("cursor_start")
	val cursorStart: Long? = null,
	@SerializedName("cursor_end")
	val cursorEnd: Long? = null
) {
	override fun equals(other: Any?): Boolean {
		val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13711)
		if (proxy.isSupported) {
			return (proxy.result as Boolean)
		}
		return if (this === other) {
			true
		} else {
			other is GetPastLessonRequest
				&& cursorStart == other.cursorStart
				&& cursorEnd == other.cursorEnd
		}
	}

	override fun hashCode(): Int {
		val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13710)
		if (proxy.isSupported) {
			return (proxy.result as Int)
		}
		// A null cursor counts as 0: cursorStart 1 and cursorEnd 2 give 1*31+2 = 33, and both null
		// give 0.
		return (cursorStart?.hashCode() ?: 0) * 31 + (cursorEnd?.hashCode() ?: 0)
	}

	override fun toString(): String {
		val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13713)
		if (proxy.isSupported) {
			return (proxy.result as String)
		}
		return "GetPastLessonRequest(cursorStart=$cursorStart, cursorEnd=$cursorEnd)"
	}

	companion object {
		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null
	}
}
