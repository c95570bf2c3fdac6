/*
 * Draws one filled shape, either a rounded rectangle or a circle, in a color read from XML
 * attributes. The shape is optionally blurred by a BlurMaskFilter, and the whole view is shifted
 * by a configured offset, so it can sit under other views as a soft shadow. The constructor reads
 * every setting once from the ShadowLayerView styleable, and nothing changes them afterwards.
 * onDraw uses those settings on each draw.
 */
package com.bytedance.edu.pony.course.mapv1.ui

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.bytedance.edu.pony.course.R

class ShadowLayerView : View{
  constructor(context: Context) : this(context, null, 0)
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShadowLayerView)
    shadowColor = typedArray.getColor(R.styleable.ShadowLayerView_shadow_color, Color.TRANSPARENT)
    blurRadius = typedArray.getDimension(R.styleable.ShadowLayerView_blur_radius, 0f)
    // Defaults to SHAPE_ROUND. A value other than 1 or 2 makes onDraw draw nothing.
    mShape = typedArray.getInteger(R.styleable.ShadowLayerView_shape, SHAPE_ROUND)
    radius = typedArray.getDimension(R.styleable.ShadowLayerView_radius, 0f)
    offsetX = typedArray.getDimension(R.styleable.ShadowLayerView_offsetX, 0f)
    offsetY = typedArray.getDimension(R.styleable.ShadowLayerView_offsetY, 0f)
    typedArray.recycle()

    mPaint.color = shadowColor
    // The blur is added only for a positive radius; otherwise the shape has hard edges.
    if (blurRadius > 0f) {
      mPaint.maskFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL)
    }
    // The offset is applied as a translation, so the shape moves without changing layout. For
    // example, an offsetY of 4dp moves the shadow 4dp down.
    setOffset(offsetX, offsetY)
  }

  private fun setOffset(offsetX: Float, offsetY: Float) {
    translationX = offsetX
    translationY = offsetY
  }
  /**
   * Kotlin runs these initializers right after the super call and before the constructor body, so
   * mPaint already exists when the constructor configures it.
   */
  private var mShape = SHAPE_ROUND
  private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
  private var shadowColor: Int
  private var blurRadius: Float
  private var radius: Float

  private var offsetX: Float
  private var offsetY: Float

  companion object {
    const val SHAPE_ROUND = 1
    const val SHAPE_CIRCLE = 2
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)

    when (mShape) {
      SHAPE_ROUND -> {
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radius, radius, mPaint)
      }
      SHAPE_CIRCLE -> {
        // The radius is half the shorter side, so the circle always fits. For example, an 80x60
        // view gets center (40, 30) and radius 30.
        canvas.drawCircle(width / 2f, height / 2f, (width / 2f).coerceAtMost(height / 2f), mPaint)
      }
    }

  }
}
