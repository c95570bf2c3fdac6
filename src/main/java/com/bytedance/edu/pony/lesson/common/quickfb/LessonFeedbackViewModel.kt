/*
 * Drives a lesson's quick-feedback panel. It caches student feedback entries by element key and,
 * as the lesson moves between elements, question states and video positions, posts the matching
 * entries into the bubbles LiveData. The host calls init first, which loads teacher info, existing
 * feedback and the tracker. After that it calls setMainElementData, setState or setProgress as
 * playback goes, while the panel lifecycle calls post events into feedbackLifecycle.
 * reportFeedback builds a request from the current element, adds the new entry to the same cache
 * and sends it on the view model scope.
 */
package com.bytedance.edu.pony.lesson.common.quickfb

import android.app.Application
import android.graphics.RectF
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.ILessonTracker
import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.common.components.QuestionAnswerState
import com.bytedance.edu.pony.lesson.common.quickfb.bean.FeedbackInfo
import com.bytedance.edu.pony.lesson.common.quickfb.bean.QfbTeacherInfo
import com.bytedance.edu.pony.lesson.common.utils.videoProgressForLog
import com.bytedance.edu.pony.utils.keva.PonySpWrapper
import com.bytedance.pony.xspace.mvvm.safeLaunch
import com.bytedance.pony.xspace.network.rpc.IRpcNetAPI
import com.bytedance.pony.xspace.network.rpc.common.ComponentType
import com.bytedance.pony.xspace.network.rpc.common.FeedbackPanelKind
import com.bytedance.pony.xspace.network.rpc.common.FeedbackPosKind
import com.bytedance.pony.xspace.network.rpc.common.QAV2Bean
import com.bytedance.pony.xspace.network.rpc.common.StudentLessonStatus
import com.bytedance.pony.xspace.network.rpc.common.elementKeyId
import com.bytedance.pony.xspace.network.rpc.student.CreateStudentLessonFeedbackRequest
import com.bytedance.pony.xspace.network.rpc.student.StudentFeedback

class LessonFeedbackViewModel(application: Application): AndroidViewModel(application), IFeedbackTracker, InitLessonFeedback {

    /**
     * Feedback grouped by the key elementKeyId builds from the video element id when present, else
     * the component id, together with sliceId. Entries with neither id go under an empty key.
     * Lists only grow, because nothing here removes entries.
     */
    private val _bubbleMaps = mutableMapOf<String, MutableList<StudentFeedback>>()
    var curElementData: MainElementData? = null
    // 禁区
    val forBiddenArea = MutableLiveData<RectF>()
    // 教师信息
    val teacherInfo = MutableLiveData<QfbTeacherInfo>()
    // 面板类型，start时赋值
    private var feedbackPanelKind = FeedbackPanelKind.Unknown
    val panType
        get() = feedbackPanelKind

    // 气泡
    val bubbles = MutableLiveData<List<StudentFeedback>>()
    // 面板是否可见
    val visible = MutableLiveData<Boolean>()
    // 页面源流程生命周期
    val feedbackLifecycle = MutableLiveData<FeedbackLifecycle>()
    // 用于指示用户
    val showGuide = MutableLiveData<Boolean>()
    // 返回键事件
    val backPressed = MutableLiveData<String>()
    private var status = QuestionAnswerState.Unknown
    /**
     * Current video position in seconds. setProgress sets it from milliseconds and
     * setMainElementData resets it to 0.
     */
    var videoProgress = 0f
    private var progressTime = 0L
    private var needShowForceGuide = false    // 是否需要展示强引导
    private var hasFeedbackNotice = false

    private var weakTime = 0L

    private var forceTime = 0L

    // 埋点用
    private var tracker: ILessonTracker ?= null

    override fun visible(): MutableLiveData<Boolean> = visible

    override fun init(qfbTeacher: QfbTeacherInfo, list: List<StudentFeedback>?, stuLessonStatus: StudentLessonStatus, feedbackNotice: Boolean) {
        hasFeedbackNotice = feedbackNotice
        // The force guide is wanted only when the stored "feedbackBeginner" flag reads "false" and
        // the lesson has not started. "false" is also the default when the flag is missing.
        needShowForceGuide = "false" == PonySpWrapper.getString("feedbackBeginner", "false") && stuLessonStatus == StudentLessonStatus.NotStart
        setTeacherInfo(qfbTeacher)
        cacheInMap(list)
        // The tracker is captured here, so event methods called before init send nothing.
        tracker = GLessonContext.tracker
    }

     private fun cacheInMap(list: List<StudentFeedback>?) {
        list?.forEach {
            // The video id wins over the component id. An entry with both is cached only under its
            // video key, which is the key setProgress looks up.
            val key = if(it.videoFeId.isNullOrEmpty()){
                if(it.componentId.isNullOrEmpty()){
                    ""
                }else{
                    it.componentId.elementKeyId(it.sliceId)
                }
            }else{
                it.videoFeId.elementKeyId(it.sliceId)
            }
            // Creates the list on the first entry for a key, so later entries with that key append
            // to it.
            if(_bubbleMaps[key] == null){
                _bubbleMaps[key] = mutableListOf()
            }
            _bubbleMaps[key]?.add(it)
        }
    }

    override fun setMainElementData(elementData: MainElementData) {
        // Clears the previous element's question state and position, so a stale state or time
        // can't match bubbles of the new element.
        status = QuestionAnswerState.Unknown
        progressTime = 0L
        videoProgress = 0f
        curElementData = elementData
        curElementData?.let {
            // Only plain components with an id show their bubbles on entry. QAV2 bubbles depend on
            // question state and come from setState, and video bubbles come from setProgress.
            if(!elementData.isVideo && elementData.componentType != ComponentType.QAV2 && !elementData.componentId.isNullOrEmpty()) {
                _bubbleMaps[it.componentId.elementKeyId(it.sliceId)]?.let { its ->
                    if (its.isEmpty()) {
                        // This returns from the whole method, so an empty list posts nothing and
                        // bubbles keeps its previous value.
                        return
                    } else {
                        bubbles.postValue(its)
                    }
                }
            }
        }
    }

    override fun setState(elementData: MainElementData, state: QuestionAnswerState) {
        status = state
        curElementData = elementData
        // An entry matches when its feedbackPosTime equals the state code. For example, state
        // Question gives "2", so only entries stored with "2" are posted.
        _bubbleMaps[elementData.componentId.elementKeyId(elementData.sliceId)]?.let { feedbacks ->
            val matched = mutableListOf<StudentFeedback>()
            feedbacks.forEach {
                if (getStatus() == it.feedbackPosTime)
                    matched.add(it)
            }
            if (matched.isEmpty()) {
                return
            } else {
                bubbles.postValue(matched)
            }
        }
    }

    override fun setProgress(elementData: MainElementData, progress: Long) {
        // Progress arrives in milliseconds, so 12500 becomes 12.5 seconds.
        videoProgress = progress / 1000f
        curElementData = elementData
        _bubbleMaps[elementData.videoId.elementKeyId(elementData.sliceId)]?.let { feedbacks ->
            val matched = mutableListOf<StudentFeedback>()
            feedbacks.forEach {
                // The window runs from the current second to two seconds ahead, inclusive. At
                // 12.5, times from 12.5 to 14.5 match, and a time that doesn't parse as a number
                // never matches.
                val inWindow = it.feedbackPosTime.toFloatOrNull()?.let { time ->
                    time in videoProgress..videoProgress + 2f
                } ?: false
                if (inWindow)
                    matched.add(it)
            }
            if (matched.isEmpty()) {
                return
            } else {
                bubbles.postValue(matched)
            }
        }
    }

    override fun setForbiddenArea(area: RectF) {
        forBiddenArea.postValue(area)
    }

    private fun showWeakGuide(progress: Long){
        if(!hasFeedbackNotice || panType != FeedbackPanelKind.Lesson || curElementData == null)return
        // 2个条件缺一不可 1.剩余视频时长超过4s 2.连续观看（两次进度间隔小于3s）
        if ((curElementData?.videoData?.endTime!!.toDouble() - progressTime / 1000.0) <= 4) return
        if ((progress - progressTime) < 3000){
            weakTime +=  (progress - progressTime)
        }else {
            return
        }
        if (weakTime < 10000) return
        hasFeedbackNotice = false
        showGuide.postValue(false)
    }

    private fun showForceGuide(elementData: MainElementData, progress: Long){
        if (!needShowForceGuide || panType != FeedbackPanelKind.Lesson || elementData.moduleIndex != 1) return
        if ((progress - progressTime) < 3000){
            forceTime +=  (progress - progressTime)
        }else {
            return
        }
        if (forceTime < 10000) return
        needShowForceGuide = false
        showGuide.postValue(true)
    }

    override fun showBubbles(cur: MainElementData, progress: Long, feedbackList: List<StudentFeedback>?) {
        // Sets the value directly, which LiveData allows only on the main thread. The list is
        // shown as given, without filtering, and may be null.
        bubbles.value = feedbackList
    }

    override fun start(type: FeedbackPanelKind){
        // The kind is stored even when it is Unknown, but START is posted only for a known kind.
        // stop resets the kind to Unknown.
        feedbackPanelKind = type
        if(type != FeedbackPanelKind.Unknown)
            // postValue delivers on the main thread, and several posts made before delivery
            // collapse into the last one.
            feedbackLifecycle.postValue(FeedbackLifecycle.START)
    }

    override fun resume(){
        feedbackLifecycle.postValue(FeedbackLifecycle.RESUME)
    }

    override fun pause(){
        feedbackLifecycle.postValue(FeedbackLifecycle.PAUSE)
    }

    override fun stop(){
        feedbackPanelKind = FeedbackPanelKind.Unknown
        feedbackLifecycle.postValue(FeedbackLifecycle.STOP)
    }

    override fun hide(){
        feedbackLifecycle.postValue(FeedbackLifecycle.HIDE)
    }

    override fun showGuide(newGuide: Boolean) {
        showGuide.postValue(newGuide)
    }

    override fun isShowing(): Boolean {
        // A visible value that was never set counts as not showing.
        return visible.value ?: false
    }

    override fun backPressed() {
        // The posted string carries no data; observers react to the event alone.
        backPressed.postValue("")
    }

    private fun setTeacherInfo(qfbTeacher: QfbTeacherInfo) {
        teacherInfo.postValue(qfbTeacher)
    }

    /**
     * Uses the same codes as feedbackPosTime. Both explain states share "3", and any other state
     * gives an empty code.
     */
    private fun getStatus(): String = when(status){
        QuestionAnswerState.Question -> "2"
        QuestionAnswerState.Reading -> "1"
        QuestionAnswerState.FastExplain -> "3"
        QuestionAnswerState.SlowExplain -> "3"
        else -> ""
    }

    override fun reportFeedback( feedbackInfo: FeedbackInfo) {
        // Without a current element nothing is reported or cached.
        curElementData ?: return
        // A question id exists only for QAV2 beans; every other element sends 0.
        val questionId = if(curElementData?.componentBean is QAV2Bean)(curElementData?.componentBean as QAV2Bean).questionId() else 0L
        val requestBean = CreateStudentLessonFeedbackRequest(
            curElementData!!.courseId,
            curElementData!!.lessonId,
            curElementData!!.moduleId,
            curElementData!!.sliceId,
            feedbackInfo.kind,
            if(curElementData!!.isVideo) FeedbackPosKind.VideoAxis else FeedbackPosKind.Component,
            if(curElementData!!.isVideo) videoProgress.toString() else {
                // The position is the video time in seconds for video, such as "12.5", the state
                // code for QAV2, and empty otherwise.
                if(curElementData!!.componentType == ComponentType.QAV2) getStatus() else ""
            },
            feedbackInfo.type,
            feedbackInfo.stuID,
            feedbackInfo.teachID,
            questionId,
            if(curElementData!!.isVideo) curElementData!!.videoId else "",
            curElementData!!.videoData.lessonMaterialId,
            curElementData!!.componentId,
            curElementData!!.componentData.name
        )
        // Mirrors the request into the local cache, so later setState or setProgress calls on the
        // same element show the new entry without a reload. It is cached before the network call,
        // whatever that call's outcome.
        cacheInMap(listOf(StudentFeedback(
            requestBean.courseId,
            requestBean.lessonId,
            requestBean.moduleId,
            requestBean.sliceId,
            requestBean.feedbackPanelKind,
            requestBean.feedbackPosKind,
            requestBean.feedbackType,
            requestBean.studentFeedbackId,
            requestBean.teacherFeedbackId,
            requestBean.componentId,
            requestBean.questionId,
            requestBean.videoFeId,
            requestBean.feedbackPosTime
        )))
        // The response is not used. viewModelScope cancels the call if the view model is cleared
        // first.
        viewModelScope.safeLaunch {
            IRpcNetAPI.api.createStudentLessonFeedback(requestBean)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Drops the tracker, so event methods called afterwards send nothing.
        tracker = null
    }

    /**
     * For video, start_time is the element start plus the position in milliseconds.
     * start_time_video prefers videoProgressForLog once a question state is set and that value is
     * positive; otherwise a position of 12.5 gives "12500.0".
     */
    override fun showPan() {
        tracker?.onEvent(
            "enter_page",
            hashMapOf("page_name" to "feedback_panel",
                "start_time" to if(curElementData?.isVideo == true) "${curElementData?.startTime()?.plus(videoProgress * 1000)}" else "${curElementData?.startTime()}",
                "start_time_video" to if(status != QuestionAnswerState.Unknown && videoProgressForLog > 0) "${videoProgressForLog}" else "${videoProgress * 1000}",
                "page_type" to "${panType.value}"
            )
        )
    }

    /**
     * Reports a label tap with its type and content, tagged with the current panel kind.
     */
    override fun labelClick(itemType: String, itemContent: String) {
        tracker?.onEvent(
            "click_button",
            hashMapOf("page_name" to "feedback_panel",
                "button_type" to "click_label",
                "item_content" to itemContent,
                 "item_type" to itemType,
                "page_type" to "${panType.value}"
            )
        )
    }

    /**
     * Logs that the gesture guide popup was shown.
     */
    override fun weakTipsShow() {
        tracker?.onEvent(
            "notice_popup_show",
            hashMapOf("page_name" to "slide_gesture_guide")
        )
    }
}
