/*
 * Draws a blurred copy of a bitmap, either as a plain rectangle or as a path with four separately
 * sized rounded corners, optionally stroked with a border. The constructor blurs once into a
 * clamped shader, setBounds sets the drawing size, and draw rebuilds the corner path from the
 * current radii and border width each time.
 */
package com.bytedance.edu.pony.framework

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import com.bytedance.edu.pony.utils.ui.UiUtil

/**
 * hasCorner picks path or rectangle for both fill and border, while hasBorder only adds the
 * stroke.
 */
class BlurRoundDrawable(context: Context, val mBitmap: Bitmap, blurRadius: Float,
                        private val hasBorder: Boolean = false,
                        private val hasCorner: Boolean = false) : Drawable() {
    /**
     * Radii are in pixels: DEFAULT_CORNER is used as is, while setCornerByDp converts from dp.
     */
    private var roundRadiusLT: Float = DEFAULT_CORNER
    private var roundRadiusRT: Float = DEFAULT_CORNER
    private var roundRadiusLB: Float = DEFAULT_CORNER
    private var roundRadiusRB: Float = DEFAULT_CORNER
    /**
     * The path is inset by half this width, so a stroke centred on it stays inside the bounds.
     */
    private var mBorderWidth = 1f
    private val mPaint = Paint()
    private val mPaintStroke = Paint()
    private var roundPath = Path()
    private var drawableWidth = 0
    private var drawableHeight = 0

    init {
        // The shader is not scaled, so bounds larger than the bitmap get its edge pixels repeated
        // by CLAMP.
        val bitmap = UiUtil.bitmapBlur(context, mBitmap, blurRadius)
        val shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        mBorderWidth = UiUtil.dp2px(1f).toFloat()
        mPaint.apply {
            isAntiAlias = true
            this.shader = shader
            this.style = Paint.Style.FILL_AND_STROKE
        }
        mPaintStroke.apply {
            isAntiAlias = true
            this.style = Paint.Style.STROKE
            this.strokeWidth = mBorderWidth
            this.color = DEFAULT_BORDER_COLOR
        }
        drawableWidth = mBitmap.width
        drawableHeight = mBitmap.height
    }

    private fun initPath() {
        // With radius 10 and border 2, this box is (1,1)-(21,21), so the arc runs from (1,11) to
        // (11,1).
        val borderRect = RectF(mBorderWidth / 2, mBorderWidth / 2, roundRadiusLT * 2 + mBorderWidth / 2, roundRadiusLT * 2 + mBorderWidth / 2)
        // The path runs clockwise from the left edge, and each arcTo sweeps 90 degrees in a box
        // twice that corner's radius.
        roundPath.run {
            reset()
            moveTo(mBorderWidth / 2, mBorderWidth / 2 + roundRadiusLT)
            arcTo(borderRect, 180f, 90f)
            lineTo(drawableWidth - roundRadiusRT - mBorderWidth / 2, mBorderWidth / 2)
            arcTo(RectF(drawableWidth - roundRadiusRT * 2 - mBorderWidth / 2, mBorderWidth / 2, drawableWidth - mBorderWidth / 2, roundRadiusRT * 2 + mBorderWidth / 2), 270f, 90f)
            lineTo(drawableWidth - mBorderWidth / 2, drawableHeight - roundRadiusRB - mBorderWidth / 2)
            arcTo(RectF(drawableWidth - roundRadiusRB * 2 - mBorderWidth / 2, drawableHeight - roundRadiusRB * 2 - mBorderWidth / 2, drawableWidth - mBorderWidth / 2, drawableHeight - mBorderWidth / 2), 0f, 90f)
            lineTo(roundRadiusLB + mBorderWidth / 2, drawableHeight - mBorderWidth / 2)
            arcTo(RectF(mBorderWidth / 2, drawableHeight - roundRadiusLB * 2 - mBorderWidth / 2, roundRadiusLB * 2 + mBorderWidth / 2, drawableHeight - mBorderWidth / 2), 90f, 90f)
            lineTo(mBorderWidth / 2, roundRadiusLT + mBorderWidth / 2)
        }
    }

    override fun draw(canvas: Canvas) {
        if (hasCorner) {
            // Rebuilt on every draw, so new bounds, radii or border width show without other
            // calls.
            initPath()
            canvas.drawPath(roundPath, mPaint)
        } else {
            canvas.drawRect(Rect(0, 0, drawableWidth, drawableHeight), mPaint)
        }
        if (hasBorder) {
            if (hasCorner) {
                canvas.drawPath(roundPath, mPaintStroke)
            } else {
                // Centred on the bounds edge, half of this stroke falls outside the drawable.
                canvas.drawRect(Rect(0, 0, drawableWidth, drawableHeight), mPaintStroke)
            }
        }
    }

    /**
     * Only the fill follows alpha and the colour filter, and the border keeps its own paint.
     */
    override fun setAlpha(alpha: Int) {
        mPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        mPaint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    /**
     * Only the size is kept, so drawing always starts at the canvas origin whatever left and top
     * are.
     */
    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)
        drawableHeight = bottom - top
        drawableWidth = right - left
    }

    override fun getIntrinsicWidth(): Int {
        return mBitmap.width
    }

    override fun getIntrinsicHeight(): Int {
        return mBitmap.height
    }

    /**
     * Width is in pixels, unlike the corner radii, and it also moves the path inset on the next
     * draw.
     */
    fun initBorder(color: Int, width: Float) {
        mPaintStroke.strokeWidth = width
        mBorderWidth = width
        mPaintStroke.color = color
    }

    /**
     * Each value goes through UiUtil.dp2px and takes effect on the next draw.
     */
    fun setCornerByDp(lt: Float, rt: Float, lb: Float, rb: Float) {
        roundRadiusLT = UiUtil.dp2px(lt).toFloat()
        roundRadiusRT = UiUtil.dp2px(rt).toFloat()
        roundRadiusLB = UiUtil.dp2px(lb).toFloat()
        roundRadiusRB = UiUtil.dp2px(rb).toFloat()
    }

    companion object {
        const val DEFAULT_CORNER = 10f
        const val DEFAULT_BORDER_COLOR = Color.WHITE

    }
}
