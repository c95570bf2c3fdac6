/*
 * Hosts one practice question, with a title bar, a float bar, a scrolling question board and a
 * floating panel that slides up over them to show the answer and its explanation. bindData picks
 * or reuses a board for the item type and starts the drag timer. initData supplies the component
 * whose bean and tracker every analytics event reads, so it has to be called before any event
 * fires. After submission, showAnswerExplain chooses the explanation material and passes it to
 * bindExplainView, which fills the panel. Scroll and drag callbacks share one-shot flags and
 * mPageName so that each interaction is reported once per page. A tap outside a focused EditText
 * closes the soft keyboard.
 */
package com.bytedance.edu.pony.lesson.qav2.widgets

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.widget.NestedScrollView
import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.pony.lesson.common.components.AbsComponent
import com.bytedance.edu.pony.lesson.common.components.SubmitResult
import com.bytedance.edu.pony.lesson.common.question.LatexFormatUtils
import com.bytedance.edu.pony.lesson.common.widgets.LessonNoDataView
import com.bytedance.edu.pony.lesson.qav2.IQaController
import com.bytedance.edu.pony.lesson.qav2.IQaWidget
import com.bytedance.edu.pony.lesson.qav2.R
import com.bytedance.edu.pony.lesson.qav2.entity.QAType
import com.bytedance.edu.pony.lesson.qav2.entity.QuestionWithAnswerEntity
import com.bytedance.edu.pony.lesson.qav2.explain.ExplainHandler
import com.bytedance.edu.pony.lesson.qav2.template.AnswerSolutionContentView
import com.bytedance.edu.pony.lesson.qav2.template.FloatingView
import com.bytedance.edu.pony.lesson.qav2.template.ReadFloatingContentView
import com.bytedance.edu.pony.utils.padding
import com.bytedance.edu.pony.utils.setShadeEffectColor
import com.bytedance.edu.pony.utils.system.StayTimeCalculator
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.network.rpc.common.ComponentResult
import com.bytedance.pony.xspace.network.rpc.common.ItemType
import com.bytedance.pony.xspace.network.rpc.common.MediaType
import com.bytedance.pony.xspace.network.rpc.common.QAComponentFeedbackType
import com.bytedance.pony.xspace.network.rpc.common.QAV2Bean
import java.lang.ref.WeakReference

/**
 * Implements IQaWidget so a controller can drive loading, error and start states. It forwards
 * analytics either to that controller or to the component's tracker.
 */
class QuestionBoardContainer @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr), IQaWidget {

    /**
     * The floating panel. For reading-choice items it holds the read content view. For other items
     * it receives an AnswerSolutionContentView once the answer is shown.
     */
    private val answerExplain: FloatingView
    val boardTitle: QuestionBoardTitle
    val floatBar: QuestionBoardFloatBar
    /**
     * Set only in bindData. The drag callbacks in FloatingScrollListener read its itemType, so
     * bindData must run before any drag on the panel.
     */
    private lateinit var mQuestionWithAnswerEntity: QuestionWithAnswerEntity
    private var questionID: Long = 0L
    /**
     * Set by initData. Its bean is cast to QAV2Bean for every event, and its finish callback ends
     * the question when no explanation is shown.
     */
    private var mComponent: AbsComponent? = null
    /**
     * Created once, on the first bindData call, and reused by later calls.
     */
    private var mQuestionBoard: IQuestionBoard<QuestionWithAnswerEntity>? = null
    /**
     * Start time taken from mTimerCalculator when the explanation is bound.
     * getViewTextAnalysisTime measures from it.
     */
    private var mTextAnalysisStartTime: Long = 0L
    /**
     * Times how long the answer text is viewed. It is started in bindExplainView and stopped in
     * getViewTextAnalysisTime.
     */
    private val mTimerCalculator = StayTimeCalculator()
    /**
     * Started in bindData. Drag events report their times relative to mQuestionStartTime on this
     * calculator.
     */
    private val mFloatingDragCalculator = StayTimeCalculator()
    private var titleBarHeight = 0
    /**
     * One-shot flags for the first scroll and for reaching the bottom of the question text.
     * showAnswerExplain resets them so the same actions are reported again under the explanation
     * page name.
     */
    private var slideText = false
    private var slideTextBottom = false
    /**
     * One-shot flags for scrolling the explanation panel. They are set in
     * FloatingScrollListener.onScrollChange and are not reset anywhere in this class.
     */
    private var slideExplain = false
    private var slideExplainBottom = false
    /**
     * Once true, question-text scrolls are reported through slideTracker with mPageName instead of
     * as question-board events sent to the controller.
     */
    private var hasShowExplain = false
    /**
     * Page name chosen by getPageName when an explanation is shown. It is empty until then.
     */
    private var mPageName: String = ""
    /**
     * At most one listener is installed. The read variant is created by showReadOption; the
     * non-read variant is created only if none exists yet.
     */
    private var floatingScrollListener : FloatingScrollListener?= null
    /**
     * 50dp in full screen, otherwise 20dp. It is used as the horizontal padding of the answer
     * content and subtracted twice from the text layout width. It depends only on context, so it
     * can be computed before the layout is inflated.
     */
    private var extraPadding = setExtraPadding()

    override var mainController: WeakReference<IQaController>? = null

    override val controller: IQaController? get() {
        return super.controller
    }

    override fun injectQA(main: IQaController) {
        super.injectQA(main)
    }

    val questionBoard: IQuestionBoard<QuestionWithAnswerEntity>?
        get() = mQuestionBoard

    private var readFloatingContentView: ReadFloatingContentView? = null

    /**
     * Value returned by mFloatingDragCalculator.getStartTime() in bindData. dragStar and dragStop
     * pass it to getStayTime.
     */
    private var mQuestionStartTime: Long = 0

    /**
     * The layout must be inflated before setFullConfig and the findViewById calls. initView runs
     * last, after the child views are available.
     */
    init {
        setBackgroundColor(UiUtil.getColor(context, R.color.qa_question_board_bg))
        View.inflate(context, R.layout.qa_container_question, this)
        setFullConfig()
        boardTitle = findViewById(R.id.question_title)
        floatBar = findViewById(R.id.question_board_float_bar)
        answerExplain = findViewById(R.id.question_result_and_explain)
        initView()
    }

    /**
     * In full screen, adds 45dp side padding to the question container and 50dp side padding to
     * the title.
     */
    private fun setFullConfig() {
        if (UiUtil.isFullScreen(context)) {
            val leftRighPadding = UiUtil.dp2px(45F)
            findViewById<FrameLayout>(R.id.question_container)
                .setPadding(leftRighPadding, 0, leftRighPadding, 0)
            val barPadding = UiUtil.dp2px(50F)
            findViewById<QuestionBoardTitle>(R.id.question_title)
                .setPadding(barPadding, 0, barPadding, 0)
        }
    }

    private fun setExtraPadding(): Int {
        return if (UiUtil.isFullScreen(context)) {
            UIUtils.dip2Px(context, 50F).toInt()
        } else {
            UiUtil.dp2px(20F)
        }
    }

    /* 绑定数据 */
    fun bindData(data: QuestionWithAnswerEntity, questionID: Long) {
        // Stores the entity and id, attaches the board for the item type, binds the data and then
        // starts the drag timer. Reading-choice items also get an article view and the floating
        // read panel; its board comes from that panel and keeps only the bottom padding.
        this.mQuestionWithAnswerEntity = data
        this.questionID = questionID
        if (data.itemType == QAType.READ_CHOICE) {
            val container = findViewById<FrameLayout>(R.id.question_container)
            val readView = ReadArticleView(context)
            readView.bindData(data)
            container.addView(readView.content())
            readFloatingContentView = ReadFloatingContentView(context)
            // For reading choice, the board is taken from the floating content view rather than
            // created and added to the question container.
            if (this.mQuestionBoard == null) {
                this.mQuestionBoard = readFloatingContentView?.getQuestionBoard()

                readFloatingContentView?.setQuestionBoardPadding(extraPadding)

                mQuestionBoard?.setScrollViewAndFloatBar(
                    findViewById(R.id.question_scroll),
                    findViewById(R.id.question_board_float_bar)
                )
            }
            mQuestionBoard?.bindData(data)
            showReadOption()
        } else {
            if (this.mQuestionBoard == null) {
                // SINGLE and MULTIPLE map to DefaultQuestionBoard. FILL_OPTION_BLANK and
                // GRAMMAR_FILL map to FillOptionBlankBoard. Every other type falls back to
                // DefaultQuestionBoard.
                this.mQuestionBoard = when {
                    data.itemType == QAType.SINGLE ||
                            data.itemType == QAType.MULTIPLE -> DefaultQuestionBoard(context)
                    data.itemType == QAType.FILL_OPTION_BLANK ||
                            data.itemType == QAType.GRAMMAR_FILL -> FillOptionBlankBoard(context)
                    else -> DefaultQuestionBoard(context)
                }
                this.mQuestionBoard?.setScrollViewAndFloatBar(
                    findViewById(R.id.question_scroll),
                    findViewById(R.id.question_board_float_bar))
                val container = findViewById<FrameLayout>(R.id.question_container)
                container.addView(this.mQuestionBoard?.content())
            }
            mQuestionBoard?.bindData(data)
        }
        // The start time is read before start() is called. Later drag events pass it to
        // getStayTime.
        mQuestionStartTime = mFloatingDragCalculator.getStartTime()
        mFloatingDragCalculator.start()
    }

    /**
     * Adds 120dp of bottom padding to the question scroll and installs the read listener. It then
     * docks the panel so its top sits at screen height minus 168dp. For example, on a 2000px
     * screen at 3x density the top padding is 2000 − 504 = 1496px, and 68dp is kept as the safe
     * height.
     */
    private fun showReadOption() {
        addQuestionBoardPaddingWhenFloatingShow(120F)
        addReadTracker()
        answerExplain.addContent(readFloatingContentView!!)
        answerExplain.setPadding(0,
            UiUtil.getScreenHeight(answerExplain.context) - UiUtil.dp2px(answerExplain.context, 168F), 0, 0)
        answerExplain.setSafeHeight(UiUtil.dp2px(68F))
        answerExplain.setScrollStyle(R.style.lesson_scroll_vertical_style,
            0, answerExplain.resources.getColor(R.color.lesson_over_scroll_shadow, null))
        answerExplain.visibility = View.VISIBLE
    }

    /**
     * Shows the shared no-data view in its loading state.
     */
    override fun showLoadingView() {
        val qaNoDataView = findViewById<LessonNoDataView>(R.id.qa_no_data_view)
        qaNoDataView.visibility = View.VISIBLE
        qaNoDataView.showLoading(null, true, false, false)
    }

    fun getNoteButton(): View? {
        return boardTitle.getNoteButton()
    }

    fun pauseTimer() {
        boardTitle.pauseTiming()
    }

    fun restartTimer() {
        boardTitle.restartTiming()
    }

    fun stopTimer() {
        boardTitle.stopTiming()
    }

    /**
     * Shows the error page. Tapping refresh runs block, which is the caller's retry.
     */
    override fun showNoDataView(block: () -> Unit) {
        val qaNoDataView = findViewById<LessonNoDataView>(R.id.qa_no_data_view)
        qaNoDataView.visibility = View.VISIBLE
        qaNoDataView.showErrPage()
        qaNoDataView.refreshClick {
            block()
        }
    }

    override fun hideNoDataView() {
        val qaNoDataView = findViewById<LessonNoDataView>(R.id.qa_no_data_view)
        qaNoDataView.visibility = View.GONE
    }

    /**
     * After one second, if the question fits without scrolling in either direction, reports
     * slide_bottom_question_board, because no scroll event would ever fire to report it.
     */
    override fun onStart() {
        findViewById<NestedScrollView>(R.id.question_scroll).postDelayed({
            if (!findViewById<NestedScrollView>(R.id.question_scroll).canScrollVertically(1) && !findViewById<NestedScrollView>(R.id.question_scroll).canScrollVertically(-1)) {
                controller?.onEvent(
                    "click_button",
                    hashMapOf(
                        "page_name" to "exercise",
                        "button_type" to "slide_bottom_question_board"
                    )
                )
            }
        }, 1000)
    }

    /**
     * Sets the over-scroll shade colour and listens to question scrolls to report the first scroll
     * and the first time the bottom is reached.
     */
    private fun initView() {
        findViewById<NestedScrollView>(R.id.question_scroll).setShadeEffectColor(0, resources.getColor(R.color.lesson_over_scroll_shadow, null)) // 滑动到底或者到顶部显示的颜色
        findViewById<NestedScrollView>(R.id.question_scroll).setOnScrollChangeListener(object :
            NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                view: NestedScrollView?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                if (titleBarHeight == 0) {
                    titleBarHeight = findViewById<QuestionBoardTitle>(R.id.question_title).height
                }
                // Reports the first scroll only. The target depends on whether the explanation has
                // already been shown.
                if (!slideText){
                    slideText = true
                    if (hasShowExplain) {
                        slideTracker("slide_question_text")
                    } else {
                        controller?.onEvent(
                            "click_button",
                            hashMapOf(
                                "page_name" to "exercise",
                                "button_type" to "slide_question_board"
                            )
                        )
                    }
                }
                // The bottom counts as reached when scrollY plus the viewport height is at least
                // the content height. For example, 800 + 1200 >= 2000 counts as reached.
                if (!slideTextBottom && findViewById<NestedScrollView>(R.id.question_scroll).scrollY + findViewById<NestedScrollView>(R.id.question_scroll).measuredHeight >= findViewById<FrameLayout>(R.id.question_container).measuredHeight) {
                    slideTextBottom = true
                    if (hasShowExplain) {
                        slideTracker("slide_question_text_button")
                    } else {
                        controller?.onEvent(
                            "click_button",
                            hashMapOf(
                                "page_name" to "exercise",
                                "button_type" to "slide_bottom_question_board"
                            )
                        )
                    }
                }
            }
        })
    }

    /**
     * Must be called before any tracking, because every event reads mComponent's bean.
     */
    fun initData(component: AbsComponent) {
        mComponent = component
    }

    /**
     * Picks the right-answer or wrong-answer fields of the QA bean and always updates the float
     * bar first. If an explanation is available and feedback is not Hide, it binds it and records
     * the page. Otherwise the component finishes, except in review.
     */
    fun showAnswerExplain(isAnswerRight: Boolean, isReview: Boolean) {
        val qaBean = mainController?.get()?.getQaBean()
        val correctShow = if (isAnswerRight) qaBean?.correctShow else qaBean?.wrongShow
        var simpleMediaItem = if (isAnswerRight) qaBean?.fastMaterial else qaBean?.slowMaterial
        var simpleMediaItemList = if (isAnswerRight) qaBean?.correctMaterialList else qaBean?.wrongMaterialList
        // The literal "none" is treated the same as having no show value.
        val hasCorrectShow = correctShow != null && correctShow != "none"

        floatBar.setFloatBarWhenShowExplain(isAnswerRight,
            qaBean,
            isReview,
            qaBean?.feedbackType == QAComponentFeedbackType.Hide)
        // An explanation is shown only if ExplainHandler reports one, there is either a show value
        // or a non-empty single material, and feedback is not Hide.
        if (ExplainHandler.hasExplain(isAnswerRight, qaBean) &&
                (hasCorrectShow || simpleMediaItem?.value?.isNotEmpty() == true) &&
                qaBean?.feedbackType != QAComponentFeedbackType.Hide) {

            // With a show value, the type comes from ExplainHandler.getExplainType. Otherwise it
            // is the type of the single material.
            val explainType = if (hasCorrectShow)
                ExplainHandler.getExplainType(correctShow) else simpleMediaItem?.type
            var isImg = false
            var explainValue : String?= null
            if (hasCorrectShow) {
                // With a show value, the single material is replaced by the first list item of
                // that type, or null if there is none.
                simpleMediaItem = simpleMediaItemList?.firstOrNull { it.type == explainType!! }
            }

            // With no matching material, the component finishes unless in review. The method
            // returns before hasShowExplain or the page name is set.
            if (simpleMediaItem == null) {
                if (!isReview) mComponent?.finish?.invoke()
                return
            } else {
                // For a video type with a show value, an image from the list is preferred. If none
                // has a value, the question hint text is shown instead.
                if (explainType == MediaType.Video && hasCorrectShow) {
                    val img = simpleMediaItemList?.firstOrNull { it.type == MediaType.Image }
                    if (img?.value != null) {
                        isImg = true
                        explainValue = img.value
                    } else {
                        explainValue = mainController?.get()?.getQuestionEntity()?.hint
                    }
                    bindExplainView(isImg, explainValue, qaBean?.teachItemType == ItemType.ReadingChoice.value)
                } else if (explainType == MediaType.Video && !hasCorrectShow) {
                    explainValue = mainController?.get()?.getQuestionEntity()?.hint
                    bindExplainView(isImg, explainValue, qaBean?.teachItemType == ItemType.ReadingChoice.value)
                } else {
                    // For types other than video, an image shows its own value and anything else
                    // shows the question hint text.
                    isImg = explainType == MediaType.Image
                    if (isImg) {
                        explainValue = simpleMediaItem.value
                        bindExplainView(isImg, explainValue, qaBean?.teachItemType == ItemType.ReadingChoice.value)
                    } else {
                        explainValue = mainController?.get()?.getQuestionEntity()?.hint
                        bindExplainView(isImg, explainValue, qaBean?.teachItemType == ItemType.ReadingChoice.value)
                    }
                }
            }
            // Marks the explanation as shown and re-arms the question-text scroll flags for the
            // new page.
            hasShowExplain = true
            slideText = false
            slideTextBottom = false
            mPageName = getPageName(isAnswerRight, isImg, qaBean!!)
            controller?.onEvent("enter_page", getCommonParam() as Map<String, String>)
        } else {
            // No explanation to show, so outside review the question ends immediately.
            if (!isReview) mComponent?.finish?.invoke()
        }
    }

    /**
     * Fills the answer content with the correct answer, the text or image explanation and the
     * user's answer, then reveals it. Read items reuse the panel already docked; other items get a
     * new content view in the panel. The example tracker is added 500ms later.
     */
    private fun bindExplainView(isImg: Boolean, explainValue: String?, isRead: Boolean) {
        if (!isRead) {
            // Non-read items add 40dp of bottom padding so the docked panel does not cover the end
            // of the question.
            addQuestionBoardPaddingWhenFloatingShow(40F)
        }

        val answerContent = if (isRead) readFloatingContentView!!.getAnswerContent()
            else AnswerSolutionContentView(context)
        mainController?.get()?.getQuestionEntity()?.let { questionEntity ->
                val isFillOption = questionBoard is FillOptionBlankBoard

                val solution = SpannableStringBuilder()
                // The correct-answer text comes from ExplainHandler, which is told whether the
                // board is fill-option and whether the item is grammar filling.
                solution.append(ExplainHandler.getRightAnswer(isFillOption,
                    questionEntity.questionContentEntity.answers,
                    mainController?.get()?.getQaBean()?.teachItemType == ItemType.GrammarFilling.value)
                )

                val userResultStr = getUserAnswerSpan(mQuestionBoard?.getAnswerResult(), isFillOption)
                // The text width is the larger screen side minus twice extraPadding minus 6dp. For
                // example, 2400 − 2·60 − 18 = 2262px at 3x density with 20dp padding.
                val maxWH =  UiUtil.getScreenHeight(answerContent.context).coerceAtLeast(
                        UiUtil.getScreenWidth(answerContent.context)
                )
                val context = answerContent.context
                // Starts the text-analysis timer. getViewTextAnalysisTime later reads and stops
                // it.
                mTextAnalysisStartTime = mTimerCalculator.getStartTime()
                mTimerCalculator.start()
                // The arguments are the parsed correct answer, the parsed text explanation (only
                // when not an image and non-empty), the image value (only when an image and
                // non-empty), the parsed user answer and the lesson id.
                answerContent.bindData(LatexFormatUtils.parseExplain(context, solution.toString(),
                    maxWH - extraPadding * 2 - UiUtil.dp2px(6F),
                    UIUtils.dip2Px(answerContent.context, 17F)),
                    if (!isImg && explainValue != null && explainValue.isNotEmpty())
                        LatexFormatUtils.parseExplain(
                            context,
                            explainValue,
                            maxWH - extraPadding * 2 - UiUtil.dp2px(6F),
                            UIUtils.dip2Px(answerContent.context, 17F)
                        ) else null,
                    if (isImg && explainValue != null && explainValue.isNotEmpty()) explainValue else null,
                    LatexFormatUtils.parseExplain(
                        context,
                        userResultStr.toString(),
                        maxWH - extraPadding * 2 - UiUtil.dp2px(6F),
                        UIUtils.dip2Px(answerContent.context, 17F)
                    ),
                    mComponent?.lessonId
                )
            // Non-read content gets 86dp of bottom padding, matching the panel's lower dock
            // position.
            answerContent.setPadding(extraPadding, 0, extraPadding,
                if (isRead) 0 else UiUtil.dp2px(86F))
        }
        if (isRead) {
            readFloatingContentView?.showAnswerContent()
            // Waits 200ms so the read panel has been measured before the scroll limits are set and
            // the panel scrolls to the answer.
            answerContent.postDelayed({
                answerExplain.setScrollChangeListener(readFloatingContentView!!.measuredHeight)
                answerExplain.scrollContent(readFloatingContentView?.getAnswerContentHeight(),
                    readFloatingContentView?.getAnswerContentTop())
            } , 200)
        } else {
            answerExplain.addContent(answerContent)
            // Docks the panel top at screen height minus 136dp with a 110dp safe height. The same
            // offset is passed to doListenerAfterBindData.
            answerExplain.setPadding(0,
                UiUtil.getScreenHeight(answerExplain.context) - UiUtil.dp2px(answerExplain.context, 136F), 0, 0)
            answerExplain.setSafeHeight(UiUtil.dp2px(110F))
            answerExplain.doListenerAfterBindData(UiUtil.getScreenHeight(answerExplain.context) - UiUtil.dp2px(answerExplain.context, 136F))
            // The scroll listener needs the measured content height, so it is set 200ms after the
            // content is added.
            answerContent.postDelayed({
                answerExplain.setScrollChangeListener(answerContent.measuredHeight)
            }, 200)
            answerExplain.setScrollStyle(R.style.lesson_scroll_vertical_style,
                0, answerExplain.resources.getColor(R.color.lesson_over_scroll_shadow, null))
            answerExplain.visibility = View.VISIBLE
        }
        postDelayed( {
            addExampleTracker(isImg)
        }, 500)
    }

    /**
     * Builds the user's answer for display. A fixed placeholder is used when there are no keys or
     * the result is WillNot or Timeout. Fill-option history is joined with "；", so ["a","b","c"]
     * becomes "a；b；c". Other keys are concatenated with no separator, so ["A","C"] becomes "AC".
     */
    private fun getUserAnswerSpan(userAnswer: SubmitResult?, isFillOption: Boolean): SpannableStringBuilder {
        val userResultSpan = SpannableStringBuilder()
        if (userAnswer?.stringKeys == null || userAnswer.stringKeys!!.isEmpty() ||
            userAnswer.result == ComponentResult.WillNot || userAnswer.result == ComponentResult.Timeout) {
            userResultSpan.append("未选")
        } else if (isFillOption) {
            // The cast relies on isFillOption having been computed from questionBoard being a
            // FillOptionBlankBoard.
            val historyAnswer = (questionBoard as FillOptionBlankBoard).getHistoryAnswerFotString()
            historyAnswer.forEachIndexed { index, s ->
                userResultSpan.append(s)
                if (index != historyAnswer.size - 1)userResultSpan.append("；")
            }
        } else {
            userAnswer.stringKeys?.forEach {
                userResultSpan.append(it)
            }
        }
        return userResultSpan
    }

    /**
     * Only for reading choice: if the panel top has sunk below screen height minus 122dp, re-docks
     * it at screen height minus 168dp, the same position set in showReadOption.
     */
    fun floatingViewReturnToDefaultHeight() {
        if (readFloatingContentView != null) {
            if (answerExplain.getFloatingTopInWindow() >
                UiUtil.getScreenHeight(context) - UiUtil.dp2px(context, 122F)) {
                answerExplain.setPadding(0,
                    UiUtil.getScreenHeight(context) - UiUtil.dp2px(context, 168F), 0, 0)
            }
        }
    }

    /**
     * Returns an empty string when no board has been bound.
     */
    fun getHistoryListTracker(): String {
        return mQuestionBoard?.getHistoryAnswerTracker() ?: ""
    }

    /**
     * Returns the time since the explanation was bound, then stops the timer, so each bind is
     * meant to be read once.
     */
    fun getViewTextAnalysisTime(): Long {
        val stayTime = mTimerCalculator.getStayTime(mTextAnalysisStartTime)
        mTimerCalculator.stop()
        return stayTime
    }

    fun setAnswerResult(result: SubmitResult) {
        mQuestionBoard?.setAnswerResult(result)
    }

    /**
     * Installs the read variant, which uses a 48dp offset in topPadding.
     */
    private fun addReadTracker() {
        floatingScrollListener = FloatingScrollListener(true)
        answerExplain.setPaddingListener(floatingScrollListener!!)
    }

    // 只加一个，不要每次都加
    private fun addExampleTracker(isImg: Boolean) {
        // For reading choice, the read listener from showReadOption is already present, so it is
        // reused and only switched into answer mode below.
        if (floatingScrollListener == null) {
            floatingScrollListener = FloatingScrollListener(false)
            answerExplain.setPaddingListener(floatingScrollListener!!)
        }
        floatingScrollListener!!.setWhenAnswerShow(isImg, true)
    }

    /**
     * Adds to the current bottom padding, so repeated calls accumulate. For a read item that then
     * shows its answer, only 120dp is added, because bindExplainView skips its 40dp for read
     * items.
     */
    private fun addQuestionBoardPaddingWhenFloatingShow(addPaddingBottom: Float) {
        val nestedScrollView = findViewById<NestedScrollView>(R.id.question_scroll)
        nestedScrollView.setPadding(nestedScrollView.paddingLeft, nestedScrollView.paddingTop,
            nestedScrollView.paddingRight, nestedScrollView.paddingBottom + UiUtil.dp2px(addPaddingBottom))
    }

    /**
     * Receives panel drag, scroll and padding callbacks. Drag timing events are sent only for
     * reading choice; answer-scroll events are sent only once setWhenAnswerShow has marked the
     * answer as shown.
     */
    inner class FloatingScrollListener (val isRead: Boolean = false) : FloatingView.SolutionActionListener {

        /**
         * Gates every scroll report, and the drag_answer_page report in dragStop, until the answer
         * is shown.
         */
        private var hasShowAnswer: Boolean = false
        private var isImg: Boolean = false
        private var layerHighStart : Int = 0
        private var dragStarTime : Long = 0
        private var dragEndTime : Long = 0

        fun setWhenAnswerShow(isImg: Boolean, hasShowAnswer: Boolean) {
            this.isImg = isImg
            this.hasShowAnswer = hasShowAnswer
        }

        /**
         * Records the panel height at the start of the drag and sends the time since bindData,
         * divided by 1000 with integer division, together with whether the whole question is
         * visible.
         */
        override fun dragStar() {
            if(mQuestionWithAnswerEntity.itemType == QAType.READ_CHOICE) {
                dragStarTime = mFloatingDragCalculator.getStayTime(mQuestionStartTime)
                layerHighStart = getFloatingHeight()
                controller?.onEvent(
                    "drag_layer_start", hashMapOf(
                        "start_time" to (dragStarTime / 1000).toString(),
                        "question_type" to (mComponent?.bean as QAV2Bean).questionTypeName(),
                        "question_id" to (mComponent?.bean as QAV2Bean).questionId().toString(),
                        "question_type_teacher" to (mComponent?.bean as QAV2Bean).teachItemType.toString(),
                        "question_rank" to "1",
                        "is_all_question" to readFloatingContentView?.isQuestionAllVisible(
                            answerExplain.getFloatingContentTopInWindow()
                        ).toString(),
                        "layer_high_start" to layerHighStart.toString()
                    )
                )
            }
        }

        /**
         * The visible panel height is the screen height minus 10dp minus the panel top. For
         * example, 2000 − 30 − 1496 = 474px.
         */
        private fun getFloatingHeight() =
            UiUtil.getScreenHeight(context) -
                    UiUtil.dp2px(context, 10F) - answerExplain.getFloatingTopInWindow()

        /**
         * Keeps the question scrollable above the panel. Bottom padding is the screen height minus
         * 48dp (read) or 90dp, minus the panel top. For example, 2000 − 144 − 1496 = 360px.
         */
        override fun topPadding(paddingTop: Int) {
            val qaScroll = findViewById<NestedScrollView>(R.id.question_scroll)
            if (qaScroll is ViewGroup) {
                qaScroll.padding(qaScroll.paddingLeft,
                    qaScroll.paddingTop, qaScroll.paddingRight,
                    if (isRead) UiUtil.getScreenHeight(qaScroll.context) -
                        UiUtil.dp2px(48F) - paddingTop
                    else UiUtil.getScreenHeight(qaScroll.context) -
                            UiUtil.dp2px(90F) - paddingTop)
            }
        }

        /**
         * For reading choice, reports start and end in the same seconds unit as dragStar.
         * stay_time is the raw difference, not divided. item_type is "left" when isDragUp >= 0 and
         * "right" otherwise.
         */
        override fun dragStop(isDragUp: Int) {
            if(mQuestionWithAnswerEntity.itemType == QAType.READ_CHOICE) {
                dragEndTime = mFloatingDragCalculator.getStayTime(mQuestionStartTime)
                controller?.onEvent(
                    "drag_layer_end", hashMapOf(
                        "start_time" to (dragStarTime / 1000).toString(),
                        "end_time" to (dragEndTime / 1000).toString(),
                        "stay_time" to (dragEndTime - dragStarTime).toString(),
                        "item_type" to if (isDragUp >= 0) "left" else "right",
                        "layer_high_start" to layerHighStart.toString(),
                        "layer_high_end" to getFloatingHeight().toString(),
                        "question_type" to (mComponent?.bean as QAV2Bean).questionTypeName(),
                        "question_id" to (mComponent?.bean as QAV2Bean).questionId().toString(),
                        "question_type_teacher" to (mComponent?.bean as QAV2Bean).teachItemType.toString(),
                        "question_rank" to "1",
                        "is_all_question" to readFloatingContentView?.isQuestionAllVisible(answerExplain.getFloatingContentTopInWindow()).toString()
                    )
                )
            }
            // After the answer is shown, only text explanations report drag_answer_page.
            if (!hasShowAnswer || isImg) return
            slideTracker("drag_answer_page")
        }

        /**
         * Reports the first scroll and the first arrival at the bottom, each once, naming picture
         * or text by isImg.
         */
        override fun onScrollChange(
            view: View?,
            scrollX: Int,
            scrollY: Int,
            oldScrollX: Int,
            oldScrollY: Int,
            isAtBottom: Boolean
        ) {
            if (!hasShowAnswer) return
            if (!slideExplain) {
                slideExplain = true
                slideTracker(if (isImg) "slide_picture" else "slide_answer_text")
            }
            if (!slideExplainBottom && isAtBottom) {
                slideExplainBottom = true
                slideTracker(if (isImg) "slide_button" else "slide_answer_text_button")
            }
        }

        /**
         * A false value means the content cannot scroll, so it is reported as reaching the bottom.
         * Unlike onScrollChange, this path does not check or set slideExplainBottom.
         */
        override fun canScroll(boolean: Boolean) {
            if (!hasShowAnswer) return
            if (!boolean) slideTracker(if (isImg) "slide_button" else "slide_answer_text_button")
        }
    }

    /**
     * Shared parameters for the enter_page event. They need mComponent's bean and the current
     * mPageName.
     */
    private fun getCommonParam(): HashMap<String, String?> {
        return hashMapOf(
            "page_name" to mPageName,
            "question_type" to  (mComponent?.bean as QAV2Bean).questionTypeName(),
            "question_id" to (mComponent?.bean as QAV2Bean).questionId().toString(),
            "detail_video_id" to "",
            "question_type_teacher" to (mComponent?.bean as QAV2Bean).teachItemType.toString()
        )
    }

    /**
     * Right answers map to text_fast, or to picture_fast with have_detail or no_detail depending
     * on whether a video explanation exists. Wrong answers map to picture_detail or text_detail.
     */
    private fun getPageName(isAnswerRight: Boolean, isImg: Boolean, qaV2Bean: QAV2Bean) : String{
        val any = ExplainHandler.getVideoExplainMaterial(isAnswerRight, qaV2Bean)
        return if (isAnswerRight) {
            if (isImg) {
                if (any == null) "picture_fast_no_detail"
                else "picture_fast_have_detail"
            } else "text_fast" //简要
        } else {
            if (isImg) "picture_detail" //全部图片文字解析
           else "text_detail"
        }
    }
    /**
     * Sent through the component's tracker rather than the controller, tagged with the current
     * page name.
     */
    private fun slideTracker(action: String) {
        mComponent?.tracker?.onEvent("click_button", hashMapOf(
            "page_name" to mPageName,
            "button_type" to action,
            "question_type" to (mComponent?.bean as QAV2Bean).questionTypeName(),
            "question_id" to (mComponent?.bean as QAV2Bean).questionId().toString(),
            "detail_video_id" to "",
            "question_type_teacher" to (mComponent?.bean as QAV2Bean).teachItemType.toString()
        ))
    }

    /* 点击不在当前输入框上时先关闭输入 */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Checks only on ACTION_DOWN and always passes the event on, so the tap still reaches its
        // target after the keyboard closes.
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            val view = findFocus()
            if (isShouldHideInput(view, ev)) {
                val editText = view as EditText
                view.clearFocus()
                val im = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                im.hideSoftInputFromWindow(
                        editText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    // 焦点在EditText上且点击位置在其外部时，需要关闭软键盘
    private fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        // Bounds come from getLocationInWindow. The comparisons are strict, so a touch exactly on
        // an edge counts as outside. Any focused view that is not an EditText returns false.
        if (v != null && v is EditText) {
            val location = intArrayOf(0, 0)
            v.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        return false
    }

}
