/*
 * Carries a homework_id, its AnswerNode and an Int cost_time in one request.
 */
package com.bytedance.edu.pony.homework.bean

import com.bytedance.edu.common.question.api.AnswerNode

data class SubmitHomeworkRequest (
    val homework_id: Long,
    val answer_node: AnswerNode,
    val cost_time: Int
)
