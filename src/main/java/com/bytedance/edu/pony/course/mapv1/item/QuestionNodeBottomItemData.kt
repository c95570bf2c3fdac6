/*
 * Holds the line and arrow flags, the from code and the node data that QuestionNodeBottomItem
 * reads to build one row. Every property is a var, so a row's data can change in place.
 */
package com.bytedance.edu.pony.course.mapv1.item

import com.bytedance.edu.pony.course.mapv1.model.QuestionNodeData
import com.bytedance.edu.pony.course.mapv1.model.VideoNodeData

class QuestionNodeBottomItemData(
    var hasUpperLine: Boolean = false,
    var hasLowerLine: Boolean = false,
    var hasTopArrow: Boolean = false,
    var hasBottomArrow: Boolean = false,
    var hasMidArrow: Boolean = false,
    var from: Int,
    questionNodeData: QuestionNodeData,
    videoNodeData: VideoNodeData?
) {
    var questionNodeData = questionNodeData
        set(value) {
            field = value
        }

    var videoNodeData: VideoNodeData? = videoNodeData

}
