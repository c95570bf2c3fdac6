/*
 * Draws the start of the lesson map path: an icon in a 28dp square at the top-left, with a stroke
 * from the icon's center to the view's right edge. Paint and drawable are set up once in init;
 * drawPath fills the icon bounds and requests a redraw once the view has a size.
 */
package com.bytedance.edu.pony.course.mapv1.item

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

class StartPathView @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyle: Int=0) :
    View(context, attrs, defStyle) {
    private val stokeWidth = resources.getDimension(R.dimen.lesson_map_path_width)
    private val iconRect = Rect()
    private val iconWidth = UiUtil.dp2px(28f)
    private val iconHeight = UiUtil.dp2px(28f)
    private val paint = Paint()
    private var startDrawable: Drawable?= null

    init {
        paint.isAntiAlias = true
        paint.color = ResourcesCompat.getColor(resources,R.color.course_lesson_map_line_color,null)
        paint.strokeWidth = stokeWidth
        paint.style = Paint.Style.STROKE
        startDrawable = ResourcesCompat.getDrawable(resources,R.drawable.course_ic_map_start,null)
    }

    /**
     * Until drawPath has run, iconRect is empty, so onDraw draws the line but gives the icon empty
     * bounds.
     */
    fun drawPath() {
        // Not laid out yet: retry once the view has a size
        if (width <= 0 || height <= 0) {
            post(object : Runnable{
                override fun run() {
                    drawPath()
                }
            })
            return
        }

        prepareIconRect()
        invalidate()
    }


    private fun prepareIconRect() {
        // The rect's size and position are fixed, so repeated calls give the same bounds.
        iconRect.top = UiUtil.dp2px(0f)
        iconRect.bottom = iconHeight
        iconRect.left = UiUtil.dp2px(0f)
        iconRect.right = iconWidth
    }


    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Example: at density 3 the icon is 84px, so the line runs at y 42 from x 42 to the full
        // width; the icon, drawn afterwards, covers the line's start.
        canvas.drawLine(iconWidth / 2f, iconHeight / 2f,
            width.toFloat(), iconHeight / 2f, paint)
        startDrawable?.bounds = iconRect
        startDrawable?.draw(canvas)
    }
}
