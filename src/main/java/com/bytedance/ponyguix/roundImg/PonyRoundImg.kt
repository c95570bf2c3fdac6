/*
 * An image view that clips its drawing to a rounded rectangle and can draw a border along it. The
 * radius, border colour and border width come from the PonyRoundImg styleable attributes. onDraw
 * rebuilds the rounded path on every frame and clips to it before the image is drawn, then draws
 * the border inside the same clip.
 */
package com.bytedance.ponyguix.roundImg

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.example.ponyguix.R

/**
 * 自定义圆角图片容器
 */
class PonyRoundImg @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val paint = Paint()
    private val path = Path()

    /**
     * Holds eight values, an x and a y radius for each of the four corners; onDraw writes
     * ri_radius into all of them.
     */
    private val radiusArr = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
    private val rect = RectF(0f, 0f, 0f, 0f)

    var ri_radius: Float = 0f
    var ri_strokeColor: Int = 0

    private var ri_strokeWidth = 0f

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.PonyRoundImg,
        )

        ri_radius = typedArray.getDimension(
            R.styleable.PonyRoundImg_ri_radius,
            0f
        )
        ri_strokeColor = typedArray.getColor(
            R.styleable.PonyRoundImg_ri_strokeColor,
            0
        )
        ri_strokeWidth =
            typedArray.getDimension(R.styleable.PonyRoundImg_ri_strokeWidth, 0f)
        typedArray.recycle()
        setLayerType(LAYER_TYPE_HARDWARE, null)
    }

    override fun onDraw(canvas: Canvas) {
        measure(0, 0)
        // Nothing is drawn at all while either side is zero.
        if (width == 0 || height == 0) {
            return
        }
        path.reset()
        // With no radius the image draws without clipping and no border is drawn, even when a
        // stroke width is set.
        if (ri_radius == 0f) {
            super.onDraw(canvas)
        } else {
            radiusArr[0] = ri_radius
            radiusArr[1] = ri_radius
            radiusArr[2] = ri_radius
            radiusArr[3] = ri_radius
            radiusArr[4] = ri_radius
            radiusArr[5] = ri_radius
            radiusArr[6] = ri_radius
            radiusArr[7] = ri_radius
            rect.right = width.toFloat()
            rect.bottom = height.toFloat()
            path.addRoundRect(rect, radiusArr, Path.Direction.CW)
            // The clip is not restored before the border is drawn, so the border is clipped as
            // well.
            canvas.clipPath(path, Region.Op.INTERSECT)
            super.onDraw(canvas)
            if (ri_strokeWidth != 0f) {
                drawCircleBorder(canvas)
            }
        }

    }

    /**
     * 绘制圆角边框
     */
    fun drawCircleBorder(canvas: Canvas) {
        paint.isAntiAlias = true
        paint.isFilterBitmap = true
        paint.isDither = true
        paint.color = ri_strokeColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = ri_strokeWidth
        // A stroke is centred on its rectangle, so the quarter-width inset leaves part of it
        // outside: a width of 8 gives an inset of 2, the stroke spans -2 to 6 px from each edge,
        // and the clip keeps 0 to 6.
        canvas.drawRoundRect(
            RectF(
                ri_strokeWidth / 4,
                ri_strokeWidth / 4,
                width.toFloat() - ri_strokeWidth / 4,
                height.toFloat() - ri_strokeWidth / 4
            ), ri_radius, ri_radius, paint
        )
    }

}
