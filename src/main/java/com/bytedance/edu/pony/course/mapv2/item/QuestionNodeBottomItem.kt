/*
 * Binds a lesson map row with a question node at the bottom and an optional video node at the top,
 * joined by a MainPathView. bindData stores the row data, gives it to the path view, then sets
 * each node's visibility, content and stacking order. playAnimation reads the stored data, so it
 * must not run before bindData.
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

class QuestionNodeBottomItem : ItemViewBinder<QuestionNodeBottomItemData, QuestionNodeBottomItem.ViewHolder>() {
  override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
    val root = LayoutInflater.from(parent.context).inflate(R.layout.map_v2_item_question_node_bottom, parent, false)
    return ViewHolder(root)
  }

  override fun onBindViewHolder(holder: ViewHolder, item: QuestionNodeBottomItemData) {
    holder.bindData(item)
  }

  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val mainPathView: MainPathView = itemView.findViewById(R.id.main_path_view)
    private val questionNodeView: LessonMapQuestionView = itemView.findViewById(R.id.bottom_question_view)
    private val videoNodeView: LessonMapVideoView = itemView.findViewById(R.id.top_video_view)
    private val videoShadowView: View = itemView.findViewById(R.id.video_shadow)

    /**
     * Being lateinit, calling playAnimation before bindData throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var data: QuestionNodeBottomItemData

    fun bindData(itemData: QuestionNodeBottomItemData) {
        data = itemData
        mainPathView.bindData(itemData)

        handleNodes(itemData)
    }

    private fun handleNodes(itemData: QuestionNodeBottomItemData) {
      val videoData = itemData.videoNodeData

      if(videoData == null) {
        // INVISIBLE keeps the space in the layout, so the row keeps its size without a video node.
        videoNodeView.visibility = View.INVISIBLE
        videoShadowView.visibility = View.INVISIBLE
      }else {
        videoNodeView.visibility = View.VISIBLE
        videoShadowView.visibility = View.VISIBLE
        videoNodeView.bindData(videoData)
        // The shadow is raised first and the video second, so the video sits above its shadow and
        // both sit above the path.
        videoShadowView.bringToFront()
        videoNodeView.bringToFront()
      }

      // This is set on every bind; the question node is raised last, so it ends up topmost.
      questionNodeView.visibility = View.VISIBLE
      questionNodeView.bindData(itemData.questionNodeData)
      questionNodeView.bringToFront()
    }

    fun playAnimation(nodeId: Long) {
      // The question node is checked first, so if both ids match only it animates.
      if (nodeId == data.questionNodeData.originData.pathNodeId) {
        questionNodeView.playAnimation()
      }else if(nodeId == (data.videoNodeData?.originData?.pathNodeId ?: -1L)) {
        videoNodeView.playAnimation()
      }
    }
  }
}
