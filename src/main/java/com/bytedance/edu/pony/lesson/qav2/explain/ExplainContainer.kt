/*
 * Shows the explanation that follows a QA question. It is a hidden FrameLayout that picks a
 * material from the component's QAV2Bean and adds either a video view or an image/text view as a
 * child. addExplain maps a fast or slow scene straight to the bean's materials. addVideoExplain
 * searches for a video material based on whether the answer was right and on the bean's show
 * settings. Both go through addExplainView, which calls the component's finish callback when
 * nothing can be shown, records a tracking label and then calls the remove-container callback;
 * viewing time runs from startCountTime until closeView reports it.
 */
package com.bytedance.edu.pony.lesson.qav2.explain

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.bytedance.edu.pony.lesson.common.components.AbsComponent
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget
import com.bytedance.edu.pony.lesson.common.widgets.LessonNoDataView
import com.bytedance.edu.pony.lesson.qav2.IQaController
import com.bytedance.edu.pony.lesson.qav2.IQaWidget
import com.bytedance.edu.pony.lesson.qav2.bean.FeedbackScene
import com.bytedance.edu.pony.lesson.qav2.bean.VideoScene
import com.bytedance.pony.xspace.network.rpc.common.MediaType
import com.bytedance.pony.xspace.network.rpc.common.QAComponentV2Material
import com.bytedance.pony.xspace.network.rpc.common.QAV2Bean
import java.lang.ref.WeakReference

/**
 * Implements IQaWidget so a controller can show loading and error states here while question data
 * is fetched. It starts GONE and becomes visible only when an add method runs.
 */
class ExplainContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IQaWidget {

    /**
     * Cast from the component in initData; addExplainView asserts it with !!, so initData must run
     * before any add call.
     */
    private var data: QAV2Bean? = null
    private var titleInfo: IVideoWidget.TitleInfo? = null
    private var mComponent: AbsComponent? = null

    /**
     * Taken from the component tracker on each add call and passed back to getStayTime when the
     * explanation closes.
     */
    private var startTime = 0L
    /**
     * Playback position handed to the next VideoExplainView through initProgress.
     */
    private var currentProgress = 0L
    /**
     * Tracking label of the most recent explanation, such as "video_fast"; empty until
     * addExplainView reaches a media branch.
     */
    var explainType = ""
        private set
    /**
     * lateinit, so any early-exit path invoked before initData throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onFinish: () -> Unit
    private var trackerParam: ((String, String) -> Unit)? = null

    init {
        visibility = View.GONE
    }

    /**
     * Created and attached as a child only on first access from the loading, error or hide
     * methods.
     */
    private val noDataViewLazy = lazy {
        return@lazy LessonNoDataView(context).apply {
            this@ExplainContainer.addView(this)
        }
    }

    /**
     * Held weakly; once the controller is collected, the ?.get()? chains make the question lookup
     * and the fetch silently do nothing.
     */
    override var mainController: WeakReference<IQaController>? = null

    override val controller: IQaController? get() {
        return super.controller
    }

    override fun injectQA(main: IQaController) {
        super.injectQA(main)
    }

    /**
     * The unchecked cast throws ClassCastException if the component's bean is not a QAV2Bean.
     */
    fun initData(component: AbsComponent, removeQAContainer: () -> Unit, addParam: (String, String) -> Unit) {
        mComponent = component
        data = component.bean as QAV2Bean
        titleInfo = component.mainElementData.titleInfo
        onFinish = component.finish
        this.removeQAContainer = removeQAContainer
        trackerParam = addParam
    }

    fun addExplain(
        scene: VideoScene,
        progress: Long,
        isReview: Boolean,
        explainVideoLifeCircle: ExplainVideoLifeCircle
    ) {
        startCountTime()
        visibility = View.VISIBLE
        currentProgress = progress
        // For FAST_EXPLAIN, slowMaterial is passed as the detail material so the image path can
        // tell whether a detailed video exists. Other scenes add nothing and do not call onFinish,
        // leaving the container visible but empty.
        when (scene) {
            VideoScene.FAST_EXPLAIN -> addExplainView(
                data?.fastMaterial,
                VideoScene.FAST_EXPLAIN,
                data?.slowMaterial,
                isReview,
                explainVideoLifeCircle,
                isSimpleQA = true
            )
            VideoScene.SLOW_EXPLAIN -> addExplainView(
                data?.slowMaterial,
                VideoScene.SLOW_EXPLAIN,
                data?.slowMaterial,
                isReview,
                explainVideoLifeCircle,
                isSimpleQA = true
            )
            else -> {}
        }
    }

    fun addVideoExplain(
        progress: Long,
        isReview: Boolean,
        explainVideoLifeCircle: ExplainVideoLifeCircle,
        isAnswerRight: Boolean
    ) {
        startCountTime()
        visibility = View.VISIBLE
        currentProgress = progress
        // Right answer with correctShow null or "none": fastMaterial if it is a video, else
        // slowMaterial as SLOW_EXPLAIN. Otherwise the first video in correctMaterialList, falling
        // back to the first in wrongMaterialList as SLOW. Wrong answers always use SLOW, taking
        // slowMaterial or the first video in wrongMaterialList. A non-video result becomes null
        // and ends in onFinish.
        var infoMaterial: QAComponentV2Material?
        var videoScene: VideoScene
        if (isAnswerRight) {
            videoScene = VideoScene.FAST_EXPLAIN
            if (data?.correctShow == null || data?.correctShow == "none") {
                infoMaterial = if (data?.fastMaterial?.type == MediaType.Video) {
                    data?.fastMaterial
                } else {
                    videoScene = VideoScene.SLOW_EXPLAIN
                    if (data?.slowMaterial?.type == MediaType.Video) {
                        data?.slowMaterial
                    } else {
                        null
                    }
                }
            } else {
                infoMaterial = data?.correctMaterialList?.firstOrNull {
                    it.type == MediaType.Video
                }
                if (infoMaterial == null) {
                    videoScene = VideoScene.SLOW_EXPLAIN
                    infoMaterial = data?.wrongMaterialList?.firstOrNull {
                        it.type == MediaType.Video
                    }
                }
            }
        } else {
            if (data?.wrongShow == null || data?.wrongShow == "none") {
                videoScene = VideoScene.SLOW_EXPLAIN
                infoMaterial = if (data?.slowMaterial?.type == MediaType.Video) {
                    data?.slowMaterial
                } else {
                    null
                }
            } else {
                videoScene = VideoScene.SLOW_EXPLAIN
                infoMaterial = data?.wrongMaterialList?.firstOrNull {
                    it.type == MediaType.Video
                }
            }
        }
        // isSimpleQA is false here, so the video branch does not report the label to the tracker.
        addExplainView(infoMaterial, videoScene, null, isReview, explainVideoLifeCircle, isSimpleQA = false)
    }

    private fun addExplainView(
        material: QAComponentV2Material?,
        scene: VideoScene,
        detailMaterial: QAComponentV2Material?,
        isReview: Boolean,
        explainVideoLifeCircle: ExplainVideoLifeCircle,
        isSimpleQA: Boolean
    ) {
        // A missing or empty material, or a missing title, skips the explanation and ends the
        // component directly.
        if (material == null || material.value.isNullOrEmpty()) {
            onFinish.invoke()
            return
        }
        if (titleInfo == null) {
            onFinish.invoke()
            return
        }
        when (material.type) {
            MediaType.Video -> {
                val explainView = VideoExplainView(context)
                addView(explainView)
                explainView.initParam(mComponent, explainVideoLifeCircle, data!!)
                explainView.initProgress(currentProgress)
                explainType = if (scene == VideoScene.FAST_EXPLAIN) "video_fast" else "video_slow"
                if (isSimpleQA) {
                    trackerParam?.invoke("fast_explanation_type", explainType)
                }
                // The trailing lambda hides the video controls and overlays a FeedbackView; that
                // view's replay action restarts the same video.
                explainView.bindData(
                    titleInfo!!.copy(name = "题目解析"),
                    material,
                    scene,
                    ::closeView
                ) {
                    explainView.hideVideoController()
                    FeedbackView(explainView.context).apply {
                        setButtonClick(explainView::halfUnderstandTracker, explainView::seeAgainTracker, explainView::okContinueTracker)
                        initParam(mComponent)
                        bindData(
                            if (scene == VideoScene.FAST_EXPLAIN) {
                                FeedbackScene.FAST_VIDEO
                            } else {
                                FeedbackScene.SLOW_VIDEO
                            },
                            isReview
                        ) {
                            explainView.rePlay()
                        }
                        explainView.addView(this)
                        playAnimation()
                    }
                }
                // Runs right after the explanation child is added, so the question UI is removed
                // only once something replaces it.
                removeQAContainer.invoke()
            }
            MediaType.Image,
            MediaType.Txt -> {
                val explainView = ImageExplainView(context)
                addView(explainView)
                explainView.initParam(mComponent)
                // For FAST_EXPLAIN this gives "picture_fast_have_detail" when detailMaterial is a
                // non-empty video, and "picture_fast_no_detail" otherwise. Any other scene gives
                // "picture_slow".
                explainType = if (scene == VideoScene.FAST_EXPLAIN) {
                    if (detailMaterial?.value.isNullOrEmpty().not() && detailMaterial?.type == MediaType.Video) {
                        "picture_fast_have_detail"
                    } else if (scene == VideoScene.FAST_EXPLAIN) {
                        "picture_fast_no_detail"
                    } else {
                        "picture_slow"
                    }
                } else {
                    if (scene == VideoScene.FAST_EXPLAIN) {
                        "picture_fast_no_detail"
                    } else {
                        "picture_slow"
                    }
                }
                // Unlike the video branch, the label is reported whether or not the QA is simple.
                trackerParam?.invoke("fast_explanation_type", explainType)
                // A var because the fetch callback reassigns it; the lambda below captures the
                // variable, so it binds with the fetched entity.
                var questionEntity = mainController?.get()?.getQuestionEntity()
                val function = {
                    explainView.bindData(
                        titleInfo!!.copy(name = "题目解析"), questionEntity, material,
                        scene, detailMaterial, explainVideoLifeCircle, isReview,
                        ::closeView, data!!
                    )
                }
                // Text explanations need the question data; fetch it first when it is not loaded yet
                if (questionEntity == null && MediaType.Txt == material.type) {
                    // This container is passed as the IQaWidget for the request. On completion it
                    // binds with the refreshed entity and then hides the no-data view.
                    mainController?.get()?.qryQuestionData(this) {
                        questionEntity = mainController?.get()?.getQuestionEntity()
                        function()
                        hideNoDataView()
                    }
                } else {
                    function()
                }
                // Invoked as soon as the fetch is started, not when it finishes.
                removeQAContainer.invoke()
            }
            else -> { onFinish.invoke() }
        }
    }

    /**
     * No-op until initData supplies the real callback.
     */
    private var removeQAContainer: () -> Unit = {}
    private fun closeView() {
        finishTime()
    }

    private fun startCountTime() {
        startTime = mComponent?.tracker?.getStartTime() ?: 0L
    }

    private fun finishTime() {
        // If the component or its tracker is missing, the value reported is the string "null",
        // because toString is called on a null result.
        trackerParam?.invoke("view_analysis_time", mComponent?.tracker?.getStayTime(startTime).toString())
    }

    override fun showLoadingView() {
        getNoDataView()?.let {
            it.visibility = View.VISIBLE
            it.showLoading()
        }
    }

    /**
     * The given block runs each time the error page's refresh is clicked, typically to retry the
     * fetch.
     */
    override fun showNoDataView(block: () -> Unit) {
        getNoDataView()?.let {
            it.visibility = View.VISIBLE
            it.showErrPage()
            it.refreshClick {
                block()
            }
        }
    }

    override fun hideNoDataView() {
        getNoDataView()?.let {
            it.visibility = View.GONE
        }
    }

    /**
     * Reading value creates the view on first use, so every caller receives a non-null view.
     */
    private fun getNoDataView(): LessonNoDataView? {
        return noDataViewLazy.value
    }

    override fun onStart() {

    }
}
