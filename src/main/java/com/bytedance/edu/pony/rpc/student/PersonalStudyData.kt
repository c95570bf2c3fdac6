/*
 * Carries one student's study statistics as five non-null Ints read from JSON by Gson. equals
 * compares all five fields directly, with no PatchProxy check. hashCode and toString consult
 * PatchProxy through changeQuickRedirect first and compute their own value only when the proxy
 * does not report support.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class PersonalStudyData(
        @SerializedName("study_time") val studyTime: Int, // 学习时长
        @SerializedName("exp_opt_count") val expOptCount: Int,
        @SerializedName("question_count") val questionCount: Int, // 题目量
        @SerializedName("diff_adjustment_count") val diffAdjustmentCount: Int, // 难度调整次数
        @SerializedName("interaction_count") val interactionCount: Int // 互动次数
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Fields are compared in declaration order, and the first mismatch returns false; any object
     * that is not a PersonalStudyData is unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PersonalStudyData) return false
        if (studyTime != other.studyTime) return false
        if (expOptCount != other.expOptCount) return false
        if (questionCount != other.questionCount) return false
        if (diffAdjustmentCount != other.diffAdjustmentCount) return false
        if (interactionCount != other.interactionCount) return false
        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14594)
        if (proxy.isSupported) {
            return (proxy.result as Int)
        }
        // Each Int is folded in with factor 31, and overflow wraps silently; with all fields set
        // to 1 the steps give 1, 32, 993, 30784 and then 954305.
        var result = studyTime
        result = 31 * result + expOptCount
        result = 31 * result + questionCount
        result = 31 * result + diffAdjustmentCount
        result = 31 * result + interactionCount
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14596)
        if (proxy.isSupported) {
            return (proxy.result as String)
        }
        return "PersonalStudyData(studyTime=$studyTime, expOptCount=$expOptCount, questionCount=$questionCount, diffAdjustmentCount=$diffAdjustmentCount, interactionCount=$interactionCount)"
    }
}
