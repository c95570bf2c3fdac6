/*
 * Runs one lesson from start to exit. create() sets up the global lesson context, the component
 * services, the sounds, both video model managers, the video controller and the layout, then
 * observes the view model's current PlayData and its errors. The observers drive prePlay, play,
 * removeLast, preload and showError. curMainElementData, curMainComponent and curVideoController
 * hold the running element. pauseReason and pauseVideo make pause/resume pair up by reason.
 * finish() reports the quit and hands off to activityFinish, then destroy() releases everything,
 * but only while GLessonContext.player is this instance.
 */
package com.bytedance.edu.pony.lesson.lessonplayer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.ILessonDataProvider
import com.bytedance.edu.pony.lesson.common.LessonContext
import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.common.PlayData
import com.bytedance.edu.pony.lesson.common.components.AbsComponent
import com.bytedance.edu.pony.lesson.common.components.ComponentParam
import com.bytedance.edu.pony.lesson.common.components.IQuestionAnswer
import com.bytedance.edu.pony.lesson.common.components.QuestionAnswerState
import com.bytedance.edu.pony.lesson.common.components.componentAllType
import com.bytedance.edu.pony.lesson.common.components.getService
import com.bytedance.edu.pony.lesson.common.components.newComponent
import com.bytedance.edu.pony.lesson.common.service.BackReason
import com.bytedance.edu.pony.lesson.common.service.FinishReason
import com.bytedance.edu.pony.lesson.common.service.ILessonPlayerParam
import com.bytedance.edu.pony.lesson.common.service.ILessonPlayerService
import com.bytedance.edu.pony.lesson.common.service.INoteService
import com.bytedance.edu.pony.lesson.common.service.InitLessonPlayer
import com.bytedance.edu.pony.lesson.common.service.PauseReason
import com.bytedance.edu.pony.lesson.common.service.isEnd
import com.bytedance.edu.pony.lesson.common.sound.CommonSoundPool
import com.bytedance.edu.pony.lesson.common.sound.lessonSoundMap
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget
import com.bytedance.edu.pony.lesson.common.widgets.LessonNoDataView
import com.bytedance.edu.pony.lesson.lessonplayer.vm.ElementLoading
import com.bytedance.edu.pony.lesson.lessonplayer.vm.InitLessonTracker
import com.bytedance.edu.pony.lesson.lessonplayer.vm.LessonTracker
import com.bytedance.edu.pony.lesson.lessonplayer.vm.LessonVM
import com.bytedance.edu.pony.lesson.lessonplayer.vm.PlayMapParam
import com.bytedance.edu.pony.lesson.lessonplayer.vm.PlayParam
import com.bytedance.edu.pony.lesson.lessonplayer.vm.VideoError
import com.bytedance.edu.pony.lesson.player.R
import com.bytedance.edu.pony.lesson.playerv2.video.produceVideoController
import com.bytedance.edu.pony.lesson.video.lightning.IVideoController
import com.bytedance.edu.pony.lesson.video.lightning.InitLessonVideoSource
import com.bytedance.edu.pony.lesson.video.lightning.LessonVideoDataSource
import com.bytedance.edu.pony.lesson.video.lightning.LessonVideoModelManager as WidgetVideoModelManager
import com.bytedance.edu.pony.lesson.video.lightning.VideoCompletePayload
import com.bytedance.edu.pony.lesson.video.preload.LessonVideoModelManager
import com.bytedance.edu.pony.video.Complete
import com.bytedance.edu.pony.video.Prepared
import com.bytedance.edu.pony.video.RenderStart
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.xspace.network.rpc.common.LessonUsageType
import com.bytedance.pony.xspace.network.rpc.common.keyId
import com.bytedance.trans.TransHandlerV1
import com.ss.android.agilelogger.ALog
import org.json.JSONObject

/**
 * The player of older-version lessons. It plays a lesson through this folder's LessonVM, the
 * shared lesson video widget (playerv2's produceVideoController; its route-based progress bar gets
 * no mesh route here, as these lessons have none), the V1 transitions and the diagnosis and
 * pre-test views. Each PlayData of the view model goes through PlayDataObserver: prePlay readies the
 * element, the transition runs, then play starts it.
 */
class LessonPlayer(
    param: ILessonPlayerParam,
    val viewModel: LessonVM = ViewModelProvider(param.activity!!).get(LessonVM::class.java),
    private val tracker: InitLessonTracker = LessonTracker(
        param.uuid,
        param.courseId,
        param.lessonId,
        param.lessonEnterFrom!!,
        param.isAudit!!
    )
) : ILessonDataProvider, InitLessonPlayer, ILessonPlayerParam by param {

    /**
     * Overrides the delegated nullable property with a non-null one, so a null activity or
     * container fails at construction.
     */
    override val activity: FragmentActivity = param.activity!!

    override val container: ViewGroup = param.container!!

    override val mainComponent: AbsComponent?
        get() = curMainComponent

    override val mainElementData: MainElementData?
        get() = curMainElementData

    /**
     * The parallel component is owned by the tracker, not by this player.
     */
    override val parallelComponent: AbsComponent?
        get() = tracker.getParallel()

    /**
     * Assigned only in create(); any method that touches it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var curVideoController: IVideoController

    var curMainElementData: MainElementData? = null
    var curMainComponent: AbsComponent? = null
    /**
     * Non-null while paused. Only resume() with this same reason clears it.
     */
    var pauseReason: PauseReason? = null
    /**
     * Records whether pause() stopped a playing video, so resume() knows to restart it.
     */
    private var pauseVideo = false
    /**
     * Makes onReady run once per prePlay, even if Prepared arrives again for the same source.
     */
    private var curVideoReady = false

    override val curMainVideoController: IVideoWidget get() = curVideoController

    private lateinit var errorView: LessonNoDataView

    override fun create() {
        // finish() and destroy() compare GLessonContext.player with this, so it is set first.
        GLessonContext.init(LessonContext(activity, this, viewModel, tracker))

        // destroy() calls onDestroy on the same set of component services.
        componentAllType.forEach {
            it.getService.onCreate(activity)
        }

        CommonSoundPool.initSoundPool()
        // Sounds load in the view model's scope, so the loading is cancelled when the view model
        // is cleared.
        CommonSoundPool.preLoad(container.context, viewModel.viewModelScope, lessonSoundMap)
        LessonVideoModelManager.start(container.context, lessonId, courseId)
        // The video widget fetches its video models through the lightning manager.
        WidgetVideoModelManager.start(container.context)
        val controller = produceVideoController(container.context)
        // The video is added to the container before the layout is inflated into it. This puts the
        // element view and the error view above the video.
        controller.display(container)
        LayoutInflater.from(container.context).inflate(R.layout.playerv2_layout_lesson, container)
        errorView = container.findViewById(R.id.lesson_errorView)
        // The loading page, with its back button, stays until the first video frame calls
        // removeError() or showError() replaces it.
        errorView.showLoading(showBack = true)
        errorView.backClick(true) {
            back(BackReason.Loading)
        }

        // version must be non-null here.
        viewModel.init(version!!, courseId, lessonId, moduleId, teacherId, lessonNoteId, activity, tracker)

        // Runs after viewModel.init, and takes the element map from the view model's model.
        controller.init(InitLessonVideoSource(elementMap = viewModel.mModel.mainElementDataMap))
        controller.registerSeekToElement(LessonPlayerPlayLambda(viewModel, this, controller))
        controller.registerVideoBugsReporter(viewModel.api::reportBugs)
        controller.registerBreakPointReporter(viewModel.api::reportBreakpoint)
        curVideoController = controller

        // Both observers follow the activity's lifecycle and share this controller.
        viewModel.curLiveData.observe(activity, PlayDataObserver(viewModel, this, controller))
        viewModel.errorLiveData.observe(activity, PairErrorObserver(viewModel, this, controller))

        // The transition handler calls back into finish and back; destroy() releases it.
        TransHandlerV1.init({ reason -> finish(reason) }, ::back)
    }

    /**
     * Readies the element of playData: a video gets its data source and onReady runs once it is
     * prepared; any other element is ready at once. finishPrevious runs when the new video
     * renders its first frame, so the previous component stays on screen until then.
     */
    internal fun prePlay(playData: PlayData, onReady: () -> Unit, finishPrevious: () -> Unit) {
        // Without a current element, neither callback runs.
        val data = playData.cur ?: return
        // Elements without a video are ready at once, and finishPrevious is never called for them
        // here.
        if (data.videoId.isEmpty()) {
            onReady()
            return
        }
        curVideoReady = false
        curVideoController.setDataSource(
            LessonVideoDataSource(
                data.videoId,
                data,
                viewModel.isLessonFinish,
                playData.progress,
                data.titleInfo,
                !data.isVideo
            )
        )
        curVideoController.registerVideoStatusChanged { _, event ->
            when (event) {
                is Prepared -> {
                    if (!curVideoReady) {
                        curVideoReady = true
                        onReady()
                    }
                }
                is RenderStart -> {
                    removeError()
                    curVideoController.setVideoComponentsEnable(true)
                    finishPrevious()
                }
                is Complete -> {
                    // After a video completes, the view model is asked to play on from this
                    // element. lastProgress is endTime times 1000; for example, 12.5 gives 12500.
                    // Both flags default to false when the payload is not a VideoCompletePayload.
                    curVideoController.setVideoComponentsEnable(false)
                    viewModel.play(
                        PlayParam(
                            data,
                            lastProgress = (data.videoData.endTime * 1000).toLong(),
                            isQuick = (event.payload as? VideoCompletePayload)?.isQuicklySeek ?: false,
                            isNextSeek = (event.payload as? VideoCompletePayload)?.slideToComplete ?: false
                        )
                    )
                }
                is com.bytedance.edu.pony.video.Error -> {
                    ALog.e("LESSON", "error " + event.errorMsg)
                    // Errors after preparation are only logged. Before preparation, type 1 with
                    // VideoError is posted, which makes showError offer a video retry.
                    if (!event.isVideoPrepared) {
                        viewModel.errorLiveData.value = 1 to VideoError
                    }
                }
            }
        }
    }

    /**
     * Starts the element that prePlay readied: the video plays, and a component is created in
     * the element view.
     */
    internal fun play(playData: PlayData) {
        val data = playData.cur ?: return
        // Set first, so back() and finish() see this element even when it has no component.
        curMainElementData = data
        // Any element with a video id plays its video, components included.
        if (data.videoId.isNotEmpty()) {
            curVideoController.play()
        }
        if (!data.isVideo) {
            // A component element gets its own component. When it finishes, the view model plays
            // on from progress 0.
            val component = ComponentParam(data, null) {
                viewModel.play(PlayParam(data, lastProgress = 0L))
            }.newComponent
            curMainComponent = component
            component.apply {
                (this as? IQuestionAnswer)?.let {
                    // Question-answer components get a breakpoint only when isFast is non-null.
                    playData.isFast?.let { fast ->
                        it.setBreakPoint(fast, playData.progress)
                    }
                }
                performCreate(container.findViewById(R.id.lesson_elementView))
                performResume()
            }
        }
    }

    internal fun removeError() {
        // Also clears the tracker's switch position.
        tracker.setSwitchPosition(null)
        errorView.isVisible = false
    }

    /**
     * first is the error type (BEGIN_ERROR_TYPE at the lesson's start), second the code. A video
     * error retries the video; any other retries the view model's last play.
     */
    internal fun showError(error: Pair<Int, Int>) {
        errorView.isVisible = true
        when (error.second) {
            // ElementLoading shows only the loading state, without a retry action.
            ElementLoading -> {
                errorView.onlyShowLoading()
            }
            else -> {
                // The third argument is true only for error type 0.
                errorView.refreshClick(false, true, error.first == 0) {
                    if (error.second == VideoError) {
                        curVideoController.retry()
                    } else {
                        viewModel.retry()
                    }
                }
                errorView.showErrPage()
            }
        }
    }

    internal fun removeLast() {
        // The component is paused before it is destroyed. Both references are then cleared, so
        // back() maps to Loading until the next play().
        curMainComponent?.let {
            it.performPause()
            it.performDestroy()
        }
        curMainComponent = null
        curMainElementData = null
    }

    internal fun preload(next: List<MainElementData>?) {
        // Entries are de-duplicated by keyId. For example, two entries with the same element and
        // slice preload once.
        val keys = HashSet<Any>()
        val videoIds = HashSet<String>()
        next?.forEach { data ->
            if (keys.add(data.element.keyId(data.slice))) {
                if (data.isVideo) {
                    videoIds.add(data.videoId)
                } else {
                    // Non-video elements need a componentBean. Their service may return video ids
                    // to add to the batch and a task that runs immediately.
                    val preloadResult = data.componentType.getService.preload(container.context, data.componentBean!!)
                    preloadResult.vidList?.let { videoIds.addAll(it) }
                    preloadResult.task?.invoke()
                }
            }
        }
        // All collected video ids go to the preload manager in a single call.
        if (videoIds.isNotEmpty()) {
            ServiceManager.getService(ILessonPlayerService::class.java).getPreloadManager().preload(videoIds.toList())
        }
    }

    override fun back(reason: BackReason, confirmCallback: (() -> Unit)?) {
        // Pausing with Back stops video, sounds and components while the dialog is open. The right
        // button resumes with the same reason, which releases the pause.
        pause(PauseReason.Back)
        val isPretest = viewModel.curLiveData.value != null && viewModel.usageType == LessonUsageType.Pretest
        val isDiagnostic = viewModel.curLiveData.value != null && viewModel.usageType == LessonUsageType.Diagnostic
        // Diagnostic lessons always finish toward the study tab, whatever the reason. Pretest and
        // diagnostic count only once curLiveData holds a value.
        val finishReason = if (isDiagnostic) {
            FinishReason.ToStudyTab
        } else {
            when (reason) {
                BackReason.Activity -> {
                    // An Activity back is classified by the current element: none gives Loading, a
                    // video gives Video, and anything else gives Component.
                    val cur = curMainElementData
                    when {
                        cur == null -> FinishReason.Loading
                        cur.isVideo -> FinishReason.Video
                        else -> FinishReason.Component
                    }
                }
                BackReason.Component -> FinishReason.Component
                BackReason.Error -> FinishReason.Error
                BackReason.Loading -> FinishReason.Loading
                BackReason.Video -> FinishReason.Video
                BackReason.VideoError -> FinishReason.Error
                BackReason.Trans -> FinishReason.Trans
                BackReason.Image -> FinishReason.IMAGE
            }
        }
        openBack(
            str(R.string.player_back_alert_title),
            str(
                when {
                    isPretest -> R.string.player_p_back_alert_message
                    isDiagnostic -> R.string.player_d_back_alert_title
                    else -> R.string.player_back_alert_message
                }
            ),
            Triple(
                str(
                    when {
                        isPretest -> R.string.player_p_back_alert_left
                        isDiagnostic -> R.string.player_d_back_alert_left
                        else -> R.string.player_back_alert_left
                    }
                ),
                false,
                {
                    // The caller's confirm callback runs before finish, and isDiagnostic is passed
                    // as finish's extra.
                    confirmCallback?.invoke()
                    finish(finishReason, isDiagnostic)
                }
            ),
            Triple(
                str(
                    when {
                        isPretest -> R.string.player_p_back_alert_right
                        isDiagnostic -> R.string.player_d_back_alert_right
                        else -> R.string.player_back_alert_right
                    }
                ),
                true,
                {
                    resume(PauseReason.Back)
                }
            )
        )
    }

    override fun forceResume() {
        // Only closes the UI that belongs to the current pause reason; any other reason does
        // nothing here.
        when (pauseReason) {
            PauseReason.Back -> closeBack()
            PauseReason.Map -> closeMap?.invoke()
            PauseReason.NoteList -> ServiceManager.getService(INoteService::class.java).forceCloseNoteCardsList()
            else -> {}
        }
    }

    override fun pause(reason: PauseReason) {
        // An activity pause always reaches both components, even when another reason already holds
        // the pause.
        if (reason == PauseReason.Activity) {
            curMainComponent?.performActivityPause()
            parallelComponent?.performActivityPause()
        }
        // The first reason holds the pause until resume is called with it.
        if (pauseReason != null) {
            return
        }
        pauseReason = reason
        when (reason) {
            // Sounds pause only for these four reasons.
            PauseReason.Back, PauseReason.Map, PauseReason.Activity, PauseReason.Exp -> CommonSoundPool.onPause()
            else -> {}
        }
        if (curVideoController.isPlaying()) {
            pauseVideo = true
            curVideoController.pause()
        } else {
            pauseVideo = false
        }
        curMainComponent?.performPause()
        parallelComponent?.performPause()
    }

    override fun resume(reason: PauseReason) {
        var resumeActivity = false
        // Example: after pause(Map) then pause(Activity), resume(Activity) resumes the components'
        // activity state but returns here, because Map still holds the pause.
        if (reason == PauseReason.Activity) {
            curMainComponent?.performActivityResume()
            parallelComponent?.performActivityResume()
            resumeActivity = true
        }
        if (reason != pauseReason) {
            return
        }
        pauseReason = null
        when (reason) {
            PauseReason.Back, PauseReason.Map, PauseReason.Activity, PauseReason.Exp -> CommonSoundPool.onResume()
            else -> {}
        }
        val cur = curMainElementData
        // The video restarts if pause() stopped it. Outside an activity resume, it also restarts
        // when the current element has a video that is not playing.
        if (pauseVideo || (!resumeActivity && cur != null && cur.videoId.isNotEmpty() && !curVideoController.isPlaying())) {
            curVideoController.play()
        }
        curMainComponent?.performResume()
        parallelComponent?.performResume()
    }

    override fun forcePausePlay() {
        // Has an effect only while paused. It pauses again without changing pauseReason.
        if (pauseReason != null) {
            curVideoController.pause()
            curMainComponent?.performPause()
            parallelComponent?.performPause()
        }
    }

    override fun playMap(packageId: Long, sliceId: Long, componentId: String, isFast: Boolean?) {
        // Cleared so that a later resume() does not restart the video stopped here.
        pauseVideo = false
        // For a video element, the position is read before stop(); for a component, the map play
        // starts from 0.
        val startTime = if (curMainElementData?.isVideo == true) {
            val position = curVideoController.getCurrentPlayPosition()
            curVideoController.stop()
            position
        } else 0L
        viewModel.play(
            PlayParam(
                curMainElementData,
                lastProgress = startTime,
                isMap = true,
                mapParam = PlayMapParam(packageId, sliceId, componentId),
                isFast = isFast
            )
        )
    }

    override fun finish(reason: FinishReason, extra: Any?) {
        // A player that is no longer current only forwards to activityFinish; its destroy() then
        // returns at once.
        if (GLessonContext.player != this) {
            activityFinish?.invoke(reason, extra)
            destroy()
            return
        }
        // Non-end reasons report a quit position. For a question-answer component, this is 0 while
        // it is in the Unknown or Question state, and otherwise the second value of videoInfo, or
        // 0 if there is none.
        if (!reason.isEnd()) {
            var quitPosition = curVideoController.getCurrentPlayPosition()
            val answer = curMainComponent as? IQuestionAnswer
            if (answer != null) {
                quitPosition = when (answer.state) {
                    QuestionAnswerState.Unknown, QuestionAnswerState.Question -> 0L
                    else -> answer.videoInfo?.second ?: 0L
                }
            }
            tracker.quitLesson(reason, curMainElementData, quitPosition)
        }
        activityFinish?.invoke(reason, extra)
        destroy()
    }

    override fun onEvent(event: String, params: JSONObject) {
        tracker.onEvent(event, params)
    }

    override fun destroy() {
        // Only the current player releases the shared managers, so a player that is no longer
        // current cannot release those of another player.
        if (GLessonContext.player != this) {
            return
        }
        tracker.quitLesson(FinishReason.Device, curMainElementData, curVideoController.getCurrentPlayPosition())
        // Mirrors the onCreate calls made in create().
        componentAllType.forEach {
            it.getService.onDestroy()
        }
        CommonSoundPool.release()
        LessonVideoModelManager.destroy()
        WidgetVideoModelManager.destroy()
        TransHandlerV1.release()
        GLessonContext.destroy()
        activity.window?.decorView?.keepScreenOn = false
    }
}
