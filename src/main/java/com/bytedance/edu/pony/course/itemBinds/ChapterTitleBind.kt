/*
 * Shows a chapter's name as a list row title whose format depends on the chapter's position and
 * the total chapter count, both given when the binder is built.
 */
package com.bytedance.edu.pony.course.itemBinds

import android.widget.TextView
import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.bean.CourseChapterModel
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder

class ChapterTitleBind(
    private val index: Int,
    private val chapterSize: Int,
) : SimpleItemViewBinder<CourseChapterModel>() {


    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getLayoutResId(): Int = R.layout.fragment_course_chapter_title

    override fun onBindViewHolder(holder: KotlinViewHolder, item: CourseChapterModel) {
        if (PatchProxy.proxy(arrayOf<Any?>(holder, item), this, changeQuickRedirect, false, 2107).isSupported) {
            return
        }
        // With zero or one chapter only the plain chapter_name is shown. Otherwise a fixed label
        // holding index + 1 is put before the name, so index 0 in a course of 3 chapters shows
        // number 1.
        if (chapterSize <= 1) {
            holder.containerView.findViewById<TextView>(R.id.view_chapter_name).text = item.chapter_name
        } else {
            holder.containerView.findViewById<TextView>(R.id.view_chapter_name).text =
                "\u7b2c${index + 1}\u7ae0\uff1a${item.chapter_name}"
        }
    }
}
