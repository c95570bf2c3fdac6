/*
 * Fills one course row of the list with the package's subject, course name and progress text, plus
 * a widget for each of at most three teachers. Teacher widgets are built by TeacherWidgetBuilder
 * into the teachers container.
 */
package com.bytedance.edu.pony.main

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import com.bytedance.edu.pony.R
import com.bytedance.edu.pony.main.home.CoursePackage

import kotlin.ranges.coerceAtMost

class ContentViewHolder(mItemView: View, private val mInflater: LayoutInflater): CoursePackageHolderBase(mItemView) {
    private val mSubjectTitle: AppCompatTextView = mItemView.findViewById(R.id.subject_title)
    private val mCourseTitle: AppCompatTextView = mItemView.findViewById(R.id.course_name)
    private val mCourseProgress: AppCompatTextView = mItemView.findViewById(R.id.course_progress)
    private val mTeachers: LinearLayout = mItemView.findViewById(R.id.teachers)

    override fun bindView(coursePackage: CoursePackage) {
        mSubjectTitle.text = coursePackage.subjectName
        mCourseTitle.text = coursePackage.courseName
        mCourseProgress.text = coursePackage.courseProgress
        val teachers = coursePackage.teachers
        // Holders are reused, so the previous item's teacher widgets must be removed first, or
        // they would pile up across binds.
        mTeachers.removeAllViews()
        // A null teacher list leaves the container empty.
        teachers?.let {
            // 最多显示 3 位老师
            val teacherCount = it.size.coerceAtMost(3)
            for (i in 0 until teacherCount) {
                val teacher = teachers[i]
                TeacherWidgetBuilder(teacher.avatarUrl, teacher.nickName).build(mInflater, mTeachers)
            }
        }
    }
}
