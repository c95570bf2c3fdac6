/*
 * Gson maps a homework question payload onto these fields: the current question with correction
 * info, every question's answer state, the question count bounds, and proficiency and combo
 * details.
 */
package com.bytedance.edu.pony.homework.bean

import com.bytedance.edu.common.question.api.QuestionWithCorrectInfo
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.student.ExeProficiency
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Unannotated properties use their snake_case names as JSON keys. exeProficiency is read and
 * written through EnumIntSerializer instead of Gson's default enum handling, so its JSON form
 * follows that serializer.
 */
data class GetHomeworkQuestionResponse(
    val homework_id: Long,
    val is_expired: Boolean = false,
    val is_last_question: Boolean = false,
    val max_question_num: Int,
    val min_question_num: Int,
    val question: QuestionWithCorrectInfo,
    val question_answer_info: List<AnswerInfo>,
    @SerializedName("question_container_name")
    val questionContainerName: String?,
    @SerializedName("exe_proficiency_text")
    val exeProficiencyText: String?,
    @SerializedName("combo_number")
    val comboNumber: Int?,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("exe_proficiency")
    val exeProficiency: ExeProficiency,
)
