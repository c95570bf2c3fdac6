/*
 * Draws dotted-line routing into a flat list of map items by setting flags and adding values to
 * path collections on the items themselves; nothing is returned. buildDottedPath visits each
 * question node item and, when the item right after it is a ConnectChoiceItemData with other
 * options, looks up the destination index in nodeMap. A target two positions away is handled in
 * one step on the connector. Farther targets dispatch by the target's type to helpers that mark
 * every item in between with an upper (1) or lower (5) line, then put an arrow on the target or an
 * entry value on its neighbour. nodeMap must hold indexes into this same items list, or connectors
 * get locked or the wrong items get marked.
 */
package com.bytedance.edu.pony.course.mapv2

import com.bytedance.edu.pony.course.mapv2.item.ConnectChoiceItemData
import com.bytedance.edu.pony.course.mapv2.item.ConnectNoChoiceItemData
import com.bytedance.edu.pony.course.mapv2.item.EndItemData
import com.bytedance.edu.pony.course.mapv2.item.LockBranchItemData
import com.bytedance.edu.pony.course.mapv2.item.QuestionNodeBottomItemData
import com.bytedance.edu.pony.course.mapv2.item.QuestionNodeTopItemData
import com.bytedance.edu.pony.course.mapv2.item.VideoColumnItemData
import com.bytedance.edu.pony.course.mapv2.model.QuestionNodeData

class DottedPathBuilder {

    fun buildDottedPath(items: List<Any>, nodeMap: HashMap<Long, Int>) {
        // Top and bottom question node items both go through the same handleConnect, and every
        // other item type is skipped, so only these items start a line. Each call changes items
        // that come after it in the list.
        items.forEachIndexed { index, item ->
            when (item) {
                is QuestionNodeBottomItemData -> {
                    handleConnect(index, item.questionNodeData, items, nodeMap)
                }
                is QuestionNodeTopItemData -> {
                    handleConnect(index, item.questionNodeData, items, nodeMap)
                }
            }
        }
    }

    private fun handleConnect(
        index: Int,
        questionNodeData: QuestionNodeData,
        items: List<Any>,
        nodeMap: HashMap<Long, Int>
    ) {
        // A question node without questionNode data gets no line, and its connector stays
        // untouched.
        val option = questionNodeData.originData.questionNode ?: return
        // Only the item directly after the question node can act as its connector. index + 1 >= 0
        // holds for any index that forEachIndexed gives.
        if (index + 1 >= 0 && items.size > index + 1) {
            val item = items[index + 1]
            if (item is ConnectChoiceItemData) {
                if (item.otherOptionNameList.isNotEmpty()) {
                    // An id that is absent from nodeMap becomes -1, so the check below treats it
                    // like an out-of-range target.
                    val endIndex = nodeMap[option.destinationPathNodeId] ?: -1
                    // A target that is backward, self-pointing, missing or out of range locks the
                    // connector instead of drawing. Example: a question node at 5 whose
                    // destination maps to 3 gets lock = true.
                    if (endIndex <= index || endIndex < 0 || items.size <= endIndex) {
                        item.lock = true
                        return
                    }

                    // A gap of exactly 2 means the target is the item right after the connector
                    // (question node at 4, connector at 5, target at 6), so there are no items in
                    // between to mark.
                    if (endIndex - index == 2) {
                        handleAdjacentConnect(index, item, option.destinationPathNodeId, items)
                        return
                    }
                    // The value 7 is added before the far-away routing runs, even when the target
                    // type matches none of the cases there.
                    item.currentPath.add(7)
                    // from 2 leads to the lower line (5); from 4 and any other value lead to the
                    // upper line (1), using the 1/5 meaning given on handleFarAwayConnect.
                    val dottedLineFrom = when {
                        item.from == 4 -> 1
                        item.from == 2 -> 5
                        else -> 1
                    }
                    handleFarAwayConnect(
                        index,
                        endIndex,
                        option.destinationPathNodeId,
                        dottedLineFrom,
                        items
                    )
                }
            }
        }
    }

    /**
     * Picks one value to add to the connector's currentPath, based on where the destination id
     * sits inside the target item. A target that matches nothing leaves currentPath unchanged.
     */
    private fun handleAdjacentConnect(
        index: Int,
        item: ConnectChoiceItemData,
        destinationPathNodeId: Long,
        items: List<Any>
    ) {
        // This guard repeats the bound that handleConnect has already checked.
        if (index + 2 >= items.size) {
            return
        }
        val endItem = items[index + 2]
        if (endItem is VideoColumnItemData) { // 视频列-连接按钮
            val nodeIndex = endItem.nodeDataList.indexOfFirst { it.originData.pathNodeId == destinationPathNodeId }
            if (nodeIndex != -1) {
                // For from 2, node positions 0, 1 and 2 add 0, 1 and 2; for from 4 the outer two
                // flip, giving 2, 1 and 0. Positions above 2, or other from values, add nothing.
                if (nodeIndex == 0) {
                    if (endItem.from == 2) {
                        item.currentPath.add(0)
                    } else if (endItem.from == 4) {
                        item.currentPath.add(2)
                    }
                } else if (nodeIndex == 1) {
                    item.currentPath.add(1)
                } else if (nodeIndex == 2) {
                    if (endItem.from == 2) {
                        item.currentPath.add(2)
                    } else if (endItem.from == 4) {
                        item.currentPath.add(0)
                    }
                }
            }
        } else if (endItem is QuestionNodeTopItemData) {
            // Reaching the top item's question node adds 0 and reaching its video node adds 2. The
            // bottom item below uses the opposite pair.
            if (endItem.questionNodeData.originData.pathNodeId == destinationPathNodeId) {
                item.currentPath.add(0)
            } else {
                // A missing video node yields -1L, which matches only a destination id of -1.
                val pathNodeId = endItem.videoNodeData?.originData?.pathNodeId ?: -1L
                if (pathNodeId == destinationPathNodeId) {
                    item.currentPath.add(2)
                }
            }
        } else if (endItem is QuestionNodeBottomItemData) {
            if (endItem.questionNodeData.originData.pathNodeId == destinationPathNodeId) {
                item.currentPath.add(2)
            } else {
                val pathNodeId2 = endItem.videoNodeData?.originData?.pathNodeId ?: -1L
                if (pathNodeId2 == destinationPathNodeId) {
                    item.currentPath.add(0)
                }
            }
        }

    }

    /**
     * @dottedLineFrom 从哪里引出虚线 1上 5下
     * */
    private fun handleFarAwayConnect(
        startIndex: Int,
        endIndex: Int,
        destinationPathNodeId: Long,
        dottedLineFrom: Int,
        items: List<Any>
    ) {
        // handleConnect has already range-checked endIndex. Target types other than the three
        // below draw nothing.
        val endItem = items[endIndex]
        if (endItem is VideoColumnItemData) { // 视频列-连接按钮
            handleConnectToVideoColumnNode(
                endItem,
                startIndex,
                endIndex,
                destinationPathNodeId,
                dottedLineFrom,
                items
            )
        } else if (endItem is QuestionNodeTopItemData) {
            handleConnectQuestionNodeTop(items, startIndex, endIndex, endItem, destinationPathNodeId, dottedLineFrom)
        } else if (endItem is QuestionNodeBottomItemData) {
            handleConnectQuestionNodeBottom(items, startIndex, endIndex, endItem, destinationPathNodeId, dottedLineFrom)
        }
    }

    private fun handleConnectQuestionNodeBottom(
        items: List<Any>,
        startIndex: Int,
        endIndex: Int,
        endItem: QuestionNodeBottomItemData,
        destinationPathNodeId: Long,
        dottedLineFrom: Int
    ) {
        // The video node is checked first, so if both ids equal the destination, only the
        // video-node branch runs.
        val pathNodeId = endItem.videoNodeData?.originData?.pathNodeId ?: -1L
        if (pathNodeId == destinationPathNodeId) {
            if (dottedLineFrom == 1) { // 从上方引出
                // For a line leaving from above, lines run over the items before endIndex, and
                // then the end item gets a top arrow.
                setupUpperAndLowerDottedLine(items, startIndex, endIndex, dottedLineFrom)
                endItem.hasTopArrow = true
            } else if (dottedLineFrom == 5) { // 从下面引出
                // For a line from below toward the video node, the lines stop before the item just
                // ahead of the target. That item, if it is a connector, gets 0 on its right side
                // in place of an arrow on the target. Example: start 2 and end 7 mark items 4 and
                // 5 and set the path on item 6.
                setupUpperAndLowerDottedLine(items, startIndex, endIndex - 1, dottedLineFrom)
                val videoNode = items[endIndex - 1]
                when (videoNode) {
                    is ConnectNoChoiceItemData -> {
                        videoNode.rightPath.add(0)
                    }
                    is ConnectChoiceItemData -> {
                        videoNode.enterRightPath.add(0)
                    }
                }
            }
        } else if (endItem.questionNodeData.originData.pathNodeId == destinationPathNodeId) {
            if (dottedLineFrom == 5) { // 从下面引出
                setupUpperAndLowerDottedLine(items, startIndex, endIndex, dottedLineFrom)
                endItem.hasBottomArrow = true
            } else if (dottedLineFrom == 1) { // 从上方引出
                // With no video node, the line ends on the target with a top arrow. Otherwise it
                // runs one item past the target, so the target itself also gets the upper line
                // flag and the item after it gets the entry mark.
                if (endItem.videoNodeData == null) { // 结束题目没有内容
                    setupUpperAndLowerDottedLine(items, startIndex, endIndex, dottedLineFrom)
                    endItem.hasTopArrow = true
                } else {
                    setupUpperAndLowerDottedLine(items, startIndex, endIndex + 1, dottedLineFrom)
                    // If the target is the last item, the lines are still drawn, but no mid arrow
                    // or entry mark is set.
                    if (endIndex + 1 >= 0 && items.size > endIndex + 1) {
                        val videoNode = items[endIndex + 1]
                        endItem.hasMidArrow = true
                        when (videoNode) {
                            is ConnectChoiceItemData -> {
                                videoNode.enterLeftPath.add(6)
                            }
                            is EndItemData -> {
                                videoNode.upperEnterLineSet.add(5)
                            }
                            is LockBranchItemData -> {
                                videoNode.hasQuestionNodeBottomLine = true
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Mirrors handleConnectQuestionNodeBottom with upper and lower swapped. Here a line from below
     * reaches the video node directly with a bottom arrow. The values also differ: the right-side
     * entry is 2 instead of 0, enterLeftPath gets 5 instead of 6, and lowerEnterLineSet gets 6
     * where the bottom case uses upperEnterLineSet 5.
     */
    private fun handleConnectQuestionNodeTop(
        items: List<Any>,
        startIndex: Int,
        endIndex: Int,
        endItem: QuestionNodeTopItemData,
        destinationPathNodeId: Long,
        dottedLineFrom: Int
    ) {
        val pathNodeId = endItem.videoNodeData?.originData?.pathNodeId ?: -1L
        if (pathNodeId == destinationPathNodeId) {
            if (dottedLineFrom == 5) {
                setupUpperAndLowerDottedLine(items, startIndex, endIndex, dottedLineFrom)
                endItem.hasBottomArrow = true
            } else if (dottedLineFrom == 1) {
                setupUpperAndLowerDottedLine(items, startIndex, endIndex - 1, dottedLineFrom)
                val videoNode = items[endIndex - 1]
                when (videoNode) {
                    is ConnectNoChoiceItemData -> {
                        videoNode.rightPath.add(2)
                    }
                    is ConnectChoiceItemData -> {
                        videoNode.enterRightPath.add(2)
                    }
                }
            }
        } else if (endItem.questionNodeData.originData.pathNodeId == destinationPathNodeId) {
            if (dottedLineFrom == 1) {
                setupUpperAndLowerDottedLine(items, startIndex, endIndex, dottedLineFrom)
                endItem.hasTopArrow = true
            } else if (dottedLineFrom == 5) {
                if (endItem.videoNodeData == null) {
                    setupUpperAndLowerDottedLine(items, startIndex, endIndex, dottedLineFrom)
                    endItem.hasBottomArrow = true
                } else {
                    setupUpperAndLowerDottedLine(items, startIndex, endIndex + 1, dottedLineFrom)
                    if (endIndex + 1 >= 0 && items.size > endIndex + 1) {
                        val videoNode = items[endIndex + 1]
                        endItem.hasMidArrow = true
                        when (videoNode) {
                            is ConnectChoiceItemData -> {
                                videoNode.enterLeftPath.add(5)
                            }
                            is EndItemData -> {
                                videoNode.lowerEnterLineSet.add(6)
                            }
                            is LockBranchItemData -> {
                                videoNode.hasQuestionNodeTopLine = true
                            }
                        }
                    }
                }
            }
        }
    }

    private fun handleConnectToVideoColumnNode(
        endItem: VideoColumnItemData,
        startIndex: Int,
        endIndex: Int,
        destinationPathNodeId: Long,
        dottedLineFrom: Int,
        items: List<Any>
    ) {
        // Only the first node whose pathNodeId matches is used. If nothing matches, nothing is
        // drawn, and the 7 already added to currentPath is the only change.
        val nodeIndex = endItem.nodeDataList.indexOfFirst { it.originData.pathNodeId == destinationPathNodeId }
        if (nodeIndex == -1) {
            return
        }

        // The from value decides which list position counts as the top node: position 0 for from 2
        // and position 2 for from 4, as the branch comments mark. Other from values, or positions
        // above 2, draw nothing.
        if (endItem.from == 2) {
            if (nodeIndex == 0) {
                connectToTopNodeWhenFromTop(
                    dottedLineFrom,
                    items,
                    startIndex,
                    endIndex,
                    endItem
                )
            } else if (nodeIndex == 1) {
                connectToMidNodeWhenFromTop(dottedLineFrom, endItem, startIndex, endIndex, items)
            } else if (nodeIndex == 2) { // Bottom Node
                connectBottomNodeWhenFromTop(
                    dottedLineFrom,
                    endItem,
                    startIndex,
                    endIndex,
                    items
                )
            }
        } else if (endItem.from == 4) {
            if (nodeIndex == 0) { // Bottom Node
                connectBottomNodeWhenFromBottom(
                    dottedLineFrom,
                    endItem,
                    startIndex,
                    endIndex,
                    items
                )
            } else if (nodeIndex == 1) { // Mid Node
                connectMidNodeWhenFromBottom(dottedLineFrom, startIndex, endIndex, items, endItem)
            } else if (nodeIndex == 2) { // Top Node
                connectTopNodeWhenFromBottom(dottedLineFrom, items, startIndex, endIndex, endItem)
            }
        }
    }

    /**
     * Each connect helper picks one of three routes. The first is a straight line to the column
     * with an arrow at the given node index. The second turns into the item before the column
     * through handleLeftToNodeDottedLine. The third passes beyond the column and comes back
     * through the item after it, through handleRightBackToNodeDottedLine.
     */
    private fun connectBottomNodeWhenFromBottom(
        dottedLineFrom: Int,
        endItem: VideoColumnItemData,
        startIndex: Int,
        endIndex: Int,
        items: List<Any>
    ) {
        if (dottedLineFrom == 1) {
            // 从上方引出虚线
            if (endItem.nodeDataList.size > 1) {
                // With more than one node, the upper line turns into the item at endIndex - 1 with
                // position 2. A single-node column gets the straight line and a top arrow at index
                // 0 instead.
                handleLeftToNodeDottedLine(dottedLineFrom, 2, startIndex, endIndex - 1, items)
            } else if (endItem.nodeDataList.size == 1) {
                setupUpperAndLowerDottedLine(items, startIndex, endIndex, dottedLineFrom)
                endItem.setTopArrowToIndex(0)
            }
        } else if (dottedLineFrom == 5) {
            // 从下方引出虚线
            setupUpperAndLowerDottedLine(items, startIndex, endIndex, dottedLineFrom)
            endItem.setBottomArrowToIndex(0)
        }
    }

    /**
     * The middle node is never reached by a straight line. From above, the line turns in through
     * the item before the column; from below, it passes the column and comes back through the item
     * after it.
     */
    private fun connectMidNodeWhenFromBottom(
        dottedLineFrom: Int,
        startIndex: Int,
        endIndex: Int,
        items: List<Any>,
        endItem: VideoColumnItemData
    ) {
        if (dottedLineFrom == 1) { // 从上方引出虚线
            handleLeftToNodeDottedLine(
                dottedLineFrom,
                1,
                startIndex,
                endIndex - 1,
                items
            )
        } else if (dottedLineFrom == 5) { // 从下方引出虚线
            handleRightBackToNodeDottedLine(endItem, dottedLineFrom, 1, startIndex, endIndex + 1, items)
        }
    }

    /**
     * Here the matched node sits at position 2. An upper line ends on it with a top arrow at index
     * 2, while a lower line goes around through the item after the column and is passed position
     * 0.
     */
    private fun connectTopNodeWhenFromBottom(
        dottedLineFrom: Int,
        items: List<Any>,
        startIndex: Int,
        endIndex: Int,
        endItem: VideoColumnItemData
    ) {
        if (dottedLineFrom == 1) { // 从上方引出虚线
            setupUpperAndLowerDottedLine(items, startIndex, endIndex, dottedLineFrom)
            endItem.setTopArrowToIndex(2)
        } else if (dottedLineFrom == 5) { // 从下方引出虚线
            handleRightBackToNodeDottedLine(endItem, dottedLineFrom, 0, startIndex, endIndex + 1, items)
        }
    }

    /**
     * Here the matched position is 2 under from 2. A lower line ends on it with a bottom arrow at
     * index 2, while an upper line goes past the column and back through the next item with
     * position 2.
     */
    private fun connectBottomNodeWhenFromTop(
        dottedLineFrom: Int,
        endItem: VideoColumnItemData,
        startIndex: Int,
        endIndex: Int,
        items: List<Any>
    ) {
        if (dottedLineFrom == 1) { // 从上方引出虚线
            handleRightBackToNodeDottedLine(endItem, dottedLineFrom, 2, startIndex, endIndex + 1, items)
        } else if (dottedLineFrom == 5) {
            // 从下方引出虚线
            setupUpperAndLowerDottedLine(items, startIndex, endIndex, dottedLineFrom)
            endItem.setBottomArrowToIndex(2)
        }
    }

    /**
     * Mirror of connectMidNodeWhenFromBottom: a line from above comes back from the right, and a
     * line from below turns in from the left.
     */
    private fun connectToMidNodeWhenFromTop(
        dottedLineFrom: Int,
        endItem: VideoColumnItemData,
        startIndex: Int,
        endIndex: Int,
        items: List<Any>
    ) {
        if (dottedLineFrom == 1) { // 从上方引出虚线
            handleRightBackToNodeDottedLine(endItem, dottedLineFrom, 1, startIndex, endIndex + 1, items)
        } else if (dottedLineFrom == 5) { // 从下方引出虚线
            handleLeftToNodeDottedLine(dottedLineFrom, 1, startIndex, endIndex - 1, items)
        }
    }

    private fun connectToTopNodeWhenFromTop(
        dottedLineFrom: Int,
        items: List<Any>,
        startIndex: Int,
        endIndex: Int,
        endItem: VideoColumnItemData
    ) {
        if (dottedLineFrom == 1) { // 从上方引出虚线
            setupUpperAndLowerDottedLine(items, startIndex, endIndex, dottedLineFrom)
            endItem.setTopArrowToIndex(0)
        } else if (dottedLineFrom == 5) { // 从下方引出虚线
            // Same single-node rule as connectBottomNodeWhenFromBottom: a lone node gets the
            // straight line, here with a bottom arrow at index 0.
            if (endItem.nodeDataList.size > 1) {
                handleLeftToNodeDottedLine(dottedLineFrom, 0, startIndex, endIndex - 1, items)
            } else if (endItem.nodeDataList.size == 1) {
                setupUpperAndLowerDottedLine(items, startIndex, endIndex, dottedLineFrom)
                endItem.setBottomArrowToIndex(0)
            }
        }
    }


    /**
     * @dottedLineFrom 从哪里引出虚线
     * @nodePosition      引入到哪个节点 0 1 2
     * */
    private fun handleRightBackToNodeDottedLine(
        endItem: VideoColumnItemData,
        dottedLineFrom: Int,
        nodePosition: Int,
        startIndex: Int,
        nextIndex: Int,
        items: List<Any>
    ) {
        // A column at the end of the list has no item after it, so nothing is drawn at all, not
        // even the intermediate lines.
        if (nextIndex < 0 || items.size <= nextIndex) {
            return
        }
        // Callers pass endIndex + 1 here, so the column itself also gets the line flag. Example:
        // start 2 and end 7 mark items 4 through 7, and item 8 receives the entry value.
        setupUpperAndLowerDottedLine(items, startIndex, nextIndex, dottedLineFrom)
        val videoNode = items[nextIndex]
        // Positions 0 and 2 set their arrow on the column whatever the next item is. Position 1
        // sets an arrow only when the next item is an EndItemData with hasEndFlag and the column
        // has two nodes.
        when (nodePosition) {
            0 -> {
                endItem.hasTopMidArrow = true
                when (videoNode) {
                    is ConnectNoChoiceItemData -> {
                        videoNode.leftPath.add(3)
                    }
                    is EndItemData -> {
                        videoNode.lowerEnterLineSet.add(3)
                    }
                }
            }
            1 -> {
                when (videoNode) {
                    is ConnectNoChoiceItemData -> {
                        videoNode.leftPath.add(1)
                    }
                    is EndItemData -> {
                        // A two-node column followed by a flagged end item gets entry value 3 or 4
                        // plus an arrow. Without the flag, a column of two or three nodes gets
                        // value 1 and no arrow, and any other size gets nothing.
                        if (endItem.nodeDataList.size == 2 && videoNode.hasEndFlag) {
                            if (dottedLineFrom == 1) {
                                videoNode.upperEnterLineSet.add(3)
                                endItem.hasTopMidArrow = true
                            } else if (dottedLineFrom == 5) {
                                videoNode.lowerEnterLineSet.add(4)
                                endItem.hasMidBottomArrow = true
                            }
                        } else if (endItem.nodeDataList.size == 2 || endItem.nodeDataList.size == 3) {
                            if (dottedLineFrom == 1) {
                                videoNode.upperEnterLineSet.add(1)
                            } else if (dottedLineFrom == 5) {
                                videoNode.lowerEnterLineSet.add(1)
                            }
                        }
                    }
                }
            }
            2 -> {
                endItem.hasMidBottomArrow = true
                when (videoNode) {
                    is ConnectNoChoiceItemData -> {
                        videoNode.leftPath.add(4)
                    }
                    is EndItemData -> {
                        videoNode.upperEnterLineSet.add(4)
                    }
                }
            }
        }
    }

    /**
     * 生成虚线上下连接的线条
     * dottedLineFrom 1上 5下
     * */
    private fun setupUpperAndLowerDottedLine(
        items: List<Any>,
        startIndex: Int,
        endIndex: Int,
        dottedLineFrom: Int
    ) {
        // A dottedLineFrom other than 1 or 5 sets neither flag, so every item in range is visited
        // but left unchanged.
        val isUpper = dottedLineFrom == 1
        val isLower = dottedLineFrom == 5
        // The range skips the start question node and its connector (startIndex and startIndex +
        // 1) and stops before endIndex, which is exclusive. Example: start 3 and end 8 mark items
        // 5, 6 and 7. An endIndex equal to startIndex + 2 gives an empty range, and a smaller one
        // makes subList throw. Item types not listed below, such as end items, are passed over.
        items.subList(startIndex + 2, endIndex).forEach {
            when (it) {
                is VideoColumnItemData -> {
                    if (isUpper) {
                        it.hasUpperLine = true
                    }
                    if (isLower) {
                        it.hasLowerLine = true
                    }
                }
                is QuestionNodeTopItemData -> {
                    if (isUpper) {
                        it.hasUpperLine = true
                    }
                    if (isLower) {
                        it.hasLowerLine = true
                    }
                }
                is QuestionNodeBottomItemData -> {
                    if (isUpper) {
                        it.hasUpperLine = true
                    }
                    if (isLower) {
                        it.hasLowerLine = true
                    }
                }
                is ConnectNoChoiceItemData -> {
                    if (isUpper) {
                        it.hasUpperLine = true
                    }
                    if (isLower) {
                        it.hasLowerLine = true
                    }
                }
                is ConnectChoiceItemData -> {
                    if (isUpper) {
                        it.hasUpperLine = true
                    }
                    if (isLower) {
                        it.hasLowerLine = true
                    }
                }
            }
        }
    }
    /**
     * 向右拐弯引入到nodePosition节点
     * @dottedLineFrom 从哪里引出虚线
     * @nodePosition      引入到哪个节点 0 1 2
     * */
    private fun handleLeftToNodeDottedLine(
        dottedLineFrom: Int,
        nodePosition: Int,
        startIndex: Int,
        preIndex: Int,
        items: List<Any>
    ) {
        // An out-of-range preIndex returns before any line is drawn.
        if (preIndex < 0 || preIndex >= items.size) {
            return
        }
        // The lines stop before preIndex, so neither the item before the column nor the column
        // itself gets a line flag; that item receives nodePosition on its right side instead.
        setupUpperAndLowerDottedLine(items, startIndex, preIndex, dottedLineFrom)
        val videoNode = items[preIndex]
        // If the item before the column is not a connector, the lines stay drawn but no entry
        // value is recorded.
        when (videoNode) {
            is ConnectNoChoiceItemData -> {
                videoNode.rightPath.add(nodePosition)
            }
            is ConnectChoiceItemData -> {
                videoNode.enterRightPath.add(nodePosition)
            }
        }
    }
}
