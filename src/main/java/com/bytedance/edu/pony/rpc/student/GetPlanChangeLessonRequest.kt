/*
 * Builds a request identified by a required userPlanId, with an optional start time and optional
 * subject, grade, zone and scene filters, which Gson serializes under the given keys. Every field
 * but userPlanId defaults to null, so callers can pass only the plan id. The overrides check
 * PatchProxy first and otherwise compare, hash and print all six fields.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.Grade
import com.bytedance.edu.pony.rpc.common.StudyScene
import com.bytedance.edu.pony.rpc.common.Subject
import com.bytedance.edu.pony.rpc.common.Zone
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class GetPlanChangeLessonRequest(
	@SerializedName("user_plan_id")
	val userPlanId: Long,
	@SerializedName("start_time")
	val startTime: Long? = null,
	@JsonAdapter(EnumIntSerializer::class)
	@SerializedName("subject")
	val subject: Subject? = null,
	@JsonAdapter(EnumIntSerializer::class)
	@SerializedName("grade")
	val grade: Grade? = null,
	@JsonAdapter(EnumIntSerializer::class)
	@SerializedName("zone")
	val zone: Zone? = null,
	@JsonAdapter(EnumIntSerializer::class)
	@SerializedName("scene")
	val scene: StudyScene? = null
) {
	override fun equals(other: Any?): Boolean {
		val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13722)
		if (proxy.isSupported) {
			return (proxy.result as Boolean)
		}
		return if (this === other) {
			true
		} else {
			other is GetPlanChangeLessonRequest
				&& userPlanId == other.userPlanId
				&& startTime == other.startTime
				&& subject == other.subject
				&& grade == other.grade
				&& zone == other.zone
				&& scene == other.scene
		}
	}

	override fun hashCode(): Int {
		val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13720)
		if (proxy.isSupported) {
			return (proxy.result as Int)
		}
		// userPlanId seeds the hash, and each later field multiplies by 31 with nulls adding 0:
		// userPlanId 5 with the rest null gives 5*31^5 = 143145755.
		var result = userPlanId.hashCode()
		result = 31 * result + (startTime?.hashCode() ?: 0)
		result = 31 * result + (subject?.hashCode() ?: 0)
		result = 31 * result + (grade?.hashCode() ?: 0)
		result = 31 * result + (zone?.hashCode() ?: 0)
		result = 31 * result + (scene?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
		val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13723)
		if (proxy.isSupported) {
			return (proxy.result as String)
		}
		return "GetPlanChangeLessonRequest(userPlanId=$userPlanId, startTime=$startTime, subject=$subject, grade=$grade, zone=$zone, scene=$scene)"
	}

	companion object {
		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null
	}
}
