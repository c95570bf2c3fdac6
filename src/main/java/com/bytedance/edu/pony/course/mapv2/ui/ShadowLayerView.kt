/*
 * Draws a filled shadow shape, either a rounded rectangle or a circle filling the view, using a
 * color, blur, corner radius, shape and offset read once from the ShadowLayerView styleable. The
 * paint color, blur filter and translation are set only in init, so assigning shadowColor,
 * blurRadius, offsetX or offsetY afterwards changes neither the paint nor the position. radius and
 * mShape are read on every draw.
 */
package com.bytedance.edu.pony.course.mapv2.ui

import android.content.Context
import android.content.res.TypedArray
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.bytedance.edu.pony.course.R

class ShadowLayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :View(context,attrs,defStyleAttr)  {
    //阴影矩形的颜色
    var shadowColor = 0

    //阴影半径
    var blurRadius = 0f

    //阴影圆角
    var radius = 0f

    //阴影偏移量
    var offsetX = 0f
    var offsetY = 0f

    //画笔
    val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    //阴影形状
    var mShape = SHAPE_ROUND

    init {
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.ShadowLayerView)
        shadowColor = typedArray.getColor(R.styleable.ShadowLayerView_shadow_color, 0)
        blurRadius = typedArray.getDimension(R.styleable.ShadowLayerView_blur_radius, 0f)
        // Without a shape attribute the view falls back to SHAPE_ROUND.
        mShape = typedArray.getInteger(R.styleable.ShadowLayerView_shape, SHAPE_ROUND)
        radius = typedArray.getDimension(R.styleable.ShadowLayerView_radius, 0f)
        offsetX = typedArray.getDimension(R.styleable.ShadowLayerView_offsetX, 0f)
        offsetY = typedArray.getDimension(R.styleable.ShadowLayerView_offsetY, 0f)
        typedArray.recycle()

        //画笔设置
        mPaint.color = shadowColor
        //设置样式
        if (blurRadius > 0f) {
            // The blur filter is attached only for a positive radius; with 0 the shape is drawn
            // with hard edges.
            mPaint.maskFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL)
        }

        //设置偏移量
        setOffset(offsetX, offsetY)
    }

    /**
     * Translation shifts what is drawn without changing the view's layout position or size.
     */
    private fun setOffset(offsetX: Float, offsetY: Float) {
        translationX = offsetX
        translationY = offsetY
    }

    override  fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A shape value other than the two constants draws nothing.
        when (mShape) {
            SHAPE_ROUND -> canvas.drawRoundRect(
                0f,
                0f,
                width.toFloat(),
                height.toFloat(),
                radius,
                radius,
                mPaint
            )
            // The radius is half the smaller side. For example, a 100x60 view gets a circle of
            // radius 30 centred at (50,30).
            SHAPE_CIRCLE -> canvas.drawCircle(
                width / 2.0f,
                height / 2.0f,
                (width / 2.0f).coerceAtMost(height / 2.0f),
                mPaint
            )
            else -> {}
        }
    }

    companion object{
        // 圆角形状
        const val SHAPE_ROUND = 1

        // 圆形形状
        const val SHAPE_CIRCLE = 2
    }

}
