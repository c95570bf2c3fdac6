/*
 * Draws the start marker of the map: a horizontal line from the centre of a fixed-size icon to the
 * view's right edge, with the icon drawn over the line's start. Each constructor sets up the same
 * stroke paint and loads the icon drawable. drawPath fills the icon rectangle and invalidates, and
 * onDraw then uses that rectangle as the drawable's bounds.
 */
package com.bytedance.edu.pony.course.mapv2.item

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import androidx.core.content.res.ResourcesCompat

import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.utils.ui.UiUtil

class StartPathView : View {

    /**
     * Property initialisers run before any constructor body, so this width is ready when the paint
     * is set up.
     */
    private val stokeWidth: Float = resources.getDimension(R.dimen.lesson_map_path_width)
    private val iconRect = Rect()
    private val iconWidth = UiUtil.dp2px(28f)
    private val iconHeight = UiUtil.dp2px(28f)
    private val paint = Paint()
    private var startDrawable: Drawable? = null

    constructor(context: Context?) : super(context) {
        paint.isAntiAlias = true
        paint.color = ResourcesCompat.getColor(resources, R.color.course_lesson_map_line_color, null)
        paint.strokeWidth = stokeWidth
        paint.style = Paint.Style.STROKE
        startDrawable = ResourcesCompat.getDrawable(resources, R.drawable.course_ic_map_start, null)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        paint.isAntiAlias = true
        paint.color = ResourcesCompat.getColor(resources, R.color.course_lesson_map_line_color, null)
        paint.strokeWidth = stokeWidth
        paint.style = Paint.Style.STROKE
        startDrawable = ResourcesCompat.getDrawable(resources, R.drawable.course_ic_map_start, null)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        paint.isAntiAlias = true
        paint.color = ResourcesCompat.getColor(resources, R.color.course_lesson_map_line_color, null)
        paint.strokeWidth = stokeWidth
        paint.style = Paint.Style.STROKE
        startDrawable = ResourcesCompat.getDrawable(resources, R.drawable.course_ic_map_start, null)
    }

    fun drawPath() {
        // Before the first layout, width and height are 0; posting drawPath back to the view's
        // queue retries it after the pending layout pass, and it keeps retrying until both are
        // positive.
        if (width > 0 && height > 0) {
            prepareIconRect()
            invalidate()
        } else {
            post(object : Runnable {
                override fun run() {
                    drawPath()
                }
            })
        }
    }

    private fun prepareIconRect() {
        // The icon sits in the top-left corner, spanning (0,0) to (iconWidth, iconHeight).
        iconRect.top = UiUtil.dp2px(0f)
        iconRect.bottom = iconHeight
        iconRect.left = UiUtil.dp2px(0f)
        iconRect.right = iconWidth
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The line starts at the icon centre and stays at half the icon height; for example, with
        // an 84 px icon and a 300 px wide view it runs from (42,42) to (300,42).
        canvas.drawLine(
            iconWidth / 2f,
            iconHeight / 2f,
            width.toFloat(),
            iconHeight / 2f,
            paint
        )
        // Drawn after the line so the icon covers the line's left end; the bounds are reassigned
        // from iconRect on every draw.
        startDrawable?.bounds = iconRect
        startDrawable?.draw(canvas)
    }
}
