/*
 * Binds the add-tag row of the add-note pop view. Each bind finds the input and add views and sets
 * a click handler on the add view. The handler checks the item's enable flag, then sends the
 * trimmed input to NoteCardsDataManager.addTag in a coroutine tied to the row view's lifecycle.
 * Depending on the result, it calls one of the two constructor callbacks.
 */
package com.bytedance.edu.pony.lesson.playerv2.views.notepop

import android.widget.EditText
import android.widget.TextView
import com.bytedance.edu.pony.lesson.common.components.NoteCardsDataManager
import com.bytedance.edu.pony.lesson.playerv2.R
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.guix.toast.PonyToast
import com.bytedance.pony.xspace.mvvm.getLifecycleScope
import com.bytedance.pony.xspace.network.rpc.student.NoteTag
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder
import kotlinx.coroutines.launch

/**
 * The add-tag entry of the add-note pop view: the typed text is created as a personal tag on the
 * backend, then handed to onAdded; a failed creation calls onFailed.
 */
class NoteAddTagBtnBinder(
    private val onAdded: (NoteTag) -> Unit,
    private val onFailed: () -> Unit
) : SimpleItemViewBinder<BindClass>() {

    override fun getLayoutResId(): Int = R.layout.playerv2_item_note_add_tag

    override fun onBindViewHolder(holder: KotlinViewHolder, item: BindClass) {
        val inputET = holder.itemView.findViewById<EditText>(R.id.note_tag_input)
        val addTV = holder.itemView.findViewById<TextView>(R.id.note_tag_add)
        addTV.onClick {
            // A disabled entry shows the tag-limit toast and sends nothing.
            if (!item.enable) {
                PonyToast.showToast(UiUtil.getString(holder.itemView.context, R.string.note_num_oversize))
                return@onClick
            }
            // Null text becomes empty; input made only of spaces trims to empty and is ignored.
            val content = inputET.text?.toString()?.trim().orEmpty()
            if (content.isEmpty()) {
                return@onClick
            }
            // Without a lifecycle scope nothing is launched, and neither callback runs.
            holder.itemView.getLifecycleScope()?.launch {
                val tag = NoteCardsDataManager.addTag(content)
                // A null tag counts as a failure. The input is cleared only on success, so the
                // typed text stays for another try.
                if (tag != null) {
                    inputET.setText("")
                    onAdded(tag)
                } else {
                    onFailed()
                }
            }
        }
    }
}
