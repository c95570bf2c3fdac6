/*
 * Image view that clips its drawing to a rounded rectangle of radius ri_radius and can stroke a
 * border of ri_strokeColor and ri_strokeWidth along it, with all three read from XML attributes in
 * init. onDraw rebuilds the clip path each frame and calls drawCircleBorder after the image is
 * drawn.
 */
package com.bytedance.pony.guix.roundImg

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.bytedance.pony.guix.R

class PonyRoundImg @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val paint = Paint()
    private val path = Path()
    private val radiusArr = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
    private val rect = RectF(0f, 0f, 0f, 0f)

    var ri_radius = 0f
    var ri_strokeColor: Int
    private var ri_strokeWidth = 0f

    init {
        val array =
            context.obtainStyledAttributes(attrs, R.styleable.PonyRoundImg)
        ri_radius = array.getDimension(R.styleable.PonyRoundImg_ri_radius, 0f)
        ri_strokeColor = array.getColor(R.styleable.PonyRoundImg_ri_strokeColor, 0)
        ri_strokeWidth = array.getDimension(R.styleable.PonyRoundImg_ri_strokeWidth, 0f)
        array.recycle()
        setLayerType(LAYER_TYPE_HARDWARE, null)
    }

    override fun onDraw(canvas: Canvas) {
        measure(0, 0)
        if (width == 0 || height == 0) {
            return
        }
        path.reset()
        // A zero radius draws the plain image and skips the border, even when a stroke width is
        // set.
        if (ri_radius == 0f) {
            super.onDraw(canvas)
            return
        }
        // addRoundRect takes an x and a y radius for each of four corners, so all eight slots get
        // the same value to give even circular corners.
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
        canvas.clipPath(path, Region.Op.INTERSECT)
        super.onDraw(canvas)
        if (ri_strokeWidth != 0f) {
            drawCircleBorder(canvas)
        }
    }

    fun drawCircleBorder(canvas: Canvas) {
        paint.isAntiAlias = true
        paint.isFilterBitmap = true
        paint.isDither = true
        paint.color = ri_strokeColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = ri_strokeWidth
        // The rect is inset by a quarter of the stroke, and the stroke is centred on it; with
        // width 8 the stroke spans -2 to 6, and the clip leaves 6 px visible.
        canvas.drawRoundRect(
            RectF(
                ri_strokeWidth / 4,
                ri_strokeWidth / 4,
                width - ri_strokeWidth / 4,
                height - ri_strokeWidth / 4
            ), ri_radius, ri_radius, paint
        )
    }
}
