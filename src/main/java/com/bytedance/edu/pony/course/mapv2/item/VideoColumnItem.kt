/*
 * Binds a map cell holding up to two video nodes, stacked top and bottom over a background path.
 * bindData stores the item, passes it to BackgroundPathView, then orders the two node views by the
 * item's direction code, so that nodeDataList index i is bound to nodeViewList index i.
 * playAnimation relies on that same ordering to pick the view to animate, so it must follow
 * bindData.
 */
package com.bytedance.edu.pony.course.mapv2.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.mapv2.ui.LessonMapVideoView
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.ItemViewBinder

/**
 * These are the direction codes read from VideoColumnItemData.from; 2 is used inline for
 * bottom-to-top.
 */
private const val None = 0
private const val TopToBottom = 1

class VideoColumnItem : ItemViewBinder<VideoColumnItemData, VideoColumnItem.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.map_v2_item_video_column, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, item: VideoColumnItemData) {
        holder.bindData(item)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private lateinit var data: VideoColumnItemData

        private val nodeViewList = mutableListOf<LessonMapVideoView>()
        private val backgroundPathView: BackgroundPathView =
            itemView.findViewById(R.id.background_path_view)
        private val topNodeView: LessonMapVideoView = itemView.findViewById(R.id.top_node_view)
        private val bottomNodeView: LessonMapVideoView = itemView.findViewById(R.id.bottom_node_view)
        private val topShadow: View = itemView.findViewById(R.id.top_shadow)
        private val bottomShadow:View = itemView.findViewById(R.id.bottom_shadow)

        fun bindData(item: VideoColumnItemData) {
            this.data = item
            backgroundPathView.bindData(item)
            handleNodes(item)
        }

        private fun handleNodes(itemData: VideoColumnItemData) {
            // The list is rebuilt on every bind because a recycled holder may get a different
            // direction; for any code other than 1 or 2 it stays empty and neither node view is
            // bound.
            nodeViewList.clear()
            if (itemData.from == TopToBottom) {
                nodeViewList.add(topNodeView)
                nodeViewList.add(bottomNodeView)
            } else if (itemData.from == 2) { // BottomToTop
                nodeViewList.add(bottomNodeView)
                nodeViewList.add(topNodeView)
            }
            nodeViewList.forEachIndexed { index, nodeView ->
                if (index >= itemData.nodeDataList.size) {
                    nodeView.visibility = View.INVISIBLE
                } else {
                    nodeView.visibility = View.VISIBLE
                    nodeView.bindData(itemData.nodeDataList[index])
                    nodeView.bringToFront()
                }
            }

            // Each shadow copies its node's visibility, and both shadows are raised after the
            // nodes, so they end above them in the parent's child order.
            topShadow.visibility = topNodeView.visibility
            bottomShadow.visibility = bottomNodeView.visibility
            topShadow.bringToFront()
            bottomShadow.bringToFront()
        }

        fun playAnimation(nodeId: Long) {
            data.nodeDataList.forEachIndexed { index, lessonMapVideoNodeData ->
                if (lessonMapVideoNodeData.originData.pathNodeId != null
                    && lessonMapVideoNodeData.originData.pathNodeId == nodeId
                    && 0 <= index && nodeViewList.size > index
                ) {
                    nodeViewList[index].playAnimation()
                }
            }
        }

    }
}
