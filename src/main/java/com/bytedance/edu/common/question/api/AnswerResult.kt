package com.bytedance.edu.common.question.api

import com.google.gson.annotations.SerializedName

/**
 * @desc 判题结果结构体
 */

// 判题结果
class AnswerResult(
        @SerializedName("answer_id") // 答案ID
        var answerId: Long,
        @SerializedName("answer") // 答案详情
        var answer: Answer?,
        @SerializedName("answer_state") // 答案状态
        @AnswerState val answerState: Int,
        @SerializedName("score") // 题目得分
        val score: Int
)
