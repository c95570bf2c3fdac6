/*
 * Binds a QuestionNodeBottomItemData to a RecyclerView row holding a question node, an optional
 * video node, and several path and arrow views. The binder inflates the row and hands each item to
 * ViewHolder.bindData. bindData feeds the main path view, toggles the node views, shows or hides
 * the middle arrow, and then places the turn-path arrows. Arrow positions come from the laid-out
 * node views, so handlePathView waits via post until the row has a size. The stored data lets
 * playAnimation match a node id to one of the two node views.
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

class QuestionNodeBottomItem : ItemViewBinder<QuestionNodeBottomItemData, QuestionNodeBottomItem.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.map_v1_item_question_node_bottom, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: QuestionNodeBottomItemData) {
        holder.bindData(item)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val mainPathView: MainPathView = itemView.findViewById(R.id.main_path_view)
        private val turnPathView: TurnPathArrowView = itemView.findViewById(R.id.turn_path_view)
        private val topBottomLineView: LinePathArrowView = itemView.findViewById(R.id.top_bottom_line_path_view)
        private val questionNodeView: LessonMapQuestionView = itemView.findViewById(R.id.bottom_question_view)
        private val videoNodeView: LessonMapVideoView = itemView.findViewById(R.id.top_video_view)
        private val videoShadowView: ShadowLayerView = itemView.findViewById(R.id.video_shadow)
        /**
         * Set only in bindData, so calling playAnimation before any bind throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var data: QuestionNodeBottomItemData

        /**
         * 绑定数据
         *
         */
        fun bindData(itemData: QuestionNodeBottomItemData) {
            this.data = itemData
            mainPathView.bindData(itemData)
            handleNodes(itemData)
            handleLineArrowView(itemData)
            handlePathView(itemData)
        }

        /**
         * 处理线箭头视图
         *
         * @param itemData 项目数据
         *
         */
        private fun handleLineArrowView(itemData: QuestionNodeBottomItemData) {
            if (itemData.hasMidArrow) {
                topBottomLineView.visibility = View.VISIBLE
                topBottomLineView.setDirection(2)
            } else {
                // INVISIBLE, unlike GONE, keeps the view's space in the layout.
                topBottomLineView.visibility = View.INVISIBLE
            }
        }

        /**
         * 处理节点
         *
         * @param itemData 项目数据
         *
         */
        private fun handleNodes(itemData: QuestionNodeBottomItemData) {
            val videoNodeData = itemData.videoNodeData
            // Without a video node, the node and its shadow are hidden but keep their layout
            // space; the question node is shown in every case.
            if (videoNodeData == null) {
                videoNodeView.visibility = View.INVISIBLE
                videoShadowView.visibility = View.INVISIBLE
            } else {
                videoNodeView.visibility = View.VISIBLE
                videoShadowView.visibility = View.VISIBLE
                videoNodeView.bindData(videoNodeData)
            }
            questionNodeView.visibility = View.VISIBLE
            questionNodeView.bindData(itemData.questionNodeData)
        }

        /**
         * 处理路径视图
         *
         * @param itemData 项目数据
         *
         */
        private fun handlePathView(itemData: QuestionNodeBottomItemData) {
            // Node bounds are zero before layout, so the method re-posts itself until the row is
            // measured.
            if (itemView.width <= 0 || itemView.height <= 0) {
                itemView.post(object : Runnable {
                    override fun run() {
                        handlePathView(itemData)
                    }
                })
                return
            }
            val dp1 = UiUtil.dp2px(1f)
            // -1 is the value passed to turnPathView for an arrow that is not wanted.
            var topArrowX = -1f
            var topArrowY = -1f
            if (itemData.hasTopArrow) {
                if (itemData.videoNodeData != null) {
                    // The top arrow points at the horizontal centre of the video node when there
                    // is one, otherwise at the question node, 1dp above its top; for example, left
                    // 100, width 60, top 40 and dp1 3 give (130, 37).
                    topArrowX = videoNodeView.left.toFloat() + videoNodeView.width / 2f
                    topArrowY = videoNodeView.top.toFloat() - dp1
                } else {
                    topArrowX = questionNodeView.left.toFloat() + questionNodeView.width / 2f
                    topArrowY = questionNodeView.top.toFloat() - dp1
                }
            }
            var bottomArrowViewX = -1f
            var bottomArrowViewY = -1f
            if (itemData.hasBottomArrow) {
                // The bottom arrow points at the question node's centre, 1dp below its bottom
                // edge.
                bottomArrowViewX = questionNodeView.left.toFloat() + questionNodeView.width / 2f
                bottomArrowViewY = questionNodeView.bottom.toFloat() + dp1
            }
            turnPathView.setData(itemData.hasUpperLine, topArrowX, topArrowY, itemData.hasLowerLine, bottomArrowViewX, bottomArrowViewY)
        }

        /**
         * 播放动画
         *
         * @param nodeId 节点id
         *
         */
        fun playAnimation(nodeId: Long) {
            // The question node is checked first, so if both ids match, only the question node
            // animates.
            if (nodeId == data.questionNodeData.originData.pathNodeId) {
                questionNodeView.playAnimation()
            } else if (nodeId == data.videoNodeData?.originData?.pathNodeId ?: -1L) {
                videoNodeView.playAnimation()
            }
        }
    }
}
