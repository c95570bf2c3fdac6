/*
 * Shows one course card: the child views are looked up once in onFinishInflate, so bindView may
 * only be called after inflation. bindView then fills them from a CourseItemEntity. The subject
 * title is set first, and the course name is set in a posted task, so that its first line can be
 * indented by the title's measured width. Lesson_Rights products swap the grouped details for an
 * exclusive label. Other products show progress, up to three teachers and a struck-through
 * original price. The current price is set in both cases.
 */
package com.bytedance.edu.pony.elective.widgets

import android.content.Context
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.LeadingMarginSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.bytedance.edu.pony.elective.R
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.guix.widgets.NoLeadingTextView
import com.bytedance.pony.xspace.network.rpc.common.ProductType
import com.bytedance.pony.xspace.network.rpc.student.CourseLabel

class CourseItemWidgets @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private lateinit var mSubjectTitle: TextView
    private lateinit var mCourseName: TextView
    private lateinit var mCourseProgress: TextView
    private lateinit var mTeachers: LinearLayout
    private lateinit var mNowPrice: TextView
    private lateinit var mOriginalPrice: TextView
    private lateinit var mGroup: Group
    private lateinit var mExclusive: NoLeadingTextView

    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    private fun initView() {
        mSubjectTitle = findViewById(R.id.subject_title)
        mCourseName = findViewById(R.id.course_name)
        mCourseProgress = findViewById(R.id.course_progress)
        mTeachers = findViewById(R.id.teachers)
        mOriginalPrice = findViewById(R.id.origin_price)
        mNowPrice = findViewById(R.id.now_price)
        // Assigning flags replaces all existing paint flags, so only strike-through and anti-alias
        // remain on this text.
        mOriginalPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        mGroup = findViewById(R.id.group)
        mExclusive = findViewById(R.id.txv_exclusive_plan)
    }

    fun bindView(courseItemEntity: CourseItemEntity) {
        mSubjectTitle.text = courseItemEntity.subjectTitle
        // The course name is indented by the subject title's width, known only after layout
        mSubjectTitle.post(object : Runnable {
            override fun run() {
                setCourseName(courseItemEntity)
            }
        })
        // In the Lesson_Rights branch, progress, teachers and original price are not touched, so
        // they keep whatever an earlier bind gave them.
        if (courseItemEntity.productType == ProductType.Lesson_Rights) {
            mGroup.visibility = View.GONE
            mExclusive.visibility = View.VISIBLE
        } else {
            mGroup.visibility = View.VISIBLE
            mExclusive.visibility = View.GONE
            if (courseItemEntity.courseLabel != CourseLabel.Experience) {
                mCourseProgress.text = courseItemEntity.courseProgress
                mCourseProgress.visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the progress view's space in the layout for
                // Experience courses.
                mCourseProgress.visibility = View.INVISIBLE
            }
            // Clearing first drops teacher views from a previous bind, and a null teacher list
            // leaves the row empty.
            mTeachers.removeAllViews()
            courseItemEntity.teachers?.let {
                val needCnt = 3
                var cnt = 0
                // The count is capped at three. Five teachers give 3 and two teachers give 2.
                val count = if (it.size > needCnt) needCnt else it.size
                mTeachers.removeAllViews()
                while (cnt < count) {
                    // The avatar URL is null whenever the teacher has no avatar.
                    val teacherWidget = TeacherWidgetBuilder(it[cnt].avatar?.url, it[cnt].nickName)
                    teacherWidget.build(LayoutInflater.from(context), mTeachers)
                    cnt++
                }
            }
            // A null or empty original price hides the view instead of showing blank
            // struck-through text.
            if (courseItemEntity.originalPrice.isNullOrEmpty()) {
                mOriginalPrice.visibility = View.GONE
            } else {
                mOriginalPrice.text = courseItemEntity.originalPrice
                mOriginalPrice.visibility = View.VISIBLE
            }
        }
        mNowPrice.text = courseItemEntity.nowPrice
    }

    private fun setCourseName(item: CourseItemEntity) {
        // Standard(first, rest) indents only the first line, and later lines start at 0. For
        // example, a title 120px wide plus 8dp at density 2 (16px) starts the name at 136px, and
        // the wrapped lines run under the title.
        val span = LeadingMarginSpan.Standard(mSubjectTitle.width + UiUtil.dp2px(8f), 0)
        val ss = SpannableString(item.skuName)
        // The span covers the whole name, from 0 to its length.
        ss.setSpan(span, 0, ss.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        mCourseName.setText(ss)
    }
}
