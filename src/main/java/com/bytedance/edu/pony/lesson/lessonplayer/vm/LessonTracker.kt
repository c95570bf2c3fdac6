/*
 * Collects analytics events (onEvent) and monitoring events (monitorEvent) for one lesson session,
 * merging four shared parameter maps into each of them. lessonParam is filled at construction.
 * baseParam and mainParam are rebuilt when a main element starts, and mainParam is cleared after
 * it ends. parallelParam exists only between beforeCreateParallel and afterDestroyParallel. Calls
 * are expected in order: construction, enterLessonBeforeAPI and enterLessonAfterAPI, then
 * beforePlay and afterPlay, then beforeCreateMain and afterDestroyMain pairs with parallel pairs
 * nested inside, and finally quitLesson, after which onEvent drops every event.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.vm

import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.common.ParallelComponentData
import com.bytedance.edu.pony.lesson.common.PlayData
import com.bytedance.edu.pony.lesson.common.components.AbsComponent
import com.bytedance.edu.pony.lesson.common.components.componentBeanDuration
import com.bytedance.edu.pony.lesson.common.service.FinishReason
import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.edu.pony.utils.system.StayTimeCalculator
import com.bytedance.pony.xspace.monitor.MonitorWrapper
import com.bytedance.pony.xspace.network.rpc.common.ComponentType
import com.bytedance.pony.xspace.network.rpc.common.GuessBean
import com.bytedance.pony.xspace.network.rpc.common.Node
import com.bytedance.pony.xspace.network.rpc.common.QAV2Bean
import com.bytedance.pony.xspace.network.rpc.common.SelfQABean
import com.bytedance.pony.xspace.network.rpc.common.SimpleQABean
import com.bytedance.pony.xspace.network.rpc.common.TinderQABean
import com.bytedance.pony.xspace.network.rpc.common.askTypeName
import com.bytedance.pony.xspace.network.rpc.common.hasNeutralOption
import com.bytedance.pony.xspace.network.rpc.common.judgeTypeName
import com.bytedance.pony.xspace.network.rpc.common.moduleId
import com.bytedance.pony.xspace.network.rpc.common.packageId
import com.bytedance.pony.xspace.network.rpc.common.isMainQA
import com.bytedance.pony.xspace.network.rpc.common.startTimeVideo
import com.bytedance.pony.xspace.network.rpc.student.LessonDetail
import org.json.JSONObject
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Source label for enter events: seek is checked first, then study map, then next, so a seek that
 * is also marked next reports "drag"; null makes callers fall back to enterLessonFrom.
 */
val PlayData.from: String?
    get() = when {
        isSeek -> "drag"
        isMap -> "study_map"
        isNext -> "ref_item_auto"
        else -> null
    }

/**
 * true maps to "finish" and false to "unfinish"; every status field is built with it.
 */
val Boolean.finishStatus: String
    get() = if (this) "finish" else "unfinish"

/**
 * The constructor itself starts timing and sends enter_lesson, so creating an instance already
 * counts as entering the lesson.
 */
class LessonTracker(
    uuid: String?,
    courseId: Long, lessonId: Long, private val enterLessonFrom: String,
    private val isAudit: String,
) : InitLessonTracker {

    private var enterMainTime: Long = 0//进入某一个主节点时间（视频/talos左下tab组件/talos子组件）
    private val enterLessonTime: Long//进入课程
    private var enterModuleTime: Long = 0//进入模块时间
    private var enterPackageTime: Long = 0//进入课节时间
    private var enterParallelTime: Long = 0//进入副组件时间

    /**
     * Zero means not measured yet; enterLessonBeforeAPI, enterLessonAfterAPI and afterPlay each
     * fill their field only on the first call, measured from lesson entry.
     */
    private var enterLessonBeforeAPITime: Long = 0
    private var enterLessonAfterAPITime: Long = 0
    private var enterLessonDuration: Long = 0
    /**
     * Set by beforePlay and reset to zero by afterPlay, so each beforePlay yields at most one
     * enter_main_element event.
     */
    private var beforePlayTime = 0L

    /**
     * isLessonQuit mutes onEvent for good; isLessonFinish is set when afterDestroyMain sees no
     * next element and keeps quitLesson from sending quit_lesson.
     */
    private var isLessonQuit = false
    private var isLessonFinish = false

    private var parallelComponent: AbsComponent? = null

    /**
     * Every event copies these maps in the order lesson, base, main, parallel, so a later map
     * overwrites a key from an earlier one. For example, while a parallel component is open its
     * component_id, is_parallel and path_rank replace the main element's values.
     */
    private val lessonParam = ConcurrentHashMap<String, Any>()
    private val baseParam = ConcurrentHashMap<String, Any>()
    private val mainParam = ConcurrentHashMap<String, Any>()
    private val parallelParam = ConcurrentHashMap<String, Any>()
    /**
     * QA extras supplied through setQaParam; they are merged into finish_lesson_component for QAV2
     * and simple QA elements and cleared after every main element.
     */
    private val qaParam = ConcurrentHashMap<String, String>()

    private val stayTimeCalculator = StayTimeCalculator()

    /**
     * Starts as "loading" and is read through getSwitchPosition, which reports null as "others".
     */
    private var _switchPosition: String? = null

    init {
        // Starts the clock behind every getStayTime call. A missing uuid becomes a random one, so
        // all events of this lesson still share one course_uuid.
        stayTimeCalculator.start()
        //总参数
        lessonParam["course_uuid"] = uuid ?: UUID.randomUUID().toString()
        lessonParam["course_id"] = courseId
        lessonParam["lesson_id"] = lessonId
        lessonParam["is_audit"] = isAudit
        //进入课程
        enterLessonTime = getStartTime()
        // Sent while isLessonQuit is still false, so enter_lesson always goes out, with
        // lessonParam filled and the other three maps still empty.
        onEvent("enter_lesson", hashMapOf("enter_from" to enterLessonFrom))
        _switchPosition = "loading"
    }

    override fun enterLessonDetail(lessonDetail: LessonDetail) {
        lessonParam["lesson_kind"] = lessonDetail.kindName
        // A missing usage type is reported as 0.
        lessonParam["lesson_usage_type"] = lessonDetail.usageType?.value ?: 0
    }

    override fun setPersonType(isParent: Boolean) {
        lessonParam["study_person_type"] = if (isParent) "parent" else "student"
    }

    override fun enterLessonBeforeAPI() {
        if (enterLessonBeforeAPITime == 0L) {
            enterLessonBeforeAPITime = getStayTime(enterLessonTime)
        }
    }

    override fun enterLessonAfterAPI() {
        if (enterLessonAfterAPITime == 0L) {
            enterLessonAfterAPITime = getStayTime(enterLessonTime)
        }
    }

    /**
     * The play start is recorded only for a non-null request; afterPlay skips enter_main_element
     * when nothing was recorded.
     */
    override fun beforePlay(playParam: PlayParam?) {
        playParam
            ?.let { beforePlayTime = getStartTime() }
    }

    override fun afterPlay(isSuccess: Boolean) {
        // Runs once per tracker: the first afterPlay closes the lesson-entry measurement. Example:
        // before-API 200, after-API 900 and total 1500 give api_duration 700 and
        // after_api_duration 600.
        if (enterLessonDuration == 0L) {
            enterLessonDuration = getStayTime(enterLessonTime)
            monitorEvent(
                "enter_lesson_native",
                hashMapOf("type" to if (isSuccess) "1" else "0"),
                hashMapOf(
                    "duration" to enterLessonDuration.toDouble(),
                    "before_api_duration" to enterLessonBeforeAPITime.toDouble(),
                    "after_api_duration" to (enterLessonDuration - enterLessonAfterAPITime).toDouble(),
                    "api_duration" to (enterLessonAfterAPITime - enterLessonBeforeAPITime).toDouble()
                )
            )
        }
        if (beforePlayTime != 0L) {
            // beforePlayTime is zeroed before sending, so a second afterPlay without a new
            // beforePlay reports nothing.
            getStayTime(beforePlayTime).let {
                beforePlayTime = 0L
                monitorEvent(
                    "enter_main_element",
                    hashMapOf("type" to if (isSuccess) "1" else "0"),
                    hashMapOf("duration" to it.toDouble())
                )
            }
        }
    }

    override fun monitorEvent(
        event: String,
        category: Map<String, String>?,
        metric: Map<String, Double>?,
    ) {
        // Unlike onEvent, monitoring is still sent after the lesson was quit; all shared values
        // are sent as strings.
        val extra = JSONObject()
        lessonParam.forEach {
            extra.put(it.key, it.value.toString())
        }
        baseParam.forEach {
            extra.put(it.key, it.value.toString())
        }
        mainParam.forEach {
            extra.put(it.key, it.value.toString())
        }
        parallelParam.forEach {
            extra.put(it.key, it.value.toString())
        }
        MonitorWrapper.monitorEvent(
            event,
            category?.let { JSONObject(it) },
            metric?.let { JSONObject(it) },
            extra
        )
    }

    /**
     * Writes into the caller's JSONObject. The shared maps are applied after anything already in
     * it, so they win on duplicate keys.
     */
    override fun onEvent(event: String, params: JSONObject) {
        if (isLessonQuit) return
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
     * Here the caller's map is applied last, so its values override shared parameters that have
     * the same key.
     */
    override fun onEvent(event: String, map: Map<String, String>) {
        if (isLessonQuit) return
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
        map.forEach {
            params.put(it.key, it.value)
        }
        BDTracker.onEvent(event, params)
    }

    override fun retryError(times: Int) {
        // lesson_id and slice_id fall back to 0 when they are missing or not stored as Long.
        monitorEvent(
            "lesson_retry_error",
            hashMapOf(
                "type" to "1",
                "lesson_id" to ((lessonParam["lesson_id"] as? Long) ?: 0L).toString(),
                "slice_id" to ((baseParam["slice_id"] as? Long) ?: 0L).toString()
            ),
            hashMapOf("retry_times" to times.toDouble())
        )
    }

    override fun getStayTime(startTime: Long): Long {
        return stayTimeCalculator.getStayTime(startTime)
    }

    override fun getSwitchPosition(): String {
        return _switchPosition ?: "others"
    }

    /**
     * Once "flow_nowifi" is set it sticks: only "flow_end" clears it to null (read back as
     * "others"), and every other value is ignored until then.
     */
    override fun setSwitchPosition(position: String?) {
        if (_switchPosition == "flow_nowifi") {
            if (position == "flow_end") {
                _switchPosition = null
            }
        } else {
            _switchPosition = position
        }
    }

    override fun setQaParam(param: Map<String, String>) {
        qaParam.putAll(param)
    }

    override fun quitLesson(
        reason: FinishReason,
        mainElementData: MainElementData?,
        progress: Long,
    ) {
        // quit_lesson goes out at most once, and never after afterDestroyMain has reported
        // finish_lesson; the quit flag and the stopped calculator are set either way.
        if (!isLessonFinish && !isLessonQuit) {
            val position = when (reason) {
                // For a video quit, an open parallel component decides the position before the
                // element type does.
                FinishReason.Video -> {
                    if (parallelComponent != null) "quit_video_and_component"
                    else if (mainElementData?.isVideo == true) "quit_video"
                    else "quit_component_detail_video"
                }
                FinishReason.Component -> "quit_component"
                FinishReason.Loading -> "quit_loading"
                FinishReason.Error -> "error"
                FinishReason.MobileNet -> "flow_nowifi"
                FinishReason.Middle -> "click_rest"
                else -> {
                    if (mainElementData == null) "" else
                        if (mainElementData.isVideo) "quit_video" else "quit_component"
                }
            }
            val param = hashMapOf<String, String>("quit_position" to position)
            mainElementData?.let {
                // stay_time here is measured from lesson entry, not from element entry.
                param["stay_time"] = getStayTime(enterLessonTime).toString()
                // Video elements add playback progress: element start 30000 with progress 5000
                // gives 35000. Components report only their start.
                param["start_time"] =
                    (it.startTime() + (if (it.isVideo) progress else 0L)).toString()
                if (it.isVideo) {
                    param["start_time_video"] = progress.toString()
                    param["stay_time_video"] = getStayTime(enterMainTime).toString()
                } else {
                    // QAV2 components also carry the progress as start_time_video.
                    if (it.componentType == ComponentType.QAV2) {
                        param["start_time_video"] = progress.toString()
                    }
                    param["stay_time_component"] = getStayTime(enterMainTime).toString()
                }
                // While a parallel component is open, its own stay time replaces the component
                // stay time set above.
                if (parallelComponent != null) {
                    param["stay_time_component"] = getStayTime(enterParallelTime).toString()
                }
            }
            onEvent("quit_lesson", param)
        }
        isLessonQuit = true
        stayTimeCalculator.stop()
    }

    override fun getParallel(): AbsComponent? = parallelComponent


    /**
     * Must be paired with afterDestroyParallel. Until that runs, parallelParam is merged into
     * every event and overrides main-element keys.
     */
    override fun beforeCreateParallel(
        component: AbsComponent,
        parallelComponentData: ParallelComponentData,
    ) {
        parallelComponent = component
        val main = component.mainElementData
        parallelParam["parallel_component_session_id"] = UUID.randomUUID().toString()
        // Identifies the host element the parallel component sits in: its video id for videos, its
        // element id otherwise.
        if (main.isVideo) {
            parallelParam["nest_video_id"] = main.videoId
        } else {
            parallelParam["nest_component_id"] = main.id
        }
        parallelParam["is_parallel"] = "yes"
        parallelParam["component_id"] = parallelComponentData.componentId
        parallelParam["component_type"] = parallelComponentData.componentData.name
        // Only SelfQA components report a finish status; all other types report "unknown".
        parallelParam["component_status"] =
            if (parallelComponentData.componentType == ComponentType.SelfQA) {
                parallelComponentData.isResultReport.finishStatus
            } else {
                "unknown"
            }
        // 1-based rank of the parallel component along its host's path.
        parallelParam["path_rank"] = main.rank(parallelComponentData) + 1

        enterParallelTime = getStartTime()
        val videoSet = parallelComponentData.componentData.startTimeVideo
        // The component's video offset counts only when the host is a video: host start 60000 and
        // offset 12000 give 72000.
        val startTime = main.startTime() + if (main.isVideo) videoSet else 0L
        // A loading_result with zero loading time and success is sent before the enter event.
        onEvent(
            "loading_result",
            hashMapOf(
                "start_time" to startTime.toString(),
                "loading_time" to "0",
                "stop_loading_type" to "success"
            )
        )
        val paramComponent = hashMapOf(
            "start_time" to startTime.toString(),
            "start_time_video" to videoSet.toString()
        )
        parallelComponentData.componentBean?.let {
            if (it is GuessBean) {
                paramComponent["guess_ask_type"] = it.askTypeName
            }
        }
        onEvent(
            "enter_lesson_component",
            paramComponent
        )
    }

    override fun afterDestroyParallel(
        component: AbsComponent,
        parallelComponentData: ParallelComponentData,
    ) {
        val paramFinish = hashMapOf(
            "stay_time" to getStayTime(enterParallelTime).toString()
        )
        val bean = parallelComponentData.componentBean
        when (bean) {
            is GuessBean -> {
                paramFinish["guess_ask_type"] = bean.askTypeName
                parallelComponentData.getResult()?.let {
                    paramFinish["exercise_result"] = it.result.value.toString()
                }
            }
            is SelfQABean -> {
                // The duration is multiplied by 1000, e.g. 15 becomes 15000.
                paramFinish["set_time"] = (bean.componentBeanDuration * 1000).toString()
                parallelComponentData.getResult()?.let {
                    paramFinish["exercise_result"] = it.result.value.toString()
                }
            }
        }
        // Sent before parallelParam is cleared, so the finish event still carries the parallel
        // fields.
        onEvent("finish_lesson_component", paramFinish)
        parallelParam.clear()
        // After this, main-element keys are no longer overridden and getParallel returns null.
        parallelComponent = null
    }

    /**
     * Rebuilds baseParam and mainParam for the element about to play and sends its enter events.
     * Does nothing when there is no global lesson vm or no current element.
     */
    override fun beforeCreateMain(playData: PlayData) {
        val vm = GLessonContext.vm ?: return
        val last = playData.last
        val cur = playData.cur ?: return
        //公参
        baseParam.clear()
        val isFinish = vm.isLessonFinish
        // The last slice recorded in the route, or null when it is not a Node.
        val info = vm.route.lastSlice() as? Node?
        val moduleId = cur.moduleId
        val packageId = cur.packageId
        val sliceId = cur.sliceId
        baseParam["module_id"] = moduleId
        baseParam["slice_package_id"] = packageId
        baseParam["slice_id"] = sliceId
        baseParam["ref_branch_id"] = cur.branch()?.id?.toString() ?: ""
        baseParam["lesson_status"] = isFinish.finishStatus
        // "finish" when the lesson is finished, the route has no last slice or module, or the
        // current module differs from it. Example: last slice in module 5 and current module 5
        // give "unfinish", while current module 3 gives "finish".
        baseParam["module_status"] = (isFinish || info?.moduleId.let { it == null || moduleId != it }).finishStatus
        baseParam["slice_package_status"] = (isFinish || info?.packageId.let { it == null || packageId != it }).finishStatus
        // Slice ids are compared the same way; the video branch below copies this value into
        // video_status.
        baseParam["slice_status"] = (isFinish || info == null || sliceId != info.id).finishStatus
        //各级rank
        baseParam["module_rank"] = cur.moduleIndex + 1
        baseParam["slice_package_rank"] = cur.slicePackageRank() + 1//课节rank
        baseParam["slice_rank"] = cur.sliceRank() + 1
        baseParam["branch_rank"] = cur.branchRank() + 1//主分支rank
        baseParam["path_rank"] = cur.rank() + 1//全路径rank
        // Module and package enter events fire for the first element and whenever the id changes;
        // each resets the timer that afterDestroyMain later reads for the matching finish event.
        if (last == null || last.moduleId != cur.moduleId) {
            enterModuleTime = getStartTime()
            onEvent("enter_lesson_module", hashMapOf("enter_from" to (playData.from ?: enterLessonFrom)))
        }
        if (last == null || last.packageId != cur.packageId) {
            enterPackageTime = getStartTime()
            onEvent("enter_lesson_slice_package", hashMapOf("enter_from" to (playData.from ?: enterLessonFrom)))
        }
        //当前主节点进入时间
        enterMainTime = getStartTime()
        // enterMainTime was just reset; afterDestroyMain and quitLesson measure element stay time
        // from it.
        val startTime = cur.startTime()
        if (cur.isVideo) {
            // A fresh session id per video play, so replaying the same video gives a distinct
            // session.
            val uuid = UUID.randomUUID().toString()
            mainParam["video_session_id"] = uuid
            mainParam["video_id"] = cur.videoId
            mainParam["video_status"] = baseParam["slice_status"] ?: ""
            val progress = playData.progress
            // start_time is the element start plus the resume progress, and start_time_video is
            // the progress itself.
            onEvent(
                "enter_lesson_slice_video",
                hashMapOf(
                    "enter_from" to (playData.from ?: enterLessonFrom),
                    "start_time" to (startTime + progress).toString(),
                    "start_time_video" to progress.toString()
                )
            )
        } else {
            mainParam["component_session_id"] = UUID.randomUUID().toString()
            mainParam["is_parallel"] = "no"
            mainParam["component_id"] = cur.componentId
            mainParam["component_type"] = cur.componentData.name
            // Only main QA component types report a finish status.
            mainParam["component_status"] = if (cur.componentType.isMainQA()) {
                cur.isResultReport.finishStatus
            } else {
                "unknown"
            }
            onEvent(
                "loading_result",
                hashMapOf(
                    "start_time" to startTime.toString(),
                    "loading_time" to "0",
                    "stop_loading_type" to "success"
                )
            )
            val startParams = hashMapOf(
                "start_time" to startTime.toString()
            )
            val componentBean = cur.componentBean
            // QAV2 questions add the question id, the question type and whether tips exist.
            if (componentBean is QAV2Bean) {
                startParams["question_id"] = componentBean.questionId().toString()
                startParams["question_type"] = componentBean.questionTypeName()
                startParams["is_has_reminder"] = if (componentBean.hasTips()) "yes" else "no"
            }
            onEvent(
                "enter_lesson_component",
                startParams
            )
        }
    }


    /**
     * Sends finish events for the element that just ended and for any package, module or lesson it
     * leaves, then recomputes baseParam statuses for that element. With no global vm or no
     * previous element nothing happens, and qaParam and mainParam are kept.
     */
    override fun afterDestroyMain(playData: PlayData) {
        //处理退出逻辑
        val vm = GLessonContext.vm ?: return
        val last = playData.last
        val cur = playData.cur
        if (last == null) return
        if (last.isVideo) {
            // finish_type precedence: next-seek or seek gives drag, then study map, then quick
            // skip; otherwise it is the natural end.
            onEvent(
                "finish_lesson_slice_video",
                hashMapOf(
                    "video_id" to last.videoData.videoId,
                    "start_time" to (last.startTime() + playData.lastProgress).toString(),
                    "finish_type" to if (playData.isNextSeek || playData.isSeek) {
                        "drag_progress_bar"
                    } else {
                        if (playData.isMap) {//知识地图
                            "study_map"
                        } else if (playData.isQuick) {
                            "fast_ten_seconds"//快速
                        } else {
                            "auto"//自然结束
                        }
                    },
                    "stay_time" to getStayTime(enterMainTime).toString()
                )
            )
        } else {
            // Component stay time is measured from the enterMainTime set in beforeCreateMain.
            val stayTime = getStayTime(enterMainTime)
            val paramComponent = hashMapOf<String, String>(
                "stay_time" to stayTime.toString()
            )
            val componentBean = last.componentBean
            if (componentBean is QAV2Bean) {
                // The duration is multiplied by 1000, e.g. 20 becomes 20000.
                paramComponent["set_time"] = (componentBean.duration() * 1000).toString()
                paramComponent["question_id"] = componentBean.questionId().toString()
                paramComponent["question_type"] = componentBean.questionTypeName()
                paramComponent["is_has_reminder"] = if (componentBean.hasTips()) "yes" else "no"
            }
            if (componentBean is SimpleQABean) {
                paramComponent["item_type"] = componentBean.judgeTypeName
            }
            if (componentBean is QAV2Bean || componentBean is SimpleQABean) {
                last.getResult()?.let {
                    paramComponent["exercise_result"] = it.result.value.toString()
                    // Option keys become 1-based numbers: numeric keys add one ("2" gives 3) and
                    // letter keys count from A ("B" gives 2). Empty keys are dropped and the rest
                    // are comma-joined.
                    paramComponent["select_option_at_last"] = it.stringKeys
                        .filter { it.isNotEmpty() }
                        .map { key ->
                            //mcq为int，非mcq为str
                            (key.toIntOrNull() ?: (key.first() - 'A')) + 1
                        }
                        .joinToString(",")
                }
                // qaParam goes in last, so its keys override the ones set above.
                paramComponent.putAll(qaParam)
            }
            if (componentBean is TinderQABean) {
                // A missing countdown counts as 0, which also reports is_has_countdown as "no".
                val setTime = componentBean.countDown ?: 0L
                paramComponent["set_time"] = (setTime * 1000).toString()
                paramComponent["question_num"] = (componentBean.questions?.size ?: 0).toString()
                paramComponent["is_has_neutral_option"] =
                    if (componentBean.hasNeutralOption) "yes" else "no"
                paramComponent["is_has_countdown"] = if (setTime > 0L) "yes" else "no"
            }
            onEvent("finish_lesson_component", paramComponent)
        }
        // qaParam and mainParam are cleared only after the finish event, so that event still
        // carries them.
        qaParam.clear()
        //清理主节点各自参数
        mainParam.clear()
        //退出课节
        val curInfo = cur
        val lastPackageId = last?.packageId
        // A package or module is left when there is no next element or its id changes; each finish
        // uses the timer reset by the matching enter event.
        if (curInfo == null || lastPackageId != curInfo.packageId) {
            onEvent(
                "finish_lesson_slice_package",
                hashMapOf("stay_time" to getStayTime(enterPackageTime).toString())
            )
        }
        //退出模块
        val lastModuleId = last?.moduleId
        if (curInfo == null || lastModuleId != curInfo.moduleId) {
            onEvent(
                "finish_lesson_module",
                hashMapOf("stay_time" to getStayTime(enterModuleTime).toString())
            )
        }
        //退出课程
        if (curInfo == null) {
            // No next element ends the lesson, and isLessonFinish then keeps quitLesson from also
            // sending quit_lesson.
            onEvent(
                "finish_lesson",
                hashMapOf("stay_time" to getStayTime(enterLessonTime).toString())
            )
            isLessonFinish = true
        }
        // Statuses are recomputed for the element that ended and stay in baseParam until the next
        // beforeCreateMain clears it, so events sent in between, such as quit_lesson, carry them.
        val isAllFinish = curInfo == null || vm.isLessonFinish
        val info = vm.route.lastSlice() as? Node
        val moduleId = last.moduleId
        val packageId = last.packageId
        val sliceId = last.sliceId
        baseParam["lesson_status"] = isAllFinish.finishStatus
        baseParam["module_status"] = (isAllFinish || info?.moduleId.let { it == null || moduleId != it }).finishStatus
        baseParam["slice_package_status"] = (isAllFinish || info?.packageId.let { it == null || packageId != it }).finishStatus
        baseParam["slice_status"] = (isAllFinish || info == null || sliceId != info.id).finishStatus
    }

}
