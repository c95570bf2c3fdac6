/*
 * Draws an end marker: a horizontal line from the left edge to the center of a 28 dp icon placed
 * 60 dp from the left, with the icon drawn over the line's tip. Each constructor configures the
 * stroke paint and loads the icon drawable identically. Until drawPath fills iconRect, the rect is
 * empty, so only the line shows.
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

class EndPathView : View {

    /**
     * Read once at construction and applied in every constructor.
     */
    private val stokeWidth = resources.getDimension(R.dimen.lesson_map_path_width)
    private val paint = Paint()

    // 结束图标的绘制区域
    private val iconRect = Rect()
    private var startDrawable: Drawable? = null
    private val iconWidth = UiUtil.dp2px(28f)
    private val iconHeight = UiUtil.dp2px(28f)
    /**
     * X position of the icon's left edge. The line ends half an icon width past it.
     */
    private val offsetX = UiUtil.dp2px(60f)

    constructor(context: Context) : super(context) {

        paint.isAntiAlias = true
        paint.color = ResourcesCompat.getColor(resources, R.color.course_lesson_map_line_color, null)
        paint.strokeWidth = stokeWidth
        paint.style = Paint.Style.STROKE

        startDrawable = ResourcesCompat.getDrawable(resources, R.drawable.course_ic_map_end, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        paint.isAntiAlias = true
        paint.color = ResourcesCompat.getColor(resources, R.color.course_lesson_map_line_color, null)
        paint.strokeWidth = stokeWidth
        paint.style = Paint.Style.STROKE

        startDrawable = ResourcesCompat.getDrawable(resources, R.drawable.course_ic_map_end, null)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        paint.isAntiAlias = true
        paint.color = ResourcesCompat.getColor(resources, R.color.course_lesson_map_line_color, null)
        paint.strokeWidth = stokeWidth
        paint.style = Paint.Style.STROKE

        startDrawable = ResourcesCompat.getDrawable(resources, R.drawable.course_ic_map_end, null)
    }

    fun drawPath() {
        // iconRect does not depend on the view's size, yet the call still waits for a positive
        // width and height before filling it and invalidating.
        if (width <= 0 || height <= 0) {
            post(object : Runnable {
                override fun run() {
                    drawPath()
                }
            })
        } else {
            prepareIconRect()
            invalidate()
        }
    }

    private fun prepareIconRect() {
        // The rect spans top 0 to bottom 28 dp and left 60 dp to right 88 dp. If dp2px scaled by
        // 2, that would be (120, 0) to (176, 56) in pixels.
        iconRect.top = UiUtil.dp2px(0f)
        iconRect.bottom = iconHeight
        iconRect.left = offsetX
        iconRect.right = iconRect.left + iconWidth
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 绘制线
        canvas.drawLine(0f, iconHeight/2f, offsetX + iconWidth/2f, iconHeight/2f, paint)
        // 绘制icon
        startDrawable?.bounds = iconRect
        startDrawable?.draw(canvas)
    }
}
