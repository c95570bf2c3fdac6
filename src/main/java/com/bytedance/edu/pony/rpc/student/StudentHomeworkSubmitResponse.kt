/*
 * Carries the reply to a homework submission. Gson fills the question, a last-question flag and
 * the status from their snake_case JSON keys. The explicit equals, hashCode and toString work on
 * these same three fields in declaration order.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class StudentHomeworkSubmitResponse(
    @SerializedName("question")
    val question: QuestionWithCorrectInfo,
    @SerializedName("is_last_question")
    val isLastQuestion: Boolean,
    @SerializedName("status_info")
    val statusInfo: StatusInfo,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StudentHomeworkSubmitResponse) return false
        if (question != other.question) return false
        if (isLastQuestion != other.isLastQuestion) return false
        if (statusInfo != other.statusInfo) return false
        return true
    }

    override fun hashCode(): Int {
        var result = question.hashCode()
        // The flag adds 1 or 0. For example, a question hash of 2, a true flag and a status hash
        // of 3 give 2, then 63, then 1956.
        result = 31 * result + (if (isLastQuestion) 1 else 0)
        result = 31 * result + statusInfo.hashCode()
        return result
    }

    override fun toString(): String {
        return "StudentHomeworkSubmitResponse(question=$question, isLastQuestion=$isLastQuestion, statusInfo=$statusInfo)"
    }

}
