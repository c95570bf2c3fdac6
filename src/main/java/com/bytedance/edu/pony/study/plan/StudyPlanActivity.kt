/*
 * Shows a single study plan identified by a user plan id taken from the launch intent or saved
 * state, and finishes at once if neither supplies one. Each onResume asks StudyPlanViewModel for
 * the plan. The activity observes the plan data and the loading status, and redraws the title bar,
 * header, chapter selectors and lesson path whenever new data arrives. Two PlanSelectorView
 * instances, an inline one and a pinned one, share one chapter-change callback so they stay in
 * step. The path area is rebuilt for the chosen chapter on every change.
 */
package com.bytedance.edu.pony.study.plan

import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.study.statistics.HomeHitPoints
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.pony.guix.dialog.AlertDialog
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.guix.widgets.CommonTitleBar
import com.bytedance.pony.guix.widgets.ICommonTitleBar
import com.bytedance.pony.guix.widgets.LoadingView
import com.bytedance.pony.xspace.mvvm.BaseActivity
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.bytedance.pony.xspace.network.rpc.student.ChapterInfo
import com.bytedance.pony.xspace.network.rpc.student.GetStudyPlanDetailResponse
import com.bytedance.pony.xspace.network.rpc.student.UserPlanVersion
import com.bytedance.pony.xspace.tracker.AutoReportMode
import com.bytedance.pony.xspace.tracker.PageTrackConfig
import com.bytedance.router.SmartRouter

class StudyPlanActivity : BaseActivity() {

    /**
     * Set by the first data emission and never reset; until then the popup behind the more icon
     * does not open.
     */
    private var isLoadSuccess = false
    private var subjectId: Subject? = null
    /**
     * -1 means no plan id was found; onCreate finishes the activity when the id is still -1 after
     * trying the intent and the saved state.
     */
    private var userPlanId: Long = -1
    private var subjectParams = ""
    private var gradeParams = 1
    /**
     * True only until the first onResume, so only the first fetch passes true; later resumes pass
     * false.
     */
    private var needLoading = true
    /**
     * Stays Unknown until a response carries a non-null periodType, and is then passed to every
     * PlanPathView that initPath builds.
     */
    private var periodType = UserPlanVersion.Unknown

    /**
     * Shared by both selectors through initSelector. It pushes the chosen chapter into both so the
     * hidden one matches the visible one, then rebuilds the path for that chapter.
     */
    private var onChapterChanged: ((onPosition: Int, chapterInfo: ChapterInfo) -> Unit)?
            = { onPosition, chapterInfo ->
        findViewById<PlanSelectorView>(R.id.study_plan_selector).update(onPosition, chapterInfo)
        findViewById<PlanSelectorView>(R.id.study_plan_selector_pinned).update(onPosition, chapterInfo)
        initPath(chapterInfo)
    }

    override fun initPageTrackConfig(): PageTrackConfig {
        // Attaches the subject and grade read from the intent or saved state as common extras on
        // every tracked event of this page.
        return super.initPageTrackConfig().withCommonPageExtras("subject" to (subjectParams ?: ""), "grade" to gradeParams)
    }

    override fun provideAutoReportMode(): AutoReportMode = AutoReportMode.All

    override fun providePageName(): String = "plan_detail"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userPlanId = intent.getLongExtra("user_plan_id", -1)
        subjectParams = intent.getStringExtra("subject") ?: ""
        gradeParams = intent.getIntExtra("grade", 1)
        // Saved state is read only when the intent gave no id, so an id in the intent always wins.
        if (userPlanId == -1L && savedInstanceState != null) {
            restoreInstanceState(savedInstanceState)
        }
        if (userPlanId == -1L) {
            finish()
            return
        }
        // The layout is inflated only after the id is confirmed, so the early finish never builds
        // the views.
        setContentView(R.layout.study_plan)
        initObserver()
        initTitle()
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every resume, so returning from the plan-change route shown in
        // initHeaderRight reloads the plan.
        getPlanViewModel().fetchStudyPlanRequest(userPlanId, needLoading)
        needLoading = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Clearing drops anything the superclass wrote, so the bundle ends up holding only the
        // three keys read back by restoreInstanceState.
        outState.clear()
        outState.putLong("user_plan_id", userPlanId)
        outState.putString("subject", subjectParams)
        outState.putInt("grade", gradeParams)
    }

    private fun restoreInstanceState(savedInstanceState: Bundle?) {
        savedInstanceState?.apply {
            userPlanId = getLong("user_plan_id")
            gradeParams = getInt("grade")
            subjectParams = getString("subject") ?: ""
        }
    }

    private fun initObserver() {
        // Runs again on every emission, so each pass re-sets the title bar listener, the scroll
        // listener and both selectors, and rebuilds the path for the first chapter.
        getPlanViewModel().studyPlanData.observe(this, Observer {
            subjectId = it.subjectId
            isLoadSuccess = true
            // A null periodType keeps the previous value instead of resetting it.
            it.periodType?.let { type ->
                periodType = type
            }
            initHeaderRight(it)
            initView(it)
        })
        getPlanViewModel().loadingStatus.observe(this, Observer {
            it?.apply {
                when (it) {
                    LoadingStatus.LOAD_START -> {
                        findViewById<LinearLayout>(R.id.study_plan_main).setBackgroundColor(
                            getColor(R.color.white)
                        )
                        findViewById<LoadingView>(R.id.plan_loading).startLoad()
                        findViewById<LoadingView>(R.id.plan_loading).visibility = View.VISIBLE
                    }

                    LoadingStatus.LOAD_FINISH -> {
                        findViewById<LinearLayout>(R.id.study_plan_main).setBackgroundColor(
                            getColor(R.color.BGb)
                        )
                        findViewById<LoadingView>(R.id.plan_loading).finishLoad()
                        findViewById<LoadingView>(R.id.plan_loading).visibility = View.GONE
                    }

                    LoadingStatus.LOAD_SUCCESS -> {
                        findViewById<LoadingView>(R.id.plan_loading).finishLoad()
                        findViewById<LoadingView>(R.id.plan_loading).visibility = View.GONE
                    }

                    // The loading view stays visible in its error state; its retry handler fetches
                    // again with the loading flag true, unlike later onResume calls.
                    LoadingStatus.LOAD_FAILED -> {
                        findViewById<LoadingView>(R.id.plan_loading).finishLoad()
                        findViewById<LoadingView>(R.id.plan_loading).visibility = View.VISIBLE
                        findViewById<LoadingView>(R.id.plan_loading).setNetError {
                            getPlanViewModel().fetchStudyPlanRequest(userPlanId, true)
                        }
                    }

                    else -> {
                        //ignore
                    }
                }
            }

        })
    }

    private fun initTitle() {
        findViewById<CommonTitleBar>(R.id.common_title_bar).adjustStatusBar()
        findViewById<CommonTitleBar>(R.id.common_title_bar).setBackgroundColorInt(R.color.transparent)
        findViewById<CommonTitleBar>(R.id.common_title_bar).setTitleTextSize(16f)
        findViewById<CommonTitleBar>(R.id.common_title_bar).setTitleStyle(Typeface.BOLD)
    }

    private fun initHeaderRight(data: GetStudyPlanDetailResponse) {
        // V1 plans get a more icon that opens showMorePopup. Other versions get an editable
        // right-hand label only when planStatus is 1. In any other case no listener is set here.
        if (data.periodType == UserPlanVersion.V1) {
            findViewById<CommonTitleBar>(R.id.common_title_bar).setRightDrawable(R.drawable.ic_more)
            findViewById<CommonTitleBar>(R.id.common_title_bar).setListener(object : ICommonTitleBar {
                override fun onBackTextClick() {
                    onBackPressed()
                }

                override fun onRightTextClick() {
                    // The right-hand text view serves as the anchor that the popup is dropped
                    // below.
                    showMorePopup(findViewById<CommonTitleBar>(R.id.common_title_bar).getRightText()!!)
                }

                override fun onTitleClick() {
                }
            })
        } else {
            data.planStatus?.let { planStatus ->
                if (planStatus == 1) {
                    findViewById<CommonTitleBar>(R.id.common_title_bar).setRightText("修改")
                    findViewById<CommonTitleBar>(R.id.common_title_bar).setListener(object : ICommonTitleBar {
                        override fun onBackTextClick() {
                            onBackPressed()
                        }

                        override fun onRightTextClick() {
                            // Editing is refused unless canRejust is exactly true and a route
                            // schema is present. When refused, studyMessage is shown as a toast
                            // only if it is non-null; otherwise nothing visible happens.
                            if (data.canRejust != true || data.planSchema.isNullOrBlank()) {
                                data.studyMessage?.apply {
                                    HomeHitPoints.onCannotChangeScheduleDialog()
                                    ToastUtil.showToast(this)
                                }
                                return
                            }
                            // The dialog body reuses studyMessage, and confirming opens planSchema
                            // through SmartRouter. The dialog-shown event is reported after show()
                            // returns.
                            AlertDialog(
                                this@StudyPlanActivity, "确认修改计划吗？", data.studyMessage,
                                Pair("修改", {
                                    HomeHitPoints.onChangeScheduleDialogClick("confirm")
                                    SmartRouter.buildRoute(this@StudyPlanActivity, data.planSchema)
                                        .open()
                                }),
                                Pair("取消", {
                                    HomeHitPoints.onChangeScheduleDialogClick("cancel")
                                }),
                                {},
                                false
                            ).show()
                            HomeHitPoints.onChangeScheduleDialog()
                        }

                        override fun onTitleClick() {
                        }
                    })
                }
            }
        }
    }

    private fun showMorePopup(anchor: View) {
        if (!isLoadSuccess) {
            return
        }
        // Declared before the click listener so the listener can capture it and dismiss the window
        // that is only created further down.
        var mPopupWindow: PopupWindow? = null
        val container = FrameLayout(this.applicationContext)
        container.setBackgroundResource(R.drawable.ic_study_plan_more)
        val tv = TextView(this.applicationContext)
        tv.text = this.resources.getString(R.string.study_plan_adjust)
        tv.setTextColor(this.resources.getColor(R.color.white))
        tv.textSize = 14f
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.CENTER
        params.topMargin = UIUtils.dip2Px(this.applicationContext, 3f).toInt()
        container.addView(tv, params)
        // Tapping the popup shows a dialog that cannot be cancelled. Acknowledging it calls
        // adjustmentPlan only when a subject id has already arrived with the plan data. The popup
        // itself is dismissed right after the dialog opens.
        container.setOnClickListener {
            AlertDialog(
                this@StudyPlanActivity, null, "如需调整学习计划，请联系辅导老师",
                Pair("我知道了", {
                    subjectId?.let {
                        getPlanViewModel().adjustmentPlan(
                            userPlanId,
                            it
                        )
                    }
                })
            ).apply { setCancelable(false) }.show()

            mPopupWindow?.dismiss()
        }
        // The last constructor argument makes the window focusable, so a tap outside it or the
        // back key dismisses it.
        mPopupWindow = PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // The negative y offset pulls the popup up by half the anchor height. For example, an
        // anchor 96 px tall gives an offset of -48, so the popup overlaps the lower half of the
        // anchor.
        mPopupWindow?.showAsDropDown(anchor, 0, -anchor.height / 2)
    }

    private fun initView(data: GetStudyPlanDetailResponse) {
        findViewById<LinearLayout>(R.id.study_plan_main).setBackgroundResource(R.drawable.ic_study_plan_bg)
        // 16 dp in pixels, added to the inline selector top to form the scroll threshold. At
        // density 3 with the selector top at 300 px, the threshold is 348, so scrollY 348 shows
        // the pinned copy and 347 hides it.
        val maxPaddingTop = UIUtils.dip2Px(this.applicationContext, 16f)
        // Swap to the pinned selector once the inline one has scrolled past the top
        findViewById<NestedScrollView>(R.id.study_plan_scrollview).setOnScrollChangeListener(View.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY >= findViewById<PlanSelectorView>(R.id.study_plan_selector).top + maxPaddingTop) {
                findViewById<PlanSelectorView>(R.id.study_plan_selector).visibility = View.INVISIBLE
                findViewById<PlanSelectorView>(R.id.study_plan_selector_pinned).visibility = View.VISIBLE
            } else {
                // When the plan carries a message, the inline selector stays hidden after
                // scrolling back, matching the GONE set below.
                if (data.message == null) {
                    findViewById<PlanSelectorView>(R.id.study_plan_selector).visibility = View.VISIBLE
                }
                findViewById<PlanSelectorView>(R.id.study_plan_selector_pinned).visibility = View.GONE
            }
        })
        // A non-null message replaces the inline selector with the empty-state view showing that
        // text.
        data.message?.apply {
            findViewById<PlanSelectorView>(R.id.study_plan_selector).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.none_view).visibility = View.VISIBLE
            findViewById<TextView>(R.id.none_message).text = this
        }
        initHeader(data)
        // Selectors and path are built only when chapterList has at least one entry; the path
        // starts on the first chapter.
        data.chapterList?.firstOrNull()?.let {
            initSelector(data.chapterList!!)
            initPath(it)
        }
    }

    private fun initHeader(data: GetStudyPlanDetailResponse) {
        findViewById<CommonTitleBar>(R.id.common_title_bar).setTitle(data.studyPlanName)
        // Null counts are shown as 0.
        findViewById<PlanHeaderView>(R.id.study_plan_header).setData(data.completedNum?.toInt() ?: 0, data.unlockedNum?.toInt() ?: 0)
    }

    private fun initSelector(data: List<ChapterInfo>) {
        findViewById<PlanSelectorView>(R.id.study_plan_selector).initOnChapterChanged(onChapterChanged!!)
        findViewById<PlanSelectorView>(R.id.study_plan_selector_pinned).initOnChapterChanged(onChapterChanged!!)
        // Both selectors get the same list and the same leading argument 1, so they start from the
        // same state.
        findViewById<PlanSelectorView>(R.id.study_plan_selector_pinned).setData(1, data)
        findViewById<PlanSelectorView>(R.id.study_plan_selector).setData(1, data)
    }

    private fun initPath(chapterInfo: ChapterInfo) {
        // Clears the previous chapter's view first, so the container holds exactly one path or
        // empty view.
        findViewById<FrameLayout>(R.id.study_plan_path_container).removeAllViews()
        // Only chapterStatus 1 gets a lesson path. Any other status, including null, shows the
        // chapter's lesson time range, with missing bounds passed as 0.
        if (chapterInfo.chapterStatus != 1) {
            setEmpty(chapterInfo.lessonTimeFrom?.toLong() ?: 0L, chapterInfo.lessonTimeTo?.toLong() ?: 0L)
            return
        }
        findViewById<FrameLayout>(R.id.study_plan_path_container).addView(PlanPathView(this.applicationContext).also {
            // A null lesson list is passed as an empty list.
            it.setData(chapterInfo.lessonList ?: arrayListOf(), periodType)
        })
    }

    private fun setEmpty(timeFrom: Long, timeTo: Long) {
        // The 20 dp side margins and 15 dp top margin apply only to the empty view; the path view
        // is added with default parameters.
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.leftMargin = UIUtils.dip2Px(this.applicationContext, 20f).toInt()
        params.rightMargin = UIUtils.dip2Px(this.applicationContext, 20f).toInt()
        params.topMargin = UIUtils.dip2Px(this.applicationContext, 15f).toInt()
        findViewById<FrameLayout>(R.id.study_plan_path_container).addView(PlanEmptyView(this.applicationContext).also {
            it.setData(timeFrom, timeTo)
        }, params)
    }

    /**
     * Deferred so ViewModelProvider is first called after the activity exists. The result is
     * cached for this instance, and ViewModelProvider hands back the same StudyPlanViewModel
     * across configuration changes.
     */
    private val planViewModelDelegate = lazy {
        ViewModelProvider(this).get(StudyPlanViewModel::class.java)
    }

    private fun getPlanViewModel(): StudyPlanViewModel {
        return planViewModelDelegate.value
    }
}
