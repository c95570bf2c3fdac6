/*
 * Registers the footer row type: FooterItemEntity items use the footer layout and a
 * FooterBindViewHolder.
 */
package com.bytedance.edu.pony.elective.widgets

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.pony.elective.R
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseHomeViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseItemEntity
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseViewHolderConfig

/**
 * The RecyclerView is kept so each footer holder can check its scroll offset.
 */
class FooterConfig(private val mRecyclerView: RecyclerView) : BaseViewHolderConfig() {
    override fun itemClassType(): Class<out BaseItemEntity> {
        return FooterItemEntity::class.java
    }

    override fun layoutId(): Int {
        return R.layout.main_item_course_list_footer
    }

    /**
     * Each new holder gets the same RecyclerView as the one this config was built with.
     */
    override fun viewHolder(itemView: View): BaseHomeViewHolder<out BaseItemEntity> {
        return FooterBindViewHolder(mRecyclerView, itemView)
    }
}
