/*
 * Carries a plan id, a subject and an optional list of lesson group ids, mapped to JSON keys
 * through Gson annotations. Its equals, hashCode and toString each call PatchProxy first with the
 * shared changeQuickRedirect. When that call reports isSupported, its result is returned;
 * otherwise the field-by-field logic runs.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.Subject
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class AdujstLessonDetail(
		@SerializedName("user_plan_id")
		val userPlanId: Long,
		@SerializedName("subject_id")
		@JsonAdapter(EnumIntSerializer::class)
		val subjectId: Subject,
		@SerializedName("lesson_group_ids")
		val lessonGroupIds: List<Long>?
) {
	override fun equals(other: Any?): Boolean {
		val patchProxyResult = PatchProxy.proxy(
			arrayOf(
				other
			),
			this,
			changeQuickRedirect,
			false,
			12967
		)
		
		// A supported proxy result replaces the comparison entirely, so it must be a Boolean or
		// the cast throws.
		if (patchProxyResult.isSupported) {
			return patchProxyResult.result as Boolean
		}
		if (this === other) return true
		if (other !is AdujstLessonDetail) return false
		
		if (userPlanId != other.userPlanId) return false
		if (subjectId != other.subjectId) return false
		if (lessonGroupIds != other.lessonGroupIds) return false
		
		return true
	}
	
	override fun hashCode(): Int {
		val patchProxyResult = PatchProxy.proxy(
			emptyArray<Any>(),
			this,
			changeQuickRedirect,
			false,
			12966
		)
		
		if (patchProxyResult.isSupported) {
			return patchProxyResult.result as Int
		}
		// Folds fields in declaration order as 31 * result + next, with null adding 0, so a null
		// lessonGroupIds and an empty list (whose hash is 1) give different results.
		var result = userPlanId.hashCode()
		result = 31 * result + (subjectId?.hashCode() ?: 0)
		result = 31 * result + (lessonGroupIds?.hashCode() ?: 0)
		return result
	}
	
	override fun toString(): String {
		val patchProxyResult = PatchProxy.proxy(
			emptyArray<Any>(),
			this,
			changeQuickRedirect,
			false,
			12968
		)
		
		if (patchProxyResult.isSupported) {
			return patchProxyResult.result as String
		}
		return "AdujstLessonDetail(userPlanId=$userPlanId, subjectId=$subjectId, lessonGroupIds=$lessonGroupIds)"
	}
	
	companion object {
		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null
	}
}
