// Stand-in for the photo crop library's CropOverlayView (com.welsato.android.photocrop, not served
// by any registry): draws the crop window over the image and moves or resizes it with the finger.
package com.welsato.android.photocrop

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.View

class CropOverlayView(context: Context) : View(context) {

    /** The crop window, in this view's coordinates. */
    val cropWindowRect = RectF()

    /** The area the window must stay in. */
    private val bounds = RectF()
    private var minWidth = 0f
    private var minHeight = 0f

    private val touchSlop = 24 * resources.displayMetrics.density
    private var dragLeft = false
    private var dragTop = false
    private var dragRight = false
    private var dragBottom = false
    private var dragMove = false

    private val dimPaint = Paint().apply { color = Color.argb(0x99, 0, 0, 0) }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
    }

    fun setBounds(rect: RectF) {
        bounds.set(rect)
        clampWindow()
        invalidate()
    }

    fun setMinSize(width: Float, height: Float) {
        minWidth = width
        minHeight = height
    }

    fun setWindow(rect: RectF) {
        cropWindowRect.set(rect)
        clampWindow()
        invalidate()
    }

    /**
     * True when the touch is on the window or its edges: the gesture then works on the window.
     */
    fun onActionDown(x: Float, y: Float): Boolean {
        val r = cropWindowRect
        val insideX = x >= r.left - touchSlop && x <= r.right + touchSlop
        val insideY = y >= r.top - touchSlop && y <= r.bottom + touchSlop
        if (!insideX || !insideY || r.isEmpty) {
            return false
        }
        dragLeft = Math.abs(x - r.left) <= touchSlop
        dragRight = !dragLeft && Math.abs(x - r.right) <= touchSlop
        dragTop = Math.abs(y - r.top) <= touchSlop
        dragBottom = !dragTop && Math.abs(y - r.bottom) <= touchSlop
        dragMove = !(dragLeft || dragRight || dragTop || dragBottom)
        return true
    }

    /** Moves the window, or the edges taken at the down, by the finger's movement. */
    fun onTouch(dx: Float, dy: Float) {
        val r = cropWindowRect
        if (dragMove) {
            r.offset(dx, dy)
            if (!bounds.isEmpty) {
                r.offset(
                    Math.max(bounds.left - r.left, 0f) + Math.min(bounds.right - r.right, 0f),
                    Math.max(bounds.top - r.top, 0f) + Math.min(bounds.bottom - r.bottom, 0f)
                )
            }
        } else {
            if (dragLeft) r.left = Math.min(r.left + dx, r.right - minWidth)
            if (dragRight) r.right = Math.max(r.right + dx, r.left + minWidth)
            if (dragTop) r.top = Math.min(r.top + dy, r.bottom - minHeight)
            if (dragBottom) r.bottom = Math.max(r.bottom + dy, r.top + minHeight)
            clampWindow()
        }
        invalidate()
    }

    fun onActionUp() {
        dragLeft = false
        dragTop = false
        dragRight = false
        dragBottom = false
        dragMove = false
    }

    private fun clampWindow() {
        if (bounds.isEmpty || cropWindowRect.isEmpty) {
            return
        }
        cropWindowRect.intersect(bounds)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val r = cropWindowRect
        if (r.isEmpty) {
            return
        }
        val w = width.toFloat()
        val h = height.toFloat()
        canvas.drawRect(0f, 0f, w, r.top, dimPaint)
        canvas.drawRect(0f, r.bottom, w, h, dimPaint)
        canvas.drawRect(0f, r.top, r.left, r.bottom, dimPaint)
        canvas.drawRect(r.right, r.top, w, r.bottom, dimPaint)
        canvas.drawRect(r, borderPaint)
    }
}
