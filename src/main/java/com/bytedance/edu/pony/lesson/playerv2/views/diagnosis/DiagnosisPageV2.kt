/*
 * Shows the result of a diagnosis lesson: the recommended next lesson with its teacher, and a
 * per-knowledge-point table with progress bars and frequency labels. bindData is the entry point.
 * It stores the ids, starts the stay timer, and then either renders the report it was given or
 * asks the activity-scoped LessonReportViewModel for one and renders it once the LiveData delivers
 * it. onDataReady builds the callbacks, fills the views and wires the two buttons. Every click
 * path reports events through trackEvent, which picks its tracker from mIsSkip. The shared
 * player_backView popup gets its texts and button handlers from whichever flow showed it last.
 */
package com.bytedance.edu.pony.lesson.playerv2.views.diagnosis

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.ILessonTracker
import com.bytedance.edu.pony.lesson.common.service.FinishReason
import com.bytedance.edu.pony.lesson.playerv2.R
import com.bytedance.edu.pony.lesson.playerv2.vm.LessonReportViewModel
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.system.StayTimeCalculator
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.module.service.ILessonService
import com.bytedance.pony.module.service.LessonFrom
import com.bytedance.pony.module.service.LessonParam
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.network.rpc.common.Frequency
import com.bytedance.pony.xspace.network.rpc.common.LessonUsageType
import com.bytedance.pony.xspace.network.rpc.student.DiagnosisSkipEnterFrom
import com.bytedance.pony.xspace.network.rpc.student.GetStudentLessonDiagnosisReportResponse
import com.bytedance.pony.xspace.network.rpc.student.KnowledgeAcqFrequency
import com.bytedance.pony.xspace.network.rpc.student.RecLessonInfo
import com.bytedance.pony.xspace.tracker.Tracker
import com.bytedance.router.SmartRouter
import kotlinx.android.synthetic.main.playerv2_layout_diagnosis_page_v2.view.*
import java.util.UUID
import kotlin.math.min

/**
 * 诊断结果页面
 */
class DiagnosisPageV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Used with mCourseId and mLessonGroupId for the ViewModel request, the retry request, the
     * back route and every tracking event, so bindData must set it before any of those run.
     */
    private var mLessonId: Long = 0//诊断课lessonId
    private var mCourseId: Long = 0//诊断课courseId
    private var mLessonGroupId: Long = 0 //正课groupId
    /**
     * Picks the tracker used by trackEvent, the "enter_from" value, the route's skip parameters,
     * whether the player is finished on leaving, and the useSsr flag passed to the next lesson.
     */
    private var mIsSkip = false//是否为skip诊断
    /**
     * Set by initCallback. Invoked directly by the begin-study button, and by the back popup's
     * right button.
     */
    private var onGoOnStudy: ((RecLessonInfo) -> Unit)? = null//开始学习
    private var onBack: ((RecLessonInfo) -> Unit)? = null//退出按钮
    /**
     * Fetched from ViewModelProvider(activity), so it is scoped to the hosting activity and shared
     * with anything else that asks that activity for the same ViewModel class.
     */
    private var mViewModel: LessonReportViewModel? = null //诊断结果数据
    /**
     * Used only for the non-skip case in trackEvent. Skip-mode events go through a freshly built
     * Tracker instead.
     */
    private val mTracker: ILessonTracker = GLessonContext.tracker

    /**
     * Start time captured once in bindData. Every stay_page event measures its stay time from this
     * value.
     */
    private var mStartTime: Long = 0
    /**
     * Started in bindData and stopped when the user goes on to study. The "agree" button of the
     * back popup reports a stay time without stopping it.
     */
    private val mTimerCalculator = StayTimeCalculator()

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    init {
        //拦截点击，避免穿透到下层
        val root =
            LayoutInflater.from(context)
                .inflate(R.layout.playerv2_layout_diagnosis_page_v2, this, true)
        // With attachToRoot set to true, inflate returns the page itself, so this empty listener
        // makes the whole page consume taps and keeps them from reaching views underneath.
        root.setOnClickListener { }
    }

    /**
     * 绑定数据
     * @param courseId  courseId
     * @param lessonId  lessonId
     * @param lessonGroupId: 正课groupId
     * @param diagnosisReport  诊断结果
     * @param isSkip 是否跳过诊断
     * @param successCallback  成功时的回调
     */

    fun bindData(
        activity: FragmentActivity,
        courseId: Long,
        lessonId: Long,
        lessonGroupId: Long,
        diagnosisReport: GetStudentLessonDiagnosisReportResponse?,
        isSkip: Boolean,
        successCallback: (() -> Unit)? = null
    ) {
        // When the proxy reports isSupported, the method returns before storing any state. The
        // same guard pattern opens every method and lambda below.
        if (PatchProxy.proxy(
                arrayOf(
                    activity,
                    courseId,
                    lessonId,
                    lessonGroupId,
                    diagnosisReport,
                    isSkip,
                    successCallback
                ), this, changeQuickRedirect, false, 7211
            ).isSupported
        ) {
            return
        }
        // The ids and skip flag are stored before any request or listener runs, because the retry
        // and back handlers read these fields later instead of the arguments.
        mCourseId = courseId
        mLessonGroupId = lessonGroupId
        mLessonId = lessonId
        mIsSkip = isSkip
        // The timer starts here, so stay time counts from binding, including any time spent
        // loading the report.
        mTimerCalculator.start()

        mViewModel = ViewModelProvider(activity).get(LessonReportViewModel::class.java)

        // Read right after start(), so it is the start of this binding. A second bindData call
        // resets it.
        mStartTime = mTimerCalculator.getStartTime()

        // A null report means the page must load it itself. Otherwise the given report is rendered
        // at once with no loading UI.
        if (diagnosisReport == null) {
            // The request is issued before the observers are attached. LiveData still delivers the
            // latest value to an observer added afterwards.
            mViewModel?.getDiagnosisReport(courseId, lessonId, lessonGroupId)
            setLoadingListeners()
            // Each bindData call with a null report adds new observers bound to the activity's
            // lifecycle, so they stop once the activity is destroyed.
            mViewModel?.diagnosisLoadingState?.observe(activity, { status ->
                if (PatchProxy.proxy(
                        arrayOf(
                            status
                        ), this, changeQuickRedirect, false, 7185
                    ).isSupported
                ) {
                    return@observe
                }
                // LOAD_START shows a cancelable spinner and LOAD_SUCCESS hides the whole loading
                // view. LOAD_FAILED keeps it visible and switches to the error page, whose retry
                // and back actions come from setLoadingListeners.
                when (status) {
                    LoadingStatus.LOAD_START -> {
                        diagnosis_loading.visibility = View.VISIBLE
                        diagnosis_loading.showLoading(cancelable = true)
                    }
                    LoadingStatus.LOAD_SUCCESS -> {
                        diagnosis_loading.visibility = View.GONE
                    }
                    LoadingStatus.LOAD_FAILED -> {
                        diagnosis_loading.showErrPage()
                    }
                }
            })
            // Each report value posted by the ViewModel re-runs onDataReady, which rebuilds
            // callbacks, sends enter_page again and adds more knowledge rows to the container.
            mViewModel?.diagnosisReportData?.observe(activity, {
                if (PatchProxy.proxy(
                        arrayOf(
                            it
                        ), this, changeQuickRedirect, false, 7186
                    ).isSupported
                ) {
                    return@observe
                }
                onDataReady(activity, it, successCallback)
            })
        } else {
            // The caller's report goes straight to rendering, so no loading listeners or observers
            // are set up on this path.
            onDataReady(activity, diagnosisReport, successCallback)
        }
    }

    /**
     * [加载状态页：重试与返回的处理]
     */
    private fun setLoadingListeners() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7200).isSupported) {
            return
        }
        // Retry re-issues the same request with the stored ids. The result reaches the page
        // through the observers registered in bindData.
        diagnosis_loading.refreshClick(
            onClick = {
                if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7194).isSupported) {
                    return@refreshClick
                }
                mViewModel?.getDiagnosisReport(mCourseId, mLessonId, mLessonGroupId)
            }
        )
        // The loading view's own back icon is hidden. This handler fills the shared popup with the
        // loading-specific texts and shows it.
        diagnosis_loading.backClick(hideBackIcon = true, onClick = {
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7198).isSupported) {
                return@backClick
            }
            with(player_backView) {
                // An empty click handler on the popup keeps taps on its background from reaching
                // the page below.
                onClick { }
                alertTitle.text = UiUtil.getString(context, R.string.player_back_alert_title)
                alertMessage.text = UiUtil.getString(context, R.string.player_d_back_alert_title)
                leftButton.text = UiUtil.getString(context, R.string.player_d_back_alert_left)
                rightButton.text = UiUtil.getString(context, R.string.player_d_back_alert_right)
                leftButton.onClick {
                    // Leaving goes to the tab route with the skip flag, group id, course id and
                    // entry source. For example, with mIsSkip true the source is
                    // DiagnosisSkipEnterFrom.Page, and with false it is Lesson.
                    SmartRouter
                        .buildRoute(context, "//tab")
                        .withParam("need_login", 1)
                        .withParam("diagnosis_skip", mIsSkip)
                        .withParam("lesson_group_id", mLessonGroupId)
                        .withParam("course_id", mCourseId)
                        .withParam(
                            "diagnosis_skip_from", if (mIsSkip) {
                                DiagnosisSkipEnterFrom.Page
                            } else {
                                DiagnosisSkipEnterFrom.Lesson
                            }.value
                        )
                        .open()
                    // Only the non-skip flow, which reached this page after a lesson, finishes the
                    // running player. The skip flow just opens the route.
                    if (!mIsSkip) {
                        GLessonContext.player?.finish(FinishReason.End)
                    }
                }
                // The right button only hides the popup and leaves the loading or error page as it
                // is.
                rightButton.onClick { this.visibility = View.GONE }
                this.visibility = View.VISIBLE
            }
        })
    }

    private fun onDataReady(
        activity: FragmentActivity,
        diagnosisReport: GetStudentLessonDiagnosisReportResponse,
        successCallback: (() -> Unit)?
    ) {
        if (PatchProxy.proxy(
                arrayOf(
                    activity,
                    diagnosisReport,
                    successCallback
                ), this, changeQuickRedirect, false, 7212
            ).isSupported
        ) {
            return
        }
        // The callbacks are built first, because the button listeners below invoke onGoOnStudy and
        // onBack.
        initCallback(activity, mIsSkip, diagnosisReport, successCallback)
        //埋点：进入诊断结果页
        trackEvent("enter_page", diagnosisReport = diagnosisReport)
        //老师信息
        diagnosisReport.recLessonList?.firstOrNull()?.let {
            // Only the first recommended lesson is shown. A null or empty list leaves the teacher,
            // lesson and knowledge views untouched.
            ImageLoadUtil.loadNetImage(
                img_teacher,
                it.teacherBust,
                defaultImage = UiUtil.getDrawable(context, R.drawable.stickers_default)
            )
            // The name view is made visible only when a nickname is present. Otherwise it keeps
            // whatever visibility the layout gives it.
            if (it.teacherNickname.isNullOrEmpty().not()) {
                with(txv_teacher_name) {
                    visibility = View.VISIBLE
                    text = it.teacherNickname
                }
            }
            // Shows at most three tags joined by " | ". See fillTeacherTag.
            txv_teacher_tags.text = fillTeacherTag(it.teacherTags)
            txv_rec_lesson_name.text = it.lessonName
            txv_recommend_reason.text = it.recReason
            //课程诊断项
            it.knowledgeList?.let { data ->
                binDataForKnowledge(data)
            }
        }

        //开始学习时
        diagnosisReport.recLessonList?.firstOrNull()?.let { data ->
            btn_to_study.setOnClickListener {
                //点击开始学习
                trackEvent("click_button", hashMapOf("button_type" to "begin_study"), diagnosisReport)
                //在此埋点stay_page上报停留时长
                val stayTime = mTimerCalculator.getStayTime(mStartTime)
                // The stay time is reported before the timer stops, so the value covers the span
                // from bindData to this click.
                trackEvent("stay_page", hashMapOf("stay_time" to stayTime.toString()), diagnosisReport)
                mTimerCalculator.stop()

                // The listener captures the first recommended lesson, so the next lesson is always
                // that one.
                onGoOnStudy?.invoke(data)
            }

            // Wired only when a recommended lesson exists, like the study button. Without one,
            // both buttons keep no listener from this method.
            btn_back.setOnClickListener {
                //点击退出按钮
                trackEvent("click_button", hashMapOf("button_type" to "quit"), diagnosisReport)

                // Shows the confirm popup built in initCallback, not an immediate exit.
                onBack?.invoke(data)
            }
        }
    }

    /**
     * Joins up to the first three tags, each followed by " | ", then cuts off the last two
     * characters. For example, ["A","B"] builds "A | B | " and returns "A | B ".
     */
    private fun fillTeacherTag(teacherTags: List<String>?): String {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(teacherTags),
            this,
            changeQuickRedirect,
            false,
            7209
        )
        if (patchProxyResult.isSupported) {
            // When the proxy handles the call, its result is returned as the tag string.
            return patchProxyResult.result as String
        }
        // A null or empty list returns "", which leaves the tags view blank.
        var teacherTagStr = ""
        if (!teacherTags.isNullOrEmpty()) {
            val strBuilderTag = StringBuilder()
            for (i in 0 until min(teacherTags.size, 3)) {
                strBuilderTag.append(teacherTags[i])
                strBuilderTag.append(" | ")
            }
            teacherTagStr = strBuilderTag.substring(0, strBuilderTag.length - 2)
        }
        return teacherTagStr
    }

    /**
     * Adds one row per knowledge point, at most three rows, straight into
     * diagnosis_result_container. Each row has a name on the left, a progress bar or new marker in
     * the middle, and a frequency label on the right. Nothing is removed first, so calling this
     * again adds more rows.
     */
    private fun binDataForKnowledge(data: List<KnowledgeAcqFrequency>) {
        if (PatchProxy.proxy(
                arrayOf(
                    data
                ), this, changeQuickRedirect, false, 7206
            ).isSupported
        ) {
            return
        }
        var itemTop: TextView
        // The top offset in dp of the current row. It starts at 112 and grows by 27, so rows sit
        // at 112, 139 and 166 dp, the same values addProgressView computes as index * 27 + 112.
        var itemTopStep1 = 112 //相比于diagnosisTop的预留边距
        if (data.isNotEmpty()) {
            for (index in 0 until min(data.size, 3)) {
                val itemData: KnowledgeAcqFrequency = data[index]
                itemTop = TextView(context)
                itemTop.text = itemData.knowledgeName
                itemTop.setTextColor(
                    UiUtil.getColor(
                        itemTop.context,
                        com.bytedance.edu.pony.lesson.playerv2.R.color.F1
                    )
                )
                itemTop.textSize = 12f
                // The name is limited to 5 ems on one line and ends in an ellipsis, so long names
                // cannot run into the bar that starts at 113 dp.
                itemTop.maxEms = 5
                itemTop.setSingleLine(true)
                itemTop.ellipsize = TextUtils.TruncateAt.END
                var lp = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
                // The left margin is 34 dp and the top margin is the row offset. A fresh TextView
                // has no layout params, so the right and bottom margins fall back to 0.
                lp.setMargins(
                    UiUtil.dp2px(itemTop.context, 34f),
                    UiUtil.dp2px(itemTop.context, itemTopStep1.toFloat()),
                    (itemTop.layoutParams as? MarginLayoutParams)?.rightMargin ?: 0,
                    (itemTop.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0
                )
                // Both constraints tie the view to the container's start and top edges, so the
                // margins alone place it.
                lp.startToStart = R.id.diagnosis_result_container
                lp.topToTop = R.id.diagnosis_result_container
                itemTop.layoutParams = lp
                diagnosis_result_container.addView(itemTop)
                // The middle column is added between the name and the frequency label, using the
                // same row index to get the same top offset.
                addProgressView(index, itemData.acquiredPercent, itemData.isNew)

                //diagnosisBottom
                var itemBottom = TextView(context)
                // A null frequency is treated as Frequency.Unknown. The label is picked by
                // comparing the enum's name string, and any name not listed shows "未知".
                val frequency: Frequency = itemData.frequency ?: Frequency.Unknown
                itemBottom.text = when (frequency.name) {
                    "low" -> {
                        "低"
                    }

                    "medium" -> {
                        "中"
                    }

                    "high" -> {
                        "高"
                    }
                    else -> {
                        "未知"
                    }
                }
                itemBottom.setTextColor(
                    UiUtil.getColor(
                        itemBottom.context,
                        com.bytedance.edu.pony.lesson.playerv2.R.color.F1
                    )
                )
                itemBottom.textSize = 12f
                lp = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
                // The frequency column is placed 213 dp from the container's start, on the same
                // row offset as the name.
                lp.setMargins(
                    UiUtil.dp2px(itemBottom.context, 213f),
                    UiUtil.dp2px(itemBottom.context, itemTopStep1.toFloat()),
                    (itemBottom.layoutParams as? MarginLayoutParams)?.rightMargin ?: 0,
                    (itemBottom.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0
                )
                lp.startToStart = R.id.diagnosis_result_container
                lp.topToTop = R.id.diagnosis_result_container
                itemBottom.layoutParams = lp
                diagnosis_result_container.addView(itemBottom)

                // Moves the next row 27 dp lower, keeping it in step with addProgressView's index
                // * 27 + 112.
                itemTopStep1 += 27
            }
        }
    }

    /**
     * Draws the middle column of row index. When new is false it draws a stack of three images
     * forming a progress bar. When new is true it draws a bold "新知识点" label instead, and
     * acquiredPercent is ignored.
     */
    private fun addProgressView(index: Int, acquiredPercent: Int, new: Boolean) {
        if (PatchProxy.proxy(
                arrayOf(
                    index,
                    acquiredPercent,
                    new
                ), this, changeQuickRedirect, false, 7204
            ).isSupported
        ) {
            return
        }
        var view: View
        if (new.not()) {
            // Row top in dp. For example, index 2 gives 2 * 27 + 112 = 166.
            var itemTop = index * 27 + 112
            diagnosis_result_container.addView(
                ImageView(context).apply {
                    // The view var is pointed at each new view so the margin fallbacks read its
                    // layout params. They are still null at that moment, so right and bottom
                    // resolve to 0.
                    view = this
                    val lp = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                    )
                    lp.setMargins(
                        UiUtil.dp2px(context, 113f),
                        UiUtil.dp2px(context, itemTop.toFloat()),
                        (view.layoutParams as? MarginLayoutParams)?.rightMargin ?: 0,
                        (view.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0
                    )
                    lp.startToStart = com.bytedance.edu.pony.lesson.playerv2.R.id.diagnosis_result_container
                    lp.topToTop = com.bytedance.edu.pony.lesson.playerv2.R.id.diagnosis_result_container
                    view.layoutParams = lp

                    // The first image sits at 113 dp with the row's top offset.
                    setImageResource(com.bytedance.edu.pony.lesson.playerv2.R.drawable.diagnosis_progress_1)
                }
            )

            // The next two images start 3 dp lower and 5 dp further right, at 118 dp, so they sit
            // inside the first one.
            itemTop += 3
            diagnosis_result_container.addView(
                ImageView(context).apply {
                    view = this
                    val lp = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                    )
                    lp.setMargins(
                        UiUtil.dp2px(context, 118f),
                        UiUtil.dp2px(context, itemTop.toFloat()),
                        (view.layoutParams as? MarginLayoutParams)?.rightMargin ?: 0,
                        (view.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0
                    )
                    lp.startToStart = com.bytedance.edu.pony.lesson.playerv2.R.id.diagnosis_result_container
                    lp.topToTop = com.bytedance.edu.pony.lesson.playerv2.R.id.diagnosis_result_container
                    view.layoutParams = lp
                    setImageResource(com.bytedance.edu.pony.lesson.playerv2.R.drawable.diagnosis_progress_2)
                }
            )

            diagnosis_result_container.addView(
                ImageView(context).apply {
                    view = this
                    // The fill width scales the percent onto 72 dp, and any value outside 0..100
                    // counts as 0. For example, 50 gives 36 dp, 100 gives 72 dp, and both -5 and
                    // 150 give 0 dp.
                    val width = (when {
                        (acquiredPercent < 0) -> 0
                        (100 < acquiredPercent) -> 0
                        else -> acquiredPercent
                    } / 100.0f * 72.0f)
                    // The width is a fixed dp size, unlike the other images, which wrap their
                    // content.
                    val lp = ConstraintLayout.LayoutParams(
                        UiUtil.dp2px(context, width),
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                    )
                    lp.setMargins(
                        UiUtil.dp2px(context, 118f),
                        UiUtil.dp2px(context, itemTop.toFloat()),
                        (view.layoutParams as? MarginLayoutParams)?.rightMargin ?: 0,
                        (view.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0
                    )
                    lp.startToStart = com.bytedance.edu.pony.lesson.playerv2.R.id.diagnosis_result_container
                    lp.topToTop = com.bytedance.edu.pony.lesson.playerv2.R.id.diagnosis_result_container
                    view.layoutParams = lp
                    setImageResource(com.bytedance.edu.pony.lesson.playerv2.R.drawable.diagnosis_progress_3)
                    // FIT_XY stretches the drawable to the computed width, so the fill length
                    // tracks the percent.
                    scaleType = ImageView.ScaleType.FIT_XY
                }
            )
        } else {
            // The new-knowledge label uses the same row offset with no extra 3 dp, and starts at
            // 116 dp.
            val itemTop = index * 27 + 112
            diagnosis_result_container.addView(
                TextView(context).apply {
                    view = this
                    val lp = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                    )
                    lp.setMargins(
                        UiUtil.dp2px(context, 116f),
                        UiUtil.dp2px(context, itemTop.toFloat()),
                        (view.layoutParams as? MarginLayoutParams)?.rightMargin ?: 0,
                        (view.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0
                    )
                    lp.startToStart = com.bytedance.edu.pony.lesson.playerv2.R.id.diagnosis_result_container
                    lp.topToTop = com.bytedance.edu.pony.lesson.playerv2.R.id.diagnosis_result_container
                    view.layoutParams = lp
                    text = "新知识点"
                    textSize = 12f
                    setTextColor(
                        UiUtil.getColor(
                            context,
                            com.bytedance.edu.pony.lesson.playerv2.R.color.diagnosis_knowledge_color
                        )
                    )

                    paint.isFakeBoldText = true
                }
            )
        }
    }

    /**
     * Builds the two lambdas the buttons call. Both capture the activity, the skip flag, the
     * report and successCallback from this binding, so a later binding replaces them.
     */
    private fun initCallback(
        activity: FragmentActivity,
        isSkip: Boolean,
        diagnosisReport: GetStudentLessonDiagnosisReportResponse,
        successCallback: (() -> Unit)?
    ) {
        if (PatchProxy.proxy(
                arrayOf(
                    activity,
                    isSkip,
                    diagnosisReport,
                    successCallback
                ), this, changeQuickRedirect, false, 7210
            ).isSupported
        ) {
            return
        }
        // The labelled lambda lets the guard return from the lambda alone, not from initCallback.
        onGoOnStudy = onGoOnStudy@{ data ->
            if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 7187).isSupported) {
                return@onGoOnStudy
            }
            // Opens the recommended lesson from its own group, lesson, module and format version.
            // courseId is passed as 0, useSsr is the opposite of isSkip, and each call gets a new
            // random traceId.
            ServiceManager.getService(ILessonService::class.java).gotoLesson(
                activity,
                LessonParam(
                    null,
                    from = LessonFrom.Diagnosis,
                    dataFormatVersion = data.dataFormatVersion,
                    0L,
                    traceId = UUID.randomUUID().toString(),
                    "",
                    lessonGroupId = data.lessonGroupId,
                    lessonId = data.lessonId,
                    moduleId = data.moduleId,
                    courseId = 0,
                    useSsr = !isSkip
                )
            )
            // successCallback runs only after gotoLesson has been called, so the caller sees the
            // lesson already requested.
            successCallback?.invoke()
        }

        // Reuses the shared popup from the loading flow, replacing its texts and both button
        // handlers with the keep-study versions.
        onBack = onBack@{ data ->
            if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 7191).isSupported) {
                return@onBack
            }
            with(player_backView) {
                //埋点：notice_popup_show
                trackEvent("notice_popup_show", hashMapOf("popup_name" to "keep_study"), diagnosisReport)
                onClick { }
                alertTitle.text = UiUtil.getString(context, R.string.player_back_alert_title)
                alertMessage.text = UiUtil.getString(context, R.string.study_diagnosis_now)
                leftButton.text = UiUtil.getString(context, R.string.player_back_alert_left)
                rightButton.text = UiUtil.getString(context, R.string.study_now)
                // The left button reports "agree" and a stay time without stopping the timer, then
                // goes to the learn tab with enter_from set to the result page and calls
                // successCallback. The popup itself is not hidden here.
                leftButton.onClick {
                    //埋点：notice_popup_click
                    trackEvent(
                        "notice_popup_click",
                        hashMapOf("popup_name" to "keep_study", "button_type" to "agree"),
                        diagnosisReport
                    )
                    //在此埋点stay_page上报停留时长
                    val stayTime = mTimerCalculator.getStayTime(mStartTime)
                    trackEvent("stay_page", hashMapOf("stay_time" to stayTime.toString()), diagnosisReport)

                    SmartRouter.buildRoute(context, "//tab")
                        .withParam("index", "learn")
                        .withParam("need_login", 1)
                        .withParam("enter_from", "diagnosis_result_page")
                        .open()
                    successCallback?.invoke()
                }
                // The right button reports "continue", reports the stay time, stops the timer and
                // then takes the same path as the study button through onGoOnStudy.
                rightButton.onClick {
                    //埋点：notice_popup_click
                    trackEvent(
                        "notice_popup_click",
                        hashMapOf("popup_name" to "keep_study", "button_type" to "continue"),
                        diagnosisReport
                    )
                    //在此埋点stay_page上报停留时长
                    val stayTime = mTimerCalculator.getStayTime(mStartTime)
                    trackEvent("stay_page", hashMapOf("stay_time" to stayTime.toString()), diagnosisReport)
                    mTimerCalculator.stop()

                    onGoOnStudy?.invoke(data)
                }
                // The popup is shown only after all texts and handlers are set, so it never
                // appears with the loading flow's texts.
                this.visibility = View.VISIBLE
            }
        }
    }

    /**
     * [诊断结果页数据埋点上报]
     */
    private fun trackEvent(
        name: String,
        params: Map<String, String>? = null,
        diagnosisReport: GetStudentLessonDiagnosisReportResponse? = null
    ) {
        if (PatchProxy.proxy(
                arrayOf(
                    name,
                    params,
                    diagnosisReport
                ), this, changeQuickRedirect, false, 7208
            ).isSupported
        ) {
            return
        }
        // The base fields are sent with every event. grade is "" when the report or its student
        // level is missing, for example on the loading path, which never passes a report.
        val trackMap = mutableMapOf(
            "page_name" to "diagnosis_settlement",
            "lesson_usage_type" to LessonUsageType.Diagnostic.value.toString(),
            "lesson_group_id" to mLessonGroupId.toString(),
            "lesson_id" to mLessonId.toString(),
            "course_id" to mCourseId.toString(),
            "grade" to (diagnosisReport?.stuLevel?.value?.toString() ?: ""),
            "enter_from" to if (mIsSkip) "diagnosis_entrance" else "finish_lesson"
        )

        // Caller params are copied after the base fields, so a key such as "enter_from" passed by
        // a caller would replace the base value.
        if (params != null) {
            for ((key, value) in params) {
                trackMap[key] = value
            }
        }

        // Skip mode sends through a new Tracker bound to this view's context. The other mode goes
        // through the lesson-scoped tracker from GLessonContext.
        if (mIsSkip) {
            val tracker = Tracker()
            tracker.withContext(context).withEvent(name).withParams(trackMap).track()
        } else {
            mTracker.onEvent(name, trackMap)
        }
    }
}
