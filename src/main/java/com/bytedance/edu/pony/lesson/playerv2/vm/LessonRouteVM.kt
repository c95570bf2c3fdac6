/*
 * Keeps a lesson's route as an ordered list of slice mesh nodes, plus a key-to-index map that must
 * stay in step with it, the enter and exit transition scenes for each node, and the next-slice
 * choice made at each slice. init rebuilds all of this from the server route. addSlice appends to
 * it, and adjustmentJump/adjustmentBack take off and put back the trailing segment group.
 * Navigation, rank and start-time queries read the list and the map. nodeSceneList joins sliceExit
 * and sliceEnter to pick the scenes to send when playback moves between slices. setSelectedNext
 * reports a choice in the background, moving it through Local, Reporting and Remote, and
 * mustReport waits until that report has finished.
 */
package com.bytedance.edu.pony.lesson.playerv2.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.common.ParallelComponentData
import com.bytedance.edu.pony.lesson.common.exerciseNode
import com.bytedance.edu.pony.lesson.common.explanationNode
import com.bytedance.edu.pony.lesson.common.meshNode
import com.bytedance.edu.pony.lesson.common.segmentNode
import com.bytedance.pony.middleware.network.EAIException
import com.bytedance.pony.xspace.mvvm.tryDo
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.common.INode
import com.bytedance.pony.xspace.network.rpc.common.JumpInfo
import com.bytedance.pony.xspace.network.rpc.common.MeshNode
import com.bytedance.pony.xspace.network.rpc.common.MeshNodeType
import com.bytedance.pony.xspace.network.rpc.common.mainElement
import com.bytedance.pony.xspace.network.rpc.common.moduleId
import com.bytedance.pony.xspace.network.rpc.common.packageId
import com.bytedance.pony.xspace.network.rpc.common.keyId
import com.bytedance.pony.xspace.network.rpc.student.ChooseSliceAdjustmentRequest
import com.bytedance.pony.xspace.network.rpc.student.NodeActionType
import com.bytedance.pony.xspace.network.rpc.student.NodeScene
import com.bytedance.pony.xspace.network.rpc.student.StudentLessonRouteV2
import com.bytedance.pony.xspace.network.rpc.student.TransitionScene
import com.bytedance.pony.xspace.network.rpc.student.keyId
import com.bytedance.pony.xspace.network.rpc.student.isEnter
import com.bytedance.pony.xspace.network.rpc.student.isValid
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 课程路由
 */
class LessonRouteVM(application: Application) : AndroidViewModel(application), InitLessonRoute {
    /**
     * adjustmentJump 时从路由末尾移出的切片，adjustmentBack 时按原顺序恢复
     */
    var adjustmentList: MutableList<MeshNode> = mutableListOf()

    /**
     * Lesson id sent with every chooseSliceAdjustment report.
     */
    private var mLessonId: Long = 0
    /**
     * Maps a keyId to its position in mList; addNode writes mList.size before appending, and
     * removals only pop from the end, so every remaining entry keeps pointing at its own node.
     */
    private val mIndexMap = hashMapOf<String, Int>()
    private val mList = mutableListOf<MeshNode>()
    /**
     * Enter scenes per node keyId, holding only the valid enter-kind scenes kept by
     * addTransitionScene.
     */
    private val mEnterScenes = hashMapOf<String, List<TransitionScene>>()
    private val mExitScenes = hashMapOf<String, List<TransitionScene>>()
    /**
     * Per slice keyId, the chosen next slice id and how far its report has got.
     */
    private val mSelectedNext = hashMapOf<String, SelectReportPair>()
    /**
     * When true, sliceInRoute and sliceInRouteFinish answer true for every key.
     */
    private var mIsLessonFinish: Boolean = false
    /**
     * keyId of the most recent selection, set by setSelectedNext or by addNode when the route
     * carried a next_slice_id.
     */
    private var mLastPictureSliceKeyId: String? = null
    private val TAG = "LessonRouteVM"

    // 确保最后的决策选择被上报了
    override suspend fun mustReport() {
        // No selection has been made yet, so there is nothing to wait for.
        val keyId = mLastPictureSliceKeyId ?: return
        val nextSliceId = mSelectedNext[keyId]?.nextSliceId ?: throw EAIException(112)
        // Starts a new report if the last one fell back to Local; does nothing if the status is
        // Reporting or Remote.
        setSelectedNext(keyId, nextSliceId)
        // Polls every 250 ms while a report is in flight, returns once it is Remote, and throws
        // 113 when a failed report has put it back to Local.
        while (true) {
            when (mSelectedNext[mLastPictureSliceKeyId!!]!!.selectedStatus) {
                SelectStatus.Local -> throw EAIException(113)
                SelectStatus.Reporting -> delay(250)
                else -> return
            }
        }
    }

    /**
     * The first call for a key fixes the stored nextSliceId because getOrPut keeps an existing
     * pair, but the request itself sends the nextSliceId passed to this call.
     */
    override fun setSelectedNext(keyId: String, nextSliceId: Long) {
        mLastPictureSliceKeyId = keyId
        val pair = mSelectedNext.getOrPut(keyId) { SelectReportPair(nextSliceId, SelectStatus.Local) }
        // Remote means the server already has this choice.
        if (pair.selectedStatus == SelectStatus.Remote) {
            return
        }
        // Only Local starts a report, so repeated calls while the status is Reporting never launch
        // a second request.
        if (pair.selectedStatus == SelectStatus.Local) {
            pair.selectedStatus = SelectStatus.Reporting
            viewModelScope.launch {
                try {
                    tryDo(3) {
                        // keyId.toLong() runs inside the try, so a non-numeric key ends in the
                        // catch like a failed request.
                        IRpcNetAPI.api.chooseSliceAdjustment(
                                ChooseSliceAdjustmentRequest(
                                        mLessonId,
                                        keyId.toLong(),
                                        0,
                                        nextSliceId
                                )
                        )
                    }
                    // The status only advances from Reporting, so a status changed by another path
                    // is not overwritten.
                    if (pair.selectedStatus == SelectStatus.Reporting) {
                        pair.selectedStatus = SelectStatus.Remote
                    }
                } catch (e: Exception) {
                    // Going back to Local lets a later setSelectedNext retry, and makes mustReport
                    // throw 113.
                    Logger.e(TAG, "chooseNextError ${e.message}")
                    if (pair.selectedStatus == SelectStatus.Reporting) {
                        pair.selectedStatus = SelectStatus.Local
                    }
                }
            }
        }
    }

    /**
     * Resets every map and the list, but adjustmentList and mLastPictureSliceKeyId are left as
     * they were.
     */
    override fun init(lessonId: Long, list: List<StudentLessonRouteV2>?, isLessonFinish: Boolean) {
        mLessonId = lessonId
        mIndexMap.clear()
        mList.clear()
        mEnterScenes.clear()
        mExitScenes.clear()
        mSelectedNext.clear()
        mIsLessonFinish = isLessonFinish
        list?.forEach { v ->
            val nextSliceId = v.extra?.let { JSONObject(it).optLong("next_slice_id") }
            // addNode skips duplicate and non-slice keys, but their scenes are still recorded.
            addNode(v.keyId, nextSliceId)
            addTransitionScene(v.keyId, v.enterScenes, v.exitScenes)
        }
    }

    /**
     * Returns the live map itself, so callers see later route changes.
     */
    override fun getIndexMap(): Map<String, Int>
        = mIndexMap

    override fun getList(): List<MeshNode>
        = mList

    /**
     * Delegates to the interface's default implementation.
     */
    override fun branch(cur: MainElementData): INode? {
        return super.branch(cur)
    }

    override fun branchRank(cur: MainElementData): Int {
        return super.branchRank(cur)
    }

    /**
     * Returns null when the key is not in the route; once a next slice is selected for it, only
     * the jumps to that slice are kept, otherwise all of the node's nexts are returned.
     */
    override fun getPossibleNodes(keyId: String): List<JumpInfo>? {
        return mIndexMap[keyId]?.let { index ->
            mList.getOrNull(index)?.let { node ->
                mSelectedNext[keyId]?.let { pair ->
                    // 已选中时只保留选中的下一个节点
                    return node.nexts.filter { it.nextNodeId == pair.nextSliceId }
                }
                return node.nexts
            }
        }
    }

    override fun lastSlice(): MeshNode? {
        return mList.lastOrNull()
    }

    /**
     * The node is appended with no selection. Each scene is filed under its own node's key: Enter
     * goes to the enter map, and any other type goes to the exit map.
     */
    override fun addSlice(keyId: String?, scene: List<NodeScene>?) {
        addNode(keyId)
        scene?.forEach {
            it.nodeId.keyId()?.let { s ->
                it.type?.let { type ->
                    if (type == NodeActionType.Enter) {
                        addTransitionScene(s, it.scenes, null)
                    } else {
                        addTransitionScene(s, null, it.scenes)
                    }
                }
            }
        }
    }

    /**
     * Pops the trailing nodes that share the last node's segment id and saves them last-first.
     * Example: route A(s1),B(s2),C(s2) becomes [A], with adjustmentList [C,B]. A last node without
     * a segment node throws.
     */
    override fun adjustmentJump() {
        adjustmentList.clear()
        val last = lastSlice() ?: return
        val gid = last.segmentNode!!.id
        var node: MeshNode? = last
        while (node != null && node.segmentNode?.id == gid) {
            mList.removeLast()
            mIndexMap.remove(node.keyId)
            adjustmentList.add(node)
            node = mList.lastOrNull()
        }
    }

    /**
     * Pops the trailing run that shares the current last node's segment id (a null id matches
     * nodes without a segment), then re-adds the saved nodes in their first order. Example:
     * [A,D(s3)] with saved [C,B] becomes [A,B,C].
     */
    override fun adjustmentBack() {
        val last = lastSlice() ?: return
        val gid = last.segmentNode?.id
        var node: MeshNode? = last
        while (node != null && node.segmentNode?.id == gid) {
            mList.removeLast()
            node?.let {
                mIndexMap.remove(it.keyId)
            }
            node = mList.lastOrNull()
        }
        adjustmentList.reversed().forEach {
            // addNode resolves the node again from its keyId and skips keys that are already
            // present.
            addNode(it.keyId)
        }
        adjustmentList.clear()
    }

    /**
     * Null when the key is not in the route or is the last slice.
     */
    override fun nextSlice(keyId: String): INode? {
        return mIndexMap[keyId]?.let { index ->
            if (index + 1 == mList.size) {
                return null
            }
            mList[index + 1]
        }
    }

    override fun prevSlice(keyId: String): INode? {
        return mIndexMap[keyId]?.let { index ->
            if (index - 1 < 0) {
                return null
            }
            mList[index - 1]
        }
    }

    /**
     * Content of the first enter scene's enterExpContainer, or an empty string when any part of it
     * is absent.
     */
    override fun enterExpContainerContent(keyId: String): String {
        return mEnterScenes[keyId]?.firstOrNull()?.enterExpContainer?.content ?: ""
    }

    /**
     * True when there is no previous MeshNode, or the previous slice is not inside containerKeyId,
     * meaning keyId is the route's first slice in that container.
     */
    override fun isFirstSlice(keyId: String, containerKeyId: String): Boolean {
        val prev = prevSlice(keyId)
        if (prev is MeshNode) {
            val container = prev.pathToParent?.firstOrNull {
                it.keyId() == containerKeyId
            }
            return container == null
        }
        return true
    }

    /**
     * Adds up maxPlayTime of every slice before cur and multiplies by 1000. Example: 30 and 45
     * before index 2 gives 75000. Returns 0 when cur is not in the route.
     */
    override fun startTime(cur: MainElementData): Long {
        if (mIndexMap[cur.slice.keyId] == null) {
            return 0
        }
        val index = mIndexMap[cur.slice.keyId]!!
        var i = 0
        mList.subList(0, index).forEach { node ->
            i += node.maxPlayTime
        }
        return i * 1000L
    }

    /**
     * Adds up maxPlayTime from the first route slice inside the container up to cur, not including
     * cur, times 1000. Returns 0 when cur is off the route, the container is null, or no slice is
     * inside it.
     */
    override fun startTime(cur: MainElementData, containerKeyId: String?): Long {
        if (mIndexMap[cur.slice.keyId] == null) {
            return 0
        }
        if (containerKeyId == null) {
            return 0
        }
        mList.firstOrNull {
            it.pathToParent?.any { p -> p.keyId() == containerKeyId } == true
        }?.let {
            val startIndex = mIndexMap[it.keyId]!!
            val endIndex = mIndexMap[cur.slice.keyId]!!
            var i = 0
            mList.subList(startIndex, endIndex).forEach { node ->
                i += node.maxPlayTime
            }
            return i * 1000L
        }
        return 0
    }

    /**
     * 从0开始
     */
    override fun slicePackageRank(cur: MainElementData): Int {
        // Counting starts at the first node of cur's module and adds one on every change of
        // packageId. Example: p1,p1,p2 gives p2 rank 1. A package that comes back after another
        // one counts again.
        var sliceRank = -1
        var gid = 0L

        var start = false

        mList.forEach { node ->
            if (!start) {
                val moduleId = node.moduleId
                if (moduleId != null && moduleId == cur.moduleId) {
                    start = true
                }
            }

            if (start) {
                if (node.packageId != null && gid != node.packageId) {
                    gid = node.packageId!!
                    sliceRank++
                }
            }

            if (gid == cur.packageId) {
                return sliceRank
            }
        }
        return sliceRank
    }

    /**
     * 从0开始
     */
    override fun sliceRank(cur: MainElementData): Int {
        // Counting starts at the first node matching both cur's module and package and adds one on
        // every change of node id; it does not stop at the package's end.
        var sliceRank = -1
        var gid = 0L

        var start = false

        mList.forEach { node ->
            if (!start) {
                val moduleId = node.moduleId
                val packageId = node.packageId
                if (moduleId != null && moduleId == cur.moduleId && packageId != null && packageId == cur.packageId) {
                    start = true
                }
            }

            if (start) {
                if (gid != node.id) {
                    gid = node.id
                    sliceRank++
                }
            }

            if (gid == cur.sliceId) {
                return sliceRank
            }
        }
        return sliceRank
    }

    /**
     * Each node before cur adds its main element's element count plus one. At cur's node, the walk
     * stops unless a parallel component is given; in that case it adds 1, then 1 for each earlier
     * parallel component. Example: earlier counts 2 and 0 give 4, and a component second in the
     * list gives 6.
     */
    override fun rank(cur: MainElementData, parallelComponentData: ParallelComponentData?): Int {
        var i = 0
        run eb@{
            mList.forEach { node ->
                val mainElement = node.mainElement
                if (node.id == cur.sliceId && mainElement.refId == cur.id) {
                    if (parallelComponentData == null) {
                        // return@eb leaves the whole run block, which ends the walk over mList.
                        return@eb
                    }
                    i += 1
                    cur.parallelComponentDatas.forEach {
                        if (it.componentId == parallelComponentData.componentId) {
                            return@eb
                        }
                        i += 1
                    }
                }
                // A matched node whose componentId is not found falls through to here and the walk
                // goes on.
                i += (mainElement.elements?.size ?: 0) + 1
            }
        }
        return i
    }

    /**
     * A slice counts as finished once it is in the route but is no longer its last slice.
     */
    override fun sliceInRouteFinish(keyId: String): Boolean {
        if (mIsLessonFinish) {
            return true
        }
        if (mIndexMap.containsKey(keyId)) {
            if (mList.lastOrNull()?.keyId != keyId) {
                return true
            }
        }
        return false
    }

    override fun sliceInRoute(keyId: String): Boolean {
        if (mIsLessonFinish) {
            return true
        }
        return mIndexMap.containsKey(keyId)
    }

    /**
     * Only valid scenes are kept: enter kinds go to the enter map and non-null non-enter kinds go
     * to the exit map. A non-empty input replaces the stored list, and null or empty input leaves
     * it as it was.
     */
    private fun addTransitionScene(keyId: String?, enter: List<TransitionScene>?, exit: List<TransitionScene>?) {
        if (keyId == null) {
            return
        }
        if (enter?.isNotEmpty() == true) {
            val list = mutableListOf<TransitionScene>()
            enter.forEach {
                if (it.isValid() && it.sceneKind?.isEnter() == true) {
                    list.add(it)
                }
            }
            mEnterScenes[keyId] = list
        }
        if (exit?.isNotEmpty() == true) {
            val list = mutableListOf<TransitionScene>()
            exit.forEach {
                if (it.isValid() && it.sceneKind?.isEnter() == false) {
                    list.add(it)
                }
            }
            mExitScenes[keyId] = list
        }
    }

    private fun addNode(keyId: String?, nextSliceId: Long? = null) {
        if (keyId == null) {
            return
        }

        val node = keyId.meshNode

        // Only Slice nodes that are not yet in the route are added, and the index is recorded
        // before the append so it equals the node's position.
        if (node != null && !mIndexMap.containsKey(keyId) && node.type == MeshNodeType.Slice) {
            mIndexMap[keyId] = mList.size
            mList.add(node)
            if (nextSliceId != null) {
                // A next slice that comes from the server route is already known remotely, so it
                // is stored as Remote and never reported again.
                mSelectedNext[keyId] = SelectReportPair(nextSliceId, SelectStatus.Remote)
                mLastPictureSliceKeyId = keyId
            }
        }
    }

    /**
     * 找到两个节点共同所在的最近容器
     */
    private fun findParent(keyId: String?, nextKeyId: String?): String? {
        if (keyId == null || nextKeyId == null) {
            return null
        } else {
            var parent: Long? = null
            // Returns the first entry of keyId's path that also appears in nextKeyId's path,
            // converted back to a key; null when either key or path is missing or they share no
            // container.
            val node = keyId.meshNode ?: return null
            for (p in node.pathToParent ?: return null) {
                if (nextKeyId.meshNode?.pathToParent?.contains(p) == true) {
                    parent = p
                    break
                }
            }
            return parent?.keyId()
        }
    }

    /**
     * 路由过程中的过渡标签（跨容器）
     * 用于控制播放过程中的过渡标签
     */
    private fun sliceExit(keyId: String, containerId: String? = null): List<NodeScene> {
        // Starts with the slice itself, then adds its path entries before containerId (all of them
        // when it is null). Example: path [c1,c2,c3] with container c2 gives slice, c1. Only nodes
        // that have exit scenes stored produce a NodeScene.
        val list = mutableListOf(keyId)
        keyId.meshNode?.let {
            it.pathToParent?.let { p ->
                // 如果切了容器，截取到容器处，这些容器（不包括容器）的出口要调用
                // 如果不切容器，全调一遍
                val newList = if (containerId != null) {
                    val end = p.indexOf(containerId.toLong())
                    p.subList(0, end)
                } else {
                    p
                }
                list.addAll(newList.mapNotNull { k ->
                    k.keyId()
                })
            }
        }
        return list.mapNotNull { k ->
            k.meshNode?.let { node ->
                mExitScenes[node.keyId]?.let { scenes ->
                    NodeScene(node.id, node.type, NodeActionType.Exit, scenes)
                }
            }
        }
    }

    /**
     * 路由过程中的过渡标签（跨容器）
     * 用于控制播放过程中的过渡标签
     */
    private fun sliceEnter(keyId: String, containerId: String?): List<NodeScene> {
        val list = mutableListOf<String>()
        keyId.meshNode?.let {
            it.pathToParent?.let { p ->
                // 如果切了容器，截取到容器处，这些容器的入口要调用
                // 如果不切容器，全调一遍
                val newList = if (containerId != null) {
                    // The reversed path is cut just after containerId. Example: [c1,c2,c3] with
                    // container c3 reverses to [c3,c2,c1] and leaves [c2,c1].
                    val end = p.reversed().indexOf(containerId.toLong())
                    p.reversed().subList(end + 1, p.size)
                } else {
                    p.reversed()
                }
                list.addAll(newList.mapNotNull { k ->
                    if (isFirstSlice(keyId, k.keyId()!!)) {
                        return@mapNotNull k.keyId()
                    }
                    null
                })
            }
        }
        // The slice's own enter scenes come after its containers'.
        list.add(keyId)
        return list.mapNotNull { k ->
            k.meshNode?.let { node ->
                mEnterScenes[node.keyId]?.let { scenes ->
                    NodeScene(node.id, node.type, NodeActionType.Enter, scenes)
                }
            }
        }
    }

    /**
     * 从 keyId 切换到 nextKeyId 时需要下发的过渡场景
     */
    override fun nodeSceneList(keyId: String?, nextKeyId: String?, isMap: Boolean,
                               breakpointId: String?, startPose: String?): List<NodeScene>? {
        // Staying on the same key needs no transition.
        if (keyId == nextKeyId) {
            return null
        }
        return when (keyId) {
            null -> {
                // When resuming at a breakpoint, nextKeyId is the resumed slice. The list is its
                // exits and its successor's enters, cut so that it begins at the scene whose node
                // is breakpointId.
                if (breakpointId != null) {
                    val bkNextKeyId = nextKeyId!!
                    val next = nextSlice(bkNextKeyId)?.keyId
                    val p = findParent(bkNextKeyId, next)
                    val list = mutableListOf<NodeScene>()
                    list.addAll(sliceExit(bkNextKeyId, p))
                    next?.let {
                        list.addAll(sliceEnter(it, p))
                    }
                    return list.subList(list.indexOfFirst { it.nodeId.keyId() == breakpointId }, list.size)
                }
                val exNodeKeyId = nextKeyId?.explanationNode?.keyId
                val exeNodeKeyId = nextKeyId?.exerciseNode?.keyId
                // On a first entry with only one slice in the route and no startPose, the
                // explanation node's enter scenes are sent, stamped with the next slice's node id
                // and type.
                if (mList.size == 1 && startPose.isNullOrEmpty() && !exNodeKeyId.isNullOrEmpty()) {
                    listOf(exNodeKeyId!!).mapNotNull { i ->
                        nextKeyId.meshNode?.let { node ->
                            mEnterScenes[i]?.let { scenes ->
                                NodeScene(node.id, node.type, NodeActionType.Enter, scenes)
                            }
                        }
                    }
                } else if (mList.size == 1 && startPose.isNullOrEmpty() && !exeNodeKeyId.isNullOrEmpty()) {
                    // For an exercise node, all of the next slice's enter scenes are sent.
                    listOf(nextKeyId).mapNotNull { i ->
                        i.meshNode?.let { node ->
                            mEnterScenes[node.keyId]?.let { scenes ->
                                NodeScene(node.id, node.type, NodeActionType.Enter, scenes)
                            }
                        }
                    }
                } else {
                    listOf(nextKeyId!!).mapNotNull { i ->
                        i.meshNode?.let { node ->
                            mEnterScenes[node.keyId]?.let { scenes ->
                                NodeScene(node.id, node.type, NodeActionType.Enter,
                                        // 只下发精讲
                                        scenes.filter { it.componentInExeContainer != null })
                            }
                        }
                    }
                }
            }
            else -> {
                // With no target, exit scenes are sent for the slice and every container on its
                // path.
                if (nextKeyId == null) {
                    // 切走的处理
                    sliceExit(keyId)
                } else {
                    val list = mutableListOf<NodeScene>()
                    // 切换到的处理
                    val p = findParent(keyId, nextKeyId)
                    if (isMap) {
                        // A map jump sends only the last scene built by sliceEnter.
                        list.addAll(sliceEnter(nextKeyId, p).lastOrNull()?.let { listOf(it) } ?: listOf())
                    } else {
                        // Both keys are expected to be in the route; a forward move sends exits
                        // before enters, and a backward move sends enters only.
                        val i = mIndexMap[keyId]!!
                        val j = mIndexMap[nextKeyId]!!
                        // 节点一定存在
                        if (i < j) {
                            list.addAll(sliceExit(keyId, p))
                        }
                        list.addAll(sliceEnter(nextKeyId, p))
                    }
                    list
                }
            }
        }
    }
}
