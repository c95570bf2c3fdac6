/*
 * Draws the connector lines behind one lesson-map column item: a normal line, with a lock-coloured
 * line stroked over it. bindData stores the item data and rebuilds both paths, each from a pattern
 * number chosen by getPathPattern or getLockPathPattern, then invalidates so onDraw strokes them.
 * Both paints share stroke width, style and rounded corners, and differ only in colour.
 */
package com.bytedance.edu.pony.course.mapv1.item

import android.content.Context
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.utils.ui.UiUtil

class BackgroundPathView : View {
  constructor(context: Context?) : super(context)
  
  constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
  
  constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

  private lateinit var data: VideoColumnItemData

  /**
   * Places the horizontal branch of patterns 4 to 7 at the vertical centre of the top or bottom
   * node.
   */
  private var nodeViewHeight = resources.getDimension(R.dimen.lesson_map_video_node_height)

  private val path = Path()

  private val paint = Paint()

  private val lockLinePath = Path()

  private val lockPaint = Paint()

  init {
    paint.isAntiAlias = true
    paint.strokeWidth = resources.getDimension(R.dimen.lesson_map_path_width)
    paint.style = Paint.Style.STROKE
    paint.color = resources.getColor(R.color.course_lesson_map_line_color, null)
    // Rounds the elbow where patterns 4 to 7 turn toward the right edge, using a 10dp radius.
    paint.pathEffect = CornerPathEffect(UiUtil.dp2px(10f).toFloat())

    // Copies every paint setting, so the lock line differs from the normal line only in colour.
    lockPaint.set(paint)
    lockPaint.color = resources.getColor(R.color.course_lesson_map_lock_line_color, null)
  }

  fun bindData(data: VideoColumnItemData) {
    this.data = data
    // The path coordinates come from width and height, so before layout bindData reposts itself
    // and checks the size again on each retry.
    if (width <= 0 || height <= 0) {
      post {
        bindData(data)
      }
    } else {
      // Clears old segments so that binding again, such as on a reused view, does not stack lines.
      path.reset()
      lockLinePath.reset()
      buildPath(path, getPathPattern())
      buildPath(lockLinePath, getLockPathPattern())
      invalidate()
    }
  }

  /**
   * 按路径样式序号在 currentPath 上构建对应的线段，未知序号不画
   */
  private fun buildPath(currentPath: Path, pattern: Int) {
    // Pattern 1 is the top half, 2 the bottom half and 3 the full height. Patterns 4 and 7 run to
    // the first node's centre and patterns 5 and 6 to the last node's centre, then each turns
    // right to the edge.
    when (pattern) {
      1 -> {
        currentPath.moveTo(width / 2f, 0f)
        currentPath.lineTo(width / 2f, height / 2f)
      }
      2 -> {
        currentPath.moveTo(width / 2f, height.toFloat())
        currentPath.lineTo(width / 2f, height / 2f)
      }

      3 -> {
        currentPath.moveTo(width / 2f, 0f)
        currentPath.lineTo(width / 2f, height.toFloat())
      }
      4 -> {
        currentPath.moveTo(width / 2f, height.toFloat())
        // For example, with nodeViewHeight 100 the line rises to y=50 and then runs to x=width.
        currentPath.lineTo(width / 2f, nodeViewHeight / 2)
        currentPath.lineTo(width.toFloat(), nodeViewHeight / 2)
      }
      5 -> {
        currentPath.moveTo(width / 2f, 0f)
        currentPath.lineTo(width / 2f, height - nodeViewHeight / 2)
        currentPath.lineTo(width.toFloat(), height - nodeViewHeight / 2)
      }
      6 -> {
        currentPath.moveTo(width / 2f, height / 2f)
        currentPath.lineTo(width / 2f, height - nodeViewHeight / 2)
        currentPath.lineTo(width.toFloat(), height - nodeViewHeight / 2)
      }
      7 -> {
        currentPath.moveTo(width / 2f, height / 2f)
        currentPath.lineTo(width / 2f, nodeViewHeight / 2)
        currentPath.lineTo(width.toFloat(), nodeViewHeight / 2)
      }
      else -> {

      }
    }
  }

  /**
   * 0: 啥都不画
   * 该方法负责返回路径样式对应的序号
   */
  private fun getPathPattern(): Int {
    // Only items with two or three nodes get a line; three nodes always draw the full height.
    return when (data.nodeDataList.size) {
      2 -> {
        when {
          (data.isLastPreItem) ->
            when (data.from) {
              2 -> 1
              4 -> 2
              else -> 0
            }
          else ->
            when (data.from) {
              2 -> 5
              4 -> 4
              else -> 0
            }
        }
      }
      3 -> {
        3
      }
      else -> {
        0
      }
    }
  }

  private fun getLockPathPattern(): Int {
    return when (data.nodeDataList.size) {
      2 -> {
        // A lock line is drawn only when the next node or this item's last node is locked.
        if (!data.nextNodeIsLocked && !data.nodeDataList.last().isLocked) {
          0
        } else {
          when {
            (data.from == 2) -> {
              if (!data.isLastPreItem) 6 else 1
            }
            data.from == 4 -> {
              if (!data.isLastPreItem) 7 else 2
            }
            else -> {
              0
            }
          }
        }
      }
      3 -> {
        if (!data.nodeDataList.last().isLocked) {
          0
        } else {
          when (data.from) {
            2 -> {
              2
            }
            4 -> {
              1
            }
            else -> {
              0
            }
          }
        }
      }
      else -> {
        0
      }
    }
  }

  public override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    canvas.drawPath(path, paint)
    // Drawn second, so the lock colour covers the normal line wherever the two paths overlap.
    canvas.drawPath(lockLinePath, lockPaint)
  }

}
