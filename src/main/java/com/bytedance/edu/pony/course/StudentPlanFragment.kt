/*
 * Shows the student plan screen for a course, using the studentPlans entry of a chapter-list
 * response and a uuid supplied at construction. After the views are looked up, the title bar and
 * bottom button are set up. When the plan is unlocked, the bottom button opens the plan's lesson
 * through the lesson service and then runs the callback given to setClickCallback, if there is
 * one. Otherwise the button turns grey, shows a fixed not-ready text and gets no click handler.
 */
package com.bytedance.edu.pony.course

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.guix.widgets.CommonTitleBar
import com.bytedance.pony.module.service.ILessonService
import com.bytedance.pony.module.service.LessonFrom
import com.bytedance.pony.module.service.LessonParam
import com.bytedance.pony.xspace.mvvm.BaseFragment
import com.bytedance.pony.xspace.network.rpc.student.GetChapterListResponse

class StudentPlanFragment(
    private val courseDetail: GetChapterListResponse,
    private val uuid: String
) : BaseFragment() {
    private lateinit var titleBar:CommonTitleBar
    private lateinit var bgImage:ImageView
    private lateinit var bottomButton:TextView

    /**
     * The callback is read when the button is tapped, not when the listener is attached, so
     * setting it at any time before the tap is enough.
     */
    private var onClick: (()->Unit)?=null
    fun setClickCallback(click:()->Unit){
        this.onClick=click
    }

    override fun fragmentLayoutId(): Int  = R.layout.fragment_student_plan

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    private fun initView(view: View) {
        findViews(view)
        initData()
    }

    private fun initData() {
        handleTitleBar()
        handleBottomButton()
        handleBg()
    }

    private fun handleBg() {

    }

    private fun handleBottomButton() {
        // A missing studentPlans entry or a missing flag counts as locked.
        val isUnlock=courseDetail.studentPlans?.isUnlock?:false
        if(isUnlock){
            bottomButton.setOnClickListener {
                // The lesson is opened before the callback runs.
                gotoCourseVideo()
                onClick?.invoke()
            }
        }else{
            bottomButton.background=ResourcesCompat.getDrawable(resources,R.drawable.course_pre_test_bg_bottom_button_grey,null)
            bottomButton.text="诊断课准备中"
        }
    }

    private fun handleTitleBar() {
        titleBar.adjustStatusBar()
        titleBar.setTitleStyle(1)
        // Back only hands off to the activity; unlike the pretest screen, no click event is logged
        // here.
        titleBar.setBackClickListener {
            requireActivity().onBackPressed()
        }
    }

    private fun findViews(view: View) {
        titleBar=view.findViewById(R.id.student_plan_title_bar)
        bgImage=view.findViewById(R.id.student_plan_bg_image)
        bottomButton=view.findViewById(R.id.student_plan_bottom_button)
    }

    private fun gotoCourseVideo() {
        // A null studentPlans makes this a no-op. Missing ids default to 0 and a missing name to
        // an empty string, so no nullable value reaches these arguments. The course id comes from
        // the plan entry rather than from the response.
        courseDetail.studentPlans?.let {
            ServiceManager.getService(ILessonService::class.java).gotoLesson(
                requireContext(),
                LessonParam(
                    null,
                    LessonFrom.List,
                    it.dataFormatVersion ?: "",
                    it.courseId?:0L,
                    this.uuid,
                    courseDetail.courseName ?: "",
                    0L,
                    it.lessonId?:0L,
                    0L,
                    0L,
                )
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
