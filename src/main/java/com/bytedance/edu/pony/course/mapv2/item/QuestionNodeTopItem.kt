/*
 * Binds one map cell that always shows a question node and, when one is present, a video node,
 * both over a path view. The binder inflates the cell layout and hands each item to
 * ViewHolder.bindData. That method stores the item, passes it whole to MainPathView, then shows or
 * hides the node views. playAnimation later matches a path node id against the stored item, so
 * bindData must run first; before that, the lateinit data throws.
 */
package com.bytedance.edu.pony.course.mapv2.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.mapv2.ui.LessonMapQuestionView
import com.bytedance.edu.pony.course.mapv2.ui.LessonMapVideoView
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.itembinder.ItemViewBinder

class QuestionNodeTopItem : ItemViewBinder<QuestionNodeTopItemData, QuestionNodeTopItem.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.map_v2_item_question_node_top, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, item: QuestionNodeTopItemData) {
        holder.bindData(item)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private lateinit var data: QuestionNodeTopItemData

        private val mainPathView: MainPathView = itemView.findViewById(R.id.main_path_view)
        private val questionNodeView: LessonMapQuestionView = itemView.findViewById(R.id.top_question_view)
        private val videoNodeView: LessonMapVideoView = itemView.findViewById(R.id.bottom_video_view)
        private val videoShadowView: View = itemView.findViewById(R.id.video_shadow)

        fun bindData(itemData: QuestionNodeTopItemData) {
            this.data = itemData
            mainPathView.bindData(itemData)
            handleNodes(itemData)
        }

        private fun handleNodes(itemData: QuestionNodeTopItemData) {
            // INVISIBLE rather than GONE, so the hidden video node and shadow keep their place in
            // the layout.
            if (itemData.videoNodeData == null) {
                videoNodeView.visibility = View.INVISIBLE
                videoShadowView.visibility = View.INVISIBLE
            } else {
                videoNodeView.visibility = View.VISIBLE
                videoShadowView.visibility = View.VISIBLE
                videoNodeView.bindData(itemData.videoNodeData!!)
                // Raising the shadow, then the video, then the question node leaves the question
                // node last in the parent's child order and the video above its own shadow.
                videoShadowView.bringToFront()
                videoNodeView.bringToFront()
            }
            questionNodeView.visibility = View.VISIBLE
            questionNodeView.bindData(itemData.questionNodeData)
            questionNodeView.bringToFront()
        }

        fun playAnimation(nodeId: Long) {
            // The question node is checked first, so if both nodes share an id only the question
            // view animates.
            if (nodeId == data.questionNodeData.originData.pathNodeId) {
                questionNodeView.playAnimation()
            } else if (nodeId == data.videoNodeData?.originData?.pathNodeId ?: -1L) {
                videoNodeView.playAnimation()
            }

        }
    }
}
