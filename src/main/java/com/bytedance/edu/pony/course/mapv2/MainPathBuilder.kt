/*
 * Turns a lesson map's ordered path nodes into the flat list of row items for the main path,
 * starting with a StartItemData and ending with an EndItemData. buildMainPathItem walks the nodes
 * and uses getPattern to group each node with the node after it into one row. The append helpers
 * add that row plus a ConnectNoChoiceItemData between rows. currentFrom is a direction value
 * shared by every item; two-node rows and paired question rows flip it between 1 and 2. nodeMap
 * records which list position shows each node, and currentStudyNodeId and clickNodeHandler must be
 * set before building because parsing copies them into each node's data.
 */
package com.bytedance.edu.pony.course.mapv2

import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.mapv2.item.ConnectNoChoiceItemData
import com.bytedance.edu.pony.course.mapv2.item.EndItemData
import com.bytedance.edu.pony.course.mapv2.item.QuestionNodeBottomItemData
import com.bytedance.edu.pony.course.mapv2.item.QuestionNodeTopItemData
import com.bytedance.edu.pony.course.mapv2.item.StartItemData
import com.bytedance.edu.pony.course.mapv2.item.VideoColumnItemData
import com.bytedance.edu.pony.course.mapv2.model.QuestionNodeData
import com.bytedance.edu.pony.course.mapv2.model.VideoNodeData
import com.bytedance.edu.pony.course.mapv2.model.isQuestionNode
import com.bytedance.edu.pony.course.mapv2.model.isVideoNode
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.common.StudentLessonStatus
import com.bytedance.pony.xspace.network.rpc.student.LessonMapV2PathNode
import com.bytedance.pony.xspace.network.rpc.student.LessonMapV2PathNodeType
import com.bytedance.pony.xspace.network.rpc.student.LessonMapV2VideoNodeType
import com.bytedance.pony.xspace.network.rpc.student.LessonMapV3Response

/**
 * Holds state across one buildMainPathItem call (direction and node positions), so one instance
 * should not run two builds at the same time.
 */
class MainPathBuilder {

    /**
     * Direction value stamped on every item and on the final EndItemData, only ever 1 or 2;
     * buildMainPathItem resets it to 1 at the start of each build.
     */
    private var currentFrom = 1
    /**
     * Path node id of the node the student is on now; parse methods compare it with pathNodeId to
     * set isCurrentStudyNode. The default of -1 matches no node unless an id is -1.
     */
    var currentStudyNodeId: Long = -1
    /**
     * 路径节点点击事件的处理
     */
    var clickNodeHandler: (data: LessonMapV2PathNode) -> Unit = {}
        set(value) {
            // When PatchProxy reports the call as supported, the setter returns without storing
            // the new value; the other methods follow the same guard pattern.
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 2757).isSupported) {
                return
            }
            field = value
        }
    /**
     * 将主干每个节点映射到 adapter 的 list 位置
     */
    val nodeMap = hashMapOf<Long, Int>()

    /**
     * 构建主干路径
     */
    fun buildMainPathItem(
        response: LessonMapV3Response,
        nodeList: List<LessonMapV2PathNode>,
        nodeToModuleMap: Map<LessonMapV2PathNode, Long>
    ): List<Any> {
        // When PatchProxy supplies a result, that list is returned and nodeMap and currentFrom are
        // left as they were.
        val patchResult = PatchProxy.proxy(arrayOf(response, nodeList, nodeToModuleMap), this, changeQuickRedirect, false, 2764)
        if (patchResult.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return patchResult.result as List<Any>
        }
        // Positions from an earlier build would point into the old list, so the map is emptied
        // first.
        nodeMap.clear()
        val mainPathItems = mutableListOf<Any>()
        // StartItemData sits at index 0, so the first row item is at index 1 or later.
        mainPathItems += StartItemData()
        // 初始化路径方向
        currentFrom = 1
        
        // The index moves by 1 or 2 depending on how many nodes the matched pattern uses. For
        // example, video, video (same module), question gives pattern 2 (i becomes 2), then
        // pattern 3 (i becomes 3).
        var i = 0
        while (i < nodeList.size) {
            val first = nodeList[i]
            val second = nodeList.getOrNull(i + 1)
            // Each node's pathNodeId is unwrapped with !!, so a node with a null id throws here.
            when (getPattern(first, second, nodeToModuleMap)) {
                // 单独一列视频节点时的内容
                1 -> {
                    appendMultiVideoNodesItem(mainPathItems, first, null)
                    // lastIndex is read before the connector is added, so the map points at the
                    // row that shows the node, not at the connector.
                    nodeMap[first.pathNodeId!!] = mainPathItems.lastIndex
                    // A connector is added only between rows, never after the row for the last
                    // node.
                    if (i != nodeList.lastIndex) {
                        appendConnectPathItem(mainPathItems)
                    }
                    i += 1
                }
                // 两个视频块节点位于同一章节时的内容
                2 -> {
                    appendMultiVideoNodesItem(mainPathItems, first, second)
                    nodeMap[first.pathNodeId!!] = mainPathItems.lastIndex
                    // Both nodes of a two-video row map to the same list position.
                    nodeMap[second?.pathNodeId ?: 0] = mainPathItems.lastIndex
                    // For two-node rows the check is whether any node remains after the pair; for
                    // example, with size 4 and i 2 no connector is added.
                    if (i+2 < nodeList.size) {
                        appendConnectPathItem(mainPathItems)
                    }
                    i += 2
                }
                // 单一题目节点时的内容
                3 -> {
                    appendQuestionNodeAndVideoNodeItem(mainPathItems, first, null, 3)
                    nodeMap[first.pathNodeId!!] = mainPathItems.lastIndex
                    if (i != nodeList.lastIndex) {
                        appendConnectPathItem(mainPathItems)
                    }
                    i += 1
                }
                // 题目为上视频为下时的内容
                4 -> {
                    // getPattern only returns 4 when a second node exists, so this block always
                    // runs and i always advances.
                    second?.let {
                        appendQuestionNodeAndVideoNodeItem(mainPathItems, first, it, 4)
                        nodeMap[first.pathNodeId!!] = mainPathItems.lastIndex
                        nodeMap[it.pathNodeId!!] = mainPathItems.lastIndex
                        if (i+2 != nodeList.size) {
                            appendConnectPathItem(mainPathItems)
                        }
                        i += 2
                    }
                }
                // 视频为上题目为下时的内容
                5 -> {
                    second?.let {
                        // For pattern 5 the video comes first in the list, so the arguments are
                        // swapped to pass the question node first and the video node second.
                        appendQuestionNodeAndVideoNodeItem(mainPathItems, second, first, 5)
                        nodeMap[first.pathNodeId!!] = mainPathItems.lastIndex
                        nodeMap[it.pathNodeId!!] = mainPathItems.lastIndex
                        if (i+2 != nodeList.size) {
                            appendConnectPathItem(mainPathItems)
                        }
                        i += 2
                    }
                }
                // 同一小节的两个题目节点
                6 -> {
                    // Pattern 6 uses only the first of two questions in the same module; the
                    // second question is handled on the next pass, paired with whatever follows
                    // it.
                    appendQuestionNodeAndVideoNodeItem(mainPathItems, first, null, 6)
                    nodeMap[first.pathNodeId!!] = mainPathItems.lastIndex
                    if (i != nodeList.lastIndex) {
                        appendConnectPathItem(mainPathItems)
                    }
                    i += 1
                }
                else -> {
                    // 以防无法识别 主干路径数据齐全的话永远不会到达这个分支
                    i = nodeList.size
                }
            }
        }
        // 课程结束的节点
        mainPathItems += EndItemData(currentFrom, hasEndFlag = response.lessonStatus == StudentLessonStatus.Finish)
        // The EndItemData gets the direction left after the last row, and its end flag is set only
        // when the lesson status is Finish.
        return mainPathItems
    }

    /** 获取节点的排列 */
    private fun getPattern(firstNode: LessonMapV2PathNode, secondNode: LessonMapV2PathNode?, nodeToModuleMap: Map<LessonMapV2PathNode, Long>): Int {
        val patchResult = PatchProxy.proxy(arrayOf(firstNode, secondNode, nodeToModuleMap), this, changeQuickRedirect, false, 2760)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        // Nodes are grouped only when they share a module value. If neither node is in
        // nodeToModuleMap, both lookups return null and count as equal. For example, a video
        // followed by a question from another module gives 1 (the video stands alone). A first
        // node that is neither a question nor a video gives 0, which ends the walk in
        // buildMainPathItem.
        return when {
            // 一题在上
            firstNode.isQuestionNode() && secondNode == null -> 3
            // 题目在上视频在下
            firstNode.isQuestionNode() && secondNode != null && secondNode.isVideoNode() ->
                if (nodeToModuleMap[firstNode] == nodeToModuleMap[secondNode]) 4 else 3
            // 两道题
            firstNode.isQuestionNode() && secondNode != null && secondNode.isQuestionNode() ->
                if (nodeToModuleMap[firstNode] == nodeToModuleMap[secondNode]) 6 else 3
            // 视频在上题目在下
            firstNode.isVideoNode() && secondNode != null && secondNode.isQuestionNode() ->
                if (nodeToModuleMap[firstNode] == nodeToModuleMap[secondNode]) 5 else 1
            // 一视频在上
            firstNode.isVideoNode() && secondNode == null -> 1
            // 两视频都在底部
            firstNode.isVideoNode() && secondNode != null && secondNode.isVideoNode() ->
                if (nodeToModuleMap[firstNode] == nodeToModuleMap[secondNode]) 2 else 1
            else -> 0
        }
    }

    /**
     *  添加题目节点（以及同一章节的视频节点）的信息 <br>
     *
     *  [itemType] 为 [getPattern] 得到的排列类型
     */
    private fun appendQuestionNodeAndVideoNodeItem(
        items: MutableList<Any>,
        questionNode: LessonMapV2PathNode,
        videoNode: LessonMapV2PathNode?,
        itemType: Int
    ) {
        if (PatchProxy.proxy(arrayOf(items, questionNode, videoNode, itemType), this, changeQuickRedirect,
                false,
                2765
            ).isSupported) {
            return
        }
        // Which item class is used depends on both the direction and the pattern. At direction 1,
        // pattern 4 gives a top item and pattern 5 a bottom item. At direction 2 the choices are
        // reversed.
        when (currentFrom) {
            1 -> {
                if (videoNode == null) {
                    items.add(
                        QuestionNodeTopItemData(
                            currentFrom,
                            parseQuestionNode(questionNode),
                            videoNodeData = null,
                            isTwoBigNodeInSameModule = itemType == 6
                        )
                    )
                    // A lone question (pattern 3) keeps the direction, while the first of two
                    // questions in a module (pattern 6) flips it.
                    if (itemType == 6) {
                        currentFrom = 2
                    }
                } else {
                    // Only itemType 4 and 5 reach here, because a video node is passed only for
                    // those patterns.
                    val item = if (itemType == 4) {
                        QuestionNodeTopItemData(
                            currentFrom,
                            parseQuestionNode(questionNode),
                            parseVideoNode(videoNode)
                        )
                    } else {
                        QuestionNodeBottomItemData(
                            currentFrom,
                            parseQuestionNode(questionNode),
                            parseVideoNode(videoNode)
                        )
                    }
                    // Every question-plus-video row flips the direction from 1 to 2.
                    this.currentFrom = 2
                    items += item
                }
            }
            2 -> {
                if (videoNode == null) {
                    items.add(
                        QuestionNodeBottomItemData(
                            currentFrom,
                            parseQuestionNode(questionNode),
                            videoNodeData = null,
                            isTwoBigNodeInSameModule = itemType == 6
                        )
                    )
                    if (itemType == 6) {
                        this.currentFrom = 1
                    }
                } else {
                    // Same choice as in direction 1, but with top and bottom swapped; afterwards
                    // the direction goes back to 1.
                    val item = if (itemType == 4) {
                        QuestionNodeBottomItemData(
                            currentFrom,
                            parseQuestionNode(questionNode),
                            parseVideoNode(videoNode)
                        )
                    } else {
                        QuestionNodeTopItemData(
                            currentFrom,
                            parseQuestionNode(questionNode),
                            parseVideoNode(videoNode)
                        )
                    }
                    this.currentFrom = 1
                    items += item
                }
            }
        }
    }

    /** 解析题目节点 */
    private fun parseQuestionNode(questionNode: LessonMapV2PathNode): QuestionNodeData {
        val patchResult = PatchProxy.proxy(arrayOf(questionNode), this, changeQuickRedirect, false, 2759)
        val result = if (patchResult.isSupported) {
            patchResult.result as QuestionNodeData
        } else {
            // Only QaComponentV2 nodes get a numbered label, and for them questionNode must be
            // non-null or !! throws. The label is the index plus one, so index 0 gives 练习1.
            val nodeTitle = if (questionNode.pathNodeType == LessonMapV2PathNodeType.QaComponentV2) {
                if (questionNode.questionNode!!.index != null) "练习${questionNode.questionNode!!.index?.inc()}" else ""
            } else {
                ""
            }

            // clickNodeHandler is copied now, so setting a new handler later does not change items
            // that were already built. pathNodeType must be non-null.
            QuestionNodeData(
                questionNode.pathNodeType!!,
                isCurrentStudyNode = questionNode.pathNodeId != null && questionNode.pathNodeId == currentStudyNodeId,
                result = questionNode.questionNode?.result,
                index = nodeTitle,
                title = questionNode.name ?: "",
                originData = questionNode,
                clickListener = clickNodeHandler
            )
        }
        return result
    }

    /** 连接路径（单一的） */
    private fun appendConnectPathItem(items: MutableList<Any>) {
        if (PatchProxy.proxy(arrayOf(items), this, changeQuickRedirect, false, 2761).isSupported) {
            return
        }
        // The connector takes the direction in effect after the row before it, which may already
        // be flipped.
        items += ConnectNoChoiceItemData(currentFrom)
    }

    /**
     *  把[firstNode]与（存在时的）[secondNode]作为一列视频添加，
     *  两个视频时切换路径方向
     */
    private fun appendMultiVideoNodesItem(items: MutableList<Any>, firstNode: LessonMapV2PathNode, secondNode: LessonMapV2PathNode?) {
        if (PatchProxy.proxy(arrayOf(items, firstNode, secondNode), this, changeQuickRedirect, false, 2758).isSupported) {
            return
        }
        // The list holds one or two entries, in path order.
        val data = mutableListOf<VideoNodeData>()
        data.add(parseVideoNode(firstNode))
        if (secondNode != null) {
            data.add(parseVideoNode(secondNode))
        }
        items.add(VideoColumnItemData(currentFrom, data))
        //单个的数据无需改动
        if (data.size != 1) {
            if (currentFrom == 1) {
                currentFrom = 2
            } else if (currentFrom == 2) {
                currentFrom = 1
            }
        }
    }

    /**
     * 解析出视频节点的数据对象
     */
    private fun parseVideoNode(videoNode: LessonMapV2PathNode): VideoNodeData {
        val patchResult = PatchProxy.proxy(arrayOf(videoNode), this, changeQuickRedirect, false, 2762)
        val result = if (patchResult.isSupported) {
            patchResult.result as VideoNodeData
        } else {
            val text = parseVideoNodeName(videoNode)
            // Saved time wins over the type labels and is split into minutes and seconds. For
            // example, 125 gives 已节省 2 分 5 秒 and 45 gives 已节省 45 秒. With no saved time, SlowVideo
            // and SlowImg get the same label, and other types get an empty string.
            val info1Text =
                when {
                    (videoNode.videoNode?.savedTime ?: 0L) > 0 -> {
                        val min = (videoNode.videoNode?.savedTime ?: 0L) / 60
                        val sec = (videoNode.videoNode?.savedTime ?: 0L) % 60
                        if (min>0) "已节省 ${min} 分 $sec 秒" else "已节省 $sec 秒"
                    }

                    videoNode.videoNode?.videoNodeType == LessonMapV2VideoNodeType.SlowVideo ->
                        "关键错因剖析"

                    videoNode.videoNode?.videoNodeType == LessonMapV2VideoNodeType.SlowImg ->
                        "关键错因剖析"

                    else -> ""
                }

            // SlowImg, QuickImg and ImgExp use the image icon; every other type, including a null
            // videoNode, uses the video icon.
            val info0Icon =
                when  {
                    videoNode.videoNode?.videoNodeType == LessonMapV2VideoNodeType.SlowImg ||
                            videoNode.videoNode?.videoNodeType == LessonMapV2VideoNodeType.QuickImg ||
                            videoNode.videoNode?.videoNodeType == LessonMapV2VideoNodeType.ImgExp -> R.drawable.map_v2_video_node_img_icon
                    else -> R.drawable.map_v2_video_node_video_icon
                }

            // As with question nodes, clickNodeHandler and currentStudyNodeId are read at the time
            // this data is built.
            VideoNodeData(
                isCurrentStudyNode = videoNode.pathNodeId != null && videoNode.pathNodeId == currentStudyNodeId,
                iconId = info0Icon,
                title = text,
                desc = info1Text,
                originData = videoNode,
                clickListener = clickNodeHandler
            )
        }
        return result
    }

    /**
     * 解析视频节点名字
     */
    private fun parseVideoNodeName(videoNode: LessonMapV2PathNode): String {
        val patchResult = PatchProxy.proxy(arrayOf(videoNode), this, changeQuickRedirect, false, 2763)
        val result = if (patchResult.isSupported) {
            patchResult.result as String
        } else {
            // A non-null name is cut after its first '#', so A#B gives B. With no '#',
            // indexOfFirst returns -1 and the whole name is kept. This return exits the method
            // directly.
            videoNode.name?.let {
                return it.substring(it.indexOfFirst { it == '#' } + 1)
            }

            // Only nodes with a null name reach this fallback, which picks a label by video type
            // or an empty string.
            when (videoNode.videoNode?.videoNodeType) {
                LessonMapV2VideoNodeType.SlowVideo -> "视频详解"
                LessonMapV2VideoNodeType.SlowImg -> "图片详解"
                LessonMapV2VideoNodeType.QuickImg -> "快速图解"
                LessonMapV2VideoNodeType.QuickVideo -> "快速讲解"
                else -> ""
            }
        }
        return result
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

// 0 表示没有大小节点
private const val None = 0

// 1 只有一个小节点
private const val OnlySmallNode = 1

// 2 两个小节点
private const val TwoSmallNode = 2

// 3 只有一个大节点
private const val OnlyBigNode = 3

// 4 大节点后接小节点
private const val BigNodeWithSmallNode = 4

// 5 小节点后接大节点
private const val SmallNodeWithBigNode = 5

// 6 两个节点之间的第一个大节点
private const val FirstBigNodeBetweenTwo = 6
