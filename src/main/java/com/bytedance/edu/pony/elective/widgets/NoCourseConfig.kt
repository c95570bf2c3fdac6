/*
 * Tells the shared recycler setup how to render NoCourseItemEntity: items of that class use layout
 * elective_item_no_course, and each inflated view is wrapped in a NoCourseItemViewHolder.
 */
package com.bytedance.edu.pony.elective.widgets

import android.view.View

import com.bytedance.edu.pony.elective.R
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseHomeViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseItemEntity
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseViewHolderConfig

class NoCourseConfig : BaseViewHolderConfig() {

    companion object {
        /**
         * Null unless assigned elsewhere; viewHolder passes it to PatchProxy.proxy.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun itemClassType(): Class<out BaseItemEntity> {
        return NoCourseItemEntity::class.java
    }

    override fun layoutId(): Int {
        return R.layout.elective_item_no_course
    }

    override fun viewHolder(itemView: View): BaseHomeViewHolder<out BaseItemEntity> {
        // When PatchProxy reports the call as supported, its result is returned instead of a new
        // NoCourseItemViewHolder.
        val proxy = PatchProxy.proxy(arrayOf(itemView), this, changeQuickRedirect, false, 3359)
        if (proxy.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return proxy.result as BaseHomeViewHolder<out BaseItemEntity>
        }
        return NoCourseItemViewHolder(itemView)
    }
}
