/*
 * Draws a bitmap scaled to the view's width and centred vertically over a gradient fill, with an
 * optional tint, and clips the result to a rounded rectangle. onDraw paints a rounded rectangle on
 * the view's canvas, composes the picture in an offscreen bitmap, then draws that bitmap with a
 * SRC_IN paint so only the rounded area keeps it. setBitmap and onSizeChanged clear the cached
 * rectangles or offscreen bitmap, and onDraw rebuilds them lazily. Without a bitmap, normal image
 * view drawing is used.
 */
package com.bytedance.edu.pony.framework.widgets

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
import androidx.appcompat.widget.AppCompatImageView
import com.bytedance.edu.pony.base.R

class RoundImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defAttr: Int = 0) : AppCompatImageView(context, attrs, defAttr) {

    private val mRadius = context.resources.getDimension(R.dimen.map_node_radius)

    private var bitmap: Bitmap? = null
    private var mSrcRect: Rect? = null
    private var mDestRect: Rect? = null
    private val compositePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    private val cropPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    private val mPorterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    private var compositeBmp: Bitmap? = null
    private var compositeBmpCanvas: Canvas? = null
    private var maskColor: Int? = null


    init {
        // Gives the view its own layer, so the SRC_IN draw composites against the rounded
        // rectangle drawn there rather than against content behind the view.
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    fun setBitmap(bitmap: Bitmap) {
        this.bitmap = bitmap
        mSrcRect = null
        mDestRect = null
        invalidate()
    }

    fun setMaskColor(color: Int){
        this.maskColor = color
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val start = Color.parseColor("#E9F3FE")
        val end = Color.parseColor("#F9FAFB")
        // Vertical gradient spanning the new height, used as the fill behind the bitmap.
        val shader: Shader = LinearGradient(0f, 0f, 0f, h.toFloat(), start, end, Shader.TileMode.CLAMP)
        compositePaint.shader = shader
        mDestRect = null
        compositeBmp = null
        compositeBmpCanvas = null
    }

    override fun onDraw(canvas: Canvas) {
        if (bitmap == null) {
            super.onDraw(canvas)
            return
        }
        val width = measuredWidth.toFloat()
        val height = measuredHeight.toFloat()

        canvas.drawRoundRect(0f, 0f, width, height, mRadius, mRadius, cropPaint)
        // This is set after the rounded rectangle is drawn, so the shape itself is drawn normally
        // and only the later composite draw is masked by it.
        cropPaint.xfermode = mPorterDuffXfermode
        bitmap?.let {
            // Both rects are computed on the first draw after a new bitmap or size, and reused
            // until the next change.
            if (mSrcRect == null) {
                mSrcRect = Rect(0, 0, it.width, it.height)
            }
            if (mDestRect == null) {
                // Scales to the full width and keeps the aspect ratio. A 200x100 bitmap in a
                // 400x300 view gives height 200, top 50 and bottom 250. A taller bitmap gets a
                // negative top and is cut off above and below.
                val destHeight = it.height * (measuredWidth.toFloat() / it.width )
                val destTop = ((measuredHeight - destHeight) / 2).toInt()
                val destBottom = destHeight.toInt() + destTop
                mDestRect = Rect(0, destTop, measuredWidth, destBottom)
            }
        }

        // Allocated at the measured size, again after a size change, then cleared on each later draw.
        if(compositeBmp == null) {
            compositeBmp = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
            compositeBmpCanvas = Canvas(compositeBmp!!)
        } else {
            compositeBmpCanvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        }

        if (bitmap != null) {
            compositeBmpCanvas?.drawRect(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat(), compositePaint)
            compositeBmpCanvas?.drawBitmap(bitmap!!, mSrcRect, mDestRect!!, compositePaint)
        }

        maskColor?.let {
            // Drawn over the composed picture with the default blend, so a translucent colour
            // tints it.
            compositeBmpCanvas?.drawColor(it)
        }
        canvas.drawBitmap(compositeBmp!!, 0f, 0f, cropPaint)
        // Reset so the next onDraw paints its rounded rectangle without the mask mode.
        cropPaint.xfermode = null
    }
}
