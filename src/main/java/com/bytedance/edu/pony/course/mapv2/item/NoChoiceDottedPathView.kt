/*
 * Draws dotted connectors with arrowheads between non-question nodes. setData stores midX and the
 * three node mid Ys and waits through post until the view is laid out. buildPath then resets both
 * paths and adds optional full-width lines inset by extraSpace/2 from the top and bottom. It
 * appends one branch per code in data.leftPath and data.rightPath, each starting its own subpath
 * through initMove, and onDraw strokes the path and then the arrows.
 */
package com.bytedance.edu.pony.course.mapv2.item

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.mapv2.common.getArrowPaint
import com.bytedance.edu.pony.course.mapv2.common.getArrowPath
import com.bytedance.edu.pony.course.mapv2.common.getEffectPaint
import com.bytedance.edu.pony.framework.utils.UiUtil

/**
 * 非题目节点之间，且其中至少有一个节点有未解锁标识的连线
 * (非题目节点分为大结点和小结点)
 */
class NoChoiceDottedPathView : View {

  constructor(context: Context?) : super(context)

  constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

  constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

  /**
   * 画普通未解锁分支虚线画笔
   */
  val paint: Paint = getEffectPaint(context)

  /**
   * 普通的分支锁定的Path
   */
  val path = Path()

  /**
   * 每部分连线的箭头
   */
  val arrowPath = Path()
  val arrowPaint = getArrowPaint();

  /**
   * 竖直连线所在的x值
   */
  var midX: Float = 0f

  /**
   * 上层内容区域节点中点的垂直位置
   */
  var topAreaMidY: Float = 0f

  /**
   * 中间内容区域节点中点的垂直位置
   */
  var midAreaMidY: Float = 0f

  /**
   * bottom内容区域节点中点的垂直位置
   */
  var bottomAreaMidY: Float = 0f

  /**
   * 分支线之间的边距
   */
  val extraSpace = resources.getDimension(R.dimen.lesson_map_upper_lower_extra_space)
  val lineWidth = resources.getDimension(R.dimen.lesson_map_path_width)
  val dp1 = UiUtil.dp2px(1f)

  private fun buildPath(data: ConnectNoChoiceItemData) {
    path.reset()
    arrowPath.reset()
    if (data.hasUpperLine) {
      path.moveTo(0f, extraSpace / 2)
      path.lineTo(width.toFloat(), extraSpace / 2)
    }
    if (data.hasLowerLine) {
      path.moveTo(0f, height - extraSpace / 2)
      path.lineTo(width.toFloat(), height - extraSpace / 2)
    }
    handleLeftPath(data)
    handleRightPath(data)
  }

  private fun handleConnectBottomNode(data: ConnectNoChoiceItemData) {
    initMove(data)
    //终点为底层
    if (data.from == 4) {
      // Ends half a stroke plus dp1 above bottomAreaMidY; e.g. bottomAreaMidY 300, lineWidth 4 and
      // dp1 3 give 295. Any from other than 4 leaves only the stub from initMove.
      path.lineTo(midX, bottomAreaMidY - lineWidth / 2 - dp1)
      arrowPath.addPath(getArrowPath(midX, bottomAreaMidY - lineWidth / 2 - dp1,4))
    }
  }

  private fun handleConnectMidNode(data: ConnectNoChoiceItemData, endX: Float, direction: Int) {
    initMove(data)
    // Runs vertically at midX to midAreaMidY, then horizontally to endX, where the arrow goes: dp1
    // with direction 2 on the left, width - dp1 with direction 3 on the right.
    path.lineTo(midX, midAreaMidY)
    path.lineTo(endX, midAreaMidY)
    arrowPath.addPath(getArrowPath(endX, midAreaMidY, direction))
  }

  private fun handleConnectNodePathMid(data: ConnectNoChoiceItemData, endY: Float) {
    initMove(data)
    // No arrow here: the branch turns back to x=0 at endY, the midpoint of two mid Ys, so 100 and
    // 200 give 150.
    path.lineTo(midX, endY)
    path.lineTo(0f, endY)
  }

  private fun handleConnectTopNode(data: ConnectNoChoiceItemData) {
    initMove(data)
    //终点为顶部
    if (data.from == 2) {
      // Mirrors the bottom case: stops half a stroke plus dp1 below topAreaMidY, and only for from
      // 2.
      path.lineTo(midX, topAreaMidY + lineWidth / 2 + dp1)
      arrowPath.addPath(getArrowPath(midX, topAreaMidY + lineWidth / 2 + dp1,1))
    }
  }

  private fun handleLeftPath(data: ConnectNoChoiceItemData) {
    // Codes other than 1, 3 and 4 are ignored; a repeated code draws an overlapping copy of the
    // same branch.
    data.leftPath.forEach {
      when (it) {
        1 -> {
          //左侧中间节点
          handleConnectMidNode(data, dp1, 2)
        }
        3 -> {
          //顶部路径的中间
          val endY = (topAreaMidY + midAreaMidY) / 2
          handleConnectNodePathMid(data, endY)
        }
        4 -> {
          //底部路径的中间
          val endY = (midAreaMidY + bottomAreaMidY) / 2
          handleConnectNodePathMid(data, endY)
        }
      }
    }
  }

  private fun handleRightPath(data: ConnectNoChoiceItemData) {
    // Codes other than 0, 1 and 2 are ignored.
    data.rightPath.forEach {
      when (it) {
        0 -> {
          //右侧顶部
          handleConnectTopNode(data)
        }
        1 -> {
          //右侧中间
          handleConnectMidNode(data, width - dp1, 3)
        }
        2 -> {
          //右侧底部
          handleConnectBottomNode(data)
        }
      }
    }
  }

  private fun initMove(data: ConnectNoChoiceItemData) {
    // from 2 starts on the lower inset line and from 4 on the upper one. For other values no
    // moveTo is added, so the branch continues from the path's current point.
    if (data.from == 2) {
      path.moveTo(0f, height - extraSpace / 2)
      path.lineTo(midX, height - extraSpace / 2)
    } else if (data.from == 4) {
      path.moveTo(0f, extraSpace / 2)
      path.lineTo(midX, extraSpace / 2)
    }
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    canvas.drawPath(path, paint)
    canvas.drawPath(arrowPath, arrowPaint)
  }

  fun setData(
    data: ConnectNoChoiceItemData,
    midX: Float,
    topAreaMidY: Float,
    midAreaMidY: Float,
    bottomAreaMidY: Float
  ) {
    this.midX = midX
    this.topAreaMidY = topAreaMidY
    this.midAreaMidY = midAreaMidY
    this.bottomAreaMidY = bottomAreaMidY
    // buildPath reads width and height, so an unmeasured view retries on a later message-loop
    // pass; data is never stored in a field and travels with the posted call.
    if (width > 0 && height > 0) {
      buildPath(data)
      invalidate()
    } else {
      post { setData(data, midX, topAreaMidY, midAreaMidY, bottomAreaMidY) }
    }
  }
}
