/*
 * TextView that trims the space below the last line's glyph descent from its measured height.
 * onMeasure lets the base class measure first, then subtracts lastLineSpace. That value is zero
 * when there is no text, or when the content height differs from the layout height.
 */
package com.bytedance.edu.common.question.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import android.text.TextPaint
import android.text.Layout

class NoExtraLineSpaceTextView : AppCompatTextView {

  private val mRect = Rect()

  constructor(context: Context) : super(context)

  constructor(context: Context,
              attrs: AttributeSet)
          : super(context, attrs)

  constructor(context: Context,
              attrs: AttributeSet,
              defStyleAttr: Int)
          : super(context, attrs, defStyleAttr)

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    if (PatchProxy.proxy(arrayOf(Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)), this, changeQuickRedirect, false, 600).isSupported) {
      return
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    // super.onMeasure must run first, because lastLineSpace reads measuredHeight and the layout.
    val height = measuredHeight - lastLineSpace
    setMeasuredDimension(measuredWidth, height)
  }

  private val lastLineSpace: Int
    get() {
      val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 598)
      if (result.isSupported) {
        return result.result as Int
      }
      val lastLine = lineCount - 1
      if (lastLine < 0) {
        return 0
      }
      val layout: Layout = layout
      val lineBounds = getLineBounds(lastLine, mRect)
      // Trims only when the padded-out content area exactly fits the text layout; any other height
      // is kept as measured.
      return if (measuredHeight - paddingTop - paddingBottom != layout.height) {
        0
      } else {
        val paint: TextPaint = layout.paint
        // getLineBounds returns the last line's baseline, and adding the descent gives where the
        // glyphs end. With bottom 120, baseline 100 and descent 8, the result is 12.
        val baseline = lineBounds + paint.fontMetricsInt.descent
        mRect.bottom - baseline
      }
    }

  companion object {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
