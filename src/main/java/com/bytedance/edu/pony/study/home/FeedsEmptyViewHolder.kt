/*
 * Holder for the empty feed row. Binding makes no change to the view, so the row always shows its
 * layout as inflated, whatever item it is given.
 */
package com.bytedance.edu.pony.study.home

import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseHomeViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseItemEntity

class FeedsEmptyViewHolder(private val mItemView: View) :
    BaseHomeViewHolder<BaseItemEntity>(mItemView) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Apart from the PatchProxy check, onBind does no work, so any BaseItemEntity and position can
     * be bound.
     */
    override fun onBind(position: Int, item: BaseItemEntity) {
        if (PatchProxy.proxy(
                arrayOf<Any>(position, item),
                this,
                changeQuickRedirect,
                false,
                12270
            ).isSupported
        ) {
            return
        }
    }
}
