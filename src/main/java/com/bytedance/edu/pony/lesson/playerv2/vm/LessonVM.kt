/*
 * Drives lesson playback. init creates the activity-scoped sibling view models and a LessonModel,
 * then loads lesson data on an IO coroutine and posts the first PlayData to curLiveData for the
 * player. play resolves the next element from a PlayParam through the model, rejecting overlapping
 * and stale requests, while a watchdog reports an error if the request still runs after 1200. Load
 * failures post code 0 and play failures code 1 to errorLiveData. The ILessonVM members delegate
 * to the model and its sibling view models.
 */
package com.bytedance.edu.pony.lesson.playerv2.vm

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.ILessonAPI
import com.bytedance.edu.pony.lesson.common.ILessonNote
import com.bytedance.edu.pony.lesson.common.ILessonResult
import com.bytedance.edu.pony.lesson.common.ILessonRoute
import com.bytedance.edu.pony.lesson.common.ILessonSticker
import com.bytedance.edu.pony.lesson.common.ILessonVM
import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.common.ParallelComponentData
import com.bytedance.edu.pony.lesson.common.PlayData
import com.bytedance.edu.pony.lesson.common.components.getService
import com.bytedance.edu.pony.lesson.common.quickfb.ILessonFeedback
import com.bytedance.edu.pony.lesson.common.service.ILessonPlayerV2Service
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.middleware.network.EAIException
import com.bytedance.pony.middleware.network.EAIResponseException
import com.bytedance.pony.xspace.account.AccountProvider
import com.bytedance.pony.xspace.mvvm.safeLaunch
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.common.JumpInfo
import com.bytedance.pony.xspace.network.rpc.common.LessonUsageType
import com.bytedance.pony.xspace.network.rpc.common.LessonVersion
import com.bytedance.pony.xspace.network.rpc.common.MeshNode
import com.bytedance.pony.xspace.network.rpc.common.MeshNodeType
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.bytedance.pony.xspace.network.rpc.common.keyId
import com.bytedance.pony.xspace.network.rpc.student.Breakpoint
import com.bytedance.pony.xspace.network.rpc.student.EnglishFeedback
import com.bytedance.pony.xspace.network.rpc.student.InitBeforeLaunchPlayerRequest
import com.bytedance.pony.xspace.network.rpc.student.StudentLessonBreakpointV2
import com.bytedance.pony.xspace.network.rpc.student.WindowTip
import com.bytedance.pony.xspace.network.rpc.student.WindowTipButtonClickKind
import com.ss.android.agilelogger.ALog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val TAG = "LESSON"

class LessonVM(application: Application) : AndroidViewModel(application), ILessonVM {
    lateinit var mModel: LessonModel
    private var mVersion: LessonVersion = LessonVersion()
    private var teacherId: Long = 0
    private var moduleId: Long = 0
    lateinit var tracker: InitLessonTracker
    private var lessonNoteId = 0L
    private var lessonGroupId: Long = 0L
    /**
     * Stays set only if playWithData throws before it finishes, so play(null) can replay that
     * data.
     */
    private var lastPlayData: PlayData? = null
    /**
     * The last param used by play; play(null) falls back to it.
     */
    private var lastPlayParam: PlayParam? = null

    val curLiveData = MutableLiveData<PlayData>()

    // <0: 初始化失败 / 1: 播放失败, exception>
    val errorLiveData = MutableLiveData<Pair<Int, EAIException>>()
    /**
     * True while a play request runs; further play calls are ignored until it ends.
     */
    private var inPlay = false
    /**
     * Tips returned by adjustment without a new element. They are merged into the next element
     * that play builds.
     */
    private val pendingWindowTips = ArrayList<WindowTip>()

    fun init(
        version: LessonVersion,
        lessonGroupId: Long,
        moduleId: Long,
        teacherId: Long,
        lessonNoteId: Long,
        context: FragmentActivity,
        tracker: InitLessonTracker
    ) {
        this.mVersion = version
        this.lessonGroupId = lessonGroupId
        this.moduleId = moduleId
        this.teacherId = teacherId
        this.lessonNoteId = lessonNoteId
        this.tracker = tracker
        // 构造 VM
        val result = ViewModelProvider(context).get(LessonResultVM::class.java) as InitLessonResult
        // Every sibling comes from the activity's ViewModelProvider, so they share the activity's
        // lifetime and the same instances as other users of that activity.
        val sticker = ViewModelProvider(context).get(LessonStickerViewModel::class.java) as InitLessonSticker
        val route = ViewModelProvider(context).get(LessonRouteVM::class.java) as InitLessonRoute
        val note = ViewModelProvider(context).get(LessonNoteVM::class.java) as ILessonNote
        val api = ViewModelProvider(context).get(LessonAPIVM::class.java) as ILessonAPI
        mModel = LessonModel(result, sticker, route, note, api, tracker)
        initData()
    }

    private fun initData() {
        // Tracker API timing starts before the request and is ended on every path below, success
        // or failure.
        tracker.enterLessonBeforeAPI()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                IRpcNetAPI.api.initBeforeLaunchPlayer(
                    InitBeforeLaunchPlayerRequest(
                        lessonGroupId
                    )
                )
                mModel.beforeInit(teacherId)
                // A note id of 0 is sent as null.
                val response = IRpcNetAPI.api.lessonVideoPlayer(
                    lessonGroupId,
                    if (lessonNoteId == 0L) null else lessonNoteId
                )
                tracker.enterLessonAfterAPI()
                val data = mModel.init(response)
                withContext(Dispatchers.Main) {
                    playWithData(data)
                }
                // Behavior data is posted only after a successful load.
                postBehaviorData()
            } catch (e: EAIException) {
                tracker.enterLessonAfterAPI()
                errorLiveData.postValue(Pair(0, e))
                ALog.e("LESSON", "error ${e.message}")
            } catch (e: Exception) {
                tracker.enterLessonAfterAPI()
                // Failures other than EAIException are wrapped with code 1 and an empty message.
                errorLiveData.postValue(Pair(0, EAIResponseException(1, "")))
                ALog.e("LESSON", "error ${e.message}")
            }
        }
    }

    private fun playWithData(playData: PlayData) {
        lastPlayData = playData
        // Elements outside the route are added to the model before they play.
        if (!playData.isInRoute) {
            mModel.addSlice(playData.cur?.slice?.keyId, playData.nodeScenes)
        }
        // 播放正常下节点逻辑
        if (playData.next.isEmpty()) {
            // When the data brings no next elements, the route's next element after this slice is
            // filled in.
            playData.cur?.apply {
                mModel.getNextElementInRoute(sliceId)?.let { playData.next = listOf(it) }
            }
        }
        lastPlayData = null
        curLiveData.postValue(playData)
    }

    /**
     * 设置播放目标
     * @param param 目标元素
     * @param block 返回 true 之前会反复调用，之后才开始播放
     */
    fun play(
        param: PlayParam?, block: (suspend () -> Boolean)? = null
    ) {
        if (inPlay) return
        // A request whose last element differs from the element currently shown is stale and is
        // dropped. A param without a last element is always accepted.
        if ((param ?: lastPlayParam)?.last != null && (param
                ?: lastPlayParam)?.last != curLiveData.value?.cur
        ) return
        inPlay = true
        var inProgress = true
        tracker.beforePlay(param)
        viewModelScope.launch {
            try {
                // block is polled until it returns true, before anything else happens.
                block?.apply { while (!block.invoke()) { } }
                // play(null) first replays a PlayData left by a failed playWithData; otherwise it
                // rebuilds from lastPlayParam.
                val playData = if (param == null && lastPlayData != null) lastPlayData!! else {
                    (param ?: lastPlayParam!!).also {
                        lastPlayParam = it
                    }.let {
                        // A next-seek resolves from the current slice, or the last one, alone. A
                        // map jump resolves from last to the chosen map slice, and any other move
                        // from last to cur.
                        val newESN = if (it.isNextSeek) mModel.nextNode(it.cur?.sliceId ?: it.last?.sliceId)
                        else if (it.isMap) mModel.nextNode(
                            it.last?.sliceId, it.mapParam?.sliceId, true
                        ) else mModel.nextNode(
                            it.last?.sliceId,
                            it.cur?.sliceId
                        )
                        if (pendingWindowTips.isNotEmpty()) {
                            newESN.windowTips = ((newESN.windowTips?.let {
                                ArrayList<WindowTip>(it).apply {
                                    addAll(pendingWindowTips)
                                }
                            }) ?: ArrayList(pendingWindowTips))
                            pendingWindowTips.clear()
                        }

                        // A next-seek starts the new element at progress 0 and counts as a next
                        // move.
                        PlayData(
                            it.last,
                            newESN.cur,
                            it.lastProgress,
                            if (it.isNextSeek) 0 else it.progress,
                            it.isNext || it.isNextSeek,
                            it.isSeek,
                            it.isMap,
                            it.isQuick,
                            it.isFast,
                            it.isNextSeek,
                            null,
                            newESN.scenes,
                            newESN.windowTips,
                            extra = newESN.extra
                        )
                    }
                }
                playWithData(playData)
            } catch (e: Exception) {
                ALog.e("LESSON", "error ${e.message}")
                errorLiveData.value = Pair(
                    1, EAIResponseException(
                        (e as? EAIException)?.code ?: 1, e.message ?: ""
                    )
                )
            } finally {
                // Both flags clear on success and on failure, which ends the watchdog check and
                // allows the next play.
                inProgress = false
                inPlay = false
            }
        }
        viewModelScope.safeLaunch {
            // If the request is still running at this point, code 108 is posted; the request
            // itself goes on.
            delay(1200)
            if (inProgress) errorLiveData.value =
                Pair(1, EAIResponseException(108, ""))
        }
    }

    fun retry() {
        // An empty model means the initial load did not complete, so loading starts again;
        // otherwise the last play is retried.
        if (mModel.isEmpty) {
            initData()
        } else {
            play(null)
        }
    }

    fun adjustment(cur: MainElementData, progress: Long, windowTip: WindowTip) {
        // An adjustment needs at least one button.
        if (windowTip.button?.firstOrNull() == null) return
        viewModelScope.safeLaunch {
            val esn = mModel.adjustment(cur, progress, windowTip)
            // Without a new element, the tips are held for the next play instead of being shown
            // now.
            if (esn.cur == null) {
                esn.windowTips?.let {
                    if (it.isNotEmpty()) {
                        pendingWindowTips.addAll(it)
                    }
                }
                return@safeLaunch
            }
            // The first button's click kind decides this: it is false only for
            // DelaySwitchCntrEntry.
            val showPartTimeTeacher = windowTip.button!!.first().clickKind != WindowTipButtonClickKind.DelaySwitchCntrEntry
            playWithData(
                PlayData(
                    cur,
                    esn.cur,
                    progress,
                    esn.progress,
                    showPartTimeTeacher = showPartTimeTeacher,
                    nodeScenes = esn.scenes,
                    windowTips = esn.windowTips,
                    localWindowTipMsg = esn.localWindowTipMsg
                )
            )
        }
    }

    fun postBehaviorData() {
        api.postStudentBehaviorInfo(0, lessonId())
    }

    fun getPossibleNodes(keyId: String): List<JumpInfo> = mModel.mRoute.getPossibleNodes(keyId) ?: emptyList()

    /**
     * Preloads resources for the upcoming elements, deduplicated by element key so a shared
     * component loads once. Video elements add their ids. Other components call their service's
     * preload, which can add video ids and a task that runs at once. Each new element's parallel
     * components are handled the same way, and all collected video ids go to the player's preload
     * manager in one call.
     */
    private fun preload(next: List<MainElementData>?) {
        val usedComponent = HashSet<String>()
        val usedVideo = HashSet<String>()
        next?.forEach { novel ->
            if (usedComponent.add(novel.element.keyId(novel.slice))) {
                if (novel.isVideo) usedVideo.add(novel.videoId)
                else {
                    GLessonContext.context?.apply {
                        novel.componentType.getService.preload(
                            this, novel.componentBean!!
                        ).apply {
                            vidList?.apply { usedVideo.addAll(this) }
                            task?.invoke()
                        }
                    }
                }
                novel.parallelComponentDatas.forEach { novelSub: ParallelComponentData ->
                    if (usedComponent.add(novelSub.element.keyId(novel.slice))) {
                        GLessonContext.context?.apply {
                            novelSub.componentType.getService.preload(
                                this, novelSub.componentBean!!
                            ).apply {
                                vidList?.apply { usedVideo.addAll(this) }
                                task?.invoke()
                            }
                        }
                    }
                }
            }
        }
        if (usedVideo.isNotEmpty()) ServiceManager.getService(ILessonPlayerV2Service::class.java).getPreloadManager()
            .preload(usedVideo.toList())
    }

    override suspend fun playWithBreakPoint(breakPoint: Breakpoint, fromNote: Boolean) {
        // The breakpoint record has id 0 and the signed-in user id, or 0 when there is none.
        val lessonBreakpoint = StudentLessonBreakpointV2(
            0,
            AccountProvider.getUserId() ?: 0,
            breakPoint.lessonId,
            breakPoint.moduleId,
            breakPoint.sliceId,
            breakPoint.breakpointId,
            breakPoint.breakpointType,
            breakPoint.startPos
        )
        mModel.initBreakpoint(lessonBreakpoint).apply {
            // Playback continues from the element currently shown, at the progress the model
            // resolved.
            playWithData(
                PlayData(
                    GLessonContext.mainElementData,
                    cur,
                    0,
                    progress,
                    isFast = isFast,
                    isNoteLookBack = fromNote
                )
            )
        }
    }

    override val version: LessonVersion get() = mVersion

    override val usageType get() = mModel.lessonType() ?: LessonUsageType.Unknown

    override val isLessonFinish: Boolean get() = mModel.isLessonFinish
    override val lessonDetail: Any? get() = mModel.lessonDetail
    /**
     * Each access returns a new feedback object that has only default members.
     */
    override val feedback: ILessonFeedback get() = object : ILessonFeedback {}

    override val sticker get() = mModel.mSticker as ILessonSticker

    override val result_2 get() = mModel.mResult as ILessonResult

    override val route get() = mModel.mRoute as ILessonRoute

    override val noteManage get() = mModel.mNoteManager

    override val api get() = mModel.mApi

    override fun findNode(sliceKeyId: String?, type: MeshNodeType?): MeshNode? =
        mModel.findNode(sliceKeyId, type)

    override fun subject(): Subject = mModel.mSubject

    override val englishFeedback: EnglishFeedback? get() = mModel.mEnglishFeedback

    override fun lessonId() = mModel.lessonId

    override fun noteIsVisibility() = noteManage.isEntryVisible()

    fun getAnsweredQANum(): Int {
        return mModel.mResult.getAnsweredQANum()
    }
}
