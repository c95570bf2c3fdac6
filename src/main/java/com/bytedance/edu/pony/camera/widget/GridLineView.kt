/*
 * Draws two white vertical lines and two white horizontal lines that split the view into a 3x3
 * grid. It turns horizontal swipes into direction callbacks. Each callback depends on the shared
 * CameraIndicatorService.currentSelectedIndex, which init sets to 1: a left swipe needs an index
 * below 2, and a right swipe needs an index above 0. Apart from init, this view only reads the
 * index and never changes it.
 */
package com.bytedance.edu.pony.camera.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.pony.camera.CameraIndicatorService

class GridLineView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val linesX = 2
    private val linesY = 2
    private var paint: Paint = Paint()
    private var startX = 0f
    private var endX = 0f
    private var startY = 0f
    private var endY = 0f

    private var moveListener: GridMoveListener? = null

    init {
        init()
    }

    private fun init() {
        paint.color = Color.WHITE
        paint.style = Paint.Style.FILL
        paint.strokeWidth = UIUtils.dip2Px(context, 0.5f)
        // Runs on every construction, so each new grid resets the shared index to 1.
        CameraIndicatorService.currentSelectedIndex = 1
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Uses integer division. A width of 1080 gives a step of 360, with lines at 360 and 720. A
        // width of 1000 gives 333, which leaves the last cell a little wider.
        val stepX = width / (linesX + 1)
        val stepY = height / (linesY + 1)
        for (i in 1..linesX) {
            canvas.drawLine(
                    (i * stepX).toFloat(),
                    0f,
                    (i * stepX).toFloat(),
                    height.toFloat(),
                    paint
            )
        }

        for (i in 1..linesY) {
            canvas.drawLine(
                    0f,
                    (i * stepY).toFloat(),
                    width.toFloat(),
                    (i * stepY).toFloat(),
                    paint
            )
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            startX = event.x
            startY = event.y
        }

        // 记录手指离开屏幕的位置坐标
        if (event.action == MotionEvent.ACTION_UP) {
            endX = event.x
            endY = event.y

            // 向左滑动
            if (startX - endX > 50) {
                if (CameraIndicatorService.currentSelectedIndex < 2) {
                    moveListener?.moveDirection(true)
                }
            }
            // 向右滑动
            else if (endX - startX > 50) {
                if (CameraIndicatorService.currentSelectedIndex > 0) {
                    moveListener?.moveDirection(false)
                }
            }
        }
        // Returns true for every event, so the view consumes the gesture and still receives
        // ACTION_UP.
        return true
    }

    fun setOnMoveListener(moveListener: GridMoveListener?) {
        this.moveListener = moveListener
    }

    /**
     * toLeft is true for a leftward swipe.
     */
    interface GridMoveListener {
        fun moveDirection(toLeft: Boolean)
    }
}
