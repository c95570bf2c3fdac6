/*
 * Registers the footer row type, pairing FooterItemEntity items with the footer layout and
 * building FooterBindViewHolder instances.
 */
package com.bytedance.edu.pony.study.home

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.pony.study.R
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseHomeViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseItemEntity
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseViewHolderConfig

/**
 * The RecyclerView is kept only to hand to each created holder, which reads its scroll offset to
 * decide visibility.
 */
class FooterConfig(private val mRecyclerView: RecyclerView) :
    BaseViewHolderConfig() {

    override fun layoutId(): Int {
        return R.layout.main_item_course_list_footer
    }

    override fun itemClassType(): Class<out BaseItemEntity> {
        return FooterItemEntity::class.java
    }

    override fun viewHolder(itemView: View): BaseHomeViewHolder<out BaseItemEntity> {
        return FooterBindViewHolder(mRecyclerView, itemView)
    }

}
