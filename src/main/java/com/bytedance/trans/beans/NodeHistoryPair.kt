package com.bytedance.trans.beans

/**
 * 保存当前节点的所有集市记录
 */
data class NodeHistoryPair(
        val rootNode: TransTreeNode, // 首节点
        val history: List<TransTreeNode>?, // 历史小节点
        val groupIndex: Int // 数据组index
)
