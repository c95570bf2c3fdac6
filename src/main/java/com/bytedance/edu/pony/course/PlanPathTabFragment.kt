/*
 * Shows one chapter's lesson path as a tab of a course plan, sharing an activity-scoped
 * CoursePlanViewModel with the other tabs. Once the view exists, views are bound before observers
 * start, and both observers drop emissions that belong to other chapters, since every tab watches
 * the same LiveData. Chapter data becomes a list of plan nodes that CoursePlanPathWidget renders.
 * A node click opens the lesson detail route through the parent fragment and logs a click event.
 * Pull-to-refresh, the error view's retry and onResume all end in refresh(), which reloads this
 * chapter through the view model.
 */
package com.bytedance.edu.pony.course

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bytedance.edu.pony.course.bean.CourseChapterModel
import com.bytedance.edu.pony.course.bean.Lesson
import com.bytedance.edu.pony.course.bean.LessonRecType
import com.bytedance.edu.pony.course.bean.PlanNode
import com.bytedance.edu.pony.course.bean.StudentLessonStatus
import com.bytedance.edu.pony.course.viewmodels.CoursePlanViewModel
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.em.lib.common.status.DataLoadingStatus
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.guix.widgets.LoadingView
import com.bytedance.pony.xspace.mvvm.BaseFragment
import com.bytedance.pony.xspace.network.rpc.common.toCN
import com.bytedance.pony.xspace.network.rpc.student.LessonPriorityLevel
import com.bytedance.pony.xspace.tracker.Tracker
import com.bytedance.router.SmartRouter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * index sets the background colour and the chapter number in the title, and chapterId is the key
 * every observer and the refresh set are matched against.
 */
class PlanPathTabFragment(val index: Int, private val chapterId: Long, private val courseName: String,
                          private val chapterName: String) : BaseFragment() {

    private lateinit var rootView: FrameLayout
    private lateinit var titleView: TextView
    private lateinit var netWorkErrorView: LoadingView
    private lateinit var scrollView: ScrollView
    private lateinit var pathContainer: CoursePlanPathWidget
    private lateinit var refreshView: SmartRefreshLayout
    /**
     * Scoped to the activity, so every tab in the same activity gets one shared instance; the
     * first access must come after the fragment is attached, or requireActivity throws.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(CoursePlanViewModel::class.java)
    }

    override fun fragmentLayoutId(): Int {
        return R.layout.course_fragment_plan_tab
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        initObservers()
    }

    private fun initObservers() {
        // Every tab receives every chapter's model here; handleBindData discards the ones that do
        // not belong to this tab.
        viewModel.courseChapterModel.observe(viewLifecycleOwner, object : Observer<CourseChapterModel> {
            override fun onChanged(t: CourseChapterModel) {
                handleBindData(t)
            }
        })
        viewModel.loading.observe(viewLifecycleOwner, object : Observer<DataLoadingStatus> {
            override fun onChanged(t: DataLoadingStatus) {
                // A null tag becomes an empty string, which never equals a Long's text, so
                // untagged statuses are ignored as well.
                if (t.tag ?: "" != chapterId.toString()) {
                    return
                }
                // Any status other than success or failure leaves the refresh and error views
                // unchanged.
                when (t.status) {
                    LoadingStatus.LOAD_SUCCESS -> {
                        refreshView.finishRefresh()
                        netWorkErrorView.visibility = View.GONE
                    }
                    LoadingStatus.LOAD_FAILED -> {
                        refreshView.finishRefresh()
                        netWorkErrorView.visibility = View.VISIBLE
                        ToastUtil.showToast(t.msg ?: "")
                        // Retry calls autoRefresh, which fires the refresh listener set in
                        // initViews and so reaches refresh().
                        netWorkErrorView.setNetError {
                            refreshView.autoRefresh()
                        }
                    }
                    else -> {

                    }
                }
            }
        })
    }

    private fun initViews(view: View) {
        rootView = view.findViewById(R.id.course_plan_tab_fl_root_view)
        netWorkErrorView = view.findViewById(R.id.course_plan_tab_loading_view)
        scrollView = view.findViewById(R.id.course_plan_tab_sv_scroll_view)
        titleView = view.findViewById(R.id.course_plan_tab_tv_name)
        pathContainer = view.findViewById(R.id.course_plan_tab_cl_path_container)
        refreshView = view.findViewById(R.id.course_plan_srl_refresh_layout)
        // Tabs alternate backgrounds by position: index 0 gets tab_1, index 1 gets tab_2, index 2
        // gets tab_1 again.
        if (index % 2 == 0) {
            rootView.background = ResourcesCompat.getDrawable(resources, R.drawable.course_bg_plan_path_tab_1, null)
        } else {
            rootView.background = ResourcesCompat.getDrawable(resources, R.drawable.course_bg_plan_path_tab_2, null)
        }
        // A course with one chapter or none shows the bare name; otherwise the title is numbered
        // from one, so index 2 with name "X" reads "第3章：X".
        if (viewModel.chapterNum <= 1) {
            titleView.text = chapterName
        } else {
            titleView.text = "第${index + 1}章：${chapterName}"
        }
        refreshView.setEnableRefresh(true)
        refreshView.setEnableOverScrollBounce(true)
        refreshView.setEnableOverScrollDrag(true)
        refreshView.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refresh()
            }
        })
    }

    /**
     * Uses the lateinit scrollView, so it may only be called after onViewCreated has run; the
     * early return skips the write when nothing changes.
     */
    fun showScrollBar(show: Boolean) {
        if (scrollView.isVerticalScrollBarEnabled == show) {
            return
        }
        scrollView.isVerticalScrollBarEnabled = show
    }

    private fun handleBindData(chapterModel: CourseChapterModel) {
        // The chapter is identified by its first lesson's chapter_id, so a model with no lessons,
        // or one whose first lesson is in another chapter, is ignored.
        if (chapterModel.lessons.isNullOrEmpty()) {
            return
        }
        if (chapterModel.lessons.first().chapter_id != chapterId) {
            return
        }
        val planNodeList = viewModel.getPlanNodeList(chapterModel)
        pathContainer.render(planNodeList)
        // The listener is replaced on every bind and captures this chapterModel, so clicks always
        // resolve against the latest data. Clicks are ignored while a refresh runs, and a node
        // whose lesson id is missing from the model does nothing.
        pathContainer.onNodeClickListener = listener@{ planNode ->
            if (refreshView.isRefreshing) {
                return@listener
            }
            val lesson = chapterModel.lessons.firstOrNull {
                it.lesson_id == planNode.lesson.lesson_id
            }
            if (lesson != null) {
                gotoCourseSingleDetail(chapterModel, lesson, planNode.level)
                track(lesson)
            }
        }
        // Runs after render so the widget already holds one child per node.
        scrollToLastStudyNode(chapterModel, planNodeList)
    }

    private fun scrollToLastStudyNode(chapterModel: CourseChapterModel, planNodeList: List<PlanNode>): Boolean {
        // post defers the lookup until after layout, so child tops are measured. The node's
        // position in planNodeList is used as the child index, and the count check guards against
        // fewer children. The scroll lands 15dp above the child and is clamped at zero; a child
        // whose top is less than 15dp scrolls to 0.
        return pathContainer.post {
            val index = planNodeList.indexOfFirst {
                it.lesson.lesson_id == chapterModel.continueLessonId
            }
            val count = pathContainer.childCount
            if (index >= 0 && count > index) {
                scrollView.smoothScrollTo(0, (pathContainer.getChildAt(index).top - UiUtil.dp2px(15F)).coerceAtLeast(0))
            }
        }
    }

    private fun track(lesson: Lesson) {
        // Locked lessons report fewer fields than unlocked ones. is_elective is "0" for Major
        // lessons and "1" for any other type.
        if (lesson.lock) {
            Tracker().withContext(requireContext())
                    .withEvent("course_click")
                    .withParams(
                            "course_status" to "lock",
                            if (lesson.lesson_rec_type == LessonRecType.Major) "is_elective" to "0" else "is_elective" to "1",
                            "course_id" to viewModel.courseId.toString(),
                            "course_name" to courseName,
                            "lesson_id" to lesson.lesson_id,
                            "lesson_name" to lesson.lesson_name,
                            "lesson_group_id" to lesson.lesson_group_id
                    )
                    .track()
        } else {
            // Unlocked lessons also report study status, kind and usage type.
            Tracker().withContext(requireContext())
                    .withEvent("course_click")
                    .withParams(
                            "course_status" to "unlock",
                            if (lesson.lesson_rec_type == LessonRecType.Major) "is_elective" to "0" else "is_elective" to "1",
                            "course_id" to viewModel.courseId.toString(),
                            "course_name" to courseName,
                            "lesson_id" to lesson.lesson_id,
                            "lesson_name" to lesson.lesson_name,
                            "lesson_status" to getLessonStatusName(lesson),
                            "lesson_kind" to lesson.lesson_kind_name,
                            "lesson_usage_type" to lesson.lessonUsageType.toCN(),
                            "lesson_group_id" to lesson.lesson_group_id
                    )
                    .track()

        }
    }

    /**
     * Both UNKNOWN and NotStart report "unstart". Because the when is used as a value with no else
     * branch, adding a StudentLessonStatus value would need a branch here.
     */
    private fun getLessonStatusName(lesson: Lesson) =
            when (lesson.study_status) {
                StudentLessonStatus.UNKNOWN -> "unstart"
                StudentLessonStatus.NotStart -> "unstart"
                StudentLessonStatus.Studying -> "unfinish"
                StudentLessonStatus.Over -> "finish"
            }

    private fun gotoCourseSingleDetail(courseChapterModel: CourseChapterModel, lesson: Lesson, level: LessonPriorityLevel) {
        // The copy passed to the detail page holds only the clicked lesson; every other field is
        // taken unchanged from the chapter model.
        val newCourseChapterModel = CourseChapterModel(
                courseChapterModel.lesson_color,
                mutableListOf(lesson),
                courseChapterModel.lessonPath,
                courseChapterModel.currentStudyList,
                courseChapterModel.continueLessonId, courseChapterModel.chapter_name, courseChapterModel.forceUpdate)
        // The intent carries the tab's index as chapter_index and the node's priority level along
        // with the lesson identifiers.
        val intent = SmartRouter.buildRoute(requireContext(), "//course_single_detail")
                .withParam("course_id", viewModel.courseId)
                .withParam("course_name", courseName)
                .withParam("chapter_index", index)
                .withParam("course_lesson", newCourseChapterModel)
                .withParam("priority_level", level)
                .withParam("data_format_version", lesson.dataFormatVersion)
                .withParam("lesson_group_id", lesson.lesson_group_id)
                .withParam("lesson_id",lesson.lesson_id)
                .buildIntent()
        // The parent fragment receives the result of the detail page
        parentFragment?.startActivityForResult(intent, PlanPathFragment.REQUEST_CODE)
    }

    override fun onResume() {
        super.onResume()
        // Chapters listed in needRefreshSet are reloaded when the tab becomes visible again;
        // autoRefresh goes through the listener to refresh().
        if (viewModel.needRefreshSet.contains(chapterId)) {
            refreshView.autoRefresh()
        }
    }

    private fun refresh() {
        // The chapter is removed from the set before loading, so later resumes do not trigger
        // another reload unless the chapter is added again.
        viewModel.needRefreshSet.remove(chapterId)
        viewModel.loadChapterData(chapterId)
    }
}
