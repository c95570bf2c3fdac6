/*
 * Measures the text by the bounds of its actual glyphs plus padding instead of font metrics, so
 * the view hugs the visible ink with no extra leading. onMeasure fills mBounds and mleft, and
 * onDraw reads them to place the text itself using gravity. The gravity value is kept in mGravity
 * by the getGravity and setGravity overrides.
 */
package com.bytedance.edu.pony.framework.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.bytedance.edu.pony.base.R

/**
 * 去词行间距的TextView
 */
class NoLeadingTextView : AppCompatTextView {
  private var mleft: Int = 0
  private var mGravity = Gravity.TOP or Gravity.START
  private val mPaint: Paint
  private val mBounds: Rect
  private var mRemoveFontPadding: Boolean = true

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    // mPaint is the TextView's own paint, so alignment and color set here also change that paint.
    mPaint = paint
    mBounds = Rect()
    initAttributes(context, attrs)
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    mPaint = paint
    mBounds = Rect()
    initAttributes(context, attrs)
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    if (mRemoveFontPadding) {
      val source = (if (TextUtils.isEmpty(text)) "" else text).toString()
      val length = source.length
      mPaint.textSize = textSize
      // The bounds are relative to a baseline at y=0, so top is negative. For example, top=-30 and
      // bottom=8 with 4px padding each become -34 and 12, a measured height of 46.
      mPaint.getTextBounds(source, 0, length, mBounds)
      // The glyph's left offset is kept before padding is added, so calculateX can cancel it.
      mleft = mBounds.left
      mBounds.left -= paddingLeft
      mBounds.right += paddingRight
      mBounds.top -= paddingTop
      mBounds.bottom += paddingBottom
      val widthAndHeight = getWidthAndHeight(widthMeasureSpec, heightMeasureSpec, mBounds.bottom - mBounds.top)
      setMeasuredDimension(widthAndHeight[0], widthAndHeight[1])
    }
  }

  /**
   * 设宽高根据布局文件
   */
  private fun getWidthAndHeight(widthMeasureSpec: Int, heightMeasureSpec: Int, height: Int): IntArray {
    val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
    val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
    val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
    val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
    // Without an exact spec, the width is the ink width plus the left and right padding.
    val width = if (widthMode == View.MeasureSpec.EXACTLY) widthSize else mBounds.right - mBounds.left
    return intArrayOf(width, if (heightMode == View.MeasureSpec.EXACTLY) heightSize else height)
  }


  override fun onDraw(canvas: Canvas) {
    val drawX = calculateX()
    val drawY = calculateY()

    mPaint.color = currentTextColor
    canvas.drawText(text.toString(), drawX, drawY, mPaint)
  }

  /**
   * 只紧凑上下
   */
  private fun calculateX(): Float {
    // Shifting left by mleft makes the ink start at paddingLeft. For example, paddingLeft 4 and
    // mleft 2 give drawX 2.
    var drawX = (paddingLeft - mleft).toFloat()
    val horizontalGravity = Gravity.getAbsoluteGravity(gravity, layoutDirection) and Gravity.HORIZONTAL_GRAVITY_MASK
    when (horizontalGravity) {
      Gravity.CENTER_HORIZONTAL -> {
        //居中去除padding
        mPaint.textAlign = Paint.Align.CENTER
        // Midpoint of the content area between the paddings, drawn with CENTER alignment.
        drawX = (width + paddingLeft - paddingRight).toFloat() / 2
      }
      Gravity.RIGHT -> {
        //文字靠右
        mPaint.textAlign = Paint.Align.RIGHT
        drawX = (width - paddingRight).toFloat()
      }
      else -> {
        mPaint.textAlign = Paint.Align.LEFT
      }
    }
    return drawX
  }

  private fun calculateY(): Float {
    // The baseline at -top puts the glyph top at paddingTop. For example, a top of -34 gives a
    // baseline of 34, and ink from top -30 starts at y=4.
    var baseline: Float = (-mBounds.top).toFloat()
    val verticalGravity = Gravity.getAbsoluteGravity(gravity, layoutDirection) and Gravity.VERTICAL_GRAVITY_MASK
    when (verticalGravity) {
      Gravity.CENTER_VERTICAL -> {
        val textHeight = Math.abs(paint.ascent() + paint.descent())
        // ascent is negative and descent positive, so ascent -28 and descent 7 give 21. height/2
        // is integer division, so a height of 46 gives 23 + 10.5 = 33.5.
        baseline = height / 2 + textHeight / 2
      }
      // Since bottom already includes paddingBottom, the lowest ink ends at height minus
      // paddingBottom. For example, 46 - 12 = 34, and a descent of 8 reaches 42.
      Gravity.BOTTOM -> baseline = (height - mBounds.bottom).toFloat()
      else -> {
      }
    }
    return baseline
  }

  private fun initAttributes(context: Context, attrs: AttributeSet?) {
    val typedArray = context.obtainStyledAttributes(attrs, R.styleable.NoLeadingTextView)
    val attributes = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.gravity))
    mRemoveFontPadding = typedArray.getBoolean(R.styleable.NoLeadingTextView_removeDefaultPadding, true)
    try {
      // Gravity comes from android:gravity and defaults to TOP. getGravity returns this value, and
      // the draw-time gravity lookups go through it.
      mGravity = attributes.getInteger(0, Gravity.NO_GRAVITY or Gravity.TOP)
    } finally {
      typedArray.recycle()
      attributes.recycle()
    }
  }

  override fun getGravity(): Int {
    return mGravity
  }

  override fun setGravity(gravity: Int) {
    if (mGravity != gravity) {
      mGravity = gravity
      // Only a redraw is requested, because gravity affects where the text is drawn but not the
      // measured size.
      invalidate()
    }
  }
}
