/*
 * Binds one row of the mine list from a MineItemData. onBindViewHolder fills the icon and title
 * views from mine_item_template and wires the row click. needLoading decides whether the icon
 * string is loaded as a network image or read as a drawable resource id.
 */
package com.bytedance.edu.pony.mine

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder

class MineItemBinder : SimpleItemViewBinder<MineItemData>() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getLayoutResId(): Int {
        return R.layout.mine_item_template
    }

    override fun onBindViewHolder(holder: KotlinViewHolder, item: MineItemData) {
        // When the redirect hook reports this call as handled, binding stops here and none of the
        // views below are touched.
        if (PatchProxy.proxy(arrayOf(holder, item), this, changeQuickRedirect, false, 10274).isSupported) {
            return
        }
        // A null icon or title skips its view, so a reused holder keeps whatever the previous item
        // set there.
        item.icon?.let {
            if (item.needLoading) {
                ImageLoadUtil.loadNetImage(
                    holder.containerView.findViewById<AppCompatImageView>(R.id.icon),
                    item.icon
                )
            } else {
                // Without loading, the icon holds a drawable resource id as text
                holder.containerView.findViewById<AppCompatImageView>(R.id.icon)
                    .setImageDrawable(holder.context.getDrawable(it.toInt()))
            }
        }
        item.title?.let {
            holder.containerView.findViewById<AppCompatTextView>(R.id.item_title).text = it
        }
        // The listener receives the bound item itself, and 1000 is passed as the debounce duration
        // to the shared onClick helper.
        item.onClickItem?.let { listener ->
            holder.itemView.onClick(debounceDuration = 1000) {
                listener.invoke(item)
            }
        }
    }
}
