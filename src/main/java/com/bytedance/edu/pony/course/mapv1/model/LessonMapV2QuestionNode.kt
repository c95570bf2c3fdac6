package com.bytedance.edu.pony.course.mapv1.model

import com.google.gson.annotations.SerializedName

// 题节点数据
data class LessonMapV2QuestionNode constructor(
    // 题节点组件id
    @SerializedName("component_id")
    val componentId: String?,
    // 学生当前选择的选项
    @SerializedName("actual_choice")
    val actualChoice: String?,
    // 节点类型
    @SerializedName("question_node_type")
    val questionNodeType: Int,
    // 多个可选项，每个选项对应一个跳转节点
    @SerializedName("possible_choices")
    val possibleChoices: List<LessonMapV2QuestionChoice>?,
    // 此题目标结果
    val result: Int,
    // 此题目标跳转
    @SerializedName("destination_path_node_id")
    val destinationPathNodeId: Long,
    // 选项列表
    val options: List<String>?
) {
}
