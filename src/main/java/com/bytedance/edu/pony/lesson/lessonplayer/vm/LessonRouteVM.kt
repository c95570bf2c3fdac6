/*
 * Keeps a student's lesson route as an ordered list of nodes plus an index from keyId to position
 * in that list, built by init from the lesson root and the route entries and extended later by
 * addSlice. init must run before anything else because it stores the lookup functions that addNode
 * and startTime call. The query methods walk the list to find neighbouring slices, tell whether a
 * slice has been passed, work out a main element's start time, and rank it among packages, slices,
 * branch points or elements. Once the lesson is finished, both membership checks answer true for
 * every slice.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.vm

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.common.ParallelComponentData
import com.bytedance.pony.xspace.network.rpc.common.ComponentType
import com.bytedance.pony.xspace.network.rpc.common.INode
import com.bytedance.pony.xspace.network.rpc.common.MeshNodeType
import com.bytedance.pony.xspace.network.rpc.common.Node
import com.bytedance.pony.xspace.network.rpc.common.NodeType
import com.bytedance.pony.xspace.network.rpc.common.QAV2Bean
import com.bytedance.pony.xspace.network.rpc.common.keyId
import com.bytedance.pony.xspace.network.rpc.common.mainElements
import com.bytedance.pony.xspace.network.rpc.common.moduleId
import com.bytedance.pony.xspace.network.rpc.common.packageId
import com.bytedance.pony.xspace.network.rpc.student.keyId
import com.bytedance.pony.xspace.network.rpc.student.StudentLessonRoute

class LessonRouteVM constructor(
    application: Application
) : AndroidViewModel(application), InitLessonRoute {
    private lateinit var mGetNode: (String) -> Node?
    private lateinit var mGetMainElementData: (String) -> MainElementData?
    private val mIndexMap = hashMapOf<String, Int>()
    private val mList = arrayListOf<Node>()
    private var mIsLessonFinish = false //课程是否已完结
    override fun getIndexMap(): Map<String, Int> {
        return mIndexMap
    }

    override fun getList(): List<Node> {
        return mList
    }

    //获取最后一个片段
    override fun lastSlice(): Node? {
        return mList.lastOrNull { it.type == NodeType.Slice }
    }

    /**
     * @param getNode 根据keyId获取Node
     * @param getMainElementData 根据keyId获取MainElementData
     * @param lesson root node
     * @param list 用户路径
     * @param isLessonFinish 课程是否完结
     */
    override fun init(
        getNode: (String) -> Node?,
        getMainElementData: (String) -> MainElementData?,
        lesson: Node,
        list: List<StudentLessonRoute>?,
        isLessonFinish:Boolean
    ) {
        mGetNode = getNode
        mGetMainElementData = getMainElementData
        // Both collections are cleared so a repeated init does not keep the previous route.
        mIndexMap.clear()
        mList.clear()
        this.mIsLessonFinish = isLessonFinish
        // The root is added first, so it sits at index 0 ahead of every route entry.
        addNode(lesson.keyId)
        list?.forEach {
            addNode(it.keyId)
        }
    }

    private fun addNode(keyId: String?) {
        if (keyId == null) {
            return
        }
        val cur = mGetNode.invoke(keyId)
        cur?.let {
            // Branch nodes never enter the route, and a keyId already present keeps its first
            // position, so each node appears at most once.
            if (!mIndexMap.containsKey(keyId) && it.type != NodeType.Branch) {
                mIndexMap[keyId] = mList.size
                mList.add(it)
            }
        }
    }

    override fun addSlice(keyId: String?) {
        val cur = keyId?.let(mGetNode)
        cur?.let {
            // Ancestors that are not slices are added in the reverse of the parents list before
            // the slice itself, so they come before it in mList; ancestors already present keep
            // their position.
            cur.parents?.reversed()?.filter {
                it.type != NodeType.Slice
            }?.forEach { simpleNode ->
                addNode(simpleNode.keyId)
            }
            addNode(keyId)
        }
    }

    override fun sliceInRouteFinish(keyId: String): Boolean {
        if (this.mIsLessonFinish) {
            return true
        }
        // A slice in the route counts as passed unless it is the last node. For example, with a
        // route of lesson, slice A and slice B, A gives true and B gives false.
        if (mIndexMap.containsKey(keyId)) {
            val lastSlice = mList.lastOrNull()
            return lastSlice?.keyId != keyId
        }
        return false
    }

    override fun sliceInRoute(keyId: String): Boolean {
        if (this.mIsLessonFinish) { //课程已完结 所有的Slice都视为在route中
            return true
        }
        return mIndexMap.containsKey(keyId)
    }

    override fun nextSlice(keyId: String): INode? {
        val index = mIndexMap[keyId] ?: return null
        if (index + 1 == mList.size) {
            return null
        }
        // Non-slice entries such as modules and packages are skipped, so the result is the nearest
        // following slice.
        for (i in index + 1 until mList.size) {
            val targetNode = mList[i]
            if (targetNode.type == NodeType.Slice) {
                return targetNode
            }
        }
        return null
    }

    override fun prevSlice(keyId: String): INode? {
        val index = mIndexMap[keyId] ?: return null
        if (index - 1 < 0) {
            return null
        }
        for (i in index - 1 downTo 0) {
            val targetNode = mList[i]
            if (targetNode.type == NodeType.Slice) {
                return targetNode
            }
        }
        return null
    }

    override fun isFirstSlice(keyId: String, containerKeyId: String): Boolean {
        val prevSlice = prevSlice(keyId)
        // A slice is first in its container when the previous slice has no parent whose keyId is
        // containerKeyId.
        if (prevSlice is Node) {
            val sameParent = prevSlice.parents?.firstOrNull {
                it.keyId == containerKeyId
            }
            return sameParent == null
        }
        //没有上一个slice 说明是第一个了
        return true
    }

    /**
     * Scanning starts at the node of cur's module and adds up the durations of every main element
     * before cur, in seconds, then converts to milliseconds. For example, two videos of 3.5 s and
     * 2 s before cur give 5500. If cur is never reached, the total of everything after the module
     * is returned.
     */
    override fun startTime(cur: MainElementData): Long {
        var hasFind = false
        var total = 0.0
        mList.forEach { node ->
            if (!hasFind && node.type == NodeType.Module && node.id == cur.moduleId) {
                hasFind = true
            }
            if (hasFind && node.type == NodeType.Slice) {
                node.mainElements.forEach {
                    if (node.id == cur.sliceId && it.refId == cur.id) {
                        //在当前node 提前返回
                        return (total * 1000).toLong()
                    } else {
                        // The lookup must return data for every main element, otherwise the
                        // non-null assertion throws.
                        val meData = mGetMainElementData.invoke(it.keyId(node))!!
                        if (meData.isVideo) {
                            total += meData.videoData.endTime - meData.videoData.startTime
                        } else if (meData.componentType == ComponentType.QAV2) {
                            val componentBean = meData.componentBean as QAV2Bean
                            total += componentBean.duration(meData.snapshot.invoke().result).toDouble()
                        }
                    }
                }
            }
        }
        return (total * 1000).toLong()
    }

    /**
     * Gives the zero-based position of cur's package among the SlicePackage nodes of the same
     * module in route order, or -1 if it is not there.
     */
    override fun slicePackageRank(cur: MainElementData): Int {
        var index = 0
        val results = arrayListOf<Node>()
        mList.filter {
            it.nodeType == MeshNodeType.SlicePackage && it.moduleId == cur.moduleId
        }.forEach {
            results.add(it)
        }
        results.forEach {
            if (it.id == cur.packageId) {
                return index
            }
            index++
        }
        return -1
    }

    /**
     * Same as slicePackageRank, but counts slice nodes within cur's package and matches on
     * sliceId.
     */
    override fun sliceRank(cur: MainElementData): Int {
        var index = 0

        val results = arrayListOf<Node>()
        mList.filter {
            it.nodeType == MeshNodeType.Slice && it.packageId == cur.packageId
        }.forEach {
            results.add(it)
        }

        results.forEach {
            if (it.id == cur.sliceId) {
                return index
            }
            index++
        }
        return -1
    }

    override fun branch(cur: MainElementData): Node? {
        // A branch is only looked for at the first main element of a slice, using the node just
        // before that slice in the route.
        if (cur.index == 0) {
            mIndexMap[cur.slice.keyId]?.let { index ->
                if (index == 0) {
                    return null
                }
                //前一个节点是片段
                val preNode = mList[index - 1]
                val isStandardNode = preNode.type == NodeType.Slice
                if (isStandardNode) {
                    // A previous slice that has jump options is the branch point itself; otherwise
                    // its first child is returned if that child is a Branch node.
                    if (!preNode.sliceData.contentBean.jumpInfo?.options.isNullOrEmpty()
                    ) {
                        return preNode
                    } else {
                        val nodeBranch = preNode.nodes?.firstOrNull()?.keyId?.let(mGetNode)
                        if (nodeBranch?.type == NodeType.Branch) {
                            return nodeBranch
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * Counts, from cur's package onward, the slices before cur's slice that are branch points,
     * starting from -1. For example, a branching slice followed by a plain slice and then cur
     * gives 0.
     */
    override fun branchRank(cur: MainElementData): Int {
        var find = false
        var index = -1
        mList.forEach { node ->
            if (!find && node.type == NodeType.SlicePackage && node.id == cur.packageId) {
                find = true
            }
            if (find && node.type == NodeType.Slice) {
                if (node.id == cur.sliceId) {
                    return index
                }
                var isStandardNode = node.sliceData.contentBean.jumpInfo?.options.isNullOrEmpty()
                if (isStandardNode) {
                    val nodeBranch = node.nodes?.firstOrNull()?.keyId?.let(mGetNode)
                    isStandardNode = nodeBranch?.type != NodeType.Branch
                }

                if (!isStandardNode) {
                    ++index
                }
            }
        }
        return index
    }

    /**
     * Uses one counter across all slices: each main element adds one plus the size of its
     * elements. For example, if m1 has 2 elements and cur is the next element, the result is 3.
     * With parallelComponentData, one more is added for cur and one for each parallel component
     * before the match, so the second component gives 5.
     */
    override fun rank(cur: MainElementData, parallelComponentData: ParallelComponentData?): Int {
        var index = 0
        mList.forEach {
            if (it.type == NodeType.Slice) {
                it.mainElements.forEach { item ->
                    if (it.id == cur.sliceId && item.refId == cur.id) {
                        if (parallelComponentData == null) {
                            return index
                        }
                        ++index
                        cur.parallelComponentDatas.forEach { data ->
                            if (data.componentId == parallelComponentData.componentId) {
                                return index
                            }
                            ++index
                        }
                    }
                    index += item.elements?.size ?: 0
                    ++index
                }
            }
        }
        return index
    }
}
