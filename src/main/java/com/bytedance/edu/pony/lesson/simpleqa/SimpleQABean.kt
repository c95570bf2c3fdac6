package com.bytedance.edu.pony.lesson.simpleqa

import androidx.annotation.Keep

import com.bytedance.edu.pony.lesson.common.components.ISimpleQABean
import com.google.gson.annotations.SerializedName

/**
 * 后端返回的数据结构
 *
 * Every parameter has a default, so Kotlin adds a no-arg constructor that Gson uses; the defaults
 * then hold for keys the JSON omits.
 */
@Keep
data class SimpleQABean(
    @SerializedName("qtype")
    val qType: QuestionType? = null,

    // 问题
    val question: String = "",

    // 选项
    val options: List<SimpleQAOption> = emptyList(),

    // 用于判断题
    val judge: Boolean = true,

    // 正确答案
    val answer: Int? = null,

    // 多选时的答案
    @SerializedName("multi_answer")
    val multiAnswer: List<Int>? = null,

    // 模板
    @SerializedName("show_template")
    val showTemplate: ShowType = ShowType.TYPE_RIGHT,

    // 背景
    val background: SimpleQABackground? = null
) : ISimpleQABean {

    /**
     * 判断题类型名称
     */
    override fun judgeTypeName(): String {
        // With judge at its default of true this returns "identify_true_or_fasle"; with false it
        // returns the "unidentify" name.
        return if (!judge) {
            "unidentify_true_or_fasle"
        } else {
            "identify_true_or_fasle"
        }
    }
}
