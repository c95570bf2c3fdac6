/*
 * Sizes an image span so the line it sits on reaches up to the image's bottom edge.
 */
package com.bytedance.edu.common.question.span

import android.graphics.Paint
import android.graphics.drawable.Drawable

/**
 * 图片Span，按图片高度设置行的字体度量。
 */
class ContentImageSpan(drawable: Drawable): CenterImageSpan(drawable) {

  override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
    val drawable = drawable
    val rect = drawable.bounds

    // The ascent becomes the drawable's bounds bottom, negated. The descent is fixed at 30, and
    // the span width is the bounds' right edge.
    if (fm != null) {
      fm.ascent = -rect.bottom
      fm.descent = 30
      fm.top = fm.ascent
      fm.bottom = fm.descent
    }
    return rect.right
  }
}
