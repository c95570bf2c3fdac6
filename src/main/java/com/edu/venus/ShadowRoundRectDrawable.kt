package com.edu.venus

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import kotlin.math.max

/**
 * Rounded rectangle in the shape colour that casts a blurred shadow. Used as the bottom layer of a
 * LayerDrawable whose layers are inset by the room the shadow needs, so the shadow shows around
 * the shape drawn above it.
 */
class ShadowRoundRectDrawable(params: Params) : Drawable() {

    /**
     * outerRadii holds eight values in GradientDrawable order. shadowRadius is the blur radius and
     * dx/dy the shadow offset, all in px. An excluded side gets no room for the shadow; excludeDx
     * leaves the x offset out of the room given to the sides.
     */
    class Params(var outerRadii: FloatArray) {
        var dx: Int = 0
        var dy: Int = 0
        var shadowColor: Int = 0
        var shapeColor: Int = 0
        var shadowRadius: Int = 0
        var excludeDx: Boolean = false
        var excludeLeft: Boolean = false
        var excludeTop: Boolean = false
        var excludeRight: Boolean = false
        var excludeBottom: Boolean = false
    }

    var params: Params = params
        private set

    var paint: Paint? = Paint(Paint.ANTI_ALIAS_FLAG)
        private set

    private val path = Path()
    private val rect = RectF()

    init {
        applyParam(params)
    }

    fun applyParam(params: Params) {
        this.params = params
        paint?.let {
            it.style = Paint.Style.FILL
            it.color = params.shapeColor
            if (params.shadowRadius > 0) {
                it.setShadowLayer(params.shadowRadius.toFloat(), params.dx.toFloat(), params.dy.toFloat(), params.shadowColor)
            } else {
                it.clearShadowLayer()
            }
        }
        invalidateSelf()
    }

    /**
     * Insets layer index of layerDrawable by the room the shadow needs on each side.
     */
    fun applyLayerDrawableInset(index: Int, layerDrawable: LayerDrawable) {
        val blur = params.shadowRadius
        val dx = if (params.excludeDx) 0 else params.dx
        val dy = params.dy
        val left = if (params.excludeLeft) 0 else max(0, blur - dx)
        val right = if (params.excludeRight) 0 else max(0, blur + dx)
        val top = if (params.excludeTop) 0 else max(0, blur - dy)
        val bottom = if (params.excludeBottom) 0 else max(0, blur + dy)
        layerDrawable.setLayerInset(index, left, top, right, bottom)
    }

    override fun draw(canvas: Canvas) {
        val p = paint ?: return
        rect.set(bounds)
        path.reset()
        if (params.outerRadii.size == 8) {
            path.addRoundRect(rect, params.outerRadii, Path.Direction.CW)
        } else {
            path.addRect(rect, Path.Direction.CW)
        }
        canvas.drawPath(path, p)
    }

    override fun setAlpha(alpha: Int) {
        paint?.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint?.colorFilter = colorFilter
        invalidateSelf()
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
