/*
 * Renders an OptionLessonTitle row from the fragment_optional_lesson_title layout by copying its
 * title into the title view; nothing else is set, so each bind fully overwrites what a recycled
 * row showed.
 */
package com.bytedance.edu.pony.course.itemBinds

import android.widget.TextView
import com.bytedance.edu.pony.course.R
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder

class OptionLessonTitleBind : SimpleItemViewBinder<OptionLessonTitle>() {

    override fun getLayoutResId(): Int = R.layout.fragment_optional_lesson_title

    override fun onBindViewHolder(holder: KotlinViewHolder, item: OptionLessonTitle) {
        holder.containerView.findViewById<TextView>(R.id.title).text = item.title
    }
}
