/*
 * Hosts a single explanation video inside a frame layout and starts it only when two conditions
 * have both been met. `initParam` supplies the component, the question bean and the page lifecycle
 * hooks. `bindData` then builds the video widget, wires its listeners and logs the page view. The
 * first frame render sets bit 1 of `statusReady`, and `realStartVideo(true)` sets bit 2; once both
 * are set, playback begins, optionally after an entry animation. Tracker methods emit click and
 * show events for the fast and slow scenes, while the read scene logs nothing.
 */
package com.bytedance.edu.pony.lesson.qav2.explain

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.components.AbsComponent
import com.bytedance.edu.pony.lesson.common.service.ILessonPlayerService
import com.bytedance.edu.pony.lesson.common.service.ILessonPlayerV2Service
import com.bytedance.edu.pony.lesson.common.utils.needAddCurrentVideoPlayPos
import com.bytedance.edu.pony.lesson.common.video.IVideoBreakPointReporter
import com.bytedance.edu.pony.lesson.common.video.IVideoBugsReporter
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget
import com.bytedance.edu.pony.lesson.common.video.VideoType
import com.bytedance.edu.pony.lesson.common.widgets.EnterAnswerWidget
import com.bytedance.edu.pony.lesson.qav2.R
import com.bytedance.edu.pony.lesson.qav2.bean.VideoScene
import com.bytedance.edu.pony.video.Complete
import com.bytedance.edu.pony.video.IVideoStatus
import com.bytedance.edu.pony.video.RenderStart
import com.bytedance.edu.pony.video.VideoPlayerStatusListener
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.xspace.network.rpc.common.QAComponentFeedbackType
import com.bytedance.pony.xspace.network.rpc.common.QAComponentTestType
import com.bytedance.pony.xspace.network.rpc.common.QAComponentV2Material
import com.bytedance.pony.xspace.network.rpc.common.QAV2Bean
import com.bytedance.pony.xspace.network.rpc.common.RefType
import com.bytedance.pony.xspace.network.rpc.student.BugItem
import com.ss.android.messagebus.MessageBus

class VideoExplainView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val layoutInflater by lazy { LayoutInflater.from(context) }
    /**
     * Created in `bindData` from the lesson player service and released in `onDetachedFromWindow`;
     * it stays null until `bindData` gets a material with a non-null value.
     */
    private var videoWidget: IVideoWidget? = null
    /**
     * Set by `initParam`, so `initParam` should run before `bindData`, which reads it for
     * breakpoints, parallel components and the show event.
     */
    private var mComponent: AbsComponent? = null
    private var closeViewCall: (() -> Unit)? = null
    private var videoType = VideoScene.READ_VIDEO
    /**
     * Sent as `enter_from` in every tracker event built by `getCommonParam`.
     */
    var fromSource = "un_fast_analysis"
    private var data: QAV2Bean? = null

    /**
     * When false, the first rendered frame is paused instead of played; it becomes true again
     * whenever `playVideo` is started through `updateStatus` or `realStartVideo`.
     */
    private var realStart = true
    /**
     * Bit mask that `updateStatus` fills: 1 comes from the render-start callback and 2 from
     * `realStartVideo(true)`. Bits are never cleared.
     */
    private var statusReady = 0

    init {
        layoutInflater.inflate(R.layout.qa_video_explain_view, this, true)
    }

    /**
     * 闪念回看、闪念
     */
    fun setLightningData(realStart: Boolean) {
        // Passing false holds the video paused on its first frame until `realStartVideo` is
        // called.
        this.realStart = realStart
    }

    fun realStartVideo(enterAnswerNeedShow: Boolean) {
        if (enterAnswerNeedShow) {
            // Only marks this side as ready; playback waits until render start has also set bit 1,
            // giving 1 or 2 = 3.
            updateStatus.invoke(2)
        } else {
            playVideo()
            this.realStart = true
        }
    }

    fun bindData(
        titleInfo: IVideoWidget.TitleInfo,
        material: QAComponentV2Material,
        type: VideoScene,
        closeViewCall: (() -> Unit)?,
        finishCallback: () -> Unit,
    ) {
        this.closeViewCall = closeViewCall
        videoType = type
        // With a null material value no widget is created, yet `trackerShow` below still runs.
        material.value?.let {
            if(type != VideoScene.READ_VIDEO){
                // Fast and slow scenes log a zero-position breakpoint as soon as they are bound.
                mComponent?.reportBreakpoint(0, type == VideoScene.FAST_EXPLAIN)
            }
            //闪念课程使用 V2 播放器服务
            videoWidget = if (GLessonContext.vm?.version?.isLightning == true){
                ServiceManager.getService(ILessonPlayerV2Service::class.java).produceVideoWidget(context)
            } else {
                ServiceManager.getService(ILessonPlayerService::class.java).produceVideoWidget(context)
            }
            // Registered on the message bus here and unregistered in `onDetachedFromWindow`.
            MessageBus.getInstance().register(videoWidget)
            videoWidget?.setIsReadVideo(type == VideoScene.READ_VIDEO)
            // Controls start hidden; `hideVideoController` applies the same call later.
            videoWidget?.setVideoComponentsVisible(isVisible = false, withAnim = false)
            this.videoWidget?.setDataSource(
                videoId = it,
                videoType = VideoType.VideoWithTitleAndBottomWidget,
                titleInfo = titleInfo
            )
            if(type != VideoScene.READ_VIDEO){
                val itemRefType = if (type == VideoScene.FAST_EXPLAIN){
                    RefType.FastMaterial
                } else {
                    RefType.SlowMaterial
                }
                // Keeps only the parallel components whose ref type matches this scene, for
                // example `FastMaterial` for `FAST_EXPLAIN`.
                val components = mComponent?.mainElementData?.parallelComponentDatas?.filter { componentData ->
                    componentData.element.refType == itemRefType
                }
                if (components != null) {
                    this.videoWidget?.setVideoParallelComponents(mComponent!!.mainElementData, components)
                }
            }
            videoWidget?.apply {
                display(this@VideoExplainView)
                // The map is opened with true for fast, false for slow and null for any other
                // scene, along with the current play position.
                setOpenMapBlock{
                    mComponent?.openMap(
                        when(type){
                            VideoScene.FAST_EXPLAIN -> true
                            VideoScene.SLOW_EXPLAIN -> false
                            else -> null
                        },
                        getCurrentPlayPosition()
                    )
                }
                setLessonPlayerProvider{
                    return@setLessonPlayerProvider mComponent?.player
                }

            }
            // Cleared for as long as this view is attached; `onDetachedFromWindow` sets it back to
            // true.
            needAddCurrentVideoPlayPos = false
            videoWidget?.registerStatusListener(object : VideoPlayerStatusListener {
                override fun onVideoStatusChanged(videoStatus: IVideoStatus) {

                    if (videoStatus is RenderStart) {
                        // The video is not cleared to play yet, so it is held on the first frame.
                        if (!realStart) {
                            videoWidget?.pause()
                        } else {
                            // Resumes from the progress given to `initProgress`; 0 and -1 both
                            // mean start from the beginning, so no seek is done.
                            if (currentProgress != 0L && currentProgress != -1L) {
                                videoWidget?.let { widget ->
                                    widget.seekTo(currentProgress)
                                    playVideo()
                                }
                            }
                        }
                        // Render start supplies bit 1 whether the video was paused or resumed
                        // above.
                        updateStatus.invoke(1)
                    } else if (videoStatus is Complete) {
                        finishCallback.invoke()
                        // Completion runs the caller's finish callback first, then logs the
                        // view-again popup.
                        viewAgainPopShowTracker()
                    }
                }
            })
            videoWidget?.registerVideoBugsReporter(object : IVideoBugsReporter {
                override fun onBugsReport(videoId: Long, bugIds: List<BugItem>) {
                    mComponent?.apply {
                        api.reportBugs(mainElementData, System.currentTimeMillis(), bugIds)
                    }
                }
            })
            if (type != VideoScene.READ_VIDEO) {
                videoWidget?.registerBreakPointReporter(object : IVideoBreakPointReporter {
                    override fun onBreakPointReport(position: Long) {
                        // Only fast and slow scenes forward the widget's breakpoint positions,
                        // tagged with whether the scene is fast.
                        mComponent?.reportBreakpoint(position, type == VideoScene.FAST_EXPLAIN)
                    }
                })
            }
        }
        trackerShow()
    }

    /**
     * Set by `initProgress` and read on render start; the default 0 means no seek.
     */
    private var currentProgress = 0L

    /**
     * ORs in the given bit and acts only at 3. For example, a render start (1) followed by
     * `realStartVideo(true)` (2) gives 3. Because bits stay set, any later call also reaches 3 and
     * plays again.
     */
    private val updateStatus: (Int) -> Unit = {
        this.statusReady = this.statusReady or it
        if (this.statusReady == 3) {
            // A shown-feedback pre-test question first plays the entry animation, and the video
            // starts when the animation ends.
            if (data?.feedbackType == QAComponentFeedbackType.Show && data?.testType == QAComponentTestType.Pre) {
                val enterAnswerWidget = EnterAnswerWidget(context)
                addView(enterAnswerWidget)
                enterAnswerWidget.playAnimation(endCallback = {
                    playVideo()
                    realStart = true
                    removeView(enterAnswerWidget)
                }, isPreQuestion = true)
            } else {
                playVideo()
                realStart = true
            }
        }
    }

    private fun playVideo() {
        videoWidget?.play()
        // Force-pauses the lesson's main player so that only this video plays.
        GLessonContext.player?.forcePausePlay()
    }

    fun initProgress(progress: Long) {
        currentProgress = progress
    }

    private fun trackerShow() {
        // The read scene sends no tracker events; each tracker method below returns early in the
        // same way.
        if (videoType == VideoScene.READ_VIDEO) return
        mComponent?.tracker?.onEvent(
            "enter_page",
            getCommonParam()
        )
    }

    private fun viewAgainPopShowTracker() {
        if (videoType == VideoScene.READ_VIDEO) return
        mComponent?.tracker?.onEvent(
            "item_show",
            getCommonParam().also {
                it["item_type"] = "view_again_popup"
            }
        )
    }

    fun halfUnderstandTracker() {
        if (videoType == VideoScene.READ_VIDEO) return
        //还需再看看按钮点击之后关闭页面
        closeViewCall?.invoke()
        mComponent?.tracker?.onEvent(
            "click_button",
            getCommonParam().also {
                it["button_type"] = "half_understand"
            }
        )
    }

    fun okContinueTracker() {
        if (videoType == VideoScene.READ_VIDEO) return
        //继续按钮点击之后关闭页面
        closeViewCall?.invoke()
        mComponent?.tracker?.onEvent(
            "click_button",
            getCommonParam().also {
                it["button_type"] = "ok_continue"
            }
        )
    }

    fun seeAgainTracker() {
        if (videoType == VideoScene.READ_VIDEO) return
        mComponent?.tracker?.onEvent(
            "click_button",
            getCommonParam().also {
                it["button_type"] = "view_again"
            }
        )
    }

    /**
     * Casts `mComponent?.bean` to `QAV2Bean`, so it needs `initParam` to have set a component
     * holding such a bean. The page name is `video_fast` for the fast scene and `video_detail` for
     * every other scene.
     */
    private fun getCommonParam(): HashMap<String, String> {
        return hashMapOf(
            "page_name" to if(videoType == VideoScene.FAST_EXPLAIN) "video_fast" else "video_detail",
            "question_type" to (mComponent?.bean as QAV2Bean).questionTypeName(),
            "question_id" to (mComponent?.bean as QAV2Bean).questionId().toString(),
            "question_type_teacher" to (mComponent?.bean as QAV2Bean).teachItemType.toString(),
            "detail_video_id" to (videoWidget?.videoId ?: ""),
            "enter_from" to fromSource
        )
    }

    override fun onDetachedFromWindow() {
        MessageBus.getInstance().unregister(videoWidget)
        videoWidget?.release()
        needAddCurrentVideoPlayPos = true
        super.onDetachedFromWindow()
    }

    fun rePlay() {
        videoWidget?.replay()
    }

    fun hideVideoController() {
        videoWidget?.setVideoComponentsVisible(false, false)
    }

    /**
     * Records whether `onPause` interrupted playback, so that `onResume` resumes only in that
     * case.
     */
    private var pauseVideo = false

    fun initParam(
        component: AbsComponent?,
        explainVideoLifeCircle: ExplainVideoLifeCircle,
        qaV2Bean: QAV2Bean,
    ) {
        this.data = qaV2Bean
        this.mComponent = component
        explainVideoLifeCircle.onResume = {
            videoWidget?.let {
                // Resumes only if the pause came from the lifecycle and playback had really
                // started; a video held on its first frame stays paused.
                if (pauseVideo && realStart) {
                    it.play()
                }
            }
        }
        explainVideoLifeCircle.onPause = {
            videoWidget?.let {
                // A video that was already stopped sets the flag to false, so the next resume
                // leaves it stopped.
                if (it.isPlaying()) {
                    pauseVideo = true
                    it.pause()
                } else {
                    pauseVideo = false
                }
            }
        }
        explainVideoLifeCircle.getVideoInfo = {
            videoWidget?.let {
                // Returns null while no widget exists; otherwise returns the video id paired with
                // the current play position.
                it.videoId to it.getCurrentPlayPosition()
            }
        }
    }
}
