/*
 * Binds a FeedsPlanEntity row by passing the whole item to its FeedsLessonPlanView.
 */
package com.bytedance.edu.pony.study.home

import com.bytedance.edu.pony.study.widgets.FeedsLessonPlanView
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseHomeViewHolder

class FeedsPlanViewHolder(private val mItemView: FeedsLessonPlanView, private val listener: FeedsClickListener) :
    BaseHomeViewHolder<FeedsPlanEntity>(mItemView) {

    /**
     * Position is ignored; the view receives the item and the listener given at construction on
     * every bind.
     */
    override fun onBind(position: Int, item: FeedsPlanEntity) {
        mItemView.bindData(item,listener)
    }
}
