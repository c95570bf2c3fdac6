/*
 * Binds a HomeworkInfo item to a list row by casting the row view to HomeWorkBindView, giving it
 * the binder's course context and then the item.
 */
package com.bytedance.edu.pony.course.itemBinds

import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.bean.HomeworkInfo
import com.bytedance.edu.pony.framework.recyclerview.multitype.KotlinViewHolder
import com.bytedance.edu.pony.framework.recyclerview.multitype.itembinder.SimpleItemViewBinder

class HomeWorkBind(private val courseId: Long, private val chapterIndex: Int, private val courseName: String, private val finishNeedRoute: Boolean) : SimpleItemViewBinder<HomeworkInfo>() {
    override fun getLayoutResId(): Int  = R.layout.fragment_course_chapter_homework_module

    override fun onBindViewHolder(holder: KotlinViewHolder, item: HomeworkInfo) {
        // The cast throws ClassCastException if the layout's root view is not a HomeWorkBindView.
        val moduleView: HomeWorkBindView = holder.itemView as HomeWorkBindView
        moduleView.setHomeInfo(courseId, chapterIndex, courseName, finishNeedRoute, "")
        moduleView.bindData(item)
    }
}
