/*
 * Draws a bar of fixed size dWidth by dHeight, split at startW. The left part is a rectangle
 * painted with a gradient from startColorId to endColorId. The right part is painted with a bitmap
 * of drawable endColorId, and its right edge slants inward by shortWidth at the bottom. When
 * percent is exactly 1, the whole slanted shape is painted with the gradient instead.
 */
package com.bytedance.trans.lightning.module

import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Shader
import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import com.bytedance.edu.pony.utils.ui.UiUtil

class BarDrawable(
    context: Context, private val dWidth:Int, private val dHeight:Int,
    private val shortWidth:Int, startColorId:Int, endColorId:Int, private val percent:Float, private val finalW:Float = 0f
): Drawable() {
    private val mPaintStart: Paint = Paint()
    private val mPaintEnd: Paint = Paint()

    private val mPathRight = Path()
    private val mPathTotal = Path()

    private var startW:Float

    init {
        // A percent of 0 falls back to finalW as the split; otherwise, for example, percent 0.4 on
        // a dWidth of 300 gives startW 120.
        startW = if (percent == 0f) {
            finalW
        }else {
            percent * dWidth
        }
        val shader = LinearGradient(
            0f, 0f, startW, dHeight.toFloat(),
            UiUtil.getColor(context, startColorId), UiUtil.getColor(context, endColorId),
            Shader.TileMode.CLAMP
        )
        mPaintStart.isAntiAlias = true
        mPaintStart.shader = shader
        mPaintStart.style = Paint.Style.FILL_AND_STROKE

        // The bitmap is sized to the whole bar, so the right piece shows only the part of it from
        // startW onward.
        val bitmap = UiUtil.getDrawable(context,endColorId).toBitmap(dWidth, dHeight)
        mPaintEnd.isAntiAlias = true
        mPaintEnd.shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        mPaintEnd.style = Paint.Style.FILL_AND_STROKE

        initShape()
    }

    private fun initShape(){
        mPathRight.apply {
            reset()
            moveTo(startW, 0f)
            lineTo(dWidth.toFloat(), 0f)
            // With dWidth 300 and shortWidth 20, the bottom-right corner lands at x 280.
            lineTo((dWidth - shortWidth).toFloat(), dHeight.toFloat())
            lineTo(startW, dHeight.toFloat())
            lineTo(startW, 0f)
        }
        // mPathTotal is built only in this case, which matches the one branch of draw that uses
        // it.
        if (percent == 1f){
            mPathTotal.apply {
                reset()
                moveTo(0f, 0f)
                lineTo(dWidth.toFloat(), 0f)
                lineTo((dWidth - shortWidth).toFloat(), dHeight.toFloat())
                lineTo(0f, dHeight.toFloat())
                lineTo(0f, 0f)
            }
        }
    }


    override fun draw(canvas: Canvas) {
        if (percent != 1f){
            canvas.drawRect(0f, 0f, startW, dHeight.toFloat(), mPaintStart)
            canvas.drawPath(mPathRight, mPaintEnd)
        }else {
            canvas.drawPath(mPathTotal, mPaintStart)
        }
    }

    /**
     * Alpha and the color filter reach only the right piece, so the gradient part is left
     * unchanged.
     */
    override fun setAlpha(alpha: Int) {
        mPaintEnd.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        mPaintEnd.colorFilter = colorFilter

    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        // The given bounds are ignored, and the drawable always sits at 0,0 with its own size.
        super.setBounds(0, 0, dWidth, dHeight)
    }
}
