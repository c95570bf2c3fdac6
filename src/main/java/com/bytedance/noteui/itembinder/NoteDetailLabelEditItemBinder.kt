/*
 * Binds one editable note tag row. The row shows the tag's text and is styled by its selection
 * state. Tapping the label toggles item.isSelected in place, then calls clickCallback and then
 * listener.onSelect. The edit icon opens the tag keyboard, and the delete icon asks for
 * confirmation before calling onDeleteTag. When listener is null, taps still toggle the selection,
 * but edits and deletes do nothing.
 */
package com.bytedance.noteui.itembinder

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.noteui.NoteDeleteDialog
import com.bytedance.noteui.R
import com.bytedance.noteui.views.ITagManager
import com.bytedance.noteui.views.showTagKeyBoard
import com.bytedance.pony.xspace.network.rpc.common.NoteTagWrapper
import com.bytedance.pony.xspace.network.rpc.student.TagType
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder

class NoteDetailLabelEditItemBinder(var clickCallback: () -> Unit,
                                    private val listener: ITagManager?) :
        SimpleItemViewBinder<NoteTagWrapper>() {

    override fun getLayoutResId() = R.layout.note_detail_label_edit_item

    override fun onBindViewHolder(holder: KotlinViewHolder, item: NoteTagWrapper) {
        val noteLabel = holder.itemView.findViewById<TextView>(R.id.note_label)
        val noteLabelDelete = holder.itemView.findViewById<ImageView>(R.id.note_label_delete)
        val noteLabelEdit = holder.itemView.findViewById<ImageView>(R.id.note_label_edit)
        noteLabel.text = item.content
        // Built-in system tags can be neither deleted nor edited
        if ((item.content == "重点" || item.content == "没听懂") && item.tag.tagType == TagType.System) {
            noteLabelDelete.visibility = View.GONE
            noteLabelEdit.visibility = View.GONE
        } else {
            // Visibility is set in both branches because holders are reused, so a row bound
            // earlier to a system tag would otherwise keep its icons hidden.
            noteLabelDelete.visibility = View.VISIBLE
            noteLabelEdit.visibility = View.VISIBLE
        }
        // The click handler below only flips the flag, so these colors change only when the row is
        // bound again.
        if (item.isSelected) {
            noteLabel.setTextColor(UiUtil.getColor(holder.context, R.color.FB))
            noteLabel.background = UiUtil.getDrawable(holder.context, R.drawable.note_detail_label_edit_item_bg_selected)
        } else {
            noteLabel.setTextColor(UiUtil.getColor(holder.context, R.color.black))
            noteLabel.background = UiUtil.getDrawable(holder.context, R.drawable.note_detail_label_edit_item_bg_unselect)
        }
        // Handlers are reassigned on every bind so they capture this item rather than one from an
        // earlier bind of this holder.
        noteLabel.onClick {
            item.isSelected = !item.isSelected
            clickCallback.invoke()
            listener?.onSelect(item.isSelected, item)
        }
        noteLabelEdit.onClick {
            // The typed text is passed along with the unchanged item, and the second callback is
            // left empty.
            showTagKeyBoard(holder.context, item.content, { listener?.onModifyTag(item, it) }, {})
        }
        noteLabelDelete.onClick {
            showDeleteTagDialog(holder.context, {
                listener?.onDeleteTag(item)
            }, {

            })
        }
    }

    private fun showDeleteTagDialog(context: Context, confirmCallback: () -> Unit, dismissCallback: () -> Unit) {
        // Each button is a label-to-action pair: confirm runs onDeleteTag, and cancel runs the
        // caller's empty callback.
        val dialog = NoteDeleteDialog(context, "确定删除吗?", "所有笔记中的此标签都会被删除",
                "删除" to { confirmCallback.invoke() }, "取消" to { dismissCallback.invoke() })
        dialog.window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION)
        dialog.show()
    }
}
