/*
 * Draws a bitmap at the drawable's size, either as a rectangle or through a path with four
 * separately sized rounded corners, and can outline it with a border. A clamped BitmapShader
 * paints the bitmap at its own pixel size from the canvas origin, so it is not scaled, and any
 * area beyond it repeats its edge pixels. Width, height, radii and border width are read again on
 * each draw, so setBounds, setCornerByDp and initBorder take effect whenever they are called
 * before drawing. Alpha and colour filter reach only the bitmap paint, never the border.
 */
package com.bytedance.edu.pony.framework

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
 * Draws the bitmap clipped to a rounded outline when hasCorner is set. Without it the bitmap is
 * drawn as a plain rectangle, with an optional rectangular border.
 */
class RoundDrawable(private val mBitmap: Bitmap, private val hasBorder: Boolean = false, private val hasCorner: Boolean = false) :
    Drawable() {

    companion object {
        /**
         * Used directly as pixels, not dp; only setCornerByDp converts its arguments.
         */
        const val DEFAULT_CORNER = 10f
        const val DEFAULT_BORDER_COLOR = Color.WHITE
    }

    private var roundRadiusLT: Float = DEFAULT_CORNER
    private var roundRadiusRT: Float = DEFAULT_CORNER
    private var roundRadiusLB: Float = DEFAULT_CORNER
    private var roundRadiusRB: Float = DEFAULT_CORNER
    /**
     * Besides the stroke width, this insets the rounded path by half its value, even when no
     * border is drawn.
     */
    private var mBorderWidth: Float = 1f

    private val mPaint: Paint = Paint()
    private val mPaintStroke: Paint = Paint()

    private var roundPath = Path()
    /**
     * Starts as the bitmap size and becomes the bounds size on each setBounds call; drawing always
     * spans (0,0) to this width and height.
     */
    private var drawableWidth: Int = 0
    private var drawableHeight: Int = 0

    init {
        val mBitmapShader = BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        mBorderWidth = UiUtil.dp2px(1f).toFloat()
        mPaint.isAntiAlias = true
        mPaint.shader = mBitmapShader
        mPaint.style = Paint.Style.FILL_AND_STROKE

        mPaintStroke.isAntiAlias = true
        mPaintStroke.style = Paint.Style.STROKE
        mPaintStroke.strokeWidth = mBorderWidth
        mPaintStroke.color = DEFAULT_BORDER_COLOR
        roundPath = Path()
        drawableWidth = mBitmap.width
        drawableHeight = mBitmap.height
    }


    /**
     * Changes both the stroke and the rounded path's inset; with width 4 the path edges sit 2 px
     * inside the drawable.
     */
    fun initBorder(color: Int, width: Float) {
        this.mPaintStroke.strokeWidth = width
        this.mBorderWidth = width
        this.mPaintStroke.color = color
    }

    /**
     * For bounds (20, 30, 120, 80) the stored size becomes 100 by 50; the left and top offsets are
     * not kept.
     */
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

    // Builds the rounded outline, inset by half the border width so the stroke stays inside the bounds
    private fun initPath(){
        // Rebuilt on every draw so it follows the latest size, radii and border width. Corners are
        // visited clockwise from top-left. Example with width 100, half border 1 and top radii 10:
        // start at (1, 11), arc in the oval (1,1)-(21,21) from 180° to 270° ending at (11, 1),
        // then run to (89, 1) before the top-right arc. The last line returns to the start point.
        roundPath.reset()
        roundPath.moveTo(
            mBorderWidth / 2,
            mBorderWidth / 2 + roundRadiusLT
        )
//            lt
        roundPath.arcTo(
            RectF(
                mBorderWidth / 2,
                mBorderWidth / 2,
                mBorderWidth / 2 + 2 * roundRadiusLT,
                mBorderWidth / 2 + 2 * roundRadiusLT
            ),
            180f,
            90f
        )

//            lineTo
        roundPath.lineTo(
            drawableWidth - roundRadiusRT - mBorderWidth / 2,
            mBorderWidth / 2
        )

//            rt
        roundPath.arcTo(
            RectF(
                drawableWidth - 2 * roundRadiusRT - mBorderWidth / 2,
                mBorderWidth / 2,
                drawableWidth - mBorderWidth / 2,
                mBorderWidth / 2 + 2 * roundRadiusRT
            ),
            270f,
            90f
        )

//            lineTo
        roundPath.lineTo(
            drawableWidth - mBorderWidth / 2,
            drawableHeight - roundRadiusRB - mBorderWidth / 2
        )

//            rb
        roundPath.arcTo(
            RectF(
                drawableWidth - 2 * roundRadiusRB - mBorderWidth / 2,
                drawableHeight - 2 * roundRadiusRB - mBorderWidth / 2,
                drawableWidth - mBorderWidth / 2,
                drawableHeight - mBorderWidth / 2
            ),
            0f,
            90f
        )

//            lineTo
        roundPath.lineTo(
            roundRadiusLB + mBorderWidth / 2,
            drawableHeight - mBorderWidth / 2
        )

//            lb
        roundPath.arcTo(
            RectF(
                mBorderWidth / 2,
                drawableHeight - 2 * roundRadiusLB - mBorderWidth / 2,
                2 * roundRadiusLB + mBorderWidth / 2,
                drawableHeight - mBorderWidth / 2
            ),
            90f,
            90f
        )

//            lineTo
        roundPath.lineTo(
            mBorderWidth / 2,
            mBorderWidth / 2 + roundRadiusLT
        )
    }

    override fun draw(canvas: Canvas) {
        if (hasCorner){
            initPath()
            canvas.drawPath(roundPath, mPaint)
        }else{
            // The bitmap fills the whole rectangle, with no inset for the border.
            canvas.drawRect(Rect(0, 0, drawableWidth, drawableHeight), mPaint)
        }

        // 绘制边框
        if (hasBorder) {
            // The stroke reuses the inset path, so its outer edge meets the drawable's edge.
            if (hasCorner){
                canvas.drawPath(roundPath, mPaintStroke)
            }else{
                // Here the stroke is centred on the rectangle's edge, so half of its width falls
                // outside (0,0)-(width,height).
                canvas.drawRect(
                    Rect(0, 0, drawableWidth, drawableHeight)
                    , mPaintStroke
                )
            }
        }
    }

    /**
     * Reports the bitmap's size whatever the bounds are.
     */
    override fun getIntrinsicWidth(): Int {
        return mBitmap.width
    }

    override fun getIntrinsicHeight(): Int {
        return mBitmap.height
    }

    override fun setAlpha(alpha: Int) {
        mPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        mPaint.colorFilter = colorFilter
    }

    /**
     * Always translucent, whatever the bitmap or alpha.
     */
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
