/*
 * Registers the one-more-lesson row with the view-holder framework. FeedsOneMoreLessonEntity items
 * use the feeds_one_more_lesson_item layout and are bound by a FeedsOneMoreLessonViewHolder, which
 * shares the FeedsClickListener given to this config.
 */
package com.bytedance.edu.pony.study.home

import android.view.View

import com.bytedance.edu.pony.study.R
import com.bytedance.edu.pony.study.widgets.FeedsOneMoreLessonView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseHomeViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseItemEntity
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseViewHolderConfig

class FeedsOneMoreLessonConfig(private val Listener: FeedsClickListener) : BaseViewHolderConfig() {

    override fun itemClassType(): Class<out BaseItemEntity> {
        return FeedsOneMoreLessonEntity::class.java
    }

    override fun layoutId(): Int {
        return R.layout.feeds_one_more_lesson_item
    }

    override fun viewHolder(itemView: View): BaseHomeViewHolder<out BaseItemEntity> {
        val result = PatchProxy.proxy(arrayOf<Any>(itemView), this, changeQuickRedirect, false, 12317)
        if (result.isSupported) {
            return result.result as BaseHomeViewHolder<out BaseItemEntity>
        }
        // itemView is cast to FeedsOneMoreLessonView, so the root of feeds_one_more_lesson_item
        // must be that view or a ClassCastException is thrown. When PatchProxy.proxy reports
        // isSupported, its result is returned instead.
        return FeedsOneMoreLessonViewHolder(itemView as FeedsOneMoreLessonView, Listener)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
