/*
 * Gson-mapped simple question carrying its type, text, options, answers, display template and
 * optional background; qtype is converted by EnumIntSerializer rather than by Gson's default enum
 * handling, while showTemplate uses its SerializedName strings.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Only question, answer and background are declared nullable, but Gson does not enforce Kotlin
 * nullability, so missing keys can still arrive as null.
 */
data class SimpleQABean (
    /** 题目类型 **/
    @SerializedName("qtype")
    @JsonAdapter(EnumIntSerializer::class)
    val qtype: SimpleQAType/** 题目文字描述 **/
    ,
    @SerializedName("question")
    val question: String?/** 题目选项 **/
    ,
    @SerializedName("options")
    val options: List<SimpleQAOption>/** 题目选项，如果是判断题目，options为空,但是对judge进行赋值 **/
    ,
    @SerializedName("judge")
    val judge: Boolean/** 填空题答案 **/
    ,
    @SerializedName("answer")
    val answer: Int?/** 选择答案，多向选择题的 **/
    ,
    @SerializedName("multi_answer")
    val multiAnswer: List<Int>/** 题目展示模式 **/
    ,
    @SerializedName("show_template")
    val showTemplate: SimpleQAShowType/** 题目的背景信息 **/
    ,
    @SerializedName("background")
    val background: SimpleQABackground?
) {
}
