/*
 * Pairs FeedsDayLessonEntity items with the feeds_course_day_rv_item layout and builds a
 * FeedsCourseDayViewHolder for each view inflated from it. The listener passed to the constructor
 * is stored once and handed to every holder this config makes. All day rows it creates therefore
 * report clicks to the same FeedsClickListener.
 */
package com.bytedance.edu.pony.study.home

import android.view.View
import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.study.widgets.FeedsDayLessonView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseHomeViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseItemEntity
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseViewHolderConfig

class FeedsDayLessonConfig(listener: FeedsClickListener) :
    BaseViewHolderConfig() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val Listener: FeedsClickListener = listener

    override fun itemClassType(): Class<out BaseItemEntity> {
        return FeedsDayLessonEntity::class.java
    }

    override fun layoutId(): Int {
        return R.layout.feeds_course_day_rv_item
    }

    override fun viewHolder(itemView: View): BaseHomeViewHolder<out BaseItemEntity> {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(itemView),
            this,
            changeQuickRedirect,
            false,
            12267
        )
        if (result.isSupported) {
            // When PatchProxy reports the call as supported, its result becomes the holder
            // instead.
            return result.result as BaseHomeViewHolder<out BaseItemEntity>
        }
        // The cast requires the layout root to be a FeedsDayLessonView; any other view throws
        // ClassCastException.
        return FeedsCourseDayViewHolder(itemView as FeedsDayLessonView, Listener)
    }

}
