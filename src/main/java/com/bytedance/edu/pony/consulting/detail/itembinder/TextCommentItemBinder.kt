/*
 * Binds a TextComment onto a row using the text comment layout. It copies the text into the single
 * text_comment view, and each bind overwrites whatever a reused row showed before.
 */
package com.bytedance.edu.pony.consulting.detail.itembinder

import android.widget.TextView

import com.bytedance.edu.pony.consulting.R
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder

class TextCommentItemBinder : SimpleItemViewBinder<TextComment>() {
    override fun getLayoutResId() = R.layout.consulting_item_binder_text_comment

    override fun onBindViewHolder(holder: KotlinViewHolder, item: TextComment) {
        holder.containerView.findViewById<TextView>(R.id.text_comment).text = item.text
    }
}
