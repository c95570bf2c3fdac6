/*
 * Gson model of a question: id, sub-question index, options, answers, position, full score, type,
 * optional video and experiment card, and an optional snapshot id. The display text and the
 * grading text come in as plain constructor parameters. They are copied into open var properties
 * in the class body, so their @SerializedName names apply to those properties.
 */
package com.bytedance.edu.common.question.api

import com.google.gson.annotations.SerializedName

/**
 * @desc 题目数据结构体
 */

// 题目信息
class Question(
   @SerializedName("question_id") // 题目id：注意区分主子题
   val questionId: String,
   @SerializedName("sub_index") // 子题编号：1/2/3表示子题1/2/3，注意1/2， -1表示主题单小问，-2表示主题多小问
   val subIndex: Int,
   // 题目文本展示内容：优先展示“展示版”字段, kmd / html格式字符串, 题目该展示的text内容
   displayContent: String,
   // 题目判题内容
   content: String,
   @SerializedName("options") // 选项列表：选择题
   val options: MutableList<Option>?,
   @SerializedName("answers") // 题目答案列表：可能存在多个等价的答案
   val answers: MutableList<Answer>?,
   @SerializedName("seq") // 题目位次：从1开始，注意只在主子题维度统一排位
   var position: Int,
   @SerializedName("ques_score") // 题目满分值：整数
   val score: Int,
   @SerializedName("ques_type") // 题目类型
   @QuestionType var questionType: Int,
   @SerializedName("video") // 题目视频信息
   val video: QuestionVideo?,
   @SerializedName("nobook_experiment") // 无界教学信息
   val nobookExperiment: NobookExperiment?,
   @SerializedName("snapshot_id") // 图片搜题： 题目快照ID
   val snapshotId: String? = null
) {
    companion object {
                @JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
}
    /**
     * Starts as the constructor argument and can be reassigned later.
     */
    @SerializedName("display_content")
    open var displayContent: String = displayContent
    @SerializedName("content")
    open var content: String = content

}
