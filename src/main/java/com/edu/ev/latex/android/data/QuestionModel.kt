/*
 * Gson-mapped, serializable question wrapping one structured question body, with an integer type
 * code and a free-text type description.
 */
package com.edu.ev.latex.android.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class QuestionModel(
    @SerializedName("struct_question")
    val struct_question: StructQuestionModel,
    //题目类型
    @SerializedName("item_type")
    var item_type: Int = 0,
    //机构自定义题目类型
    @SerializedName("teach_item_type_des")
    var item_type_des: String = ""
) : Serializable
