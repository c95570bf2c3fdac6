/*
 * Registers the plan row with the view-holder framework. FeedsPlanEntity items use the
 * feeds_plan_rv_item layout and get a FeedsPlanViewHolder built on a FeedsLessonPlanView with this
 * config's FeedsClickListener.
 */
package com.bytedance.edu.pony.study.home

import android.view.View

import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.study.widgets.FeedsLessonPlanView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseHomeViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseItemEntity
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseViewHolderConfig

class FeedsPlanConfig(private val feedsClickListener: FeedsClickListener) : BaseViewHolderConfig() {

    override fun itemClassType(): Class<out BaseItemEntity> {
        return FeedsPlanEntity::class.java
    }

    override fun layoutId(): Int {
        return R.layout.feeds_plan_rv_item
    }

    override fun viewHolder(itemView: View): BaseHomeViewHolder<out BaseItemEntity> {
        val result = PatchProxy.proxy(arrayOf<Any>(itemView), this, changeQuickRedirect, false, 12320)
        if (result.isSupported) {
            return result.result as BaseHomeViewHolder<out BaseItemEntity>
        }
        // The cast means feeds_plan_rv_item must inflate to a FeedsLessonPlanView at its root,
        // otherwise a ClassCastException is thrown. When PatchProxy.proxy reports isSupported, its
        // result is returned instead.
        return FeedsPlanViewHolder(itemView as FeedsLessonPlanView, feedsClickListener)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
