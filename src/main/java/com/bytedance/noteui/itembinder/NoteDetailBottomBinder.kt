package com.bytedance.noteui.itembinder

import android.view.Surface
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.noteui.R
import com.bytedance.pony.xspace.network.rpc.common.NoteTagWrapper
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder

/**
 * Binds one tag of the note in the bottom tag list. The first tag starts where the list's
 * "no label" text stands: 50dp in from the edge at ROTATION_0, 20dp in any other rotation.
 */
class NoteDetailBottomBinder : SimpleItemViewBinder<NoteTagWrapper>() {

    /** The screen rotation (Surface.ROTATION_*), set by TagListView.updateOrientation. */
    var currentRotation: Int = Surface.ROTATION_0

    override fun getLayoutResId() = R.layout.noteui_item_note_bottom_tag

    override fun onBindViewHolder(holder: KotlinViewHolder, item: NoteTagWrapper) {
        val tagView = holder.itemView.findViewById<TextView>(R.id.note_bottom_tag)
        tagView.text = item.content
        val params = holder.itemView.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.leftMargin = if (holder.adapterPosition == 0) {
            UiUtil.dp2px(if (currentRotation == Surface.ROTATION_0) 50f else 20f)
        } else {
            UiUtil.dp2px(8f)
        }
        holder.itemView.layoutParams = params
    }
}
