/*
 * Binds a ConnectNoChoiceItemData to a RecyclerView row in two steps. First it picks which of two
 * connector lines is shown and tints that line with the item's color. Then it passes the data and
 * the vertical centers of three marker views to a NoChoiceDottedPathView. That second step needs
 * measured views, so while the row is not laid out it reposts itself on the item view until the
 * path view has a positive size. The ViewHolder finds its child views once, at creation, so each
 * bind only reads its fields.
 */
package com.bytedance.edu.pony.course.mapv1.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.pony.course.R
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.ItemViewBinder

class ConnectNoChoiceItem : ItemViewBinder<ConnectNoChoiceItemData, ConnectNoChoiceItem.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val itemView = inflater.inflate(R.layout.map_v1_item_connect_no_choice, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: ConnectNoChoiceItemData) {
        handleConnectVisibility(holder, item)
        handlePathView(holder, item)
    }

    /**
     * A from of 2 shows only the top line and 4 shows only the bottom one, and isInvisible hides
     * the other line while keeping its layout space. Any other value leaves both lines as an
     * earlier bind of this holder set them.
     */
    private fun handleConnectVisibility(holder: ViewHolder, item: ConnectNoChoiceItemData) {
        when {
            item.from == 2 -> {
                holder.topConnectLineView.isVisible = true
                holder.topConnectLineView.setBackgroundColor(item.lineColor)
                holder.bottomConnectLineView.isInvisible = true
            }
            item.from == 4 -> {
                holder.topConnectLineView.isInvisible = true
                holder.bottomConnectLineView.isVisible = true
                holder.bottomConnectLineView.setBackgroundColor(item.lineColor)
            }
        }
    }

    private fun handlePathView(holder: ViewHolder, data: ConnectNoChoiceItemData) {
        if (holder.pathView.width > 0 && holder.pathView.height > 0) {
            // Each y is a marker's top plus half its height, so top 40 and height 4 give 42; midX
            // is half the row width, 150 for a 300 px row.
            holder.pathView.setData(
                data,
                midX = holder.itemView.width / 2f,
                topAreaMidY = holder.topAreaMidLineView.top + holder.topAreaMidLineView.height / 2f,
                midAreaMidY = holder.midAreaMidLineView.top + holder.midAreaMidLineView.height / 2f,
                bottomAreaMidY = holder.bottomAreaMidLineView.top + holder.bottomAreaMidLineView.height / 2f
            )
        } else {
            // Not laid out yet; retry once the item view has been measured
            holder.itemView.post {
                handlePathView(holder, data)
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val topConnectLineView: View = itemView.findViewById(R.id.top_connect_line_view)
        val bottomConnectLineView: View = itemView.findViewById(R.id.bottom_connect_line_view)

        val topAreaMidLineView: View = itemView.findViewById(R.id.top_area_mid_line)
        val midAreaMidLineView: View = itemView.findViewById(R.id.mid_area_mid_line)
        val bottomAreaMidLineView: View = itemView.findViewById(R.id.bottom_area_mid_line)

        val pathView: NoChoiceDottedPathView = itemView.findViewById(R.id.path_view)

    }

}
