/*
 * Shows a pre-test report as a radar chart, a comment text and up to three priority items, and
 * opens the course detail route when the plan button is pressed. bindData either renders data
 * passed in or fetches it through an activity-scoped LessonReportViewModel, whose loading and
 * report LiveData are observed with the activity as owner. Observers are registered when bound and
 * on attach, and removed on detach and at the start of each bindData. Tracking events share fixed
 * params plus a per-instance component id, and stay time runs from bindData to the button click.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.views.pretest

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.ILessonTracker
import com.bytedance.edu.pony.lesson.common.widgets.LessonNoDataView
import com.bytedance.edu.pony.lesson.lessonplayer.vm.LessonReportViewModel
import com.bytedance.edu.pony.lesson.player.R
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.system.StayTimeCalculator
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.pony.guix.widgets.CommonButton
import com.bytedance.pony.xspace.network.rpc.student.GetPreTestReportResponse
import com.bytedance.pony.xspace.network.rpc.student.LessonPriorityLevel
import com.bytedance.pony.xspace.network.rpc.student.LessonPriorityLevelInfo
import com.bytedance.router.SmartRouter

class AnalysisReportPage @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Sent as component_type with every tracked event.
         */
        private const val COMPONENT_TYPE = "pretest-result"
    }

    private var mViewModel: LessonReportViewModel? = null
    private var mObserveOwner: FragmentActivity? = null
    private var mLoadingObserver: Observer<LoadingStatus?>? = null
    private var mReportObserver: Observer<GetPreTestReportResponse>? = null
    private val mTracker: ILessonTracker = GLessonContext.tracker
    /**
     * Creation time in millis, so all events from one page instance carry the same component_id.
     */
    private val componentId: String = System.currentTimeMillis().toString()
    private val mTimerCalculator = StayTimeCalculator()
    /**
     * Start time taken in bindData and used on the button click to compute stay time.
     */
    private var mEnterTimer: Long = 0

    private val isBigScreen: Boolean

    private val mRadarBoard: AnalysisRadarBoardView
    private val mPlanTextView: TextView
    private val mCoreView: AnalysisSuggestItemView
    private val mPromptView: AnalysisSuggestItemView
    private val mSupplementView: AnalysisSuggestItemView
    private val mSeePlanButton: CommonButton
    private val mLoadingView: LessonNoDataView
    private val mLeftTitleContainer : RelativeLayout

    init {
        val widthPix = UiUtil.getScreenWidth(context)
        val heightPix = UiUtil.getScreenHeight(context)
        val widthHeightRate = widthPix.toFloat() / heightPix
        // Example: 2400x1080 gives about 2.22, which is above 16/9 (about 1.78), so it counts as
        // big; 1920x1080 equals 16/9 and does not.
        isBigScreen = widthHeightRate > 16f / 9f
        LayoutInflater.from(context).inflate(R.layout.player_layout_analysis_report_page, this, true)
        mRadarBoard = findViewById(R.id.radar_board_pretest)
        mPlanTextView = findViewById(R.id.txv_comment)
        mCoreView = findViewById(R.id.analysis_item_core)
        mPromptView = findViewById(R.id.analysis_item_improve)
        mSupplementView = findViewById(R.id.analysis_item_supplement)
        mSeePlanButton = findViewById(R.id.btn_see_plan)
        mLoadingView = findViewById(R.id.analysis_loading)
        mLeftTitleContainer = findViewById(R.id.rl_title_container)
        // Consume clicks so they don't reach the views underneath
        setOnClickListener {  }
        // Right margin of the title container is 170dp on wide screens and 150dp otherwise.
        mLeftTitleContainer.margin(rightMargin = UiUtil.dp2px(if (isBigScreen) 170f else 150f))
    }

    fun bindData(activity: FragmentActivity, courseId: Long, lessonId: Long, data: GetPreTestReportResponse?, endCallback: () -> Unit) {
        mTimerCalculator.start()
        trackEvent("enter_lesson_component")
        mEnterTimer = mTimerCalculator.getStartTime()
        // Removes observers from the current ViewModel before it is replaced and before the fields
        // are cleared, so a rebind does not leave old observers registered.
        removeReportObservers()
        mLoadingObserver = null
        mReportObserver = null
        mObserveOwner = null
        // ViewModelProvider(activity) returns the same instance for the same activity, so repeated
        // binds share its LiveData.
        mViewModel = ViewModelProvider(activity).get(LessonReportViewModel::class.java)
        // With no data passed in, the report is fetched through the activity-scoped ViewModel.
        // Both observers use the activity as owner and are removed while this view is detached.
        if (data == null) {
            mViewModel?.getPreTestReport(courseId, lessonId)
            // The retry action on the error page requests the report again with the same ids.
            mLoadingView.refreshClick(block = {
                mViewModel?.getPreTestReport(courseId, lessonId)
            })
            mLoadingObserver = Observer {
                it?.let {
                    when (it) {
                        LoadingStatus.LOAD_START -> {
                            mLoadingView.visibility = View.VISIBLE
                            mLoadingView.showLoading()
                        }
                        LoadingStatus.LOAD_SUCCESS -> {
                            mLoadingView.visibility = View.GONE
                        }
                        // On failure the loading view stays visible (from LOAD_START) and switches
                        // to the error page.
                        LoadingStatus.LOAD_FAILED -> {
                            mLoadingView.showErrPage()
                        }
                        else -> {
                        }
                    }
                }
            }
            mReportObserver = Observer {
                onDataReady(it)
            }
            mObserveOwner = activity
            // Registers now if possible; onAttachedToWindow registers again, which LiveData
            // accepts for the same observer and owner.
            observeReport()
        } else {
            // With data passed in, no observers are set and the loading view is left as it is.
            onDataReady(data)
        }
        mSeePlanButton.setOnClickListener {
            // Stay time is measured from mEnterTimer, recorded when bindData ran.
            val stayTime = mTimerCalculator.getStayTime(mEnterTimer)
            trackEvent("click_button", hashMapOf("button_type" to "watch_learn_plan"))
            trackEvent("finish_lesson_component", hashMapOf("stay_time" to stayTime.toString()))
            mTimerCalculator.stop()
            // The course detail route gets the course id as a string, and endCallback runs after
            // the route is opened.
            SmartRouter.buildRoute(activity, "//course_detail")
                    .withParam("course_id", courseId.toString())
                    .open()
            endCallback.invoke()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        observeReport()
    }

    override fun onDetachedFromWindow() {
        removeReportObservers()
        super.onDetachedFromWindow()
    }

    private fun observeReport() {
        // The owner is null when data was passed in directly, so there is nothing to observe.
        val owner = mObserveOwner ?: return
        mLoadingObserver?.let { mViewModel?.analysisLoadingState?.observe(owner, it) }
        mReportObserver?.let { mViewModel?.analysisReportData?.observe(owner, it) }
    }

    private fun removeReportObservers() {
        mLoadingObserver?.let { mViewModel?.analysisLoadingState?.removeObserver(it) }
        mReportObserver?.let { mViewModel?.analysisReportData?.removeObserver(it) }
    }

    /**
     * Fills the comment text, radar data and priority items, then starts the radar animation.
     */
    private fun onDataReady(data: GetPreTestReportResponse) {
        mPlanTextView.text = data.comment
        // With null capability the radar keeps its earlier data, but playAnimation still runs.
        data.capability?.let {
            mRadarBoard.binData(it)
        }
        bindLevelView(data.lessonLevel)
        mRadarBoard.playAnimation()
    }

    /**
     * Entries with a null level are skipped; a later entry of the same level overwrites the
     * earlier one, and items are never hidden again on rebind.
     */
    private fun bindLevelView(level: List<LessonPriorityLevelInfo>?) {
        level?.forEach {
            when (it.level ?: return@forEach) {
                LessonPriorityLevel.P0_Core -> {
                    mCoreView.visibility = View.VISIBLE
                    mCoreView.setItemNum(it.num)
                    mCoreView.setItemText(it.name)
                }
                LessonPriorityLevel.P1_Advance -> {
                    mPromptView.visibility = View.VISIBLE
                    mPromptView.setItemNum(it.num)
                    mPromptView.setItemText(it.name)
                }
                LessonPriorityLevel.P2_Supplement -> {
                    mSupplementView.visibility = View.VISIBLE
                    mSupplementView.setItemNum(it.num)
                    mSupplementView.setItemText(it.name)
                }
                else -> {
                }
            }
        }
        // Example: a list with only P2_Supplement leaves the core and prompt items not visible, so
        // the supplement item gets a 30dp top margin.
        if (mCoreView.visibility != View.VISIBLE && mPromptView.visibility != View.VISIBLE) {
            // Only the supplement item is shown, so move it down
            mSupplementView.margin(topMargin = UiUtil.dp2px(30f))
        }
    }

    private fun trackEvent(
        event: String,
        params: Map<String, String>? = null
    ) {
        // Base params come first, so keys in params with the same name override them through
        // putAll.
        val map = mutableMapOf<String, String>(
            "is_all_objective" to "1",
            "component_id" to componentId,
            "is_parallel" to "no",
            "component_type" to COMPONENT_TYPE
        )
        params?.let {
            map.putAll(params)
        }
        mTracker.onEvent(event, map)
    }

}
