/*
 * Turns a lesson detail response into an index of playable elements and walks that index to find
 * what plays next. init clears and refills three shared tables: nodeMap holds every mesh node by
 * key, moduleList holds the root's child nodes, and mainElementDataMap holds every Component or
 * Video element parsed from slice JSON. It then parses branch jump info, initialises the injected
 * helpers in a fixed order and passes a module choice to initBreakpoint for the starting PlayData.
 * Later, mapElement and elementNextElements delegate to the recursive nodeNextElements, which
 * follows the route, branch rules, slice jump options and then the next module, while
 * optionNextElements picks an option from reported results. An init with a non-null detail must
 * come first, because lessonDetail is lateinit and the tables start empty.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.vm

import com.bytedance.edu.pony.lesson.common.ILessonAPI
import com.bytedance.edu.pony.lesson.common.ILessonNote
import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.common.ParallelComponentData
import com.bytedance.edu.pony.lesson.common.PlayData
import com.bytedance.edu.pony.lesson.common.SnapshotData
import com.bytedance.edu.pony.lesson.common.components.newComponentBean
import com.bytedance.edu.pony.lesson.common.quickfb.InitLessonFeedback
import com.bytedance.edu.pony.lesson.common.quickfb.bean.QfbTeacherInfo
import com.bytedance.edu.pony.lesson.common.service.ILessonPlayerService
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget
import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.middleware.network.EAIException
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.common.BranchJumpInfoBean
import com.bytedance.pony.xspace.network.rpc.common.BranchType
import com.bytedance.pony.xspace.network.rpc.common.ComponentData
import com.bytedance.pony.xspace.network.rpc.common.ComponentResult
import com.bytedance.pony.xspace.network.rpc.common.ComponentType
import com.bytedance.pony.xspace.network.rpc.common.ElementType
import com.bytedance.pony.xspace.network.rpc.common.LanguageBean
import com.bytedance.pony.xspace.network.rpc.common.LessonUsageType
import com.bytedance.pony.xspace.network.rpc.common.Node
import com.bytedance.pony.xspace.network.rpc.common.NodeType
import com.bytedance.pony.xspace.network.rpc.common.OptionType
import com.bytedance.pony.xspace.network.rpc.common.SliceContent
import com.bytedance.pony.xspace.network.rpc.common.SliceOption
import com.bytedance.pony.xspace.network.rpc.common.StudentLessonStatus
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.bytedance.pony.xspace.network.rpc.common.TeacherStickerType
import com.bytedance.pony.xspace.network.rpc.common.VideoData
import com.bytedance.pony.xspace.network.rpc.common.elementKeyId
import com.bytedance.pony.xspace.network.rpc.common.firstKeyId
import com.bytedance.pony.xspace.network.rpc.common.initComponentData
import com.bytedance.pony.xspace.network.rpc.common.initVideoData
import com.bytedance.pony.xspace.network.rpc.common.keyId
import com.bytedance.pony.xspace.network.rpc.common.mainElement
import com.bytedance.pony.xspace.network.rpc.common.mainElements
import com.bytedance.pony.xspace.network.rpc.common.moduleKeyId
import com.bytedance.pony.xspace.network.rpc.common.packageKeyId
import com.bytedance.pony.xspace.network.rpc.student.BreakpointType
import com.bytedance.pony.xspace.network.rpc.student.EnglishFeedback
import com.bytedance.pony.xspace.network.rpc.student.InteractionResultGet
import com.bytedance.pony.xspace.network.rpc.student.LessonDetail
import com.bytedance.pony.xspace.network.rpc.student.LessonDetailPackResponse
import com.bytedance.pony.xspace.network.rpc.student.StudentLessonBreakpointGet
import com.bytedance.pony.xspace.network.rpc.student.keyId
import com.bytedance.trans.TransHandlerV1
import com.bytedance.trans.personal.InitLessonTrans
import kotlin.math.max

/**
 * Base of the general error types; INNER_ERROR_TYPE is derived from it as 1.
 */
const val BEGIN_ERROR_TYPE = 0

const val INNER_ERROR_TYPE = BEGIN_ERROR_TYPE + 1

/**
 * Consecutive codes from 100 up to VideoError at 109. init throws EAIException with the literal
 * values 100 and 102 to 105, which equal ElementError, SliceEmpty, BranchEmpty, VideoEmpty and
 * ComponentEmpty.
 */
const val ElementError = 100
const val ComponentError = ElementError + 1
const val SliceEmpty = ComponentError + 1
const val BranchEmpty = SliceEmpty + 1
const val VideoEmpty = BranchEmpty + 1
const val ComponentEmpty = VideoEmpty + 1
const val ResultEmpty = ComponentEmpty + 1
const val ResultError = ResultEmpty + 1
const val ElementLoading = ResultError + 1
const val VideoError = ElementLoading + 1

/**
 * Keeps the tables built in init; mRoute and mResult are consulted again on each navigation call.
 */
class LessonModel(
    private val courseId: Long,
    private val lessonId: Long,
    val mResult: InitLessonResult,
    val mSticker: InitLessonSticker,
    val mFeedBack: InitLessonFeedback,
    val mRoute: InitLessonRoute,
    private val mTrans: InitLessonTrans,
    val mNoteManager: ILessonNote,
    val mApi: ILessonAPI,
    private val mTracker: InitLessonTracker
) {

    /**
     * Set only by init with a non-null detail; reading it earlier, as lessonType or init's module
     * fallback do, throws UninitializedPropertyAccessException.
     */
    lateinit var lessonDetail: LessonDetail
    var mEnglishFeedback: EnglishFeedback? = null
    /**
     * When true, nodeNextElements stops at the end of the route and does not report results or
     * evaluate branches.
     */
    var isLessonFinish = false
    private val moduleList = mutableListOf<Node>()
    /**
     * All navigation lookups go through this map, so a key missing here ends that path with an
     * empty list.
     */
    private val nodeMap = hashMapOf<String, Node>()
    /**
     * Keyed by element.keyId(slice node) and filled only for Component and Video elements, which
     * are the only entries navigation returns.
     */
    val mainElementDataMap = hashMapOf<String, MainElementData>()

    /**
     * Becomes false after an init with detail and is never set back to true here.
     */
    var isEmpty = true

    var mSubject = Subject.Unknown

    fun lessonType() = lessonDetail.usageType ?: LessonUsageType.Unknown

    fun addSlice(keyId: String?) {
        mRoute.addSlice(keyId)
    }

    fun beforeInit(teacherId: Long) {
        mSticker.beforeInit(teacherId)
    }

    suspend fun init(
        moduleId: Long,
        packResponse: LessonDetailPackResponse,
        detail: LessonDetail? = packResponse.lessonDetail,
        interactionResultGet: InteractionResultGet? = packResponse.interactionResultGet,
        breakpointResponse: StudentLessonBreakpointGet? = packResponse.studentLessonBreakpointGet
    ): PlayData {
        // Runs even when detail is null, so every init registers the response's video infos for
        // preloading.
        ServiceManager.getService(ILessonPlayerService::class.java).getPreloadManager().addPlayerInfoList(
            packResponse.videoInfos ?: listOf()
        )
        mEnglishFeedback = packResponse.englishFeedback
        if (detail != null) {
            // Cleared before refilling so a second init keeps no nodes or elements from the
            // previous detail.
            moduleList.clear()
            nodeMap.clear()
            mainElementDataMap.clear()

            lessonDetail = detail
            // lessonDetail was just assigned detail, so this only replaces a null subject with
            // Subject.Unknown.
            detail.subject = lessonDetail.subject ?: Subject.Unknown
            mTracker.enterLessonDetail(detail)
            isLessonFinish = detail.stuLessonStatus == StudentLessonStatus.Finish
            detail.lessonMesh.forEach {
                nodeMap[it.keyId] = it
            }
            // The first mesh node is taken as the root. first() throws on an empty mesh, and the
            // !! below throws when a child key is missing from the mesh.
            val root = detail.lessonMesh.first()
            root.nodes?.forEach {
                moduleList.add(nodeMap[it.keyId]!!)
            }

            // The route receives lookup functions rather than copies, so it sees
            // mainElementDataMap as the loop below fills it.
            mRoute.init(nodeMap::get, mainElementDataMap::get, root, detail.stuRouteList, isLessonFinish)

            detail.lessonMesh.forEach { node ->
                when (node.type ?: return@forEach) {
                    NodeType.Slice -> {
                        val module = nodeMap[node.moduleKeyId] ?: return@forEach
                        // This is -1 when the module is not a child of the root, and it is stored
                        // in MainElementData as it is.
                        val moduleIndex = moduleList.indexOfFirst { it.keyId == module.keyId }
                        val slicePackage = nodeMap[node.packageKeyId] ?: return@forEach
                        val content = JsonUtils.parse(node.sliceData.content, SliceContent::class.java)
                            ?: throw EAIException(102)
                        // The filtered copy is stored back on the node, so index below counts
                        // positions in the filtered list, not in the raw JSON.
                        content.copy(
                            main = content.main.filter { it.type == ElementType.Component || it.type == ElementType.Video }
                        ).apply {
                            node.sliceData.contentBean = this
                            main.forEachIndexed { index, element ->
                                var component: ComponentData? = null
                                // Each parallel must reference a component of this slice, or
                                // EAIException(105) is thrown; the list is then ordered by
                                // LessonModelStartTimeComparator.
                                val parallels = element.elements?.map { pt ->
                                    val parallel = this.components?.firstOrNull { it.id == pt.refId }
                                        ?: throw EAIException(105)
                                    ParallelComponentData(
                                        node, pt, parallel, parallel.newComponentBean
                                    )
                                }?.sortedWith(LessonModelStartTimeComparator()) ?: listOf()

                                val video: VideoData?
                                val snapshot: () -> SnapshotData
                                val newBean: Any?
                                when (element.type) {
                                    ElementType.Component -> {
                                        component = components?.firstOrNull { it.id == element.refId } ?: throw EAIException(105)
                                        newBean = component.newComponentBean
                                        // Only a LanguageBean component carries a video, built
                                        // from its videoId; other components get the empty
                                        // initVideoData() below.
                                        video = (newBean as? LanguageBean)?.let { initVideoData(it.videoId) }
                                        // Evaluated lazily, so the snapshot reflects the report
                                        // mResult holds at call time, not at init time.
                                        snapshot = {
                                            mResult.getReport(node.id, component!!.id)?.let {
                                                SnapshotData(it.snapshotUrl, it.stuResult ?: ComponentResult.Unknown)
                                            } ?: SnapshotData()
                                        }
                                    }
                                    ElementType.Video -> {
                                        // A refId that matches no video of the slice aborts init
                                        // with EAIException(104).
                                        video = videos?.firstOrNull { it.id == element.refId }
                                            ?: throw EAIException(104)
                                        // Uses the poster of the lesson material with the same
                                        // videoId, or a null URL when none matches.
                                        snapshot = {
                                            SnapshotData(detail.lessonMaterials?.firstOrNull { it.videoId == video.videoId }?.posterUrl)
                                        }
                                        newBean = null
                                    }
                                    else -> {
                                        throw EAIException(100)
                                    }
                                }
                                // A missing video or component is replaced by empty defaults, so
                                // every entry has both.
                                mainElementDataMap[element.keyId(node)] = MainElementData(
                                    courseId,
                                    lessonId,
                                    module,
                                    moduleIndex,
                                    moduleList.size,
                                    slicePackage,
                                    node,
                                    index,
                                    element,
                                    video ?: initVideoData(),
                                    component ?: initComponentData(),
                                    newBean,
                                    IVideoWidget.TitleInfo(
                                        lessonDetail.name,
                                        module.name,
                                        lessonDetail.kindName,
                                        lessonDetail.lessonColor
                                    ),
                                    snapshot,
                                    parallels
                                )
                            }
                        }
                    }
                    NodeType.Branch -> {
                        // Branch rules are parsed once here and read by nodeNextElements;
                        // unparsable jump info aborts init with EAIException(103).
                        node.branchData.jumpInfoBean =
                            JsonUtils.parse(node.branchData.jumpInfo, BranchJumpInfoBean::class.java)
                                ?: throw EAIException(103)
                    }
                    else -> {}
                }
            }
            isEmpty = false
            // Runs only after the element table is complete, because mResult gets a lookup into
            // it.
            mResult.init(mainElementDataMap::get, courseId, lessonId, interactionResultGet?.interactionResults)
            mNoteManager.init(lessonId, detail.lessonTipsCollection.isNotEmpty())
            mSticker.init(detail.lessonTeacherInfo.teacherId, detail.lessonTeacherInfo.lessonTeacherStickers)
            // Relies on the stickers set on the previous line for its three teacher images.
            mFeedBack.init(
                QfbTeacherInfo(
                    mSticker.get(TeacherStickerType.Feedback_Facial)?.teacherSticker?.url,
                    mSticker.get(TeacherStickerType.Feedback_Positive)?.teacherSticker?.url,
                    mSticker.get(TeacherStickerType.Feedback_Negative)?.teacherSticker?.url
                ),
                interactionResultGet?.feedbackList,
                detail.stuLessonStatus ?: StudentLessonStatus.UnKnown,
                detail.hasFeedbackNotice
            )
            // 个性化初始化
            mTrans.initPersonalTrans(
                detail.usageType ?: LessonUsageType.Unknown,
                packResponse.getWebPlayerSdk?.dataFormatVersion,
                detail.newTransitionEffectsJudge,
                nodeMap,
                { mRoute.getList() as List<Node> },
                { mRoute.getIndexMap() },
                { mResult.resultMap },
            )
            // mTrans is registered only after initPersonalTrans has configured it.
            TransHandlerV1.initPersonalTrans(mTrans)
        }
        // An explicit moduleId wins, then lessonDetail.currentModule, then the first module's id,
        // otherwise 0. For example, with moduleId 0, currentModule 0 and modules 7 and 9, the
        // start module is 7.
        return initBreakpoint(
            when {
                moduleId != 0L ->
                    moduleId
                lessonDetail.currentModule != 0L ->
                    lessonDetail.currentModule
                else -> moduleList.firstOrNull()?.id ?: 0L
            },
            breakpointResponse,
        )
    }

    suspend fun initBreakpoint(
        moduleId: Long,
        breakpointResponse: StudentLessonBreakpointGet?
    ): PlayData {
        val breakpointId = breakpointResponse?.breakpointId
        val elementKey = if (breakpointResponse != null && breakpointId != null) {
            breakpointId.elementKeyId(breakpointResponse.sliceId)
        } else {
            null
        }
        // Without an indexed breakpoint element, playback starts at the first element reachable
        // from the module. If that module is unknown, the list is empty and first() throws
        // NoSuchElementException.
        val first = mainElementDataMap[elementKey] ?: let {
            nodeNextElements(moduleList.firstOrNull { it.id == moduleId }?.keyId, NextContext()).first()
        }

        // startPos is multiplied by 1000: "12.5" gives 12500, while a missing or unparsable value
        // gives 0 and a negative value is clamped to 0.
        return PlayData(
            cur = first,
            progress = max(
                ((breakpointResponse?.startPos?.toDoubleOrNull() ?: 0.0) * 1000).toLong(), 0L
            ),
            isFast = if (first.componentType == ComponentType.QAV2) when (breakpointResponse?.breakpointType) {
                BreakpointType.Fast -> true
                BreakpointType.Slow -> false
                else -> null
            } else null
        )
    }

    /**
     * A sliceId of 0 starts at the package's first element. A non-empty componentId is looked up
     * directly and throws on a miss. Otherwise the slice's first element is used.
     */
    suspend fun mapElement(param: PlayMapParam): MainElementData {
        return if (param.sliceId == 0L) {
            nodeNextElements(nodeMap[param.packageId.keyId(NodeType.SlicePackage)]?.keyId, NextContext()).first()
        } else if (param.componentId.isNotEmpty()) {
            mainElementDataMap[param.componentId.elementKeyId(param.sliceId)]!!
        } else {
            nodeNextElements(nodeMap[param.sliceId.keyId(NodeType.Slice)]?.keyId, NextContext()).first()
        }
    }

    /**
     * Past the last element of the slice, the search resumes from the slice node with a context
     * that names that slice, so the slice is passed through rather than returned again.
     */
    suspend fun elementNextElements(cur: MainElementData?, isPreload: Boolean = false): List<MainElementData> {
        if (cur == null) return listOf()
        val first = (cur.slice as Node).mainElements.getOrNull(cur.index + 1)?.let {
            it.keyId(cur.slice)
        }.let {
            mainElementDataMap[it]
        }
        return if (first != null) {
            listOf(first)
        } else {
            nodeNextElements(cur.slice!!.keyId, NextContext(cur.id, cur.sliceId, isPreload))
        }
    }

    /**
     * sliceId lets the search pass over the slice being left, and together with elementId it keys
     * result lookups. The default 0 makes any slice that is reached the result.
     */
    private data class NextContext(
        val elementId: String = "",
        val sliceId: Long = 0,
        val isPreload: Boolean = false
    )

    private suspend fun nodeNextElements(keyId: String?, context: NextContext): List<MainElementData> {
        val node = nodeMap[keyId] ?: return listOf()
        /**
         * Any other slice is a destination and is returned as its main element; the !! throws if
         * that element was not indexed.
         */
        if (node.type == NodeType.Slice && node.id != context.sliceId) {
            return listOf(mainElementDataMap[node.mainElement.keyId(node)]!!)
        }
        /**
         * A next slice from the route takes precedence over branch and jump rules.
         */
        val next = mRoute.nextSlice(keyId!!)
        if (next != null) {
            return nodeNextElements(next.keyId, context)
        }
        /**
         * A finished lesson only follows its route, so without a route successor nothing follows.
         */
        if (isLessonFinish) {
            return listOf()
        }
        // 往后播放一定要先上报之前的
        mResult.mustReport()
        return when (node.type) {
            // Unknown and Direct follow the single jump key. Question keeps options with
            // nextNodeId > 0 and looks up the result of the branch's componentId. A null or
            // out-of-range defaultOptionIdx gives no default.
            NodeType.Branch -> {
                val branchData = node.branchData.jumpInfoBean
                when (branchData.type) {
                    BranchType.Unknown, BranchType.Direct -> nodeNextElements(branchData.keyId, context)
                    BranchType.Question -> {
                        val options = branchData.options.filter { it.nextNodeId > 0 }
                        val defaultOption = branchData.options.getOrNull(branchData.defaultOptionIdx ?: -1)
                        optionNextElements(options, defaultOption?.keyId, context.copy(elementId = branchData.componentId))
                    }
                    BranchType.Calculate -> {
                        // Preload follows every distinct AI option key. Normal play suspends on
                        // nextSliceGet for the current slice and follows the key it returns.
                        if (context.isPreload) {
                            branchData.aiOptions.mapNotNull { it.keyId }.toSet().flatMap { key ->
                                nodeNextElements(key, context)
                            }
                        } else {
                            nodeNextElements(IRpcNetAPI.api.nextSliceGet(courseId, lessonId, context.sliceId).keyId, context)
                        }
                    }
                }
            }
            NodeType.Slice -> {
                // Slices with jump options pick one by result and fall back to the first child;
                // without options they go straight to the first child.
                node.sliceData.contentBean.jumpInfo?.options.let { options ->
                    if (options.isNullOrEmpty()) {
                        nodeNextElements(node.firstKeyId, context)
                    } else {
                        // 根据内容做的跳转
                        optionNextElements(options.filter { it.nextNodeId > 0 }, node.firstKeyId, context)
                    }
                }
            }
            else -> nodeNextElements(node.firstKeyId, context)
        }.takeIf { it.isNotEmpty() } ?: run {
            // 没有后续内容时进入下一个模块
            val moduleIndex = moduleList.indexOfFirst { it.keyId == node.moduleKeyId }
            // After the last module, getOrNull gives null and the result is empty. A module
            // missing from moduleList gives -1, so the search restarts at the first module.
            nodeNextElements(moduleList.getOrNull(moduleIndex + 1)?.keyId, context)
        }
    }

    /**
     * Preload returns the elements behind every option key plus the default, deduplicated by key,
     * and reads no results.
     */
    private suspend fun optionNextElements(options: List<SliceOption>, defaultKeyId: String?, context: NextContext): List<MainElementData> {
        if (context.isPreload) {
            return options.mapNotNull { it.keyId }.toMutableSet().apply {
                if (defaultKeyId != null) {
                    add(defaultKeyId)
                }
            }.flatMap { key ->
                nodeNextElements(key, context)
            }
        }
        mResult.mustReport()
        // A result must exist for the slice and element, or the !! throws.
        val result = mResult.get(context.sliceId, context.elementId)!!
        val keyId = when (mResult.getReport(context.sliceId, context.elementId)?.componentType) {
            // SimpleQA first matches a Custom option whose key equals the student's keys joined by
            // commas, so keys A and C match A,C. Failing that, it takes Right on AllRight or Wrong
            // otherwise, then Default, then defaultKeyId.
            ComponentType.SimpleQA -> {
                val option = options.filter { it.type == OptionType.Custom }
                    .firstOrNull {
                        it.key == result.stringKeys.joinToString(",")
                    }
                    ?: when (result.result) {
                        ComponentResult.AllRight -> options.firstOrNull { it.type == OptionType.Right }
                        else -> options.firstOrNull { it.type == OptionType.Wrong }
                    }
                    ?: options.firstOrNull { it.type == OptionType.Default }
                option?.keyId ?: defaultKeyId
            }
            // QAV2 picks key 0 for AllRight and key 1 otherwise, with no default. A null key makes
            // nodeNextElements return empty, which moves the caller on to the next module.
            ComponentType.QAV2 -> {
                when (result.result) {
                    ComponentResult.AllRight -> options.firstOrNull { it.key == "0" }?.keyId
                    else -> options.firstOrNull { it.key == "1" }?.keyId
                }
            }
            // TinderQA takes the first Condition option whose choiceType share of tinderKeys falls
            // in [range[0], range[1]); 3 of 4 gives 75.0, which matches 60 to 80. With no
            // tinderKeys the rate is NaN, nothing matches, and Default is used.
            ComponentType.TinderQA -> {
                var newKeyId: String? = null
                nextForEach@ for (option in options.filter { it.type == OptionType.Condition }) {
                    for (condition in option.conditions ?: listOf()) {
                        val number =
                            result.tinderKeys.count { it.stuResult == condition.choiceType }
                        val calRate = (number.toDouble() * 100) / result.tinderKeys.size
                        if (calRate >= condition.range[0] && calRate < condition.range[1]) {
                            newKeyId = option.keyId
                            break@nextForEach
                        }
                    }
                }
                newKeyId ?: options.firstOrNull { it.type == OptionType.Default }?.keyId
            }
            else -> ""
        }
        return nodeNextElements(keyId, context)
    }
}
