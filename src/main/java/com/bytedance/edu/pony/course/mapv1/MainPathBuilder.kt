/*
 * Converts the ordered video and question nodes of a lesson into the item list of the map view.
 * The list has a start item, one item per group of nodes with connector items between groups, and
 * a closing end or locked-branch item. getPattern chooses each group from the next three nodes, so
 * up to three consecutive video nodes share one column item. currentFrom records the side the path
 * runs on and changes as items are appended, and each item is created with the side current at
 * that point. nodeMap links each node id to the index of the item that shows it.
 */
package com.bytedance.edu.pony.course.mapv1

import android.graphics.Color
import android.text.TextUtils
import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.mapv1.item.ConnectChoiceItemData
import com.bytedance.edu.pony.course.mapv1.item.ConnectNoChoiceItemData
import com.bytedance.edu.pony.course.mapv1.item.EndItemData
import com.bytedance.edu.pony.course.mapv1.item.LockBranchItemData
import com.bytedance.edu.pony.course.mapv1.item.QuestionNodeBottomItemData
import com.bytedance.edu.pony.course.mapv1.item.QuestionNodeTopItemData
import com.bytedance.edu.pony.course.mapv1.item.StartItemData
import com.bytedance.edu.pony.course.mapv1.item.VideoColumnItemData
import com.bytedance.edu.pony.course.mapv1.model.ComponentResult
import com.bytedance.edu.pony.course.mapv1.model.LessonMapV2PathNode
import com.bytedance.edu.pony.course.mapv1.model.LessonMapV2QuestionChoice
import com.bytedance.edu.pony.course.mapv1.model.LessonMapV2Response
import com.bytedance.edu.pony.course.mapv1.model.QuestionNodeData
import com.bytedance.edu.pony.course.mapv1.model.QuestionType
import com.bytedance.edu.pony.course.mapv1.model.VideoNodeData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.regex.Pattern

/**
 * 无节点
 */
private const val None: Int = 0b000

/**
 * 1个小节点
 */
private const val OnlySmallNode: Int = 0b010

/**
 * 2个小节点
 */
private const val TwoSmallNode: Int = 0b011

/**
 * 只有一个大节点
 */
private const val OnlyBigNode: Int = 0b100

/**
 * 大节点加小节点
 */
private const val BigNodeWithSmallNode: Int = 0b101

/**
 * 三个节点
 */
private const val ThreeNode: Int = 0b001

/**
 * 主路径 Item 构建器
 */
class MainPathBuilder {

    /**
     * 用户当前学习的进度对应的 nodeId
     */
    var currentStudyNodeId: Long = -1

    /**
     * 点击某个视频 Item 或者解除分支视频的回调
     */
    var clickNodeHandler: (LessonMapV2PathNode) -> Unit = {}
        set(value) {
            field = value
        }

    /**
     * 点击某个分支的回调
     */
    var clickBranchHandler: (LessonMapV2QuestionChoice?) -> Unit = {}
        set(value) {
            field = value
        }

    /**
     * nodeId 对应的 data 的 index
     */
    val nodeMap = hashMapOf<Long, Int>()

    /**
     * 构建主路径数据
     * @param nodeList 输入的端到端模型，类似于双人赛车道，分别是内圈道和外圈道
     */
    fun buildMainPathItem(
        response: LessonMapV2Response,
        nodeList: List<LessonMapV2PathNode>
    ): List<Any> {
        // Cleared first because the same builder is reused on every load; entries from an earlier
        // response would otherwise map old node ids.
        nodeMap.clear()

        // The list always opens with a start item, and the side is reset to 2 so each build starts
        // the same way, wherever the previous build ended.
        val result = mutableListOf<Any>()
        // 添加一个起点 item
        result += StartItemData()
        // 记录来源
        currentFrom = 2

        // 遍历
        var nodeIndex = 0
        // Each pass takes one to three nodes as chosen by getPattern and advances nodeIndex by
        // that count; e.g. nodes V, V, V, V, Q give pattern 1 for the first three and pattern 5
        // for the last two.
        while (nodeIndex < nodeList.size) {
            // 当前处理的 node
            val node = nodeList[nodeIndex]
            // 下一个 node
            val nextNode = nodeList.getOrNull(nodeIndex + 1)
            // 再下一个 node
            val nextNode2 = nodeList.getOrNull(nodeIndex + 2)

            when (getPattern(node, nextNode, nextNode2)) {
                1 -> {
                    // 3个视频节点
                    // 添加视频节点
                    appendMultiVideoNodesItem(
                        items = result,
                        nodeData0 = node,
                        nodeData1 = nextNode,
                        nodeData2 = nextNode2,
                        isLastPreItem = nodeIndex + 3 >= nodeList.size,
                        nextNodeIsLocked = isLockItem(nodeIndex + 3, nodeList)
                    )
                    // 结构中，每个 node 都有对应的 index
                    nodeMap[node.pathNodeId] = result.lastIndex
                    // Patterns 1 and 3 are chosen only when these nodes exist, so the 0 fallback
                    // keys are not reached; all grouped ids map to the same column index.
                    nodeMap[nextNode?.pathNodeId ?: 0] = result.lastIndex
                    nodeMap[nextNode2?.pathNodeId ?: 0] = result.lastIndex
                    // 是否到达了最后
                    if (nodeIndex + 3 < nodeList.size) {
                        // 每个 item 后面添加一个连接 item
                        val nextNodeIsLocked = isLockItem(nodeIndex + 3, nodeList)
                        // A plain connector follows unless the column used the last node; its
                        // color depends on whether the node after the column is the locked last
                        // node.
                        appendNoChoicePathItem(result, nextNodeIsLocked)
                    }
                    nodeIndex += 3
                }
                3 -> {
                    // 两个视频节点
                    appendMultiVideoNodesItem(
                        items = result,
                        nodeData0 = node,
                        nodeData1 = nextNode,
                        nodeData2 = null,
                        isLastPreItem = nodeIndex + 2 >= nodeList.size,
                        nextNodeIsLocked = isLockItem(nodeIndex + 2, nodeList)
                    )
                    nodeMap[node.pathNodeId] = result.lastIndex
                    nodeMap[nextNode?.pathNodeId ?: 0] = result.lastIndex
                    // Same connector rule for a two-video column.
                    if (nodeIndex + 2 < nodeList.size) {
                        val nextNodeIsLocked = isLockItem(nodeIndex + 2, nodeList)
                        appendNoChoicePathItem(result, nextNodeIsLocked)
                    }
                    nodeIndex += 2
                }
                2 -> {
                    // 1个视频节点
                    appendMultiVideoNodesItem(
                        items = result,
                        nodeData0 = node,
                        nodeData1 = null,
                        nodeData2 = null,
                        isLastPreItem = true,
                        nextNodeIsLocked = false
                    )
                    // Pattern 2 only occurs for the final node, so this column is always last and
                    // no connector follows.
                    nodeMap[node.pathNodeId] = result.lastIndex
                    nodeIndex += 1
                }
                // A video followed by a question shares one item; getPattern picks 5 only when
                // nextNode is non-null, so the continue fallbacks do not fire.
                5 -> {
                    // 1个问答节点、1个视频节点
                    appendQuestionNodeAndVideoNodeItem(
                        items = result,
                        questionNode = nextNode ?: continue,
                        videoNode = node
                    )
                    nodeMap[node.pathNodeId] = result.lastIndex
                    nodeMap[nextNode?.pathNodeId ?: 0] = result.lastIndex
                    // A choice connector follows unless the pair ended the list, and its choices
                    // come from the question node.
                    if (nodeIndex + 2 != nodeList.size) {
                        // 未到达最后时，添加分支 item
                        appendHasChoicePathItem(result, nextNode ?: continue, isLockItem(nodeIndex + 2, nodeList))
                    }
                    nodeIndex += 2
                }
                4 -> {
                    // 1个问答节点
                    appendQuestionNodeAndVideoNodeItem(
                        items = result,
                        questionNode = node,
                        videoNode = null
                    )
                    nodeMap[node.pathNodeId] = result.lastIndex
                    // A lone question node gets a choice connector whenever any node follows it.
                    if (nodeIndex + 1 < nodeList.size) {
                        appendHasChoicePathItem(result, node, isLockItem(nodeIndex + 1, nodeList))
                    }
                    nodeIndex += 1
                }
                else -> {
                    // 无法识别的形态，结束遍历
                    nodeIndex = nodeList.size
                }
            }
        }

        val lastNode = nodeList.last()

        // The closing item depends only on the last node. An unlocked last question with result 0
        // gets a locked-branch item for at least one branch, e.g. 0 choices give 1 and 3 give 3.
        if (lastNode.isQuestionNode == true && !lastNode.isLocked && lastNode.questionNode?.result == 0) {
            // 答错停留在问答题上
            val nextCount = 1.coerceAtLeast(nodeList.last().questionNode?.possibleChoices?.size ?: 0)
            result += LockBranchItemData(
                currentFrom, nextCount
            )
        } else {
            // Otherwise the end item gets the final side and whether lessonStatus equals 3.
            result += EndItemData(currentFrom, response.lessonStatus == 3)
        }

        return result
    }

    /**
     * 记录来源
     */
    private var currentFrom = 2

    /**
     * 获取输入的端到端数据匹配的 pattern
     * @param firstNode 当前处理的 node
     * @param secondNode 下一个 node
     * @param thirdNode 下下一个 node
     */
    private fun getPattern(
        firstNode: LessonMapV2PathNode,
        secondNode: LessonMapV2PathNode?,
        thirdNode: LessonMapV2PathNode?
    ): Int {
        // Cases are checked top to bottom and the first match wins. A question node gives 4. A
        // video then a question gives 5. A lone final video gives 2. Two videos not followed by a
        // third video give 3. Three videos give 1. Anything else gives 0, which ends the walk.
        return when {
            // 按照顺序的优先级，去匹配后面的形态
            firstNode.isQuestionNode == true -> 4
            firstNode.isVideoNode == true && secondNode != null && secondNode.isQuestionNode == true -> 5
            firstNode.isVideoNode == true && secondNode == null && thirdNode == null -> 2
            firstNode.isVideoNode == true && secondNode != null && secondNode.isVideoNode == true && (thirdNode == null || thirdNode.isVideoNode == false) -> 3
            firstNode.isVideoNode == true && secondNode != null && secondNode.isVideoNode == true && thirdNode != null && thirdNode.isVideoNode == true -> 1
            else -> 0
        }
    }

    /**
     * 判断该节点是否被锁住
     * @param index 要处理的 nodeIndex
     * @param nodeList 整个 node 列表
     */
    private fun isLockItem(index: Int, nodeList: List<LessonMapV2PathNode>): Boolean {
        // index 之后是否还有节点
        val hasNextNode = index + 1 in 0 until nodeList.size
        // Only the last node can count as locked. An index with a following node gives false, the
        // last index gives that node's isLocked, and an index past the end gives false. E.g. with
        // five nodes, index 3 gives false, index 4 follows node 4 and index 5 gives false.
        return if (hasNextNode) {
            false
        } else {
            // 最后的节点取决于自己的形态
            nodeList.getOrNull(index)?.isLocked == true
        }
    }

    /**
     * 添加问答节点
     * @param items item 列表
     * @param questionNode 问答节点数据
     * @param videoNode 视频节点标识
     */
    private fun appendQuestionNodeAndVideoNodeItem(
        items: MutableList<Any>,
        questionNode: LessonMapV2PathNode,
        videoNode: LessonMapV2PathNode?
    ) {
        // The item type depends on the side and on whether a video is paired. On side 2 a lone
        // question is a top item and a pair is a bottom item; on side 4 it is the reverse. Only a
        // pair flips the side, and on any other side value nothing is appended.
        if (currentFrom == 2) {
            // 内圈形态
            if (videoNode == null) {
                // 只有一个问答节点，无视频节点
                items += QuestionNodeTopItemData(
                    from = currentFrom,
                    questionNodeData = parseQuestionNode(questionNode),
                    videoNodeData = null
                )
            } else {
                // 包含问答节点和视频节点
                items += QuestionNodeBottomItemData(
                    from = currentFrom,
                    questionNodeData = parseQuestionNode(questionNode),
                    videoNodeData = parseVideoNode(videoNode)
                )
                currentFrom = 4
            }
        } else if (currentFrom == 4) {
            // 外圈形态
            if (videoNode == null) {
                // 只有一个问答节点，无视频节点
                items += QuestionNodeBottomItemData(
                    from = currentFrom,
                    questionNodeData = parseQuestionNode(questionNode),
                    videoNodeData = null
                )
            } else {
                // 包含问答节点和视频节点
                items += QuestionNodeTopItemData(
                    from = currentFrom,
                    questionNodeData = parseQuestionNode(questionNode),
                    videoNodeData = parseVideoNode(videoNode)
                )
                currentFrom = 2
            }
        }
    }

    /**
     * 解析问答节点数据
     */
    private fun parseQuestionNode(questionNode: LessonMapV2PathNode): QuestionNodeData {
        // When QuestionType returns an empty text, the title stays empty without the '#' prefix.
        var questionTitle = QuestionType.getText(questionNode.questionNode?.questionNodeType ?: 0)
        if (questionTitle.isNotEmpty()) {
            questionTitle = "#$questionTitle"
        }
        // The node is marked current when its id equals currentStudyNodeId, which must be set
        // before building; both click handlers go into the data.
        return QuestionNodeData(questionNode.isLocked, questionNode.pathNodeId == currentStudyNodeId,
                "路径调整",
                questionTitle,
                questionNode.name ?: "",
                questionNode, clickNodeHandler, clickBranchHandler)
    }

    /**
     * 添加带有分支选项的路径 Item
     * @param items item 列表
     * @param questionNode 问答节点数据
     * @param nextNodeIsLocked 下一个节点是否被锁定
     */
    private fun appendHasChoicePathItem(
        items: MutableList<Any>,
        questionNode: LessonMapV2PathNode,
        nextNodeIsLocked: Boolean
    ) {
        // Locked question nodes get no connector at all, so the next item directly follows the
        // question item.
        if (questionNode.isLocked) {
            return
        }
        var list = questionNode.questionNode?.possibleChoices ?: emptyList()
        // At most five alternative choices are shown, and the rest are dropped.
        if (list.size > 5) {
            list = list.subList(0, 5)
        }
        // On side 2 the order is reversed, e.g. A, B, C becomes C, B, A; this connector does not
        // change the side.
        list = if (currentFrom == 2) {
            // 内圈时，需要逆序处理
            list.reversed()
        } else {
            list
        }
        items += ConnectChoiceItemData(
            from = currentFrom,
            choiceName = getChoiceName(questionNode),
            choiceIcon = ComponentResult.getIconId(questionNode.questionNode?.result ?: 0),
            otherOptionNameList = list.map { it?.name ?: "" },
            questionNodeData = parseQuestionNode(questionNode),
            lineColor = if (nextNodeIsLocked) {
                // One color when the node after the connector is the locked last node and the
                // other otherwise; appendNoChoicePathItem uses the same pair.
                Color.parseColor("#A5DAF0")
            } else {
                Color.parseColor("#EFF8FF")
            }
        )
    }

    /**
     * 获取用户的结果
     */
    private fun getChoiceName(node: LessonMapV2PathNode): String {
        // A node without question data gets an empty name.
        val nodeData = node.questionNode ?: return ""
        // actualChoice is read as a JSON array of strings.
        val type = Gson().fromJson<List<String>>(nodeData.actualChoice, object : TypeToken<List<String>>() {}.type)
        return when {
            // A missing or empty actualChoice or an empty array reads as wrong. Node type 200
            // shows the chosen values. Otherwise result 1 reads as right and any other result as
            // wrong.
            nodeData.actualChoice.isNullOrEmpty() || type.isEmpty() -> "Error"
            node.pathNodeType == 200 -> "Content"
            nodeData.result == 1 -> "Right"
            else -> "Error"
        }.run {
            // The tag is then mapped to the shown text, and "Content" joins the chosen values with
            // "、".
            when (this) {
                "Right" -> "正确"
                "Error" -> "错误"
                "Content" -> {
                    // 数字形式的选择转换为对应的选项文本
                    type.map {
                        var str = it
                        if (!TextUtils.isEmpty(str)) {
                            // A whole number, negative allowed, is used as an index into options;
                            // values out of range, null options and non-numbers stay as written.
                            // E.g. ["1", "x"] with options ["A", "B"] gives "B、x".
                            val p: Pattern = Pattern.compile("^-?\\d+$")
                            if (p.matcher(str).matches()) {
                                val options = nodeData.options
                                if (!options.isNullOrEmpty()) {
                                    val index = Integer.parseInt(str)
                                    if (index in 0 until options.size) {
                                        if (options[index] != null) {
                                            str = options[index]!!
                                        }
                                    }
                                }
                            }
                        }
                        return@map str
                    }.joinToString("、")
                }
                else -> ""
            }
        }
    }

    /**
     * 添加不带有分支选项的路径 Item
     */
    private fun appendNoChoicePathItem(items: MutableList<Any>, nextNodeIsLocked: Boolean) {
        // A connector without choices takes the current side and does not change it.
        val data = ConnectNoChoiceItemData(
            from = currentFrom,
            lineColor = if (nextNodeIsLocked) {
                Color.parseColor("#A5DAF0")
            } else {
                Color.parseColor("#EFF8FF")
            }
        )
        items += data
    }

    /**
     * 多个视频节点添加到 item
     * @param items item 列表
     * @param nodeData0 当前视频节点数据
     * @param nodeData1 下一个视频节点数据（非必须）
     * @param nodeData2 下下一个视频节点数据（非必须）
     * @param isLastPreItem 是否是倒数第二个 item
     * @param nextNodeIsLocked 下一个节点是否被锁定
     */
    private fun appendMultiVideoNodesItem(
        items: MutableList<Any>,
        nodeData0: LessonMapV2PathNode,
        nodeData1: LessonMapV2PathNode?,
        nodeData2: LessonMapV2PathNode?,
        isLastPreItem: Boolean,
        nextNodeIsLocked: Boolean,
    ) {
        // Collects one to three video node entries in order and skips null slots.
        val videoNodes: MutableList<VideoNodeData> = mutableListOf()
        videoNodes.add(parseVideoNode(nodeData0))
        if (nodeData1 != null) {
            videoNodes.add(parseVideoNode(nodeData1))
        }
        if (nodeData2 != null) {
            videoNodes.add(parseVideoNode(nodeData2))
        }
        items += VideoColumnItemData(
            from = currentFrom,
            nodeDataList = videoNodes,
            isLastPreItem = isLastPreItem,
            nextNodeIsLocked = nextNodeIsLocked
        )
        // A two-video column that is last sets side 3 for the end item, any other column with two
        // or three videos flips between 2 and 4, and a single video keeps the side. A two-video
        // last column only arises at the end of the list, so side 3 never reaches later items in
        // the loop.
        if (videoNodes.size == 2 && isLastPreItem == true) {
            // 替换成末尾带2个视频节点的 item
            currentFrom = 3
        } else if (videoNodes.size != 1) {
            // 切换方向（只有1个视频的时候，不切换位置）
            if (currentFrom == 2) {
                currentFrom = 4
            } else if (currentFrom == 4) {
                currentFrom = 2
            }
        }
    }

    /**
     * 解析视频节点数据
     */
    private fun parseVideoNode(videoNode: LessonMapV2PathNode): VideoNodeData {
        // A positive savedTime becomes minutes and seconds, e.g. 125 gives 2 and 5 and 45 gives
        // only seconds. Otherwise types 400 and 500 get a fixed subtitle and all other types get
        // none.
        val subTitle = if ((videoNode.videoNode?.savedTime ?: 0L) > 0) {
            val interval = (videoNode.videoNode?.savedTime ?: 0L) / 60
            val second = (videoNode.videoNode?.savedTime ?: 0L) % 60
            if (interval > 0) {
                "已节省 $interval 分 $second 秒"
            } else {
                "已节省 $second 秒"
            }
        } else if (videoNode.videoNode?.videoNodeType == 400) {
            // 副标题固定
            "关键错因剖析"
        } else if (videoNode.videoNode?.videoNodeType == 500) {
            // 副标题固定
            "关键错因剖析"
        } else {
            ""
        }
        // 图标默认为视频
        var bgResource = when (videoNode.videoNode?.videoNodeType) {
            // Types 300 and 500 use the image icon, and every other type uses the video icon.
            300, 500 -> {
                // 这些类型使用图片图标
                R.drawable.course_ic_lesson_map_image
            }
            else -> R.drawable.course_ic_lesson_map_video
        }
        // 如果被锁定，则图标为锁定
        if (videoNode.isLocked) {
            // The lock icon replaces the type icon.
            bgResource = R.drawable.course_ic_lesson_map_lock_video
        }
        // Only the node click handler is passed; the current flag comes from comparing the id with
        // currentStudyNodeId.
        val data = VideoNodeData(
            videoNode.isLocked, videoNode.pathNodeId == currentStudyNodeId,
            bgResource,
            videoNode.name ?: "",
            subTitle,
            videoNode,
            clickNodeHandler
        )
        return data
    }

}
