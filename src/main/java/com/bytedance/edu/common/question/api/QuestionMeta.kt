package com.bytedance.edu.common.question.api

import com.google.gson.annotations.SerializedName

/**
 * @desc 题目元数据结构体
 */

// 题目元数据, 对用户不可见
class QuestionMeta(
    @SerializedName("ques_id") // 题目id：id+version=questionId的来源
    val questionId: String,
    @SerializedName("ques_score") // 题目分值：用户交互理论使用
    val score: Int,
    @SerializedName("play_times") // 允许播放次数：用户交互理论使用
    val playTimes: Int,
    @SerializedName("ques_type") // 题目类型：用户交互理论最大的依据
    @QuestionType val questionType: Int,
    @SerializedName("ques_teach_type") // 题目教学场景类型
    @QuestionTeachType val quesTeachType: Int,
    @SerializedName("ques_name") // 题目名称
    val questionName: String,
    @SerializedName("images") // 题目展示内容：图片URL列表
    val images: MutableList<String>,
    @SerializedName("audio") // 题目展示内容：音频
    val audio: String?,
    @SerializedName("snapshot_id") // 图片搜题： 题目快照ID
    var snapshotId: String? = null
) {

    /**
     * 函数说明：通过存储搜题结果的方式表示是否有子题，若存在需要考虑的情况有两种
     * 1、有子题，可录音，且未答题
     * 2、有子题，不可录音，且已答题
     * 以上两种情况，都可以显示不同位置的子题信息
     **/
    fun hasSubQuestion(): Boolean = (questionType == QuestionType.SINGLE
            && quesTeachType == QuestionTeachType.READING_CHOICE)
}
