/*
 * Holds the task_id, question_id and status_info values that Gson maps from a JSON reply into one
 * immutable value. equals, hashCode and toString each first pass their arguments, this instance
 * and the shared changeQuickRedirect field to PatchProxy.proxy. They return the proxy's value
 * whenever its result reports isSupported, and otherwise run the field-by-field logic below.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class CreateQaTaskResponse(
    @SerializedName("task_id") val taskId: Long?,
    @SerializedName("question_id") val questionId: Long?,
    @SerializedName("status_info") val statusInfo: StatusInfo,
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        // The single equals argument is wrapped in an array; a supported result must hold a
        // Boolean or the cast throws ClassCastException.
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13327)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (other !is CreateQaTaskResponse) return false

        // Both ids are nullable Long, so null equals null here, while null against any number is
        // unequal.
        if (taskId != other.taskId) return false
        if (questionId != other.questionId) return false
        if (statusInfo != other.statusInfo) return false

        return true
    }
    override fun hashCode(): Int {
        val result1 = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 13326)
        if (result1.isSupported) {
            return result1.result as Int
        }
        // A null id hashes as 0, so with both ids null the result is
        // 31*(31*0+0)+statusInfo.hashCode(), which is just statusInfo.hashCode().
        var result = taskId?.hashCode() ?: 0
        result = 31 * result + (questionId?.hashCode() ?: 0)
        result = 31 * result + statusInfo.hashCode()
        return result
    }
    override fun toString(): String {
        val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 13329)
        if (result.isSupported) {
            return result.result as String
        }
        return "CreateQaTaskResponse(taskId=$taskId, questionId=$questionId, statusInfo=$statusInfo)"
    }
}
