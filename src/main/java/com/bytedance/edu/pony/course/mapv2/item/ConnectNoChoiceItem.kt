/*
 * Binds ConnectNoChoiceItemData rows in a multi-type RecyclerView list. It inflates a row holding
 * top and bottom connector lines, and on every bind shows exactly one of them according to the
 * item's from value.
 */
package com.bytedance.edu.pony.course.mapv2.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.edu.pony.course.R
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.ItemViewBinder

// from 1：顶部有联系，底部没有
// from 2：底部有联系，顶部没有
class ConnectNoChoiceItem : ItemViewBinder<ConnectNoChoiceItemData, ConnectNoChoiceItem.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.map_v2_item_connect_no_choice, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val topConnectLineView: View = itemView.findViewById(R.id.top_connect_line_view)
        val bottomConnectLineView: View = itemView.findViewById(R.id.bottom_connect_line_view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: ConnectNoChoiceItemData) {
        handleConnectVisibility(holder, item)
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden line's space, so the row's layout is the same
     * for both values. For any from other than 1 or 2, nothing is set, and a recycled holder keeps
     * its previous item's visibility.
     */
    private fun handleConnectVisibility(holder: ViewHolder, item: ConnectNoChoiceItemData) {
        if (item.from == 1) {
            holder.topConnectLineView.visibility = View.VISIBLE
            holder.bottomConnectLineView.visibility = View.INVISIBLE
        } else if (item.from == 2) {
            holder.topConnectLineView.visibility = View.INVISIBLE
            holder.bottomConnectLineView.visibility = View.VISIBLE
        }
    }
}
