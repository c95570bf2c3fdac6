/*
 * Holds display data for one question node, keeping the raw path node so the click callback
 * receives it.
 */
package com.bytedance.edu.pony.course.mapv2.model

import com.bytedance.pony.xspace.network.rpc.common.ComponentResult
import com.bytedance.pony.xspace.network.rpc.student.LessonMapV2PathNode
import com.bytedance.pony.xspace.network.rpc.student.LessonMapV2PathNodeType

/**
 * isCurrentStudyNode is the only mutable field, and result may be null.
 */
class QuestionNodeData(
    val questionNodeType: LessonMapV2PathNodeType,
    var isCurrentStudyNode: Boolean = false,
    val result: ComponentResult?,
    val index: String,
    val title: String,
    val originData: LessonMapV2PathNode,
    val clickListener: (LessonMapV2PathNode) -> Unit
)
