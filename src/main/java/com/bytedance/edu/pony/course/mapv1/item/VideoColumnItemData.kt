/*
 * Holds the settings for one column of nodes: the line flags, the arrow targets, the order code
 * and the node data that VideoColumnItem reads.
 */
package com.bytedance.edu.pony.course.mapv1.item

import com.bytedance.edu.pony.course.mapv1.model.VideoNodeData

/**
 * Both arrow indexes default to -1, which means no target; from should be MidToBottom or
 * BottomToTopTurn for the nodes to be bound.
 */
class VideoColumnItemData(
        // 上方是否有线
        var hasUpperLine: Boolean = false,

        // 下方是否有线
        var hasLowerLine: Boolean = false,

        // 上方线结尾指向的位置
        var topArrowToIndex: Int = -1,

        // 下方线结尾指向的位置
        var bottomArrowToIndex: Int = -1,

        // 是否有中上箭头
        var hasTopMidArrow: Boolean = false,

        // 是否有底中箭头
        var hasMidBottomArrow: Boolean = false,

        // 从哪个点来的
        val from: Int,

        // 节点数据
        val nodeDataList: List<VideoNodeData>,
        // 是否是前一个节点的最后一个点
        val isLastPreItem: Boolean = false,

        // 下一个点是否 locked
        val nextNodeIsLocked: Boolean = false
)
