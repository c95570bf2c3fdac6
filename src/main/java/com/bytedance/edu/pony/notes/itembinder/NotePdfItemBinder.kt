/*
 * Binds an image URL to a list item, loading it with the screen width less 20dp, and gives only
 * the first item a 10dp top gap.
 */
package com.bytedance.edu.pony.notes.itembinder

import android.widget.ImageView

import com.bytedance.edu.pony.notes.R
import com.bytedance.edu.pony.utils.padding
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder

class NotePdfItemBinder : SimpleItemViewBinder<String>() {
    override fun getLayoutResId(): Int = R.layout.layout_pdf_image_item

    override fun onBindViewHolder(holder: KotlinViewHolder, item: String) {
        val imageView = holder.containerView.findViewById<ImageView>(R.id.pdf_item)
        ImageLoadUtil.loadNetScrollImage(imageView,item,UiUtil.getScreenWidth(holder.context) - UiUtil.dp2px(20f))
        if (holder.adapterPosition == 0) {
            // Padding is set in both branches because a recycled view keeps the padding of the
            // item it last showed.
            holder.containerView.findViewById<ImageView>(R.id.pdf_item).padding(topPadding = UiUtil.dp2px(10f))
        } else {
            holder.containerView.findViewById<ImageView>(R.id.pdf_item).padding(topPadding = 0)
        }
    }
}
