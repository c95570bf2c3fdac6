/*
 * Connects FeedsPlanCardEntity items to the feeds_plan_card_rv_item layout and builds
 * PlanCardViewHolder instances that share the listener given at construction. Each holder then
 * forwards its binds to the card view.
 */
package com.bytedance.edu.pony.study.home

import android.view.View
import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.study.widgets.PlanCardView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseHomeViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseItemEntity
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseViewHolderConfig

class PlanCardConfig(private val listener: FeedsClickListener) : BaseViewHolderConfig() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun itemClassType(): Class<out BaseItemEntity> {
        return FeedsPlanCardEntity::class.java
    }

    override fun viewHolder(itemView: View): BaseHomeViewHolder<out BaseItemEntity> {
        val result = PatchProxy.proxy(arrayOf<Any>(itemView), this, changeQuickRedirect, false, 12357)
        if (result.isSupported) {
            return result.result as BaseHomeViewHolder<out BaseItemEntity>
        }
        // The cast requires the inflated layout's root to be a PlanCardView, and any other root
        // type throws ClassCastException here.
        return PlanCardViewHolder(itemView as PlanCardView, listener)
    }

    override fun layoutId(): Int {
        return R.layout.feeds_plan_card_rv_item
    }
}
