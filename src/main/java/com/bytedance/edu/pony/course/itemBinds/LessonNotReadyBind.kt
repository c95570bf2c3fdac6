/*
 * Binds a locked lesson row that is not open yet: it fills the kind, name, teacher and
 * opening-date text from a Lesson and tints the kind label from the lesson's optional colors. On
 * tap it records a locked "course_click" event, then hands the lesson to the caller's click
 * callback; courseId and courseName are used only as tracking parameters.
 */
package com.bytedance.edu.pony.course.itemBinds

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.bean.Lesson
import com.bytedance.edu.pony.course.bean.LessonRecType
import com.bytedance.edu.pony.utils.DateUtils
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.tracker.Tracker
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder
import kotlinx.android.synthetic.main.fragment_course_chapter_lesson_lock.*

class LessonNotReadyBind(
    private val courseId: String,
    private val courseName: String,
    val click: (lesson: Lesson) -> Unit
) :
    SimpleItemViewBinder<Lesson>() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getLayoutResId() = R.layout.fragment_course_chapter_lesson_lock

    @SuppressLint("SetTextI18n", "CheckResult")
    override fun onBindViewHolder(holder: KotlinViewHolder, item: Lesson) {
        // When the proxy result reports isSupported, all binding below is skipped and the views
        // keep what they held before.
        if (PatchProxy.proxy(arrayOf(holder, item), this, changeQuickRedirect, false, 2130).isSupported) return
        holder.lesson_kind_name.text = formatLessonKindName(item.lesson_kind_name)
        holder.lesson_name.text = item.lesson_name
        holder.teacher_name.text = item.teacher_name

        // The date and the weekday both come from the same lesson_start_time, and the label puts
        // the weekday after the date.
        val time = DateUtils.getYearMonthDay(item.lesson_start_time)
        val week = DateUtils.getWeek(item.lesson_start_time)
        holder.start_time.text = "${time} 周${week}开放"

        // Color.parseColor throws on a string it cannot parse, and the empty catch swallows that.
        // A bad font_color also skips the background step, so the label keeps its earlier styling.
        try {
            item.lesson_color?.let {
                it.font_color?.let {
                    holder.lesson_kind_name.setTextColor(Color.parseColor(it))
                }
                it.background_color?.let {
                    val drawable = GradientDrawable()
                    drawable.shape = GradientDrawable.RECTANGLE
                    // A new drawable is built on every bind, with a 4dp corner radius converted to
                    // pixels.
                    drawable.cornerRadius = UiUtil.dp2px(4F).toFloat()
                    drawable.setColor(Color.parseColor(it))
                    holder.lesson_kind_name.background = drawable
                }
            }
        } catch (e: Exception) {
        }

        // The listener is set again on every bind, so it captures the item shown now; tracking
        // runs before the callback.
        holder.course_lesson.onClick {
            val context = holder.itemView.context
            track(context, item)
            click.invoke(item)
        }
    }

    private fun track(context: Context, lesson: Lesson) {
        if (PatchProxy.proxy(arrayOf(context, lesson), this, changeQuickRedirect, false, 2129).isSupported) return
        Tracker()
            .withContext(context)
            .withEvent("course_click")
            .withParams(
                "course_status" to "lock",
                "is_elective" to when (lesson.lesson_rec_type) {
                    LessonRecType.Major -> "0"
                    LessonRecType.Optional -> "1"
                },
                "course_id" to courseId,
                "course_name" to courseName,
                "lesson_id" to lesson.lesson_id.toString(),
                "lesson_name" to lesson.lesson_name,
                "lesson_group_id" to lesson.lesson_group_id
            )
            .track()
    }
}
