/*
 * Binds one lesson row in a list, choosing text colors, arrow and type icons and a status label
 * from the item's LessonDetailStatus. The isPreview flag makes any status other than NeedToStudy,
 * ContinueToStudy or Completed look like NeedToStudy and lets it be opened. A click first records
 * a tracking event: an audit-page event in preview, a course-click report otherwise. It then opens
 * the lesson through ILessonService, or shows a toast for Unknown or Locked rows outside preview.
 * Colors and icon come from one when block, and the label comes from a second when on the same
 * status, so a new status must be handled in both.
 */
package com.bytedance.edu.pony.course.lightning

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import android.widget.TextView
import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.bean.LightningLessonEntity
import com.bytedance.edu.pony.course.itemBinds.reportCourseClick
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.module.service.ILessonService
import com.bytedance.pony.module.service.LessonFrom
import com.bytedance.pony.module.service.LessonParam
import com.bytedance.pony.xspace.network.rpc.student.LessonDetailStatus
import com.bytedance.pony.xspace.tracker.Tracker
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder
import java.util.UUID

/**
 * isPreview is fixed for each binder instance and changes three things: how non-open statuses
 * look, which tracking call fires and whether those rows can be entered.
 */
class LightLessonItemBind(private val isPreview: Boolean = false) : SimpleItemViewBinder<LightningLessonEntity>() {
    override fun getLayoutResId(): Int {
        return R.layout.light_lesson_item_module
    }

    override fun onBindViewHolder(holder: KotlinViewHolder, item: LightningLessonEntity) {
        val normalColor = R.color.F1
        val subNormalColor = R.color.F3
        val lessonIcon = R.drawable.ic_lesson_module_jiangjie_lock
        // These F1/F3 defaults stay for ContinueToStudy, Completed and, outside preview, every
        // other status, because only the blue branches overwrite them.
        var moduleColor = ResourcesCompat.getColor(holder.itemView.resources, normalColor, null)
        var moduleStatusColor = ResourcesCompat.getColor(holder.itemView.resources, subNormalColor, null)
        // The arrow is reset to gray on every bind because rows are reused, so a row last bound as
        // NeedToStudy would otherwise keep its blue arrow.
        with(holder.containerView) {
            // 箭头图标默认为灰色
            findViewById<AppCompatImageView>(R.id.right_icon).setImageResource(R.drawable.ic_lesson_module_right_gray)
            // The when yields the type icon and also sets colors and the arrow as side effects.
            // For example, NeedToStudy gives the CB color on both texts, a blue arrow and the
            // jiangjie icon, while Locked with isPreview false gives the lock icon, a gray arrow
            // and F1/F3.
            val moduleTypeIcon: Int = when (item.status) {
                LessonDetailStatus.NeedToStudy -> {
                    moduleColor = ResourcesCompat.getColor(holder.itemView.resources, R.color.CB, null)
                    moduleStatusColor = moduleColor
                    // 箭头图标变蓝色
                    findViewById<AppCompatImageView>(R.id.right_icon).setImageResource(R.drawable.ic_lesson_module_right_blue)
                    R.drawable.ic_lesson_module_jiangjie
                }
                LessonDetailStatus.ContinueToStudy -> {
                    R.drawable.ic_lesson_module_jiangjie
                }
                LessonDetailStatus.Completed -> {
                    R.drawable.ic_lesson_module_jiangjie
                }
                else -> {
                    // This branch covers every status not listed above, such as Locked and
                    // Unknown, and preview renders them exactly like NeedToStudy.
                    if (!isPreview) {
                        lessonIcon
                    } else {
                        moduleColor = ResourcesCompat.getColor(holder.itemView.resources, R.color.CB, null)
                        moduleStatusColor = moduleColor
                        // 箭头图标变蓝色
                        findViewById<AppCompatImageView>(R.id.right_icon).setImageResource(R.drawable.ic_lesson_module_right_blue)
                        R.drawable.ic_lesson_module_jiangjie
                    }
                }
            }
            // Colors are applied only after the when, so the branch mutations above take effect.
            findViewById<TextView>(R.id.module_name).setTextColor(moduleColor)
            findViewById<TextView>(R.id.module_status_name).setTextColor(moduleStatusColor)
            findViewById<AppCompatImageView>(R.id.type_icon).setImageResource(moduleTypeIcon)
            findViewById<TextView>(R.id.module_name).text = "课程学习"
            // The label mirrors the icon logic: in preview the fallback shows the same text as
            // NeedToStudy, outside preview a not-started text.
            val moduleStatusText = when (item.status) {
                LessonDetailStatus.NeedToStudy -> {
                    "去学习"
                }
                LessonDetailStatus.ContinueToStudy -> {
                    "继续学"
                }
                LessonDetailStatus.Completed -> {
                    "已学完"
                }
                else -> {
                    if (!isPreview) {
                        "未开课"
                    } else {
                        "去学习"
                    }
                }
            }
            findViewById<TextView>(R.id.module_status_name).text = moduleStatusText
            // The handler closes over the item bound here, so it acts on that item's status as it
            // was at bind time.
            findViewById<ConstraintLayout>(R.id.lesson_module).onClick {
                if (isPreview) {
                    Tracker().withContext(it.context)
                        .withEvent("click_button")
                        .withParams(
                            "page_name" to "audit_lesson_page",
                            "button_type" to "go_to_study"
                        )
                        .track()
                } else {
                    // The third argument is true only for Locked. The two when arguments map the
                    // three studyable statuses to progress strings, and every other status,
                    // including Locked, passes null.
                    reportCourseClick(false, it.context, item.status == LessonDetailStatus.Locked,
                        "0", 0L, "", 0L, item.lessonName, item.lessonKindName,
                        0L, "", when (item.status) {
                            LessonDetailStatus.Completed -> "finish"
                            LessonDetailStatus.ContinueToStudy -> "unfinish"
                            LessonDetailStatus.NeedToStudy -> "unstart"
                            else -> null
                        }, "", "",
                        item.lessonGroupId,
                        when (item.status) {
                            LessonDetailStatus.Completed -> "learn_finish"
                            LessonDetailStatus.ContinueToStudy, LessonDetailStatus.NeedToStudy -> "learn_unfinish"
                            else -> null
                        })
                }
                // && binds tighter than ||, so this reads as (not Unknown and not Locked) or
                // isPreview. A Locked row outside preview shows the toast, and the same row in
                // preview opens the lesson.
                if (item.status != LessonDetailStatus.Unknown && item.status != LessonDetailStatus.Locked || isPreview) {
                    // Each click builds a new LessonParam with a fresh random UUID string, so
                    // repeated taps never share that id. isAudit is "1" only in preview.
                    ServiceManager.getService(ILessonService::class.java).gotoLesson(holder.context, LessonParam(
                        null,
                        LessonFrom.List,
                        item.dataFormatVersion,
                        0L,
                        UUID.randomUUID().toString(),
                        "",
                        item.lessonGroupId,
                        0L,
                        0L,
                        item.teacher_id,
                        isFirstLesson = item.isFirstLesson,
                        lessonEnterFrom = item.lessonEnterFrom,
                        advisorType = item.advisorType,
                        isAudit = if (isPreview) "1" else "0"
                    ))
                } else {
                    // Reached only outside preview for Unknown or Locked rows, after the click has
                    // already been reported.
                    ToastUtil.showToast(holder.context.getString(R.string.lesson_not_arrive_tips))
                }
            }
        }
    }
}
