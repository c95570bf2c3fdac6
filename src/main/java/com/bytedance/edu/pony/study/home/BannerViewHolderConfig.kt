/*
 * Registers the banner row type with the list framework. It maps BannerEntity data to the
 * main_item_banner layout and creates a BannerViewHolder for each inflated view. The optional
 * click listener and the lifecycle owner given here are passed to every holder it creates.
 */
package com.bytedance.edu.pony.study.home

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.bytedance.edu.pony.study.R
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseHomeViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseItemEntity
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseViewHolderConfig
import com.bytedance.pony.xspace.widgets.recyclerview.extra.OnClickItemListener

class BannerViewHolderConfig(private val mOnClickItemListener: OnClickItemListener<LearnBannerItem>? = null,
                             private val mLifecycleOwner: LifecycleOwner): BaseViewHolderConfig() {
    override fun itemClassType(): Class<out BaseItemEntity> {
        return BannerEntity::class.java
    }

    override fun layoutId(): Int {
        return R.layout.main_item_banner
    }

    override fun viewHolder(itemView: View): BaseHomeViewHolder<out BaseItemEntity> {
        // Each holder registers this lifecycle owner with its banner in onBind.
        return BannerViewHolder(itemView, mOnClickItemListener, mLifecycleOwner)
    }
}
