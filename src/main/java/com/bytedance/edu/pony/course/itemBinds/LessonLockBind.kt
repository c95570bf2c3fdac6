/*
 * Binds a locked lesson row with the kind, name and teacher labels plus an opening-date label
 * built from the lesson start time. Taps on the course_lesson view first send a "course_click"
 * tracking event, marked with course_status "lock" and the course id and name given to the
 * constructor, and then call the click callback.
 */
package com.bytedance.edu.pony.course.itemBinds

import android.content.Context
import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.bean.Lesson
import com.bytedance.edu.pony.course.bean.LessonRecType
import com.bytedance.edu.pony.utils.DateUtils
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.tracker.Tracker
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder
import kotlinx.android.synthetic.main.fragment_course_chapter_lesson_lock.*

class LessonLockBind(
    private val courseId: String,
    private val courseName: String,
    val click: (Lesson) -> Unit
) : SimpleItemViewBinder<Lesson>() {

    override fun getLayoutResId(): Int {
        return R.layout.fragment_course_chapter_lesson_lock
    }

    // When PatchProxy reports the call as supported, binding ends and no label or listener is set.
    override fun onBindViewHolder(holder: KotlinViewHolder, item: Lesson) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    holder,
                    item
                ), this, changeQuickRedirect, false, 2121
            ).isSupported
        ) {
            return
        }

        // This uses the same formatter as the open-lesson row, so two-character kind names are
        // spaced out the same way.
        holder.lesson_kind_name.text = formatLessonKindName(item.lesson_kind_name)
        holder.lesson_name.text = item.lesson_name
        holder.teacher_name.text = item.teacher_name
        val yearMonthDay = DateUtils.getYearMonthDay(item.lesson_start_time)
        val dayOfWeek = DateUtils.getWeek(item.lesson_start_time)
        // The date from DateUtils.getYearMonthDay and the weekday from DateUtils.getWeek, both
        // based on lesson_start_time, are joined into one opening label.
        holder.start_time.text = "$yearMonthDay 周${dayOfWeek}开放"
        val lessonViewIndex = item.lesson_view_index
        val lessonSize: Int = item.lesson_size!!
        val viewIndex: Int = lessonViewIndex ?: 0
        // The listener goes on course_lesson rather than itemView, and tracking runs before the
        // callback, so the event is sent even if the callback leaves the screen.
        holder.course_lesson.onClick {
            val context = holder.itemView.context
            track(context, item)
            click(item)
        }
    }

    private fun track(context: Context, lesson: Lesson) {
        if (PatchProxy.proxy(
                arrayOf(
                    context,
                    lesson
                ), this, changeQuickRedirect, false, 2120
            ).isSupported
        ) {
            return
        }

        // The event combines the course id and name from the constructor with the lesson's id,
        // name, group id and recommendation type.
        Tracker().withContext(context).withEvent("course_click").withParams(
            "course_status" to "lock",
            "is_elective" to lesson.lesson_rec_type.let {
                // is_elective is "0" for Major lessons and "1" for Optional lessons.
                when (it) {
                    LessonRecType.Major -> "0"
                    LessonRecType.Optional -> "1"
                }
            },
            "course_id" to courseId,
            "course_name" to courseName,
            "lesson_id" to lesson.lesson_id.toString(),
            "lesson_name" to lesson.lesson_name,
            "lesson_group_id" to lesson.lesson_group_id
        ).track()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
