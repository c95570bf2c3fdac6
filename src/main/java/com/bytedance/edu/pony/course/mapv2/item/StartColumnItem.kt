/*
 * Binds the map's starting cell: it inflates the start-column layout and, on each bind, asks its
 * StartPathView to draw. The item carries no data, so every bind does the same work.
 */
package com.bytedance.edu.pony.course.mapv2.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.pony.course.R
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.ItemViewBinder

class StartColumnItem : ItemViewBinder<StartItemData, StartColumnItem.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.map_v2_item_start_column, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: StartItemData) {
        // Runs on every bind, including rebinds of recycled holders; drawPath waits for layout
        // itself if the view has no size yet.
        holder.startPathView.drawPath()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val startPathView: StartPathView = itemView.findViewById<StartPathView>(R.id.start_path_view)
    }
}
