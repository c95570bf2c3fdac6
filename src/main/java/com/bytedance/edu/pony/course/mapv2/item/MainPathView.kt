/*
 * Draws the connector line for one lesson map row, using the view's own width and height. bindData
 * stores the row data. If the view has no size yet, it posts itself to run again later; otherwise
 * it rebuilds the path and invalidates. buildPath picks segments by data type and flags and writes
 * them into the shared path, which onDraw then strokes. Data of any other type leaves the path
 * empty, so nothing is drawn.
 */
package com.bytedance.edu.pony.course.mapv2.item

import android.content.Context
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import androidx.core.content.res.ResourcesCompat

import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.utils.ui.UiUtil

class MainPathView : View {

  //题目节点高度
  private val questionNodeHeight = resources.getDimension(R.dimen.map_v2_question_node_height)
  //视频节点高度
  private val videoNodeHeight = resources.getDimension(R.dimen.lesson_map_video_node_height)

  /**
   * Only buildPath reads this, and only after bindData has set it.
   */
  private lateinit var data: Any

  /**
   * One Path is reused for every bind, so buildPath clears it before adding segments.
   */
  private val path = Path()

  private val paint = Paint()

  /**
   * All three constructors set up the same stroke; the 10dp corner effect rounds the right-angle
   * bend made by the two-node branch.
   */
  constructor(context: Context) : super(context) {
    paint.isAntiAlias = true
    paint.strokeWidth = resources.getDimension(R.dimen.lesson_map_path_width)
    paint.style = Paint.Style.STROKE
    paint.color = ResourcesCompat.getColor(resources, R.color.course_lesson_map_line_color, null)
    paint.pathEffect = CornerPathEffect(UiUtil.dp2px(10F).toFloat())
  }

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    paint.isAntiAlias = true
    paint.strokeWidth = resources.getDimension(R.dimen.lesson_map_path_width)
    paint.style = Paint.Style.STROKE
    paint.color = ResourcesCompat.getColor(resources, R.color.course_lesson_map_line_color, null)
    paint.pathEffect = CornerPathEffect(UiUtil.dp2px(10F).toFloat())
  }

  constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    paint.isAntiAlias = true
    paint.strokeWidth = resources.getDimension(R.dimen.lesson_map_path_width)
    paint.style = Paint.Style.STROKE
    paint.color = ResourcesCompat.getColor(resources, R.color.course_lesson_map_line_color, null)
    paint.pathEffect = CornerPathEffect(UiUtil.dp2px(10F).toFloat())
  }

  fun bindData(data: Any) {
    this.data = data
    // Not laid out yet: retry once the view has a size
    if (width <= 0 || height <= 0) {
      // The same data is posted again, so this repeats each time until both sizes are positive.
      post {
        bindData(data)
      }
      return
    }

    // The path must be rebuilt before invalidate, since onDraw only strokes whatever the path
    // already holds.
    buildPath()
    invalidate()
  }

  private fun buildPath() {
    // Recycled rows would otherwise keep the previous row's segments.
    path.reset()
    if (data is QuestionNodeTopItemData) {
      val dataQ = data as QuestionNodeTopItemData
      if (dataQ.videoNodeData != null) {
        // The centre line runs from y = questionNodeHeight down to height - videoNodeHeight; with
        // height 300, 80 and 100 that is 80 to 200.
        path.moveTo((width / 2F), questionNodeHeight)
        path.lineTo(width / 2F, (height - videoNodeHeight))
      }
      // This can add to the segment above: it goes down to the middle of the bottom video band,
      // then right to the view's edge.
      if (dataQ.isTwoBigNodeInSameModule) {
        path.moveTo(width / 2F, questionNodeHeight)
        path.lineTo(width / 2F, (height - videoNodeHeight / 2F))
        path.lineTo(width.toFloat(), (height - videoNodeHeight / 2F))
      }
    }
    // This mirrors the top case, with the video band at the top and the question band at the
    // bottom.
    if (data is QuestionNodeBottomItemData) {
      val dataQ = data as QuestionNodeBottomItemData
      if (dataQ.videoNodeData != null) {
        path.moveTo((width / 2F), videoNodeHeight)
        path.lineTo(width / 2F, (height - questionNodeHeight))
      }
      if (dataQ.isTwoBigNodeInSameModule) {
        // This starts at the question band and goes up to the middle of the top video band, then
        // right to the edge.
        path.moveTo(width / 2F, (height - questionNodeHeight))
        path.lineTo(width / 2F, videoNodeHeight / 2F)
        path.lineTo(width.toFloat(), (videoNodeHeight / 2F))
      }
    }
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    canvas.drawPath(path, paint)
  }
}
