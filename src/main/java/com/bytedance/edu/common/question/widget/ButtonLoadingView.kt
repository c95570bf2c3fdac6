/*
 * The arc is drawn once at a fixed 270° sweep. Spinning comes from animating the whole view's
 * rotation. startLoading and stopLoading own the one animator, and detaching from the window stops
 * it.
 */
package com.bytedance.edu.common.question.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * A small spinning arc shown in a button while something loads.
 */
class ButtonLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // The stroke is 2dp, which is 6 pixels at density 3.
        strokeWidth = 2 * resources.displayMetrics.density
        color = 0xFF3A7BFF.toInt()
    }
    private val rect = RectF()
    private var animator: ObjectAnimator? = null

    fun startLoading() {
        // A second start while running keeps the current animator instead of stacking another.
        if (animator?.isRunning == true) return
        // Rotation turns the view itself, so onDraw never changes. It makes one turn every 800 ms,
        // and the linear pace avoids a jolt at each loop.
        animator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f).apply {
            duration = 800
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            start()
        }
    }

    fun stopLoading() {
        animator?.cancel()
        animator = null
        // Resets the angle so the view does not stay at whatever angle it had when cancelled.
        rotation = 0f
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The stroke straddles the rect's edge, so insetting by its width keeps it unclipped.
        // Example: a 24px view with a 6px stroke draws within 6..18.
        val inset = paint.strokeWidth
        rect.set(inset, inset, width - inset, height - inset)
        canvas.drawArc(rect, 0f, 270f, false, paint)
    }

    override fun onDetachedFromWindow() {
        // Stops the endless animator from running on for a view that is no longer shown.
        stopLoading()
        super.onDetachedFromWindow()
    }
}
