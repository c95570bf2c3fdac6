/*
 * Runs one lesson on an Android activity. create() sets up the shared lesson context, component
 * services, sound pool, video controller and views, then watches the view model's current play
 * data; for each new element it tears down the previous one and starts a video, picture or
 * component. Pause and resume share one PauseReason slot, so only the reason that paused can
 * resume, and both reach the video controller, the main component, the main picture and the
 * parallel component. back() picks a finish reason and asks the user to confirm; finish() reports
 * quit progress, calls the activity's finish callback and then destroy(), which releases the
 * shared singletons. Preloading of possible next nodes and foreground/background tracking run
 * alongside.
 */
package com.bytedance.edu.pony.lesson.playerv2

import android.app.Activity
import android.graphics.Bitmap
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.ILessonDataProvider
import com.bytedance.edu.pony.lesson.common.LessonContext
import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.common.PlayData
import com.bytedance.edu.pony.lesson.common.RpcTrackerData
import com.bytedance.edu.pony.lesson.common.animators.ScreenShotAnimator
import com.bytedance.edu.pony.lesson.common.components.AbsComponent
import com.bytedance.edu.pony.lesson.common.components.ComponentParam
import com.bytedance.edu.pony.lesson.common.components.IQuestionAnswer
import com.bytedance.edu.pony.lesson.common.components.NoteCardsDataManager
import com.bytedance.edu.pony.lesson.common.components.QuestionAnswerState
import com.bytedance.edu.pony.lesson.common.components.componentAllType
import com.bytedance.edu.pony.lesson.common.components.getService
import com.bytedance.edu.pony.lesson.common.components.newComponent
import com.bytedance.edu.pony.lesson.common.picture.AbsPictureElement
import com.bytedance.edu.pony.lesson.common.picture.PictureParam
import com.bytedance.edu.pony.lesson.common.service.BackReason
import com.bytedance.edu.pony.lesson.common.service.FinishReason
import com.bytedance.edu.pony.lesson.common.service.ILessonPlayerParam
import com.bytedance.edu.pony.lesson.common.service.ILessonPlayerV2Service
import com.bytedance.edu.pony.lesson.common.service.INoteService
import com.bytedance.edu.pony.lesson.common.service.IPictureService
import com.bytedance.edu.pony.lesson.common.service.InitLessonPlayer
import com.bytedance.edu.pony.lesson.common.service.PauseReason
import com.bytedance.edu.pony.lesson.common.service.isEnd
import com.bytedance.edu.pony.lesson.common.sound.CommonSoundPool
import com.bytedance.edu.pony.lesson.common.sound.lessonSoundMap
import com.bytedance.edu.pony.lesson.common.utils.getContainerStartTimeStr
import com.bytedance.edu.pony.lesson.common.utils.detailVideoIdForLog
import com.bytedance.edu.pony.lesson.common.utils.getGlobalMainModuleStartTime
import com.bytedance.edu.pony.lesson.common.utils.needAddCurrentVideoPlayPos
import com.bytedance.edu.pony.lesson.common.utils.videoProgressForStudyData
import com.bytedance.edu.pony.lesson.common.utils.videoStartPos
import com.bytedance.edu.pony.lesson.common.utils.videoProgressForLog
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget
import com.bytedance.edu.pony.lesson.common.widgets.LessonNoDataView
import com.bytedance.edu.pony.lesson.common.widgets.NoDataType
import com.bytedance.edu.pony.lesson.playerv2.video.produceVideoController
import com.bytedance.edu.pony.lesson.playerv2.views.notepop.AddNotePopView
import com.bytedance.edu.pony.lesson.playerv2.vm.InitLessonTracker
import com.bytedance.edu.pony.lesson.playerv2.vm.LessonTracker
import com.bytedance.edu.pony.lesson.playerv2.vm.LessonVM
import com.bytedance.edu.pony.lesson.playerv2.vm.PlayMapParam
import com.bytedance.edu.pony.lesson.playerv2.vm.PlayParam
import com.bytedance.pony.xspace.network.rpc.common.MeshNode
import com.bytedance.edu.pony.lesson.video.lightning.IVideoController
import com.bytedance.edu.pony.lesson.video.lightning.InitLessonVideoSource
import com.bytedance.edu.pony.lesson.video.lightning.LessonVideoDataSource
import com.bytedance.edu.pony.lesson.video.lightning.LessonVideoModelManager
import com.bytedance.edu.pony.lesson.video.lightning.VideoCompletePayload
import com.bytedance.edu.pony.lesson.video.utils.LessonWeakNetToastUtil
import com.bytedance.edu.pony.lesson.video.utils.VideoCacheRatioCalculator
import com.bytedance.edu.pony.lesson.video.widgets.VideoSpeedManager
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.edu.pony.utils.gone
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.edu.pony.video.Complete
import com.bytedance.edu.pony.video.Prepared
import com.bytedance.edu.pony.video.RenderStart
import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.guix.toast.PonyToast
import com.bytedance.pony.middleware.network.EAIException
import com.bytedance.pony.middleware.network.EAIResponseException
import com.bytedance.pony.module.service.IDiagnosisResultService
import com.bytedance.pony.module.service.LessonBaseV2
import com.bytedance.pony.xspace.network.rpc.common.CollectionType
import com.bytedance.pony.xspace.network.rpc.common.ComponentType
import com.bytedance.pony.xspace.network.rpc.common.LessonUsageType
import com.bytedance.pony.xspace.network.rpc.common.QFeedbackPanel
import com.bytedance.pony.xspace.network.rpc.common.keyId
import com.bytedance.pony.xspace.network.rpc.common.mainElement
import com.bytedance.edu.pony.lesson.common.meshNode
import com.bytedance.pony.xspace.network.rpc.student.LessonDetailWithMesh
import com.bytedance.trans.TransHandlerV2
import com.bytedance.trans.common.TransAlertView
import com.ss.android.agilelogger.ALog
import com.ss.android.messagebus.MessageBus
import org.json.JSONObject

/**
 * The view model comes from the activity's ViewModelProvider, so it is the instance every user of
 * that activity shares and it outlives this player. The default tracker unwraps several param
 * fields with !!, so those must be set. Param members such as activity are delegated, so they read
 * straight through to param.
 */
class LessonPlayer(
    param: ILessonPlayerParam,
    val viewModel: LessonVM = ViewModelProvider(param.activity!!).get(LessonVM::class.java),
    private val tracker: InitLessonTracker = LessonTracker(
        param.uuid,
        param.lessonGroupId,
        param.from!!,
        param.lessonEnterFrom!!,
        param.advisorType!!,
        param.isAudit!!
    )
) : ILessonDataProvider, InitLessonPlayer, ILessonPlayerParam by param {

    /**
     * Null between elements and whenever the current element is a video or a picture.
     */
    override val mainComponent: AbsComponent?
        get() {
            return curMainComponent
        }

    override val mainElementData: MainElementData?
        get() {
            return curMainElementData
        }

    /**
     * Not kept here; it is whatever the tracker currently holds as the parallel component.
     */
    override val parallelComponent: AbsComponent?
        get() {
            return tracker.getParallel()
        }

    // video play
    lateinit var curVideoController: IVideoController

    // status
    var curMainElementData: MainElementData? = null
    /**
     * Set in prePlayComponent. Cleared by removeLast, and by RenderStart once a video has really
     * started.
     */
    var curMainComponent: AbsComponent? = null
    /**
     * Set in prePlayPicture and cleared the same way as curMainComponent.
     */
    var curMainPicture: AbsPictureElement? = null
    /**
     * The one reason that currently holds playback paused, or null while running. pause() ignores
     * new reasons while it is set, and resume() acts only for the same reason.
     */
    var pauseReason: PauseReason? = null
    /**
     * Records whether the video was playing when pause() ran, so resume() can restart it. playMap
     * clears it.
     */
    private var pauseVideo = false
    /**
     * False from setDataSource until the element's start callback runs on Prepared. While false, a
     * RenderStart pauses the video.
     */
    var curVideoRealStarted = false

    /**
     * Throws if read before create() assigns curVideoController, because the backing field is
     * lateinit.
     */
    override val curMainVideoController: IVideoWidget get() = curVideoController

    /**
     * Assigned in create() after the lesson layout is inflated. showError and removeError need it.
     */
    private lateinit var errorView: LessonNoDataView


    override fun back(reason: BackReason, callback: (() -> Unit)?) {
        // If the trans alert already shows a reason, a second back alert is not stacked on it.
        if (container!!.findViewById<TransAlertView>(R.id.player_alert_view).alertReason != null) {
            // trans alert 已经出现了
            return
        }

        // Uses PauseReason.Back so the alert's resume(PauseReason.Back) matches and can lift the
        // pause. If another reason already holds the pause, this call changes nothing.
        pause(PauseReason.Back)

        // All three flags stay false until some play data has arrived, so back during the first
        // load always uses the default alert texts.
        val isPretest = viewModel.curLiveData.value != null && viewModel.usageType == LessonUsageType.Pretest
        val isDiagnostic = viewModel.curLiveData.value != null && viewModel.usageType == LessonUsageType.Diagnostic
        val isRankTest = viewModel.curLiveData.value != null && viewModel.usageType == LessonUsageType.RankTest

        // A diagnostic lesson always finishes to the study tab, whatever the reason. Otherwise an
        // Activity back is worked out from the current element: none gives Loading, a video gives
        // Video, and anything else gives Component.
        val finishReason = if (isDiagnostic) {
            FinishReason.ToStudyTab
        } else {
            when(reason) {
                BackReason.Activity -> {
                    val cacheCurMainElement = curMainElementData
                    when {
                        cacheCurMainElement == null -> {
                            FinishReason.Loading
                        }
                        cacheCurMainElement.isVideo -> {
                            FinishReason.Video
                        }
                        else -> {
                            FinishReason.Component
                        }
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
        // A rank test uses its own alert, which gets the subject and the number of questions
        // answered.
        if (isRankTest) {
            rankTestOpenBack(finishReason, viewModel.subject(), viewModel.getAnsweredQANum())
        } else {
            // Pretest strings win over diagnostic ones, and both give way to the default set. For
            // example, a Diagnostic lesson gets the player_d_ title, left and right texts.
            openBack(str(R.string.player_back_alert_title),
                str(if (isPretest) {
                    R.string.player_p_back_alert_message
                } else {
                    if (isDiagnostic) {
                        R.string.player_d_back_alert_title
                    } else {
                        R.string.player_back_alert_message
                    }
                }),
                Triple(str(if (isPretest) {
                    R.string.player_p_back_alert_left
                } else {
                    if (isDiagnostic) {
                        R.string.player_d_back_alert_left
                    } else {
                        R.string.player_back_alert_left
                    }
                }),
                    false,
                    {
                        // The caller's callback runs before finish. isDiagnostic is passed as
                        // finish's extra and reaches activityFinish unchanged.
                        callback?.invoke()
                        finish(finishReason, isDiagnostic)
                    },
                ),
                Triple(
                    str(if (isPretest) {
                        R.string.player_p_back_alert_right
                    } else {
                        if (isDiagnostic) {
                            R.string.player_d_back_alert_right
                        } else {
                            R.string.player_back_alert_right
                        }
                    }),
                    true,
                    {
                        // Lifts the Back pause taken above and resumes video, sound and
                        // components.
                        resume(PauseReason.Back)
                    },
                ))
        }
    }

    override fun forceResume() {
        // Only dismisses the UI that matches the current pause: the back alert, the map, or the
        // note list. Other reasons do nothing, and pauseReason is not cleared here.
        pauseReason?.let { type ->
            when(type) {
                PauseReason.Back -> {
                    closeBack()
                }
                PauseReason.Map -> {
                    closeMap?.invoke()
                }
                PauseReason.NoteList -> {
                    ServiceManager.getService(INoteService::class.java).forceCloseNoteCardsList()
                }
                else -> {}
            }
        }
    }

    override fun resume(reason: PauseReason) {
        var resumeGroup = false
        // An activity resume always reaches the main component, picture and parallel component,
        // even when some other reason still holds the pause.
        if (reason == PauseReason.Activity) {
            curMainComponent?.performActivityResume()
            curMainPicture?.performActivityResume()
            parallelComponent?.performActivityResume()
            resumeGroup = true
        }
        // A different reason cannot lift the pause. For example, after pause(Map), a call to
        // resume(Activity) only does the activity-resume above, and playback stays paused.
        if (reason != pauseReason) {
            return
        }
        pauseReason = null

        // Mirrors pause(): only these four reasons touch the sound pool.
        when(reason) {
            PauseReason.Back,
            PauseReason.Map,
            PauseReason.Activity,
            PauseReason.Exp -> {
                CommonSoundPool.onResume()
            }
            else -> {}
        }

        val cacheCurMainElement = curMainElementData
        // The video plays again if it was playing at pause time. For a non-activity resume it also
        // plays when the element has a video id and is stopped. For example, pause(Back) while the
        // user had paused the video gives pauseVideo = false, yet resume(Back) still starts it. An
        // activity resume restarts it only through pauseVideo.
        if (pauseVideo || (!resumeGroup && cacheCurMainElement != null && cacheCurMainElement.videoId.length > 0 && !curVideoController.isPlaying())) {
            curVideoController.play()
        }
        curMainComponent?.performResume()
        curMainPicture?.performResume()
        parallelComponent?.performResume()
    }

    override fun forcePausePlay() {
        // Acts only while some reason holds the pause. It pauses the video, the main component and
        // the parallel component again, and leaves pauseReason as it is.
        if (pauseReason != null) {
            curVideoController.pause()
            curMainComponent?.performPause()
            parallelComponent?.performPause()
        }
    }

    override fun editNote(
        isImg: Boolean,
        noteUrl: String?,
        noteImage: Bitmap?,
        shotView: View?,
        isMake: Boolean,
        finishCallback: () -> Unit
    ) {
        // Rank tests never open the note editor; the caller is released at once.
        if (viewModel.usageType == LessonUsageType.RankTest) {
            finishCallback()
            return
        }
        // Without an image or a URL there is nothing to save, so the callback runs right away.
        if (noteImage == null && noteUrl == null) {
            finishCallback()
        } else {
            // Personal notes stay hidden while the add-note pop is in progress. Both the oversize
            // path and bindData's callback turn them back on.
            NoteCardsDataManager.personalNoteShouldShow = false
            // Counts only Personal collection notes held locally. A missing view model or note
            // manager counts as 0.
            val tipsCount = GLessonContext.vm?.noteManage?.getLocalNoteItems()?.filter {
                it.noteCollection.collectionType == CollectionType.Personal
            }?.size ?: 0
            // Adding is refused at 100 or more personal notes. For example, 100 existing notes
            // show the oversize toast.
            if (tipsCount >= 100) {
                PonyToast.showToast(UiUtil.getString(container!!.context, R.string.note_num_oversize))
                NoteCardsDataManager.personalNoteShouldShow = true
                return
            }
            (container as? FrameLayout)?.let {
                ScreenShotAnimator().start(it) {
                    AddNotePopView(
                        container.context
                    ).apply {
                        container.addView(
                            this,
                            FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT
                            )
                        )

                        bindData(isImg, noteUrl, noteImage, shotView, isMake) {
                            finishCallback()
                            NoteCardsDataManager.personalNoteShouldShow = true
                        }
                    }
                }
            }
        }
    }

    override fun pause(reason: PauseReason) {
        // An activity pause always reaches the main component, picture and parallel component,
        // even if another reason already paused playback.
        if (reason == PauseReason.Activity) {
            curMainComponent?.performActivityPause()
            curMainPicture?.performActivityPause()
            parallelComponent?.performActivityPause()
        }
        // The first reason wins. Later reasons are ignored until resume() is called with that
        // first reason.
        if (pauseReason != null) {
            return
        }
        pauseReason = reason
        when(reason) {
            PauseReason.Back,
            PauseReason.Map,
            PauseReason.Activity,
            PauseReason.Exp -> {
                CommonSoundPool.onPause()
            }
            else -> {}
        }

        // The video's playing state is saved before pausing; this is the state resume() reads back
        // through pauseVideo.
        if (curVideoController.isPlaying()) {
            pauseVideo = true
            curVideoController.pause()
        } else {
            pauseVideo = false
        }
        curMainComponent?.performPause()
        curMainPicture?.performPause()
        parallelComponent?.performPause()
    }

    override fun finish(reason: FinishReason, extra: Any?) {

        // Another player has replaced this one in GLessonContext. The activity is still told to
        // finish, and destroy() returns early for this stale player, so shared state is left
        // alone.
        if (GLessonContext.player != this) {
            // 有两个播放器，这个播放器已经被销毁
            activityFinish?.invoke(reason, extra)
            destroy()
            return
        }

        // For a reason that does not end the lesson, with an element current, the quit position
        // defaults to the video position. A question-answer component overrides it: 0 while in
        // Unknown or Question state, otherwise the second value of videoInfo, or 0 if that is
        // missing.
        if (!reason.isEnd() && curMainElementData != null) {
            var lessonQuitPosition = curVideoController.getCurrentPlayPosition()
            val answer = curMainComponent as? IQuestionAnswer
            if (answer != null) {
                lessonQuitPosition = when (answer.state) {
                    QuestionAnswerState.Unknown, QuestionAnswerState.Question -> {
                        0L
                    }
                    else -> {
                        answer.videoInfo?.second ?: 0L
                    }
                }
            }
            tracker.quitLesson(
                reason,
                curMainElementData!!,
                progress = lessonQuitPosition
            )
        }
        // The activity callback runs before destroy(). destroy() then makes its own Device quit
        // report while an element is still current.
        activityFinish?.invoke(reason, extra)
        destroy()
    }

    override fun onEvent(event: String, params: JSONObject) {
        tracker.onEvent(event, params)
    }

    override fun destroy() {

        // Only the player registered in GLessonContext may tear down the shared singletons.
        if (GLessonContext.player != this) {
            // 有两个播放器，这个播放器已经被销毁
            return
        }

        // Reports the quit with FinishReason.Device at the current video position, whatever reason
        // led here.
        curMainElementData?.let {
            tracker.quitLesson(FinishReason.Device, it, curVideoController.getCurrentPlayPosition())
        }

        // Matches the onCreate sent to every component type's service in create().
        componentAllType.forEach {
            it.getService.onDestroy()
        }
        // The video controller, registered on each RenderStart, stops receiving MessageBus events.
        MessageBus.getInstance().unregister(curVideoController as Any)

        // Stops foreground/background tracking and frees the sound pool, video models, trans
        // handler, weak-network toasts and note data. It also sends the cache hit ratio report.
        AppUtilsCenter.unregisterAppStatusListener(appStatusChangeListener)
        CommonSoundPool.release()
        LessonVideoModelManager.destroy()
        TransHandlerV2.release()
        LessonWeakNetToastUtil.reset()
        NoteCardsDataManager.destroy()
        VideoCacheRatioCalculator.reportCacheHitRatio()

        // The global context is cleared after the services above have shut down.
        GLessonContext.destroy()
        // Lets the screen turn off again once the lesson is gone.
        activity?.window?.decorView?.keepScreenOn = false
    }

    override fun create() {

        // 播放倍速
        VideoSpeedManager.resetSpeed()
        // The global context is set first, so later reads of GLessonContext, such as the lesson
        // detail lookup in prePlayVideo, see this player, view model and tracker.
        GLessonContext.init(LessonContext(activity!!, this, viewModel, tracker))

        componentAllType.forEach {
            // activity must be non-null here; each component type's service is created against it.
            it.getService.onCreate(activity!!)
        }

        CommonSoundPool.initSoundPool()
        // Sounds load in viewModelScope, so the loading is cancelled when the view model is
        // cleared.
        CommonSoundPool.preLoad(container!!.context, viewModel.viewModelScope, lessonSoundMap)
        LessonVideoModelManager.start(container!!.context)
        // The video view is displayed into the container before the lesson layout is inflated. The
        // layout's views therefore come after the video in the container's child order.
        val controller: IVideoController = produceVideoController(container!!.context)
        controller.display(container)
        LayoutInflater.from(container!!.context).inflate(R.layout.playerv2_layout_lesson, container)
        errorView = container!!.findViewById(R.id.lesson_errorView)
        // A loading screen with a back button covers the lesson until the first element or error
        // arrives. Its back click uses BackReason.Loading.
        errorView.showLoading(showBack = true)
        errorView.backClick(true) {
            back(BackReason.Loading)
        }

        errorView.configStartLessonRemind()
        // version is unwrapped with !!, so it must be set before create().
        viewModel.init(version!!, lessonGroupId, moduleId, teacherId, lessonNoteId, activity!!, tracker)

        // Reads viewModel.route and mModel, so it has to run after viewModel.init. The route list
        // must be non-null.
        controller.init(InitLessonVideoSource(viewModel.route.getList()!! as List<MeshNode>, viewModel.mModel.mainElementDataMap))
        // A seek made inside the video controller becomes a play request flagged isSeek. The
        // quick-seek flag is passed as progress.
        controller.registerSeekToElement { element, position, isQuicklySeek ->
            viewModel.play(PlayParam(element, position, progress = isQuicklySeek, isSeek = true))
        }
        // The api reference is captured once and shared by both reporters.
        val api = viewModel.api
        controller.registerVideoBugsReporter { videoId, errorCode, errorMsg ->
            api.reportBugs(videoId, errorCode, errorMsg)
        }
        controller.registerBreakPointReporter { element, progress ->
            api.reportBreakpoint(element, progress)
        }
        // From here on, pause, resume, back and the other calls can use the controller. Calling
        // them earlier throws because the field is lateinit.
        curVideoController = controller
        // Observed with the activity as lifecycle owner, so updates arrive only while the activity
        // is active.
        viewModel.curLiveData.observe(activity!!, Observer { playData ->
            // No slice after the last: the lesson ends, as LessonPlayerObserver ends it.
            if (playData?.isEnd == true) return@Observer end(playData)
            // Play data without a current element is ignored.
            val cur = playData?.cur ?: return@Observer
            // The previous element is paused and destroyed before the new one is stored.
            removeLast()
            curMainElementData = cur
            // 新元素准备好后标记视频已真正开始
            val remove = {
                curVideoRealStarted = true
                // The video's parallel components (notes, self assessment, guess) show as its progress reaches them;
                // a main component or picture starts once it is in place.
                if (cur.isVideo) curVideoController.setVideoParallelComponents(cur, cur.parallelComponentDatas)
                else curMainPicture?.performStart() ?: curMainComponent?.performStart()
                // As LessonPlayerObserver's playSlice: the slice's breakpoint is kept, then a video keeps its own
                // as it plays (every 10 s) and when the lesson is left.
                if (playData.isFast == null) viewModel.api.reportBreakpoint(cur, playData.progress)
                if (cur.isVideo) curVideoController.enableReportBreakPoint(true)
            }
            when {
                // A video runs the start callback on Prepared. A picture or component runs it
                // right after creation.
                cur.isVideo -> prePlayVideo(playData, remove)
                cur.pictureBean != null -> prePlayPicture(playData, remove)
                else -> prePlayComponent(playData, remove)
            }
            // Each possible next node id is resolved to its mesh node and then to its element
            // data. Ids that do not resolve are dropped before preloading.
            preload(viewModel.getPossibleNodes(cur.slice.keyId).mapNotNull { it.nextNodeId.keyId()?.meshNode?.let { node -> viewModel.mModel.mainElementDataMap[node.mainElement.keyId(node)] } })
        })
        // Every error the view model posts goes to showError, including the code 109 error posted
        // by prePlayVideo.
        viewModel.errorLiveData.observe(activity!!, Observer { error ->
            showError(error)
        })


        AppUtilsCenter.registerAppStatusListener(appStatusChangeListener)

        // TransHandlerV2 receives finish and back as callbacks.
        TransHandlerV2.init({ reason -> finish(reason) }, ::back)
    }

    /**
     * The lesson's end: its breakpoint is kept as the end (after the last slice), then a diagnosis shows its result
     * before the lesson closes; any other lesson closes at once.
     */
    internal fun end(playData: PlayData) {
        // Hides the error view, reports the last slice's breakpoint as the end, and tears down the
        // current element.
        removeError()
        playData.last?.let { viewModel.api.reportBreakpoint(it, isLast = true) }
        removeLast()
        // Only a diagnostic lesson waits for its result screen. Every other usage type finishes
        // with End at once.
        if (viewModel.usageType != LessonUsageType.Diagnostic) return finish(FinishReason.End)
        // The result is shown inside the element view, and the lesson finishes with End in the
        // completion callback.
        ServiceManager.getService(IDiagnosisResultService::class.java).loadDiagnosisResult(activity!!,
            container!!.findViewById(R.id.lesson_elementView), false, LessonBaseV2(0L, viewModel.lessonId(), lessonGroupId)) {
            finish(FinishReason.End)
        }
    }

    internal fun prePlayPicture(playData: PlayData, remove: () -> Unit) {
        // Does nothing when there is no current element, so the start callback never runs.
        playData.cur?.let { data ->
            // 准备开始播放
            val element = ServiceManager.getService(IPictureService::class.java).newPictureElement(
                PictureParam(
                    data,
                    playData.isInRouteFinish
                ) {
                    // The picture's callback replays the same element from position 0.
                    viewModel.play(PlayParam(data, lastProgress = 0L))
                }
            )
            // Stored before creation so removeLast can tear it down later.
            curMainPicture = element
            element.apply {
                // Window tips and possible next nodes are set before performCreate.
                setWindowTips(playData.windowTips)
                setNexts(viewModel.getPossibleNodes(data.slice.keyId))
                performCreate(container!!.findViewById(R.id.lesson_elementView))
                performResume()
            }
            // The picture is created and resumed before the start callback calls its performStart.
            removeError()
            remove()
        }
    }

    internal fun prePlayComponent(playData: PlayData, remove: () -> Unit) {
        playData.cur?.let { data ->
            if (data.componentType == ComponentType.SimpleQA) {
                curVideoController.setVideoComponentsVisible(false)
                curVideoController.topRightContainer!!.gone()
            }
            val component = ComponentParam(
                data,
                null
            ) {
                // The component's callback replays the same element from position 0.
                viewModel.play(PlayParam(data, lastProgress = 0L))
            }.newComponent
            // Stored before creation so removeLast can tear it down later.
            curMainComponent = component
            component.apply {
                (this as? IQuestionAnswer)?.let {
                    // A breakpoint is restored only when isFast is set. When isFast is null, the
                    // start callback reports the slice breakpoint instead.
                    playData.isFast?.let { fast ->
                        it.setBreakPoint(fast, playData.progress)
                    }
                    (
                        playData.nodeScenes?.find { nodeScene -> nodeScene.nodeId == data.sliceId }
                            ?.scenes?.find { scene -> scene.componentInExeContainer != null }?.componentInExeContainer
                    )?.let { scene -> it.setInExeContainerScene(scene) }

                    // The corpus_difficulty_feedback extra is parsed into a QFeedbackPanel. If
                    // parsing yields null, the feedback is skipped.
                    playData.extra?.let { extras ->
                        extras["corpus_difficulty_feedback"]?.let json@ { content ->
                            val qFeedbackPanel = JsonUtils.parse(content, QFeedbackPanel::class.java) ?: return@json
                            it.setEnglishFeedback(qFeedbackPanel)
                        }}
                }

                // The component is created in the element view and resumed; it is started only
                // when the start callback runs.
                performCreate(container!!.findViewById(R.id.lesson_elementView))
                performResume()
            }
            removeError()
            remove()
        }
    }

    internal fun prePlayVideo(playData: PlayData, onPrepared: () -> Unit) {
        // An element with an empty video id sets no data source and registers no listener, so its
        // start callback never runs.
        playData.cur?.let { data ->
            if (data.videoId.isNotEmpty()) {

                // 准备开始播放
                curVideoController.enableReportBreakPoint(false)
                // 设置数据源
                curVideoController.setDataSource(
                    LessonVideoDataSource(
                        data.videoId,
                        data,
                        viewModel.isLessonFinish,
                        playData.progress,
                        data.titleInfo,
                        !data.isVideo,
                        (GLessonContext.vm?.lessonDetail as? LessonDetailWithMesh)?.sliceMaxTime
                    )
                )
                // Reset so that a RenderStart arriving before Prepared's start callback pauses the
                // video.
                curVideoRealStarted = false

                // 视屏状态
                curVideoController.registerVideoStatusChanged { data, event ->
                    when (event) {
                        is Prepared -> {
                            // Inside this listener, data is the element the controller passes
                            // back, not the outer one. Playback starts first, then the start
                            // callback marks the video as really started.
                            curVideoController.play()
                            onPrepared()
                        }
                        is RenderStart -> {
                            // Rendering began before the start callback ran, so the video is held
                            // paused. Once it has really started, the old component and picture
                            // references are dropped.
                            if (!curVideoRealStarted) {
                                curVideoController.pause()
                            } else {
                                curMainComponent = null
                                curMainPicture = null
                            }

                            removeError()
                            curVideoController.setVideoComponentsEnable(true)
                            // Registered on every RenderStart; destroy() unregisters it.
                            MessageBus.getInstance().register(curVideoController as Any)
                        }
                        is Complete -> {
                            // 播放完成
                            curVideoController.setVideoComponentsEnable(false)
                            // Clears needAddCurrentVideoPlayPos before the view model advances
                            // past this element.
                            needAddCurrentVideoPlayPos = false
                            // The end time is in seconds and is converted to milliseconds. For
                            // example, endTime 12.5 gives lastProgress 12500. Missing payload
                            // flags default to false.
                            viewModel.play(
                                PlayParam(
                                    data,
                                    lastProgress = (data.videoData.endTime * 1000).toLong(),
                                    isQuick = (event.payload as?VideoCompletePayload)?.isQuicklySeek ?: false,
                                    isNextSeek = (event.payload as? VideoCompletePayload)?.slideToComplete ?: false,
                                )
                            )
                        }
                        is com.bytedance.edu.pony.video.Error -> {
                            // 错误
                            ALog.e("LESSON", "error " + event.errorMsg)
                            // Only errors before preparation are shown. Code 109 makes the error
                            // view's retry call the video controller's retry.
                            if (!event.isVideoPrepared) {
                                viewModel.errorLiveData.value = 1 to EAIResponseException(
                                    109, ""
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    internal fun removeError() {
        // Also clears the tracker's switch position, so an element that plays after an error
        // starts with no recorded switch position.
        tracker.setSwitchPosition(null)
        errorView.isVisible = false
    }

    internal fun showError(error: Pair<Int, EAIException>) {
        errorView.isVisible = true
        // Codes 108 and 110 keep only the loading indicator and add no retry button.
        when (error.second.code) {
            108 -> {
                errorView.onlyShowLoading()
            }
            110 -> {
                errorView.onlyShowLoading()
            }
            else -> {
                // Code 109 retries the video controller. Any other code retries the view model and
                // restarts the tracker's loading.
                errorView.refreshClick(false, true, error.first == 0) {
                    if (error.second.code == 109) {
                        curVideoController.retry()
                    } else {
                        viewModel.retry()
                        tracker.refreshLoading()
                    }
                }
                errorView.showErrPage()
                // Codes -11003 and -11004 switch the page to NoFulfillTicket, using the
                // exception's message.
                if (error.second.code == -11003 || error.second.code == -11004) {
                    errorView.setType(NoDataType.NoFulfillTicket, error.second.message)
                }
            }
        }
    }

    internal fun removeLast() {
        // Each is paused before it is destroyed. The video itself is not stopped here.
        curMainComponent?.let {
            it.performPause()
            it.performDestroy()
        }
        curMainPicture?.let {
            it.performPause()
            it.performDestroy()
        }
        // All three are cleared, so mainComponent and mainElementData read null until the next
        // element is set.
        curMainComponent = null
        curMainPicture = null
        curMainElementData = null
    }

    override fun playMap(packageId: Long, sliceId: Long, componentId: String, isFast: Boolean?) {
        // Cleared so a later resume() does not restart the old video through this flag.
        pauseVideo = false
        // For a video, the current position is saved and the video stopped before the map jump.
        // Otherwise the last progress is 0.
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
                isFast = isFast,
            )
        )
    }

    internal fun preload(next: List<MainElementData>?) {
        // hashSet skips element keys already seen across all nodes and their parallel components,
        // and set collects video ids. For example, two next nodes with the same element key
        // preload only once, parallels included.
        val hashSet = HashSet<Any>()
        val set = HashSet<String>()
        next?.forEach { data ->
            val keyId = data.element.keyId(data.slice)
            if (hashSet.add(keyId)) {
                // A video element only contributes its video id. Pictures and components go
                // through their service's preload, whose task runs at once and whose video ids are
                // collected.
                if (data.isVideo) {
                    set.add(data.videoId)
                } else {
                    val preloadResult = if (data.pictureBean != null) {
                        ServiceManager.getService(IPictureService::class.java).preload(container!!.context, data.pictureBean!!)
                    } else {
                        data.componentType.getService.preload(container!!.context, data.componentBean!!)
                    }

                    (preloadResult.vidList)?.let { vlist -> set.addAll(vlist) }
                    preloadResult.task?.invoke()
                }
                // Parallel components are preloaded for every element type, each one only once.
                data.parallelComponentDatas.forEach { parallel ->
                    val parallelKeyId = parallel.element.keyId(data.slice)
                    if (hashSet.add(parallelKeyId)) {
                        val preloadResult =
                            parallel.componentType.getService.preload(container!!.context, parallel.componentBean!!)

                        (preloadResult.vidList)?.let { vlist -> set.addAll(vlist) }
                        preloadResult.task?.invoke()
                    }
                }
            }
        }
        // All collected video ids go to the preload manager in one call, and only when there is at
        // least one.
        if (set.isNotEmpty()) {
            ServiceManager.getService(ILessonPlayerV2Service::class.java).getPreloadManager().preload(set.toList())
        }
    }

    private val appStatusChangeListener = object : AppUtilsCenter.OnAppStatusChangedListener {
        // Starts at 0 and is set on each background event. The foreground handler reads it to
        // compute stay time.
        private var enterBackgroundTime = 0L
        override fun onForeground(activity: Activity, isAppLaunch: Boolean) {
            // The launch foreground is skipped, so only a return from the background is logged.
            if (isAppLaunch) return

            // A negative progress is logged as an empty string.
            val videoProgress =
                if (videoProgressForLog >= 0) videoProgressForLog.toString() else ""
            tracker.onEvent(
                event = "return_background",
                map = hashMapOf(
                    "start_time" to getGlobalMainModuleStartTime().toString(),
                    "detail_video_id" to detailVideoIdForLog,
                    "start_time_video" to videoProgress,
                    "stay_time" to (SystemClock.elapsedRealtime() - enterBackgroundTime).toString(),
                    "switch_position" to tracker.getSwitchPosition(),
                    "start_time_container" to getContainerStartTimeStr(),
                )
            )

            // Behavior data is posted after at least 600000 ms (ten minutes) away, and only while
            // the lesson is not finished. For example, twelve minutes in the background posts it.
            if (!viewModel.isLessonFinish && SystemClock.elapsedRealtime() - enterBackgroundTime >= 600000) {
                viewModel.postBehaviorData()
            }
            tracker.onRPCEvent(listOf(RpcTrackerData("enterForeground")))
        }

        override fun onBackground() {
            val videoProgress =
                if (videoProgressForLog >= 0) videoProgressForLog.toString() else ""
            tracker.onEvent(
                event = "switch_background",
                map = hashMapOf(
                    "start_time" to getGlobalMainModuleStartTime().toString(),
                    "detail_video_id" to detailVideoIdForLog,
                    "start_time_video" to videoProgress,
                    "switch_position" to tracker.getSwitchPosition(),
                    "start_time_container" to getContainerStartTimeStr(),
                )
            )
            tracker.onRPCEvent(listOf(RpcTrackerData("enterBackground")))
            // Copies the logged progress into the study-data and start-position values at the
            // moment the app leaves the foreground.
            videoProgressForStudyData = videoProgressForLog
            videoStartPos = videoProgressForLog
            // elapsedRealtime keeps counting during device sleep, so stay time covers it.
            enterBackgroundTime = SystemClock.elapsedRealtime()
        }
    }

}
