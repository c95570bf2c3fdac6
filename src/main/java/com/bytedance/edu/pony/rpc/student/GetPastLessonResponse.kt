/*
 * Carries one page of past lessons as DayLesson entries, the cursor pair that bounds the page,
 * whether it is the last page, and a StatusInfo, all read by Gson from the snake_case keys. Only
 * statusInfo is non-null, and every other field may be absent. Equality and hashing cover all five
 * fields, and each override first lets PatchProxy supply the result through changeQuickRedirect.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class GetPastLessonResponse(
	@SerializedName("lesson_past")
	val lessonPast: List<DayLesson>?,
	@SerializedName("cursor_start")
	val cursorStart: Long?,
	@SerializedName("cursor_end")
	val cursorEnd: Long?,
	@SerializedName("is_last_lesson")
	val isLastLesson: Boolean?,
	@SerializedName("status_info")
	val statusInfo: StatusInfo
) {
	override fun equals(other: Any?): Boolean {
		val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13715)
		if (proxy.isSupported) {
			return (proxy.result as Boolean)
		}
		return if (this === other) {
			true
		} else {
			other is GetPastLessonResponse
				&& lessonPast == other.lessonPast
				&& cursorStart == other.cursorStart
				&& cursorEnd == other.cursorEnd
				&& isLastLesson == other.isLastLesson
				&& statusInfo == other.statusInfo
		}
	}

	override fun hashCode(): Int {
		val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13714)
		if (proxy.isSupported) {
			return (proxy.result as Int)
		}
		// Fields fold in declaration order, each step multiplying by 31 and each null adding 0;
		// with all four nullable fields null, the result equals statusInfo.hashCode().
		var result = lessonPast?.hashCode() ?: 0
		result = 31 * result + (cursorStart?.hashCode() ?: 0)
		result = 31 * result + (cursorEnd?.hashCode() ?: 0)
		result = 31 * result + (isLastLesson?.hashCode() ?: 0)
		result = 31 * result + statusInfo.hashCode()
		return result
	}

	override fun toString(): String {
		val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13717)
		if (proxy.isSupported) {
			return (proxy.result as String)
		}
		return "GetPastLessonResponse(lessonPast=$lessonPast, cursorStart=$cursorStart, cursorEnd=$cursorEnd, isLastLesson=$isLastLesson, statusInfo=$statusInfo)"
	}

	companion object {
		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null
	}
}
