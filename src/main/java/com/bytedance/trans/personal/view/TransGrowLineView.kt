/*
 * Draws one gradient line segment that grows from a start point toward an end point, where the end
 * point comes from a level and an up or down direction. bindPosition sets up the path through
 * TransUtil.generateSectionPath, sets the gradient and measures the path, then resets growth to
 * zero. startGrowAnim then drives setFactor from 0 to 1 and redraws on each frame. Two paints
 * stroke the same path: a thinner one draws the line, and a wider one shows only a short dash at
 * the tip.
 */
package com.bytedance.trans.personal.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.PathInterpolator

import com.bytedance.edu.pony.utils.animation.dsl.ValueAnim
import com.bytedance.edu.pony.utils.animation.dsl.valueAnim
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.trans.beans.TransOrientationType
import com.bytedance.trans.personal.TransUtil

import kotlin.math.max

class TransGrowLineView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {

    private var path = Path()

    private var mEndPoint: PointF? = null
    private val mPaint = Paint()
    private val mPaintEnd = Paint()
    private var mGrowAnim: ValueAnim? = null
    /**
     * Full length of path, measured in bindPosition. setFactor scales every dash by it, so before
     * bindPosition every dash length is 0.
     */
    private var mPathLength = 0f

    init {
        mPaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = UiUtil.dp2px(11f).toFloat()
            isAntiAlias = true
            strokeCap = Paint.Cap.ROUND
        }
        mPaintEnd.apply {
            style = Paint.Style.STROKE
            // This stroke is wider than mPaint's 11dp, so the round-capped dash drawn with this
            // paint reads as a knob at the tip of the line.
            strokeWidth = UiUtil.dp2px(20f).toFloat()
            isAntiAlias = true
            strokeCap = Paint.Cap.ROUND
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The line is drawn first and the wider tip over it.
        canvas.drawPath(path, mPaint)
        canvas.drawPath(path, mPaintEnd)
    }

    /**
     * answerRight picks UP or DOWN, and the returned end point anchors the gradient. Call this
     * before startGrowAnim, because it sets mPathLength.
     */
    fun bindPosition(answerRight: Boolean, startPoint: PointF, level: Int) {
        mEndPoint = TransUtil.generateSectionPath(
            if (answerRight) TransOrientationType.UP else TransOrientationType.DOWN,
            path, startPoint, level
        )
        mEndPoint?.apply {
            // Gradient colours alternate with level parity. For level 2 the start uses
            // colorResIds[1] and the end colorResIds[0]; for level 3 they swap. Both paints share
            // the shader so the tip matches the line under it.
            val shader = LinearGradient(
                startPoint.x,
                startPoint.y,
                x,
                y,
                UiUtil.getColor(context, TransUtil.colorResIds[(level + 1) % 2]),
                UiUtil.getColor(context, TransUtil.colorResIds[level % 2]),
                Shader.TileMode.CLAMP
            )
            mPaint.shader = shader
            mPaintEnd.shader = shader
        }
        // forceClosed is false, so the open path is measured as drawn.
        mPathLength = PathMeasure(path, false).length
        // Starts at zero growth, so only the start of the path can show until the animation runs.
        setFactor(0f)
    }

    fun startGrowAnim() {
        if (visibility != VISIBLE) visibility = VISIBLE
        mGrowAnim = valueAnim {
            values = floatArrayOf(0f, 1f)
            duration = 1500
            // The control points (0.42, 0) and (0.58, 1) give a symmetric ease-in-out over 1.5 s.
            interpolator = PathInterpolator(0.42f, 0f, 0.58f, 1f)
            action {
                // values is a float array, so each frame's value is cast to Float before it
                // becomes the growth factor.
                setFactor(it as Float)
                invalidate()
            }
        }
        mGrowAnim?.start()
    }

    // mPaint shows the first factor of the path; mPaintEnd keeps only a 1px dash at the growing tip
    private fun setFactor(factor: Float) {
        // Example with mPathLength 300 and factor 0.5: 150 on, then 300 off, so only the first
        // half of the path is stroked.
        mPaint.pathEffect =
            DashPathEffect(floatArrayOf(factor * mPathLength, mPathLength), 0f)
        // With the same numbers, phase 150 skips the first 150 on, then 149 off, 1 on at 149 to
        // 150, then 300 off. The single 1px dash sits exactly at the growth front.
        mPaintEnd.pathEffect =
            DashPathEffect(
                floatArrayOf(
                    factor * mPathLength,
                    max(mPathLength * factor - 1, 0f),
                    1f,
                    mPathLength
                ), factor * mPathLength
            )
    }

    override fun onDetachedFromWindow() {
        // Stops the frame callbacks that call setFactor and invalidate once the view leaves the
        // window.
        mGrowAnim?.cancel()
        super.onDetachedFromWindow()
    }
}
