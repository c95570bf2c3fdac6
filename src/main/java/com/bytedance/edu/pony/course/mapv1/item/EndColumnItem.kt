/*
 * Binds an EndItemData to a RecyclerView row that can show an end flag at one of three heights,
 * plus a dotted path. Each bind first hides all three flag views, so a recycled holder never keeps
 * a flag from an earlier item. When hasEndFlag is set, it then draws and shows the one flag that
 * matches from. Next the dotted path gets the data plus y anchors taken from three marker views.
 * Those anchors need measured sizes, so this step reposts itself on the item view until the dotted
 * view has a positive width and height.
 */
package com.bytedance.edu.pony.course.mapv1.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.ItemViewBinder

class EndColumnItem : ItemViewBinder<EndItemData, EndColumnItem.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val itemView = inflater.inflate(R.layout.map_v1_item_end_column, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: EndItemData) {
        // Without the end flag the three flag views are hidden. The dotted path below
        // is still updated.
        holder.topPathView.isVisible = false
        holder.midPathView.isVisible = false
        holder.bottomPathView.isVisible = false
        if (item.hasEndFlag) {
            when {
                // from 2, 3 and 4 show the top, middle and bottom flag and hide the other two.
                // Other values leave all three hidden.
                item.from == 2 -> {
                    // drawPath runs on the chosen flag before it becomes visible; the other two
                    // are hidden again here even though the reset above already hid them.
                    holder.topPathView.drawPath()
                    holder.topPathView.isVisible = true
                    holder.midPathView.isVisible = false
                    holder.bottomPathView.isVisible = false
                }
                item.from == 3 -> {
                    holder.midPathView.drawPath()
                    holder.topPathView.isVisible = false
                    holder.midPathView.isVisible = true
                    holder.bottomPathView.isVisible = false
                }
                item.from == 4 -> {
                    holder.bottomPathView.drawPath()
                    holder.topPathView.isVisible = false
                    holder.midPathView.isVisible = false
                    holder.bottomPathView.isVisible = true
                }
            }
        }
        handleDottedPathView(holder, item)
    }

    private fun handleDottedPathView(holder: ViewHolder, data: EndItemData) {
        if (holder.dottedPathView.width > 0 && holder.dottedPathView.height > 0) {
            // Each area y is the center of its marker, (top + bottom) / 2. With markers at 40–44
            // and 100–104, topAreaYPoint is 42, midAreaYPoint is 102, and topMidY, halfway between
            // them, is 72.
            val topAreaYPoint: Float = (holder.topAreaLineView.top.toFloat() + holder.topAreaLineView.bottom) / 2f
            val midAreaYPoint = (holder.midAreaMidLineView.top.toFloat() + holder.midAreaMidLineView.bottom) / 2f
            val bottomAreaYPoint = (holder.bottomAreaLineView.top.toFloat() + holder.bottomAreaLineView.bottom) / 2f
            // offsetX is 20 dp converted by UiUtil.dp2px. midY is half the row height, not the
            // middle marker's center, so it can differ from midAreaYPoint.
            holder.dottedPathView.setData(
                data,
                offsetX = UiUtil.dp2px(20f).toFloat(),
                midY = holder.itemView.height / 2f,
                topMidY = (topAreaYPoint + midAreaYPoint) / 2,
                midBottomY = (midAreaYPoint + bottomAreaYPoint) / 2,
                topAreaMidY = topAreaYPoint,
                bottomAreaMidY = bottomAreaYPoint,
            )
        } else {
            // Not laid out yet; retry once the item view has been measured
            holder.itemView.post {
                handleDottedPathView(holder, data)
            }
        }
    }

    /**
     * Child views are looked up once when the holder is built; topAreaLineView and
     * bottomAreaLineView hold the top and bottom mid-line markers.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val topPathView: EndPathView = itemView.findViewById(R.id.top_path_view)
        val midPathView: EndPathView = itemView.findViewById(R.id.mid_path_view)
        val bottomPathView: EndPathView = itemView.findViewById(R.id.bottom_path_view)
        val dottedPathView: EndNodeDottedPathView = itemView.findViewById(R.id.dotted_path_view)

        val topAreaLineView: View = itemView.findViewById(R.id.top_area_mid_line)
        val bottomAreaLineView: View = itemView.findViewById(R.id.bottom_area_mid_line)
        val midAreaMidLineView: View = itemView.findViewById(R.id.mid_area_mid_line)
    }

}
