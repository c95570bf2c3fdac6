/*
 * Holds one study plan as exchanged with Gson, mapping snake_case keys onto properties and sending
 * the four properties marked @JsonAdapter through EnumIntSerializer instead of Gson's default
 * handling. The hand-written equals, hashCode and toString cover all ten properties in one order
 * and take the place of the generated data-class versions. Each of them returns early with the
 * PatchProxy.proxy result when that result reports isSupported.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.Grade
import com.bytedance.edu.pony.rpc.common.Subject
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * 学习计划数据类型
 *
 * @param userPlanId 学习计划id
 * @param lessonSubjectName 课程科目名称
 * @param studyPlanName 学习计划名称
 * @param completedNum  已完成课程数量
 * @param unlockedNum 已解锁课程数量
 * @param subject 计划学科
 * @param grade 计划年级
 * @param terminateStatus 计划终止状态
 * @param periodType 计划类型
 * @param newPlanSchema 学习计划内容
 */
data class SStudyPlan(
        @SerializedName("user_plan_id")
        val userPlanId:Long,
        @SerializedName("lesson_subject_name")
        val lessonSubjectName:String,
        @SerializedName("study_plan_name")
        val studyPlanName:String,
        @SerializedName("completed_num")
        val completedNum:Int,
        @SerializedName("unlocked_num")
        val unlockedNum:Int,
        @JsonAdapter(EnumIntSerializer::class)
        @SerializedName("subject")
        val subject:Subject,
        @JsonAdapter(EnumIntSerializer::class)
        @SerializedName("grade")
        val grade:Grade,
        @JsonAdapter(EnumIntSerializer::class)
        @SerializedName("terminate_status")
        val terminateStatus:TerminateStatus,
        @JsonAdapter(EnumIntSerializer::class)
        @SerializedName("period_type")
        val periodType: UserPlanVersion,
        @SerializedName("new_plan_schema")
        val newPlanSchema:String
) {
    /**
     * Static hook read by each override below; it stays null until something assigns it.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        // The integer passed here differs from the ones in hashCode and toString, so each override
        // makes its own call; a supported result skips every field check.
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 14835)
        if (patchProxy.isSupported) {
            return patchProxy.result as Boolean
        }
        if (this === other) return true

        if (other !is SStudyPlan) return false

        // The two counts are plain Int comparisons, while subject, grade, terminateStatus and
        // periodType compare through their own equals, and the first differing property ends the
        // check with false.
        if (userPlanId != other.userPlanId) return false
        if (lessonSubjectName != other.lessonSubjectName) return false
        if (studyPlanName != other.studyPlanName) return false
        if (completedNum != other.completedNum) return false
        if (unlockedNum != other.unlockedNum) return false
        if (subject != other.subject) return false
        if (grade != other.grade) return false
        if (terminateStatus != other.terminateStatus) return false
        if (periodType != other.periodType) return false
        if (newPlanSchema != other.newPlanSchema) return false

        return true
    }

    override fun hashCode(): Int {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 14834)
        if (patchProxy.isSupported) {
            return patchProxy.result as Int
        }
        // Each step multiplies by 31 before adding the next hash, so field order matters:
        // userPlanId 1 hashes to 1, and a lessonSubjectName of "a" (hash 97) then gives 31*1+97 =
        // 128.
        var result = userPlanId.hashCode()
        result = 31 * result + lessonSubjectName.hashCode()
        result = 31 * result + studyPlanName.hashCode()
        result = 31 * result + completedNum.hashCode()
        result = 31 * result + unlockedNum.hashCode()
        result = 31 * result + subject.hashCode()
        result = 31 * result + grade.hashCode()
        result = 31 * result + terminateStatus.hashCode()
        result = 31 * result + periodType.hashCode()
        result = 31 * result + newPlanSchema.hashCode()
        return result
    }

    override fun toString(): String {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 14837)
        if (patchProxy.isSupported) {
            return patchProxy.result as String
        }
        // Interpolates every property, so subject, grade and the other typed values appear through
        // their own toString; keep it matching the constructor when fields change.
        return """SStudyPlan(userPlanId=$userPlanId, lessonSubjectName=$lessonSubjectName, studyPlanName=$studyPlanName, completedNum=$completedNum, unlockedNum=$unlockedNum, subject=$subject, grade=$grade, terminateStatus=$terminateStatus, periodType=$periodType, newPlanSchema=$newPlanSchema)"""
    }
}
