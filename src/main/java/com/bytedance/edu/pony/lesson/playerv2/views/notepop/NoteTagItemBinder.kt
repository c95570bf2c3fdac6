/*
 * Binds one existing tag chip of the add-note pop view. The chip's text and selected state come
 * from its NoteTagWrapper. A click flips that state on the wrapper, updates the shared chooseTagId
 * collection by tagId and then notifies the owner.
 */
package com.bytedance.edu.pony.lesson.playerv2.views.notepop

import android.widget.TextView
import com.bytedance.edu.pony.lesson.playerv2.R
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.pony.xspace.network.rpc.common.NoteTagWrapper
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder

/**
 * One existing tag in the add-note pop view. A click toggles the tag and keeps
 * AddNotePopView.chooseTagId in step, then calls onCheckedChanged.
 */
class NoteTagItemBinder(private val onCheckedChanged: () -> Unit) : SimpleItemViewBinder<NoteTagWrapper>() {

    override fun getLayoutResId(): Int = R.layout.playerv2_item_note_tag

    override fun onBindViewHolder(holder: KotlinViewHolder, item: NoteTagWrapper) {
        val tagTV = holder.itemView.findViewById<TextView>(R.id.note_tag_text)
        tagTV.text = item.content
        // The selection lives on the wrapper, so a rebind shows the chip as the user left it.
        tagTV.isSelected = item.isSelected
        holder.itemView.onClick {
            // The wrapper is flipped first, and its new value decides whether the tag id is added
            // or removed.
            item.isSelected = !item.isSelected
            if (item.isSelected) {
                AddNotePopView.chooseTagId.add(item.tag.tagId)
            } else {
                AddNotePopView.chooseTagId.remove(item.tag.tagId)
            }
            // Runs after both updates, so the owner sees the wrapper and chooseTagId in agreement.
            onCheckedChanged()
        }
    }
}
