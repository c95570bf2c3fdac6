/*
 * Forwards each FeedsPlanCardEntity bind to its PlanCardView, which receives both the data and the
 * click listener.
 */
package com.bytedance.edu.pony.study.home

import com.bytedance.edu.pony.study.widgets.PlanCardView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseHomeViewHolder

class PlanCardViewHolder(
    private val mItemView: PlanCardView,
    private val listener: FeedsClickListener
) : BaseHomeViewHolder<FeedsPlanCardEntity>(mItemView) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onBind(position: Int, item: FeedsPlanCardEntity) {
        if (PatchProxy.proxy(arrayOf<Any>(position, item), this, changeQuickRedirect, false, 12358).isSupported) {
            return
        }
        // All display and click handling is left to PlanCardView.bindData, and the same listener
        // object is passed on every bind.
        mItemView.bindData(item, listener)
    }
}
