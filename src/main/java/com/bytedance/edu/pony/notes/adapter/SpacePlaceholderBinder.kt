/*
 * Binds a SpacePlaceholder to the space_item layout so the list can show a blank gap between rows.
 * Binding sets nothing, because the row's look comes wholly from the layout.
 */
package com.bytedance.edu.pony.notes.adapter

import com.bytedance.edu.pony.notes.R
import com.bytedance.edu.pony.notes.util.SpacePlaceholder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder

class SpacePlaceholderBinder : SimpleItemViewBinder<SpacePlaceholder>() {
    override fun getLayoutResId(): Int {
        return R.layout.space_item
    }

    override fun onBindViewHolder(holder: KotlinViewHolder, item: SpacePlaceholder) {
    }
}
