/*
 * Shows a course's diagnosis entry page from the `diagnosisCard` of a `GetChapterListResponse`:
 * the lesson count, a background image, a bottom button and an optional skip button. Once the view
 * exists, `findViews` binds the widgets and `initData` fills them; `updateData` swaps in a new
 * course, uuid and `enterFrom` and runs `initData` again. When the card is clickable, the bottom
 * button opens the diagnosis lesson through `ILessonService`, and a skip button opens a
 * confirmation dialog that either opens the lesson or reports the skip through the view model.
 * View-model observers route to the result page or show a toast, and user actions are logged with
 * `Tracker` under shared page and lesson fields.
 */
package com.bytedance.edu.pony.course

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider

import com.bytedance.edu.pony.course.viewmodels.CourseDiagnosisViewModel
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.guix.dialog.AlertDialog
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.guix.widgets.CommonTitleBar
import com.bytedance.pony.module.service.ILessonService
import com.bytedance.pony.module.service.LessonFrom
import com.bytedance.pony.module.service.LessonParam
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.mvvm.BaseFragment
import com.bytedance.pony.xspace.network.rpc.common.LessonUsageType
import com.bytedance.pony.xspace.network.rpc.student.DiagnosisCard
import com.bytedance.pony.xspace.network.rpc.student.GetChapterListResponse
import com.bytedance.pony.xspace.tracker.Tracker
import com.bytedance.router.SmartRouter

/**
 * The constructor values are vars so that `updateData` can replace them. `diagnosisCard` must be
 * non-null when the view is set up, because `handleBg` and `handleBottomButton` dereference it
 * with `!!`.
 */
class DiagnosisPlanFragment(private var courseDetail: GetChapterListResponse, private var uuid: String, private var enterFrom: String) :
    BaseFragment() {

    /**
     * The view model is fetched lazily on first use and scoped to this fragment through
     * `ViewModelProvider(this)`.
     */
    private val viewModelDelegate = lazy {
        return@lazy ViewModelProvider(this)[CourseDiagnosisViewModel::class.java]
    }
    private val viewModel by viewModelDelegate

    private lateinit var titleBar: CommonTitleBar
    private lateinit var bgImage: ImageView
    private lateinit var bottomButton: TextView
    private lateinit var lessonNumber: TextView
    private lateinit var skipButton: AppCompatTextView
    /**
     * An optional extra action run after the bottom button has opened the lesson; it stays null
     * unless `setClickCallback` is called.
     */
    private var onClick: (() -> Unit)? = null

    /**
     * This ends in `initData`, which uses the `lateinit` views and `viewLifecycleOwner`, so it may
     * only be called after `onViewCreated` has run.
     */
    fun updateData(
        courseDetail: GetChapterListResponse,
        uuid: String,
        enterFrom: String,
    ) {
        this.courseDetail = courseDetail
        this.uuid = uuid
        this.enterFrom = enterFrom
        initData()
    }

    fun setClickCallback(click: () -> Unit) {
        onClick = click
    }

    override fun fragmentLayoutId(): Int {
        return R.layout.fragment_diagnosis_plan
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    private fun initView(view: View) {
        findViews(view)
        initData()
    }

    /**
     * The title bar and bottom button are set up before the background. The lesson number is read
     * last, and by then the `!!` reads in `handleBottomButton` and `handleBg` have already
     * required a non-null card.
     */
    private fun initData() {
        handleTitleBar()
        handleBottomButton()
        handleBg()
        lessonNumber.text = courseDetail.diagnosisCard?.lessonNum.toString()
    }

    private fun handleBg() {
        ImageLoadUtil.loadNetImage(bgImage, courseDetail.diagnosisCard!!.displayPic.url)
    }

    private fun handleBottomButton() {
        // Everything in this branch, including the skip dialog, is set up only for a clickable
        // card.
        if (courseDetail.diagnosisCard!!.isClickable) {
            bottomButton.onClick {
                gotoCourseVideo()
                onClick?.invoke()
            }

            skipButton.visibility = View.VISIBLE
            // Confirmation dialog shown when the user wants to skip the diagnosis
            view?.context?.let {
                val dialog = AlertDialog(
                    requireContext(),
                    title = UiUtil.getString(it, R.string.course_skip_title),
                    message = UiUtil.getString(it, R.string.course_skip_sub_title),
                    cancel = Pair(UiUtil.getString(it, R.string.course_skip_negative)) {
                        // The "continue" choice logs the popup click and then opens the diagnosis
                        // lesson anyway.
                        trackerEvent(
                            "notice_popup_click",
                            courseDetail.diagnosisCard!!,
                            hashMapOf(
                                "popup_name" to "skip_diagnosis",
                                "button_type" to "continue",
                                "click_text" to UiUtil.getString(it, R.string.course_skip_negative)
                            )
                        )
                        gotoCourseVideo()
                    },
                    ok = Pair(UiUtil.getString(it, R.string.course_skip_positive)) {
                        // The skip choice sends the skip report for this course and lesson group;
                        // its outcome arrives later through `skipReportSuccess`, observed below.
                        viewModel.reportDiagnosisSkip(
                            courseId = courseDetail.courseId,
                            lessonGroupId = courseDetail.diagnosisCard!!.lessonGroupId
                        )
                        trackerEvent(
                            "notice_popup_click",
                            courseDetail.diagnosisCard!!,
                            hashMapOf(
                                "popup_name" to "skip_diagnosis",
                                "button_type" to "argue",
                                "click_text" to UiUtil.getString(it, R.string.course_skip_positive)
                            )
                        )
                    }
                )
                // A single tap shows the dialog and logs two events: the skip-button click and the
                // popup display.
                skipButton.onClick {
                    dialog.show()
                    trackerEvent(
                        "click_button",
                        courseDetail.diagnosisCard!!,
                        hashMapOf("button_type" to "skip_diagnosis", "click_text" to "跳过诊断")
                    )
                    trackerEvent(
                        "notice_popup_show",
                        courseDetail.diagnosisCard!!,
                        hashMapOf("popup_name" to "skip_diagnosis", "click_text" to "跳过诊断")
                    )
                }
            }


        } else {
            // A non-clickable card hides the skip button, greys out the bottom button and clears any
            // click handler on it in this branch.
            skipButton.visibility = View.GONE
            bottomButton.setOnClickListener(null)
            bottomButton.background =
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.course_pre_test_bg_bottom_button_grey,
                    null
                )
        }
        bottomButton.text = courseDetail.diagnosisCard?.buttonText
        // `initData` can run several times through `updateData`. Removing the earlier observers
        // first keeps only one active, so a single result triggers one route or one toast rather
        // than one per call.
        viewModel.showDiagnosisResult.removeObservers(viewLifecycleOwner)
        viewModel.showDiagnosisResult.observe(viewLifecycleOwner) {
            // True opens the diagnosis result route with the card's lesson and lesson-group ids
            // and the course id; false shows a network-error toast.
            if (it) {
                SmartRouter.buildRoute(requireContext(), "//diagnosis_to_result")
                    .withParam("lesson_id", courseDetail.diagnosisCard?.lessonId)
                    .withParam("lesson_group_id", courseDetail.diagnosisCard?.lessonGroupId)
                    .withParam("course_id", courseDetail.courseId)
                    .open()
            } else {
                ToastUtil.showToast("网络错误")
            }
        }

        viewModel.skipReportSuccess.removeObservers(viewLifecycleOwner)
        viewModel.skipReportSuccess.observe(viewLifecycleOwner) {
            // Only a failed skip report is shown to the user; success produces no UI change here.
            if (!it) {
                ToastUtil.showToast("网络错误")
            }
        }
    }

    private fun handleTitleBar() {
        titleBar.adjustStatusBar()
        titleBar.setTitleStyle(1)
        // The back arrow hands off to the hosting activity's back handling instead of closing the
        // fragment directly.
        titleBar.setBackClickListener {
            requireActivity().onBackPressed()
        }
    }

    private fun findViews(view: View) {
        titleBar = view.findViewById(R.id.student_plan_title_bar)
        bgImage = view.findViewById(R.id.course_diagnosis_plan_bg_image)
        bottomButton = view.findViewById(R.id.student_plan_bottom_button)
        lessonNumber = view.findViewById(R.id.student_plan_first_number)
        skipButton = view.findViewById(R.id.txv_student_plan_skip)
    }


    private fun gotoCourseVideo() {
        // With no card, this does nothing. The lesson is always opened with `LessonFrom.List`, not
        // the fragment's `enterFrom`, which is used only for tracking.
        courseDetail.diagnosisCard?.let {
            ServiceManager.getService(ILessonService::class.java).gotoLesson(
                requireContext(), LessonParam(
                    null,
                    enterFrom = LessonFrom.List,
                    version = it.dataFormatVersion.orEmpty(),
                    courseId = courseDetail.courseId,
                    courseUUID = uuid,
                    courseName = courseDetail.courseName,
                    lessonGroupId = it.lessonGroupId,
                    lessonId = it.lessonId,
                    moduleId = 0L,
                    teacherId = 0L,
                )
            )
        }
    }

    /**
     * Adds to the caller's params the page name, the course id, the card's lesson and lesson-group
     * ids, the diagnostic lesson usage type and `enterFrom`, so every event from this page carries
     * the same context.
     */
    private fun trackerEvent(
        eventName: String,
        diagnosisCard: DiagnosisCard,
        params: Map<String, Any>
    ) {
        Tracker()
            .withEvent(eventName)
            .withParams(params)
            .withParam("page_name", "diagnosis_entrance")
            .withParam("course_id", courseDetail.courseId)
            .withParam("lesson_id", diagnosisCard.lessonId)
            .withParam("lesson_group_id", diagnosisCard.lessonGroupId)
            .withParam("lesson_usage_type", LessonUsageType.Diagnostic.value)
            .withParam("enter_from", enterFrom)
            .track()
    }

    /**
     * Only the base behaviour runs here; the `lateinit` view fields keep their references after
     * the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
