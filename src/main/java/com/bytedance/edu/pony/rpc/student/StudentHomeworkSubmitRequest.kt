/*
 * Carries one homework submission: the homework id, the answer as an AnswerNode under answer_node,
 * and cost_time as a Long.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class StudentHomeworkSubmitRequest(
    @SerializedName("homework_id") val homeworkId: Long,
    @SerializedName("answer_node") val answerNode: AnswerNode,
    @SerializedName("cost_time") val costTime: Long
)
