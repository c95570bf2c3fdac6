/*
 * Holds the decoded reply for a QA task detail query. Gson fills each property from the snake_case
 * key in its @SerializedName, and qaTaskFeedbackType is read through EnumIntSerializer rather than
 * Gson's default enum handling. Every property except statusInfo may be null. equals, hashCode and
 * toString each ask PatchProxy first. When isSupported is set they return its result, and
 * otherwise they run the normal field-by-field logic.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.Image
import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class GetQaTaskDetailResponse(
        @SerializedName("head_image")
        val headImage: Image?,
        @SerializedName("task")
        val task: QaTaskInfo?,
        @SerializedName("question_answers")
        val questionAnswers: List<QaQuestionAnswerInfo>?,
        @SerializedName("solve_progress")
        val solveProgress: List<SolveProgress>?,
        @SerializedName("copywriting_description")
        val copywritingDescription: String?,
        @SerializedName("qa_task_feedback_type")
        @JsonAdapter(EnumIntSerializer::class)
        val qaTaskFeedbackType: QaTaskFeedbackType?,
        @SerializedName("user_avatar")
        val userAvatar: Image?,
        @SerializedName("status_info")
        val statusInfo: StatusInfo,
) {

    companion object {
        // Hotfix hook: when a patch is installed, PatchProxy may supply the method's result instead.
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        // The argument array carries other, so a patched result can depend on the compared object.
        // Each method passes PatchProxy its own constant.
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13749)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        // Identity is checked before the type test. After that, fields are compared in declaration
        // order and the first mismatch returns false. Lists compare element by element, so the
        // same answers in a different order are unequal.
        if (this === other) return true
        if (other !is GetQaTaskDetailResponse) return false

        if (headImage != other.headImage) return false
        if (task != other.task) return false
        if (questionAnswers != other.questionAnswers) return false
        if (solveProgress != other.solveProgress) return false
        if (copywritingDescription != other.copywritingDescription) return false
        if (qaTaskFeedbackType != other.qaTaskFeedbackType) return false
        if (userAvatar != other.userAvatar) return false
        if (statusInfo != other.statusInfo) return false

        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13748)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // Kotlin's hashCode on a nullable receiver returns 0 for null, so an absent image, task or
        // list adds 0 instead of throwing. Hashing the same eight fields that equals compares
        // keeps equal objects on equal hashes.
        var result = headImage.hashCode()
        result = result * 31 + task.hashCode()
        result = result * 31 + questionAnswers.hashCode()
        result = result * 31 + solveProgress.hashCode()
        result = result * 31 + copywritingDescription.hashCode()
        result = result * 31 + qaTaskFeedbackType.hashCode()
        result = result * 31 + userAvatar.hashCode()
        result = result * 31 + statusInfo.hashCode()
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13751)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "GetQaTaskDetailResponse(headImage=$headImage, task=$task, questionAnswers=$questionAnswers, solveProgress=$solveProgress, copywritingDescription=$copywritingDescription, qaTaskFeedbackType=$qaTaskFeedbackType, userAvatar=$userAvatar, statusInfo=$statusInfo)"
    }

}
