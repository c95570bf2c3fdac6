/*
 * Registers the footer row with the shared RecyclerView view-holder framework. FooterItemEntity
 * items are laid out with main_item_course_list_footer and bound by a FooterBindViewHolder, which
 * also receives the RecyclerView this config was built with.
 */
package com.bytedance.edu.pony.study.home

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.pony.study.R
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseHomeViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseItemEntity
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseViewHolderConfig

/**
 * mRecyclerView is only handed on to each FooterBindViewHolder this config creates.
 */
class FeedsFooterConfig(private val mRecyclerView: RecyclerView) : BaseViewHolderConfig() {

    override fun itemClassType(): Class<out BaseItemEntity> {
        return FooterItemEntity::class.java
    }

    override fun layoutId(): Int {
        return R.layout.main_item_course_list_footer
    }

    override fun viewHolder(itemView: View): BaseHomeViewHolder<out BaseItemEntity> {
        // PatchProxy.proxy is asked first; when it reports isSupported, its result is returned in
        // place of a new FooterBindViewHolder.
        val result = PatchProxy.proxy(arrayOf<Any>(itemView), this, changeQuickRedirect, false, 12271)
        if (result.isSupported) {
            return result.result as BaseHomeViewHolder<out BaseItemEntity>
        }
        return FooterBindViewHolder(mRecyclerView, itemView)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
