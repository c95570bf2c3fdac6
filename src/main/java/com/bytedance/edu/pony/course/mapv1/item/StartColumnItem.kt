/*
 * Binds the start column of the lesson map. StartItemData has no fields, so binding ignores the
 * item and only asks the row's StartPathView to draw, which may wait until that view is laid out.
 */
package com.bytedance.edu.pony.course.mapv1.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.pony.course.R
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.ItemViewBinder

class StartColumnItem : ItemViewBinder<StartItemData, StartColumnItem.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.map_v1_item_start_column,parent,false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: StartItemData) {
        holder.startPathView.drawPath()
    }

    /**
     * The path view is public so the binder can call drawPath on it directly.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val startPathView: StartPathView = itemView.findViewById(R.id.start_path_view)
    }
}
