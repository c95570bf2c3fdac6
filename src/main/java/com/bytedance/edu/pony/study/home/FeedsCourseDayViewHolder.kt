/*
 * Binds a FeedsDayLessonEntity to its FeedsDayLessonView by passing the item and the
 * FeedsClickListener to bindData. Clicks inside the day row therefore reach that listener.
 */
package com.bytedance.edu.pony.study.home

import com.bytedance.edu.pony.study.widgets.FeedsDayLessonView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseHomeViewHolder

class FeedsCourseDayViewHolder(
    private val mItemView: FeedsDayLessonView,
    private val listener: FeedsClickListener,
) :
    BaseHomeViewHolder<FeedsDayLessonEntity>(mItemView) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Returns without binding when PatchProxy reports the call as supported.
     */
    override fun onBind(position: Int, item: FeedsDayLessonEntity) {
        if (PatchProxy.proxy(
                arrayOf<Any>(position, item),
                this,
                changeQuickRedirect,
                false,
                12266
            ).isSupported
        ) {
            return
        }
        mItemView.bindData(item, listener)
    }
}
