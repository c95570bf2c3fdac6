/*
 * Paints a bitmap through a BitmapShader, either as a plain rectangle or clipped to a path whose
 * four corners have their own radii, and can stroke a border along the same outline. Corner radii
 * and border settings sit in fields that initPath reads on every draw, so setCornerByDp and
 * initBorder take effect at the next draw. Sizes start from the bitmap and are replaced by the
 * bounds width and height once setBounds runs, while drawing always starts at the canvas origin.
 */
package com.bytedance.pony.guix.widgets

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
 * Draws the bitmap inside a path with four separately rounded corners, plus an optional border.
 * With hasCorner false the bitmap is drawn as a plain rectangle, with the border rectangle if
 * hasBorder is set.
 */
class RoundDrawable(private val mBitmap: Bitmap, private val hasBorder:Boolean = false, private val hasCorner: Boolean = false) : Drawable() {

    /**
     * Defaults are DEFAULT_CORNER taken directly as pixels; only setCornerByDp converts from dp.
     */
    private var roundRadiusLT = DEFAULT_CORNER
    private var roundRadiusRT = DEFAULT_CORNER
    private var roundRadiusLB = DEFAULT_CORNER
    private var roundRadiusRB = DEFAULT_CORNER

    private val mPaint = Paint()
    private var mBorderWidth = 1f
    private val mPaintStroke = Paint()

    private var roundPath = Path()

    private var drawableWidth = 0
    private var drawableHeight = 0

    init {
        // CLAMP draws the bitmap at its own pixel size from the origin, and any area beyond it
        // repeats the edge pixels instead of scaling the image.
        val bitmapShader = BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        mBorderWidth = UiUtil.dp2px(1f).toFloat()
        mPaint.isAntiAlias = true
        mPaint.shader = bitmapShader
        mPaint.style = Paint.Style.FILL_AND_STROKE

        mPaintStroke.isAntiAlias = true
        mPaintStroke.style = Paint.Style.STROKE
        mPaintStroke.strokeWidth = mBorderWidth

        mPaintStroke.color = DEFAULT_BORDER_COLOR
        drawableWidth = mBitmap.width
        drawableHeight = mBitmap.height
    }

    fun initBorder(color: Int, width: Float) {
        mPaintStroke.strokeWidth = width
        mBorderWidth = width
        mPaintStroke.color = color
    }

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)
        drawableHeight = bottom - top
        drawableWidth = right - left
    }

    fun setCornerByDp(lt: Float, rt: Float, lb: Float, rb: Float) {
        roundRadiusLT = UiUtil.dp2px(lt).toFloat()
        roundRadiusRT = UiUtil.dp2px(rt).toFloat()
        roundRadiusLB = UiUtil.dp2px(lb).toFloat()
        roundRadiusRB = UiUtil.dp2px(rb).toFloat()
    }

    /**
     * Every coordinate is inset by half the border width so a stroke centred on the path stays
     * inside the drawn area; with a 2px border and a 10px top-left radius, the first arc box runs
     * from 1 to 21 on both axes. Each arcTo also adds the straight edge from the previous point,
     * tracing clockwise from the left edge through the top, right and bottom.
     */
    private fun initPath() {
        roundPath.reset()
        roundPath.moveTo(mBorderWidth/2, mBorderWidth/2 + roundRadiusLT)
        roundPath.arcTo(RectF(mBorderWidth/2, mBorderWidth/2, roundRadiusLT*2 + mBorderWidth/2, roundRadiusLT*2 + mBorderWidth/2), 180f, 90f)
        roundPath.lineTo(drawableWidth - roundRadiusRT - mBorderWidth/2, mBorderWidth/2)
        roundPath.arcTo(RectF(drawableWidth - roundRadiusRT*2 - mBorderWidth/2, mBorderWidth/2,
                drawableWidth - mBorderWidth/2, roundRadiusRT*2 + mBorderWidth/2), 270f, 90f)
        roundPath.lineTo(drawableWidth - mBorderWidth/2, drawableHeight - roundRadiusRB - mBorderWidth/2)
        roundPath.arcTo(RectF(drawableWidth - roundRadiusRB*2 - mBorderWidth/2,  drawableHeight - roundRadiusRB*2 - mBorderWidth/2,
                drawableWidth - mBorderWidth/2,  drawableHeight - mBorderWidth/2), 0f, 90f)
        roundPath.lineTo(roundRadiusLB + mBorderWidth/2, drawableHeight - mBorderWidth/2)
        roundPath.arcTo(RectF(mBorderWidth/2, drawableHeight- roundRadiusLB*2 - mBorderWidth/2,
                roundRadiusLB*2 + mBorderWidth/2, drawableHeight- mBorderWidth/2), 90f, 90f)
        roundPath.lineTo(mBorderWidth/2, mBorderWidth/2 + roundRadiusLT)
    }

    override fun draw(canvas: Canvas) {
        // The path is rebuilt on every draw so it follows the latest bounds, radii and border
        // width.
        if (hasCorner) {
            initPath()
            canvas.drawPath(roundPath, mPaint)
        } else {
            canvas.drawRect(Rect(0, 0, drawableWidth, drawableHeight), mPaint)
        }
        if (hasBorder) {
            if (hasCorner) {
                canvas.drawPath(roundPath, mPaintStroke)
            } else {
                canvas.drawRect(Rect(0, 0, drawableWidth, drawableHeight), mPaintStroke)
            }
        }
    }


    override fun getIntrinsicWidth(): Int {
        return mBitmap.width
    }

    override fun getIntrinsicHeight(): Int {
        return mBitmap.height
    }

    /**
     * Alpha and colour filter reach only the bitmap paint; the border paint keeps its own colour.
     */
    override fun setAlpha(alpha: Int) {
        mPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        mPaint.colorFilter = colorFilter
    }

    @Suppress("DEPRECATION")
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    companion object {
        const val DEFAULT_CORNER = 10F
        const val DEFAULT_BORDER_COLOR = Color.WHITE
    }

}
