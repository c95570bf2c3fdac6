/*
 * Binds a lesson row that can be opened. It fills the kind, name and teacher labels and uses
 * measured text widths to decide whether the lesson name gets a trailing line break. Row taps go
 * to the click callback. Kind-label colours come from the lesson's optional colour pair and are
 * laid over the label's layout defaults, which a weak map captures once per label so that recycled
 * rows start from them again.
 */
package com.bytedance.edu.pony.course.itemBinds

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import java.util.WeakHashMap
import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.bean.Lesson
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder
import kotlinx.android.synthetic.main.fragment_course_chapter_lesson_available.*

class LessonAvailableBind(val click: (Lesson) -> Unit) : SimpleItemViewBinder<Lesson>() {

    // Layout text colour and background of each kind label, taken before any lesson styling.
    private val kindNameDefaults = WeakHashMap<TextView, Pair<ColorStateList, Drawable?>>()

    override fun getLayoutResId(): Int {
        return R.layout.fragment_course_chapter_lesson_available
    }

    // When PatchProxy reports the call as supported, binding ends here and no view is changed.
    override fun onBindViewHolder(holder: KotlinViewHolder, item: Lesson) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    holder,
                    item
                ), this, changeQuickRedirect, false, 2116
            ).isSupported
        ) {
            return
        }

        val kindName = formatLessonKindName(item.lesson_kind_name)
        val lessonName = item.lesson_name
        val teacherName = item.teacher_name
        // The row budget is the screen width minus a fixed 50dp margin, and the kind and teacher
        // widths below add 12dp and 4dp padding to their measured text.
        val screenWidth = UiUtil.getScreenWidth(holder.context) - UiUtil.dp2px(50f)

        val kindNameWidth =
            holder.lesson_kind_name.paint.measureText(kindName) + UiUtil.dp2px(12f)
        val teacherNameWidth =
            holder.teacher_name.paint.measureText(teacherName) + UiUtil.dp2px(4f)

        // Break the lesson name onto its own line when it can't share a row with the kind and teacher labels
        val newLessonName =
            holder.lesson_name.let {
                val width = it.paint.measureText(lessonName)
                // For example, with a 930px budget, a 200px kind width and a 300px teacher width,
                // any lesson name measuring 430px or more gets the newline.
                if (width >= screenWidth - kindNameWidth - teacherNameWidth) {
                    "$lessonName\n"
                } else {
                    lessonName
                }
            }

        holder.lesson_kind_name.run {
            text = kindName
        }
        holder.lesson_name.run {
            text = newLessonName
        }
        holder.teacher_name.run {
            text = teacherName
        }
        // A new listener is set on each bind, so a recycled row reports the lesson it now shows.
        holder.itemView.onClick {
            click(item)
        }
        val kindLabel = holder.lesson_kind_name
        // The first bind of a label stores its untouched colours, and every later bind restores
        // them first, so a lesson without lesson_color doesn't keep the colours of the lesson the
        // recycled row showed before.
        val kindDefaults = kindNameDefaults.getOrPut(kindLabel) {
            Pair(kindLabel.textColors, kindLabel.background)
        }
        kindLabel.setTextColor(kindDefaults.first)
        kindLabel.background = kindDefaults.second
        // Color.parseColor throws on an unparseable string, and the catch leaves whatever was
        // applied up to that point, such as the restored defaults or a font colour set before a
        // bad background value.
        try {
            val color = item.lesson_color
            if (color != null) {
                val fontColor = color.font_color
                if (fontColor != null) {
                    holder.lesson_kind_name
                        .setTextColor(Color.parseColor(fontColor))
                }
                val backgroundColor = color.background_color
                if (backgroundColor != null) {
                    // A new rounded shape is built rather than recolouring the current background,
                    // because that background may be the stored default drawable, and changing it
                    // would change the default too.
                    val shape = GradientDrawable()
                    shape.shape = GradientDrawable.RECTANGLE
                    shape.cornerRadius = UiUtil.dp2px(4f).toFloat()
                    shape.setColor(Color.parseColor(backgroundColor))
                    holder.lesson_kind_name.background = shape
                }
            }
        } catch (e: Exception) {
        }

    }

    private fun alignTeacherNameTextView(holder: KotlinViewHolder) {
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
