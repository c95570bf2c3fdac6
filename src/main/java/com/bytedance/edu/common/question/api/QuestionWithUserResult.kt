/*
 * Gson model of one question with the user's result. It holds the score, optional per-answer
 * results, an answer state limited by AnswerState, and the merged user answer, right answer and
 * hint strings.
 */
package com.bytedance.edu.common.question.api

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class QuestionWithUserResult(
        @SerializedName("ques") var question: Question,
        @SerializedName("score") val score: Int,
        @SerializedName("answer_results") var answerResults: ArrayList<AnswerResult>?,
        @SerializedName("answer_state") @AnswerState var answerState: Int,
        @SerializedName("merged_user_answer") var mergedUserAnswer: String,
        @SerializedName("merged_right_answer") var mergedRightAnswer: String,
        @SerializedName("merged_hint") var mergedHint: String)  {
}
