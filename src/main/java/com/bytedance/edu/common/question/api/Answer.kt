/*
 * Gson-mapped answer entry for one question, holding an id, a type, an option and its result
 * strings.
 */
package com.bytedance.edu.common.question.api

import com.google.gson.annotations.SerializedName

class Answer() {
    @SerializedName("answer_id")
    var answerId: Long = 0

    @SerializedName("answer_type")
    var answerType: Int = 0

    @SerializedName("option_id")
    var optionId: Int = 0

    @SerializedName("answer_res")
    var results: ArrayList<String>? = ArrayList(1)

    @SerializedName("hint")
    var hint: String = ""
        set(value) {
            field = value
        }

    constructor(answerId: Long, answerType: Int) : this() {
        this.answerId = answerId
        this.answerType = answerType
    }

    /**
     * Only answerId, answerType and a separate copy of results carry over. optionId and hint go
     * back to their defaults, and an empty or null results keeps the new instance's empty list.
     */
    fun copy(): Answer {
        return Answer(answerId, answerType).apply {
            if (!this@Answer.results.isNullOrEmpty()) {
                results = ArrayList(this@Answer.results!!)
            }
        }
    }
}
