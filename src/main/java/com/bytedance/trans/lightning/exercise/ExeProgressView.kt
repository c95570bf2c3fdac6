/*
 * Draws a horizontal progress bar as one straight path stroked twice: a plain track and a gradient
 * fill on top. The fill shows only its leading part through a dash effect whose first dash is
 * pathLength times a factor from 0 to 1. startProgressAnim animates that factor linearly over the
 * given total and redraws on each step. Detaching the view cancels the animation.
 */
package com.bytedance.trans.lightning.exercise

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.bytedance.edu.pony.utils.animation.dsl.ValueAnim
import com.bytedance.edu.pony.utils.animation.dsl.valueAnim
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.trans.R

class ExeProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private val mPaint = Paint()
    private val mPaintColor = Paint()

    private var path = Path()
    /**
     * Equals the stroked path's length: it runs from x = 3dp to 250dp − 3dp = 247dp, which spans
     * 244dp.
     */
    private val pathLength: Int = UiUtil.dp2px(244f)
    private val dp3f: Float = UiUtil.dp2px(3f).toFloat()

    private var mGrowAnim: ValueAnim? = null

    init {
        mPaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = UiUtil.dp2px(6f).toFloat()
            isAntiAlias = true
            strokeCap = Paint.Cap.ROUND
            color = UiUtil.getColor(context, R.color.trans_progress_bg)
        }
        mPaintColor.apply {
            style = Paint.Style.STROKE
            strokeWidth = UiUtil.dp2px(6f).toFloat()
            isAntiAlias = true
            strokeCap = Paint.Cap.ROUND
            // The gradient runs over the first 244dp of x, and CLAMP holds the end colour past
            // that.
            shader = LinearGradient(
                0f, 0f,
                UiUtil.dp2px(244f).toFloat(), UiUtil.dp2px(6f).toFloat(),
                UiUtil.getColor(context, R.color.trans_progress_start),
                UiUtil.getColor(context, R.color.trans_progress_end),
                Shader.TileMode.CLAMP
            )
        }
        path.apply {
            moveTo(dp3f, dp3f)
            lineTo(UiUtil.dp2px(250f).toFloat() - dp3f, dp3f)
        }
        // With factor 0 the fill dash has length 0, so at first only the track is visible.
        setFactor(0f)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, mPaint)
        canvas.drawPath(path, mPaintColor)
    }

    fun startProgressAnim(total: Long) {
        if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
        }
        // Values go from 0 to 1, so the bar grows from empty to full over total.
        mGrowAnim = valueAnim {
            values = floatArrayOf(0f, 1f)
            duration = total
            interpolator = LinearInterpolator()
            action {
                setFactor(it as Float)
                invalidate()
            }
        }
        mGrowAnim?.start()
    }

    // draw only the first `factor` part of the path by dashing the colored stroke
    private fun setFactor(factor: Float) {
        // For example, factor 0.5 gives a 122dp dash followed by a 244dp gap, so only the first
        // half of the path is drawn. A gap the full length of the path stops a second dash from
        // appearing.
        mPaintColor.pathEffect = DashPathEffect(floatArrayOf(pathLength * factor, pathLength.toFloat()), 0f)
    }

    override fun onDetachedFromWindow() {
        // Stops further animation steps from calling setFactor and invalidate once the view is off
        // screen.
        mGrowAnim?.cancel()
        super.onDetachedFromWindow()
    }
}
