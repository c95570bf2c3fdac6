/*
 * Draws its image with rounded corners and a tint once a mask colour is set; until then it draws
 * as a normal image view. The masked path builds each frame in a reusable off-screen bitmap: a
 * vertical gradient fill, then the drawable scaled to the view width and centred vertically, then
 * the mask colour over both. That bitmap is copied onto the view through a rounded-rect shape
 * using SRC_IN. onSizeChanged drops the cached destination rect and bitmap so they are rebuilt at
 * the new size.
 */
package com.bytedance.pony.guix.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.drawable.toBitmap

import com.bytedance.pony.guix.R

class RoundImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var maskColor: Int? = null

    private val mRadius: Float
    private val compositePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    private val cropPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    private val mPorterDuffXfermode: PorterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

    private var mSrcRect: Rect? = null
    private var mDestRect: Rect? = null
    private var compositeBmp: Bitmap? = null
    private var compositeBmpCanvas: Canvas? = null

    init {
        mRadius = context.resources.getDimension(R.dimen.default_round_image_radius)
        // A hardware layer gives the view its own buffer, so SRC_IN blends against the rounded
        // rect drawn by this view and not against whatever lies behind it.
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    fun setMaskColor(@ColorInt color: Int) {
        maskColor = color
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        val startColor = Color.parseColor("#E9F3FE")
        val endColor = Color.parseColor("#F9FAFB")
        compositePaint.shader =
            LinearGradient(0F, 0F, 0F, h.toFloat(), startColor, endColor, Shader.TileMode.CLAMP)
        mDestRect = null
        compositeBmp = null
        compositeBmpCanvas = null
    }

    override fun onDraw(canvas: Canvas) {
        if (maskColor == null) {
            super.onDraw(canvas)
            return
        }

        // Drawn with no xfermode first, this rounded rect becomes the only area the later SRC_IN
        // bitmap draw can keep.
        canvas.drawRoundRect(
            0F,
            0F,
            measuredWidth.toFloat(),
            measuredHeight.toFloat(),
            mRadius,
            mRadius,
            cropPaint
        )

        cropPaint.xfermode = mPorterDuffXfermode

        drawable.toBitmap().also { bitmap ->
            if (mSrcRect == null || mSrcRect!!.width() != bitmap.width || mSrcRect!!.height() != bitmap.height) {
                mSrcRect = Rect(0, 0, bitmap.width, bitmap.height)
                mDestRect = null
            }
            if (mDestRect == null) {
                // Scales to fill the width: a 600x300 bitmap in a 300x200 view gives dy 150 and
                // top 25, so the image fills rows 25 to 175; a taller image gets a negative top
                // and is cut at both ends.
                val dy = (bitmap.height * (measuredWidth.toFloat() / bitmap.width.toFloat()))
                val top = ((measuredHeight.toFloat() - dy) / 2).toInt()
                mDestRect =
                    Rect(0, top, measuredWidth, dy.toInt() + top)
            }

            if (compositeBmp == null) {
                // RGB_565 has no alpha, so clearing it on reuse leaves it black until the gradient
                // rect covers every pixel.
                compositeBmp =
                    Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.RGB_565)
                compositeBmpCanvas = Canvas(compositeBmp!!)
            } else {
                compositeBmpCanvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            }

            compositeBmpCanvas?.apply {
                drawRect(
                    0F, 0F, measuredWidth.toFloat(), measuredHeight.toFloat(), compositePaint
                )
                drawBitmap(bitmap, mSrcRect, mDestRect!!, compositePaint)
                maskColor?.let { drawColor(it) }
            }
            canvas.drawBitmap(compositeBmp!!, 0F, 0F, cropPaint)
        }
        // Cleared so the next frame's rounded rect is drawn normally.
        cropPaint.xfermode = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        compositeBmp?.recycle()
        compositeBmp = null
        compositeBmpCanvas?.setBitmap(null)
    }
}
