/*
 * Draws a loading placeholder: a solid #F3F4F5 rectangle fills the bounds, and a loading icon
 * spins at the center. An endless linear ValueAnimator sweeps an angle from 0 to 359 every 2000
 * ms. Each update stores that angle and invalidates the drawable, so draw repaints the icon at its
 * new rotation. setVisible starts the animator on visible with restart and cancels it when hidden,
 * so the host must call it for the icon to spin. Each override first calls PatchProxy and returns
 * early when the result is supported.
 */
package com.bytedance.edu.pony.lesson.qav2.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.animation.LinearInterpolator

import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.pony.lesson.qav2.R
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class GlideLoadingDrawable(context: Context) : Drawable() {

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  private val paint: Paint
  private val midWidth: Float
  private val midHeight: Float

  // 加载动画的drawable
  val rotateDrawable: Drawable

  private val animDuration = 2000L
  private val valueAnimator: ValueAnimator

  private var rotateAngle = 0f

  // 背景色 #F3F4F5
  private val bgColor: String = "#F3F4F5"

  // 加载动画的一半宽高
  private val halfWidth = 16f

  init {
    paint = Paint().apply {
      isAntiAlias = true
      color = Color.parseColor(bgColor)
    }

    // halfWidth is 16 dp turned into pixels, so the icon is a square twice that size, 32 dp on a
    // side.
    midWidth = UIUtils.dip2Px(context, halfWidth)
    midHeight = midWidth

    // If the lookup returns null, an empty ColorDrawable is drawn in its place.
    rotateDrawable = context.getDrawable(R.drawable.qa_iv_loading) ?: ColorDrawable()
    rotateDrawable.setBounds(0, 0, (midWidth * 2).toInt(), (midWidth * 2).toInt())

    valueAnimator = ValueAnimator.ofFloat(0f, 359f).apply {
      duration = animDuration
      interpolator = LinearInterpolator()
      repeatCount = ValueAnimator.INFINITE
    }

    valueAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
      override fun onAnimationUpdate(animator: ValueAnimator) {
        if (PatchProxy.proxy(arrayOf<Any>(animator), this, changeQuickRedirect,
            false, 8496).isSupported) {
          return
        }
        // This angle is read on the next draw call.
        rotateAngle = animator.animatedValue as Float
        invalidateSelf()
      }
    })
  }

  override fun draw(canvas: Canvas) {
    if (PatchProxy.proxy(arrayOf<Any>(canvas), this, changeQuickRedirect,
        false, 8497).isSupported) {
      return
    }

    // These are half the bounds' width and height, e.g. 200x100 bounds give 100 and 50.
    val centerX = (bounds.right - bounds.left) / 2f
    val centerY = (bounds.bottom - bounds.top) / 2f

    // 纯色背景
    canvas.drawRect(bounds, paint)

    // 旋转中心为整个drawable的中心
    val saveCount = canvas.save()
    // This shifts the origin so the icon's box sits centered, and rotating about (midWidth,
    // midHeight) turns it around its own middle.
    canvas.translate(centerX - midWidth, centerY - midHeight)
    canvas.rotate(rotateAngle, midWidth, midHeight)

    // 绘制旋转中的加载图标
    rotateDrawable.draw(canvas)
    // This undoes the translate and rotate, so later drawing on the canvas is not shifted.
    canvas.restoreToCount(saveCount)
  }

  override fun setVisible(visible: Boolean, restart: Boolean): Boolean {
    val patchRunResult =
        PatchProxy.proxy(
            arrayOf<Any>((if (visible) 1 else 0).toByte(), (if (restart) 1 else 0).toByte()),
            this, changeQuickRedirect, false, 8498)
    if (patchRunResult.isSupported) {
      // When the patch handles the call, its result is returned and the super call is skipped.
      return patchRunResult.result as Boolean
    } else if (visible && restart) {
      valueAnimator.start()
    } else if (!visible) {
      valueAnimator.cancel()
    }
    return super.setVisible(visible, restart)
  }

  /**
   * Alpha and colour filter are ignored, and opacity is reported as UNKNOWN.
   */
  override fun setAlpha(alpha: Int) {}

  override fun setColorFilter(colorFilter: ColorFilter?) {}

  override fun getOpacity(): Int = PixelFormat.UNKNOWN
}
