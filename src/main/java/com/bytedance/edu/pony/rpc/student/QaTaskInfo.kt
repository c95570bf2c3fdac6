/*
 * Holds one QA task's id, question type, subject, solve status and read flag, mapped from
 * snake_case JSON keys.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.Subject
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class QaTaskInfo(@SerializedName("task_id") val taskId: Long,
                      @SerializedName("question_type")
                      @JsonAdapter(EnumIntSerializer::class) val questionType: QaQuestionType,
                      @SerializedName("subject")
                      @JsonAdapter(EnumIntSerializer::class) val subject: Subject,
                      @SerializedName("solve_status")
                      @JsonAdapter(EnumIntSerializer::class) val solveStatus: QaSolveStatus,
                      @SerializedName("is_read") val isRead: Boolean)
