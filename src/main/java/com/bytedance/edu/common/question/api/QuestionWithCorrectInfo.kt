/*
 * Holds one question's node tree, metadata and optional correction data, and turns them into a
 * ready-to-display tree. parse copies whether correction data exists and the teach type onto the
 * root node, then parses the tree and restores the user's answer. restoreUserAnswer takes the
 * answer node that the tree returns and attaches the correction images to it when there are any.
 */
package com.bytedance.edu.common.question.api

import android.text.Editable

import com.google.gson.annotations.SerializedName

import java.util.HashMap

/**
 * 单个题目的数据, 包括题目和批改数据
 */
class QuestionWithCorrectInfo(
        @SerializedName("ques_tree") val questionNode: QuestionWithUserResultNode,
        @SerializedName("ques_meta") val questionMeta: QuestionMeta,
        @SerializedName("correct_data") val correctData: CorrectData?,
        @SerializedName("exe_proficiency") val exeProficiency: Int,
        @SerializedName("question_container_name") val questionContainerName: String?,
        @SerializedName("exe_proficiency_text") val exeProficiencyText: String?) {

    /**
     * 注册html的处理方法
     */
    fun registerTagHandler(tagHandler: (tagName: String, editable: Editable, position: Int, attributes: HashMap<String, String>) -> Boolean) {
        questionNode.registerTagHandler(tagHandler)
    }

    /**
     * 构造QuestionNode对象
     */
    fun parse() {
        // These values are set on the root node before questionNode.parse() runs, so they are
        // already in place when the tree is parsed.
        questionNode.hasCorrectData = correctData != null
        questionNode.questionTeachType = questionMeta.quesTeachType
        if (questionMeta.hasSubQuestion()) {
            // A parent question with sub-questions shows its raw content unchanged.
            questionNode.question.displayContent = questionNode.question.content
        }
        questionNode.parse()
        // Answers are restored only after the tree has been parsed.
        restoreUserAnswer()
    }

    fun restoreUserAnswer() {
        val answerNode = questionNode.restoreUserAnswer()

        // add subject image
        correctData?.images?.apply {
            answerNode.setSubjectImages(this)
        }
    }
}
