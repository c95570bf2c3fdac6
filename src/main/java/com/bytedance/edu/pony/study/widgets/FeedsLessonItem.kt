/*
 * Inflates a lesson row and, in bindData, fills in the lesson kind label and a content line. In
 * that line only the subject name carries a SubjectLabelSpan, and the lesson name follows it. A
 * status badge is styled from lessonDetailStatus. Every handled status makes the badge visible and
 * then returns. A null or unlisted status reaches the last line, which makes the badge invisible.
 */
package com.bytedance.edu.pony.study.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.bytedance.pony.xspace.network.rpc.student.LessonDetailStatus
import com.bytedance.pony.xspace.network.rpc.student.SLesson
import com.bytedance.pony.xspace.network.rpc.student.UserPlanVersion
import kotlinx.android.synthetic.main.feeds_course_item_layout.view.*

class FeedsLessonItem @JvmOverloads constructor(context: Context,
                                                 attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.feeds_course_item_layout, this, true)
    }

    fun bindData(lesson: SLesson, index: Int, periodType: UserPlanVersion) {
        feeds_course_label.text = lesson.lessonKindName
        feeds_course_content.text = SpannableStringBuilder().apply {
            // A null subject name appends nothing, so the span set below covers zero characters.
            append(lesson.lessonSubjectName ?: "")
            // A missing subject id falls back to Subject.Math.
            val subject = SubjectLabelSpan(context, lesson.lessonSubjectId ?: Subject.Math, Typeface.DEFAULT_BOLD,
                UiUtil.dp2px(4f), UiUtil.dp2px(1f), UiUtil.dp2px(2f))
            // The span uses the length before the space and lesson name are appended, so a
            // two-character subject name gets the range 0 to 2. EXCLUSIVE_EXCLUSIVE keeps the
            // appended text out of the span.
            setSpan(subject, 0, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            append(" ").append(lesson.lessonName)
        }
        lesson.lessonDetailStatus?.let {
            when (it) {
                LessonDetailStatus.Locked -> {
                    feeds_course_status_tv.visibility = View.VISIBLE
                    feeds_course_status_tv.setTextColor(resources.getColor(R.color.F3, null))
                    feeds_course_status_tv.text = "未开课"
                    feeds_course_status_tv.setBackgroundResource(R.drawable.feeds_study_status_grey_bg)
                    // Each branch returns so that it skips the final line that hides the badge.
                    return
                }

                LessonDetailStatus.NeedToStudy, LessonDetailStatus.ContinueToStudy -> {
                    feeds_course_status_tv.visibility = View.VISIBLE
                    feeds_course_status_tv.setTextColor(Color.WHITE)
                    // This branch serves two statuses, so the text is picked by testing the status
                    // again.
                    feeds_course_status_tv.text = if (lesson.lessonDetailStatus == LessonDetailStatus.ContinueToStudy) "继续学" else "去学习"
                    feeds_course_status_tv.setBackgroundResource(R.drawable.feeds_study_status_blue_bg)
                    return
                }

                LessonDetailStatus.Completed, LessonDetailStatus.WatchReport -> {
                    feeds_course_status_tv.visibility = View.VISIBLE
                    feeds_course_status_tv.setTextColor(resources.getColor(R.color.Fb, null))
                    feeds_course_status_tv.text = if (lesson.lessonDetailStatus == LessonDetailStatus.Completed) "已学完" else "看报告"
                    feeds_course_status_tv.setBackgroundResource(R.drawable.feeds_study_status_lightblue_bg)
                    return
                }

                else -> {}
            }
        }
        // INVISIBLE rather than GONE keeps the badge's space in the layout.
        feeds_course_status_tv.visibility = View.INVISIBLE
    }
}
