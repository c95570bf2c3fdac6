/*
 * Binds an AskInfo to a single row: a time label with a fixed suffix, and an avatar fetched from
 * the network through ImageLoadUtil and shown as a circle.
 */
package com.bytedance.edu.pony.consulting.detail.itembinder

import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bytedance.edu.pony.consulting.R
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.SimpleItemViewBinder
import kotlinx.android.synthetic.main.consulting_item_binder_ask_info.*

class AskInfoItemBinder : SimpleItemViewBinder<AskInfo>() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


    override fun getLayoutResId(): Int {
        return R.layout.consulting_item_binder_ask_info
    }

    override fun onBindViewHolder(holder: KotlinViewHolder, item: AskInfo) {
        // A supported proxy result returns before any of the binding below runs.
        if (PatchProxy.proxy(arrayOf(holder, item), this, changeQuickRedirect, false, 1330).isSupported) {
            return
        }
        holder.run {
            // With the default empty askTime, only the fixed suffix is shown.
            txv_ask_time.text = "${item.askTime}追问"

            // Loads the avatar address into the avator view, shows the circle_gray drawable as a
            // placeholder, and crops the bitmap to a circle.
            ImageLoadUtil.loadNetImage(
                holder.avator,
                item.avatar,
                placeholder = UiUtil.getDrawable(
                    holder.context,
                    R.drawable.circle_gray
                ),
                bitmapTransformation = CircleCrop()
            )
        }
    }
}
