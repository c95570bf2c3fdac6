/*
 * Renders one course chapter's detail page: a header with tag, lesson kind, name, teacher and
 * opening time, a list of modules, analysis and notes, and an optional homework card. All data
 * comes from an activity-scoped CourseSingleDetailViewModel through LiveData observers.
 * courseChapterModel drives rendering in onLoadSuccess, loadingStatus drives the loading view, and
 * analysisStatus schedules delayed re-checks. A request is sent when the view is created only if
 * no chapter is cached, and later resumes reload quietly. In preReview mode the review-detail
 * loads are used and a refresh button is shown.
 */
package com.bytedance.edu.pony.course

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.pony.course.bean.CourseChapterModel
import com.bytedance.edu.pony.course.bean.LessonAnalysis
import com.bytedance.edu.pony.course.bean.LessonNote
import com.bytedance.edu.pony.course.bean.Module
import com.bytedance.edu.pony.course.decoration.SingleDetailPageDecoration
import com.bytedance.edu.pony.course.itemBinds.HomeWorkBindView
import com.bytedance.edu.pony.course.itemBinds.LessonModuleBind
import com.bytedance.edu.pony.course.itemBinds.LessonNoteBind
import com.bytedance.edu.pony.course.itemBinds.LessonReportBind
import com.bytedance.edu.pony.course.viewmodels.CourseSingleDetailViewModel
import com.bytedance.edu.pony.utils.DateUtils
import com.bytedance.edu.pony.utils.ImmersedStatusBarUtils
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.pony.guix.widgets.CommonTitleBar
import com.bytedance.pony.guix.widgets.LoadingView
import com.bytedance.edu.pony.framework.widgets.shadow.ShadowLayout
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.mvvm.BaseFragment
import com.bytedance.pony.xspace.network.rpc.common.LessonAnalysisStatus
import com.bytedance.pony.xspace.network.rpc.student.LessonPriorityLevel
import com.bytedance.pony.xspace.tracker.Tracker
import com.bytedance.pony.xspace.widgets.recyclerview.dsl.initRecyclerView
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.MultiTypeAdapter

class CourseSingleDetailFragment : BaseFragment() {

    /**
     * Created lazily on first access; used only to post delayed analysis checks and to clear them
     * in onDestroy.
     */
    private val handler by lazy {
        Handler()
    }
    /**
     * Counts refresh-button taps in preview mode and is never reset; once it is above zero,
     * requestData passes true to loadCourseReviewDetail.
     */
    private var refreshClicks: Int = 0
    private lateinit var titleBar: CommonTitleBar
    private lateinit var tagView: ImageView
    private lateinit var typeView: TextView
    private lateinit var tagDivider: View

    private lateinit var lessonNameView: TextView
    private lateinit var startTimeView: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var recyclerViewll: View
    private lateinit var teacherImage: ImageView
    private lateinit var teacherName: TextView

    /**
     * Lives as long as the fragment; item types are registered in initViews, and the whole item
     * list is replaced on each successful load.
     */
    private val adapter = MultiTypeAdapter()
    /**
     * Scoped to the activity, so loaded chapter data outlives this fragment's view; that is why
     * onViewCreated can skip the request when a value already exists.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(requireActivity()).get(CourseSingleDetailViewModel::class.java)
    }
    /**
     * 首次onResume时置为true，之后的onResume才刷新数据
     */
    private var hasCreated: Boolean = false

    override fun fragmentLayoutId(): Int {
        return R.layout.course_fragment_single_detail
    }

    /**
     * initViews must run before initViewModel, because observers write to the lateinit views and
     * LiveData delivers any current value as soon as it is observed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersedStatusBarUtils.enableTransparentStatusBar(requireActivity())
        initViews(view)
        initViewModel()
        if (getViewModel().courseChapterModel.value == null) {
            requestData(true)
        }
    }

    private fun initViewModel() {
        // Observing with viewLifecycleOwner removes these observers when the view is destroyed, so
        // requireView() inside them always has a view.
        getViewModel().courseChapterModel.observe(viewLifecycleOwner, Observer { chapter ->
            onLoadSuccess(chapter)
        })
        // Each analysisStatus emission schedules one more check 2 seconds later, so polling
        // continues only while the view model keeps posting to this LiveData.
        getViewModel().analysisStatus.observe(viewLifecycleOwner, Observer {
            cycleCheckAnalysis()
        })
        getViewModel().loadingStatus.observe(viewLifecycleOwner, Observer { status ->
            when(status) {
                LoadingStatus.LOAD_START -> {
                    requireView().findViewById<LoadingView>(R.id.detail_loading_view).startLoad()
                }
                LoadingStatus.LOAD_FAILED -> {
                    requireView().findViewById<LoadingView>(R.id.detail_loading_view).finishLoad()
                    // The retry action is offered only when nothing has loaded yet; if older data
                    // exists, a failure just stops the spinner and keeps the old content.
                    if (getViewModel().courseChapterModel.value == null) {
                        requireView().findViewById<LoadingView>(R.id.detail_loading_view).setNetError {
                            requestData(true)
                        }
                    }
                }
                else -> {
                    requireView().findViewById<LoadingView>(R.id.detail_loading_view).finishLoad()
                }
            }
        })
    }

    /**
     * The first resume follows onViewCreated, which already requested data, so it is skipped.
     * Later resumes, such as returning from another screen, reload without a loading indicator.
     */
    override fun onResume() {
        super.onResume()
        if (!hasCreated) {
            hasCreated = true
            return
        }
        if (!getViewModel().preReview) {
            getViewModel().loadCourseChapterData(false)
        } else {
            getViewModel().loadCourseReviewDetail(false, false)
        }
    }

    /**
     * needLoading only affects the normal chapter path; the review path instead passes whether
     * refresh has ever been tapped.
     */
    private fun requestData(needLoading: Boolean) {
        if (getViewModel().preReview) {
            getViewModel().loadCourseReviewDetail(refreshClicks > 0)
        } else {
            getViewModel().loadCourseChapterData(needLoading)
        }
    }

    /**
     * An empty lesson list returns early, leaving the loading view and the scroll view exactly as
     * they were.
     */
    private fun onLoadSuccess(courseChapterModel: CourseChapterModel) {
        if (courseChapterModel.lessons.isEmpty()) {
            return
        }
        handleTopArea(courseChapterModel)
        adapter.items = getViewModel().getItemList()
        adapter.notifyDataSetChanged()
        // The lock icon appears only for a locked lesson outside preview mode.
        requireView().findViewById<ImageView>(R.id.lesson_lock_iv).visibility = if (getViewModel().lessonIsLock() && !getViewModel().preReview) View.VISIBLE else View.GONE
        // The homework card is shown only when the view model returns homework info. setHomeInfo
        // is called before bindData, and a null dataFormatVersion is passed as an empty string.
        getViewModel().getHomeWorkInfo()?.let { homeWorkInfo ->
            requireView().findViewById<ShadowLayout>(R.id.homework_shadow_ll).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.homework_lock_iv).visibility = if (homeWorkInfo.lessonLock && !getViewModel().preReview) View.VISIBLE else View.GONE
            requireView().findViewById<HomeWorkBindView>(R.id.home_work_view).setHomeInfo(
                    getViewModel().courseId,
                    getViewModel().chapterIndex,
                    getViewModel().courseName,
                    true,
                    getViewModel().dataFormatVersion ?: "",
                    getViewModel().preReview
            )
            requireView().findViewById<HomeWorkBindView>(R.id.home_work_view).bindData(homeWorkInfo)
        } ?: run {
            requireView().findViewById<ShadowLayout>(R.id.homework_shadow_ll).visibility = View.GONE
        }

        // Starts polling when the first lesson's analysis is still generating; each later check
        // can schedule the next one through the analysisStatus observer.
        if (getViewModel().courseChapterModel.value?.lessons?.firstOrNull()?.lesson_analysis?.status == LessonAnalysisStatus.Generating) {
            cycleCheckAnalysis()
        }

        // The scroll view is made visible only here, after a load with at least one lesson.
        requireView().findViewById<LoadingView>(R.id.detail_loading_view).finishLoad()
        requireView().findViewById<NestedScrollView>(R.id.detail_scroll_view).visibility =
                View.VISIBLE
    }

    private fun initViews(view: View) {
        titleBar = view.findViewById(R.id.course_single_ctb_title_bar)
        tagView = view.findViewById(R.id.course_single_iv_tag)
        typeView = view.findViewById(R.id.course_single_tv_type)
        tagDivider = view.findViewById(R.id.tag_divider)
        lessonNameView = view.findViewById(R.id.course_single_tv_lesson_name)
        startTimeView = view.findViewById(R.id.course_single_tv_start_time)
        recyclerView = view.findViewById(R.id.course_single_rv_detail)
        recyclerViewll = view.findViewById(R.id.course_part_shadow_ll)
        teacherImage = view.findViewById(R.id.course_single_iv_teacher_image)
        teacherName = view.findViewById(R.id.course_single_iv_teacher_name)

        //适配状态栏，再根据titleBar的高度调整滚动内容的上边距
        titleBar.adjustStatusBar()
        // Adds 10dp of top padding on top of what adjustStatusBar set.
        titleBar.setPadding(
                titleBar.paddingLeft,
                titleBar.paddingTop + UiUtil.dp2px(10f),
                titleBar.paddingRight,
                titleBar.paddingBottom
        )
        // Offsets the scroll content by the title bar's layout-params height minus 5dp. For
        // example, a 200px bar at density 3 gives 200 − 15 = 185px of top padding.
        requireView().findViewById<ConstraintLayout>(R.id.scroll_content_cl).setPadding(0, titleBar.layoutParams.height - UiUtil.dp2px(5f), 0, 0)
        titleBar.setTitleStyle(1)
        titleBar.setBackClickListener {
            // EnableCoursePreview is cleared before navigating back.
            EnableCoursePreview = false
            requireActivity().onBackPressed()
        }
        recyclerView.initRecyclerView {
            withItemDecoration(SingleDetailPageDecoration(UiUtil.dp2px(1f), resources.getColor(R.color.BG2)))
            withLinearLayout {
                orientation = LinearLayoutManager.VERTICAL
            }
            withAdapter {
                // Course identifiers and preReview are read once, at registration, and captured by
                // the binder for every module row.
                adapter.register(
                        Module::class.java,
                        LessonModuleBind(getViewModel().courseId, getViewModel().courseName, getViewModel().courseUuid, getViewModel().chapterIndex, getViewModel().preReview)
                )
                adapter.register(LessonAnalysis::class.java, LessonReportBind())
                adapter.register(LessonNote::class.java, LessonNoteBind())
                adapter
            }
        }
        requireView().findViewById<NestedScrollView>(R.id.detail_scroll_view).setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // The background alpha is scrollY divided by the bar height. For example,
                // scrolling 100px under a 200px bar gives white at 0.5 alpha.
                titleBar.setBackgroundColor(UiUtil.getColorWithAlpha(scrollY.toFloat() / titleBar.height, Color.WHITE))
            }
        })
        //如果是预览的话展示刷新按钮
        if (getViewModel().preReview) {
            requireView().findViewById<TextView>(R.id.refresh_detail_tv).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.refresh_detail_tv).onClick {
                // The counter is incremented before the request, so even the first tap asks for a
                // refreshed review detail.
                refreshClicks += 1
                requestData(false)
                Tracker().withContext(requireView().findViewById<TextView>(R.id.refresh_detail_tv).context).withEvent("click_button")
                        .withParams("page_name" to "audit_lesson_page", "button_type" to "refresh")
                        .track()
            }
        } else {
            requireView().findViewById<TextView>(R.id.refresh_detail_tv).visibility = View.GONE
        }
    }

    private fun handleTopArea(courseChapterModel: CourseChapterModel) {
        if (courseChapterModel.lessons.isEmpty()) {
            return
        }
        val lesson = courseChapterModel.lessons.first()
        //标识
        when (getViewModel().priorityLevel) {
            LessonPriorityLevel.Unknown -> {
                tagView.visibility = View.GONE
                tagDivider.visibility = View.GONE
            }
            LessonPriorityLevel.P0_Core -> {
                tagView.setImageResource(R.drawable.course_ic_lesson_level_p0)
            }
            LessonPriorityLevel.P1_Advance -> {
                tagView.setImageResource(R.drawable.course_ic_lesson_level_p1)
            }
            LessonPriorityLevel.P2_Supplement -> {
                tagView.setImageResource(R.drawable.course_ic_lesson_level_p2)
            }
            else -> {}
        }
        //标签
        typeView.text = lesson.lesson_kind_name.toString()
        teacherName.text = lesson.teacher_name
        //课程名称
        var lesson_name = lesson.lesson_name
        // Names longer than 10 characters are split after the tenth character. For example, a
        // 14-character name becomes 10 characters, a newline, then the remaining 4.
        if (lesson_name.length > 10) {
            lesson_name = "${lesson_name.substring(0, 10)}\n${lesson_name.substring(10)}"
        }
        lessonNameView.text = lesson_name
        //老师头像
        ImageLoadUtil.loadNetImage(teacherImage, lesson.teacherBust, placeholder = UiUtil.getDrawable(requireContext(), R.drawable.course_single_teacher_placeholder))

        //下面的卡片
        val params = recyclerViewll.layoutParams as? ViewGroup.MarginLayoutParams
        //未解锁或未就绪时展示开放时间
        if (lesson.lock || !lesson.lesson_ready) {
            startTimeView.visibility = View.VISIBLE
            val yearMonthDay = DateUtils.getYearMonthDay(lesson.lesson_start_time)
            val week = DateUtils.getWeek(lesson.lesson_start_time)
            startTimeView.text = "$yearMonthDay 周${week}开放"
            //下面的卡片布局
            params?.topMargin = UiUtil.dp2px(112f)
        } else {
            //不展示开始时间
            startTimeView.visibility = View.GONE
            //下面的卡片布局
            params?.topMargin = UiUtil.dp2px(92f)
        }
        recyclerViewll.layoutParams = params
    }

    private fun cycleCheckAnalysis() {
        // Posts a single check 2000ms later; the runnable does not repost itself.
        handler.postDelayed(object : Runnable {
            override fun run() {
                getViewModel().checkStudentAnalysis()
            }
        }, 2000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending check, so none reaches the view model after the
        // fragment is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Each call returns the same lazily resolved view model instance.
     */
    private fun getViewModel() = viewModelLazy.value

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
