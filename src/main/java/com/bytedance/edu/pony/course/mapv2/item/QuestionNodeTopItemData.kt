/*
 * Holds the question node, an optional video node and layout flags for one QuestionNodeTopItem
 * cell; a null videoNodeData makes the holder hide the video node and its shadow.
 */
package com.bytedance.edu.pony.course.mapv2.item

import com.bytedance.edu.pony.course.mapv2.model.QuestionNodeData
import com.bytedance.edu.pony.course.mapv2.model.VideoNodeData

class QuestionNodeTopItemData(
    var from: Int,
    questionNodeData: QuestionNodeData,
    var videoNodeData: VideoNodeData?,
    var isTwoBigNodeInSameModule: Boolean = false // 上下两个巨型单元是不是在同一个模块
) {
    var questionNodeData: QuestionNodeData = questionNodeData
        set(value) {
            field = value
        }
}
