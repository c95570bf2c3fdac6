/*
 * Row state: a required question node, an optional video node and a flag that adds MainPathView's
 * sideways branch.
 */
package com.bytedance.edu.pony.course.mapv2.item

import com.bytedance.edu.pony.course.mapv2.model.QuestionNodeData
import com.bytedance.edu.pony.course.mapv2.model.VideoNodeData

class QuestionNodeBottomItemData(
  var from : Int,
  var questionNodeData: QuestionNodeData,
  var videoNodeData: VideoNodeData?,

  var isTwoBigNodeInSameModule: Boolean = false
)
