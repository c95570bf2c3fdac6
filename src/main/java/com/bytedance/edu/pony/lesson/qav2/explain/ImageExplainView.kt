/*
 * Shows the explanation step for a question, either as text (the question with its parsed answers
 * and hint in a draggable panel) or as a scrollable explanation image, inside a parent view group
 * that it shares with sibling explanation and feedback views. initParam must run before bindData,
 * because bindData immediately uses the stored component to report a breakpoint and the enter_page
 * event. bindData wires the title bar first and then the content, so a text material's page name
 * replaces the one the title bar chose, and every analytics event reads that final name. Title bar
 * actions can replace this view with a detailed video explanation, open a feedback popup, or
 * finish through the owner's callback. While attached, the view listens on the message bus for
 * screenshot events.
 */
package com.bytedance.edu.pony.lesson.qav2.explain

import android.content.Context
import android.graphics.Rect
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.beans.ScreenShotEvent
import com.bytedance.edu.pony.lesson.common.components.AbsComponent
import com.bytedance.edu.pony.lesson.common.components.NoteCardsDataManager
import com.bytedance.edu.pony.lesson.common.question.LatexFormatUtils
import com.bytedance.edu.pony.lesson.common.utils.LessonSp
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget
import com.bytedance.edu.pony.lesson.common.widgets.LessonNoDataView
import com.bytedance.edu.pony.lesson.common.widgets.LessonScrollImageView
import com.bytedance.edu.pony.lesson.qav2.R
import com.bytedance.edu.pony.lesson.qav2.bean.FeedbackScene
import com.bytedance.edu.pony.lesson.qav2.bean.VideoScene
import com.bytedance.edu.pony.lesson.qav2.entity.QuestionWithAnswerEntity
import com.bytedance.edu.pony.lesson.qav2.template.AnswerSolutionView
import com.bytedance.edu.pony.lesson.qav2.template.QAStyleConfig
import com.bytedance.edu.pony.lesson.qav2.template.QuestionActionListener
import com.bytedance.edu.pony.lesson.qav2.template.QuestionShowView
import com.bytedance.edu.pony.utils.padding
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.imageload.ImageSampleUtil
import com.bytedance.pony.xspace.network.rpc.common.MediaType
import com.bytedance.pony.xspace.network.rpc.common.QAComponentV2Material
import com.bytedance.pony.xspace.network.rpc.common.QAV2Bean
import com.ss.android.messagebus.MessageBus
import com.ss.android.messagebus.Subscriber

/**
 * 图片讲解
 */
class ImageExplainView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attributeSet, defStyleAttr) {

    /**
     * Used only when the material is not text; init sets its content padding in full screen, and
     * initScrollImgView sets its callbacks and maximum height.
     */
    private val mScrollImgView: LessonScrollImageView
    private val seeExplainView: AppCompatTextView
    private val noQuestionView: AppCompatTextView
    private val titleView: ConstraintLayout
    private val backView: ImageView
    private var mLoadingView: LessonNoDataView
    /**
     * finish() destroys this component when one has been set.
     */
    private var mGuessComponent: AbsComponent? = null
    private var mMainComponent: AbsComponent? = null

    /**
     * Set by bindData; finish() invokes it, and the detailed video view receives it as its close
     * callback, so both views close through the same owner code.
     */
    private var finishCall: (() -> Unit)? = null
    /**
     * Read once at construction; screenH caps the image height, while handleExplain works out its
     * own width from the longer screen side.
     */
    private val screenH = UiUtil.getScreenHeight(context)
    private val screenW = UiUtil.getScreenWidth(context)

    private var qaEntity: QuestionWithAnswerEntity? = null
    /**
     * Stays FAST_EXPLAIN until bindData assigns the real scene; reportBreakPoint reads it.
     */
    private var mExplainType = VideoScene.FAST_EXPLAIN
    /**
     * Sent as page_name with every analytics event; handleTitleBarData sets it first, and
     * dealContentData overwrites it for text material.
     */
    private var mPageName: String = ""

    /** 埋点
     * 滑动讲解图
     * */
    private var slidePicture = false

    /** 滑动到底部 */
    private var slideBottom = false

    /** 滑动答案解析 */
    private var slideTextExplain = false

    /** 答案解析滑动到底部 */
    private var slideTextBottom = false

    /**
     * Created by showGuide the first time the image reports that it can scroll.
     */
    private var guideView: GuideView? = null
    /**
     * True only from showing the guide until the next image scroll callback, which clears it.
     */
    private var needShowGuid = false

    init {
        val inflate = LayoutInflater.from(context)
        // Attaching to root puts the layout's children straight into this RelativeLayout, so views
        // added later by handleExplain draw above them.
        inflate.inflate(R.layout.qa_picture_explain_view, this, true)
        setBackgroundColor(resources.getColor(R.color.qa_explain_bg, null))

        mScrollImgView = findViewById(R.id.qa_scroll_explain_container)
        seeExplainView = findViewById(R.id.qa_tv_see_explain)
        noQuestionView = findViewById(R.id.qa_tv_no_question)
        titleView = findViewById(R.id.qa_cl_explain_title)
        backView = findViewById(R.id.qa_iv_explain_back)
        mLoadingView = findViewById(R.id.qa_explain_loading)

        // In full screen the title gets 50dp of side padding and the image content gets 45dp.
        if (UiUtil.isFullScreen(context)) {
            val padding = UIUtils.dip2Px(context, 50f).toInt()
            titleView.setPadding(padding, 0, padding, 0)
            val contentPadding = UiUtil.dp2px(45f)
            mScrollImgView.setScrollViewPadding(contentPadding, 0, contentPadding, 0)
        }

        // An empty listener makes the view clickable, so taps on it are consumed instead of
        // reaching sibling views beneath it in the parent.
        setOnClickListener { }
    }

    /**
     * 页面初始化
     * @param component 主流程组件
     */
    fun initParam(component: AbsComponent?) {
        // Provides the tracker, the question bean, the lesson id and the back and finish actions
        // that the rest of the view uses.
        mMainComponent = component
    }

    /**
     * 页面数据绑定
     * @param titleInfo 标题相关
     * @param type 讲解类型，决定页面名称以及是否有更详细讲解
     */
    fun bindData(
        titleInfo: IVideoWidget.TitleInfo,
        qaEntity: QuestionWithAnswerEntity?,
        material: QAComponentV2Material,
        type: VideoScene,
        slowMaterial: QAComponentV2Material?,
        explainVideoLifeCircle: ExplainVideoLifeCircle,
        isReview: Boolean = false,
        finishViewCall: () -> Unit,
        qaV2Bean: QAV2Bean
    ) {
        this.qaEntity = qaEntity
        finishCall = finishViewCall
        mExplainType = type
        // Must come after mExplainType is assigned, because the breakpoint's fast flag is read
        // from it.
        reportBreakPoint()

        handleTitleBarData(
            type,
            isReview,
            titleInfo,
            slowMaterial,
            explainVideoLifeCircle,
            qaV2Bean
        )

        // The fast flag only changes which page name a text material gets.
        dealContentData(material, type == VideoScene.FAST_EXPLAIN)
        trackerShow()
    }

    private fun dealContentData(material: QAComponentV2Material, isFast: Boolean) {
        // Text material builds the answer panel; any other type is treated as an image URL for the
        // scroll image view.
        if (material.type == MediaType.Txt) {
            mPageName = if (isFast) "text_fast" else "text_detail"
            handleExplain()
        } else {
            /** 加载讲解图 */
            initScrollImgView()
            mLoadingView.setOnClickListener { }
            // Refresh retries the same URL after a failure, and back finishes the view.
            mLoadingView.refreshClick {
                loadExplainContainer(material.value)
            }
            mLoadingView.backClick {
                finish()
            }
            // The loading page appears only if neither image callback has cleared isLoading within
            // 1200 ms, so quick loads never show it.
            mLoadingView.postDelayed({
                if (isLoading) {
                    mLoadingView.showLoading(null, true, false, false)
                    mLoadingView.visibility = VISIBLE
                }
            }, 1200)
            loadExplainContainer(material.value)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering only while attached limits screenshot handling to the time the view is on
        // screen.
        MessageBus.getInstance().register(this)
    }

    override fun onDetachedFromWindow() {
        MessageBus.getInstance().unregister(this)
        super.onDetachedFromWindow()
    }

    /**
     * Adds the parsed answers and hint in an AnswerSolutionView over the whole view, and the
     * read-only question in the layout's material frame below it.
     */
    private fun handleExplain() {
        val margin = UiUtil.dp2px(30f)
        val solutionView = AnswerSolutionView(context)
        qaEntity?.let {
            var padding = UiUtil.dp2px(20f)
            if (UiUtil.isFullScreen(solutionView.context)) {
                padding = UIUtils.dip2Px(solutionView.context, 50f).toInt()
            }
            val explain = SpannableStringBuilder()
            // Joins the first string of each answer that has any, adding a full-width semicolon
            // unless the answer is the last one; for answers [A], [], [C] the result is "A；C".
            it.questionContentEntity.answers.forEach { answer ->
                if (!answer.answerRes.isNullOrEmpty()) {
                    explain.append(answer.answerRes?.get(0))
                    if (it.questionContentEntity.answers.indexOf(answer) != it.questionContentEntity.answers.size - 1) {
                        explain.append("；")
                    }
                }
            }

            // Takes the longer screen side, e.g. 2340 from 1080 by 2340, and LaTeX parsing uses it
            // minus both side paddings (20dp, or 50dp in full screen).
            val screenW =
                if (UiUtil.getScreenHeight(solutionView.context) > UiUtil.getScreenWidth(
                        solutionView.context
                    )
                ) {
                    UiUtil.getScreenHeight(solutionView.context)
                } else {
                    UiUtil.getScreenWidth(solutionView.context)
                }
            val explainText = LatexFormatUtils.parseExplain(
                solutionView.context,
                explain.toString(),
                screenW - padding * 2,
                UIUtils.dip2Px(solutionView.context, 17f)
            )
            // The hint is parsed with the same width and the same 17dp text size as the answers.
            val tips = LatexFormatUtils.parseExplain(
                solutionView.context,
                it.hint,
                screenW - padding * 2,
                UIUtils.dip2Px(solutionView.context, 17f)
            )
            // The panel receives a Rect with 50dp on top and 20dp on the bottom, plus an 80dp safe
            // height.
            val topPadding = UiUtil.dp2px(50f)
            val bottomPadding = UiUtil.dp2px(20f)
            val centerMargin = UiUtil.dp2px(80f)
            solutionView.bindData(
                answers = explainText,
                explain = tips,
                padding = Rect(padding, topPadding, padding, bottomPadding),
                safeHeight = centerMargin
            )
        }
        // The scroll style and the over-scroll shadow colour are set even when qaEntity is null
        // and no data was bound.
        solutionView.setScrollStyle(
            R.style.lesson_scroll_vertical_style,
            0,
            solutionView.resources.getColor(R.color.lesson_over_scroll_shadow, null)
        )
        // The solution panel covers the whole view below a 30dp top margin and
        // is added after the inflated layout, so it draws above it.
        addView(solutionView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            topMargin = margin
        })

        val questionView = QuestionShowView(context)
        // The question goes into the materia_content_fl frame from the inflated layout, so the
        // solution panel added earlier covers it.
        findViewById<FrameLayout>(R.id.materia_content_fl).addView(
            questionView,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        )
        // Side padding is 15dp, or 45dp in full screen, with 10dp on top and 20dp on the bottom.
        var padding = UiUtil.dp2px(15f)
        if (UiUtil.isFullScreen(context)) {
            padding = UiUtil.dp2px(45f)
        }
        questionView.setConfig(
            QAStyleConfig(
                contentPadding = Rect(
                    padding,
                    UiUtil.dp2px(10f),
                    padding,
                    UiUtil.dp2px(20f)
                ),
                optionBackground = R.drawable.option_background_shape
            )
        )
        questionView.bindData(qaEntity!!)
        // Options are shown without being selectable, because this is an explanation and not an
        // answer attempt.
        questionView.enableChoose(false)

        questionView.setScrollListener(object : QuestionActionListener {
            override fun onScrollChange(
                v: View?,
                l: Int,
                t: Int,
                oldl: Int,
                oldt: Int,
                scrollBottom: Boolean
            ) {
                // The question-text scroll shares the slidePicture and slideBottom flags with the
                // image path, so each event fires at most once per view.
                if (!slidePicture) {
                    slidePicture = true
                    slidePictureTracker("slide_question_text")
                }
                if (!slideBottom && scrollBottom) {
                    slideBottom = true
                    slideBottomTracker("slide_question_text_button")
                }
            }

            override fun canScroll(can: Boolean) {}
        })
        solutionView.setPaddingListener(object : AnswerSolutionView.SolutionActionListener {

            // The question's bottom padding becomes its measured height minus the panel's reported
            // offset; with a height of 1000 and an offset of 600 it is 400.
            override fun topPadding(padding: Int) {
                (questionView as? ViewGroup)?.let {
                    it.padding(
                        it.paddingLeft,
                        it.paddingTop,
                        it.paddingRight,
                        it.measuredHeight - padding
                    )
                }
            }

            override fun dragStop() {
                // Logs drag_answer_page each time a drag of the answer panel ends.
                mMainComponent?.tracker?.onEvent(
                    "click_button",
                    getCommonParam().apply {
                        put("button_type", "drag_answer_page")
                    })
            }

            override fun onScrollChange(
                v: View?,
                l: Int,
                t: Int,
                oldl: Int,
                oldt: Int,
                scrollBottom: Boolean
            ) {
                // The answer panel has its own pair of flags, so its first scroll and its first
                // reach of the bottom are logged apart from the question's.
                if (!slideTextExplain) {
                    slideTextExplain = true
                    slidePictureTracker("slide_answer_text")
                }
                if (!slideTextBottom && scrollBottom) {
                    slideTextBottom = true
                    slideBottomTracker("slide_answer_text_button")
                }
            }

            override fun canScroll(can: Boolean) {
                // This logs the bottom event on every call with false and does not check
                // slideTextBottom.
                if (!can) slideBottomTracker("slide_answer_text_button")
            }
        })
    }

    private fun handleTitleBarData(
        videoScene: VideoScene,
        isReview: Boolean,
        titleInfo: IVideoWidget.TitleInfo,
        material: QAComponentV2Material?,
        lifeCircle: ExplainVideoLifeCircle,
        qaV2Bean: QAV2Bean
    ) {
        // Back finishes through the owner's callback and then asks the main component to go back.
        backView.setOnClickListener {
            finish()
            mMainComponent?.back()
        }

        // The scene passed here is the constant FAST_EXPLAIN, so the detail button depends only on
        // the slow material being a non-empty video.
        if (hasFastHasSlow(VideoScene.FAST_EXPLAIN, material)) {
            mPageName = "picture_fast_have_detail"
            seeExplainView.visibility = View.VISIBLE
            seeExplainView.text = "去看详细讲解"
            seeExplainView.setOnClickListener {
                clickDetailTracker()
                // The detailed video view is added to the same parent and bound as SLOW_EXPLAIN,
                // and this view is then removed, so the parent has to be captured first.
                val view = VideoExplainView(context)
                // The source is tagged by the scene this view was bound with.
                view.fromSource = (
                    if (videoScene == VideoScene.FAST_EXPLAIN) "fast_analysis" else "un_fast_analysis"
                )
                val group = parent as ViewGroup
                group.addView(view)
                view.initParam(mMainComponent, lifeCircle, qaV2Bean)

                // When the video finishes, its controller is hidden and a feedback popup is added
                // whose buttons log through the video view's own trackers and whose replay action
                // plays the video again.
                view.bindData(
                    titleInfo = titleInfo,
                    material = material!!,
                    type = VideoScene.SLOW_EXPLAIN,
                    closeViewCall = finishCall,
                    finishCallback = {
                        view.hideVideoController()
                        val feedbackView = FeedbackView(context)
                        feedbackView.initParam(mMainComponent)
                        feedbackView.setButtonClick(
                            doubt = view::halfUnderstandTracker,
                            again = view::seeAgainTracker,
                            understand = view::okContinueTracker
                        )
                        feedbackView.bindData(
                            feedbackScene = FeedbackScene.SLOW_VIDEO,
                            isReview = isReview,
                            fastImgToSlow = true,
                            b = {
                                view::rePlay.invoke()
                            }
                        )
                        group.addView(feedbackView)
                        feedbackView.playAnimation()
                    }
                )
                // Removing this view last keeps the group reference and this view's callbacks
                // valid while the replacement is set up.
                group.removeView(this)
            }
        } else {
            seeExplainView.visibility = View.GONE
            // Without a slow video, the page name depends only on whether this is the fast scene.
            mPageName =
                if (videoScene == VideoScene.FAST_EXPLAIN) "picture_fast_no_detail" else "picture_detail"
        }
        // The slow scene shows the finished-viewing label, and every other scene shows the
        // no-question label.
        noQuestionView.text = UiUtil.getString(
            context, when (videoScene) {
                VideoScene.SLOW_EXPLAIN -> R.string.qa_see_done
                else -> R.string.qa_no_question
            }
        )
        noQuestionView.setOnClickListener {
            /** 看完没问题时，弹出反馈弹窗 */
            if (videoScene == VideoScene.SLOW_EXPLAIN) {
                val feedbackView = FeedbackView(context)
                feedbackView.initParam(mMainComponent)
                feedbackView.bindData(
                    feedbackScene = FeedbackScene.SLOW_IMAGE,
                    isReview = isReview
                )
                feedbackView.setButtonClick(
                    doubt = ::halfUnderstandTracker,
                    again = ::returnDetailTracker,
                    understand = {
                        okContinueTracker()
                        finish()
                    }
                )
                (parent as ViewGroup).addView(feedbackView)
                feedbackView.playAnimation()
                viewAgainPopShowTracker()
            } else {
                /** 快速讲解看完没问题，退出页面，继续走流程 */
                okContinueTracker()
                finish()
                mMainComponent?.finish?.invoke()
            }
        }
    }

    /**
     * Does not remove this view itself; removal is left to the owner's callback.
     */
    private fun finish() {
        finishCall?.invoke()
        mGuessComponent?.performDestroy()
    }

    private fun hasFastHasSlow(type: VideoScene, slowMaterial: QAComponentV2Material?): Boolean {
        // A null material or a null or empty value gives false; for example, a video material with
        // an empty value does not count.
        return (type == VideoScene.FAST_EXPLAIN && !slowMaterial?.value.isNullOrEmpty() && slowMaterial?.type == MediaType.Video)
    }

    /** 添加此页面为断点 */
    private fun reportBreakPoint() {
        // The breakpoint position is 0, and the fast flag comes from the bound scene.
        mMainComponent?.reportBreakpoint(
            0,
            isFast = mExplainType == VideoScene.FAST_EXPLAIN
        )
    }

    private fun showGuide() {
        guideView = GuideView(context)
        // The guide is shown over this view and dismissed from the image scroll callback.
        guideView?.showGuide(this)
    }

    private fun initScrollImgView() {
        mScrollImgView.setShadeEffectColor(
            resources.getColor(
                R.color.lesson_over_scroll_shadow,
                null
            )
        )
        // Caps the image at the screen height minus 85dp for the title area.
        mScrollImgView.setMaxHeight(screenH - UiUtil.dp2px(85f))

        mScrollImgView.setImgCanScrollCallback {
            // The stored flag means the guide appears once for as long as the preference keeps
            // GUIDE_UP_SHOWED.
            if (!LessonSp.getBoolean(GUIDE_UP_SHOWED, false)) {
                needShowGuid = true
                showGuide()
                LessonSp.putBoolean(GUIDE_UP_SHOWED, true)
            }
        }
        mScrollImgView.setImgCanNotScrollCallback {
            // An image that fits without scrolling counts as seen to the bottom at once; this path
            // does not check slideBottom before logging.
            slideBottom = true
            slideBottomTracker()
        }

        mScrollImgView.setImgScrollCallback { l, t, oldl, oldt, scrollRemain ->
            if (l > 0) {
                if (!slidePicture) {
                    slidePicture = true
                    slidePictureTracker()
                }

                /** 图片滑动到底 */
                if (!slideBottom && (oldl + oldt == scrollRemain)) {
                    slideBottom = true
                    slideBottomTracker()
                }
            }
            // The first scroll callback after the guide appears clears the flag, and the guide is
            // dismissed only when l minus t is positive.
            if (needShowGuid) {
                if (l - t > 0) {
                    guideView?.dismiss()
                }
                needShowGuid = false
            }
        }
    }

    private fun loadExplainContainer(url: String?) {
        // The success and failure lambdas end the loading state, and the monitor map tags the load
        // with its URL, lesson id and this view's name.
        mScrollImgView.loadImg(
            imgUrl = url,
            onSuccessCallback = onImgLoadSuccess,
            onFailedCallback = onImgLoadFailed,
            monitorMap = hashMapOf<String, Any?>(
                ImageSampleUtil.img_url to url,
                ImageSampleUtil.lesson_id to mMainComponent?.lessonId,
                ImageSampleUtil.location to "ImageExplainView"
            ) as Map<String, Any>
        )
    }

    // -----------------------------    logger    -----------------------------
    private fun trackerShow() {
        // Sent once per bind, after the content has settled the final page name.
        mMainComponent?.tracker?.onEvent(
            "enter_page",
            getCommonParam()
        )
    }

    private fun viewAgainPopShowTracker() {
        // Logged when the slow-scene feedback popup opens.
        mMainComponent?.tracker?.onEvent(
            "item_show",
            getCommonParam().apply {
                put("item_type", "view_again_popup")
            }
        )
    }

    private fun okContinueTracker() {
        mMainComponent?.tracker?.onEvent(
            "click_button",
            getCommonParam().apply {
                put("button_type", "ok_continue")
            }
        )
    }

    /** 图片滑动 */
    private fun slidePictureTracker(action: String = "slide_picture") {
        // Defaults to slide_picture; the text panels pass their own button types.
        mMainComponent?.tracker?.onEvent(
            "click_button",
            getCommonParam().apply {
                put("button_type", action)
            }
        )
    }

    /** 滑动到底 */
    private fun slideBottomTracker(action: String = "slide_button") {
        // Defaults to slide_button; the text panels pass their own button types.
        mMainComponent?.tracker?.onEvent(
            "click_button",
            getCommonParam().apply {
                put("button_type", action)
            }
        )
    }

    /** 浏览答案详细讲解 */
    private fun clickDetailTracker() {
        mMainComponent?.tracker?.onEvent(
            "click_button",
            getCommonParam().apply {
                put("button_type", "click_detail_video")
            }
        )
    }

    /** 半懂 */
    internal fun halfUnderstandTracker() {
        // Finishes before logging, so the owner's callback has already run when the event is sent.
        finish()
        mMainComponent?.tracker?.onEvent(
            "click_button",
            getCommonParam().apply {
                put("button_type", "half_understand")
            }
        )
    }

    /** 返回看讲解 */
    internal fun returnDetailTracker() {
        mMainComponent?.tracker?.onEvent(
            "click_button",
            getCommonParam().apply {
                put("button_type", "return_detail")
            }
        )
    }

    /**
     * Starts true so the delayed check can show loading, and either image callback clears it.
     */
    private var isLoading = true
    /**
     * Success hides the loading view whether or not the delayed check has already shown it.
     */
    private val onImgLoadSuccess: () -> Unit = {
        isLoading = false
        mLoadingView.visibility = GONE
    }

    /**
     * Failure shows the image error page, whose refresh and back actions were wired in
     * dealContentData.
     */
    private val onImgLoadFailed: () -> Unit = {
        isLoading = false
        mLoadingView.visibility = VISIBLE
        mLoadingView.showErrPage("image")
    }

    private fun getCommonParam(): HashMap<String, String> {
        // Question fields come from the main component's bean cast to QAV2Bean; enter_from is
        // fixed at un_fast_analysis, and detail_video_id is empty.
        return hashMapOf(
            "page_name" to mPageName,
            "question_type" to (mMainComponent?.bean as QAV2Bean).questionTypeName(),
            "question_id" to (mMainComponent?.bean as QAV2Bean).questionId().toString(),
            "detail_video_id" to "",
            "enter_from" to "un_fast_analysis",
            "question_type_teacher" to (mMainComponent?.bean as QAV2Bean).teachItemType.toString()
        )
    }

    @Subscriber
    fun onScreenShot(event: ScreenShotEvent) {
        // A screenshot is passed to note editing through the global player only while personal
        // notes should be shown, with an empty result callback.
        if (NoteCardsDataManager.personalNoteShouldShow) {
            GLessonContext.player?.editNote(
                reportTimeAdjust = false,
                screenShotPath = event.filePath
            ) {}
        }
    }

    companion object {
        /**
         * Preference key that records that the scroll-up guide has been shown.
         */
        const val GUIDE_UP_SHOWED = "guide_up_has_show"
    }
}
