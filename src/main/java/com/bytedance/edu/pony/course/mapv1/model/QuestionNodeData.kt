package com.bytedance.edu.pony.course.mapv1.model

/**
 * 展示题
 */
class QuestionNodeData constructor(
    // 是否锁定
    var isLocked: Boolean = false,
    // 是否为当前学习节点
    var isCurrentStudyNode: Boolean = false,
    // 题标签
    val tag: String,
    // 题目类型
    val type: String,
    // 题目标题
    val title: String,
    // 路径点对象
    val originData: LessonMapV2PathNode,
    // 点击监听器
    val clickListener: (data: LessonMapV2PathNode) -> Unit,
    // 分支点击监听器
    val clickBranchListener: (questionChoice: LessonMapV2QuestionChoice?) -> Unit,
) {

}
