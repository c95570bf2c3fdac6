/*
 * Image view that clips its drawing to an inscribed circle when it is laid out square. It can also
 * add a circular border, using a stroke color and width read from XML attributes. A view that is
 * not square draws as a plain image.
 */
package com.bytedance.pony.guix.avatar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Region
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bytedance.pony.guix.R

class PonyAvatar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    private val paint = Paint()
    /**
     * Set only by onDraw's square branch. drawCircleBorder reads it, so it is 0 until a square
     * draw has happened.
     */
    private var ri_radius = 0f
    var ri_strokeColor = 0
    var ri_strokeWidth = 0f
        get() = field
    private val path = Path()

    override fun onDraw(canvas: Canvas) {
        //绘制前先重新测量
        measure(0, 0)
        if (width == 0 || height == 0) {
            return
        }
        path.reset()
        if (width == height) {
            // Integer halving, so a 101 px view gets a radius of 50.
            ri_radius = (width / 2).toFloat()
            path.addCircle(ri_radius, ri_radius, ri_radius, Path.Direction.CW)
            canvas.clipPath(path, Region.Op.INTERSECT)
            super.onDraw(canvas)
            if (ri_strokeWidth != 0f) {
                drawCircleBorder(canvas)
            }
        } else {
            super.onDraw(canvas)
        }
    }

    fun drawCircleBorder(canvas: Canvas) {
        paint.isAntiAlias = true
        paint.isFilterBitmap = true
        paint.isDither = true
        paint.color = ri_strokeColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = ri_strokeWidth
        // The circle is inset by half the stroke so the stroke's outer edge meets the clip. A
        // radius of 50 and a width of 4 give a ring from 46 to 50.
        canvas.drawCircle(ri_radius, ri_radius, ri_radius - ri_strokeWidth / 2, paint)
    }

    init {
        val t = context.obtainStyledAttributes(attrs, R.styleable.PonyAvatar)
        ri_strokeColor = t.getColor(R.styleable.PonyAvatar_a_strokeColor, 0)
        // A missing width defaults to 0, which makes onDraw skip the border.
        ri_strokeWidth = t.getDimension(R.styleable.PonyAvatar_a_strokeWidth, 0f)
        t.recycle()
        setLayerType(LAYER_TYPE_HARDWARE, null)
    }
}
