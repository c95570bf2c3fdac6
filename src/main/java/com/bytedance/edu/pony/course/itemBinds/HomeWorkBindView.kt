/*
 * Draws one homework entry of a course chapter as a row and sends a click on it to a homework
 * page. setHomeInfo keeps course-level context in fields. bindData then sets the texts, colors and
 * icons from a HomeworkInfo and installs a click handler. On click the handler reports the click
 * first, then either opens a route with the stored context as parameters or shows a lock toast.
 * setHomeInfo should run before bindData, since bindData reads preReview when it styles the row.
 */
package com.bytedance.edu.pony.course.itemBinds

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.bean.HomeworkInfo
import com.bytedance.edu.pony.course.bean.HomeworkStatus
import com.bytedance.edu.pony.course.bean.LessonRecType
import com.bytedance.edu.pony.course.bean.StudentLessonStatus
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.xspace.network.rpc.common.toCN
import com.bytedance.router.SmartRouter

class HomeWorkBindView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    /**
     * These fields keep 0, empty text or false until setHomeInfo assigns them. The click handler
     * reads them when the click happens, not when bindData ran.
     */
    private var courseId = 0L
    private var chapterIndex = 0
    private var courseName: String = ""
    private var finishNeedRoute: Boolean = false
    private var dataFormatVersion: String = ""
    /**
     * When true, a locked item is styled like an unlocked one, the status text and arrow are
     * hidden, and a click always tries to navigate.
     */
    private var preReview: Boolean = false

    init {
        // Inflating with attachToRoot true makes the layout's views children of this view, which
        // the findViewById calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.fragment_course_chapter_home_view, this, true)
    }

    fun setHomeInfo(
        courseId: Long,
        chapterIndex: Int,
        courseName: String,
        finishNeedRoute: Boolean,
        dataFormatVersion: String,
        preReview: Boolean = false
    ) {
        // If PatchProxy.proxy reports the call as supported, none of the fields change. The two
        // booleans go into the argument array as bytes 1 or 0.
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    courseId, chapterIndex, courseName,
                    if (finishNeedRoute) 1.toByte() else 0.toByte(), dataFormatVersion,
                    if (preReview) 1.toByte() else 0.toByte()
                ), this, changeQuickRedirect, false, 2109
            ).isSupported
        ) {
            return
        }
        this.courseId = courseId
        this.chapterIndex =chapterIndex
        this.courseName = courseName
        this.finishNeedRoute = finishNeedRoute
        this.dataFormatVersion = dataFormatVersion
        this.preReview = preReview
    }

    fun bindData(
        item: HomeworkInfo,
    ) {
        if (PatchProxy.proxy(arrayOf<Any?>(item), this, changeQuickRedirect, false, 2111).isSupported) {
            return
        }
        // Colors, typeface and arrow icon are reset on every bind, since views are reused. The
        // locked branch overrides the name color, and the unlocked NotStart branch overrides them.
        var moduleNameColor = ResourcesCompat.getColor(resources, R.color.F1, null)
        var moduleStatusColor = ResourcesCompat.getColor(resources, R.color.F3, null)
        findViewById<TextView>(R.id.module_status_name).typeface = Typeface.DEFAULT
        findViewById<AppCompatImageView>(R.id.right_icon).setImageResource(R.drawable.ic_lesson_module_right_gray)

        val moduleNameView = findViewById<TextView>(R.id.module_name)
        moduleNameView.text = context.getString(R.string.course_plan_node_homework)
        val moduleStatusView = findViewById<TextView>(R.id.module_status_name)
        moduleStatusView.text = item.status_name
        // Lock styling applies only outside preReview. For example, lock = true with preReview =
        // true takes the else branch and shows the normal icon.
        if (item.lock && !preReview) {
            findViewById<AppCompatImageView>(R.id.type_icon).setImageResource(R.drawable.ic_lesson_module_gonggu_lock)
            moduleNameColor = ResourcesCompat.getColor(resources, R.color.F3, null)
        } else {
            // Only a NotStart homework gets the Fg color on both texts, a bold status and the
            // colored arrow. Other unlocked statuses keep the F1 and F3 defaults set above.
            if (item.status == HomeworkStatus.NotStart) {
                moduleNameColor = ResourcesCompat.getColor(resources, R.color.Fg, null)
                moduleStatusColor = moduleNameColor
                findViewById<TextView>(R.id.module_status_name).typeface = Typeface.DEFAULT_BOLD
                findViewById<AppCompatImageView>(R.id.right_icon).setImageResource(R.drawable.ic_lesson_module_right_fb)
            }
            findViewById<AppCompatImageView>(R.id.type_icon).setImageResource(R.drawable.ic_lesson_module_gonggu)
        }
        // In preReview the computed colors are not applied. The status text and arrow are hidden
        // with INVISIBLE, so they still keep their space in the layout.
        if (!preReview) {
            moduleNameView.setTextColor(moduleNameColor)
            moduleStatusView.setTextColor(moduleStatusColor)
        }else {
            moduleStatusView.visibility = View.INVISIBLE
            findViewById<AppCompatImageView>(R.id.right_icon).visibility = View.INVISIBLE
        }
        this.onClick {
            if (PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 2108).isSupported) {
                return@onClick
            }
            // The click is reported whether or not navigation follows. Enum values are mapped to
            // fixed strings, and any value outside the listed cases is sent as null.
            reportCourseClick(
                preReview,
                context = it.context,
                lock = item.lock,
                isElective = when (item.lesson_rec_type) {
                    LessonRecType.Major -> "0"
                    LessonRecType.Optional -> "1"
                    else -> null
                },
                courseId = courseId,
                courseName = courseName,
                lessonId = item.lesson_id,
                lessonName = item.lesson_name,
                lessonType = item.lesson_kind_name,
                moduleId = item.homework_id,
                moduleName = context.getString(R.string.course_plan_node_homework),
                lessonStatus = when (item.study_status) {
                    StudentLessonStatus.NotStart -> "unstart"
                    StudentLessonStatus.Studying -> "unfinish"
                    StudentLessonStatus.Over -> "finish"
                    else -> null
                },
                moduleStatus = when (item.status) {
                    HomeworkStatus.NotStart -> "exercise"
                    HomeworkStatus.Correcting -> "tobecorrected"
                    HomeworkStatus.Check -> "check"
                    else -> null
                },
                lessonUsageType = item.lessonUsageType?.toCN(),
                lessonGroupId = 0L
            )
            // In preReview a Lock status still goes to //homework. Otherwise getHomeworkRouteUri
            // maps the status: Correcting gives //homework_result and Lock gives null.
            val routePath = if (preReview && item.status == HomeworkStatus.Lock) "//homework" else getHomeworkRouteUri(item.status)
            // This reads as (!lock && routePath != null) || preReview, so preReview navigates
            // whether or not the item is locked. The stored course fields and item ids travel as
            // route parameters.
            if (!item.lock && routePath != null  || preReview) {
                SmartRouter.buildRoute(it.context, routePath)
                    .withParam("course_id", courseId)
                    .withParam("lesson_id", item.lesson_id)
                    .withParam("lesson_type", item.lesson_kind_name)
                    .withParam("teacher_id", item.teacher_id)
                    .withParam("homework_id", item.homework_id)
                    .withParam("data_format_version", dataFormatVersion)
                    .withParam("course_jump_flag", finishNeedRoute)
                    .withParam("pre_review", if (preReview) 1 else 0)
                    .open(100)
            }else if (item.status == HomeworkStatus.Lock || item.status == HomeworkStatus.NotStart) {
                // The toast appears only when navigation was skipped and the status is Lock or
                // NotStart. For example, a locked item with status Check does nothing on click.
                ToastUtil.showToast(context.getString(R.string.course_lock_toast_message5))
            }
        }
    }
}
