/*
 * Holds what one question-top row needs: flags for which path lines and arrows show, the from
 * value, the required question node and an optional video node that may be null.
 */
package com.bytedance.edu.pony.course.mapv1.item

import com.bytedance.edu.pony.course.mapv1.model.QuestionNodeData
import com.bytedance.edu.pony.course.mapv1.model.VideoNodeData

class QuestionNodeTopItemData(
    var hasUpperLine: Boolean = false,
    var hasLowerLine: Boolean = false,
    var hasTopArrow: Boolean = false,
    var hasBottomArrow: Boolean = false,
    var hasMidArrow: Boolean = false,
    var from: Int,
    questionNodeData: QuestionNodeData,
    var videoNodeData: VideoNodeData?
) {
    var questionNodeData = questionNodeData
        set(value) {
            field = value
        }
}
