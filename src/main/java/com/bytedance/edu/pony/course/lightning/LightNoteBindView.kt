/*
 * A ConstraintLayout that inflates a note entry into itself and styles it by whether a note
 * collection exists. bindLightNoteData picks colors, icons, status text and a route from
 * hasCollection. A click logs a tracking event, then opens the note list with the given ids or
 * shows a toast. The init inflation must run before binding, since binding looks up child views by
 * id.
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
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.guix.toast.PonyToast
import com.bytedance.pony.xspace.tracker.Tracker
import com.bytedance.router.SmartRouter

class LightNoteBindView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Attaching to this view puts the inflated children under it, so the findViewById calls in
        // bindLightNoteData can find them.
        LayoutInflater.from(context)
            .inflate(R.layout.fragment_course_chapter_home_view, this, true)
    }

    /**
     * courseId, lessonId and lessonGroupId are sent as course_id, lesson_id and lesson_group_id
     * when routing. Calling this again rebinds every view from scratch.
     */
    fun bindLightNoteData(hasCollection: Boolean, courseId: Long, lessonId: Long, lessonGroupId: Long) {
        // With a collection, label and value share color Fb; without one, the label uses F1 and
        // the value uses F3.
        val labelColor = if (hasCollection) {
            ResourcesCompat.getColor(resources, R.color.Fb, null)
        } else {
            ResourcesCompat.getColor(resources, R.color.F1, null)
        }
        val valueColor = if (hasCollection) {
            ResourcesCompat.getColor(resources, R.color.Fb, null)
        } else {
            ResourcesCompat.getColor(resources, R.color.F3, null)
        }

        // The no-collection icons and text are set first, and the if block below overwrites them,
        // so both states set every view.
        findViewById<AppCompatImageView>(R.id.right_icon)
            .setImageResource(R.drawable.ic_lesson_module_right_gray)
        var value = context.getString(R.string.not_exist_notes)
        findViewById<AppCompatImageView>(R.id.type_icon)
            .setImageResource(R.drawable.ic_class_note_unactive)
        // An empty route marks the no-note state, and the click handler tests it with isNotBlank.
        var route = ""
        if (hasCollection) {
            findViewById<AppCompatImageView>(R.id.type_icon)
                .setImageResource(R.drawable.ic_class_note_active)
            findViewById<AppCompatImageView>(R.id.right_icon)
                .setImageResource(R.drawable.ic_lesson_module_right_blue)
            value = context.getString(R.string.course_note_generated)
            route = "//note_list"
        }
        findViewById<TextView>(R.id.module_name).setTextColor(labelColor)
        findViewById<TextView>(R.id.module_status_name).setTextColor(valueColor)
        findViewById<TextView>(R.id.module_status_name).text = value
        onClick {
            // The event fires on every click, with or without notes, with empty module fields and
            // position "note".
            Tracker()
                .withContext(it.context)
                .withEvent("course_click")
                .withParams(
                    "module_id" to "",
                    "module_name" to "",
                    "position" to "note"
                )
                .track()
            // With hasCollection false, route stays "", so the click shows the not_exist_notes
            // toast.
            if (route.isNotBlank()) {
                SmartRouter.buildRoute(it.context, route)
                    .withParam("course_id", courseId)
                    .withParam("lesson_id", lessonId)
                    .withParam("lesson_group_id", lessonGroupId)
                    .withParam("note_list_from_v2", true)
                    .withParam("enter_from", "learn")
                    .open()
            } else {
                PonyToast.showToast(UiUtil.getString(context, R.string.not_exist_notes))
            }
        }
    }
}
