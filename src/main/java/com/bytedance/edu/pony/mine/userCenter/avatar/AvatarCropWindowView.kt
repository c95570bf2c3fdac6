/*
 * Draws a crop overlay whose mask and border are worked out again from the current size on every
 * draw. The config calls only store a value and invalidate, and they return the view so they can
 * be chained.
 */
package com.bytedance.edu.pony.mine.userCenter.avatar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 头像裁剪窗口：窗口外盖一层半透明遮罩，窗口为圆形(shapeType 1)或矩形(0)。
 * The window is as wide as the view minus the offset on each side, its height set by the ratio
 * (width / height), centred. setDark deepens the mask, restore lightens it while the user drags.
 */
class AvatarCropWindowView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var shapeType = 0
    private var rectRatio = 1.0f
    private var rectOffset = 0
    private var maskAlpha = LIGHT_ALPHA

    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = resources.displayMetrics.density
    }
    private val path = Path()

    fun configShapeType(type: Int): AvatarCropWindowView {
        shapeType = type
        invalidate()
        return this
    }

    fun configRectRatio(ratio: Float): AvatarCropWindowView {
        // A ratio of zero or below is replaced by 1, which gives a window as high as it is wide.
        rectRatio = if (ratio > 0) ratio else 1.0f
        invalidate()
        return this
    }

    fun configRectOffset(offset: Int): AvatarCropWindowView {
        rectOffset = offset
        invalidate()
        return this
    }

    /**
     * The window, in this view's coordinates.
     */
    fun getVisibleRect(): Rect {
        // Example: a 1080×1920 view with offset 90 and ratio 1 gives a 900-wide window, 900 high,
        // at left 90 and top 510. An offset above half the width clamps the width to 0.
        val windowWidth = (width - rectOffset * 2).coerceAtLeast(0)
        // A small ratio can make the height exceed the view's, so it is capped at the view's
        // height; the width stays as it is, so the window then no longer keeps the ratio.
        val windowHeight = (windowWidth / rectRatio).toInt().coerceAtMost(height)
        val left = (width - windowWidth) / 2
        val top = (height - windowHeight) / 2
        return Rect(left, top, left + windowWidth, top + windowHeight)
    }

    fun setDark() {
        maskAlpha = DARK_ALPHA
        invalidate()
    }

    fun restore() {
        maskAlpha = LIGHT_ALPHA
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val window = RectF(getVisibleRect())
        path.reset()
        // With EVEN_ODD, the window added inside the full-view rectangle becomes a hole, so the
        // mask darkens only what lies outside the window.
        path.fillType = Path.FillType.EVEN_ODD
        path.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
        // Any shapeType other than 1, not just 0, draws a rectangle.
        if (shapeType == 1) {
            path.addOval(window, Path.Direction.CW)
        } else {
            path.addRect(window, Path.Direction.CW)
        }
        maskPaint.color = Color.argb(maskAlpha, 0, 0, 0)
        canvas.drawPath(path, maskPaint)
        if (shapeType == 1) {
            canvas.drawOval(window, borderPaint)
        } else {
            canvas.drawRect(window, borderPaint)
        }
    }

    companion object {
        private const val LIGHT_ALPHA = 0x66
        private const val DARK_ALPHA = 0xCC
    }
}
