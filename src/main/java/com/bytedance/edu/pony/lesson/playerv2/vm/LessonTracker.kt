/*
 * Collects lesson analytics by turning player callbacks into three kinds of output: named events
 * sent through BDTracker, performance metrics sent through MonitorWrapper, and study-progress
 * records uploaded through IRpcNetAPI. The callbacks cover entering and destroying main elements,
 * slices and parallel components, playing and quitting. Four concurrent maps hold context at
 * different scopes: lesson, current position, current main element and current parallel component.
 * Every event merges all four before its own params, so a scope must be filled before the events
 * that need it and cleared only after its finish event. Timestamps from getStartTime become
 * durations through getStayTime, and once quitLesson has run, onEvent drops every further event.
 */
package com.bytedance.edu.pony.lesson.playerv2.vm

import com.bytedance.edu.pony.lesson.common.PlayData
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.common.ParallelComponentData
import com.bytedance.edu.pony.lesson.common.RpcTrackerData
import com.bytedance.edu.pony.lesson.common.components.AbsComponent
import com.bytedance.edu.pony.lesson.common.components.IQuestionAnswer
import com.bytedance.edu.pony.lesson.common.components.QuestionAnswerState
import com.bytedance.edu.pony.lesson.common.components.componentBeanDuration
import com.bytedance.edu.pony.lesson.common.explanationNode
import com.bytedance.edu.pony.lesson.common.segmentNode
import com.bytedance.edu.pony.lesson.common.service.FinishReason
import com.bytedance.edu.pony.lesson.common.toTrackerPrams
import com.bytedance.edu.pony.lesson.common.utils.isDragging
import com.bytedance.edu.pony.lesson.common.utils.isLongPressed
import com.bytedance.edu.pony.lesson.common.utils.videoProgressForStudyData
import com.bytedance.edu.pony.lesson.common.utils.videoStartPos
import com.bytedance.edu.pony.lesson.video.widgets.VideoSpeedManager
import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.edu.pony.utils.system.PonyTimer
import com.bytedance.edu.pony.utils.system.StayTimeCalculator
import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.bytedance.pony.xspace.monitor.MonitorWrapper
import com.bytedance.pony.xspace.mvvm.safeLaunch
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.common.ComponentType
import com.bytedance.pony.xspace.network.rpc.common.GuessBean
import com.bytedance.pony.xspace.network.rpc.common.ItemType
import com.bytedance.pony.xspace.network.rpc.common.MediaType
import com.bytedance.pony.xspace.network.rpc.common.MeshNode
import com.bytedance.pony.xspace.network.rpc.common.QAV2Bean
import com.bytedance.pony.xspace.network.rpc.common.SelfQABean
import com.bytedance.pony.xspace.network.rpc.common.SimpleQABean
import com.bytedance.pony.xspace.network.rpc.common.SliceContentType
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.bytedance.pony.xspace.network.rpc.common.TinderQABean
import com.bytedance.pony.xspace.network.rpc.common.askTypeName
import com.bytedance.pony.xspace.network.rpc.common.hasNeutralOption
import com.bytedance.pony.xspace.network.rpc.common.judgeTypeName
import com.bytedance.pony.xspace.network.rpc.common.moduleId
import com.bytedance.pony.xspace.network.rpc.common.packageId
import com.bytedance.pony.xspace.network.rpc.common.startTimeVideo
import com.bytedance.pony.xspace.network.rpc.common.isMainQA
import com.bytedance.pony.xspace.network.rpc.common.keyId
import com.bytedance.pony.xspace.network.rpc.student.BreakpointType
import com.bytedance.pony.xspace.network.rpc.student.LessonDetailWithMesh
import com.bytedance.pony.xspace.network.rpc.student.StudyUploadData
import com.bytedance.pony.xspace.network.rpc.student.StudyUploadEventCommon
import com.bytedance.pony.xspace.network.rpc.student.StudyUploadEventQA
import com.bytedance.pony.xspace.network.rpc.student.StudyUploadEventVideo
import com.bytedance.pony.xspace.network.rpc.student.UploadStudyDataRequest
import com.bytedance.pony.xspace.settings.getLessonSettingsData
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.GlobalScope
import org.json.JSONObject

@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

/**
 * Maps the flags of a PlayData to an enter_from string, checked in order: a seek wins over a map
 * jump, which wins over next and note look-back. Null means no flag applies, and callers then fall
 * back to the lesson's own enterLessonFrom.
 */
val PlayData.from: String?
    get() {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, 7477)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String?
        }
        return when {
            isSeek -> {
                "drag"
            }
            isMap -> {
                "study_map"
            }
            isNext -> {
                "ref_item_auto"
            }
            isNoteLookBack -> {
                "note_list"
            }
            else -> null
        }
    }

/**
 * Renders a status flag as the finish or unfinish strings used in event params.
 */
internal val Boolean.finishStatus: String
    get() {
        return if (this) {
            "finish"
        } else {
            "unfinish"
        }
    }

/**
 * 上课埋点组件
 */
class LessonTracker(
    uuid: String?, lessonGroupId: Long, private val enterLessonFrom: String,
    lessonEnterFrom: String, advisorType: String, private val isAudit: String,
) :
    InitLessonTracker {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Lesson-wide params such as uuid, ids, subject and person type. They are merged first into
     * every event, so later maps overwrite any same-named key.
     */
    private val lessonParam = ConcurrentHashMap<String, Any>()
    /**
     * Position params for the current slice. beforeCreateMain rebuilds them and afterDestroySlice
     * refreshes their status fields.
     */
    private val baseParam = ConcurrentHashMap<String, Any>()
    /**
     * Params for the current main element's video, image or component session. They are cleared at
     * the end of afterDestroyMain.
     */
    private val mainParam = ConcurrentHashMap<String, Any>()
    /**
     * Params for the open parallel component, filled in beforeCreateParallel and cleared in
     * afterDestroyParallel.
     */
    private val parallelParam = ConcurrentHashMap<String, Any>()
    /**
     * Question-answer params supplied through setQaParam. They are added to component finish
     * events and cleared together with mainParam.
     */
    private val qaParam = ConcurrentHashMap<String, String>()

    /**
     * Started in init and stopped in quitLesson; every duration here is read from it through
     * getStayTime.
     */
    private val stayTimeCalculator = StayTimeCalculator()
    /**
     * Latest PlayData seen by beforeCreateMain. The study-upload code reads ids from its current
     * element.
     */
    private var curPlayData: PlayData? = null

    //进入主界面耗时
    private var enterLessonDuration = 0L

    //进入主界面的阶段耗时
    private var enterLessonLoadingDuration = 0L

    //整个上课的开始时间
    private val enterLessonTime: Long

    //忙碌态里面的时间
    private var enterLessonLoadingTime = 0L

    //模块开始时间
    private var enterModuleTime = 0L

    //包
    private var enterPackageTime = 0L

    //容器开始时间
    private var enterContainerTime = 0L

    //主界面的时间，可能是解析视频，也可能是答题组件，它俩都是
    private var enterMainTime = 0L

    //穿插
    private var enterParallelTime = 0L


    //是否完成整个课
    private var isLessonFinish = false

    //是否主动退出整个课
    private var isLessonQuit = false

    /**
     * Non-null while a parallel component is shown. quitLesson uses it to choose
     * quit_video_and_component and to report the parallel stay time.
     */
    private var parallelComponent: AbsComponent? = null

    //接口请求前距上课开始的时间，用于计算接口耗时
    private var enterLessonBeforeAPITime = 0L

    //接口返回后距上课开始的时间，用于计算接口耗时
    private var enterLessonAfterAPITime = 0L

    //播放前置动作开始时间
    private var beforePlayTime = 0L

    /**
     * Read through getSwitchPosition, which reports null as others.
     */
    private var _switchPosition: String? = null

    /**
     * lesson_id starts as 0 and is replaced only in enterLessonDetail, so the enter_lesson event
     * sent here carries lesson_id 0 and no position params. A null uuid is replaced by a random
     * one, so all events of this tracker share one course_uuid.
     */
    init {
        stayTimeCalculator.start()
        val course_uuid = uuid ?: UUID.randomUUID().toString()
        lessonParam["course_uuid"] = course_uuid
        lessonParam["lesson_id"] = 0L
        lessonParam["lesson_group_id"] = lessonGroupId
        lessonParam["is_audit"] = isAudit
        enterLessonTime = getStartTime()
        // Loading starts together with the lesson; refreshLoading moves this start when a new
        // loading phase begins.
        enterLessonLoadingTime = enterLessonTime
        onEvent(
            "enter_lesson", hashMapOf(
                "enter_from" to enterLessonFrom,
                "lesson_enter_from" to lessonEnterFrom,
                "advisor_type" to advisorType
            )
        )
        _switchPosition = "loading"
    }

    override fun getStartTime(): Long {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7468)
        if (result.isSupported) {
            return result.result as Long
        }
        return super.getStartTime()
    }

    /**
     * Periodic upload timer created on the first beforeCreateMain. getStayDuration starts and
     * stops it according to the event names it sees.
     */
    private var mTimerPeriod: PonyTimer? = null
    /**
     * Breakpoint id the lesson was entered at. An element with this id is never marked as first
     * container or first segment.
     */
    private var mEntLessonBreakpointId: String = ""

    override fun enterLessonDetail(lessonDetail: LessonDetailWithMesh, entBreakpointId: String) {
        if (PatchProxy.proxy(
                arrayOf(lessonDetail, entBreakpointId),
                this,
                changeQuickRedirect,
                false,
                7457
            ).isSupported
        ) {
            return
        }
        mEntLessonBreakpointId = entBreakpointId
        lessonParam["lesson_kind"] = lessonDetail.kindName
        lessonParam["lesson_id"] = lessonDetail.lessonMesh.lessonId
        lessonParam["lesson_usage_type"] = lessonDetail.usageType?.value ?: ""
        lessonParam["subject_name"] = lessonDetail.subject?.value ?: Subject.Unknown.value
        // An empty breakpoint id is reported as a first lesson. The map overload of onEvent resets
        // this to 0 right after copying it, so only the next such event carries 1.
        lessonParam["is_first_lesson"] = if (entBreakpointId.isEmpty()) "1" else "0"
    }

    override fun setPersonType(isParent: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any>(if (isParent) 1.toByte() else 0.toByte()),
                this,
                changeQuickRedirect,
                false,
                7464
            ).isSupported
        ) {
            return
        }
        lessonParam["study_person_type"] = if (isParent) "parent" else "student"
    }

    override fun getSwitchPosition(): String = _switchPosition ?: "others"

    /**
     * Once flow_nowifi is stored it sticks: other positions are ignored, and only flow_end clears
     * it to null, which getSwitchPosition reports as others. Example: flow_nowifi followed by
     * click still reads flow_nowifi, and a later flow_end gives others.
     */
    override fun setSwitchPosition(position: String?) {
            if (PatchProxy.proxy(arrayOf(position), this, changeQuickRedirect, false, 7463).isSupported) {
                return
            }
            if (_switchPosition == "flow_nowifi") {
                if (position == "flow_end") {
                    _switchPosition = null
                }
            } else {
                _switchPosition = position
            }
        }

    override fun setQaParam(param: Map<String, String>) {
        if (PatchProxy.proxy(arrayOf(param), this, changeQuickRedirect, false, 7476).isSupported) {
            return
        }
        // Existing keys are overwritten, and the map lives until the current main element is
        // destroyed.
        qaParam.putAll(param)
    }

    override fun quitLesson(reason: FinishReason, mainElementData: MainElementData?, progress: Long) {
        if (PatchProxy.proxy(
                arrayOf(reason, mainElementData, progress),
                this,
                changeQuickRedirect,
                false,
                7469
            ).isSupported
        ) {
            return
        }
        // The quit report is sent at most once, and never after afterDestroySlice has marked the
        // lesson finished. The flags below are set in every case.
        if (!isLessonFinish && !isLessonQuit) {
            val quit_position = when (reason) {
                // For a video quit, an open parallel component takes priority over the kind of the
                // main element.
                FinishReason.Video -> {
                    when {
                        parallelComponent != null -> {
                            "quit_video_and_component"
                        }
                        mainElementData != null && mainElementData.isVideo == true -> {
                            "quit_video"
                        }
                        else -> {
                            "quit_component_detail_video"
                        }
                    }
                }
                FinishReason.Component -> {
                    "quit_component"
                }
                FinishReason.MobileNet -> {
                    "flow_nowifi"
                }
                FinishReason.Error -> {
                    "error"
                }
                FinishReason.Middle -> {
                    "click_rest"
                }
                FinishReason.Loading -> {
                    "quit_loading"
                }
                FinishReason.Trans -> {
                    "question_conclusion"
                }
                FinishReason.IMAGE -> {
                    "quit_image"
                }
                else -> {
                    // Reasons not listed above fall back to the main element's kind, or to an
                    // empty position when no element is given.
                    mainElementData?.let {
                        when {
                            it.isVideo == true -> {
                                "quit_video"
                            }
                            it.isImage == true -> {
                                "quit_image"
                            }
                            else -> {
                                "quit_component"
                            }
                        }
                    } ?: ""
                }
            }
            val map = hashMapOf<String, String>(
                "quit_position" to quit_position
            )
            // Without main element data only quit_position is sent. With it, progress is added to
            // the element start only for videos: a start of 30000 with progress 5000 gives
            // start_time 35000, while a component reports 30000. start_time_container is 0 when
            // startTimeInExplanation is null.
            mainElementData?.let {
                map["stay_time"] = "${getStayTime(enterLessonTime)}"
                //start_time进度点
                map["start_time"] =
                    "${it.startTime() + if (it.isVideo == true) progress else 0L}"
                //start_time_container：进度点在深度总结版中对应的进度点
                map["start_time_container"] =
                    "${it.startTimeInExplanation()?.let { time -> time + if (it.isVideo == true) progress else 0L } ?: 0L}"
                if (it.isVideo == true) {
                    //start_time_vidoe：进度点在视频中对应的进度点
                    map["start_time_video"] = "$progress"
                    //stay_time_vidoe：进度点停留在视频中的时间
                    map["stay_time_video"] = "${getStayTime(enterMainTime)}"
                } else {
                    // A QAV2 component also reports the passed progress as start_time_video, even
                    // though the element is not a video.
                    if (it.componentType == ComponentType.QAV2) {
                        map["start_time_video"] = "$progress"
                    }
                    //stay_time_component组件事件时长
                    map["stay_time_component"] = "${getStayTime(enterMainTime)}"
                }
                // An open parallel component overrides stay_time_component with its own stay,
                // measured from enterParallelTime.
                if (parallelComponent != null) {
                    map["stay_time_component"] = "${getStayTime(enterParallelTime)}"
                }
            }
            // If afterPlay never ended the loading phase, the loading page stay is closed here
            // with exit_type quit_lesson.
            if (enterLessonLoadingDuration == 0L) {
                onEvent(
                    "stay_page", hashMapOf(
                        "page_name" to "lesson_video_loading",
                        "exit_type" to "quit_lesson",
                        "stay_time" to "${getStayTime(enterLessonLoadingTime)}"
                    )
                )
            }

            onEvent("quit_lesson", map)
            onRPCEvent(
                listOf(
                    RpcTrackerData(
                        "exitLesson"
                    )
                )
            )
        }
        // Set only after the events above are sent, because onEvent drops everything once this is
        // true. The stay-time clock stops with it.
        isLessonQuit = true
        stayTimeCalculator.stop()
    }

    override fun getParallel(): AbsComponent? {
        return parallelComponent
    }

    override fun afterDestroyParallel(
        component: AbsComponent,
        parallelComponentData: ParallelComponentData,
    ) {
        if (PatchProxy.proxy(
                arrayOf(component, parallelComponentData),
                this,
                changeQuickRedirect,
                false,
                7470
            ).isSupported
        ) {
            return
        }

        // Built before parallelParam is cleared below, so the finish event still carries the
        // parallel session params.
        val params = hashMapOf("stay_time" to "${getStayTime(enterParallelTime)}")

        val componentBean = parallelComponentData.componentBean
        if (componentBean is GuessBean) {
            params["guess_ask_type"] = componentBean.askTypeName
            parallelComponentData.getResult()?.let {
                params["exercise_result"] = it.result.value.toString()
            }
        }

        if (componentBean is SelfQABean) {
            // componentBeanDuration is multiplied by 1000; a value of 5 gives set_time 5000.
            params["set_time"] = "${componentBean.componentBeanDuration * 1000}"//设置思考时间，单位ms
            parallelComponentData.getResult()?.let {
                params["exercise_result"] = it.result.value.toString()//答题结果
            }
        }

        onEvent("finish_lesson_component", params)

        // Clearing afterwards returns quitLesson and later events to main-element context.
        parallelParam.clear()
        parallelComponent = null
    }

    override fun beforeCreateParallel(
        component: AbsComponent, parallelComponentData: ParallelComponentData,
    ) {
        if (PatchProxy.proxy(
                arrayOf(component, parallelComponentData),
                this,
                changeQuickRedirect,
                false,
                7453
            ).isSupported
        ) {
            return
        }
        // Recorded first so that quitLesson and afterDestroyParallel see the open component.
        parallelComponent = component
        val mainElement = component.mainElementData
        val parallel_component_session_id = UUID.randomUUID().toString()
        parallelParam["parallel_component_session_id"] = parallel_component_session_id
        // The host element is named by its video id when it is a video and by its element id
        // otherwise.
        if (mainElement.isVideo == true) {
            parallelParam["nest_video_id"] = mainElement.videoId
        } else {
            parallelParam["nest_component_id"] = mainElement.id
        }
        parallelParam["is_parallel"] = "yes"
        parallelParam["component_id"] = parallelComponentData.componentId
        parallelParam["component_type"] = parallelComponentData.componentData.name
        // Only SelfQA components report finish or unfinish, taken from isResultReport; every other
        // type sends unknown.
        parallelParam["component_status"] =
            if (parallelComponentData.componentType == ComponentType.SelfQA) {
                parallelComponentData.isResultReport.finishStatus
            } else {
                "unknown"
            }
        // rank is zero-based, so the first position reports path_rank 1.
        parallelParam["path_rank"] = mainElement.rank(parallelComponentData) + 1


        // Start of the parallel stay time, read back in afterDestroyParallel and quitLesson.
        enterParallelTime = getStartTime()
        // The component's video offset is added only when the host element is a video. A host
        // start of 12000 with offset 3000 gives start_time 15000, while a component host keeps
        // 12000.
        val startTimeFromVideo =
            parallelComponentData.componentData.startTimeVideo
        //start_time进度点
        val startPlayTime = mainElement.startTime() + if (mainElement.isVideo == true) {
            startTimeFromVideo.toLong()
        } else {
            0L
        }
        //start_time_container:进度点在深度总结版中对应的进度点
        var container =
            mainElement.startTimeInExplanation()?.let {
                it + if (mainElement.isVideo == true) {
                    startTimeFromVideo.toLong()
                } else {
                    0L
                }
            } ?: 0L
        //上报loading_result，loading_time设置为0
        onEvent(
            "loading_result", hashMapOf(
                "start_time" to "$startPlayTime",  //进度点
                "start_time_container" to "$container",
                "loading_time" to "0",  //视频加载时长
                "stop_loading_type" to "success", //视频加载终止的原因，success正常加载完毕
            )
        )
        val params =
            hashMapOf(
                "start_time" to "$startPlayTime",  //进度点
                "start_time_video" to "$startTimeFromVideo",
            )
        val componentBean = parallelComponentData.componentBean
        if (componentBean is GuessBean) {
            params["guess_ask_type"] = componentBean.askTypeName//区分唤起问答的来源
        }
        onEvent(
            "enter_lesson_component",
            params
        )
    }

    /**
     * Runs after a slice is left. It compares last with cur and sends a finish event for each
     * scope being left: exercise or explanation container, package and module. When there is no
     * next element it also finishes the whole lesson. Finally it refreshes the status fields in
     * baseParam. Nothing happens when GLessonContext.vm is null or there is no last element.
     */
    override fun afterDestroySlice(playData: PlayData) {
        if (PatchProxy.proxy(arrayOf(playData), this, changeQuickRedirect, false, 7458).isSupported) {
            return
        }
        GLessonContext.vm?.let { vm ->
            val last = playData.last
            val current = playData.cur
            // The checks are independent, so one move can send several finish events. Both
            // container events measure from the same enterContainerTime.
            last?.run {

                //退出深度版或者题干
                if (exerciseId != null && last.exerciseId != current?.exerciseId ?: null) {
                    onEvent(
                        "finish_lesson_exercise_container", hashMapOf(
                            "stay_time" to "${getStayTime(enterContainerTime)}"
                        )
                    )
                }
                if (explanationId != null && last.explanationId != current?.explanationId ?: null) {
                    onEvent(
                        "finish_lesson_video_container", hashMapOf(
                            "stay_time" to "${getStayTime(enterContainerTime)}"
                        )
                    )
                }

                //包
                if (current?.packageId ?: null != packageId) {
                    onEvent(
                        "finish_lesson_slice_package", hashMapOf(
                            "stay_time" to "${getStayTime(enterPackageTime)}"
                        )
                    )
                }

                //框
                if (current?.moduleId ?: null != moduleId) {
                    onEvent(
                        "finish_lesson_module", hashMapOf(
                            "stay_time" to "${getStayTime(enterModuleTime)}"
                        )
                    )
                }
                // No next element means the lesson has ended. finish_lesson and the exitLesson
                // upload are sent, and isLessonFinish then blocks any later quit report.
                if (current == null) {
                    //整个课
                    onEvent(
                        "finish_lesson", hashMapOf(
                            "stay_time" to "${getStayTime(enterLessonTime)}"
                        )
                    )

                    onRPCEvent(
                        listOf(
                            RpcTrackerData(
                                "exitLesson"
                            )
                        )
                    )
                    isLessonFinish = true
                }

                //刷新所有
                baseParam.apply {
                    //课程是否完成
                    val isFinish = (current == null || vm.isLessonFinish)
                    // Each status is finish when the lesson is finished or when the left element's
                    // module, package or slice differs from that of route.lastSlice(). lastSlice()
                    // must return a MeshNode, or the cast throws.
                    val lastSlice = vm.route.lastSlice() as MeshNode
                    val moduleIdSelected = moduleId
                    val packageIdSelected = packageId
                    val sliceIdSelected = last.sliceId
                    put("lesson_status", isFinish.finishStatus)//课程状态
                    put(
                        "module_status", (isFinish || lastSlice.moduleId != moduleIdSelected)
                            .finishStatus
                    )//module 状态
                    put(
                        "slice_package_status",
                        (isFinish || lastSlice.packageId != packageIdSelected).finishStatus
                    )   //Slice_package 状态
                    put(
                        "slice_status",
                        (isFinish || sliceIdSelected != lastSlice.id).finishStatus
                    )       //slice的状态
                }
            }
        }
    }

    //退出步骤的回调
    override fun afterDestroyMain(playData: PlayData) {
        // Sends the finish event for the main element just left, chosen by kind: video, image or
        // component. mainParam and qaParam are still filled at this point and are cleared only at
        // the end, so the events include them. When there is no next element it also runs
        // afterDestroySlice itself.
        if (PatchProxy.proxy(arrayOf(playData), this, changeQuickRedirect, false, 7459).isSupported) {
            return
        }
        val last = playData.last
        val current = playData.cur
        last?.run {
            if (isVideo == true) {
                // A drag or next-seek wins over a map jump, a quick skip or a version switch;
                // anything else counts as auto.
                val finishType = when {
                    playData.isNextSeek || playData.isSeek -> {
                        "drag_progress_bar"
                    }
                    playData.isMap -> {
                        "study_map"
                    }
                    playData.isQuick -> {
                        "fast_ten_seconds"
                    }
                    playData.isSwitchVersion() -> {
                        "version_switch"
                    }
                    else -> {
                        "auto"
                    }
                }
                // start_time adds the progress reached in the video to the element start; for
                // example, 30000 plus 8000 gives 38000.
                onEvent(
                    "finish_lesson_slice_video", hashMapOf(
                        "video_id" to "${videoData.videoId}",  //视频的ID
                        "start_time" to "${startTime() + playData.lastProgress}",  //进度点
                        "finish_type" to finishType,   //视频完成的原因
                        "stay_time" to "${getStayTime(enterMainTime)}"
                    )
                )
            } else if (isImage == true) {
                onEvent(
                    "finish_lesson_slice_image", hashMapOf(
                        "image_id" to "${pictureBean?.lessonMaterialId?.toString() ?: ""}",  //图片的ID
                        "start_time" to "${startTime()}",  //进度点
                        "finish_type" to if (playData.isMap) "study_map" else {
                            "auto"
                        },
                        "stay_time" to "${getStayTime(enterMainTime)}"
                    )
                )
                //上报
                onRPCEvent(
                    listOf(
                        RpcTrackerData(
                            "finishImage",
                        )
                    )
                )
            } else {
                // For a component finish, QAV2 and SimpleQA add answer details and TinderQA adds
                // its settings. Other types send only stay_time.
                val params = hashMapOf("stay_time" to "${getStayTime(enterMainTime)}")
                val componentBean = componentBean
                if (componentBean is QAV2Bean) {
                    params["set_time"] =
                        "${componentBean.duration() * 1000}"//设置思考时间，单位ms
                    params["question_id"] = "${componentBean.questionId()}"//问题的ID
                    params["question_type"] = componentBean.questionTypeName()//问题的类型
                    params["is_has_reminder"] =
                        if (componentBean.hasTips()) "yes" else "no"//是否有提示语
                    params["question_type_teacher"] = "${componentBean.teachItemType}"//题目类型
                }
                if (componentBean is SimpleQABean) {
                    params["item_type"] = componentBean.judgeTypeName//题目类型
                }
                if (componentBean is QAV2Bean || componentBean is SimpleQABean) {
                    getResult()?.let {
                        params["exercise_result"] = it.result.value.toString()//答题结果
                        // Option keys become 1-based positions. A numeric key n gives n+1; any
                        // other key uses its first character offset from 65, so "0" gives 1 and
                        // "B" gives 66 − 65 + 1 = 2. Empty keys are dropped, while grammar-filling
                        // questions keep their raw keys.
                        val selectList: List<Any> =
                            if (componentBean is QAV2Bean && componentBean.teachItemType == ItemType.GrammarFilling.value
                            ) {
                                //语法填空题，选项不需要0 - A B ...
                                it.stringKeys
                            } else {
                                it.stringKeys.filter { it.isNotEmpty() }
                                    .map { key ->
                                        val intValue = key.toIntOrNull()
                                        if (intValue != null) intValue + 1 else key[0].code - 65 + 1
                                    }
                            }
                        // The positions are joined with commas; keys "0" and "C" give "1,3".
                        params["select_option_at_last"] =
                            selectList.map { "$it" }.joinToString(",") //最后一次选择的选项
                    }
                    // qaParam is added last, so its keys override any same-named key set above.
                    params.putAll(qaParam)
                }
                if (componentBean is TinderQABean) {
                    //单项选择的设置思考时间
                    val countDown = (componentBean.countDown ?: 0L)
                    params["set_time"] = "${1000 * countDown}"
                    //问题数量，有几个列
                    val qs = componentBean.questions
                    val qsCount = (qs?.size ?: 0)
                    params["question_num"] = "$qsCount"
                    //是否支持空选项
                    params["is_has_neutral_option"] =
                        if (componentBean.hasNeutralOption) "yes" else "no"
                    //是否有倒计时,倒计时设置为0s，说明没有倒计时
                    params["is_has_countdown"] = if (countDown <= 0) "no" else "yes"
                }
                onEvent(
                    "finish_lesson_component",
                    params
                )

                //上报
                onRPCEvent(
                    listOf(
                        RpcTrackerData(
                            "finishComponent",
                        )
                    )
                )
            }
            // With no next element, the slice-level finish events are sent from here as well.
            if (current == null) {
                afterDestroySlice(playData)
            }
            // These are cleared only when there was a last element; the next beforeCreateMain
            // fills mainParam again.
            qaParam.clear()
            mainParam.clear()
        }
    }

    /**
     * Runs before a new main element is shown. On the very first element (no last) it records the
     * start video position, marks uploads ready, creates the periodic timer and sends the
     * enterLesson upload. mLessonReady must be set before that call, or onRPCEvent drops it. It
     * then rebuilds baseParam for the current element, sends an enter event for each newly entered
     * scope, and finally sends the main element's own enter event.
     */
    override fun beforeCreateMain(playData: PlayData) {
        if (PatchProxy.proxy(arrayOf(playData), this, changeQuickRedirect, false, 7452).isSupported) {
            return
        }
        curPlayData = playData
        GLessonContext.vm?.let { vm ->
            val last = playData.last
            val current = playData.cur
            if (last == null) {
                // Both positions start at the resume progress, so the first upload range is
                // measured from there.
                videoStartPos = playData.progress
                videoProgressForStudyData = playData.progress
                //首播时上报一次enterLesson
                mLessonReady = true
                mRpcEventTime = System.currentTimeMillis()
                val lessonSettingsData = getLessonSettingsData()
                // With no lesson settings the interval falls back to 60.
                val lessonUploadInterval = lessonSettingsData?.studyUploadInterval ?: 60
                mTimerPeriod = PonyTimer(lessonUploadInterval.toLong()) timer@{
                    if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7448).isSupported) {
                        return@timer
                    }
                    // Ticks are skipped while the user drags, so no timer upload is sent in the
                    // middle of a drag.
                    if (isDragging) {
                        return@timer
                    }
                    // The upload is posted to the UI thread of the current lesson context; with no
                    // context the tick sends nothing.
                    GLessonContext.context?.runOnUiThread uiThread@{
                        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7447).isSupported) {
                            return@uiThread
                        }
                        onRPCEvent(
                            listOf(
                                RpcTrackerData(
                                    "timer"
                                )
                            )
                        )
                    }
                }
                onRPCEvent(
                    listOf(
                        RpcTrackerData(
                            "enterLesson",
                        )
                    )
                )
            }
            current?.run {
                // Cleared first so that keys from the previous element, such as segment_id, do not
                // carry over into this one.
                baseParam.clear()
                //刷新所有
                baseParam.apply {
                    //课程是否完成
                    val isFinish = vm.isLessonFinish
                    val lastSlice = vm.route.lastSlice() as MeshNode
                    val moduleIdSelected = moduleId
                    val packageIdSelected = packageId
                    val sliceIdSelected = sliceId
                    val explanationIdSelected = explanationId
                    val exerciseIdSelected = exerciseId
                    val currentContainerEntryId = containerEntryId
                    val currentSegmentId = segmentId
                    put("module_id", moduleIdSelected)
                    put("slice_package_id", packageIdSelected)
                    put("slice_id", sliceIdSelected)
                    explanationIdSelected?.let {
                        put(
                            "container_status",
                            (isFinish || it != lastSlice.explanationNode?.id).finishStatus
                        )//Contain的作答状态
                        put("explanation_container_id", it)
                    }
                    // When both ids are present, this later write of container_status replaces the
                    // one made for the explanation.
                    exerciseIdSelected?.let {
                        put(
                            "container_status",
                            (isFinish || explanationIdSelected != lastSlice.explanationNode?.id).finishStatus
                        )//Contain的作答状态
                        put("exercise_container_id", it)//题干
                    }
                    currentContainerEntryId?.let {
                        put("version_id", it)//版本id
                        // A missing entry type is reported as 0.
                        val containerVersiontType = current.containerEntry?.containerEntry?.type?.value ?: 0
                        put("container_version_type", "${containerVersiontType}")//原始版本类型
                    }
                    currentSegmentId?.let {
                        put(
                            "segment_status",
                            (isFinish || it != lastSlice.segmentNode?.id).finishStatus
                        )//segment的状态
                        put("segment_id", it)
                    }
                    put("lesson_status", isFinish.finishStatus)//课程状态
                    put(
                        "module_status", (isFinish || lastSlice.moduleId != moduleIdSelected)
                            .finishStatus
                    )//module 状态
                    put(
                        "slice_package_status",
                        (isFinish || lastSlice.packageId != packageIdSelected).finishStatus
                    )//Slice_package 状态
                    put(
                        "slice_status",
                        (isFinish || sliceIdSelected != lastSlice.id).finishStatus
                    )  //slice的状态
                    // These ranks are zero-based, so each is shifted by one for the report.
                    put("module_rank", moduleIndex + 1) // 框在主线中排序
                    put("slice_package_rank", slicePackageRank() + 1) // 包在所属module 中排序
                    put("slice_rank", sliceRank() + 1) // 滑片在所属包中排序
                    put("path_rank", rank() + 1) //在主线当中的排序
                    // These are defaults; the container and segment checks below may set 1 for
                    // this element.
                    put("is_first_container", "0")
                    put("is_first_segment", "0")//是否是第一次出现这種segment
                }

                // Module and package enter events fire on the first element and whenever the id
                // changes. Their start times reset only then, so their stay times cover the whole
                // module or package.
                if (last == null || (last.moduleId != current.moduleId)) {
                    enterModuleTime = getStartTime()
                    val enterFrom = playData.from
                    onEvent(
                        "enter_lesson_module", hashMapOf(
                            "enter_from" to (enterFrom ?: enterLessonFrom)
                        )
                    )
                }

                if (last == null || last.packageId != current.packageId) {
                    enterPackageTime = getStartTime()
                    val enterFrom = playData.from
                    onEvent(
                        "enter_lesson_slice_package", hashMapOf(
                            "enter_from" to (enterFrom ?: enterLessonFrom)
                        )
                    )
                }


                if (explanationId != null && last?.explanationId != explanationId) {
                    enterContainerTime = getStartTime()
                    // The value is 1 only for the first element of the container, when it is not
                    // the breakpoint the lesson resumed at and isInRouteFinish() is false. onEvent
                    // resets it to 0 after copying, so only the container enter event below
                    // carries 1.
                    baseParam["is_first_container"] =
                        if (indexInExplanation() == 0 && id != mEntLessonBreakpointId && !isInRouteFinish()) {
                            "1"
                        } else {
                            "0"
                        }
                    val enterFrom = playData.from
                    onEvent(
                        "enter_lesson_video_container", hashMapOf(
                            "enter_from" to (enterFrom ?: enterLessonFrom),
                            "guide_text" to vm.route.enterExpContainerContent(explanationId!!.keyId()!!),//引导文案
                            "original_version" to (playData.curContainerType?.toTrackerPrams() ?: "")//原始版本
                        )
                    )
                }
                if (exerciseId != null && last?.exerciseId != exerciseId) {
                    enterContainerTime = getStartTime()
                    baseParam["is_first_container"] =
                        if (indexInExercise() == 0 && id != mEntLessonBreakpointId && !isInRouteFinish()) {
                            "1"
                        } else {
                            "0"
                        }
                    val enterFrom = playData.from
                    onEvent(
                        "enter_lesson_exercise_container", hashMapOf(
                            "enter_from" to (enterFrom ?: enterLessonFrom)
                        )
                    )
                }

                // The main-element stay time starts here for every element and is read back in
                // afterDestroyMain and quitLesson.
                enterMainTime = getStartTime()
                val sTime = startTime()
                val sTimeInExplanation = startTimeInExplanation()
                if (segmentId != null) {
                    val isfirst = current.isFirstSliceInSegment()
                    // Set after the container events, so it is carried by the main element's enter
                    // event below and then reset to 0 by onEvent.
                    baseParam["is_first_segment"] =
                        if (isfirst && id != mEntLessonBreakpointId && !isInRouteFinish()) {
                            "1"
                        } else {
                            "0"
                        }
                }
                // Each kind gets a fresh session id in mainParam, which ties every event to it
                // until afterDestroyMain. The element's status copies slice_status.
                if (current.isVideo == true) {
                    val videoSessionId = UUID.randomUUID().toString()
                    mainParam["video_session_id"] = videoSessionId
                    mainParam["video_id"] = current.videoId
                    mainParam["video_status"] = baseParam["slice_status"] ?: ""
                    val progress = playData.progress
                    val enterFrom = playData.from

                    // start_time adds the resume progress to the element start: a start of 60000
                    // with progress 4000 gives 64000 and start_time_video 4000.
                    onEvent(
                        "enter_lesson_slice_video", hashMapOf(
                            "enter_from" to (enterFrom ?: enterLessonFrom),
                            "start_time" to "${sTime + progress}",
                            "start_time_container" to "${sTimeInExplanation?.let { it + progress } ?: 0L}",
                            "start_time_video" to "$progress",
                            "switch_next_version" to playData.containerTypeTo
                        )
                    )
                } else if (current.isImage == true) {
                    val imageSessionId = UUID.randomUUID().toString()
                    mainParam["image_session_id"] = imageSessionId
                    mainParam["image_id"] =
                        current.pictureBean?.lessonMaterialId.toString()
                    mainParam["image_status"] = baseParam["slice_status"] ?: ""
                    mainParam["start_time_container"] = "${sTimeInExplanation ?: 0L}"
                    mainParam["start_time"] = "$sTime"
                    val enterFrom = playData.from
                    onEvent(
                        "enter_lesson_slice_image", hashMapOf(
                            "enter_from" to (enterFrom ?: enterLessonFrom),
                            "switch_next_version" to playData.containerTypeTo
                        )
                    )

                    //上报
                    onRPCEvent(
                        listOf(
                            RpcTrackerData(
                                "enterImage",
                            )
                        )
                    )
                } else {
                    // Only main QA types report their answer status; other components send
                    // unknown.
                    val componentSessionId = UUID.randomUUID().toString()
                    mainParam["component_session_id"] = componentSessionId
                    mainParam["is_parallel"] = "no"
                    mainParam["component_id"] = current.componentId
                    mainParam["component_type"] = current.componentData.name
                    mainParam["component_status"] =
                        if (current.componentType.isMainQA()) {
                            current.isResultReport.finishStatus
                        } else {
                            "unknown"
                        }
                    val params = hashMapOf(
                        "start_time" to "$sTime",
                        "start_time_container" to "${sTimeInExplanation ?: 0L}",
                    )
                    val componentBean = current.componentBean
                    if (componentBean is QAV2Bean) {
                        params["question_id"] = "${componentBean.questionId()}"//问题的ID
                        params["question_type"] = componentBean.questionTypeName()//问题的类型
                        params["is_has_reminder"] =
                            if (componentBean.hasTips()) "yes" else "no"//是否有提示语
                        params["question_type_teacher"] =
                            "${componentBean.teachItemType}"//题目类型
                    }
                    onEvent(
                        "enter_lesson_component", params
                    )
                    // Components report an immediate successful load with loading_time 0.
                    onEvent(
                        "loading_result", hashMapOf(
                            "start_time" to "$sTime",  //进度点
                            "start_time_container" to "${sTimeInExplanation ?: 0L}",
                            "loading_time" to "0",  //视频加载时长
                            "stop_loading_type" to "success", //视频加载终止的原因，success正常加载完毕

                            )
                    )

                    //上报
                    onRPCEvent(
                        listOf(
                            RpcTrackerData(
                                "enterComponent",
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * Merges the four context maps into the caller's JSONObject, each map overwriting same-named
     * keys of the one before, then sends it. Unlike the map overload, it leaves the first-time
     * flags untouched.
     */
    override fun onEvent(event: String, params: JSONObject) {
        if (PatchProxy.proxy(arrayOf(event, params), this, changeQuickRedirect, false, 7454).isSupported) {
            return
        }
        if (isLessonQuit) {
            return
        }
        lessonParam.forEach {
            params.put(it.key, it.value.toString())
        }

        baseParam.forEach {
            params.put(it.key, it.value.toString())
        }

        mainParam.forEach {
            params.put(it.key, it.value.toString())
        }

        parallelParam.forEach {
            params.put(it.key, it.value.toString())
        }
        BDTracker.onEvent(event, params)
    }

    /**
     * Builds a new JSONObject from the context maps and then the given map, so the caller's keys
     * win. Each first-time flag is reset to 0 right after it is copied, so a 1 set earlier reaches
     * only the next event sent through this overload.
     */
    override fun onEvent(event: String, map: Map<String, String>) {
        if (PatchProxy.proxy(arrayOf(event, map), this, changeQuickRedirect, false, 7471).isSupported) {
            return
        }
        if (isLessonQuit) {
            return
        }
        val params = JSONObject()
        lessonParam.forEach {
            params.put(it.key, it.value.toString())
        }
        lessonParam["is_first_lesson"] = "0"
        baseParam.forEach {
            params.put(it.key, it.value.toString())
        }
        baseParam["is_first_container"] = "0"
        baseParam["is_first_segment"] = "0"
        mainParam.forEach {
            params.put(it.key, it.value.toString())
        }

        parallelParam.forEach {
            params.put(it.key, it.value.toString())
        }

        map.forEach {
            params.put(it.key, it.value)
        }
        BDTracker.onEvent(event, params)
    }

    /**
     * Sends the retry count as a metric. Ids that are missing or not of type Long are sent as 0.
     */
    override fun retryError(times: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(times), this, changeQuickRedirect, false, 7465).isSupported) {
            return
        }
        val lessonGroupId = lessonParam["lesson_group_id"] as? Long
        val lesson_id = lessonParam["lesson_id"] as? Long
        val sliceId = baseParam["slice_id"] as? Long
        monitorEvent(
            "lesson_retry_error",
            hashMapOf(
                "type" to "1",
                "lesson_group_id" to "${lessonGroupId ?: 0L}",
                "lesson_id" to "${lesson_id ?: 0L}",
                "slice_id" to "${sliceId ?: 0L}",
            ),
            hashMapOf("retry_times" to times.toDouble())
        )
    }

    override fun enterLessonBeforeAPI() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7472).isSupported) {
            return
        }
        // Only the first call is recorded; later calls, such as a retried load, keep that value.
        if (enterLessonBeforeAPITime == 0L) {
            enterLessonBeforeAPITime = getStayTime(enterLessonTime)
        }
    }


    override fun enterLessonAfterAPI() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7474).isSupported) {
            return
        }
        // Only the first call is recorded, whether the request succeeded or failed.
        if (enterLessonAfterAPITime == 0L) {
            enterLessonAfterAPITime = getStayTime(enterLessonTime)
        }
    }

    override fun beforePlay(playParam: PlayParam?) {
        if (PatchProxy.proxy(arrayOf(playParam), this, changeQuickRedirect, false, 7461).isSupported) {
            return
        }
        // A null param, as from play(null), does not restart the measurement.
        if (playParam != null) {
            beforePlayTime = getStartTime()
        }
    }

    override fun refreshLoading() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7460).isSupported) {
            return
        }
        // Zeroing the duration lets the next afterPlay send another loading stay_page and lets
        // quitLesson report a loading phase that never ended.
        enterLessonLoadingDuration = 0L
        enterLessonLoadingTime = getStartTime()
    }

    override fun afterPlay(isSuccess: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any>(if (isSuccess) 1.toByte() else 0.toByte()),
                this,
                changeQuickRedirect,
                false,
                7466
            ).isSupported
        ) {
            return
        }
        // Sent once per loading phase: the duration becomes non-zero here, and refreshLoading
        // zeroes it again.
        if (enterLessonLoadingDuration == 0L) {
            enterLessonLoadingDuration = getStayTime(enterLessonLoadingTime)
            onEvent(
                "stay_page", hashMapOf(
                    "page_name" to "lesson_video_loading",
                    "exit_type" to if (isSuccess) "enter_lesson" else "fail",
                    "stay_time" to "${getStayTime(enterLessonLoadingTime)}"
                )
            )
        }
        // Sent once per tracker. With an API start of 300, an API end of 1500 and a total of 2000,
        // it reports before_api 300, api 1500 − 300 = 1200 and after_api 2000 − 1500 = 500.
        if (enterLessonDuration == 0L) {
            enterLessonDuration = getStayTime(enterLessonTime)
            val category = hashMapOf<String, String>(
                "type" to "${if (isSuccess) 1 else 0}"
            )
            val metrics = hashMapOf<String, Double>(
                "duration" to enterLessonDuration.toDouble(),
                "before_api_duration" to enterLessonBeforeAPITime.toDouble(),
                "after_api_duration" to (enterLessonDuration - enterLessonAfterAPITime).toDouble(),//api返回后耗时
                "api_duration" to (enterLessonAfterAPITime - enterLessonBeforeAPITime).toDouble(),//api耗时
            )
            monitorEvent(
                "enter_lesson_native",
                category,
                metrics
            )
        }

        // Reported only when beforePlay has stamped a time. Resetting to 0 makes each stamp count
        // once.
        beforePlayTime.takeIf { it != 0L }?.let {
            val stayTime = getStayTime(it)
            beforePlayTime = 0L
            val category = hashMapOf<String, String>(
                "type" to "${if (isSuccess) 1 else 0}"
            )
            val metrics = hashMapOf<String, Double>(
                "duration" to stayTime.toDouble()
            )
            monitorEvent("enter_main_element", category, metrics)
        }
    }

    /**
     * Merges context the same way onEvent does but sends through MonitorWrapper with category and
     * metric maps. It is not blocked after quitting.
     */
    override fun monitorEvent(
        event: String,
        category: Map<String, String>?,
        metric: Map<String, Double>?
    ) {
        if (PatchProxy.proxy(
                arrayOf(event, category, metric),
                this,
                changeQuickRedirect,
                false,
                7455
            ).isSupported
        ) {
            return
        }
        val params = JSONObject()
        lessonParam.forEach {
            params.put(it.key, it.value.toString())
        }
        baseParam.forEach {
            params.put(it.key, it.value.toString())
        }

        mainParam.forEach {
            params.put(it.key, it.value.toString())
        }
        parallelParam.forEach {
            params.put(it.key, it.value.toString())
        }
        MonitorWrapper.monitorEvent(
            event,
            category?.let { JSONObject(it) },
            metric?.let { JSONObject(it) },
            params
        )
    }

    /**
     * Delegates to stayTimeCalculator, which turns a getStartTime stamp into elapsed time.
     */
    override fun getStayTime(startTime: Long): Long {
        val result = PatchProxy.proxy(arrayOf<Any>(startTime), this, changeQuickRedirect, false, 7462)
        if (result.isSupported) {
            return result.result as Long
        }
        return stayTimeCalculator.getStayTime(startTime)
    }

    /**
     * Wall-clock start of the current upload interval, in milliseconds from
     * System.currentTimeMillis.
     */
    private var mRpcEventTime = 0L
    override fun getStayLessonTime(): Long {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7456)
        if (result.isSupported) {
            return result.result as Long
        }
        return getStayTime(enterLessonTime)
    }

    /**
     * Set on the first beforeCreateMain; until then onRPCEvent sends nothing.
     */
    private var mLessonReady: Boolean = false

    /**
     * Builds one StudyUploadData per event and uploads them together. Shared fields come from the
     * current element, or are zero placeholders for enterLesson. Each event's stay time comes from
     * getStayDuration, which also starts or stops the timer. Every record is logged as a
     * study_update_ event before and after the upload request. events must not be empty, because
     * first() is read.
     */
    override fun onRPCEvent(events: List<RpcTrackerData>) {
        if (PatchProxy.proxy(arrayOf(events), this, changeQuickRedirect, false, 7475).isSupported) {
            return
        }
        if (mLessonReady) {
            // The video id comes from the current element; failing that, from a question-answer
            // main component that is past its Question state; otherwise it is null and sent as an
            // empty string.
            val videoId = when {
                curPlayData?.cur?.videoId.isNullOrEmpty().not() -> {
                    curPlayData?.cur?.videoId!!
                }
                (GLessonContext.mainComponent is IQuestionAnswer)
                        && ((GLessonContext.mainComponent as? IQuestionAnswer)?.state != QuestionAnswerState.Question) -> {
                    (GLessonContext.mainComponent as? IQuestionAnswer)?.videoInfo?.first
                }
                else -> {
                    null
                }
            }
            // enterLesson uploads carry only the session, lesson and group ids, with every
            // position field set to zero.
            val common = if (events.first().eventName == "enterLesson") {
                StudyUploadEventCommon(
                    lessonParam["course_uuid"] as String,
                    lessonParam["lesson_id"] as Long,
                    0L,
                    0,
                    0L,
                    0,
                    "",
                    0L,
                    0L,
                    0L,
                    0L,
                    if (curPlayData?.isInRouteFinish == true) 1 else 0,
                    lessonParam["lesson_group_id"] as Long
                )
            } else {
                StudyUploadEventCommon(
                    lessonParam["course_uuid"] as String,
                    lessonParam["lesson_id"] as Long,
                    curPlayData?.cur?.sliceId ?: 0L,
                    curPlayData?.cur?.slice?.takeIf { it is MeshNode }?.run {
                        (this as MeshNode).slice.contentType?.value ?: 0
                    } ?: 0,
                    curPlayData?.cur?.componentId.let {
                        // A missing or empty component id is sent as 0; any other value is parsed
                        // with toLong.
                        if (it.isNullOrEmpty()) 0L else it.toLong()
                    },
                    curPlayData?.cur?.componentType?.value ?: 0,
                    videoId ?: "",
                    curPlayData?.cur?.explanationId ?: 0L,
                    curPlayData?.cur?.exerciseId ?: 0L,
                    curPlayData?.cur?.containerEntryId ?: 0L,
                    curPlayData?.cur?.segmentId ?: 0L,
                    if (curPlayData?.isInRouteFinish == true) 1 else 0,
                    lessonParam["lesson_group_id"] as Long
                )
            }
            val studyData = mutableListOf<StudyUploadData>()
            events.forEach {
                // Positions are divided by 1000 and ordered with min and max, so a backward move
                // still gives start ≤ end. A start of 90000 with progress 30000 gives a range of
                // 30 to 90, and a progress of -1 counts as 0.
                val startPosition = videoStartPos / 1000
                val stayDuration = getStayDuration(it.eventName)
                val progressPosition =
                    (if (videoProgressForStudyData == -1L) 0L else videoProgressForStudyData) / 1000
                // Speed is a percentage: 300 while long-pressed, otherwise 100 times the current
                // speed, so 1.25 gives 125.
                val speed = if (isLongPressed) {
                    300
                } else {
                    (100 * VideoSpeedManager.currentSpeed.speed).toInt()
                }
                var video: StudyUploadEventVideo? = null
                var qa: StudyUploadEventQA? = null
                if (curPlayData?.cur?.videoId.isNullOrEmpty().not()) {
                    video = StudyUploadEventVideo(
                        min(startPosition, progressPosition),
                        max(startPosition, progressPosition),
                        speed,
                        speed
                    )
                } else {
                    // For a question-answer main component, the breakpoint type follows its state.
                    // A video range is added only when that state's material is a video.
                    val questionAnswer = GLessonContext.mainComponent as? IQuestionAnswer
                    if (questionAnswer != null) {
                        val bean = questionAnswer.componentBean as? QAV2Bean
                        val breakPointType = when (questionAnswer.state) {
                            QuestionAnswerState.Reading -> {
                                BreakpointType.ReadQuestion.value
                            }
                            QuestionAnswerState.Question -> {
                                BreakpointType.Component.value
                            }
                            QuestionAnswerState.FastExplain, QuestionAnswerState.VideoFastExplain -> {
                                BreakpointType.Fast.value
                            }
                            QuestionAnswerState.SlowExplain, QuestionAnswerState.VideoSlowExplain -> {
                                BreakpointType.Slow.value
                            }
                            else -> null
                        }
                        qa = breakPointType?.let { type ->
                            StudyUploadEventQA(type)
                        }
                        val qaComponentV2Material = when (questionAnswer.state) {
                            QuestionAnswerState.Reading -> {
                                bean?.readMaterial
                            }
                            QuestionAnswerState.VideoFastExplain -> {
                                bean?.fastMaterial
                            }
                            QuestionAnswerState.VideoSlowExplain -> {
                                bean?.slowMaterial
                            }
                            else -> null
                        }
                        if (qaComponentV2Material != null && qaComponentV2Material.type == MediaType.Video) {
                            video = StudyUploadEventVideo(
                                min(startPosition, progressPosition),
                                max(startPosition, progressPosition),
                                speed,
                                speed
                            )
                        }
                    }
                }
                // While reporting is interrupted, no video range is sent. Otherwise an event's own
                // video extra wins, and finishQA gets no computed range.
                val videoExtra = if (mInterrupt.not()) {
                    it.videoExtra ?: if (it.eventName != "finishQA") video else {
                        null
                    }
                } else {
                    null
                }
                // An event's own common, qa and drag data take precedence. When the batch starts
                // with enterLesson, video, qa and drag are all dropped.
                val finalQaExtra = it.qaExtra ?: qa

                studyData.add(
                    StudyUploadData(
                        it.common ?: common,
                        it.eventName,
                        stayDuration,
                        if (events.firstOrNull()?.eventName == "enterLesson") {
                            null
                        } else {
                            videoExtra
                        },
                        if (events.firstOrNull()?.eventName == "enterLesson") {
                            null
                        } else {
                            finalQaExtra
                        },
                        if (events.firstOrNull()?.eventName == "enterLesson") {
                            null
                        } else {
                            it.drag
                        }
                    )
                )
            }
            studyData.forEach {
                onEvent(
                    "study_update_${it.eventName}",
                    hashMapOf(
                        "study_data_before_update" to (try {
                            JsonUtils.toJson(it)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        } ?: "")
                    )
                )
            }
            // The upload runs in GlobalScope, outside any view model scope. The after-update logs
            // are sent only once uploadStudyData has returned.
            GlobalScope.safeLaunch {
                IRpcNetAPI.api.uploadStudyData(UploadStudyDataRequest(studyData))
                studyData.forEach {
                    onEvent(
                        "study_update_${it.eventName}",
                        hashMapOf(
                            "study_data_after_update" to (try {
                                JsonUtils.toJson(it)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                null
                            } ?: "")
                        )
                    )
                }
            }
        }
    }

    /**
     * Returns the seconds to charge to an event and drives the upload timer. Foreground restarts
     * the clock and returns 0. Background and exit stop the timer and return the seconds since the
     * last reset without resetting. The timer and playback or finish events return the elapsed
     * seconds and reset the clock. A tick 60500 ms after the last reset returns 60, and unknown
     * names return 0.
     */
    private fun getStayDuration(eventName: String): Long {
        val result = PatchProxy.proxy(arrayOf<Any>(eventName), this, changeQuickRedirect, false, 7467)
        if (result.isSupported) {
            return result.result as Long
        }
        return (when (eventName) {
            "enterForeground" -> {
                mTimerPeriod?.startTimer()
                videoStartPos = max(videoProgressForStudyData, 0L)
                mRpcEventTime = System.currentTimeMillis()
                0L
            }
            "enterBackground" -> {
                mTimerPeriod?.stopTimer()
                (System.currentTimeMillis() - mRpcEventTime) / 1000
            }
            "exitLesson" -> {
                mTimerPeriod?.stopTimer()
                (System.currentTimeMillis() - mRpcEventTime) / 1000
            }
            "timer",
            "accelerate",
            "decelerate",
            "forward",
            "backward",
            "drag",
            "finishVideo",
            "finishQA",
            "finishComponent",
            "finishImage" -> {
                mTimerPeriod?.startTimer()
                ((System.currentTimeMillis() - mRpcEventTime) / 1000).also {
                    mRpcEventTime = System.currentTimeMillis()
                }
            }
            else -> 0L
        }).also {
            // After each timer tick, the next video range starts at the current progress, never
            // below 0.
            if (eventName == "timer") {
                videoStartPos = max(videoProgressForStudyData, 0L)
            }
        }
    }

    /**
     * Set through interruptReport; while it is true, uploads carry no computed video range.
     */
    private var mInterrupt: Boolean = false

    /**
     * Builds the shared upload fields for a given element. Its slice must be a MeshNode, or the
     * cast throws. A non-numeric component id becomes 0, a null content type is sent as Unknown,
     * and the component type is read from curPlayData's current element.
     */
    override fun rpcCommon(mainElementData: MainElementData): StudyUploadEventCommon {
        val result = PatchProxy.proxy(arrayOf<Any>(mainElementData), this, changeQuickRedirect, false, 7473)
        if (result.isSupported) {
            return result.result as StudyUploadEventCommon
        }
        return StudyUploadEventCommon(
            lessonParam["course_uuid"] as String,
            lessonParam["lesson_id"] as Long,
            mainElementData.sliceId,
            ((mainElementData.slice as MeshNode).slice.contentType ?: SliceContentType.Unknown).value,
            mainElementData.componentId.toLongOrNull() ?: 0L,
            curPlayData?.cur?.componentType?.value ?: 0,
            mainElementData.videoId,
            mainElementData.explanationId ?: 0L,
            mainElementData.exerciseId ?: 0L,
            mainElementData.containerEntryId ?: 0L,
            mainElementData.segmentId ?: 0L,
            if (mainElementData.isInRouteFinish()) 1 else 0,
            lessonParam["lesson_group_id"] as Long
        )
    }

    override fun interruptReport(needInterrupt: Boolean) {
        mInterrupt = needInterrupt
    }


}
