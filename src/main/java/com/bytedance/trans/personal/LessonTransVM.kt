/*
 * Holds personal transition state for a lesson as an AndroidViewModel: initPersonalTrans decides
 * whether the feature applies and, when it does, builds a tree of branching QA slices for each
 * slice package. It also stores three suppliers for route order, area indices and answer results,
 * and each history query invokes them afresh rather than keeping a snapshot. getQAV2History turns
 * a route range into a numbered list of QA answers. getRecentHistory pairs the current and
 * previous packages' trees with such lists and a group index. Both history queries return data
 * only when the element's module index is 2.
 */
package com.bytedance.trans.personal

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.pony.xspace.network.rpc.common.ComponentResult
import com.bytedance.pony.xspace.network.rpc.common.ContentType
import com.bytedance.pony.xspace.network.rpc.common.LessonUsageType
import com.bytedance.pony.xspace.network.rpc.common.Node
import com.bytedance.pony.xspace.network.rpc.common.NodeType
import com.bytedance.pony.xspace.network.rpc.common.elementKeyId
import com.bytedance.pony.xspace.network.rpc.common.mainElements
import com.bytedance.pony.xspace.network.rpc.common.keyId
import com.bytedance.pony.xspace.network.rpc.student.ComponentReportRequest
import com.bytedance.pony.xspace.network.rpc.student.NewTransitionEffectsJudge
import com.bytedance.trans.beans.NodeHistoryPair
import com.bytedance.trans.beans.TransTreeNode

class LessonTransVM(application: Application) : AndroidViewModel(application), InitLessonTrans {
    companion object {
        /**
         * Both bounds are compared as plain strings, lexicographically: "1.5.3" passes, and
         * "2.0.0" itself is excluded.
         */
        const val PERSONAL_TRANS_START_VERSION = "1.0.0"
        const val PERSONAL_TRANS_END_VERSION = "2.0.0"
    }

    /**
     * Set only by initPersonalTrans and false until then; the trees are built only when it becomes
     * true.
     */
    var mCanUserPersonalTrans = false
    /**
     * Maps each SlicePackage node to the tree built from its first child; stays null while the
     * feature is off, so root lookups then give null.
     */
    private var mTransNodeMap: Map<Node, TransTreeNode>? = null
    private var mGetIndexMap: (() -> Map<String, Int>)? = null //areaId，下标
    /**
     * Supplies the lesson route in order; indices from mGetIndexMap point into this list.
     */
    private var mGetRoutes: (() -> List<Node>)? = null
    /**
     * Supplies answer reports keyed by element key, which mark each QA entry as all right or not.
     */
    private var mGetResultMap: (() -> Map<String, ComponentReportRequest>)? = null

    override fun initPersonalTrans(usegeType: LessonUsageType, sdkVersion: String?,
                                   newTransitionEffectsJudge: NewTransitionEffectsJudge?, nodeMap: Map<String, Node>,
                                   getRoutes: () -> List<Node>,
                                   getIndexMap: () -> Map<String, Int>,
                                   getResultMap: () -> Map<String, ComponentReportRequest>) {
        // Every condition must hold; a null judge already fails the isOtherBranch check, so the
        // feature stays off without one.
        mCanUserPersonalTrans = (sdkVersion != null &&
                sdkVersion >= PERSONAL_TRANS_START_VERSION &&
                sdkVersion < PERSONAL_TRANS_END_VERSION &&
                newTransitionEffectsJudge?.isOtherBranch == false &&
                (newTransitionEffectsJudge?.maxQADepth ?: 5) < 5 &&
                usegeType != LessonUsageType.Pretest && usegeType != LessonUsageType.Diagnostic)
        if (mCanUserPersonalTrans) {
            createTransTreeMap(nodeMap)
        }
        // The suppliers are stored even when the feature is off, so getQAV2History still works
        // from them.
        mGetRoutes = getRoutes
        mGetIndexMap = getIndexMap
        mGetResultMap = getResultMap
    }

    override fun canUsePersonalTrans() = mCanUserPersonalTrans

    private fun createTransTreeMap(nodeMap: Map<String, Node>) {
        val map = mutableMapOf<Node, TransTreeNode>()
        // Only SlicePackage entries become keys; a package whose first child is missing, absent
        // from nodeMap or yields no tree is left out.
        nodeMap.forEach { (_, value) ->
            if (value.type == NodeType.SlicePackage) {
                val transNode =
                    value.nodes?.firstOrNull()?.keyId?.let { nodeMap[it] }
                        ?.let { createTransTree(it, nodeMap, 1) }
                if (transNode != null) {
                    map[value] = transNode
                }
            }
        }

        mTransNodeMap = map
    }

    override fun getCurrentTransRootNode(cur: MainElementData): TransTreeNode? {
        // The key is the package node itself, so this lookup relies on Node equality.
        return mTransNodeMap?.get(cur.slicePackage as Node)
    }

    override fun getQAV2History(cur: MainElementData, hasStudied: Boolean): List<TransTreeNode>? {
        val areaIdIndexMap = mGetIndexMap?.invoke()
        val routeList = mGetRoutes?.invoke()
        val areaIdResultMap = mGetResultMap?.invoke()
        if (cur.moduleIndex != 2
            || areaIdIndexMap == null || areaIdIndexMap.isEmpty()
            || routeList == null || routeList.isEmpty()
            || areaIdResultMap == null || areaIdResultMap.isEmpty()) {
            //非学习模块、数据为空
            return null
        }
        val result = arrayListOf<TransTreeNode>()

        // A missing index becomes Int.MAX_VALUE, which fails the size check below and gives an
        // empty list rather than null.
        val slicePackageIndex = areaIdIndexMap[cur.slicePackage.keyId] ?: Int.MAX_VALUE
        val sliceIndex = areaIdIndexMap[cur.slice.keyId] ?: Int.MAX_VALUE
        // The slice must come after its package in the route; otherwise there is no range to scan.
        if (slicePackageIndex >= routeList.size || sliceIndex >= routeList.size || slicePackageIndex >= sliceIndex) {
            return result
        } else {
            // With hasStudied the current slice is included: a package at 4 and a slice at 7 scan
            // 4..7 when studied and 4..6 when not.
            val endIndex = if (hasStudied) sliceIndex else sliceIndex - 1
            // Counts across all scanned slices, so levels run 1, 2, 3 in route order even when one
            // slice holds several QA elements.
            var index = 0
            for (i in slicePackageIndex..endIndex) {
                //前面的qa的题目
                val sliceNode = routeList[i]
                if (sliceNode.type == NodeType.Slice
                    && sliceNode.sliceData.contentType == ContentType.QaComponentV2) {
                    // Each main element whose refId matches a component id adds one entry;
                    // elements without a match are skipped.
                    sliceNode.mainElements.forEach { mainElement ->
                        sliceNode.sliceData.contentBean.components?.find {
                            it.id == mainElement.refId
                        }?.let {
                            // Reports are keyed by the component id combined with the slice id
                            // through elementKeyId; a missing report counts as not all right.
                            val stuResult = areaIdResultMap[it.id.elementKeyId(sliceNode.id)]
                            val isAllComplete = stuResult?.stuResult == ComponentResult.AllRight
                            result.add(TransTreeNode(sliceNode, level = ++index, answerRight = isAllComplete))
                        }
                    }
                }
            }
        }
        return result
    }

    override fun getRecentHistory(cur: MainElementData): Map<String, NodeHistoryPair> {
        val areaIdIndexMap = mGetIndexMap?.invoke()
        val routeList = mGetRoutes?.invoke()
        val areaIdResultMap = mGetResultMap?.invoke()
        if (cur.moduleIndex != 2
            || areaIdIndexMap == null || areaIdIndexMap.isEmpty()
            || routeList == null || routeList.isEmpty()
            || areaIdResultMap == null || areaIdResultMap.isEmpty()) {
            //非学习模块、数据为空
            return mapOf()
        }
        val result = mutableMapOf<String, NodeHistoryPair>()

        // Passes hasStudied as true, so the current slice's own answers are included.
        val curQaHis = getQAV2History(cur, true)
        val curTransRootNode = getCurrentTransRootNode(cur)
        // Missing indices fall back to 0 here, unlike the Int.MAX_VALUE fallback in
        // getQAV2History.
        val curPackageIndex = areaIdIndexMap[cur.slicePackage.keyId] ?: 0
        val studyModelIndex = areaIdIndexMap[cur.moduleKeyId] ?: 0
        val curGroupIndex = getGroupIndex(studyModelIndex, curPackageIndex,
            routeList)
        // Walks back from just before the current package and stops at the nearest package that
        // has a tree or at any Module node, so the search never reaches a package before a Module.
        val lastTransRootNode = routeList.subList(0, curPackageIndex)
            .reversed()
            .firstOrNull() { node ->
                when (node.type) {
                    NodeType.SlicePackage -> {
                        mTransNodeMap?.get(node) != null
                    }
                    NodeType.Module -> {
                        true
                    }
                    else -> false
                }
            }
        // Null when the search found nothing or stopped on a node without a tree.
        val beanTransRootNode = mTransNodeMap?.get(lastTransRootNode)
        // Each key is set only when its tree exists, so callers may get zero, one or both entries.
        if (curTransRootNode != null) {
            result[CURRENT_ROOT_NODE] = NodeHistoryPair(curTransRootNode, curQaHis, curGroupIndex)
        }
        if (beanTransRootNode != null) {
            //上一套package的开始index
            val lastSlicePackageIndex = lastTransRootNode?.let { areaIdIndexMap[it.keyId] } ?: curPackageIndex
            val qaHistory = arrayListOf<TransTreeNode>()
            // Levels restart at 1 for the previous package's list.
            var index = 0
            // Collects QA elements from the previous package's start up to, but not including, the
            // next package.
            for (i in lastSlicePackageIndex until curPackageIndex) {
                val sliceNode = routeList[i]
                if (i > lastSlicePackageIndex && sliceNode.type == NodeType.SlicePackage) break
                if (sliceNode.type == NodeType.Slice
                    && sliceNode.sliceData.contentType == ContentType.QaComponentV2) {
                    sliceNode.mainElements.forEach { mainElement ->
                        sliceNode.sliceData.contentBean.components?.find {
                            it.id == mainElement.refId
                        }?.let {
                            val stuResult = areaIdResultMap[it.id.elementKeyId(sliceNode.id)]
                            val isAllComplete = stuResult?.stuResult == ComponentResult.AllRight
                            qaHistory.add(TransTreeNode(sliceNode, level = ++index, answerRight = isAllComplete))
                        }
                    }
                }
            }
            // The group index comes from the previous package's position, so it is one less than
            // the current one when no other package lies between them.
            result[LAST_ROOT_NODE] =
                NodeHistoryPair(beanTransRootNode, qaHistory,
                    getGroupIndex(studyModelIndex, lastSlicePackageIndex, routeList))
        }
        return result
    }

    private fun createTransTree(cur: Node, nodeMap: Map<String, Node>, level: Int): TransTreeNode? {
        // Only a Slice can start a tree, so a package whose first child is not a slice gets none.
        if (cur.type != NodeType.Slice) return null
        var leaf: Node? = cur
        // Follows first children through Video and LanguageTransition slices until a QaComponentV2
        // slice is reached; any other content type, a non-Slice next node or a missing child ends
        // the walk with null.
        while (leaf?.sliceData?.contentType != ContentType.QaComponentV2 && leaf != null) {
            when (leaf?.sliceData?.contentType) {
                ContentType.Video, ContentType.LanguageTransition -> {
                    leaf = leaf.nodes?.firstOrNull()?.keyId?.let {
                        val next = nodeMap[it]
                        // This return leaves createTransTree itself, not just the let block.
                        if (next?.type == NodeType.Slice) nodeMap[it] else return null
                    }
                }
                else -> {
                    return null
                }
            }
        }
        if (leaf == null) return null
        val newLevel = level + 1
        // The node records the QA slice the walk reached, not the slice it began from, at the
        // caller's level; its children get level + 1.
        val item = TransTreeNode(leaf, level = level)
        leaf?.sliceData?.contentBean?.jumpInfo?.options?.forEach {
            // Option key "0" builds the up branch and "1" the down branch, each recursively from
            // its target; other keys are ignored, and a target missing from nodeMap leaves that
            // branch null.
            when (it.key) {
                "0" -> {
                    // The target is found by a key built from the option's next node id and type.
                    val up = nodeMap[it.nextNodeId.keyId(it.nextNodeType)]
                    if (up != null) item.upChild = createTransTree(up, nodeMap, newLevel)
                }
                "1" -> {
                    val down = nodeMap[it.nextNodeId.keyId(it.nextNodeType)]
                    if (down != null) item.downChild = createTransTree(down, nodeMap, newLevel)
                }
                else -> {

                }
            }
        }
        return item
    }

    /**
     * return 组别的下标
     */
    private fun getGroupIndex(studyModelIndex: Int, curPackageIndex: Int, routeMap: List<Node>): Int {
        // Starts at -1 so the first SlicePackage on or after the module index yields 0; for a
        // module at 2 with packages at 3 and 6, package index 6 gives 1.
        var result = -1
        // The end is curPackageIndex + 1 because subList excludes its end, so the current package
        // is counted.
        routeMap.subList(studyModelIndex, curPackageIndex + 1)
            .forEach { node ->
                if (node.type == NodeType.SlicePackage) result++
            }
        return result
    }
}
