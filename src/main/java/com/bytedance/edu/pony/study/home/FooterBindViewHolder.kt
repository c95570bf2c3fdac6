/*
 * Holds the list footer row and sets its visibility on each bind from how far the shared
 * RecyclerView has scrolled vertically.
 */
package com.bytedance.edu.pony.study.home

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseHomeViewHolder

class FooterBindViewHolder(private val mRecyclerView: RecyclerView, private val mItemView: View) :
    BaseHomeViewHolder<FooterItemEntity>(mItemView) {


    override fun onBind(position: Int, item: FooterItemEntity) {
        // Only show the footer once the list has been scrolled
        if (mRecyclerView.computeVerticalScrollOffset() <= 0) {
            // An offset of 0 means the list is at its top or too short to scroll, so the footer
            // stays hidden.
            mItemView.visibility = View.GONE
        } else {
            mItemView.visibility = View.VISIBLE
        }
    }
}
