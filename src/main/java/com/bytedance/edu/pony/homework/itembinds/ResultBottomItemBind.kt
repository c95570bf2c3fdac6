/*
 * Binds a Footer item to the footer_item layout, always showing the same no-more-items message
 * whatever the Footer holds.
 */
package com.bytedance.edu.pony.homework.itembinds

import com.bytedance.edu.pony.homework.R
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder
import kotlinx.android.synthetic.main.footer_item.view.*

class ResultBottomItemBind :
    SimpleItemViewBinder<Footer>() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getLayoutResId(): Int {
        return R.layout.footer_item

    }

    override fun onBindViewHolder(holder: KotlinViewHolder, item: Footer) {
        // When PatchProxy reports isSupported for this call through changeQuickRedirect, the whole
        // binding body below is skipped.
        if (com.bytedance.hotfix.PatchProxy.proxy(
                arrayOf<Any>(
                    holder,
                    item
                ), this, changeQuickRedirect, false, 3813
            ).isSupported
        ) {
            return
        }
        // The item's field is ignored, so every footer shows identical text.
        holder.containerView.nomore_text.text = "没有更多了"
    }
}
