/*
 * Binds a SelectSubjectItemData to the select_subject_item row. The subject name, its text colour,
 * the flag view and the container background all follow the item's selected flag. A click on the
 * row passes the item to its onClickItem callback.
 */
package com.bytedance.edu.pony.notes.adapter

import android.view.View
import com.bytedance.edu.pony.notes.R
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder
import kotlinx.android.synthetic.main.select_subject_item.*

class SelectSubjectItemBinder : SimpleItemViewBinder<SelectSubjectItemData>() {
    override fun getLayoutResId(): Int {
        return R.layout.select_subject_item
    }

    override fun onBindViewHolder(holder: KotlinViewHolder, item: SelectSubjectItemData) {
        holder.subject.text = item.subject
        // Selected rows show the flag with FB text. The unselected branch resets the colour, the
        // flag and the background, so a recycled row carries none of the earlier item's state.
        if (item.selected) {
            holder.subject.setTextColor(
                UiUtil.getColor(
                    holder.context,
                    R.color.FB
                )
            )
            holder.flag.visibility = View.VISIBLE
            // The "all courses" entry does not get the selected background
            if (item.subject != "全部课程") {
                holder.subject_container.setBackgroundResource(R.drawable.subject_bg)
            } else {
                holder.subject_container.setBackgroundResource(R.drawable.unselected_subject_bg)
            }
        } else {
            holder.subject.setTextColor(
                UiUtil.getColor(
                    holder.context,
                    R.color.black
                )
            )
            holder.flag.visibility = View.GONE
            holder.subject_container.setBackgroundResource(R.drawable.unselected_subject_bg)
        }
        if (item.onClickItem != null) {
            holder.itemView.onClick {
                item.onClickItem!!.invoke(item)
            }
        }
    }
}
