/*
 * Supplies the layout and holder for an empty feed row: each view inflated from
 * feeds_empty_rv_item is wrapped in a FeedsEmptyViewHolder. That holder needs no listener, so this
 * config takes no constructor arguments and stores nothing.
 */
package com.bytedance.edu.pony.study.home

import android.view.View
import com.bytedance.edu.pony.study.R
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseHomeViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseItemEntity
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseViewHolderConfig

class FeedsEmptyConfig() :
    BaseViewHolderConfig() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun itemClassType(): Class<out BaseItemEntity> {
        return FeedsDayLessonEntity::class.java
    }

    override fun layoutId(): Int {
        return R.layout.feeds_empty_rv_item
    }

    override fun viewHolder(itemView: View): BaseHomeViewHolder<out BaseItemEntity> {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(itemView),
            this,
            changeQuickRedirect,
            false,
            12269
        )
        if (result.isSupported) {
            // When PatchProxy reports the call as supported, its result is returned as the holder.
            return result.result as BaseHomeViewHolder<out BaseItemEntity>
        }
        // Any root view works here, unlike the other configs, because the holder takes a plain
        // View and no cast is made.
        return FeedsEmptyViewHolder(itemView)
    }

}
