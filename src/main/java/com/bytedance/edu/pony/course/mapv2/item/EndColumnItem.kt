/*
 * Binds EndItemData rows. It inflates a row with two EndPathView end markers and shows at most
 * one, chosen by from, and only when hasEndFlag is set. The chosen view is asked to drawPath
 * before being made visible. Because drawPath waits for the view to have a size, its icon appears
 * after the next layout.
 */
package com.bytedance.edu.pony.course.mapv2.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.edu.pony.course.R
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.ItemViewBinder

/**
 * 1：顶部结束
 * 2：底部结束
 */
class EndColumnItem : ItemViewBinder<EndItemData, EndColumnItem.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.map_v2_item_end_column, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val topPathView: EndPathView = itemView.findViewById(R.id.top_path_view)
        val bottomPathView: EndPathView = itemView.findViewById(R.id.bottom_path_view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: EndItemData) {
        // Without the flag, or with a from other than 1 or 2, both flags are hidden.
        holder.topPathView.visibility = View.GONE
        // Both views are reset before the checks because holders are recycled. Without this, a
        // marker shown for an earlier item would stay visible.
        holder.bottomPathView.visibility = View.GONE
        if (item.hasEndFlag) {
            when (item.from) {
                1 -> {
                    // The view may still be GONE with zero size here. drawPath keeps reposting
                    // until the VISIBLE set below lets it be laid out.
                    holder.topPathView.drawPath()
                    holder.topPathView.visibility = View.VISIBLE
                    holder.bottomPathView.visibility = View.GONE
                }
                2 -> {
                    holder.bottomPathView.drawPath()
                    holder.topPathView.visibility = View.GONE
                    holder.bottomPathView.visibility = View.VISIBLE
                }
            }
        }
    }
}
