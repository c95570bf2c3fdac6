/*
 * Shows a chapter list of experience lessons and diagnosis report cards in a RecyclerView, driven
 * by ExperienceClassDetailViewModel. onViewCreated parses the fragment arguments into the view
 * model and sets up observers before building the title bar and list, and onResume asks the view
 * model to load data, so every return to the fragment reloads. Loading status toggles between the
 * loading view and the list. Lesson data replaces the adapter items, and when the view model
 * allows it and the first item is a lesson, a guide mask with tracking events is laid over the top
 * card.
 */
package com.bytedance.edu.pony.course.experience

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.utils.ImmersedStatusBarUtils
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.pony.guix.widgets.CommonTitleBar
import com.bytedance.pony.guix.widgets.LoadingView
import com.bytedance.pony.guix.widgets.mask.Mask
import com.bytedance.pony.guix.widgets.mask.MaskChild
import com.bytedance.pony.xspace.mvvm.BaseFragment
import com.bytedance.pony.xspace.network.rpc.common.StudentLessonStatus
import com.bytedance.pony.xspace.tracker.Tracker
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.MultiTypeAdapter

class ExperienceClassFragment : BaseFragment() {
    override fun fragmentLayoutId(): Int {
        return R.layout.fragment_experience_class_chapter
    }

    /**
     * Held as a field, so it outlives the fragment's view; each lesson-info emission replaces its
     * whole item list.
     */
    private val adapter = MultiTypeAdapter()

    /**
     * Scoped to this fragment and created lazily on first access, which is the parseArguments call
     * in initViewModel.
     */
    private val viewModel by lazy {
        ViewModelProvider(this)[ExperienceClassDetailViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersedStatusBarUtils.enableTransparentStatusBar(requireActivity())
        // initViewModel runs before initView, so arguments are already parsed when initView reads
        // viewModel.courseName for the title.
        initViewModel()
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first; loadTime is what lets the status observer
        // tell the first load from later refreshes.
        viewModel.loadData()
    }

    private fun initViewModel() {
        viewModel.parseArguments(arguments)
        // Observing with viewLifecycleOwner ties both observers to the view, so they stop when the
        // view is destroyed.
        viewModel.loadingStatus.observe(viewLifecycleOwner) {
            when (it.status) {
                LoadingStatus.LOAD_START -> {
                    // only the first load shows the full loading view
                    if (viewModel.loadTime == 0) {
                        // On the first load the list is hidden behind the loading view; on later
                        // loads the loading view is hidden instead, so a refresh leaves the
                        // current list on screen.
                        requireView().findViewById<RecyclerView>(R.id.experience_recyclerview).visibility =
                            View.GONE
                        requireView().findViewById<LoadingView>(R.id.experience_loading_view).startLoad()
                    } else {
                        requireView().findViewById<LoadingView>(R.id.experience_loading_view).visibility =
                            View.GONE
                    }
                }
                LoadingStatus.LOAD_SUCCESS -> {
                    requireView().findViewById<LoadingView>(R.id.experience_loading_view)
                        ?.finishLoad()
                    requireView().findViewById<RecyclerView>(R.id.experience_recyclerview).visibility =
                        View.VISIBLE
                }
                // On failure the list is hidden and the loading view is shown, then after 600 ms
                // it is switched to a network-error state whose retry calls loadData again.
                LoadingStatus.LOAD_FAILED -> {
                    requireView().findViewById<RecyclerView>(R.id.experience_recyclerview).visibility =
                        View.GONE
                    requireView().findViewById<LoadingView>(R.id.experience_loading_view).visibility =
                        View.VISIBLE
                    requireView().findViewById<LoadingView>(R.id.experience_loading_view)
                        ?.postDelayed(
                            {
                                // Uses view? rather than requireView because the delayed block may
                                // run after the view is gone, and requireView would throw in that
                                // case.
                                view?.findViewById<LoadingView>(R.id.experience_loading_view)
                                    ?.setNetError {
                                        viewModel.loadData()
                                    }
                            }, 600
                        )
                }
                else -> {}
            }
        }
        viewModel.experienceLessonInfo.observe(viewLifecycleOwner) {
            // The whole list is swapped and fully rebound, with no item-level diffing.
            adapter.items = it
            adapter.notifyDataSetChanged()
            // The type check is needed because the list can hold DiagnosisReportInfo items too;
            // for example, [DiagnosisReportInfo, ExperienceLessonInfo] shows no mask.
            if (viewModel.shouldShowMaskView && it.isNotEmpty() && it.first() is ExperienceLessonInfo) {
                showMaskView(it.first() as ExperienceLessonInfo)
            }
        }
    }

    private fun initView() {
        requireView().findViewById<CommonTitleBar>(R.id.experience_title_bar).adjustStatusBar()
        requireView().findViewById<CommonTitleBar>(R.id.experience_title_bar)
            .setTitleStyle(1)
        // Back on the title bar is routed to the activity's back handling.
        requireView().findViewById<CommonTitleBar>(R.id.experience_title_bar).setBackClickListener {
            requireActivity().onBackPressed()
        }
        requireView().findViewById<CommonTitleBar>(R.id.experience_title_bar)
            .setTitle(viewModel.courseName)
        initRecyclerview()
    }

    private fun initRecyclerview() {
        requireView().findViewById<RecyclerView>(R.id.experience_recyclerview).layoutManager = LinearLayoutManager(requireContext(),RecyclerView.VERTICAL, false)
        // Registers a binder for each model type the list can contain; an item of any other type
        // has no binder registered here.
        adapter.register(DiagnosisReportInfo::class, DiagnosisReportCardItem())
        adapter.register(ExperienceLessonInfo::class, ExperienceClassItem())
        requireView().findViewById<RecyclerView>(R.id.experience_recyclerview).adapter = adapter
    }

    private fun showMaskView(experienceLesson: ExperienceLessonInfo) {
        // Posted so that it runs after layout, when the RecyclerView's top is known. The target
        // values are 20dp, list top plus 15dp, screen width minus 40dp, and 121dp; on a
        // 1080px-wide screen at density 3 these are 60, top+45, 960 and 363 px.
        requireView().findViewById<RecyclerView>(R.id.experience_recyclerview).post( {
            Mask.Builder()
                .setRadius(10)
                .setDashPathRadius(14)
                .setShowDashPath(true)
                .setTargetViewUsePx(
                    UiUtil.dp2px(20f).toFloat(),
                    requireView().findViewById<RecyclerView>(R.id.experience_recyclerview).top + UiUtil.dp2px(
                        15f
                    ).toFloat(),
                    UiUtil.getScreenWidth(requireContext()) - UiUtil.dp2px(40f).toFloat(),
                    UiUtil.dp2px(121f).toFloat()
                )
                .addMaskChild(object : MaskChild {
                    override fun getView(inflater: LayoutInflater): View {
                        val maskChildView = inflater.inflate(R.layout.experience_class_mask_child, null)
                        val frameLayout = (maskChildView as FrameLayout)
                        // The prompt text depends on lesson status: NotStart and Studying each set
                        // their own text, and any other status keeps the text from the layout.
                        if(experienceLesson.lessonInfo.studentLessonStatus == StudentLessonStatus.NotStart) {
                            frameLayout.findViewById<AppCompatTextView>(R.id.experience_mask_child_text).text = "开始你的课程学习吧"
                        }else if(experienceLesson.lessonInfo.studentLessonStatus == StudentLessonStatus.Studying) {
                            frameLayout.findViewById<AppCompatTextView>(R.id.experience_mask_child_text).text = "继续你的课程学习吧"
                        }
                        return frameLayout
                    }

                    override fun getOffSetX(): Float {
                        // Offset from the screen width; for example, 1080px wide at density 3
                        // gives 1080 − 594 = 486 px.
                        return UiUtil.getScreenWidth(requireContext()) - UiUtil.dp2px(198f).toFloat()
                    }

                    override fun getOffSetY(): Float {
                        return UiUtil.dp2px(104f).toFloat()
                    }
                })
                .setClickHighLightListener {
                    Tracker()
                        .withContext(requireContext())
                        .withEvent("notice_popup_click")
                        .withParams(
                            "page_name" to "chapter_page",
                            "popup_name" to "study_assistant",
                            "button_type" to "obscuration_area",
                            "lesson_id" to experienceLesson.lessonInfo.lessonId,
                            "lesson_group_id" to experienceLesson.lessonInfo.lessonGroupId,
                            "lesson_usage_type" to (experienceLesson.lessonInfo.usageType?.value ?: ""),
                            "lesson_status" to (experienceLesson.lessonInfo.studentLessonStatus?.value ?: StudentLessonStatus.UnKnown.value)
                        )
                        .track()
                }
                .setClickMaskListener {
                    Tracker()
                        .withContext(requireContext())
                        .withEvent("notice_popup_click")
                        .withParams(
                            "page_name" to "chapter_page",
                            "popup_name" to "study_assistant",
                            "button_type" to "other",
                            "lesson_id" to experienceLesson.lessonInfo.lessonId,
                            "lesson_group_id" to experienceLesson.lessonInfo.lessonGroupId,
                            "lesson_usage_type" to (experienceLesson.lessonInfo.usageType?.value ?: ""),
                            "lesson_status" to (experienceLesson.lessonInfo.studentLessonStatus?.value ?: StudentLessonStatus.UnKnown.value)
                        )
                        .track()
                }
                .build()
                .show(this)
            // The show event is sent once per showMaskView call, right after show; unlike the
            // click events, it carries no lesson_status.
            Tracker()
                .withContext(requireContext())
                .withEvent("notice_popup_show")
                .withParams(
                    "page_name" to "chapter_page",
                    "popup_name" to "study_assistant",
                    "lesson_id" to experienceLesson.lessonInfo.lessonId,
                    "lesson_group_id" to experienceLesson.lessonInfo.lessonGroupId,
                    "lesson_usage_type" to (experienceLesson.lessonInfo.usageType?.value ?: "")
                )
                .track()
        })
    }

    /**
     * Only calls super; the adapter and view model fields are left as they are.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
