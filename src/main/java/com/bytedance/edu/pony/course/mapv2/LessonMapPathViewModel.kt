/*
 * Loads a lesson's module-path map over RPC and turns it into list items and a tab bar for the map
 * screen, all exposed through LiveData. parseArguments has to run before loadData, because the
 * entry lesson, slice and start type it stores decide whether a load happens at all. They also
 * decide which tab starts selected and which node counts as the current study point. loadData
 * builds the items before the tabs, so the tab-to-position tables read MainPathBuilder's nodeMap
 * only after buildMainPathItem has run. Those tables convert between tab indices and list
 * positions in both directions, and the remaining methods build tracking and jump JSON from the
 * current tabs and a clicked node.
 */
package com.bytedance.edu.pony.course.mapv2

import android.os.Bundle
import android.util.ArrayMap
import android.util.SparseArray

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.bytedance.edu.pony.course.mapv2.model.TabModel
import com.bytedance.edu.pony.course.mapv2.model.isQuestionNode
import com.bytedance.edu.pony.course.mapv2.model.isQuickType
import com.bytedance.edu.pony.course.mapv2.model.isSlowType
import com.bytedance.edu.pony.course.mapv2.model.isVideoNode
import com.bytedance.edu.pony.tracker.statistics.StatisticsConf.Param
import com.bytedance.em.lib.common.status.DataLoadingStatus
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.student.LessonMapV2ModulePath
import com.bytedance.pony.xspace.network.rpc.student.LessonMapV2PathNode
import com.bytedance.pony.xspace.network.rpc.student.LessonMapV2VideoNodeType
import com.bytedance.pony.xspace.network.rpc.student.LessonMapV3Response
import com.bytedance.pony.xspace.network.rpc.student.ModulePathType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * Entry values stay at their defaults until parseArguments is called; with the default lesson id
 * of -1, loadData does nothing.
 */
class LessonMapPathViewModel : ViewModel() {

    /* 入参参数*/

    private var enterCourseId: Long = -1

    private var enterLessonId: Long = -1

    private var enterModuleId: Long = -1

    private var enterSliceId: Long = -1

    private var enterComponentId: String = ""

    private var enterCurrentUserTime: Int = 0

    /**
     * findCurrentStudyNodeId reads 3 and 4 as the quick and slow video variants, and
     * parseClickNodeJumpJson writes the same codes when it builds jump parameters.
     */
    private var enterComponentStartType: Int = -1

    /**
     * The three start times are null whenever the bundle omits them, so an unset time is never
     * sent as -1.
     */
    private var startTimeContainer: Long? = null

    private var startTimeVideo: Long? = null

    private var startTime: Long? = null

    private val rpcNetApi = IRpcNetAPI.api

    val loadingStatus = MutableLiveData<DataLoadingStatus>()

    /**
     * Flat list returned by MainPathBuilder, holding mixed item types for the path list.
     */
    val itemsModel = MutableLiveData<List<Any>>()

    /**
     * Holds only modules whose type is not NameLess, so the tab-based lookups further down never
     * see nodes that sit in NameLess modules.
     */
    val tabListModel = MutableLiveData<List<TabModel>>()

    val clickNodeNotify = MutableLiveData<LessonMapV2PathNode>()

    private val mainPathBuilder = MainPathBuilder()

    /**
     * Uses postValue, so the builder may call it from any thread.
     */
    private val clickNodeHandler: (node: LessonMapV2PathNode) -> Unit = {
        clickNodeNotify.postValue(it)
    }

    /**
     * Becomes -1 after a load in which no tab is selected; every reader checks the bounds before
     * indexing.
     */
    var currentTabIndex = 0

    /**
     * Tab index mapped to the list position of that tab's first node.
     */
    private val tabIndexMap = SparseArray<Int>()

    /**
     * Tab index mapped to the range of list positions that belong to that tab.
     */
    private val tabRangeMap = ArrayMap<Int, IntRange>()

    // 当前所在的路径点的 node id
    var currentStudyNodeId: Long = -1L

    /**
     * Counts only successful loads; failed or empty responses leave it unchanged.
     */
    var loadTimes = 0


    fun parseArguments(arguments: Bundle?) {
        // A null bundle keeps every entry value at its default.
        arguments ?: return
        enterCourseId = arguments.getLong("course_id")
        enterLessonId = arguments.getLong("lesson_id", -1)
        enterModuleId = arguments.getLong("module_id", -1)
        enterSliceId = arguments.getLong("sliceId", -1L)
        enterComponentId = arguments.getString("componentId") ?: ""
        enterCurrentUserTime = arguments.getInt("currentUserTime", 0)
        // The fallback is 0 here, not the field's -1. Either way the value matches neither 3 nor
        // 4.
        enterComponentStartType = arguments.getInt("componentStartType", 0)

        startTime = arguments.getLong("start_time", -1L)
        startTimeVideo = arguments.getLong("start_time_video", -1L)
        startTimeContainer = arguments.getLong("start_time_container", -1L)
        if (startTime == -1L) startTime = null
        if (startTimeVideo == -1L) startTimeVideo = null
        if (startTimeContainer == -1L) startTimeContainer = null
    }

    /**
     * 加载主路径图数据
     */
    fun loadData() {
        // Lesson ids of zero or less are skipped, and no loading status is emitted for them.
        if(enterLessonId <= 0) return
        loadingStatus.value = DataLoadingStatus(LoadingStatus.LOAD_START)
        viewModelScope.launch {
            try {
                // The network call runs on the IO dispatcher, and the result comes back to
                // viewModelScope's main dispatcher, where setValue is allowed.
                val response = withContext(Dispatchers.IO) {
                    rpcNetApi.lessonMapV3(enterLessonId)
                }
                val data = response.modulePaths

                // A null or empty module list counts as a failure even though the request itself
                // succeeded.
                if (data.isNullOrEmpty()) {
                    loadingStatus.value = DataLoadingStatus(LoadingStatus.LOAD_FAILED)
                    return@launch
                }
                loadingStatus.value = DataLoadingStatus(LoadingStatus.LOAD_SUCCESS)
                // Items must be built before tabs, because setupTabMap, which createTabListModel
                // calls, reads mainPathBuilder.nodeMap.
                itemsModel.value = createItems(response)
                tabListModel.value = createTabListModel(response)
                loadTimes += 1
            } catch (e: Exception) {
                // Any exception is caught here, including one thrown while building items or tabs.
                // The message is empty when the exception has none.
                loadingStatus.postValue(
                    DataLoadingStatus(
                        LoadingStatus.LOAD_FAILED, e.message ?: ""
                    )
                )
            }
        }
    }

    private fun createItems(responseV3: LessonMapV3Response): List<Any> {
        val nodeToModuleMap = mutableMapOf<LessonMapV2PathNode, Long>()
        val nodeData = createNodeList(responseV3, nodeToModuleMap)
        // The builder receives the current node id and click handler before it builds, so both are
        // set when buildMainPathItem runs.
        currentStudyNodeId = findCurrentStudyNodeId(nodeData)
        mainPathBuilder.currentStudyNodeId = currentStudyNodeId
        mainPathBuilder.clickNodeHandler = clickNodeHandler
        return mainPathBuilder.buildMainPathItem(responseV3, nodeData, nodeToModuleMap)
    }

    // 构建Tab 数据
    private fun createTabListModel(responseV3: LessonMapV3Response): MutableList<TabModel> {
        val dataList = responseV3.modulePaths ?: emptyList<LessonMapV2ModulePath>()
        // 建立映射关系
        setupTabMap(dataList)
        val tabList = mutableListOf<TabModel>()
        // A named module is selected when it holds the entry slice. A NameLess module that holds
        // it selects the most recent named tab instead; when no named tab precedes it, nothing is
        // selected.
        dataList.forEach { module ->
            if (module.modulePathType != ModulePathType.NameLess) {
                // 包含进入时 slice 的 tab 为选中状态
                var isSelected = module.pathNodes?.any { it.sliceId == enterSliceId } == true
                tabList.add(TabModel(isSelected, module))
            } else {
                module.pathNodes?.forEach {
                    if (it.sliceId == enterSliceId && tabList.isNotEmpty()) {
                        //匹配到SliceID 说明是在模块中
                        tabList.last().isSelected = true
                        return@forEach
                    }
                }
            }
        }
        // indexOfFirst gives -1 when no module contains the entry slice.
        currentTabIndex = tabList.indexOfFirst { it.isSelected }
        return tabList
    }

    /**
     * Example: A named with first node at position 0, B named at 5, C NameLess and last at 9. A
     * gives tab 0 at 0. B gives tab 1 at 5 and range 0 until 5 for tab 0. C first sets tab 1 to
     * 5..9, then, because it is last, to 5 until Int.MAX_VALUE.
     */
    private fun setupTabMap(dataList: List<LessonMapV2ModulePath>) {
        tabIndexMap.clear()
        tabRangeMap.clear()
        var tabIndex = 0
        dataList.forEachIndexed { _, module ->
            val pathNodeId = module.pathNodes?.firstOrNull()?.pathNodeId ?: -1L
            val recyclerViewIndex = mainPathBuilder.nodeMap[pathNodeId] ?: 0
            if (module.modulePathType != ModulePathType.NameLess) {
                tabIndexMap.put(tabIndex, recyclerViewIndex)
                if (tabIndexMap.indexOfKey(tabIndex - 1) >= 0) {
                    val firstValue = tabIndexMap.get(tabIndex - 1)
                    tabRangeMap.put(tabIndex - 1, firstValue until recyclerViewIndex)
                }
                // The comparison uses equality, so the final range is open-ended whenever the
                // module equals the last entry.
                if (module == dataList.last()) {
                    tabRangeMap.put(tabIndex, recyclerViewIndex until Int.MAX_VALUE)
                }
                tabIndex++
            } else {
                // A NameLess module adds its positions to the preceding named tab. If no named tab
                // precedes it, the module is ignored.
                if (tabIndexMap.indexOfKey(tabIndex - 1) >= 0) {
                    val firstValue = tabIndexMap.get(tabIndex - 1)
                    tabRangeMap.put(tabIndex - 1, firstValue..recyclerViewIndex)
                    //最后一个模块解决方案
                    if (module == dataList.last()) {
                        tabRangeMap.put(tabIndex - 1, firstValue until Int.MAX_VALUE)
                    }
                }
            }
        }
    }

    // 解析精简后数据 计算当前学到位置
    private fun findCurrentStudyNodeId(nodeList: List<LessonMapV2PathNode>): Long {
        // The first match in list order wins. Question nodes match unless the start type is 3 or
        // 4. Normal and image-explanation videos always match, quick videos only with type 3 and
        // slow videos only with type 4. A node must also carry the entry slice id.
        val node = nodeList.firstOrNull { node ->
            if (node.sliceId == enterSliceId) {
                if (node.isQuestionNode() && enterComponentStartType != 3 && enterComponentStartType != 4) {
                    return@firstOrNull true
                }
                val videoNode = node.videoNode
                if (node.isVideoNode()
                    && videoNode != null
                    && (videoNode.videoNodeType == LessonMapV2VideoNodeType.NormalVideo
                            || videoNode.videoNodeType == LessonMapV2VideoNodeType.ImgExp
                            || (videoNode.isQuickType() && enterComponentStartType == 3)
                            || (videoNode.isSlowType() && enterComponentStartType == 4))
                ) {
                    return@firstOrNull true
                }
            }
            return@firstOrNull false
        }
        // -1 means no node matched; getCurrentNodePosition then returns position 0.
        return node?.pathNodeId ?: -1
    }


    /**
     * 生成总的 Node 列表
     */
    private fun createNodeList(
        responseV3: LessonMapV3Response,
        nodeToModuleMap: MutableMap<LessonMapV2PathNode, Long>
    ): MutableList<LessonMapV2PathNode> {
        val modulePaths = responseV3.modulePaths ?: return mutableListOf()
        val allNodes = mutableListOf<LessonMapV2PathNode>()

        modulePaths.forEach { module ->
            val nodes = module.pathNodes
            if (!nodes.isNullOrEmpty()) {
                // Every node in the module, video or question or not, is mapped to the module id.
                // A null moduleId throws here, and loadData's catch turns that into LOAD_FAILED.
                val pairNodes = nodes.associateBy( { it }, { module.moduleId!! } )
                nodeToModuleMap.putAll(pairNodes)
                allNodes.addAll(module.pathNodes!!)
            }
        }

        // Only video and question nodes are returned, but nodeToModuleMap keeps entries for all
        // nodes.
        return allNodes.filter { it.isVideoNode() || it.isQuestionNode() }.toMutableList()
    }

    /**
     * Out-of-range or negative indices, and an empty or unloaded tab list, leave both the
     * selection and currentTabIndex unchanged.
     */
    fun updateTabData(tabIndex: Int) {
        tabListModel.value?.let { dataList ->
            if (dataList.isEmpty() || dataList.size <= tabIndex || tabIndex < 0) return
            dataList.forEachIndexed { index, tabModel ->
                if (index == tabIndex) {
                    tabModel.isSelected = true
                    currentTabIndex = index

                } else {
                    tabModel.isSelected = false
                }
            }
            // Setting the same list again notifies observers of the changed isSelected flags.
            // Because this is setValue, the call must come from the main thread.
            tabListModel.value = dataList
        }
    }

    /**
     * Unknown tab indices map to position 0, the top of the list.
     */
    fun getRecyclerPositionByTabIndex(tabIndex: Int): Int {
        return if (tabIndexMap.indexOfKey(tabIndex) >= 0) {
            tabIndexMap.get(tabIndex)
        } else {
            0
        }
    }

    fun getTabIndexByRecyclerViewIndex(
        recyclerViewPosition: Int,
        reverse: Boolean
    ): Int {
        tabListModel.value?.let {
            // Ranges can overlap, so the scan direction decides the winner. With reverse the
            // highest matching tab index is returned; otherwise the lowest is.
            val range = if (reverse) {
                it.indices.reversed()
            } else {
                it.indices
            }
            for (i in range) {
                if (tabRangeMap.containsKey(i) && (tabRangeMap[i]?.contains(
                        recyclerViewPosition
                    ) ?: false)
                ) {
                    return i
                }
            }
        }
        // Falls back to tab 0 when no tabs are loaded or no range contains the position.
        return 0
    }

    /**
     * 构建“入学”埋点
     */
    fun parseEnterHitPointJson(): JSONObject {
        val hitPointJson = JSONObject()
        hitPointJson.put("event_type", "enter_page")

        val paramsJson = Param.params()
        paramsJson.put("page_name", "study_map")
        paramsJson.put("start_time", startTime)
        paramsJson.put("start_time_video", startTimeVideo)
        paramsJson.put("start_time_container", startTimeContainer)
        hitPointJson.put("params", paramsJson)
        return hitPointJson
    }

    /**
     * 构建“出学”埋点
     */
    fun parseExitHitPointJson(stayTime: Long): JSONObject {
        val hitPointJson = JSONObject()
        hitPointJson.put("event_type", "click_button")

        val paramsJson = Param.params()
        paramsJson.put("page_name", "study_map")
        paramsJson.put("button_type", "click_back")
        paramsJson.put("stay_time", stayTime)
        hitPointJson.put("params", paramsJson)
        return hitPointJson
    }

    /**
     * 构建“切换tab”埋点
     */
    fun parseClickTabHitPoint(tabModule: TabModel?): JSONObject {
        // A null tab or a non-container module is reported as a module change.
        return if (tabModule?.originData?.modulePathType == ModulePathType.Container) {
            parseHitPointJsonByType("change_container")
        } else {
            parseHitPointJsonByType("change_module")
        }
    }

    /**
     * 构建“点击路径点”埋点
     */
    fun parseClickNodeHitPoint(node: LessonMapV2PathNode, stayTime: Long): JSONObject {
        return parseHitPointJsonByType("preview_card", node, stayTime)
    }

    private fun parseHitPointJsonByType(buttonType: String, node: LessonMapV2PathNode? = null, stayTime: Long = 0L): JSONObject {
        val hitPointJson = JSONObject()
        hitPointJson.put("event_type", "click_button")

        val paramsJson = Param.params()
        paramsJson.put("current_timestamp", System.currentTimeMillis())
        paramsJson.put("page_name", "study_map")
        paramsJson.put("button_type", buttonType)
        // The current tab's module id is attached only to the two tab-change event types. It is
        // skipped when no valid tab is selected.
        if (getCurrentTabModuleId() != -1L) {
            when (buttonType) {
                "change_container" -> {
                    paramsJson.put("click_container_id", getCurrentTabModuleId())
                }
                "change_module" -> {
                    paramsJson.put("click_module_id", getCurrentTabModuleId())
                }
            }
        }
        // Every tab that contains the node writes its id, so when several match, the last one
        // wins. Nodes that sit only in NameLess modules add just the slice id.
        node?.apply {
            paramsJson.put("click_slice_id", sliceId)
            tabListModel.value?.let {
                for (tabModel in it) {
                    val isNodeContained = tabModel?.originData?.run {
                        pathNodes?.indexOfFirst { it.pathNodeId ?: -1L == node.pathNodeId } ?: -1
                    } ?: -1
                    if (isNodeContained >= 0) {
                        if (tabModel.originData?.modulePathType == ModulePathType.Container) {
                            paramsJson.put(
                                "click_container_id", tabModel.originData?.moduleId ?: 0L
                            )
                        } else {
                            paramsJson.put(
                                "click_module_id", tabModel.originData?.moduleId ?: 0L
                            )
                        }
                    }
                }
            }
        }
        // A stay time of zero, the default, is omitted.
        if (stayTime > 0) paramsJson.put("stay_time", stayTime)
        hitPointJson.put("params", paramsJson)
        return hitPointJson
    }

    /**
     * 构建点击路径点后的跳转参数
     */
    fun parseClickNodeJumpJson(node: LessonMapV2PathNode): JSONObject {
        // Stays 0 when no tab contains the node, for example a node that belongs to a NameLess
        // module. Otherwise it takes the id from the last matching tab.
        var moduleId = 0L
        tabListModel.value?.let {
            for (tabModel in it) {
                val isNodeContained = tabModel?.originData?.run {
                    pathNodes?.indexOfFirst { it?.pathNodeId ?: -1L == node.pathNodeId } ?: -1
                } ?: -1
                if (isNodeContained >= 0) {
                    moduleId = tabModel.originData?.moduleId ?: 0L
                }
            }
        }

        val paramsJson = JSONObject()
        paramsJson.put("moduleId", moduleId)
        paramsJson.put("packageId", node.slicePackageId)
        paramsJson.put("sliceId", node.sliceId)
        // The codes 3 and 4 are the same ones findCurrentStudyNodeId accepts as the entry start
        // type, so a jump with them can later match the same video variant.
        node.videoNode?.let {
            val isVideoNode = node.isVideoNode()
            if (isVideoNode) {
                if (it.isQuickType()) {
                    paramsJson.put("componentStartType", 3)
                }  else if (it.isSlowType()) {
                    paramsJson.put("componentStartType", 4)
                }
            }
        }
        if (node.isQuestionNode()) {
            paramsJson.put("componentId", node.questionNode?.componentId ?: "")
        }
        return paramsJson
    }

    /**
     * Returns -1 when there are no tabs or when currentTabIndex is out of range, for example -1
     * after a load with no selection. A module with a null id also gives -1.
     */
    private fun getCurrentTabModuleId(): Long {
        tabListModel.value?.let {
            if (it.isNullOrEmpty()) {
                return -1L
            }
            if (it.isNotEmpty() && it.size > currentTabIndex && currentTabIndex >= 0) {
                return it[currentTabIndex].originData?.moduleId ?: -1
            }
        }
        return -1L
    }

    /* 当前Tab 下的第一个 NodeId*/
    fun getCurrentTabFirstNodeId(): Long {
        // Returns the first node's pathNodeId of the current tab, or -1 when there are no tabs,
        // the index is out of range, or the tab has no nodes.
        tabListModel.value?.let {
            if (it.isNotEmpty() && it.size > currentTabIndex && currentTabIndex >= 0) {
                val nodeList = it[currentTabIndex].originData?.pathNodes
                if (!nodeList.isNullOrEmpty()) {
                    return nodeList.first().pathNodeId!!
                }
            }
        }
        return -1L
    }

    /**
     * Converts the current study node into its list position through the builder's nodeMap, using
     * 0 when there is no current node or no entry for it.
     */
    fun getCurrentNodePosition(): Int {
        if (currentStudyNodeId == -1L) return 0
        if (mainPathBuilder.nodeMap.containsKey(currentStudyNodeId)) {
            return mainPathBuilder.nodeMap[currentStudyNodeId] ?: 0
        }
        return 0
    }

}
