/*
 * Holds the reply with a list of MoreLesson entries and a StatusInfo, and Gson fills the fields
 * from the JSON keys "lessons" and "status_info". Each override first asks PatchProxy, through the
 * shared changeQuickRedirect, whether it supplies a result, and runs its own logic only when it
 * does not.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class GetOneMoreLessonResponse(
	@SerializedName("lessons")
	val lessons: List<MoreLesson>,
	@SerializedName("status_info")
	val statusInfo: StatusInfo
) {
	override fun equals(other: Any?): Boolean {
		val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13706)
		if (proxy.isSupported) {
			return (proxy.result as Boolean)
		}
		return if (this === other) {
			true
		} else {
			other is GetOneMoreLessonResponse
				&& lessons == other.lessons
				&& statusInfo == other.statusInfo
		}
	}

	override fun hashCode(): Int {
		var proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13705)
		if (proxy.isSupported) {
			return (proxy.result as Int)
		}
		// Both fields are non-null, so no null guard is needed; the list hash depends on each
		// MoreLesson hash.
		return lessons.hashCode() * 31 + statusInfo.hashCode()
	}

	override fun toString(): String {
		var proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13708)
		if (proxy.isSupported) {
			return (proxy.result as String)
		}
		return "GetOneMoreLessonResponse(lessons=$lessons, statusInfo=$statusInfo)"
	}

	companion object {
		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null
	}
}
