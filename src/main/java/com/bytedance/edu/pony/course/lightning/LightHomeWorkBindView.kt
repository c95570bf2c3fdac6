/*
 * Shows one homework entry of a lesson and makes it clickable according to the homework's status.
 * The layout is inflated once at construction, and bindLightData then sets its icon, colours,
 * status label and route from a LightHomeWork. The route chosen during binding is captured by the
 * click handler. On a click the handler first reports the click (one event for preview, a course
 * click otherwise) and then either opens the homework page, shows a toast, or does nothing.
 */
package com.bytedance.edu.pony.course.lightning

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.bean.LightHomeWork
import com.bytedance.edu.pony.course.itemBinds.reportCourseClick
import com.bytedance.edu.pony.utils.findActivity
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.module.service.HOMEWORK_REQUEST_CODE
import com.bytedance.pony.xspace.network.rpc.student.LessonDetailStatus
import com.bytedance.pony.xspace.network.rpc.student.SHomeworkStatus
import com.bytedance.pony.xspace.tracker.Tracker
import com.bytedance.router.SmartRouter

class LightHomeWorkBindView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        // Passing true attaches the inflated views to this layout, so the findViewById calls in
        // bindLightData look them up among its own children.
        LayoutInflater.from(context).inflate(R.layout.fragment_course_chapter_home_view, this, true)
    }

    fun bindLightData(data: LightHomeWork){
        // F1 and F3 are the colours kept for Ignored and unopened entries. The UnCommitted and
        // preview branches overwrite both with CB.
        var textColor = ResourcesCompat.getColor(resources, R.color.F1, null)
        var statusColor = ResourcesCompat.getColor(resources, R.color.F3, null)
        findViewById<AppCompatImageView>(R.id.right_icon)
            .setImageResource(R.drawable.ic_lesson_module_right_gray)
        findViewById<TextView>(R.id.module_name).text = context.getString(R.string.course_plan_node_homework)
        findViewById<AppCompatImageView>(R.id.type_icon)
            .setImageResource(R.drawable.ic_lesson_module_gonggu_lock)
        var statusText = "去练习"
        // An empty schema means no page to open. Only UnCommitted, Committed and preview entries
        // in the else branch set it.
        var schema = ""
        // Ignored and non-preview unknown statuses keep the lock icon set above. Every other
        // branch swaps it for the blue icon.
        when(data.status){
            SHomeworkStatus.UnCommitted -> {
                // 未练习
                findViewById<AppCompatImageView>(R.id.type_icon)
                    .setImageResource(R.drawable.ic_lesson_module_gonggu_blue)
                textColor = ResourcesCompat.getColor(resources, R.color.CB, null)
                statusColor = textColor
                schema = "//homework"
            }
            SHomeworkStatus.Committed -> {
                // 练习过
                findViewById<AppCompatImageView>(R.id.type_icon)
                    .setImageResource(R.drawable.ic_lesson_module_gonggu_blue)
                // Committed keeps the F1/F3 colours. For example, a non-preview Committed entry
                // shows the blue icon and "去查看" and routes to //homework_result with pre_review 0.
                schema = "//homework_result"
                statusText = "去查看"
            }
            SHomeworkStatus.Ignored -> {
                // 忽略
                statusText = "无需练习"
            }
            else -> {
                // Preview applies only to statuses outside the three above. A previewed
                // UnCommitted or Committed entry still takes its own branch, and only the route
                // parameter pre_review marks it.
                if (data.isPreview) {
                    // 审核
                    schema = "//homework"
                    findViewById<AppCompatImageView>(R.id.type_icon)
                        .setImageResource(R.drawable.ic_lesson_module_gonggu_blue)
                    textColor = ResourcesCompat.getColor(resources, R.color.CB, null)
                    statusColor = textColor
                } else {
                    // 未放开
                    statusText = "未开放"
                }
            }
        }
        findViewById<TextView>(R.id.module_name).setTextColor(textColor)
        findViewById<TextView>(R.id.module_status_name).setTextColor(statusColor)
        findViewById<TextView>(R.id.module_status_name).text = statusText
        this.onClick {
            // Preview clicks record only an audit-page button event. The course-click report below
            // is sent only for non-preview clicks.
            if (data.isPreview) {
            Tracker().withContext(it.context)
                .withEvent("click_button")
                .withParams(
                    "page_name" to "audit_lesson_page",
                    "button_type" to "homework",
                ).track()
            } else {
                // lock is true only when the status is Locked. The empty and zero course and
                // module fields are sent exactly as written.
                reportCourseClick(
                    preReview = false,
                    context = it.context,
                    lock = (data.status == SHomeworkStatus.Locked),
                    isElective = "0",
                    courseId = 0L,
                    courseName = "",
                    lessonId = 0L,
                    lessonName = data.lessonName,
                    lessonType = data.lessonKindName,
                    moduleId = 0L,
                    moduleName = "",
                    lessonStatus = when (data.lessonstatus) {
                        // Lesson statuses outside these three produce a null lessonStatus.
                        LessonDetailStatus.NeedToStudy ->"unstart"
                        LessonDetailStatus.ContinueToStudy ->"unfinish"
                        LessonDetailStatus.Completed ->"finish"
                        else -> null
                    },
                    moduleStatus = when (data.status) {
                        // Homework statuses other than these three, including Locked, report a
                        // null moduleStatus.
                        SHomeworkStatus.UnCommitted -> "exercise"
                        SHomeworkStatus.Committed ->"tobecorrected"
                        SHomeworkStatus.Ignored ->"check"
                        else -> null
                    },
                    lessonUsageType = "",
                    lessonGroupId = data.lessonGroupId,
                    position = "exercise"
                )
            }
            // Navigation runs after the tracking above, so every click is reported even when it
            // opens nothing.
            when (data.status) {
                SHomeworkStatus.Ignored -> {
                    // If no activity is found for this view, the click ends silently.
                    findActivity()?.let { activity -> activity.showIgnoreToast() }
                }
                SHomeworkStatus.UnCommitted, SHomeworkStatus.Committed -> {
                    // This returns before routing when binding left the schema blank. The result
                    // is opened with HOMEWORK_REQUEST_CODE so the starting screen can match the
                    // returned result.
                    if (schema.isNullOrBlank()) return@onClick
                    SmartRouter.buildRoute(it.context, schema)
                        .withParam("pre_review", if (data.isPreview) 1 else 0)
                        .withParam("lesson_group_id", data.lessonGroupId)
                        .withParam("teacher_id", data.teacher_id)
                        .withParam("homework_id", data.homeworkId)
                        .withParam("lesson_type", data.lessonKindName)
                        .withParam("data_format_version", data.dataFormatVersion)
                        .open(HOMEWORK_REQUEST_CODE)
                }
                else -> {
                    // For preview entries this mirrors the route call above, with pre_review
                    // always 1.
                    if (data.isPreview) {
                        if (schema.isNullOrBlank()) return@onClick
                        SmartRouter.buildRoute(it.context, schema)
                            .withParam("pre_review", if (data.isPreview) 1 else 0)
                            .withParam("lesson_group_id", data.lessonGroupId)
                            .withParam("teacher_id", data.teacher_id)
                            .withParam("homework_id", data.homeworkId)
                            .withParam("lesson_type", data.lessonKindName)
                            .withParam("data_format_version", data.dataFormatVersion)
                            .open(HOMEWORK_REQUEST_CODE)
                    } else {
                        // Non-preview entries that are neither Locked nor one of the three handled
                        // statuses show "未开放" and do nothing on click beyond the report.
                        if (data.status == SHomeworkStatus.Locked) {
                            ToastUtil.showToast(context.getString(R.string.course_lock_toast_message5))
                        }
                    }
                }
            }
        }

    }

}
