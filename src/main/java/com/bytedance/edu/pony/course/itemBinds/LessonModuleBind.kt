/*
 * Binds one lesson module row in a course chapter list. It picks the row's type icon, text colors
 * and arrow from the module's view index, lock state and study status, and sets a click handler. A
 * click either shows a lock toast or opens the lesson through ILessonService, after saving the
 * chapter index and list position in CourseSp. Every click then sends a tracking event through
 * reportCourseClick. The preReview flag is fixed per binder; it turns off all lock handling, hides
 * the status text and arrow, and switches tracking to the audit event.
 */
package com.bytedance.edu.pony.course.itemBinds

import android.content.Context
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.bytedance.edu.pony.course.CourseSp
import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.bean.LessonRecType
import com.bytedance.edu.pony.course.bean.Module
import com.bytedance.edu.pony.course.bean.StudentLessonModuleStatus
import com.bytedance.edu.pony.course.bean.StudentLessonStatus
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.module.service.ILessonService
import com.bytedance.pony.module.service.LessonFrom
import com.bytedance.pony.module.service.LessonParam
import com.bytedance.pony.xspace.network.rpc.common.toCN
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder
import kotlinx.android.synthetic.main.fragment_course_chapter_lesson_module.view.*

class LessonModuleBind(
    private val courseId: Long,
    private val courseName: String,
    private val courseUuid: String,
    private val chapterIndex: Int,
    private val preReview: Boolean = false
) : SimpleItemViewBinder<Module>() {
    companion object {
        /**
         * Passed as requestCode in every LessonParam that gotoCourseVideo builds.
         */
        const val REQUEST_CODE_OPEN_VIDEO = 100
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_course_chapter_lesson_module
    }

    // Starts from the gray defaults and resets the arrow to gray first. A reused view holder may
    // still show the blue arrow from an earlier item, and the later branches only ever switch it
    // to blue.
    override fun onBindViewHolder(holder: KotlinViewHolder, item: Module) {
        var iconId = R.drawable.ic_lesson_module_tiyao
        var moduleNameColor = ResourcesCompat.getColor(holder.itemView.resources, R.color.F1, null)
        var moduleStatusColor = ResourcesCompat.getColor(holder.itemView.resources, R.color.F3, null)
        holder.containerView.right_icon.setImageResource(R.drawable.ic_lesson_module_right_gray)
        // Lock icons apply only outside preReview, so in preReview a locked module takes the
        // unlocked branch below. In either branch, a view_index outside 0..3 keeps the initial
        // unlocked icon.
        if (item.moduleStatus == StudentLessonModuleStatus.Locked && !preReview) {
            when (item.view_index) {
                0 -> {
                    iconId = R.drawable.ic_lesson_module_tiyao_lock
                }
                1 -> {
                    iconId = R.drawable.ic_lesson_module_jiangjie_lock
                }
                2 -> {
                    iconId = R.drawable.ic_lesson_module_lianxi_lock
                }
                3 -> {
                    iconId = R.drawable.ic_lesson_module_huigu_lock
                }
            }
        } else {
            when (item.view_index) {
                0 -> iconId = R.drawable.ic_lesson_module_tiyao
                1 -> iconId = R.drawable.ic_lesson_module_jiangjie
                2 -> iconId = R.drawable.ic_lesson_module_lianxi
                3 -> iconId = R.drawable.ic_lesson_module_huigu
            }
            // Only modules that are in progress or not yet studied get the CB color and the blue
            // arrow; Finished modules keep F1/F3. For example, moduleStatus NotStudy with
            // preReview false gives CB for both texts.
            if (item.moduleStatus == StudentLessonModuleStatus.Studying || item.moduleStatus == StudentLessonModuleStatus.NotStudy) {
                if (!preReview) {
                    moduleNameColor = ResourcesCompat.getColor(holder.itemView.resources, R.color.CB, null)
                    moduleStatusColor = moduleNameColor
                    holder.containerView.right_icon.setImageResource(R.drawable.ic_lesson_module_right_blue)
                }
            }
        }
        holder.containerView.module_name.setTextColor(moduleNameColor)
        holder.containerView.module_status_name.setTextColor(moduleStatusColor)
        holder.containerView.type_icon.setImageResource(iconId)
        holder.containerView.module_name.text = item.module_name
        // In preReview the status text and arrow become INVISIBLE, so they keep their space, and
        // status_name is never set.
        if (preReview) {
            holder.containerView.module_status_name.visibility = View.INVISIBLE
            holder.containerView.right_icon.visibility = View.INVISIBLE
        } else {
            holder.containerView.module_status_name.text = item.status_name
        }
        // The lesson-level lock is checked before the module-level lock, so a locked lesson shows
        // message4 even when its module is also locked. preReview skips both checks and always
        // navigates.
        holder.containerView.lesson_module.onClick {
            if (item.lessonLock && !preReview) {
                ToastUtil.showToast(holder.context.getString(R.string.course_lock_toast_message4))
            } else if (item.moduleStatus == StudentLessonModuleStatus.Locked && !preReview) {
                ToastUtil.showToast(holder.context.getString(R.string.course_lock_toast_message1))
            } else {
                // adapterPosition is read at click time rather than bind time, so it reflects the
                // row's current place in the adapter.
                gotoCourseVideo(item, it.context, chapterIndex, holder.adapterPosition)
            }
            // Runs after every click whichever branch ran, including the toast cases. position is
            // left at its default of null.
            reportCourseClick(
                preReview = preReview,
                context = it.context,
                // 模块status
                lock = item.moduleStatus == StudentLessonModuleStatus.Locked,
                isElective = when (item.lesson_rec_type) {
                    // Lesson kinds other than Major and Optional pass null, which
                    // reportCourseClick writes out as the string "null".
                    LessonRecType.Major -> "0"
                    LessonRecType.Optional -> "1"
                    else -> null
                },
                courseId = courseId,
                courseName = courseName,
                lessonId = item.lesson_id,
                lessonName = item.lesson_name,
                lessonType = item.lesson_kind_name,
                moduleId = item.module_id,
                moduleName = item.module_name,
                // lesson 的status
                lessonStatus = when (item.study_status) {
                    // Lesson status and module status use the same three labels but come from
                    // different enums. Any unmatched value becomes null.
                    StudentLessonStatus.NotStart -> "unstart"
                    StudentLessonStatus.Studying -> "unfinish"
                    StudentLessonStatus.Over -> "finish"
                    else -> null
                },
                // 模块status
                moduleStatus = when (item.moduleStatus) {
                    StudentLessonModuleStatus.NotStudy -> "unstart"
                    StudentLessonModuleStatus.Studying -> "unfinish"
                    StudentLessonModuleStatus.Finished -> "finish"
                    else -> null
                },
                lessonUsageType = item.lessonUsageType?.toCN(),
                lessonGroupId = 0L
            )
        }
    }

    // Stores chapterIndex and position under courseId before navigating, then opens the lesson
    // with LessonFrom.List and a lessonGroupId of 0. A null dataFormatVersion is sent as an empty
    // string, and isAudit is "1" only in preReview.
    private fun gotoCourseVideo(item: Module, context: Context, chapterIndex: Int, position: Int) {
        CourseSp.setLastChapterIndex(courseId, chapterIndex)
        CourseSp.setLastRVPos(courseId, position)
        ServiceManager.getService(ILessonService::class.java).gotoLesson(
            context, LessonParam(
                requestCode = REQUEST_CODE_OPEN_VIDEO,
                enterFrom = LessonFrom.List,
                version = item.dataFormatVersion ?: "",
                courseId = courseId,
                courseUUID = courseUuid,
                courseName = courseName,
                lessonGroupId = 0,
                lessonId = item.lesson_id,
                moduleId = item.module_id,
                teacherId = item.teacher_id,
                isAudit = if (preReview) "1" else "0",
                homeworkRouteUri = item.homework_route_uri,
                homeworkId = item.homework_id
            )
        )
    }
}
