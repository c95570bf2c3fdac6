/*
 * Shows an image clipped to a shape with a square top and a bottom rounded by half its width,
 * drawn over a filled circle. onFinishInflate runs init, which sets the fill paint's colour and
 * anti-aliasing. onDraw rebuilds the clip path from the current width and height, clips, paints
 * the circle and then lets the image view draw on top. Every method first offers PatchProxy.proxy
 * the chance to take over.
 */
package com.bytedance.edu.pony.elective.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class FreeCourseTeacherAvatar @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
  /**
   * Reused on every draw and reset at the start of each onDraw, so no path is allocated per frame.
   */
  private val mPath = Path()
  /**
   * Fills the backing circle, and is configured only in init.
   */
  private val mPaint = Paint()

  override fun onFinishInflate() {
    val redirector = PatchProxy.proxy(arrayOfNulls<Any>(0), this, Companion.changeQuickRedirect, false, 3348)
    if (redirector.isSupported) {
      return
    } else {
      super.onFinishInflate()
      this.init()
    }
  }

  private fun init() {
    val redirector = PatchProxy.proxy(arrayOfNulls<Any>(0), this, Companion.changeQuickRedirect, false, 3346)
    if (redirector.isSupported) {
      redirector.result
    } else {
      mPaint.color = Color.parseColor("#EFE6D8")
      mPaint.isAntiAlias = true
    }
  }

  override fun onDraw(canvas: Canvas?) {
    val redirector = PatchProxy.proxy(arrayOf(canvas), this, Companion.changeQuickRedirect, false, 3349)
    if (redirector.isSupported) {
      redirector.result
    } else {
      val w = width.toFloat()
      val h = height.toFloat()
      // Clip to a shape with square top corners and bottom corners rounded by half the width,
      // then fill a circle at the bottom behind the image
      mPath.reset()
      // The eight radii are x/y pairs for top-left, top-right, bottom-right and bottom-left. For
      // example, with w=40 and h=60 the bottom corners get radius 20, and the circle drawn below
      // is centred at (20,40), touching the bottom edge.
      mPath.addRoundRect(0f, 0f, w, h, floatArrayOf(0f, 0f, 0f, 0f, w / 2, w / 2, w / 2, w / 2), Path.Direction.CCW)
      if (canvas != null) {
        canvas.clipPath(mPath)
      }
      if (canvas != null) {
        canvas.drawCircle(w / 2, h - w / 2, w / 2, mPaint)
      }
      // This runs after the clip and the circle, so the image is cut to the path and covers the
      // circle.
      super.onDraw(canvas)
    }
  }
}
