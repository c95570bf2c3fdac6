/*
 * Binds one VideoColumnItemData to a RecyclerView row that shows up to three video nodes in a
 * column, with a shadow per node, two straight arrows between neighbouring nodes and one turning
 * path. bindData runs the steps in a fixed order: background path, nodes, straight arrows, then
 * the turning path. handleNodes must come before handlePathView, because the path end points are
 * read from nodeViewList, which handleNodes refills. The value of from sets that list's order: top
 * to bottom, bottom to top, or an empty list for any other code. playAnimation works on the data
 * from the last bind.
 */
package com.bytedance.edu.pony.course.mapv1.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.mapv1.common.LinePathArrowView
import com.bytedance.edu.pony.course.mapv1.common.TurnPathArrowView
import com.bytedance.edu.pony.course.mapv1.ui.LessonMapVideoView
import com.bytedance.edu.pony.course.mapv1.ui.ShadowLayerView
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.ItemViewBinder

class VideoColumnItem : ItemViewBinder<VideoColumnItemData, VideoColumnItem.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.map_v1_item_video_column, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: VideoColumnItemData) {
        holder.bindData(item)
    }

    class ViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {

        /**
         * Set only by bindData, so calling playAnimation before the first bind throws, as this is
         * lateinit.
         */
        private lateinit var data: VideoColumnItemData
        /**
         * Position i holds the view that shows nodeDataList[i]; it is cleared and refilled on
         * every bind.
         */
        private val nodeViewList = mutableListOf<LessonMapVideoView>()

        private val backgroundPathView = convertView.findViewById<BackgroundPathView>(R.id.background_path_view)
        private val turnPathView = convertView.findViewById<TurnPathArrowView>(R.id.turn_path_view)
        private val topMidLineView = convertView.findViewById<LinePathArrowView>(R.id.top_mid_line_path_view)
        private val midBottomLineView = convertView.findViewById<LinePathArrowView>(R.id.mid_bottom_line_path_view)

        private val topNodeView = convertView.findViewById<LessonMapVideoView>(R.id.top_node_view)
        private val midNodeView = convertView.findViewById<LessonMapVideoView>(R.id.mid_node_view)
        private val bottomNodeView = convertView.findViewById<LessonMapVideoView>(R.id.bottom_node_view)
        private val topShadow = convertView.findViewById<ShadowLayerView>(R.id.top_shadow)
        private val midShadow = convertView.findViewById<ShadowLayerView>(R.id.mid_shadow)
        private val bottomShadow = convertView.findViewById<ShadowLayerView>(R.id.bottom_shadow)

        fun bindData(item: VideoColumnItemData) {
            data = item
            backgroundPathView.bindData(item)
            handleNodes(item)
            handleLineArrowView(item)
            handlePathView(item)
        }

        private fun handleLineArrowView(itemData: VideoColumnItemData) {
            if (itemData.hasTopMidArrow) {
                topMidLineView.visibility = View.VISIBLE
                topMidLineView.setDirection(2)
            } else {
                topMidLineView.visibility = View.GONE
            }
            if (itemData.hasMidBottomArrow) {
                midBottomLineView.visibility = View.VISIBLE
                midBottomLineView.setDirection(2)
            } else {
                midBottomLineView.visibility = View.GONE
            }
        }

        private fun handlePathView(itemData: VideoColumnItemData) {
            // Node positions are only known after layout; retry once the view is measured
            if (itemView.width <= 0 || itemView.height <= 0) {
                // The retry runs after the next layout pass and reads nodeViewList as it is at
                // that time.
                itemView.post {
                    handlePathView(itemData)
                }
                return
            }

            // A 1dp offset puts the top arrow's end just above its target node and the bottom
            // arrow's end just below it.
            val borderWidth = UiUtil.dp2px(1f).toFloat()
            val topXToLineInView: Float
            val topYToLineInView: Float
            // Example: topArrowToIndex 1 with three nodes targets the second view; with left 100
            // and width 60, x is 130, the node's horizontal centre in its parent's coordinates.
            if (itemData.topArrowToIndex >= 0 && nodeViewList.size > itemData.topArrowToIndex) {
                val toView = nodeViewList[itemData.topArrowToIndex]
                topXToLineInView = toView.left + toView.width / 2f
                topYToLineInView = toView.top - borderWidth
            } else {
                // -1 means no target; this covers a negative index and an index past the end of
                // nodeViewList.
                topXToLineInView = -1f
                topYToLineInView = -1f
            }
            val bottomXToLineInView: Float
            val bottomYToLineInView: Float
            if (itemData.bottomArrowToIndex >= 0 && nodeViewList.size > itemData.bottomArrowToIndex) {
                val toView = nodeViewList[itemData.bottomArrowToIndex]
                bottomXToLineInView = toView.left + toView.width / 2f
                bottomYToLineInView = toView.bottom + borderWidth
            } else {
                bottomXToLineInView = -1f
                bottomYToLineInView = -1f
            }
            turnPathView.setData(itemData.hasUpperLine, topXToLineInView, topYToLineInView, itemData.hasLowerLine, bottomXToLineInView, bottomYToLineInView)
        }

        private fun handleNodes(itemData: VideoColumnItemData) {
            nodeViewList.clear()
            // Example: for BottomToTopTurn with two node data items, index 0 is the bottom view
            // and index 1 is the mid view, so the top view is left without data.
            if (itemData.from == MidToBottom) {
                nodeViewList.add(topNodeView)
                nodeViewList.add(midNodeView)
                nodeViewList.add(bottomNodeView)
            } else if (itemData.from == BottomToTopTurn) {
                nodeViewList.add(bottomNodeView)
                nodeViewList.add(midNodeView)
                nodeViewList.add(topNodeView)
            }
            nodeViewList.forEachIndexed { index, nodeView ->
                if (index >= itemData.nodeDataList.size) {
                    // INVISIBLE rather than GONE keeps the slot's space, so the other nodes and
                    // the path coordinates do not move.
                    nodeView.visibility = View.INVISIBLE
                } else {
                    nodeView.visibility = View.VISIBLE
                    nodeView.bindData(itemData.nodeDataList[index])
                }
            }
            // Each shadow copies its node's visibility, so this must run after the loop above.
            topShadow.visibility = topNodeView.visibility
            midShadow.visibility = midNodeView.visibility
            bottomShadow.visibility = bottomNodeView.visibility
        }

        /**
         * Every entry whose pathNodeId matches plays the animation on the view at the same index,
         * so duplicate ids animate more than one view; indexes with no view are skipped.
         */
        fun playAnimation(nodeId: Long) {
            data.nodeDataList.forEachIndexed { index, videoNodeData ->
                if (videoNodeData.originData.pathNodeId == nodeId) {
                    if (index in 0 until nodeViewList.size) {
                        nodeViewList[index].playAnimation()
                    }
                }
            }
        }
    }
}
