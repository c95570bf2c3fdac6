/*
 * Loads a lesson's learning map and turns it into LiveData for a fragment: item rows for the path
 * list, four module tabs and a progress bar model. parseArguments must run before loadData.
 * loadData fetches on the IO dispatcher, then on the main thread builds the items through
 * MainPathBuilder and DottedPathBuilder before the tabs, because the tab-to-position maps read the
 * builder's nodeMap. currentTabIndex is shared state: tab selection writes it, and progress
 * visibility and the hit-point JSON builders read it. Item clicks reach observers through
 * clickNodeNotify and clickBranchNotify.
 */
package com.bytedance.edu.pony.course.mapv1

import org.json.JSONObject
import android.os.Bundle
import android.util.ArrayMap
import android.util.SparseArray
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bytedance.edu.pony.course.ICourseNetApi
import com.bytedance.edu.pony.course.mapv1.model.LessonMapV2ModulePath
import com.bytedance.edu.pony.course.mapv1.model.LessonMapV2PathNode
import com.bytedance.edu.pony.course.mapv1.model.LessonMapV2QuestionChoice
import com.bytedance.edu.pony.course.mapv1.model.LessonMapV2Response
import com.bytedance.edu.pony.course.mapv1.model.ProgressModel
import com.bytedance.edu.pony.course.mapv1.model.TabModel
import com.bytedance.edu.pony.tracker.statistics.StatisticsConf.Param
import com.bytedance.em.lib.common.status.DataLoadingStatus
import com.bytedance.em.lib.common.status.LoadingStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Reads the event name of a hit-point object built below; optString yields an empty string when
 * the key is absent.
 */
val JSONObject.event: String
    get() = optString("event_type")

/**
 * Reads the nested "params" object that the hit-point builders put beside "event_type".
 */
val JSONObject.params: JSONObject
    get() = optJSONObject("params")

class LessonMapPathViewModel : ViewModel() {

    // Index of the selected tab among the four built tabs; it stays 0 until a load selects the tab
    // of the entered module.
    var currentTabIndex: Int = 0
    // Sent as the third argument of the lessonMapV2 request; it is 0 when the argument is missing.
    private var enterCurrentUserTime: Int = 0

    /**
     * 记录页面刷新次数
     */
    var loadTimes: Int = 0

    // Null when the argument is absent, because parseArguments turns the -1 read default into
    // null; the enter event then leaves the key out.
    private var startTime: Long? = null
    private var startTimeVideo: Long? = null


    // -1 means not given; loadData returns without a request unless both the course id and the
    // lesson id are positive.
    private var enterCourseId = -1L
    private var enterLessonId = -1L
    private var enterModuleId = -1L

    // Matched against node sliceId, together with enterComponentStartType, to find the node the
    // user is currently studying.
    private var enterSliceId = -1L
    private var enterComponentId = ""
    private var enterComponentStartType = -1


    private val courseNetApi: ICourseNetApi = ICourseNetApi.api

    val loadingStatus = MutableLiveData<DataLoadingStatus>()
    val itemsModel = MutableLiveData<List<Any>>()
    val tabListModel = MutableLiveData<List<TabModel>>()
    val progressModel = MutableLiveData<ProgressModel>()
    val clickNodeNotify = MutableLiveData<LessonMapV2PathNode>()
    val clickBranchNotify = MutableLiveData<LessonMapV2QuestionChoice>()

    private val mainPathBuilder = MainPathBuilder()
    private val dottedPathBuilder = DottedPathBuilder()
    // Path node id of the current study node, or -1 when none matched; getCurrentNodePosition
    // turns it into an item position.
    private var currentStudyNodeId = -1L

    // Keys are positions in the list of unlocked modules and values are item positions of each
    // module's first node; setupTabMap rebuilds it on every load.
    private val tabIndexMap by lazy {
        SparseArray<Int>()
    }
    // Maps a tab index to the range of item positions that belong to it;
    // getTabIndexByRecyclerViewIndex reads it.
    private val tabRangeMap = ArrayMap<Int, IntRange>()

    // Handed to the builder so node items can report clicks; postValue lets the call come from any
    // thread.
    private val clickNodeHandler: (LessonMapV2PathNode) -> Unit = {
        clickNodeNotify.postValue(it)
    }

    private val clickBranchHandler: (LessonMapV2QuestionChoice?) -> Unit = {
        clickBranchNotify.postValue(it)
    }


    // A null bundle leaves every entry field as it was, so on a fresh model loadData then returns
    // early.
    fun parseArguments(arguments: Bundle?) {
        if (arguments == null) return
        enterCourseId = arguments.getLong("course_id", -1L)
        enterLessonId = arguments.getLong("lesson_id", -1L)
        enterModuleId = arguments.getLong("module_id", -1L)

        enterSliceId = arguments.getLong("sliceId", -1L)
        enterComponentId = arguments.getString("componentId") ?: ""

        enterCurrentUserTime = arguments.getInt("currentUserTime", 0)
        // Reads 0 when absent, which is neither 3 nor 4, so findCurrentStudyNodeId then accepts
        // question nodes.
        enterComponentStartType = arguments.getInt("componentStartType", 0)


        startTime = arguments.getLong("start_time", -1L)
        startTimeVideo = arguments.getLong("start_time_video", -1L)
        // A stored -1 means the key was missing or held -1, and both cases end as null.
        if (startTime == -1L) startTime = null
        if (startTimeVideo == -1L) startTimeVideo = null
    }

    fun loadData(){

        if (enterCourseId <= 0 || enterLessonId <= 0) return
        // Set with value rather than postValue, so loadData must be called on the main thread.
        loadingStatus.value = DataLoadingStatus(LoadingStatus.LOAD_START)

        viewModelScope.launch {
            try {
                // Only the request runs on IO; the coroutine resumes on the main dispatcher of
                // viewModelScope, so the assignments below can use value.
                val data = withContext(Dispatchers.IO) {
                    courseNetApi.lessonMapV2(
                        enterCourseId,
                        enterLessonId,
                        enterCurrentUserTime
                    )
                }

                val modulePaths = data.modulePaths
                // A response without module paths counts as a failed load and leaves the item, tab
                // and progress LiveData untouched.
                if (modulePaths.isNullOrEmpty()) {
                    loadingStatus.value = DataLoadingStatus(LoadingStatus.LOAD_FAILED)
                    return@launch
                }

                loadingStatus.value = DataLoadingStatus(LoadingStatus.LOAD_SUCCESS)

                // Order matters: createItems fills mainPathBuilder.nodeMap, which setupTabMap
                // inside createTabListModel reads, and createTabListModel sets currentTabIndex,
                // which createProgressModel reads for visibility.
                itemsModel.value = createItems(data)
                tabListModel.value = createTabListModel(data)
                progressModel.value = createProgressModel(data)

                // Counts only successful loads; failed or skipped loads leave it unchanged.
                loadTimes++

            }catch (e:Exception){
                // Any exception from the request or from the building steps ends here, and its
                // message, or an empty string, goes with the failed status.
                loadingStatus.postValue(
                    DataLoadingStatus(
                        LoadingStatus.LOAD_FAILED, e.message ?: ""
                    )
                )
            }
        }
    }

    // Flattens the nodes, marks the current study node, then builds the main path items and lets
    // DottedPathBuilder work on the same list with the node-to-position map. The handlers are set
    // before building because the builder passes them into each node item.
    private fun createItems(response: LessonMapV2Response): List<Any> {
        val nodeList = createNodeList(response)
        currentStudyNodeId = findCurrentStudyNodeId(nodeList)
        mainPathBuilder.currentStudyNodeId = currentStudyNodeId
        mainPathBuilder.clickNodeHandler = clickNodeHandler
        mainPathBuilder.clickBranchHandler = clickBranchHandler
        val mainPathItem = mainPathBuilder.buildMainPathItem(response, nodeList)
        dottedPathBuilder.buildDottedPath(mainPathItem, mainPathBuilder.nodeMap)

        return mainPathItem
    }


    private fun createTabListModel(response: LessonMapV2Response): List<TabModel> {
        // Modules past the fourth get no tab, but they still count in the selection search below.
        val allModulePaths = response.modulePaths?.filterNotNull() ?: emptyList()
        val list = ArrayList<TabModel>(4)
        var position = 0
        val tabSize = 4
        // 固定四个 tab，缺少数据时使用默认标题
        while (position < tabSize) {
            val data = allModulePaths.getOrNull(position)

            // A tab without a module keeps originData null; e.g. with two modules, tabs 2 and 3
            // get the default titles and are disabled below.
            val label = data?.moduleName ?: when (position) {
                0 -> "课程提要"
                1 -> "课程讲解"
                2 -> "智能练习"
                else -> "本节回顾"
            }

            val tabModel = TabModel(
                content = label,
                originData = data
            )
            list.add(tabModel)
            position++
        }

        //设置默认selected
        val selectIndex = allModulePaths.indexOfFirst { it.moduleId == enterModuleId }
        if (selectIndex in 0 until list.size) {
            list[selectIndex].isSelected = true
            currentTabIndex = selectIndex
        }

        // Tabs beyond the module count are disabled, and the rest follow their module's isLocked
        // flag.
        list.forEachIndexed { index, tabModel ->
            tabModel.isDisable =
                if (index >= allModulePaths.size) true else allModulePaths[index].isLocked
        }
        setupTabMap(allModulePaths)

        return list
    }

    private fun createProgressModel(response: LessonMapV2Response): ProgressModel {
        // A null, empty or non-numeric completionPercentage leaves the percentage at 0; e.g. "45"
        // gives the text 完成度：45%.
        var value = 0
        try {
            val progressValue = response.completionPercentage ?: ""
            value = progressValue.toInt()
        } catch (e: Exception) {
            //ignore
        }
        // The bar is visible only while the tab at index 1 is selected; updateProgressData keeps
        // this in step when tabs change.
        return ProgressModel(
            startText = "完成度：${value}%",
            endText = "剩余${(response.remainingTime / 60)}分",
            progress = value,
            isVisible = currentTabIndex == 1
        )
    }

    // Walks only unlocked modules. Position 0 maps to item 0, and each later module maps to the
    // item of its first path node through nodeMap, or to 0 when that node was not placed.
    private fun setupTabMap(dataList: List<LessonMapV2ModulePath>) {
        tabIndexMap.clear()
        tabRangeMap.clear()
        val activeList = dataList.filterNot { it.isLocked }
        activeList.forEachIndexed { index, data ->
            if (index == 0) {
                tabIndexMap.put(0, 0)
                return@forEachIndexed
            }
            val nodeId = data.pathNodes?.firstOrNull()?.pathNodeId ?: -1L
            val value = mainPathBuilder.nodeMap[nodeId] ?: 0
            tabIndexMap.put(index, value)
            // Closes the previous module's range at this module's start. For example, starts 0, 7
            // and 15 give 0 until 7 and 7 until 15. Equal starts, such as 5 and 5, give the
            // one-item range 5 until 6 instead of an empty one.
            if (tabIndexMap.indexOfKey(index - 1) >= 0) {
                val startValue = tabIndexMap[index - 1]
                if (startValue != value) {
                    tabRangeMap[index - 1] = startValue until value
                } else {
                    tabRangeMap[index - 1] = startValue until startValue + 1
                }
            }

            // The last unlocked module's range is open-ended. With a single unlocked module this
            // is never reached, because index 0 returns early, so no range is stored.
            if (index == activeList.size - 1) {
                tabRangeMap[index] = value until Int.MAX_VALUE
            }
        }
    }

    // Returns the first node in the entered slice that also fits the entered start type: a
    // question node when the type is neither 3 nor 4, or a video node that is of type 100, quick
    // with type 3 or slow with type 4. Returns -1 when none matches.
    private fun findCurrentStudyNodeId(nodeList: List<LessonMapV2PathNode>): Long {

        nodeList.firstOrNull {
            val videoNode = it.videoNode
            it.sliceId == enterSliceId && (
                    (it.isQuestionNode && enterComponentStartType != 3 && enterComponentStartType != 4) ||
                            (it.isVideoNode && videoNode != null && (videoNode.videoNodeType == 100 || (videoNode.isQuickType() && enterComponentStartType == 3) || (videoNode.isSlowType() && enterComponentStartType == 4)))
                    )
        }?.let {
            return it.pathNodeId
        }

        return -1L
    }

    // Concatenates the nodes of all modules in module order, skipping null modules and null nodes,
    // and keeps only video and question nodes; MainPathBuilder groups them in this order.
    private fun createNodeList(response: LessonMapV2Response): List<LessonMapV2PathNode> {
        val allModulePaths = response.modulePaths ?: return emptyList()
        val nodeList = ArrayList<LessonMapV2PathNode>()

        allModulePaths.filterNotNull().forEach {
            if (it.pathNodes.isNullOrEmpty()) return@forEach
            nodeList.addAll(it.pathNodes.filterNotNull())
        }
        return nodeList.filter { it.isVideoNode || it.isQuestionNode }
    }

    // Out-of-range indexes and calls made before the first load are ignored. The same list is
    // reassigned so that observers are notified after the isSelected flags change in place.
    fun updateTabData(tabIndex: Int) {
        val dataList = tabListModel.value ?: return
        if (tabIndex < 0 || dataList.size <= tabIndex) return
        dataList.forEachIndexed { index, tab ->
            tab.isSelected = index == tabIndex
        }

        currentTabIndex = tabIndex
        tabListModel.value = dataList
        updateProgressData()
    }

    // Changes the existing model and reassigns it to notify observers; it does nothing before the
    // first load.
    private fun updateProgressData() {
        progressModel.value?.let {
            it.isVisible = currentTabIndex == 1
            progressModel.value = it
        }
    }

    // The key is matched against positions in the unlocked-module list built by setupTabMap, and
    // an unknown key gives position 0.
    fun getRecyclerPositionByTabIndex(tabIndex: Int): Int {
        if (tabIndexMap.indexOfKey(tabIndex) < 0) return 0
        return tabIndexMap[tabIndex]
    }

    // Checks tabs in index order, or from the last one when reverse is true, and returns the first
    // tab whose range holds the position. Where ranges meet, reverse decides the winner: ranges 5
    // until 6 and 5 until MAX both hold 5. Falls back to 0.
    fun getTabIndexByRecyclerViewIndex(recyclerViewPosition: Int, reverse: Boolean): Int {
        val allTabData = tabListModel.value ?: return 0
        allTabData.indices.let {
            if (reverse) it.reversed() else it
        }.forEach {
            if (tabRangeMap.containsKey(it) && tabRangeMap[it]?.contains(recyclerViewPosition) == true) {
                return it
            }
        }
        return 0
    }

    fun parseEnterHitPointJson(): JSONObject {
        val param = JSONObject()
        param.put("event_type", "enter_page")
        val paramsJson = Param.params()
        paramsJson.put("page_name", "study_map")
        // org.json removes a key when it is put with null, so an absent start time leaves the key
        // out.
        paramsJson.put("start_time", startTime)
        paramsJson.put("start_time_video", startTimeVideo)
        param.put("params", paramsJson)

        return param
    }

    fun parseExitHitPointJson(stayTime: Long): JSONObject {
        val param = JSONObject()
        param.put("event_type", "click_button")
        val paramsJson = Param.params()
        paramsJson.put("page_name", "study_map")
        paramsJson.put("button_type", "click_back")
        paramsJson.put("stay_time", stayTime)
        param.put("params", paramsJson)
        return param
    }

    fun parseClickModuleTextHitPoint(): JSONObject {
        return parseHitPointJsonByType("change_module", -1L, 0)
    }

    fun parseClickNodeHitPoint(
        node: LessonMapV2PathNode,
        stayTime: Long
    ): JSONObject {
        return parseHitPointJsonByType("preview_card", node.sliceId, stayTime)
    }

    fun parseClickBranchHitPoint(): JSONObject {
        return parseHitPointJsonByType("preview_unlearnpath", -1L, 0L)
    }

    // Optional fields are added only when set: the selected tab's module id when the tab has
    // module data, the slice id when it is not -1, and the stay time when it is positive.
    private fun parseHitPointJsonByType(buttonType: String,clickSliceId: Long, stayTime: Long): JSONObject {
        val param = JSONObject()
        param.put("event_type", "click_button")
        val paramsJson = Param.params()
        paramsJson.put("current_timestamp", System.currentTimeMillis())
        paramsJson.put("page_name", "study_map")
        paramsJson.put("button_type", buttonType)
        val tabModuleId = getCurrentTabModuleId()
        if (tabModuleId != -1L) {
            paramsJson.put("click_module_id", tabModuleId)
        }

        if (clickSliceId != -1L) {
            paramsJson.put("click_slice_id", clickSliceId)
        }
        if (stayTime > 0) {
            paramsJson.put("stay_time", stayTime)
        }
        param.put("params", paramsJson)
        return param
    }

    // Looks for the module whose path nodes contain this node; when several tabs match the last
    // one wins, and with no match moduleId is 0.
    fun parseClickNodeJumpJson(node: LessonMapV2PathNode): JSONObject {
        var value: Long = 0
        tabListModel.value.orEmpty().forEach {
            val originData = it.originData ?: return@forEach
            val pathNodes = originData.pathNodes ?: return@forEach
            if (pathNodes.any { pathNode -> (pathNode?.pathNodeId ?: -1L) == node.pathNodeId }) {
                value = originData.moduleId
            }
        }
        val json = JSONObject()
        json.put("moduleId", value)
        json.put("packageId", node.slicePackageId)
        json.put("sliceId", node.sliceId)
        val videoNodeObj = node.videoNode
        // Quick video nodes are written as start type 3 and slow ones as 4, the same values
        // findCurrentStudyNodeId matches on re-entry; other video nodes get no start type.
        if (node.isVideoNode && videoNodeObj != null) {
            when {
                videoNodeObj.isQuickType() -> {
                    json.put("componentStartType", 3)
                }
                videoNodeObj.isSlowType() -> {
                    json.put("componentStartType", 4)
                }
            }
        }
        if (node.isQuestionNode) {
            json.put("componentId", node.questionNode?.componentId ?: "")
        }
        return json
    }

    // Returns -1 when no tabs are loaded or the selected tab has no module data, such as a tab
    // with a default title.
    private fun getCurrentTabModuleId(): Long {
        val allTabData = tabListModel.value
        if (allTabData.isNullOrEmpty()) return -1

        return allTabData.getOrNull(currentTabIndex)?.originData?.moduleId ?: -1
    }

    // First non-null path node id of the selected tab's module; -1 when tabs are not loaded, the
    // index is out of range or the module has no nodes.
    fun getCurrentTabFirstNodeId(): Long {
        val allList = tabListModel.value ?: return -1L
        if (currentTabIndex >= 0 && allList.size > currentTabIndex) {
            val pathNodes = allList[currentTabIndex].originData?.pathNodes?.filterNotNull()
            if (pathNodes.isNullOrEmpty()) {
                return -1L
            }
            return pathNodes.first().pathNodeId
        }
        return -1L
    }

    // Item position of the current study node from the builder's nodeMap, or 0 when no node
    // matched or the node was not placed.
    fun getCurrentNodePosition(): Int {
        if(currentStudyNodeId == -1L) return 0
        if(mainPathBuilder.nodeMap.containsKey(currentStudyNodeId)){
            return mainPathBuilder.nodeMap[currentStudyNodeId] ?: 0
        }
        return 0
    }


}
