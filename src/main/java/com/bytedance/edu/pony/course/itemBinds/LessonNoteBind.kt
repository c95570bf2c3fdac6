/*
 * Binds a lesson-note row. Every bind first resets the row to its not-ready look with a no-op
 * click. Only when the note has a collection does it switch to the ready look and a click that
 * opens the note list route.
 */
package com.bytedance.edu.pony.course.itemBinds

import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.bean.LessonNote
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder
import com.bytedance.router.SmartRouter
import kotlinx.android.synthetic.main.fragment_course_chapter_lesson_note.*

class LessonNoteBind : SimpleItemViewBinder<LessonNote>() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getLayoutResId() = R.layout.fragment_course_chapter_lesson_note

    override fun onBindViewHolder(holder: KotlinViewHolder, item: LessonNote) {
        if (PatchProxy.proxy(arrayOf(holder, item), this, changeQuickRedirect, false, 2134).isSupported) return

        // Starts as a no-op so a row without notes ignores taps, even if the reused view last
        // showed a ready note.
        var clickAction: () -> Unit = {}

        // The defaults are written on every bind because views are reused; without them a ready
        // row's color, icon and background would carry over into a not-ready row.
        holder.status_name_tv.setTextColor(
            ResourcesCompat.getColor(
                holder.itemView.resources,
                R.color.F3,
                null
            )
        )
        holder.status_name_tv.typeface = Typeface.DEFAULT
        holder.status_name_tv.setText(R.string.not_exist_notes)

        holder.note_name_iv.setImageResource(R.drawable.v1_class_note_unactive)
        holder.lesson_report_ll.setBackgroundResource(R.drawable.bg_course_report_item_not_ready)

        // This branch overrides the defaults set above; the typeface is not touched here, so it
        // stays DEFAULT.
        if (item.has_collection) {
            holder.status_name_tv.setText(R.string.course_note_generated)
            holder.status_name_tv.setTextColor(
                ResourcesCompat.getColor(
                    holder.itemView.resources,
                    R.color.Fb,
                    null
                )
            )
            holder.note_name_iv.setImageResource(R.drawable.v1_class_note_active)
            holder.lesson_report_ll.setBackgroundResource(R.drawable.bg_course_report_item)

            // The route is built only at tap time and carries the note's course, lesson and
            // lesson-group ids, with note_list_from_v2 false and enter_from "learn".
            clickAction = {
                SmartRouter.buildRoute(holder.context, "//note_list")
                    .withParam("course_id", item.course_id)
                    .withParam("lesson_id", item.lesson_id)
                    .withParam("lesson_group_id", item.lesson_group_id)
                    .withParam("note_list_from_v2", false)
                    .withParam("enter_from", "learn").open()
            }
        }

        holder.itemView.onClick {
            clickAction()
        }
    }
}
