/*
 * Turns a lesson player response into playable data. init indexes every mesh node, parses each
 * slice's JSON content, and builds one MainElementData per kept component, video or image element,
 * keyed by element and slice. It then initializes the result, note, sticker and route
 * collaborators and converts the saved breakpoint into the first PlayData. nextNode and adjustment
 * later answer navigation from those maps, with the server consulted when the local route has no
 * answer. init clears and refills the maps, so the navigation methods rely on a completed init.
 * The EAIException codes thrown during parsing carry the same numbers as the constants below, for
 * example 105 is ComponentEmpty.
 */
package com.bytedance.edu.pony.lesson.playerv2.vm

import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.ILessonAPI
import com.bytedance.edu.pony.lesson.common.ILessonNote
import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.common.ParallelComponentData
import com.bytedance.edu.pony.lesson.common.PlayData
import com.bytedance.edu.pony.lesson.common.SnapshotData
import com.bytedance.edu.pony.lesson.common.components.newComponentBeanV2
import com.bytedance.edu.pony.lesson.common.containerEntryNode
import com.bytedance.edu.pony.lesson.common.exerciseNode
import com.bytedance.edu.pony.lesson.common.explanationNode
import com.bytedance.edu.pony.lesson.common.meshNode
import com.bytedance.edu.pony.lesson.common.moduleNode
import com.bytedance.edu.pony.lesson.common.segmentNode
import com.bytedance.edu.pony.lesson.common.slicePackageNode
import com.bytedance.edu.pony.lesson.common.service.ILessonPlayerV2Service
import com.bytedance.edu.pony.lesson.common.service.IQuestionAnswerService
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget
import com.bytedance.edu.pony.lesson.video.lightning.IVideoController
import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.middleware.network.EAIException
import com.bytedance.pony.xspace.monitor.MonitorWrapper
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.common.ComponentData
import com.bytedance.pony.xspace.network.rpc.common.ComponentResult
import com.bytedance.pony.xspace.network.rpc.common.ComponentType
import com.bytedance.pony.xspace.network.rpc.common.ElementType
import com.bytedance.pony.xspace.network.rpc.common.GuessBean
import com.bytedance.pony.xspace.network.rpc.common.INode
import com.bytedance.pony.xspace.network.rpc.common.LanguageBean
import com.bytedance.pony.xspace.network.rpc.common.LessonUsageType
import com.bytedance.pony.xspace.network.rpc.common.MainElement
import com.bytedance.pony.xspace.network.rpc.common.MediaType
import com.bytedance.pony.xspace.network.rpc.common.MeshNode
import com.bytedance.pony.xspace.network.rpc.common.MeshNodeType
import com.bytedance.pony.xspace.network.rpc.common.Picture
import com.bytedance.pony.xspace.network.rpc.common.QAComponentV2
import com.bytedance.pony.xspace.network.rpc.common.QAV2Bean
import com.bytedance.pony.xspace.network.rpc.common.RefType
import com.bytedance.pony.xspace.network.rpc.common.ResourceType
import com.bytedance.pony.xspace.network.rpc.common.SimpleQABackground
import com.bytedance.pony.xspace.network.rpc.common.SimpleQAShowType
import com.bytedance.pony.xspace.network.rpc.common.SliceContentV2
import com.bytedance.pony.xspace.network.rpc.common.StudentLessonStatus
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.bytedance.pony.xspace.network.rpc.common.VideoData
import com.bytedance.pony.xspace.network.rpc.common.mainElement
import com.bytedance.pony.xspace.network.rpc.common.initComponentData
import com.bytedance.pony.xspace.network.rpc.common.initVideoData
import com.bytedance.pony.xspace.network.rpc.common.keyId
import com.bytedance.pony.xspace.network.rpc.student.BreakpointType
import com.bytedance.pony.xspace.network.rpc.student.ChooseSliceAdjustmentRequest
import com.bytedance.pony.xspace.network.rpc.student.EnglishFeedback
import com.bytedance.pony.xspace.network.rpc.student.FinishSliceAndEnterNextSliceRequest
import com.bytedance.pony.xspace.network.rpc.student.LessonDetailWithMesh
import com.bytedance.pony.xspace.network.rpc.student.LessonStudyDetail
import com.bytedance.pony.xspace.network.rpc.student.LessonVideoPlayerResponse
import com.bytedance.pony.xspace.network.rpc.student.NodeScene
import com.bytedance.pony.xspace.network.rpc.student.SliceAdjustment
import com.bytedance.pony.xspace.network.rpc.student.StudentLessonBreakpointV2
import com.bytedance.pony.xspace.network.rpc.student.WindowTip
import com.bytedance.pony.xspace.network.rpc.student.WindowTipButtonClickKind
import com.bytedance.pony.xspace.network.rpc.student.WindowTipDisplayRule
import com.bytedance.pony.xspace.network.rpc.student.WindowTipDisplayRuleKind
import com.bytedance.pony.xspace.network.rpc.student.WindowTipStyle
import com.bytedance.pony.xspace.network.rpc.student.isValid
import org.json.JSONObject
import kotlin.math.max

const val BEGIN_ERROR_TYPE = 0
const val INNER_ERROR_TYPE = 1
// 元素皆失败
const val ElementError = 100
// 组件错误
const val ComponentError = 101
// 无切片
const val SliceEmpty = 102
// 无分支
const val BranchEmpty = 103
// 无视频资源
const val VideoEmpty = 104
// 组件配置错误
const val ComponentEmpty = 105
// 广播里的结果判空
const val ResultEmpty = 106
// 广播存在异常结果
const val ResultError = 107
// 动画加载异常
const val ElementLoading = 108
// 视频加载异常
const val VideoError = 109
// 依赖数据解析失败
const val AnalysisError = 110
// 没有主闪问问
const val PictureEmpty = 111
// selectComponent无选项
const val SelectEmpty = 112
// selectComponent选项label不唯一
const val SelectError = 113

/**
 * The collaborators hold the per-lesson route, result, note and sticker state; this class only
 * wires them together, and only the tracker is kept private.
 */
class LessonModel(
    val mResult: InitLessonResult,
    val mSticker: InitLessonSticker,
    val mRoute: InitLessonRoute,
    val mNoteManager: ILessonNote,
    val mApi: ILessonAPI,
    private val mTracker: InitLessonTracker,
) {
    /**
     * Stays 0 until init copies it from the lesson mesh, and is then sent in every slice and
     * adjustment request.
     */
    var lessonId: Long = 0L

    /**
     * Assigned in init before the node loop, because the titles built in that loop read its name,
     * kindName and lessonColor.
     */
    lateinit var lessonDetail: LessonDetailWithMesh

    /**
     * Copied from the response on each init and may be null.
     */
    var mEnglishFeedback: EnglishFeedback? = null

    /**
     * Slice left by the last instant container switch, restored by GoBackOriginalCntrEntry. It
     * stays 0 until the first switch, and a go-back button carrying a positive nextSliceId
     * overwrites it.
     */
    private var adjustmentSliceId = 0L
    /**
     * Playback position in milliseconds when the instant switch happened, returned as
     * NextNode.progress on go-back.
     */
    private var adjustmentProgress = 0L

    /**
     * Children of the lesson root node in mesh order. A module's index here becomes
     * MainElementData's selectIndex, and the list size is passed as the module count.
     */
    private val moduleList = ArrayList<MeshNode>()

    /**
     * Every mesh node by keyId, filled in init; findNode walks parents through this map.
     */
    private val nodeMap = HashMap<String, MeshNode>()

    // element key in slice -> main element data
    val mainElementDataMap = HashMap<String, MainElementData>()

    /**
     * When true, nextNode never calls the server once the local route runs out; it returns only
     * the scene list.
     */
    var isLessonFinish = false

    /**
     * Becomes false only after the whole node loop finishes without throwing; an init that throws
     * leaves it unchanged.
     */
    var isEmpty = true

    /**
     * The isInitialized check avoids UninitializedPropertyAccessException when this is asked
     * before init, for example from initBreakpoint on a fresh model.
     */
    fun lessonType(): LessonUsageType {
        return if (this::lessonDetail.isInitialized) {
            lessonDetail.usageType ?: LessonUsageType.Unknown
        } else {
            LessonUsageType.Unknown
        }
    }

    var mSubject = Subject.Unknown

    /**
     * The route receives a new mutable copy of the scene list, so its changes never reach the
     * caller's list.
     */
    fun addSlice(keyId: String?, scene: List<NodeScene>?) {
        mRoute.addSlice(keyId, scene?.toMutableList())
    }

    fun beforeInit(teacherId: Long) {
        mSticker.beforeInit(teacherId = teacherId)
    }

    /**
     * Climbs parent links until a node of the requested type is found. For example, asking a slice
     * key for Module moves from slice to its parent, then that parent's parent, until a Module
     * node matches. A key missing from nodeMap, or reaching a node with no parent, yields null. A
     * null type returns the slice's own node.
     */
    fun findNode(sliceKeyId: String?, type: MeshNodeType?): MeshNode? {
        if (sliceKeyId == null) {
            return null
        }
        // The elvis return stops at once on an unknown key, so the recursion never runs on null.
        var currentNode: MeshNode? = nodeMap[sliceKeyId] ?: return null
        if (type == null) {
            return currentNode
        }
        if (currentNode?.type != type) {
            currentNode = findNode(currentNode?.parent?.let { it.keyId() }, type)
        }
        return currentNode
    }

    /**
     * The defaults unwrap pack with !!, so a response lacking the detail, the study detail or the
     * breakpoint throws NullPointerException unless the caller passes those pieces itself.
     */
    fun init(
        pack: LessonVideoPlayerResponse,
        response: LessonDetailWithMesh = pack.lessonDetailWithMesh!!,
        c: LessonStudyDetail = pack.lessonStudyDetail!!,
        b: StudentLessonBreakpointV2 = pack.lessonStudyDetail!!.studentLessonBreakpointGet!!
    ): PlayData {
        lessonId = response.lessonMesh.lessonId
        // All video materials go to the preload manager and the question material to the QA
        // service before any parsing, so both see the full lesson even if a slice later fails to
        // parse.
        ServiceManager.getService(ILessonPlayerV2Service::class.java).getPreloadManager()
            .addPlayerInfoList(response.videoMaterial.values.toList())
        ServiceManager.getService(IQuestionAnswerService::class.java).loadQuestionItem(response.questionMaterial)
        mEnglishFeedback = pack.englishFeedback

        // The three maps are emptied so a repeated init never mixes nodes from two lessons; the
        // collaborators are re-initialized further down instead.
        moduleList.clear()
        nodeMap.clear()
        mainElementDataMap.clear()

        lessonDetail = response
        // The tracker sees the lesson detail before any slice is parsed, together with the
        // breakpoint id.
        mTracker.enterLessonDetail(response, b.breakpointId)
        mSubject = response.subject ?: Subject.Unknown
        // Drives nextNode: for a finished lesson, running out of local route never triggers a
        // server call.
        isLessonFinish = c.stuLessonStatus == StudentLessonStatus.Finish
        // As used below, indexed by material id, then by version, to give a playable URL.
        val video = response.eduVidToskey
        // Question items keyed by snapshot id, read when a QA component is expanded.
        val question = response.questionMaterial
        response.lessonMesh.nodes.values.forEach {
            nodeMap[it.keyId] = it
        }

        // The root lesson node's children are taken as the modules. The !! throws if the root or
        // any child is missing from the mesh.
        nodeMap[response.lessonMesh.lessonNodeId.keyId()]!!.children.forEach {
            moduleList.add(nodeMap[it.keyId]!!)
        }

        // The route gets a mutable copy of the saved route list before the slice data exists.
        mRoute.init(lessonId, c.stuRouteList.toMutableList(), isLessonFinish)
        // Only Slice nodes produce element data; every other node type is skipped.
        response.lessonMesh.nodes.values.forEach {
            when (it.type) {
                MeshNodeType.Slice -> {
                    // A slice with no module node or no slice package is skipped silently, and the
                    // loop moves to the next node.
                    val module = it.moduleNode ?: return@forEach
                    // Gives -1 when the slice's module is not a child of the lesson root.
                    val selectIndex = moduleList.indexOfFirst { moduleNode ->
                        moduleNode.keyId == module.keyId
                    }

                    val slicePackage = it.slicePackageNode ?: return@forEach
                    // Content that fails to parse throws EAIException(102) and aborts the whole
                    // init.
                    val content = JsonUtils.parse(it.slice.content, SliceContentV2::class.java)
                        ?: throw EAIException(102)
                    // Only Component, Video and Image elements are kept, so index below counts
                    // positions in this filtered list, not in the original content.
                    val component = content.main.filter { mainElement ->
                        mainElement.type == ElementType.Component || mainElement.type == ElementType.Video || mainElement.type == ElementType.Image
                    }
                    // The filtered copy is stored on the slice as contentBean, and apply exposes
                    // that copy's components, videos and pictures to the lookups below.
                    content.copy(main = component).apply {
                        it.slice.contentBean = this
                        component.forEachIndexed { index: Int, element: MainElement ->
                            var videoData: VideoData? = null
                            var componentData: ComponentData? = null
                            var pictureData: Picture? = null
                            // Each parallel child is resolved by refId among the slice's
                            // components. A missing one throws EAIException(105), and a null child
                            // list gives an empty parallel list.
                            val parallelList = element.elements?.map { parallel ->
                                val parallelData = components?.firstOrNull { data -> data.id == parallel.refId }
                                    ?: throw EAIException(105)
                                var parallelBean = parallelData.newComponentBeanV2
                                // Guess beans get a playable url: images use their pictureUrl,
                                // videos resolve material id and version through the video map,
                                // and other media types are left as they are.
                                val guess = parallelBean as? GuessBean
                                if (guess != null) {
                                    if (guess.type == MediaType.Image) {
                                        parallelBean = guess.copy(url = guess.pictureUrl)
                                    } else if (guess.type == MediaType.Video) {
                                        parallelBean = guess.copy(
                                            url = video[guess.materialId!!.toLong()]!![guess.version]!!
                                        )
                                    }
                                }
                                ParallelComponentData(it, parallel, parallelData, parallelBean)
                            }?.sortedBy { parallelComponent ->
                                // fast and slow material components are placed after the normal ones
                                when (parallelComponent.element.refType) {
                                    // Sort key example: normal, fast and slow components all
                                    // starting at 500 get keys 500, 10500 and 20500. The offsets
                                    // keep this grouping only while start times stay below 10000,
                                    // and sortedBy keeps ties in their original order.
                                    RefType.FastMaterial -> 10000 + parallelComponent.componentData.startTime
                                    RefType.SlowMaterial -> 20000 + parallelComponent.componentData.startTime
                                    else -> parallelComponent.componentData.startTime
                                }
                            } ?: emptyList()

                            // componentBean starts as the raw component config and may be replaced
                            // by a richer bean below. snapshotGet is assigned in every branch, and
                            // the last branch throws instead.
                            var componentBean: Any? = null
                            val snapshotGet: () -> SnapshotData
                            when (element.type) {
                                // 将每个type的component 子数据参数放入maindata ,loaddata传入maindata.
                                ElementType.Component -> {
                                    // A component element whose refId matches no component in the
                                    // slice throws EAIException(105).
                                    val foundComponent = components?.firstOrNull { data -> data.id == element.refId }
                                        ?: throw EAIException(105)
                                    componentData = foundComponent
                                    componentBean = foundComponent.newComponentBeanV2
                                    // Language components get their video URL resolved from
                                    // material id and version. The same URL also feeds videoData,
                                    // so the element plays as a video.
                                    if (componentBean is LanguageBean) {
                                        val materialId = componentBean.materialId!!.toLong()
                                        val url = video[materialId]!![componentBean.version]!!
                                        val lang = componentBean.copy(url = url)
                                        videoData = initVideoData(url, materialId)
                                        componentBean = lang
                                    }
                                    // QA components are replaced by a QAV2Bean that merges the
                                    // component's display settings with the question item found by
                                    // snapshotId. A missing question item or missing qa data
                                    // throws NullPointerException. The hasTips flag is true only
                                    // for a non-empty tips list. The background comes from the
                                    // component's video when background is Video, and otherwise
                                    // from the question's background material, defaulting to Txt.
                                    // showTemplate defaults to Full.
                                    val qaComponentBean = componentBean as? QAComponentV2
                                    if (qaComponentBean != null) {
                                        val questionItem = question[qaComponentBean.snapshotId]!!
                                        componentBean = QAV2Bean(
                                            true,
                                            qaComponentBean.questionId?.toLong(),
                                            qaComponentBean.snapshotId,
                                            questionItem.qa!!.defaultUrl,
                                            questionItem.qa!!.duration,
                                            questionItem.qa!!.label,
                                            questionItem.qa!!.readMaterial,
                                            questionItem.qa!!.fastMaterial,
                                            questionItem.qa!!.slowMaterial,
                                            !(questionItem.qa!!.tips ?: listOf()).isEmpty(),
                                            questionItem.qa!!.tipAppearanceTime.toInt(),
                                            questionItem.qa!!.tips,
                                            questionItem.itemType,
                                            questionItem.teachItemType,
                                            qaComponentBean.showTemplate
                                                ?: SimpleQAShowType.Full,
                                            if (qaComponentBean.background == ResourceType.Video) SimpleQABackground(
                                                MediaType.Video,
                                                qaComponentBean.videoBackground,
                                                null
                                            ) else SimpleQABackground(
                                                questionItem.qa!!.backgroundMaterial?.type
                                                    ?: MediaType.Txt,
                                                questionItem.qa!!.backgroundMaterial?.value,
                                                questionItem.qa!!.backgroundMaterial?.name
                                            ),
                                            qaComponentBean.correctShow,
                                            qaComponentBean.wrongShow,
                                            questionItem.qa!!.correctMaterialList,
                                            questionItem.qa!!.wrongMaterialList,
                                            qaComponentBean.feedbackType,
                                            qaComponentBean.testType,
                                            qaComponentBean.branchType
                                        )
                                    }

                                    // Runs when called, not during init, so it reflects reports
                                    // added to mResult later. Here `it` is the slice node, so the
                                    // lookup uses the slice id and this component's id. No report
                                    // gives an empty SnapshotData, and a report without stuResult
                                    // gives Unknown.
                                    snapshotGet = {
                                        val report = mResult.getReport(it.id, componentData!!.id)
                                        if (report != null) {
                                            SnapshotData(
                                                report.snapshotUrl,
                                                report.stuResult ?: ComponentResult.Unknown
                                            )
                                        } else {
                                            SnapshotData()
                                        }
                                    }
                                }
                                ElementType.Video -> {
                                    // A missing video config throws EAIException(104). Playback is
                                    // clipped from 0 to the slice's maxPlayTime.
                                    val videoBean = videos?.firstOrNull { v -> v.id == element.refId }
                                        ?: throw EAIException(104)
                                    val materialId = videoBean.materialId!!.toLong()
                                    videoData = initVideoData(
                                        video[materialId]!![videoBean.version]!!,
                                        materialId,
                                        videoBean.id,
                                        0f,
                                        it.maxPlayTime.toFloat()
                                    )
                                    snapshotGet = {
                                        SnapshotData()
                                    }
                                }
                                ElementType.Image -> {
                                    // A missing picture throws EAIException(111); images, like
                                    // videos, always return an empty snapshot.
                                    pictureData = pictures?.firstOrNull { v -> v.id == element.refId }
                                        ?: throw EAIException(111)
                                    snapshotGet = {
                                        SnapshotData()
                                    }
                                }
                                else -> throw EAIException(100)
                            }

                            // Slices under an explanation node show the explanation's name, or the
                            // lesson name if that is null; all other slices show their own name.
                            val title = if (it.keyId.explanationNode != null) {
                                it.keyId.explanationNode?.name ?: lessonDetail.name
                            } else {
                                it.name
                            }
                            val titleInfo = IVideoWidget.TitleInfo(
                                title,
                                module.name,
                                lessonDetail.kindName,
                                lessonDetail.lessonColor
                            )
                            // The key combines element and slice. sliceMainElementData finds an
                            // entry only if slice.mainElement is one of the kept elements.
                            mainElementDataMap[element.keyId(it)] = MainElementData(
                                0L,
                                lessonId,
                                module,
                                selectIndex,
                                moduleList.size,
                                slicePackage,
                                it,
                                index,
                                element,
                                videoData ?: initVideoData(),
                                componentData ?: initComponentData(),
                                componentBean,
                                titleInfo,
                                snapshotGet,
                                parallelList,
                                it.explanationNode,
                                it.exerciseNode,
                                it.containerEntryNode,
                                it.segmentNode,
                                pictureData
                            )
                        }
                    }
                }
                else -> {}
            }
        }
        // Reached only when every slice parsed; the result store is initialized next with a lookup
        // into the finished map.
        isEmpty = false
        //初始化互动组件
        mResult.init(
            { mainElementDataMap[it] },
            lessonId,
            c.interactionResultGet?.interactionResults
        )
        // The note manager's flag is true only when the study detail has at least one collected
        // tip; a null collection counts as none.
        mNoteManager.init(lessonId, (c.lessonTipsCollection?.size ?: 0) > 0)
        // Stickers are loaded for the lesson's teacher after the element map exists.
        mSticker.init(response.lessonTeacherInfo.teacherId, response.lessonTeacherInfo.lessonTeacherStickers)
        // The PlayData for the resume point is the value init returns.
        return initBreakpoint(b)
    }

    /**
     * Turns the saved breakpoint into the starting PlayData. The !! throws if the breakpoint slice
     * id resolves to no mesh node.
     */
    fun initBreakpoint(breakpointResponse: StudentLessonBreakpointV2): PlayData {
        var sliceNode = breakpointResponse.sliceId.keyId()?.let { it.meshNode }!!
        val nextSlice = mRoute.nextSlice(sliceNode.keyId)
        var nodeSceneList: List<NodeScene>? = null
        // A Scene breakpoint with a following slice resumes at that following slice, and its scene
        // list is built with the breakpoint id. Any other breakpoint stays on the saved slice,
        // with a scene list built from startPos. Both calls pass a null sliceNode.
        if (breakpointResponse.breakpointType == BreakpointType.Scene && nextSlice is MeshNode) {
            nodeSceneList = mRoute.nodeSceneList(
                sliceNode = null,
                nextSliceNode = sliceNode.keyId,
                breakpointId = breakpointResponse.breakpointId
            )
            sliceNode = nextSlice
        } else {
            nodeSceneList = mRoute.nodeSceneList(
                sliceNode = null,
                nextSliceNode = sliceNode.keyId,
                startPos = breakpointResponse.startPos
            )
        }
        // Throws if the chosen slice has no element data, for example a slice skipped in init or
        // one whose main element was filtered out.
        val data = sliceMainElementData(sliceNode)!!
        // startPos is seconds as text, converted to milliseconds. For example, "12.5" gives 12500,
        // text that is not a number gives 0, and negative values clamp to 0.
        val progress = max(((breakpointResponse.startPos.toDoubleOrNull() ?: 0.0) * 1000).toLong(), 0L)

        var isContact: Boolean? = null
        // isFast is set only for QAV2 components: a Fast breakpoint gives true, a Slow one false,
        // and any other type leaves it null.
        if (data.componentType == ComponentType.QAV2) {
            when (breakpointResponse.breakpointType) {
                BreakpointType.Fast -> {
                    isContact = true
                }
                BreakpointType.Slow -> {
                    isContact = false
                }
                else -> {
                }
            }
        }

        return PlayData(
            progress = progress,
            cur = data,
            nodeScenes = nodeSceneList,
            isFast = isContact,
            isDirectContinueNextEp = lessonType() == LessonUsageType.RankTest && breakpointResponse.breakpointId.isNotEmpty()
        )
    }

    /**
     * Answers from the local route only, without server calls; returns null when the route has no
     * next slice.
     */
    fun getNextElementInRoute(sliceId: Long): MainElementData? {
        val nextSlice = mRoute.nextSlice(sliceId.keyId()!!)
        return nextSlice?.run { sliceMainElementData(this as MeshNode) }
    }

    /**
     * Resolution order: a null slice id gives an empty NextNode, and an explicit nextSliceId wins
     * over the route's choice. A MeshNode target is answered locally with its scene list. If there
     * is none, a finished lesson returns only the scenes. Otherwise the server is asked to finish
     * the slice and name the next one.
     */
    suspend fun nextNode(sliceId: Long?, nextSliceId: Long? = null, isMap: Boolean = false): NextNode {
        if (sliceId == null) {
            return NextNode()
        }
        var node: INode? = null
        if (nextSliceId == null) {
            node = mRoute.nextSlice(sliceId.keyId()!!)
        } else {
            node = nextSliceId.keyId()?.let { it.meshNode }
        }
        if (node != null && node is MeshNode) {
            val data = sliceMainElementData(node)!!
            val nodeList = mRoute.nodeSceneList(
                sliceNode = sliceId.keyId(),
                nextSliceNode = node.keyId,
                isMap = isMap
            )
            return NextNode(data, nodeList)
        }

        if (isLessonFinish) {
            val scenes = mRoute.nodeSceneList(
                sliceNode = sliceId.keyId()
            )
            return NextNode(null, scenes)
        }

        // Both report flushes are awaited before the finish request is made.
        mResult.mustReport()
        mRoute.mustReport()
        try {
            val start = System.currentTimeMillis()
            val response = IRpcNetAPI.api.finishSliceAndEnterNextSlice(
                FinishSliceAndEnterNextSliceRequest(lessonId, sliceId)
            )
            // Calls slower than 2000 ms are only logged with the slice id and usage type; their
            // response is still used.
            if (System.currentTimeMillis() - start > 2000) {
                MonitorWrapper.monitorEvent(
                    "slice_report_over_time", JSONObject().apply {
                    put("slice_id", sliceId)
                    put(
                        "lesson_usage_type",
                        GLessonContext.vm?.usageType?.value ?: ""
                    )
                }, null, null
                )
            }

            // A null or 0 nextSliceId means the server has no next slice, so the method falls
            // through to an empty NextNode. Otherwise the target must resolve to a mesh node with
            // element data, or !! throws.
            if (response.nextSliceId != null && response.nextSliceId != 0L) {
                val nextSlice = response.nextSliceId!!.keyId()!!.meshNode!!
                val data = sliceMainElementData(nextSlice)!!
                return NextNode(
                    data,
                    response.nodeSceneList?.filter { it.isValid() },
                    windowTips = response.windowTips,
                    isTeachingStrategy = response.extra?.get("exercise_stratege") == "teaching",
                    extra = response.extra
                )
            }
        } catch (e: Exception) {
            // Every exception in the request block, including a failed !! on the target, is logged
            // and then rethrown, so callers of nextNode must handle it.
            MonitorWrapper.monitorEvent(
                "slice_report_fail", JSONObject().apply {
                put("slice_id", sliceId)
                put(
                    "lesson_usage_type",
                    GLessonContext.vm?.usageType?.value ?: ""
                )
            }, null, null
            )
            throw e
        }

        return NextNode()
    }

    /**
     * Builds the same element-and-slice key as init, so only a slice whose main element survived
     * the type filter is found.
     */
    private fun sliceMainElementData(slice: MeshNode): MainElementData? {
        return mainElementDataMap[slice.mainElement.keyId(slice)]
    }

    private fun adjustmentJump(sliceId: Long, data: SliceAdjustment): MainElementData? {
        // The route is told about the jump before the target slice is resolved; an unknown target
        // id throws from !!.
        mRoute.adjustmentJump()
        return sliceMainElementData(data.nextSliceId.keyId()!!.meshNode!!)
    }

    private fun adjustmentBack(sliceId: Long): MainElementData? {
        mRoute.adjustmentBack()
        // Returns to whatever adjustmentSliceId holds. Before any switch it is 0, which has to
        // resolve to a mesh node or !! throws.
        return sliceMainElementData(adjustmentSliceId.keyId()!!.meshNode!!)
    }

    /**
     * Handles a window-tip button that switches container entries. Only the first button is read,
     * so a null button list throws NullPointerException and an empty one NoSuchElementException.
     */
    suspend fun adjustment(
        cur: MainElementData,
        progress: Long,
        windowTip: WindowTip,
    ): NextNode {
        val button = windowTip.button!!.first()
        // Instant and Delay buttons use their own adjustment data. GoBack builds an adjustment
        // with no scenes or tips, aimed at the button's instant nextSliceId when positive, which
        // is also remembered, or else at the saved adjustmentSliceId. Any other kind returns an
        // empty NextNode.
        val data = when (button.clickKind) {
            WindowTipButtonClickKind.InstantSwitchCntrEntry -> {
                val data = button.instantSwitchCntrEntryData!!
                data
            }
            WindowTipButtonClickKind.DelaySwitchCntrEntry -> {
                val data = button.delaySwitchCntrEntryData!!
                data
            }
            WindowTipButtonClickKind.GoBackOriginalCntrEntry -> {
                val nextSliceId = button.instantSwitchCntrEntryData?.nextSliceId ?: 0L
                if (nextSliceId <= 0) {
                    SliceAdjustment(adjustmentSliceId, listOf(), listOf())
                } else {
                    adjustmentSliceId = nextSliceId
                    SliceAdjustment(nextSliceId, listOf(), listOf())
                }
            }
            else -> null
        } ?: return NextNode()
        val explanation = data.nextSliceId.keyId()!!.explanationNode
        val container = data.nextSliceId.keyId()!!.containerEntryNode
        val entry = data.nextSliceId.keyId()!!.segmentNode
        // only adjust within the same explanation, towards another container entry and segment
        if (explanation?.id != cur.explanationId || container?.id == cur.containerEntryId || entry?.id == cur.segmentId) {
            return NextNode()
        }
        // A target equal to the current slice needs no switch. For example, a target in the same
        // explanation but a different container and segment passes the check above and only stops
        // here if it is the same slice.
        if (data.nextSliceId == cur.sliceId) {
            return NextNode()
        }
        // Only valid scenes are sent and later returned. Progress goes to the server in whole
        // seconds, so 12500 ms is sent as 12.
        val scenes = data.nodeScenes.filter { it.isValid() }
        val response = IRpcNetAPI.api.chooseSliceAdjustment(
            ChooseSliceAdjustmentRequest(
                lessonId,
                cur.sliceId,
                (progress / 1000).toInt(),
                data.nextSliceId,
                scenes,
                button.clickKind
            )
        )
        val tipsMsg = response.msg
        when (button.clickKind) {
            // The current slice and position are saved before jumping, so a later GoBack button
            // can restore them exactly.
            WindowTipButtonClickKind.InstantSwitchCntrEntry -> {
                adjustmentSliceId = cur.sliceId
                adjustmentProgress = progress
                return NextNode(adjustmentJump(cur.sliceId, data), scenes, data.windowTips)
            }
            // GoBack returns the saved slice at the saved progress and shows the server message
            // locally; it carries no scenes.
            WindowTipButtonClickKind.GoBackOriginalCntrEntry -> {
                return NextNode(
                    adjustmentBack(cur.sliceId),
                    progress = adjustmentProgress,
                    localWindowTipMsg = tipsMsg
                )
            }
            // A delayed switch changes no slice here. A non-empty server message is queued as a
            // single-line tip on the current main video controller, only when that controller is
            // an IVideoController.
            WindowTipButtonClickKind.DelaySwitchCntrEntry -> {
                if (!tipsMsg.isNullOrEmpty()) {
                    (GLessonContext.curMainVideoController as? IVideoController)?.delayWindowTips(
                        WindowTip(
                            WindowTipStyle.SingleLineContentNoButton,
                            WindowTipDisplayRule(WindowTipDisplayRuleKind.Instant, null, null),
                            tipsMsg,
                            null
                        )
                    )
                }
                return NextNode(windowTips = data.windowTips)
            }
            else -> {
                return NextNode()
            }
        }
    }

    /**
     * A NextNode with every field at its default means nothing to play next. windowTips is the
     * only field that stays mutable after construction.
     */
    class NextNode(
        val cur: MainElementData? = null,
        val scenes: List<NodeScene>? = null,
        var windowTips: List<WindowTip>? = null,
        val isTeachingStrategy: Boolean = false,
        val progress: Long = 0,
        val localWindowTipMsg: String? = null,
        val extra: Map<String, String>? = null
    )
}
