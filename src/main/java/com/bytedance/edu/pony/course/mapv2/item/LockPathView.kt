/*
 * Draws a locked branch's connector lines plus an optional dotted bracket at the left edge.
 * bindData stores the inputs and uses post to wait until the view is laid out. It then rebuilds
 * both paths and invalidates, and onDraw only strokes them. Geometry switches on data.from: 2
 * starts at topAreaMidY and steps down, 4 starts at bottomAreaMidY and steps up, and any other
 * value puts every y at 0.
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
import com.bytedance.edu.pony.course.mapv2.common.getBottomBigNodeAndTopSmallNodePathMid
import com.bytedance.edu.pony.course.mapv2.common.getEffectPaint
import com.bytedance.edu.pony.course.mapv2.common.getTopBigNodeAndBottomSmallNodePathMid
import com.bytedance.edu.pony.utils.ui.UiUtil

/**
 * 锁定分支的连线，包含普通的锁定连线和虚线部分
 */
class LockPathView : View {

  constructor(context: Context?) : super(context)

  constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

  constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

  /**
   * 分支线之间的边距
   */
  val extrasPace = resources.getDimension(R.dimen.lesson_map_upper_lower_extra_space)

  /**
   * 最左侧的距离
   */
  val leftSpace = resources.getDimension(R.dimen.lesson_map_space)

  /**
   * 虚线的左侧距离，是最左侧边距的一半
   */
  val halfLeftSpace = resources.getDimension(R.dimen.lesson_map_half_space)

  /**
   * 普通未解锁分支连线的线宽
   */
  val stokeWidth = resources.getDimension(R.dimen.lesson_map_path_width)

  /**
   * 前后分支线，连线之间的虚线连线画笔
   */
  val dottedPaint = getEffectPaint(context)

  /**
   * 普通的分支锁定的连线  画笔
   */
  val lockPaint = Paint()

  /**
   * 普通的分支锁定的连线
   */
  val lockPath = Path()

  /**
   * 前后分支线，连线之间的虚线连线
   */
  val dottedPath = Path()

  /**
   * 计算分支间距时使用的节点数
   */
  val maxNum = 5

  /**
   * 数据源，主要是目前尚未解锁节点的数量，和表示是否存在虚线
   */
  lateinit var data: LockBranchItemData

  /**
   * 上层内容区域节点中点的垂直位置
   */
  var topAreaMidY: Float = 0f

  /**
   * bottom内容区域节点中点的垂直位置
   */
  var bottomAreaMidY: Float = 0f


  init {
    lockPaint.isAntiAlias = true
    lockPaint.color = ResourcesCompat.getColor(resources, R.color.course_lesson_map_lock_line_color, null)
    lockPaint.strokeWidth = this.stokeWidth
    lockPaint.style = Paint.Style.STROKE
    // Rounds the right-angle turn at leftSpace, where the vertical run meets the last horizontal
    // line, with a 10dp radius.
    lockPaint.pathEffect = CornerPathEffect(UiUtil.dp2px(10f).toFloat())
  }

  private fun buildDottedPath() {
    dottedPath.reset()
    if (!data.hasQuestionNodeBottomLine && !data.hasQuestionNodeTopLine) {
      return
    }
    val startY = getDottedPathStartY()
    val endY = getDottedPathEndY()
    // Traces a bracket: right from x=0 to halfLeftSpace at startY, vertically to endY, then back
    // to x=0. With neither flag set the path stays empty after reset.
    dottedPath.moveTo(0f, startY)
    dottedPath.lineTo(halfLeftSpace, startY)
    dottedPath.lineTo(halfLeftSpace, endY)
    dottedPath.lineTo(0f, endY)
  }

  private fun buildLockPath() {
    lockPath.reset()
    lockPath.moveTo(0f, getLockPathStartY())
    lockPath.lineTo(width.toFloat(), getLockPathStartY())
    //分支锁定时，数目是总数减去初始的一个节点
    var remainNum = data.num - 1
    // When num is at least 2, this draws data.num lines: the full-width first line, num - 2 loop
    // lines starting at leftSpace, and a last line joined by a vertical run. Example: num 4 gives
    // remainNum 3, the loop adds lines at j=1 and j=2, then the last branch drops to startY + 3 *
    // lineSpace. With num 1 or less only the first line is drawn.
    var j = 1
    while (remainNum > 1) {
      val startY = getLockPathStartY() + (getLineSpace()) * j
      lockPath.moveTo(leftSpace, startY)
      lockPath.lineTo(width.toFloat(), startY)
      j += 1
      remainNum -= 1
    }
    if (remainNum == 1) {
      val startY = getLockPathStartY() + (getLineSpace()) * j
      lockPath.moveTo(leftSpace, getLockPathStartY())
      lockPath.lineTo(leftSpace, startY)
      lockPath.lineTo(width.toFloat(), startY)
    }
  }

  /**
   * 虚线Path的结束y值
   */
  private fun getDottedPathEndY(): Float {
    return if (data.from == 2) {
      getTopBigNodeAndBottomSmallNodePathMid(context, topAreaMidY, bottomAreaMidY)
    } else if (data.from == 4) {
      getBottomBigNodeAndTopSmallNodePathMid(context, topAreaMidY, bottomAreaMidY)
    } else {
      0f
    }
  }

  /**
   * 虚线Path的起始y值
   */
  private fun getDottedPathStartY(): Float {
    return if (data.from == 2) {
      height - extrasPace / 2
    } else if (data.from == 4) {
      extrasPace / 2
    } else {
      0f
    }
  }

  /**
   * 分支的间距，不是整个lockPath 的间距
   */
  private fun getLineSpace(): Float {
    // Divides by maxNum - 1 rather than data.num, so each step is a quarter of the gap. Example:
    // mid Ys 100 and 300 give 50 for from 2 and -50 for from 4.
    val space = bottomAreaMidY - topAreaMidY;
    return if (data.from == 2) {
      space / (maxNum - 1)
    } else if (data.from == 4) {
      -(space / (maxNum - 1))
    } else {
      0f
    }
  }

  /**
   * 整个lockPath的起始Y值
   */
  private fun getLockPathStartY(): Float {
    return if (data.from == 2) {
      topAreaMidY
    } else if (data.from == 4) {
      bottomAreaMidY
    } else {
      0f
    }
  }


  fun bindData(data: LockBranchItemData, topAreaMidY: Float, bottomAreaMidY: Float) {
    this.data = data
    this.topAreaMidY = topAreaMidY
    this.bottomAreaMidY = bottomAreaMidY
    // data is lateinit and both builders read it, so it is assigned first. An unmeasured view
    // retries on a later message-loop pass because the paths depend on width and height.
    if (width > 0 && height > 0) {
      buildLockPath()
      buildDottedPath()
      invalidate()
    } else {
      post { bindData(data, topAreaMidY, bottomAreaMidY) }
    }
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    // onDraw never reads data, so drawing before bindData just strokes empty paths.
    canvas.drawPath(lockPath, lockPaint)
    canvas.drawPath(dottedPath, dottedPaint)
  }
}
