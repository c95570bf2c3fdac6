/*
 * Marks dotted connector lines on a flat list of map items by changing flags on the items in
 * place. buildDottedPath walks the list. For each question-node item followed by a
 * ConnectChoiceItemData with other options, it looks up the destination pathNodeId in nodeMap to
 * get a list index. A destination right after the connector goes to handleAdjacentConnect, which
 * only records a path code on the connector. A farther destination goes through
 * handleFarAwayConnect and the per-type helpers, which decide whether the line ends at the
 * destination, stops one item before it, or passes one item beyond it and comes back. Each of
 * these routes calls setupUpperAndLowerDottedLine to flag the items the line runs across. The
 * class keeps no state, and flags are only ever added, so each call adds to marks left by earlier
 * ones.
 */
package com.bytedance.edu.pony.course.mapv1

import com.bytedance.edu.pony.course.mapv1.item.ConnectChoiceItemData
import com.bytedance.edu.pony.course.mapv1.item.ConnectNoChoiceItemData
import com.bytedance.edu.pony.course.mapv1.item.EndItemData
import com.bytedance.edu.pony.course.mapv1.item.LockBranchItemData
import com.bytedance.edu.pony.course.mapv1.item.QuestionNodeBottomItemData
import com.bytedance.edu.pony.course.mapv1.item.QuestionNodeTopItemData
import com.bytedance.edu.pony.course.mapv1.item.VideoColumnItemData
import com.bytedance.edu.pony.course.mapv1.model.QuestionNodeData
import java.util.HashMap

/**
 * Description: 虚线连接构建类
 */
class DottedPathBuilder {

    /**
     * 构建走向右侧的连线的相关数据
     * @param items 数据源
     */
    fun buildDottedPath(items: List<Any>, nodeMap: HashMap<Long, Int>) {
        // Scans in list order; only top and bottom question-node items can start a dotted line,
        // and both go through the same handleConnect.
        items.forEachIndexed { index, mapItem ->
            if (mapItem is QuestionNodeBottomItemData) {
                handleConnect(index, mapItem.questionNodeData, items, nodeMap)
            } else if (mapItem is QuestionNodeTopItemData) {
                handleConnect(index, mapItem.questionNodeData, items, nodeMap)
            }
        }
    }

    private fun handleConnect(
        startPosition: Int,
        questionNodeData: QuestionNodeData,
        items: List<Any>,
        nodeMap: HashMap<Long, Int>
    ) {
        // An item whose question node is null has no destination and gets no line.
        if (questionNodeData.originData.questionNode == null) {
            return
        }
        // Stops when startPosition is the last index, so items[startPosition + 1] below is always
        // in range.
        if (items.size - 1 < startPosition + 1) {
            return
        }
        val nextItem = items[startPosition + 1]
        // Only a choice connector with at least one other option gets a dotted line; any other
        // following item leaves the list untouched.
        if (nextItem is ConnectChoiceItemData) {
            if (nextItem.otherOptionNameList.isNotEmpty()) {
                // nodeMap turns the destination pathNodeId into a list index; a missing id becomes
                // -1 and falls into the lock case below.
                val nextNodeId = nodeMap[questionNodeData.originData.questionNode.destinationPathNodeId] ?: -1
                // A destination at or before the source, past the end of the list, or unknown
                // cannot be drawn forward, so the connector is shown locked instead.
                if (nextNodeId <= startPosition
                    || items.size - 1 < nextNodeId
                    || nextNodeId < 0
                ) {
                    nextItem.isLock = true
                    return
                }
                // Example: source at 4, connector at 5 and destination at 6 give a difference of
                // 2, the adjacent case; a destination at 9 goes to the far-away case.
                if (nextNodeId - startPosition == 2) {
                    handleAdjacentConnect(startPosition, nextItem, questionNodeData.originData.questionNode.destinationPathNodeId, items)
                } else {
                    // Code 7 is put on the connector before the helpers run, whether or not they
                    // go on to draw anything.
                    nextItem.currentPath.add(7)
                    // A connector with from == 2 sends the line along the lane that sets
                    // hasLowerLine (5); every other value uses the lane that sets hasUpperLine
                    // (1). The helpers compare lineFrom against exactly these two values.
                    val lineFrom = if (nextItem.from == 2) {
                        5
                    } else {
                        1
                    }
                    handleFarAwayConnect(startPosition,
                        nextNodeId, questionNodeData.originData.questionNode.destinationPathNodeId, lineFrom, items)
                }
            }
        }
    }

    /**
     * 处理相邻连接的事件
     * @param startPosition 起始位置
     * @param connect 相邻的连接桥
     * @param nodeId 连接目标节点id
     * @param items 数据源
     */
    private fun handleAdjacentConnect(startPosition: Int, connect: ConnectChoiceItemData, nodeId: Long, items: List<Any>) {
        // The destination sits two items after the source; if that index is past the end, nothing
        // is recorded.
        val destModel = if (startPosition + 2 < items.size) {
            items[startPosition + 2]
        } else {
            return
        }
        if (destModel is VideoColumnItemData) {
            // Finds the destination id's slot in the column; an id that is not in the column
            // leaves the connector unchanged.
            val nodePosition = destModel.nodeDataList.indexOfFirst {
                it.originData.pathNodeId == nodeId
            }
            if (nodePosition == -1) {
                return
            }
            // Maps the column slot to a path code. Under from == 4 the order is reversed: slot 0
            // gives 2 and slot 2 gives 0, while from == 2 keeps 0 and 2. Slot 1 always gives 1,
            // and other from values add nothing for slots 0 and 2.
            when (nodePosition) {
                0 -> {
                    if (destModel.from == 2) {
                        connect.currentPath.add(0)
                    } else if (destModel.from == 4) {
                        connect.currentPath.add(2)
                    }
                }
                1 -> {
                    connect.currentPath.add(1)
                }
                2 -> {
                    if (destModel.from == 2) {
                        connect.currentPath.add(2)
                    } else if (destModel.from == 4) {
                        connect.currentPath.add(0)
                    }
                }
            }
        } else if (destModel is QuestionNodeTopItemData) {
            // For a top item the question node takes code 0 and its video node takes code 2.
            if (destModel.questionNodeData.originData.pathNodeId == nodeId) { // 节点
                connect.currentPath.add(0)
            } else {
                val videoNodeData = destModel.videoNodeData
                val destId = videoNodeData?.originData?.pathNodeId ?: -1 // video
                if (destId == nodeId) {
                    connect.currentPath.add(2)
                }
            }
        } else if (destModel is QuestionNodeBottomItemData) {
            // For a bottom item the codes are the mirror of the top-item branch: the question node
            // gives 2 and the video node gives 0.
            if (destModel.questionNodeData.originData.pathNodeId == nodeId) { // 节点
                connect.currentPath.add(2)
            } else {
                val videoNodeData = destModel.videoNodeData
                val destId = videoNodeData?.originData?.pathNodeId ?: -1 // video
                if (destId == nodeId) {
                    connect.currentPath.add(0)
                }
            }
        }
    }

    /**
     * 处理虚线相隔
     @param startPosition 虚线起始位置
     @param toPosition 虚线连接的位置
     @param nodeId 目标节点的nodeId
     @param lineFrom 虚线从哪里开始
     @param items 数据源
     **/
    private fun handleFarAwayConnect(startPosition: Int, toPosition: Int, nodeId: Long, lineFrom: Int, items: List<Any>) {
        // handleConnect has already checked that toPosition is in range. Only column and
        // question-node items are handled; any other type at the destination draws no line, though
        // code 7 is already on the connector.
        val destModel = items[toPosition]
        if (destModel is VideoColumnItemData) {
            handleConnectToVideoColumnNode(destModel, startPosition, toPosition, nodeId, lineFrom, items)
        } else if (destModel is QuestionNodeTopItemData) {
            handleConnectQuestionNodeTop(items, startPosition, toPosition, destModel, nodeId, lineFrom)
        } else if (destModel is QuestionNodeBottomItemData) {
            handleConnectQuestionNodeBottom(items, startPosition, toPosition, destModel, nodeId, lineFrom)
        }
    }

    /**
     * 连线跳转到底部上节点
     * */
    private fun handleConnectQuestionNodeBottom(
        items: List<Any>,
        startPosition: Int,
        toPosition: Int,
        endItem: QuestionNodeBottomItemData,
        nodeId: Long,
        lineFrom: Int,
    ) {
        // In a bottom item the upper line (1) reaches the video node directly and the lower line
        // (5) reaches the question node directly; the other pairings detour through a neighbouring
        // item.
        val videoNodeData = endItem.videoNodeData
        val videoNodeId = videoNodeData?.originData?.pathNodeId ?: -1
        // A video match is handled here and returns, so the question-node check below runs only
        // when the video id differs.
        if (videoNodeId == nodeId) {
            when (lineFrom) {
                5 -> {
                    // Lower line to the video node: it stops one item early and enters from the
                    // right of the preceding item with code 0. Example: source 4 and destination 9
                    // flag items 6 and 7 and mark item 8.
                    val newToPosition = toPosition - 1
                    setupUpperAndLowerDottedLine(items, startPosition, newToPosition, lineFrom)

                    val descModel = items[newToPosition]
                    if (descModel is ConnectNoChoiceItemData) {
                        descModel.rightPath.add(0)
                    } else if (descModel is ConnectChoiceItemData) {
                        descModel.enterRightPath.add(0)
                    }
                }

                1 -> {
                    setupUpperAndLowerDottedLine(items, startPosition, toPosition, lineFrom)
                    endItem.hasTopArrow = true
                }
            }
            return
        }
        val questionNodeId = endItem.questionNodeData.run { originData.pathNodeId }
        if (questionNodeId == nodeId) {
            when (lineFrom) {
                5 -> {
                    setupUpperAndLowerDottedLine(items, startPosition, toPosition, lineFrom)
                    endItem.hasBottomArrow = true
                }
                1 -> {
                    // Upper line to the question node: with no video node in the way it lands
                    // directly; otherwise it runs past the item and comes back from the next one.
                    if (endItem.videoNodeData == null) {
                        setupUpperAndLowerDottedLine(items, startPosition, toPosition, lineFrom)
                        endItem.hasTopArrow = true
                    } else {
                        // The range now ends after the destination, so the destination item itself
                        // also gets hasUpperLine. Example: destination 9 flags items 6 to 9 and
                        // marks item 10.
                        val newToPosition = toPosition + 1
                        setupUpperAndLowerDottedLine(items, startPosition, newToPosition, lineFrom)

                        val range = items.indices
                        // If the destination is the last item there is no next item, so
                        // hasMidArrow stays unset, though the lines above were still flagged.
                        if (newToPosition in range) {
                            val descModel = items[newToPosition]
                            endItem.hasMidArrow = true
                            // The next item records the return leg by its type: code 6 on a choice
                            // connector's left entry, 5 in an end item's upper set, or a flag on a
                            // lock branch; other types get nothing.
                            if (descModel is ConnectChoiceItemData) {
                                descModel.enterLeftPath.add(6)
                            } else if (descModel is EndItemData) {
                                descModel.upperEnterLineSet.add(5)
                            } else if (descModel is LockBranchItemData) {
                                descModel.hasQuestionNodeBottomLine = true
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 连接跳转到顶部下节点
     * */
    private fun handleConnectQuestionNodeTop(
        items: List<Any>,
        startPosition: Int,
        toPosition: Int,
        endItem: QuestionNodeTopItemData,
        nodeId: Long,
        lineFrom: Int
    ) {
        // Mirror of the bottom-item handler: here the lower line (5) reaches the video node
        // directly and the upper line (1) reaches the question node directly.
        val videoNodeData = endItem.videoNodeData
        val videoNodeId = videoNodeData?.originData?.pathNodeId ?: -1
        if (videoNodeId == nodeId) {
            when (lineFrom) {
                5 -> {
                    setupUpperAndLowerDottedLine(items, startPosition, toPosition, lineFrom)
                    endItem.hasBottomArrow = true
                }
                1 -> {
                    // Upper line to the video node stops one item early; the preceding connector
                    // gets right-entry code 2.
                    val newToPosition = toPosition - 1
                    setupUpperAndLowerDottedLine(items, startPosition, newToPosition, lineFrom)

                    val descModel = items[newToPosition]
                    if (descModel is ConnectNoChoiceItemData) {
                        descModel.rightPath.add(2)
                    } else if (descModel is ConnectChoiceItemData) {
                        descModel.enterRightPath.add(2)
                    }
                }
            }
            return
        }
        val questionNodeId = endItem.questionNodeData.run { originData.pathNodeId }
        if (questionNodeId == nodeId) {
            when (lineFrom) {
                1 -> {
                    setupUpperAndLowerDottedLine(items, startPosition, toPosition, lineFrom)
                    endItem.hasTopArrow = true
                }

                5 -> {
                    if (endItem.videoNodeData == null) {
                        setupUpperAndLowerDottedLine(items, startPosition, toPosition, lineFrom)
                        endItem.hasBottomArrow = true
                    } else {
                        // Lower line to the question node past a video node goes one item beyond
                        // and returns. The next item gets code 5 if it is a choice connector, 6 in
                        // its lower set if it is an end item, or the top-line flag if it is a lock
                        // branch.
                        val newToPosition = toPosition + 1
                        setupUpperAndLowerDottedLine(items, startPosition, newToPosition, lineFrom)

                        val range = items.indices
                        if (newToPosition in range) {
                            val descModel = items[newToPosition]
                            endItem.hasMidArrow = true
                            if (descModel is ConnectChoiceItemData) {
                                descModel.enterLeftPath.add(5)
                            } else if (descModel is EndItemData) {
                                descModel.lowerEnterLineSet.add(6)
                            } else if (descModel is LockBranchItemData) {
                                descModel.hasQuestionNodeTopLine = true
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 处理连接到视频列节点的虚线
     * @param lineFrom 虚线从哪里开始
     */
    private fun handleConnectToVideoColumnNode(destModel: VideoColumnItemData, startPosition: Int,
                                               toPosition: Int, nodeId: Long, lineFrom: Int, items: List<Any>) {
        // nodePosition is the index in nodeDataList; a destination id that is not in the column
        // draws nothing.
        val nodePosition = destModel.nodeDataList.indexOfFirst {
            it.originData.pathNodeId == nodeId
        }
        if (nodePosition == -1) {
            return
        }
        // from == 2 keeps list order and from == 4 reverses it, so under from == 4 list slot 0 is
        // handled by the bottom-node helper and slot 2 by the top-node helper. Other from values
        // draw nothing.
        if (destModel.from == 2) {
            when (nodePosition) {
                0 -> {
                    connectToTopNodeWhenFromTop(lineFrom,items, startPosition, toPosition, destModel)
                }

                1 -> {
                    connectToMidNodeWhenFromTop(lineFrom, destModel, startPosition, toPosition, items)
                }

                2 -> {
                    connectBottomNodeWhenFromTop(lineFrom, destModel, startPosition, toPosition, items)
                }
            }
        } else if(destModel.from == 4) {
            when (nodePosition) {
                0 -> {
                    connectBottomNodeWhenFromBottom(lineFrom, destModel, startPosition, toPosition, items)
                }

                1 -> {
                    connectMidNodeWhenFromBottom(lineFrom, startPosition, toPosition, items, destModel)
                }

                2 -> {
                    connectTopNodeWhenFromBottom(lineFrom, items, startPosition, toPosition, destModel)
                }
            }
        }
    }

    /**
     * 从底部压中间连接到上中节点
     * */
    private fun connectMidNodeWhenFromBottom(
         lineFrom: Int,
        startPosition: Int,
        toPosition: Int,
        items: List<Any>,
        destModel: VideoColumnItemData
    ) {
        // 压中间线从第2个
        if (lineFrom == 1) {
            // Upper line stops at the item before the column and enters the middle slot from that
            // item's right side.
            val nodeIndex = 1
            val preIndex = toPosition - 1
            handleLeftToNodeDottedLine(lineFrom, nodeIndex, startPosition, preIndex, items)
        } else if (lineFrom == 5) {
            val nodeIndex = 1 // 底部的第2个节点
            val nextIndex = toPosition + 1 // 目标点的下一个
            // Lower line passes the column and comes back from the next item into the middle slot.
            handleRightBackToNodeDottedLine(destModel, lineFrom, nodeIndex, startPosition, nextIndex, items)
        }
    }

    /**
     * 从下线底部节点连到上线中节点
     * */
    private fun connectBottomNodeWhenFromTop(lineFrom: Int, destModel: VideoColumnItemData, startPosition: Int,
                                             toPosition: Int, items: List<Any>) {
        // 压中间线从第2个
        if (lineFrom == 1) {
            // The upper line goes one item past the column and returns into slot 2; the lower line
            // below lands directly, with the bottom arrow on slot 2.
            val nodeIndex = 2
            val nextIndex = toPosition + 1
            handleRightBackToNodeDottedLine(destModel, lineFrom, nodeIndex, startPosition, nextIndex, items)
        } else if (lineFrom == 5) {
            setupUpperAndLowerDottedLine(items, startPosition, toPosition, lineFrom)
            destModel.bottomArrowToIndex = 2
        }
    }

    /**
     * 从下线中间节点连到上线中间节点
     * */
    private fun connectToMidNodeWhenFromTop(lineFrom: Int, destModel: VideoColumnItemData, startPosition: Int,
                                                   toPosition: Int, items: List<Any>) {
        // 压中间线从第2个
        if (lineFrom == 1) {
            // Same middle-slot routes as the from == 4 variant with the lanes swapped: the upper
            // line returns from the right and the lower line enters from the left.
            val nodeIndex = 1
            val nextIndex = toPosition + 1
            handleRightBackToNodeDottedLine(destModel, lineFrom, nodeIndex, startPosition, nextIndex, items)
        } else if (lineFrom == 5) {
            val nodeIndex = 1 // 底部的第2个节点
            val preIndex = toPosition - 1 // 目标点的上一个
            handleLeftToNodeDottedLine(lineFrom, nodeIndex, startPosition, preIndex, items)
        }
    }

    /**
     * 从下线顶部节点连到上线顶部节点
     * */
    private fun connectToTopNodeWhenFromTop(lineFrom: Int,items: List<Any>,
                                            startPosition: Int, toPosition: Int, destModel: VideoColumnItemData) {
        // 压中间线从第1个
        if (lineFrom == 1) {
            // Upper line lands directly on slot 0.
            setupUpperAndLowerDottedLine(items, startPosition, toPosition, lineFrom)
            destModel.topArrowToIndex = 0
        } else if (lineFrom == 5) {
            // 底部线最底有值的那个地方
            if (destModel.nodeDataList.size > 1) {
                val nodeIndex = 0
                val preIndex = toPosition - 1
                handleLeftToNodeDottedLine(lineFrom, nodeIndex, startPosition, preIndex, items)
            } else if (destModel.nodeDataList.size == 1) {
                setupUpperAndLowerDottedLine(items, startPosition, toPosition, lineFrom)
                destModel.bottomArrowToIndex = 0
            }
        }
    }

    /**
     * 从下线底部节点连到下线底部节点
     * */
    private fun connectBottomNodeWhenFromBottom(lineFrom: Int, destModel: VideoColumnItemData,
                                                startPosition: Int, toPosition: Int, items: List<Any>) {
        // 压中间线从第1个
        if (lineFrom == 1) {
            // 底部线最底有值的那个地方
            if (destModel.nodeDataList.size > 1) {
                // Under from == 4, list slot 0 is entered with display code 2, matching the
                // reversed codes in handleAdjacentConnect.
                val nodeIndex = 2
                val preIndex = toPosition - 1
                handleLeftToNodeDottedLine(lineFrom, nodeIndex, startPosition, preIndex, items)
            } else if (destModel.nodeDataList.size == 1) {
                // A single-node column is reached directly by the upper line, with topArrowToIndex
                // 0.
                setupUpperAndLowerDottedLine(items, startPosition, toPosition, lineFrom)
                destModel.topArrowToIndex = 0
            }
        } else if (lineFrom == 5) {
            // Lower line lands directly on list slot 0.
            setupUpperAndLowerDottedLine(items, startPosition, toPosition, lineFrom)
            destModel.bottomArrowToIndex = 0
        }
    }

    /**
     * 从底部中间连接到底部上
     * @param lineFrom 开始连接的位置
     * @param startPosition 展示的位置
     * @param toPosition 连接到的位置
     * @param items 数据源
     */
    private fun connectTopNodeWhenFromBottom(lineFrom: Int, items: List<Any>,
                                             startPosition: Int, toPosition: Int, destModel: VideoColumnItemData) {
        // 压中间线从第2个
        if (lineFrom == 1) {
            // Upper line lands directly on list slot 2, which comes first under the reversed from
            // == 4 order.
            setupUpperAndLowerDottedLine(items, startPosition, toPosition, lineFrom)
            destModel.topArrowToIndex = 2
        } else if (lineFrom == 5) {
            // 第一个下边节点
            val nodeIndex = 0
            // 当前位置下边一个
            val nextIndex = toPosition + 1
            // Lower line returns from the next item with display code 0 for list slot 2.
            handleRightBackToNodeDottedLine(destModel, lineFrom, nodeIndex, startPosition, nextIndex, items)
        }
    }

    /**
     *  从左侧连线到目标的中间节点
     *  @param lineFrom 是顶部走的线还是底部走
     *  @param nodePosition 这条线进入节码哪个节点
     *  @param repeatStartIndex 重复展示数据的开始位置
     *  @param toPosition repeatStartIndex 对应的 最终位置
     *  @param items 数据源
     */
    private fun handleLeftToNodeDottedLine(lineFrom: Int, nodePosition: Int, repeatStartIndex: Int, toPosition: Int, items: List<Any>) {
        val range = items.indices
        // toPosition is the item just before the destination; if it is out of range, nothing is
        // flagged.
        if (toPosition !in range) {
            return
        }

        // Flags items from two after the source up to but not including toPosition. toPosition
        // then records which slot (0, 1 or 2) the line enters from its right side, but only if it
        // is a connector.
        setupUpperAndLowerDottedLine(items, repeatStartIndex, toPosition, lineFrom)
        val  descModel = items[toPosition]
        if (descModel is ConnectNoChoiceItemData) {
            descModel.rightPath.add(nodePosition)
        } else if (descModel is ConnectChoiceItemData) {
            descModel.enterRightPath.add(nodePosition)
        }
    }



    /**
     *  右侧连接回中间的线的处理逻辑
     *  @param nodePosition 这条线进入节码哪个节点
     *  @param lineFrom 顶部/底部 起始节点在哪个线的位置
     *  @param repeatStartIndex 重复展示数据的开始位置
     *  @param toPosition repeatStartIndex 对应的 最终位置
     *  @param items 数据源
     *  @param destModel 最终的目标节点
     */
    private fun handleRightBackToNodeDottedLine(destModel: VideoColumnItemData, lineFrom: Int, nodePosition: Int,
                                                repeatStartIndex: Int, toPosition: Int, items: List<Any>) {
        val range = items.indices
        // toPosition is the item after the destination column; when the column is last in the
        // list, the whole line is skipped.
        if (toPosition !in range) {
            return
        }

        // The flagged range ends just before toPosition, so the destination column itself is
        // crossed by the line.
        setupUpperAndLowerDottedLine(items, repeatStartIndex, toPosition, lineFrom)
        val descModel = items[toPosition]

        // nodePosition is a display slot. Slots 0 and 2 set the column arrow whatever the next
        // item is; the next item records code 3 or 4 only if it is a no-choice connector or an end
        // item.
        when (nodePosition) {
            0 -> {
                destModel.hasTopMidArrow = true
                if (descModel is ConnectNoChoiceItemData) {
                    descModel.leftPath.add(3)
                } else if (descModel is EndItemData) {
                    descModel.lowerEnterLineSet.add(3)
                }
            }

            1 -> {
                if (descModel is ConnectNoChoiceItemData) {
                    descModel.leftPath.add(1)
                } else if (descModel is EndItemData) {
                    // A two-node column followed by an end item with hasEndFlag uses its own
                    // codes. The upper line adds 3 and the top-middle arrow, and the lower line
                    // adds 4 and the middle-bottom arrow.
                    if (destModel.nodeDataList.size == 2 && descModel.hasEndFlag) {
                        if (lineFrom == 1) {
                            descModel.upperEnterLineSet.add(3)
                            destModel.hasTopMidArrow = true
                        } else if (lineFrom == 5) {
                            descModel.lowerEnterLineSet.add(4)
                            destModel.hasMidBottomArrow = true
                        }
                    } else {
                        // Otherwise an end item records code 1 on the side the line came from, but
                        // only for columns of two or three nodes.
                        if (destModel.nodeDataList.size == 2 || destModel.nodeDataList.size == 3) {
                            if (lineFrom == 1) {
                                descModel.upperEnterLineSet.add(1)
                            } else if (lineFrom == 5) {
                                descModel.lowerEnterLineSet.add(1)
                            }
                        }
                    }
                }
            }

            2 -> {
                destModel.hasMidBottomArrow = true
                if (descModel is ConnectNoChoiceItemData) {
                    descModel.leftPath.add(4)
                } else if (descModel is EndItemData) {
                    descModel.upperEnterLineSet.add(4)
                }
            }

        }
    }

    /**
     *  @param repeatStartIndex 重复展示数据的开始位置
     *  @param repeatEndIndex repeatStartIndex 对应的 结束位置
     *  @param lineFrom 顶部/底部 起始节点在哪个线的位置
     *  @param items 数据源
     */
    private fun setupUpperAndLowerDottedLine(items: List<Any>, repeatStartIndex: Int, repeatEndIndex: Int, lineFrom: Int) {
        // Covers indices from repeatStartIndex + 2, skipping the source and its connector, up to
        // repeatEndIndex exclusive. List.subList throws if that start exceeds the end or the end
        // exceeds items.size. Example: 4 and 9 give items 6, 7 and 8.
        val subItems = items.subList(repeatStartIndex + 2, repeatEndIndex)

        // lineFrom 1 sets only hasUpperLine and 5 sets only hasLowerLine; any other value makes
        // the loop change nothing. Flags are only set to true, so lines from several sources add
        // up on shared items.
        val hasUpperLine = lineFrom == 1
        val hasLowerLine = lineFrom == 5
        // Items of types not listed below are passed over without change.
        subItems.forEach { subItem ->
            if (subItem is VideoColumnItemData) {
                if (hasUpperLine) {
                    subItem.hasUpperLine = true
                } 
                if (hasLowerLine) {
                    subItem.hasLowerLine = true
                }
            } else if (subItem is QuestionNodeTopItemData) {
                if (hasUpperLine) {
                    subItem.hasUpperLine = true
                }
                if (hasLowerLine) {
                    subItem.hasLowerLine = true
                }
            } else if (subItem is QuestionNodeBottomItemData) {
                if (hasUpperLine) {
                    subItem.hasUpperLine = true
                } 
                if (hasLowerLine) {
                    subItem.hasLowerLine = true
                } 
            } else if (subItem is ConnectNoChoiceItemData) {
                if (hasUpperLine) {
                    subItem.hasUpperLine = true
                }
                if (hasLowerLine) {
                    subItem.hasLowerLine = true
                }
            } else if (subItem is ConnectChoiceItemData) {
                if (hasUpperLine) {
                    subItem.hasUpperLine = true
                } 
                if (hasLowerLine) {
                    subItem.hasLowerLine = true
                }
            }
        }
    }
}
