/*
 * Drives lesson loading and playback. init wires sibling ViewModels from the activity into a
 * LessonModel. initData then fetches the lesson on the IO dispatcher and passes the first PlayData
 * to playWithData on the main dispatcher. play turns a PlayParam into PlayData, and playWithData
 * reports breakpoints and slice jumps, fills the next elements and posts the result to
 * curLiveData. Failures reach errorLiveData, and the tracker is told about API and play timing
 * along the way.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.vm

import android.app.Application

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider

import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.ILessonAPI
import com.bytedance.edu.pony.lesson.common.ILessonNote
import com.bytedance.edu.pony.lesson.common.ILessonResult
import com.bytedance.edu.pony.lesson.common.ILessonRoute
import com.bytedance.edu.pony.lesson.common.ILessonSticker
import com.bytedance.edu.pony.lesson.common.ILessonVM
import com.bytedance.edu.pony.lesson.common.PlayData
import com.bytedance.edu.pony.lesson.common.quickfb.ILessonFeedback
import com.bytedance.edu.pony.lesson.common.quickfb.InitLessonFeedback
import com.bytedance.edu.pony.lesson.common.quickfb.LessonFeedbackViewModel
import com.bytedance.pony.middleware.network.EAIException
import com.bytedance.pony.xspace.mvvm.safeLaunch
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.common.LessonUsageType
import com.bytedance.pony.xspace.network.rpc.common.LessonVersion
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.bytedance.pony.xspace.network.rpc.student.Breakpoint
import com.bytedance.pony.xspace.network.rpc.student.EnglishFeedback
import com.bytedance.pony.xspace.network.rpc.student.LessonDetailPackResponse
import com.bytedance.pony.xspace.network.rpc.student.SliceReportRequest
import com.bytedance.pony.xspace.network.rpc.student.StudentLessonBreakpointGet
import com.bytedance.trans.personal.InitLessonTrans
import com.bytedance.trans.personal.LessonTransVM
import com.ss.android.agilelogger.ALog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import androidx.lifecycle.viewModelScope

private const val TAG = "LESSON"

class LessonVM(application: Application) : AndroidViewModel(application), ILessonVM{
    private var lessonId: Long = 0
    private var courseId: Long = 0
    private var moduleId: Long = 0
    private var teacherId: Long = 0
    lateinit var mModel: LessonModel

    /**
     * Posted by playWithData with each element that is ready to play; play compares its cur to
     * reject stale requests.
     */
    val curLiveData = MutableLiveData<PlayData>()

    lateinit var tracker: InitLessonTracker
    private var lessonNoteId: Long = 0
    /**
     * The last request play built data from; play(null) falls back to it.
     */
    private var lastPlayParam: PlayParam? = null

    private var mVersion: LessonVersion = LessonVersion()

    override val version: LessonVersion
        get() = mVersion
    /**
     * usageType and the other model-backed members read mModel, so they throw until init has run.
     */
    override val usageType: LessonUsageType
        get() = mModel.lessonType()

    override val isLessonFinish: Boolean get() {
        return mModel.isLessonFinish
    }

    override val lessonDetail: Any? get() {
        return mModel.lessonDetail;
    }

    override val feedback: ILessonFeedback get() {
        return mModel.mFeedBack
    }

    /**
     * The first value is 0 for load failures and 1 for play failures. The second is the
     * EAIException code, 1 for other exceptions, or 108 for the play timeout.
     */
    val errorLiveData = MutableLiveData<Pair<Int, Int>>()

    /**
     * Collaborators come from the activity's ViewModelProvider, so they are the same instances as
     * for other users of that activity. Loading starts immediately.
     */
    fun init(version: LessonVersion, courseId: Long, lessonId: Long, moduleId: Long, teacherId: Long, lessonNoteId: Long, context: FragmentActivity, tracker: InitLessonTracker) {
        mVersion = version
        this.courseId = courseId
        this.lessonId = lessonId
        this.moduleId = moduleId
        this.teacherId = teacherId
        this.lessonNoteId = lessonNoteId
        this.tracker = tracker
        val lessonResult = ViewModelProvider(context).get(LessonResultVM::class.java) as InitLessonResult
        val lessonSticker = ViewModelProvider(context).get(LessonStickerViewModel::class.java) as InitLessonSticker
        val lessonFeedback = ViewModelProvider(context).get(LessonFeedbackViewModel::class.java) as InitLessonFeedback
        val lessonRoute = ViewModelProvider(context).get(LessonRouteVM::class.java) as InitLessonRoute
        val lessonTrans = ViewModelProvider(context).get(LessonTransVM::class.java) as InitLessonTrans
        val lessonNote = ViewModelProvider(context).get(LessonNoteVM::class.java) as ILessonNote
        val lessonAPI = ViewModelProvider(context).get(LessonAPIVM::class.java) as ILessonAPI
        mModel = LessonModel(courseId, lessonId, lessonResult, lessonSticker,
                lessonFeedback, lessonRoute, lessonTrans,
                lessonNote, lessonAPI, tracker
        )
        initData()
    }

    private fun initData() {
        tracker.enterLessonBeforeAPI()
        // The tracker's API timing is closed on success and on both failure paths.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                IRpcNetAPI.api.getWebPlayerSdk(courseId, lessonId)
                mModel.beforeInit(teacherId)
                val response: LessonDetailPackResponse = IRpcNetAPI.api.lessonDetailPack(
                    courseId,
                    lessonId,
                    moduleId,
                    if (lessonNoteId == 0L) {
                        null
                    } else lessonNoteId)
                tracker.enterLessonAfterAPI()
                val initData = mModel.init(moduleId, response)
                withContext(Dispatchers.Main) {
                    playWithData(initData)
                }
            } catch (e: EAIException) {
                // Load failures post first value 0, with the EAIException code or 1 for any other
                // exception.
                tracker.enterLessonAfterAPI()
                errorLiveData.postValue(Pair(0, e.code))
                ALog.e("LESSON", "error " + e.message)
            } catch (e: Exception) {
                tracker.enterLessonAfterAPI()
                errorLiveData.postValue(Pair(0, 1))
                ALog.e("LESSON", "error " + e.message)
            }
        }
    }

    /**
     * lastPlayData holds this data until the end. If a step throws, it stays set, and the next
     * play(null), for example from retry, resumes with the same data instead of building new data.
     */
    suspend fun playWithData(data: PlayData) {
        lastPlayData = data
        // On the last slice the previous element's breakpoint is reported first, with the trailing
        // argument true.
        if (data.isLastSlice) {
            data.last?.let {
                api.reportBreakpoint(
                    it,
                    null,
                    null,
                    true
                )
            }
        }
        // Outside the route, the jump from the route's last slice to the new slice is reported.
        // For the last slice the call is awaited; otherwise it runs in its own coroutine and is
        // not awaited.
        if (!data.isInRoute) {
            route.lastSlice()?.let {
                val request = SliceReportRequest(
                    courseId,
                    lessonId,
                    it.id,
                    data.cur?.sliceId ?: 0
                )
                if (data.isLastSlice) {
                    IRpcNetAPI.api.sliceReport(request)
                } else {
                    viewModelScope.safeLaunch {
                        IRpcNetAPI.api.sliceReport(request)
                    }
                }
            }
        }
        mModel.addSlice(data.cur?.slice?.keyId)
        // Next elements are computed only when the caller supplied none.
        if (data.next.isEmpty()) {
            data.next = mModel.elementNextElements(data.cur, true)
        }
        data.cur?.let {
            api.reportBreakpoint(
                it,
                data.progress
            )
        }
        lastPlayData = null
        curLiveData.postValue(data)
    }

    private var lastPlayData: PlayData? = null

    private var inPlay = false
    /**
     * Reloads from scratch when the model is empty; otherwise replays the last request or the
     * pending data.
     */
    fun retry() {
        if (mModel.isEmpty) {
            initData()
        } else {
            play(null)
        }
    }

    fun play(playParam: PlayParam?) {
        val last = playParam?:lastPlayParam
        // Ignores a request whose previous element is no longer the one on screen, and any request
        // made while another is running.
        if (last?.last != null && last.last != curLiveData.value?.cur) return
        if (inPlay) {
            return
        }
        inPlay = true
        // Cleared in finally; the watchdog below reads it after 1.2 s to decide whether to post
        // the timeout error.
        var start = true
        tracker.beforePlay(playParam)
        viewModelScope.launch {
            try {
                val data: PlayData =
                    if (playParam == null && lastPlayData != null) {
                        lastPlayData!!
                    } else {
                        val param = playParam?: lastPlayParam!!
                        lastPlayParam = param
                        PlayData(
                            param.last,
                            if (param.isNextSeek) {
                                mModel.elementNextElements(param.cur ?: param.last)
                                    .getOrNull(0)
                            } else if (param.isMap) {
                                mModel.mapElement(param.mapParam!!)
                            } else {
                                param.cur ?: mModel.elementNextElements(param.last)
                                    .getOrNull(0)
                            },
                            param.lastProgress,
                            if (param.isNextSeek) 0 else param.progress,
                            param.isNext || param.isNextSeek,
                            param.isSeek,
                            param.isMap,
                            param.isQuick,
                            param.isFast,
                            param.isNextSeek
                        )
                    }
                playWithData(data)
            } catch (ex: Exception) {
                ALog.e("LESSON", "error " + ex.message)
                // Play failures post first value 1, with the EAIException code or 1 for any other
                // exception.
                errorLiveData.value = Pair(1, if (ex is EAIException) ex.code else 1)
            } finally {
                start = false
                inPlay = false
            }
        }
        // Report a timeout error if playback is still being prepared after 1.2 s
        viewModelScope.safeLaunch {
            delay(1200)
            if (start) {
                errorLiveData.value = Pair(1, 108)
            }
        }
    }

    /**
     * Resumes from a breakpoint: the resolved element becomes cur and the element currently on
     * screen becomes last, with fromNote passed on as the note look-back flag.
     */
    override suspend fun playWithBreakPoint(breakPoint: Breakpoint, fromNote: Boolean) {
        val breakpointData = mModel.initBreakpoint(
            breakPoint.moduleId,
            StudentLessonBreakpointGet(
                0,
                breakPoint.courseId,
                breakPoint.lessonId,
                breakPoint.moduleId,
                breakPoint.slicePackageId,
                breakPoint.sliceId,
                breakPoint.breakpointId,
                breakPoint.breakpointType,
                breakPoint.startPos
            )
        )
        val data = PlayData(
            GLessonContext.mainElementData,
            breakpointData.cur,
            progress = breakpointData.progress,
            isFast = breakpointData.isFast,
            isNoteLookBack = fromNote
        )
        playWithData(data)
    }

    override fun lessonId(): Long {
        return lessonId
    }

    override val noteManage: ILessonNote get() {
        return mModel.mNoteManager
    }

    override val api: ILessonAPI get() {
        return mModel.mApi
    }

    override fun noteIsVisibility(): Boolean {
        return noteManage.isEntryVisible()
    }

    override fun subject(): Subject {
        return mModel.mSubject
    }

    override val result_2: ILessonResult get() {
        return mModel.mResult
    }

    override val route: ILessonRoute get() {
        return mModel.mRoute
    }

    override val sticker: ILessonSticker get() {
        return mModel.mSticker
    }

    override val englishFeedback: EnglishFeedback? get() {
        return mModel.mEnglishFeedback
    }
}
