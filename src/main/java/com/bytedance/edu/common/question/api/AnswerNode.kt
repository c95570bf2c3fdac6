/*
 * Gson-mapped answer tree for one question, holding answers, images, a snapshot id and nested
 * sub-answers.
 */
package com.bytedance.edu.common.question.api

import com.google.gson.annotations.SerializedName

import java.util.Collections

class AnswerNode(@SerializedName("question_id") var questionId: String = "",
                 @SerializedName("question_type") @QuestionType var questionType: Int,
                 @SerializedName("sub_index") var subIndex: Int) {

    @SerializedName("answers") var answers: ArrayList<Answer>? = null
    @SerializedName("ans_images") var images: ArrayList<AnswerImage>? = null
    @SerializedName("snapshot_id") var snapshotId: String? = null
    @SerializedName("sub_answers") var subAnswers: List<AnswerNode> = Collections.emptyList()
            set(value) {
                field = value
            }

    /**
     * Assigns the same list instance to this node and, recursively, to SOLUTE sub-answers at every
     * depth. A non-SOLUTE child and everything below it are left unchanged.
     */
    fun setSubjectImages(list: ArrayList<AnswerImage>) {
        images = list
        subAnswers.forEach {
            if (it.questionType == QuestionType.SOLUTE) {
                it.setSubjectImages(list)
            }
        }

    }
}
