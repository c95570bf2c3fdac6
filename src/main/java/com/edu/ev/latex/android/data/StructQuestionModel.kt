/*
 * Gson-mapped, serializable question node with content, hint, remark, answers and options, nesting
 * sub-questions through questions. The internal level and answerString fields carry no Gson name
 * and default to 1 and an empty string.
 */
package com.edu.ev.latex.android.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class StructQuestionModel : Serializable {
    @SerializedName("answers")
    var answers: List<QuestionAnswerModel>? = null

    @SerializedName("content")
    var content: String = ""

    @SerializedName("hint")
    var hint: String = ""

    @SerializedName("remark")
    var remark: String = ""

    @SerializedName("options")
    var options: List<Option>? = null

    @SerializedName("questions")
    var questions: List<StructQuestionModel>? = null

    //层级
    internal var level: Int = 1
    internal var answerString: String = ""

    /**
     * Shallow copy: the lists are shared with the source, and level and answerString are reset to
     * their defaults rather than copied.
     */
    fun copy(): StructQuestionModel {
        val model = StructQuestionModel()
        model.answers = answers
        model.content = content
        model.hint = hint
        model.remark = remark
        model.options = options
        model.questions = questions
        return model
    }
}
