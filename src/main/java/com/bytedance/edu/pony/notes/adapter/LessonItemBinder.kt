/*
 * Binds each lesson row: it shows the lesson name, the open or closed look, the note count and, in
 * edit mode, a selection box. Taps go to one of two listeners passed in at construction:
 * OnClickLessonItem gets the holder and item, and OnClickLessonBox gets only the item. The binder
 * keeps no state of its own, so each bind sets visibility and click handlers again from the item's
 * flags.
 */
package com.bytedance.edu.pony.notes.adapter

import android.view.View
import com.bytedance.edu.pony.notes.R
import com.bytedance.edu.pony.notes.util.ItemSelectedStatus
import com.bytedance.edu.pony.notes.util.LessonItem
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder
import kotlinx.android.synthetic.main.lesson_item.*

class LessonItemBinder(
    var listener: OnClickLessonItem,
    var boxListener: OnClickLessonBox
) :
    SimpleItemViewBinder<LessonItem>() {
    override fun getLayoutResId(): Int = R.layout.lesson_item

    // Both branches set the separator, arrow, label, box visibility and row click handler, so a
    // reused holder keeps none of these from the item it showed before.
    override fun onBindViewHolder(holder: KotlinViewHolder, item: LessonItem) {
        holder.lesson_name.text = item.lesson.lessonDictionaryName
        if (item.isOpen) {
            holder.seperate_line.visibility = View.GONE
            holder.lesson_open.text = "收起"
            holder.lesson_arrow.setImageResource(R.drawable.list_up_arrow)
        } else {
            holder.seperate_line.visibility = View.VISIBLE
            holder.lesson_open.text = "展开"
            holder.lesson_arrow.setImageResource(R.drawable.list_down_arrow)
        }
        // With no loaded collections the count is derived: collectionNum 10 minus
        // deleteStudentNoteNum 3 shows "7". Otherwise it is the array size, so 4 entries show "4".
        if (item.noteCollectionsArray.isEmpty()) {
            holder.note_number.text = (item.lesson.collectionNum - item.deleteStudentNoteNum).toString()
        } else {
            holder.note_number.text = item.noteCollectionsArray.size.toString()
        }
        // In edit mode, taps on the row body and the box go to boxListener. The arrow and label
        // still go to listener.
        if (item.isEditMode) {
            when (item.selectedStatus) {
                ItemSelectedStatus.ItemSelectedStatusUnSelected -> {
                    holder.lesson_select_box.setImageResource(R.drawable.unselect_box)
                }
                ItemSelectedStatus.ItemSelectedStatusPart -> {
                    holder.lesson_select_box.setImageResource(R.drawable.part_select_box)
                }
                ItemSelectedStatus.ItemSelectedStatusAll -> {
                    holder.lesson_select_box.setImageResource(R.drawable.total_select_box)
                }
            }
            holder.lesson_select_box.visibility = View.VISIBLE
            holder.lesson_select_box.onClick {
                boxListener.onClickItem(item)
            }
            holder.lesson_item.onClick {
                boxListener.onClickItem(item)
            }
            holder.lesson_arrow.onClick {
                listener.onClickItem(holder, item)
            }
            holder.lesson_open.onClick {
                listener.onClickItem(holder, item)
            }
        } else {
            holder.lesson_select_box.visibility = View.GONE
            holder.lesson_item.onClick {
                listener.onClickItem(holder, item)
            }
            holder.lesson_arrow.onClick {
                listener.onClickItem(holder, item)
            }
            holder.lesson_open.onClick {
                listener.onClickItem(holder, item)
            }
        }

    }

    interface OnClickLessonItem {
        fun onClickItem(
            holder: KotlinViewHolder,
            item: LessonItem
        )
    }

    // Only edit-mode taps on the box or row body reach this listener.
    interface OnClickLessonBox {
        fun onClickItem(
            item: LessonItem
        )
    }
}
