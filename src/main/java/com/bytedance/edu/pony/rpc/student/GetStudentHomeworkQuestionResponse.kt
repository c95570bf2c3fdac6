/*
 * Gson response carrying one homework question with its correctness data, together with the
 * homework id, the minimum and maximum question counts, expiry and last-question flags, optional
 * answer and proficiency details, and the status info of the call.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Nullable fields may be missing from the reply; exe_proficiency is parsed by EnumIntSerializer
 * instead of Gson's default enum mapping.
 */
data class GetStudentHomeworkQuestionResponse(
    @SerializedName("homework_id")
    val homeworkId: Long,

    @SerializedName("max_question_num")
    val maxQuestionNum: Int,

    @SerializedName("min_question_num")
    val minQuestionNum: Int,

    @SerializedName("question")
    val question: QuestionWithCorrectInfo,

    @SerializedName("is_expired")
    val isExpired: Boolean,

    @SerializedName("is_last_question")
    val isLastQuestion: Boolean,

    @SerializedName("question_answer_info")
    val questionAnswerInfo: List<QuestionAnswerInfo>?,

    @SerializedName("question_container_name")
    val questionContainerName: String?,

    @SerializedName("exe_proficiency_text")
    val exeProficiencyText: String?,

    @SerializedName("combo_number")
    val comboNumber: Int?,

    @SerializedName("exe_proficiency")
    @JsonAdapter(EnumIntSerializer::class)
    val exeProficiency: ExeProficiency?,

    @SerializedName("status_info")
    val statusInfo: StatusInfo
) {
}
