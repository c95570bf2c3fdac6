/*
 * Connects NoCourseItemEntity items to the main_item_no_course layout and hands each inflated view
 * to a NoCourseItemViewHolder, which does the binding. Only viewHolder consults PatchProxy, and
 * when that call reports supported, its result is returned in place of a new holder.
 */
package com.bytedance.edu.pony.study.home

import android.view.View
import com.bytedance.edu.pony.study.R
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseHomeViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseItemEntity
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseViewHolderConfig

class NoCourseConfig : BaseViewHolderConfig() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun itemClassType(): Class<out BaseItemEntity> {
        return NoCourseItemEntity::class.java
    }

    override fun layoutId(): Int {
        return R.layout.main_item_no_course
    }

    override fun viewHolder(itemView: View): BaseHomeViewHolder<out BaseItemEntity> {
        val result = PatchProxy.proxy(arrayOf<Any>(itemView), this, changeQuickRedirect, false, 12353)
        if (result.isSupported) {
            return result.result as BaseHomeViewHolder<out BaseItemEntity>
        }
        // Each call creates a fresh holder for the given view, and this config keeps no holder
        // state.
        return NoCourseItemViewHolder(itemView)
    }
}
