/*
 * The drawn matrix is rebuilt from two parts: a base matrix computed fresh from the drawable, the
 * view size and the window, and outerMatrix, which holds only the user's pinch and drag on top of
 * it. Touches feed a ScaleGestureDetector for zoom and a one-finger drag for moves. Every change
 * ends in applyMatrix, which shifts outerMatrix back so the picture covers the window, then sets
 * imageMatrix. A new drawable or window resets outerMatrix, while a size change keeps it and
 * applies it again.
 */
package com.bytedance.edu.pony.mine.settings.view

import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * 可双指缩放、拖动的图片View。设置了显示窗口(setDisplayWindowRect)后，图片始终铺满该窗口，
 * 用于头像裁剪：窗口内的部分就是裁剪结果。
 */
class PinchImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val outerMatrix = Matrix()
    private val drawMatrix = Matrix()
    private var windowRect: Rect? = null
    private var lastX = 0f
    private var lastY = 0f
    /**
     * The finger that drives the drag, so that lifting another finger does not make the picture
     * jump.
     */
    private var activePointerId = MotionEvent.INVALID_POINTER_ID

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val scale = currentScale()
            // Zoom stays between 1 and 4 times the base: at scale 3.5, a pinch factor of 1.5 aims
            // at 5.25 and is clamped to 4, so the applied factor is 4 / 3.5 ≈ 1.14 around the
            // pinch focus.
            val target = (scale * detector.scaleFactor).coerceIn(minScale(), MAX_SCALE)
            val factor = target / scale
            outerMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
            applyMatrix()
            return true
        }
    })

    init {
        // Needed for imageMatrix to be used when drawing.
        scaleType = ScaleType.MATRIX
    }

    /**
     * The rectangle the picture is drawn in, in this view's coordinates; written into [out] when
     * given.
     */
    fun getImageBound(out: RectF?): RectF {
        val result = out ?: RectF()
        val d = drawable
        if (d == null) {
            result.setEmpty()
            return result
        }
        result.set(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
        // Mapping the intrinsic size through the base and user matrices gives the on-screen
        // rectangle.
        buildDrawMatrix().mapRect(result)
        return result
    }

    /**
     * The window the picture must always cover; null lets it move freely.
     */
    fun setDisplayWindowRect(rect: Rect?) {
        // A copy, so later changes to the caller's Rect do not move the window.
        windowRect = rect?.let { Rect(it) }
        outerMatrix.reset()
        applyMatrix()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        // Called from the superclass constructor before the matrices exist.
        @Suppress("SENSELESS_COMPARISON")
        if (outerMatrix == null) return
        outerMatrix.reset()
        applyMatrix()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        applyMatrix()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The scale detector sees every event first, so isInProgress is current when a move is
        // handled.
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                activePointerId = event.getPointerId(0)
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                val index = event.findPointerIndex(activePointerId)
                if (index >= 0 && !scaleDetector.isInProgress) {
                    outerMatrix.postTranslate(event.getX(index) - lastX, event.getY(index) - lastY)
                    applyMatrix()
                }
                // The last point is updated even during a pinch, so the drag resumes from where
                // the finger is without a jump.
                if (index >= 0) {
                    lastX = event.getX(index)
                    lastY = event.getY(index)
                }
            }
            MotionEvent.ACTION_POINTER_UP -> {
                val index = event.actionIndex
                if (event.getPointerId(index) == activePointerId) {
                    // When the tracked finger lifts, tracking passes to another finger still down:
                    // index 0 hands over to 1, any other index to 0.
                    val newIndex = if (index == 0) 1 else 0
                    activePointerId = event.getPointerId(newIndex)
                    lastX = event.getX(newIndex)
                    lastY = event.getY(newIndex)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> activePointerId = MotionEvent.INVALID_POINTER_ID
        }
        return true
    }

    /**
     * The picture fitted to the view, then, with a window, scaled up until it covers the window.
     */
    private fun baseMatrix(): Matrix {
        val matrix = Matrix()
        val d = drawable ?: return matrix
        // Before layout, or for a drawable without an intrinsic size, the identity matrix is used.
        if (width <= 0 || height <= 0 || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) {
            return matrix
        }
        val src = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
        matrix.setRectToRect(src, RectF(0f, 0f, width.toFloat(), height.toFloat()), Matrix.ScaleToFit.CENTER)
        val window = windowRect
        if (window != null && !window.isEmpty) {
            val fitted = RectF(src)
            matrix.mapRect(fitted)
            // A 1000×500 picture in a 500×500 view fits as 500×250. A 400×400 window then gives
            // max(0.8, 1.6, 1) = 1.6, so the picture becomes 800×400 around the window centre. The
            // 1 keeps the fit from shrinking.
            val cover = maxOf(window.width() / fitted.width(), window.height() / fitted.height(), 1f)
            matrix.postScale(cover, cover, window.exactCenterX(), window.exactCenterY())
        }
        return matrix
    }

    private fun buildDrawMatrix(): Matrix {
        drawMatrix.set(baseMatrix())
        // outerMatrix is applied after the base, so pinch and drag act in view coordinates.
        drawMatrix.postConcat(outerMatrix)
        return drawMatrix
    }

    private fun currentScale(): Float {
        val values = FloatArray(9)
        outerMatrix.getValues(values)
        // Reads only the x scale of outerMatrix, which is the zoom relative to the base.
        return values[Matrix.MSCALE_X]
    }

    private fun minScale(): Float = 1f

    /**
     * Keeps the picture over the window (or, without one, over the view where it is larger).
     */
    private fun applyMatrix() {
        val bound = getImageBound(null)
        if (!bound.isEmpty) {
            // Without a window, the view bounds take its place.
            val window = windowRect?.let { RectF(it) } ?: RectF(0f, 0f, width.toFloat(), height.toFloat())
            outerMatrix.postTranslate(fix(bound.left, bound.right, window.left, window.right),
                fix(bound.top, bound.bottom, window.top, window.bottom))
        }
        imageMatrix = buildDrawMatrix()
    }

    private fun fix(start: Float, end: Float, windowStart: Float, windowEnd: Float): Float {
        return when {
            // A span no larger than the window is centred, and a larger one is pushed back when it
            // leaves a gap at either edge. With a window from 100 to 500 and a picture from 150 to
            // 950, the shift is -50, moving the picture to 100 to 900.
            end - start <= windowEnd - windowStart -> (windowStart + windowEnd) / 2 - (start + end) / 2
            start > windowStart -> windowStart - start
            end < windowEnd -> windowEnd - end
            else -> 0f
        }
    }

    companion object {
        private const val MAX_SCALE = 4f
    }
}
