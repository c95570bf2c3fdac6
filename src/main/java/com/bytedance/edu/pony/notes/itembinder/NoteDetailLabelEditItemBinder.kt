/*
 * Binds one note tag into a list row that shows its text, colours it by selection state and wires
 * three click targets. Tapping the label flips the tag's isSelected flag in place, runs
 * clickCallback and reports the new state to the ITagManager. The edit and delete icons pass the
 * tag on unchanged. Two fixed tag texts hide both icons.
 */
package com.bytedance.edu.pony.notes.itembinder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.edu.pony.notes.R
import com.bytedance.edu.pony.notes.views.ITagManager
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.common.NoteTagWrapper
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder

class NoteDetailLabelEditItemBinder(
        var clickCallback: () -> Unit,
        private val listener: ITagManager?
) :
        SimpleItemViewBinder<NoteTagWrapper>() {
    override fun getLayoutResId(): Int {
        return R.layout.note_detail_label_edit_item
    }

    override fun onBindViewHolder(holder: KotlinViewHolder, item: NoteTagWrapper) {
        // Returns early without binding when PatchProxy reports the call as supported.
        if (PatchProxy.proxy(arrayOf(holder, item),this, changeQuickRedirect, false, 11341).isSupported) return

        val labelTv = holder.itemView.findViewById<TextView>(R.id.note_label)
        val deleteIcon = holder.itemView.findViewById<ImageView>(R.id.note_label_delete)
        val editIcon = holder.itemView.findViewById<ImageView>(R.id.note_label_edit)
        labelTv.text = item.content
        // The two built-in tags can be neither edited nor deleted
        if (labelTv.text == "重点" || labelTv.text == "没听懂") {
            deleteIcon.visibility = View.GONE
            editIcon.visibility = View.GONE
        } else {
            // VISIBLE must be set here as well, because a recycled row may still carry GONE from a
            // built-in tag.
            deleteIcon.visibility = View.VISIBLE
            editIcon.visibility = View.VISIBLE
        }
        // The selected look is read from the item on each bind, so the row matches the flag
        // whenever it is rebound.
        if (item.isSelected) {
            labelTv.setTextColor(UiUtil.getColor(holder.context, R.color.FB))
            labelTv.background = UiUtil.getDrawable(holder.context, R.drawable.note_detail_label_edit_item_bg_selected)
        } else {
            labelTv.setTextColor(UiUtil.getColor(holder.context, R.color.black))
            labelTv.background = UiUtil.getDrawable(holder.context, R.drawable.note_detail_label_edit_item_bg_unselect)
        }
        labelTv.onClick {
            if(PatchProxy.proxy(arrayOf(it),this@NoteDetailLabelEditItemBinder, changeQuickRedirect, false, 11338).isSupported) return@onClick

            // The flag is flipped before clickCallback runs, so the callback and onSelect both see
            // the new value. With a null listener, only the callback fires.
            item.isSelected = !item.isSelected
            clickCallback()
            listener?.onSelect(item.isSelected, item)
        }
        editIcon.onClick {
            if(PatchProxy.proxy(arrayOf(it),this@NoteDetailLabelEditItemBinder, changeQuickRedirect, false, 11339).isSupported) return@onClick

            // Editing and deleting leave the item untouched, and a null listener makes these taps
            // do nothing.
            listener?.onModifyTag(item)
        }
        deleteIcon.onClick {
            if(PatchProxy.proxy(arrayOf(it),this@NoteDetailLabelEditItemBinder, changeQuickRedirect, false, 11340).isSupported) return@onClick

            listener?.onDeleteTag(item)
        }
    }
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }

}
