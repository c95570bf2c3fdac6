/*
 * Pairs a root TransTreeNode with an optional history of nodes and a group index.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.trans

data class NodeHistoryPair(val rootNode: TransTreeNode,
                           val history: List<TransTreeNode>?,
                           val groupIndex: Int)
