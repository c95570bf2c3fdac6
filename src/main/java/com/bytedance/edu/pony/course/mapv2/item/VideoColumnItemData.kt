/*
 * Holds a direction code (1 top-to-bottom, 2 bottom-to-top) plus the column's video nodes in
 * binding order.
 */
package com.bytedance.edu.pony.course.mapv2.item

import com.bytedance.edu.pony.course.mapv2.model.VideoNodeData

class VideoColumnItemData(
    val from: Int,
    val nodeDataList: MutableList<VideoNodeData>
)
