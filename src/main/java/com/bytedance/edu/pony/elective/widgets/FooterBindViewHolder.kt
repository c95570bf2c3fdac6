/*
 * Binds the list footer, showing it only when the RecyclerView has been scrolled.
 */
package com.bytedance.edu.pony.elective.widgets

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseHomeViewHolder

/**
 *  Footer辅助类
 */
class FooterBindViewHolder(private val mRecyclerView: RecyclerView, private val mItemView: View) : BaseHomeViewHolder<FooterItemEntity>(mItemView) {
    override fun onBind(position: Int, item: FooterItemEntity) {
        // An offset of zero or less means the list is at its top, so the footer is hidden and
        // takes no space.
        if (mRecyclerView.computeVerticalScrollOffset() <= 0) {
            mItemView.visibility = View.GONE
        } else {
            mItemView.visibility = View.VISIBLE
        }
    }
}
