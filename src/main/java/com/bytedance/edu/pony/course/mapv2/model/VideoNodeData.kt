/*
 * Display data for one video path node, with a mutable title and description and the raw node
 * handed to the click callback.
 */
package com.bytedance.edu.pony.course.mapv2.model

import com.bytedance.pony.xspace.network.rpc.student.LessonMapV2PathNode

class VideoNodeData(
    var isCurrentStudyNode: Boolean = false,
    val iconId: Int,
    title: String,
    desc: String = "",
    val originData: LessonMapV2PathNode,
    val clickListener: (LessonMapV2PathNode) -> Unit
) {
    var title = title
        set(value) {
            field = value
        }
    var desc = desc
        set(value) {
            field = value
        }
}
