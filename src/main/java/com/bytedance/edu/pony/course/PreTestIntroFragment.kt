/*
 * Shows the introduction screen for a course's pretest, built from a chapter-list response and a
 * uuid passed in at construction. When the view is created, the views are looked up first and then
 * bound, so every lateinit view is set before any binding step reads it. The title bar and the
 * outline link each get a click handler that logs a click event and then navigates. The bottom
 * button's text, colour and action depend on the pretest's unlock and finish flags. An unlocked
 * pretest hands off to the lesson service with the pretest's lesson id, the course id and the
 * uuid.
 */
package com.bytedance.edu.pony.course

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.bytedance.edu.pony.utils.DateUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.guix.widgets.CommonTitleBar
import com.bytedance.pony.module.service.ILessonService
import com.bytedance.pony.module.service.LessonFrom
import com.bytedance.pony.module.service.LessonParam
import com.bytedance.pony.xspace.mvvm.BaseFragment
import com.bytedance.pony.xspace.network.rpc.student.GetChapterListResponse
import com.bytedance.pony.xspace.tracker.Tracker
import com.bytedance.router.SmartRouter

class PreTestIntroFragment(
    private val courseDetail: GetChapterListResponse,
    private val uuid: String
) : BaseFragment() {
    /**
     * The lateinit views are assigned only in findViews, so reading any of them before
     * onViewCreated throws UninitializedPropertyAccessException.
     */
    private lateinit var bottomButton: TextView
    private lateinit var titleBar: CommonTitleBar
    private lateinit var lookOutlineView: TextView
    private lateinit var introImageView: ImageView

    override fun fragmentLayoutId(): Int = R.layout.course_fragment_pre_test_intro

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // findViews has to run before bindData, because every bind step reads the lateinit views.
        findViews(view)
        bindData(courseDetail)
    }

    private fun bindData(courseModel: GetChapterListResponse) {
        handleTitleBar(courseModel)

        lookOutlineView.setOnClickListener {
            Tracker().withContext(requireContext())
                .withEvent("click_button")
                .withParams("button_type" to "check_syllabus")
                .track()
            // Opens the outline page through a route path. The numeric course id goes in as text,
            // and learn_plan is passed as the source tag.
            SmartRouter.buildRoute(context, "//local-flutter")
                .withParam("url", "/course_detail_outline")
                // course id
                .withParam("course_id", "${courseModel.courseId}")
                // 埋点
                .withParam("enter_from", "learn_plan")
                .open()
        }

        handleBottomButton(courseModel)
    }

    private fun handleBottomButton(courseModel: GetChapterListResponse) {
        // With no pretest, the button keeps whatever text, background and click state the layout
        // gives it.
        val preTest = courseModel.pretest ?: return
        // 解锁,课程制定
        if (preTest.isUnlock) {
            // The unlock flag is checked before the finish flag, so an unlocked pretest always
            // gets the blue button whether or not it is finished. A pretest that is locked but
            // finished matches neither branch and keeps the layout's button.
            bottomButton.text = resources.getString(R.string.course_pre_test_make_plan)
            bottomButton.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.course_pre_test_bg_bottom_button_blue,
                null
            )
            bottomButton.setOnClickListener {
                Tracker().withContext(requireContext())
                    .withEvent("click_button")
                    .withParams("button_type" to "custom_made_plan")
                    .track()
                gotoCourseVideo(courseModel)
            }
        } else if (!preTest.isFinish) {
            // 没解锁，修改文字
            bottomButton.isClickable = false
            // unlockTime is formatted with the year-month-day pattern, and that date is placed
            // into the open-time string resource.
            val unlockDate = DateUtils.getDateByFormat(preTest.unlockTime, "yyyy-MM-dd")
            bottomButton.text =
                resources.getString(R.string.course_pre_test_open_time, unlockDate)
            bottomButton.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.course_pre_test_bg_bottom_button_grey,
                null
            )
        }
    }

    private fun gotoCourseVideo(courseModel: GetChapterListResponse) {
        // Nothing happens when pretest is null. A missing data format version becomes an empty
        // string, and the remaining numeric arguments after the course name and lesson id are
        // passed as 0.
        courseModel.pretest?.let {
            ServiceManager.getService(ILessonService::class.java).gotoLesson(
                requireContext(),
                LessonParam(
                    null,
                    LessonFrom.List,
                    it.dataFormatVersion ?: "",
                    courseModel.courseId,
                    this.uuid,
                    courseModel.courseName,
                    0L,
                    it.lessonId,
                    0L,
                    0L,
                )
            )
        }
    }

    private fun handleTitleBar(courseModel: GetChapterListResponse) {
        titleBar.adjustStatusBar()
        titleBar.setTitleStyle(1)

        // The back arrow logs a return click before asking the activity to handle back.
        titleBar.setBackClickListener {
            Tracker().withContext(requireContext())
                .withEvent("click_button")
                .withParams("button_type" to "return")
                .track()
            requireActivity().onBackPressed()
        }
    }

    private fun findViews(view: View) {
        titleBar = view.findViewById(R.id.course_pre_test_ctb_title_bar)
        bottomButton = view.findViewById(R.id.course_pre_test_tv_bottom_button)
        lookOutlineView = view.findViewById(R.id.course_pre_test_tv_look_outline)
        introImageView = view.findViewById(R.id.course_pre_test_iv_intro_image)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
