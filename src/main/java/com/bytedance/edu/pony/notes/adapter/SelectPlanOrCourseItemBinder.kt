/*
 * Binds a SelectPlanOrCourseItemData to the select_plan_or_course_item row in a multitype recycler
 * list. The row's text shows planName, coloured FB when the item is selected and black otherwise.
 * A click on the whole row hands the item back to its own onClickItem callback, so whoever builds
 * the list decides what selecting means.
 */
package com.bytedance.edu.pony.notes.adapter

import com.bytedance.edu.pony.notes.R
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder
import kotlinx.android.synthetic.main.select_plan_or_course_item.*

class SelectPlanOrCourseItemBinder : SimpleItemViewBinder<SelectPlanOrCourseItemData>() {
    override fun getLayoutResId(): Int {
        return R.layout.select_plan_or_course_item
    }

    override fun onBindViewHolder(holder: KotlinViewHolder, item: SelectPlanOrCourseItemData) {
        // Both branches set a colour, so a recycled row never keeps the previous item's colour.
        if (item.selected) {
            holder.plan_or_course.setTextColor(
                UiUtil.getColor(
                    holder.context,
                    R.color.FB
                )
            )
        } else {
            holder.plan_or_course.setTextColor(
                UiUtil.getColor(
                    holder.context,
                    R.color.black
                )
            )
        }
        holder.plan_or_course.text = item.planName
        if (item.onClickItem != null) {
            holder.itemView.onClick {
                item.onClickItem!!.invoke(item)
            }
        }
    }
}
