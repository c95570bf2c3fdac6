/*
 * Binds one course package to a list row: a subject-labelled title, progress text, up to three
 * teacher widgets and a click handler. The three views are looked up once per holder in the field
 * initializers. onBind then runs for each item the holder shows and rewrites the title, progress
 * and click handler. The teacher row is rewritten only when the package has a teacher list.
 */
package com.bytedance.edu.pony.study.home

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.study.TeacherWidgetBuilder
import com.bytedance.edu.pony.study.statistics.HomeHitPoints
import com.bytedance.edu.pony.study.widgets.SubjectLabelSpan
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseHomeViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.extra.OnClickItemListener
import kotlin.math.min

class CourseListViewHolder(private val mItemView: View, private val mOnClickItemListener: OnClickItemListener<CoursePackageEntity>? = null) :
    BaseHomeViewHolder<CoursePackageEntity>(mItemView) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val mCourseTitle: AppCompatTextView = mItemView.findViewById(R.id.course_name)
    private val mCourseProgress: AppCompatTextView = mItemView.findViewById(R.id.course_progress)
    private val mTeachers: LinearLayout = mItemView.findViewById(R.id.teachers)


    /**
     * Returns at once, leaving the row untouched, when PatchProxy reports the call as supported.
     * Otherwise the views are filled in the order below.
     */
    override fun onBind(position: Int, coursePackage: CoursePackageEntity) {
        if (PatchProxy.proxy(
                arrayOf<Any>(position, coursePackage),
                this,
                changeQuickRedirect,
                false,
                12258
            ).isSupported
        ) {
            return
        }
        val spannableStringBuilder = SpannableStringBuilder(coursePackage.subjectName)
        // The label span covers only the subject name, from 0 to its length.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended at the end out of the span, so for "Math"
        // followed by " Algebra" only indices 0 to 3 get the label style.
        spannableStringBuilder.setSpan(
            SubjectLabelSpan(
                mCourseTitle.context,
                coursePackage.subject,
                sizeDecrease = UiUtil.dp2px(4f),
                vPadding = UiUtil.dp2px(1f),
                hPadding = UiUtil.dp2px(2f)
            ), 0, spannableStringBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.append(" ")
            .append(coursePackage.courseName)
        mCourseTitle.text = spannableStringBuilder
        mCourseProgress.text = coursePackage.courseProgress
        val teachers = coursePackage.teachers
        if (teachers != null) {
            // At most three teachers are shown
            val teacherCount = min(teachers.size, 3)
            // Clearing first drops any widgets left from an earlier bind of this recycled row
            // before new ones are built with mTeachers as their parent.
            mTeachers.removeAllViews()
            // With five teachers, teacherCount is 3, so only indices 0 to 2 are built; with two
            // teachers, both are built.
            for (i in 0 until teacherCount) {
                val builder = TeacherWidgetBuilder(
                    coursePackage.teachers[i].avatar?.url,
                    coursePackage.teachers[i].nickName
                )
                builder.build(LayoutInflater.from(mItemView.context), mTeachers)
            }
        }
        // The handler is replaced on every bind, so it captures this bind's position and item. The
        // item listener is optional and skipped when null, but the hit point is recorded on every
        // click with the item's currentTab.
        itemView.onClick {
            mOnClickItemListener?.onClickItem(position, coursePackage)
            HomeHitPoints.onModuleClick(
                "other_class",
                null,
                coursePackage.currentTab
            )
        }
    }
}
