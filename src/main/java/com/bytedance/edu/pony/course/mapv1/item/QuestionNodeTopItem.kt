/*
 * Binds a map row that shows a question node on top and an optional video node below, joined by
 * path lines and arrows. bindData stores the item, passes it to the main path view, sets node
 * visibility, toggles the middle arrow, and last computes arrow endpoints from the nodes' laid-out
 * positions for the turn path view. playAnimation reads the stored item, so bindData must run
 * before it.
 */
package com.bytedance.edu.pony.course.mapv1.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.mapv1.common.LinePathArrowView
import com.bytedance.edu.pony.course.mapv1.common.TurnPathArrowView
import com.bytedance.edu.pony.course.mapv1.ui.LessonMapQuestionView
import com.bytedance.edu.pony.course.mapv1.ui.LessonMapVideoView
import com.bytedance.edu.pony.course.mapv1.ui.ShadowLayerView
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.ItemViewBinder

class QuestionNodeTopItem : ItemViewBinder<QuestionNodeTopItemData, QuestionNodeTopItem.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // Inflates the row layout without attaching it, because RecyclerView attaches item views
        // itself.
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.map_v1_item_question_node_top,
            parent, false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: QuestionNodeTopItemData) {
        holder.bindData(item)
    }

    /**
     * All child views are looked up once at construction, so the layout must contain every listed
     * id, or assigning a null to these non-null fields fails.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val mainPathView: MainPathView = itemView.findViewById(R.id.main_path_view)
        private val turnPathView: TurnPathArrowView = itemView.findViewById(R.id.turn_path_view)
        private val topBottomLineView: LinePathArrowView = itemView.findViewById(R.id.top_bottom_line_path_view)

        private val questionNodeView: LessonMapQuestionView = itemView.findViewById(R.id.top_question_view)
        private val videoNodeView: LessonMapVideoView = itemView.findViewById(R.id.bottom_video_view)
        private val videoShadowView: ShadowLayerView = itemView.findViewById(R.id.video_shadow)
        /**
         * Kept for playAnimation; reading it before the first bindData throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var data: QuestionNodeTopItemData

        /**
         * handlePathView runs last because it reads node bounds; hidden nodes use INVISIBLE rather
         * than GONE, so the video node keeps its slot in the layout.
         */
        fun bindData(itemData: QuestionNodeTopItemData) {
            this.data = itemData
            mainPathView.bindData(itemData)
            handleNodes(itemData)
            handleLineArrowView(itemData)
            handlePathView(itemData)
        }

        /**
         * INVISIBLE rather than GONE keeps the line's space in the layout whether or not the arrow
         * is shown.
         */
        private fun handleLineArrowView(data: QuestionNodeTopItemData) {
            if (data.hasMidArrow) {
                topBottomLineView.visibility = View.VISIBLE
                topBottomLineView.setDirection(2)
            } else {
                topBottomLineView.visibility = View.INVISIBLE
            }
        }

        private fun handleNodes(data: QuestionNodeTopItemData) {
            val videoNodeData = data.videoNodeData
            // With no video node, both the node and its shadow are hidden; the question node is
            // always shown and rebound.
            if (videoNodeData == null) {
                videoNodeView.visibility = View.INVISIBLE
                videoShadowView.visibility = View.INVISIBLE
            } else {
                videoNodeView.visibility = View.VISIBLE
                videoShadowView.visibility = View.VISIBLE
                videoNodeView.bindData(videoNodeData)
            }
            questionNodeView.visibility = View.VISIBLE
            questionNodeView.bindData(data.questionNodeData)
        }

        /**
         * Computes arrow endpoints in the nodes' parent coordinates, with -1 for any arrow that is
         * not drawn. The top arrow ends 1dp above the question node at its horizontal center. The
         * bottom arrow ends 1dp below the video node, or below the question node when there is no
         * video.
         */
        private fun handlePathView(data: QuestionNodeTopItemData) {
            // Not laid out yet: retry once the item view has a size
            if (itemView.width <= 0 || itemView.height <= 0) {
                itemView.post(object : Runnable {
                    override fun run() {
                        handlePathView(data)
                    }
                })
                return
            }
            val dp1 = UiUtil.dp2px(1.0f).toFloat()
            // Example: a question node at left 100 with width 60 gives topMidX 130; with
            // hasTopArrow false it is -1.
            val topMidX = if (data.hasTopArrow) (questionNodeView.left + questionNodeView.width / 2.0f) else -1.0f
            val topEndY = if (data.hasTopArrow) questionNodeView.top - dp1 else -1.0f
            val bottomMidX = if (data.hasBottomArrow) {
                if (data.videoNodeData != null) {
                    videoNodeView.left + videoNodeView.width / 2.0f
                } else {
                    questionNodeView.left + questionNodeView.width / 2.0f
                }
            } else {
                -1.0f
            }
            // At density 3, 1dp is 3px, so a video node bottom of 400 gives bottomEndY 403.
            val bottomEndY = if (data.hasBottomArrow) {
                dp1 + if (data.videoNodeData != null) {
                    videoNodeView.bottom
                } else {
                    questionNodeView.bottom
                }
            } else {
                -1.0f

            }
            // The upper and lower line flags come straight from the item, and both endpoint pairs
            // are handed over in one call.
            turnPathView.setData(data.hasUpperLine, topMidX, topEndY, data.hasLowerLine, bottomMidX, bottomEndY)
        }

        /**
         * Matches nodeId against the question node first, then the video node, whose id counts as
         * -1 when there is no video node. At most one node animates per call.
         */
        fun playAnimation(nodeId: Long) {
            if (nodeId == data.questionNodeData.originData.pathNodeId) {
                questionNodeView.playAnimation()
            } else if (nodeId == (data.videoNodeData?.originData?.pathNodeId ?: -1L)) {
                videoNodeView.playAnimation()
            }
        }
    }
}
