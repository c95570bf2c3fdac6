/*
 * Describes the request for a user plan's change-lesson data, identified by a plan id and a
 * Subject that is mapped through EnumIntSerializer. Its equals, hashCode and toString each check
 * PatchProxy.proxy first, then fall back to comparing, hashing or printing both fields.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.Subject
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class GetStudentPlanChangeLessonRequest(
    @SerializedName("user_plan_id")
    val userPlanId: Long,
    @SerializedName("subject_id")
    @JsonAdapter(EnumIntSerializer::class)
    val subjectId: Subject
) {
    /**
     * changeQuickRedirect is one static field shared by all instances, and every overridden method
     * hands it to PatchProxy.proxy.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13831)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (other !is GetStudentPlanChangeLessonRequest) return false
        if (this.userPlanId != other.userPlanId) return false
        if (this.subjectId != other.subjectId) return false

        return true
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13830)
        if (result.isSupported) {
            return result.result as Int
        }
        // A Long hashes as its high and low 32 bits XORed, so a userPlanId of 5 gives 5 and the
        // result is 155 plus subjectId's hash. Enum hashes are identity-based, so this value can
        // differ between runs.
        var result1 = userPlanId.hashCode()
        result1 = 31 * result1 + subjectId.hashCode()
        return result1
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13834)
        if (result.isSupported) {
            return result.result as String
        }
        return "GetStudentPlanChangeLessonRequest(userPlanId=$userPlanId, subjectId=$subjectId)"
    }
}
