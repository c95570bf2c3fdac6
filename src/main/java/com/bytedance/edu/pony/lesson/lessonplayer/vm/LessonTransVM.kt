/*
 * Decides whether a lesson may use personalised transitions. When it may, it builds a tree per
 * package of QaComponentV2 slices linked by their jump options, kept in a map keyed by the package
 * node. initPersonalTrans must run first: it sets the flag and builds that map, which
 * getCurrentTransRootNode and getRecentHistory read. The history methods walk the flat route list
 * between index positions. They turn each answered main element of a QaComponentV2 slice into a
 * numbered TransTreeNode that records whether the student got it all right.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.common.beans.ComponentReportRequest
import com.bytedance.edu.pony.lesson.common.beans.ComponentResult
import com.bytedance.edu.pony.lesson.common.beans.ContentType
import com.bytedance.edu.pony.lesson.common.beans.LessonUsageType
import com.bytedance.edu.pony.lesson.common.beans.NewTransitionEffectsJudge
import com.bytedance.edu.pony.lesson.common.beans.Node
import com.bytedance.edu.pony.lesson.common.beans.NodeType
import com.bytedance.edu.pony.lesson.common.beans.elementKeyId
import com.bytedance.edu.pony.lesson.common.beans.getKeyId
import com.bytedance.edu.pony.lesson.common.beans.keyId
import com.bytedance.edu.pony.lesson.lessonplayer.trans.NodeHistoryPair
import com.bytedance.edu.pony.lesson.lessonplayer.trans.TransTreeNode

class LessonTransVM(application: Application): AndroidViewModel(application), InitLessonTrans {
    /**
     * Maps each package node to the root of its transition tree; stays null until
     * createTransTreeMap runs, so lookups return null before then.
     */
    private var mTransNodeMap: Map<Node, TransTreeNode>? = null
    /**
     * Result of the last initPersonalTrans check; false until it is called.
     */
    var mCanUserPersonalTrans: Boolean = false

    companion object {
        /**
         * Half-open range of SDK versions, compared as strings: a version passes when it is at or
         * after START and before END, so "1.5.0" passes and "2.0.0" does not.
         */
        const val PERSONAL_TRANS_START_VERSION = "1.0.0"
        const val PERSONAL_TRANS_END_VERSION = "2.0.0"
    }

    /**
     * Builds the subtree reached from cur at the given depth; a non-slice input yields null.
     */
    private fun createTransTree(cur: Node, nodeMap: Map<String, Node>, level: Int): TransTreeNode? {
        if (cur.type != NodeType.Slice) {
            return null
        }

        // 从当前slice开始遍历，找出第一个qa_v2的slice
        var curSlice: Node? = cur
        // Walks forward through each slice's first child until a QaComponentV2 slice is reached.
        // Only Video and LanguageTransition slices may be skipped on the way; any other content
        // type, a missing child key or a child that is not a slice abandons the tree.
        while (curSlice?.sliceData?.contentType != ContentType.QaComponentV2 && curSlice != null) {
            if (curSlice.sliceData.contentType != ContentType.Video
                    && curSlice.sliceData.contentType != ContentType.LanguageTransition) {
                return null
            }

            val keyId =curSlice.nodes?.firstOrNull()?.getKeyId()
            if (keyId == null) {
                return null
            }

            if (nodeMap[keyId]?.type != NodeType.Slice) {
                return null
            }

            curSlice = nodeMap[keyId]
        }

        if (curSlice == null) {
            return null
        }

        // Root at level; its children are built recursively at level + 1, each again skipping
        // leading video or language transition slices.
        val result = TransTreeNode(curSlice, null, null, level, null)
        // Jump option key "1" becomes the down child and "0" the up child; other keys, and targets
        // absent from nodeMap, leave that child null.
        curSlice.sliceData.contentBean.jumpInfo?.options?.forEach { option ->
            when (option.key) {
                "1" -> {
                    nodeMap[keyId(option.nextNodeId, option.nextNodeType)]?.let {
                        result.downChild = createTransTree(it, nodeMap, level + 1)
                    }
                }
                "0" -> {
                    nodeMap[keyId(option.nextNodeId, option.nextNodeType)]?.let {
                        result.upChild = createTransTree(it, nodeMap, level + 1)
                    }
                }
                else -> {

                }
            }
        }
        return result
    }

    override fun initPersonalTrans(usegeType: LessonUsageType, sdkVersion: String?, newTransitionEffectsJudge: NewTransitionEffectsJudge?, nodeMap: Map<String, Node>) {
        // Checks run in order and the first match wins. No version, a version outside the range,
        // no judge or an other-branch judge each turn the feature off. So do a maximum QA depth of
        // 5 or more, with a missing depth counted as 5, and a Pretest or Diagnostic usage.
        mCanUserPersonalTrans = when {
            sdkVersion == null -> false
            sdkVersion < PERSONAL_TRANS_START_VERSION || sdkVersion >= PERSONAL_TRANS_END_VERSION -> false
            newTransitionEffectsJudge == null -> false
            newTransitionEffectsJudge.isOtherBranch -> false
            (newTransitionEffectsJudge.maxQADepth ?: 5) >= 5 -> false
            usegeType == LessonUsageType.Pretest || usegeType == LessonUsageType.Diagnostic -> false
            else -> true
        }

        // The tree map is built only when the feature is on, so with it off
        // getCurrentTransRootNode keeps returning null.
        if (mCanUserPersonalTrans) {
            createTransTreeMap(nodeMap)
        }

    }

    override fun canUsePersonalTrans(): Boolean {
        return mCanUserPersonalTrans
    }

    /**
     * Roots a tree at the first child of every Package node, at level 1. Packages whose child is
     * missing or yields no tree get no entry, and the whole map is replaced rather than merged.
     */
    override fun createTransTreeMap(nodeMap: Map<String, Node>) {
        val tmpMap = mutableMapOf<Node, TransTreeNode>()
        nodeMap.forEach {
            if (it.value.type == NodeType.Package) {
                it.value.nodes?.firstOrNull()?.getKeyId()?.let { id ->
                    nodeMap[id]?.let { node ->
                        createTransTree(node, nodeMap, 1)?.let { transTreeNode ->
                            tmpMap[it.value] = transTreeNode
                        }
                    }
                }
            }
        }
        mTransNodeMap = tmpMap
    }

    override fun getCurrentTransRootNode(cur: MainElementData): TransTreeNode? {
        return mTransNodeMap?.get(cur.slicePackage)
    }

    override fun getQAV2History(
        cur: MainElementData,
        routeMap: List<Node>,
        indexMap: Map<String, Int>,
        resultMap: Map<String, ComponentReportRequest>,
        hasStudied: Boolean
    ): List<TransTreeNode>? {
        // Only module position 2 has a history; every other module gets null rather than an empty
        // list.
        if (cur.moduleIndex != 2) {
            return null
        }

        val history = mutableListOf<TransTreeNode>()
        // 首先找到当前主卡在路线图中的记录
        val packageIndex = indexMap[cur.slicePackage.getKeyId()] ?: Int.MAX_VALUE
        val sliceIndex = minOf(indexMap[cur.slice.getKeyId()] ?: Int.MAX_VALUE, routeMap.size)
        if (packageIndex >= routeMap.size || sliceIndex >= routeMap.size || packageIndex >= sliceIndex) {
            return history
        }


        // With hasStudied the scan includes the current slice; otherwise it stops one before it.
        // For example, a package at 3 and a slice at 7 scan 3..7 or 3..6.
        val end = if (hasStudied) sliceIndex else sliceIndex - 1

        if (packageIndex > end) {
            return history
        }

        var transNodeIndex = 0
        (packageIndex..end).forEach {
            val node = routeMap[it]
            if (node.type == NodeType.Slice && node.sliceData.contentType == ContentType.QaComponentV2) {
                // Each main element with a matching component becomes one node, numbered 1, 2, ...
                // across all slices in the scan. Its flag is true only when the stored result for
                // that element is AllRight, so a missing result reads as false.
                node.sliceData.contentBean.mainElements.forEach { mainEle ->
                    val curComponent = node.sliceData.contentBean.componentDatas?.find { da ->
                        mainEle.id == da.id
                    }
                    curComponent?:return@forEach
                    val curResultIsRight = resultMap[curComponent.id.elementKeyId(node.id)]?.stuResult == ComponentResult.AllRight
                    val transNode = TransTreeNode(node, null, null, ++transNodeIndex, curResultIsRight)
                    history.add(transNode)
                }
            }
            if (it == end) {
                return history
            }
        }
        return history
    }

    override fun getRecentHistory(
        cur: MainElementData,
        routeMap: List<Node>,
        indexMap: Map<String, Int>,
        resultMap: Map<String, ComponentReportRequest>
    ): Map<String, NodeHistoryPair> {
        // Collects up to two entries: "current_root_node" for the current package's tree and
        // "last_root_node" for the nearest earlier package with a tree in the same module.
        return mutableMapOf<String, NodeHistoryPair>().apply {
            // 首先找到当前主卡在路线图中的记录
            val packageIndex = indexMap[cur.slicePackage.getKeyId()] ?: 0
            val moduleIndex = indexMap[cur.module.getKeyId()] ?: 0

            // 历史转折路径
            val historyPath = getQAV2History(cur, routeMap, indexMap, resultMap, true)

            // 以当前主卡为根节点的转折树
            val currentRootNode = getCurrentTransRootNode(cur)

            val groupIndex = getGroupIndex(moduleIndex, packageIndex, routeMap)

            if (currentRootNode != null) {
                put("current_root_node", NodeHistoryPair(currentRootNode, historyPath, groupIndex))
            }

            var lastRootPackageNode: Node? = null

            // Scans backwards from just before the current package and stops at the first Module
            // node, so a root from an earlier module is never picked.
            for (node in routeMap.subList(0, packageIndex).reversed()) {
                if (node.type == NodeType.Module) {
                    break
                }
                if (node.type == NodeType.Package) {
                    val root = mTransNodeMap?.get(node)
                    if (root != null) {
                        lastRootPackageNode = node
                        break
                    }
                }
            }

            if(lastRootPackageNode != null) {
                val curLastRootNode = mTransNodeMap?.get(lastRootPackageNode)
                if (curLastRootNode != null) {
                    val lastPath = mutableListOf<TransTreeNode>()
                    // If that package's index is unknown, the range below is empty and the entry
                    // carries an empty path.
                    val lastIndex = lastRootPackageNode.let { indexMap[it.getKeyId()] } ?: packageIndex

                    var lastQATransNodeIndex = 0

                    // Covers the earlier package up to but excluding the current one, numbering
                    // answered elements from 1 in the same way getQAV2History does.
                    for (node in routeMap.subList(lastIndex, packageIndex)) {
                        if (node.type == NodeType.Slice && node.sliceData.contentType == ContentType.QaComponentV2) {
                            node.sliceData.contentBean.mainElements.forEach { mainEle ->
                                val curComponent = node.sliceData.contentBean.componentDatas?.find { da ->
                                    mainEle.id == da.id
                                }
                                curComponent?:return@forEach
                                val curResultIsRight = resultMap[curComponent.id.elementKeyId(node.id)]?.stuResult == ComponentResult.AllRight
                                val transNode = TransTreeNode(node, null, null, ++lastQATransNodeIndex, curResultIsRight)
                                lastPath.add(transNode)
                            }
                        }
                    }
                    put("last_root_node", NodeHistoryPair(curLastRootNode, lastPath, groupIndex - 1))
                }
            }
        }
    }

    /**
     * Zero-based position of the current package among the packages from moduleIndex through
     * packageIndex inclusive. For example, a module at 10 with packages at 11, 15 and 20 and the
     * current one at 20 gives 2; with no package in range it gives -1.
     */
    private fun getGroupIndex(moduleIndex: Int, packageIndex: Int, routeMap: List<Node>):Int {
        var groupIndex = -1
        routeMap.subList(moduleIndex, packageIndex + 1).forEach {
            if (it.type == NodeType.Package) {
                groupIndex++
            }
        }
        return groupIndex
    }
}
