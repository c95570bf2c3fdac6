/*
 * Draws a circle centred on a given point and animates it as a reveal or hide cover, with a
 * stroked ring whose width pulses during the animation. initParam must be called first: it sets
 * the centre, the colours and the full-cover radius. startAnim then drives the radius and ring
 * width through callbacks, and the caller's refreshCallback is what triggers redraws. Detaching
 * the view cancels the animation.
 */
package com.bytedance.trans.personal.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import android.view.animation.PathInterpolator
import com.bytedance.edu.pony.utils.animation.dsl.AnimSet
import com.bytedance.edu.pony.utils.animation.dsl.autoAnimSet
import com.bytedance.edu.pony.utils.ui.UiUtil
import kotlin.math.max
import kotlin.math.sqrt

class TransCoverView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Stays null until initParam runs, and onDraw draws nothing while it is null.
     */
    private var mPosition: PointF? = null
    private var mPaint: Paint? = null
    private var mPaintColor = Paint()
    private var mAnimSet: AnimSet? = null
    /**
     * Defaults to the screen width until initParam replaces it; startAnim reads it when called, so
     * initParam should run before it.
     */
    private var mStartRadius = UiUtil.getScreenWidth(context).toFloat()
    private var mRadius = mStartRadius

    init {
        mPaintColor.style = Paint.Style.STROKE
        mPaintColor.isAntiAlias = true
    }

    fun initParam(position: PointF, color: Int, paint: Paint?) {
        mPaint = paint
        mPosition = position
        calculateInitRadius(position)
        mPaintColor.color = color
    }

    // Radius from the position to the farthest corner of the covered area
    private fun calculateInitRadius(it: PointF) {
        val maxX = max(it.x, UiUtil.getScreenWidth(context) - it.x)
        val y = max(it.y, UiUtil.getScreenHeight(context) - it.y)
        // For example, with position (300, 400) and a 1080 x 1920 screen, maxX is 780 and y is
        // 1520, giving a radius of about 1708.
        mStartRadius = sqrt((maxX * maxX + y * y).toDouble()).toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The optional external paint is drawn first, and the stroked ring is drawn on top of it
        // at the same radius.
        mPosition?.let { pointF ->
            mPaint?.let {
                canvas.drawCircle(pointF.x, pointF.y, mRadius, it)
            }
            canvas.drawCircle(pointF.x, pointF.y, mRadius, mPaintColor)
        }
    }

    /**
     * With show true the radius grows from 0 to mStartRadius over 600 ms; otherwise it shrinks
     * from mStartRadius to 0.
     */
    fun startAnim( show: Boolean = false,refreshCallback : () -> Unit, endCallback : (() -> Unit)? = null) {
        mAnimSet = autoAnimSet {
            with(
                with(
                    anim {
                        values = if (show) floatArrayOf(0f, mStartRadius) else floatArrayOf(mStartRadius, 0f)
                        duration = 600
                        interpolator = PathInterpolator(0.42f, 0.0f, 0.58f, 1f)

                        action {
                            mRadius = it as Float
                            // Only this action asks for a refresh; the view never invalidates
                            // itself, so ring-width changes appear only on these redraws.
                            refreshCallback()
                        }
                    },
                    anim {
                        delay = 70
                        // When showing, the ring width rises from 40 to 500 between 70 and 370 ms,
                        // then the next step drops it back to 0 by 670 ms.
                        values = if (show) floatArrayOf(40f, 500f) else floatArrayOf(0f, 500f)
                        duration = 300
                        interpolator = PathInterpolator(0.42f, 0.0f, 0.58f, 1f)

                        action {
                            mPaintColor.strokeWidth = it as Float
                        }
                    }
                ), anim {
                    delay = 370
                    values = if (show) floatArrayOf(500f, 0f) else floatArrayOf(500f, 40f)
                    duration = 300
                    interpolator = PathInterpolator(0.42f, 0.0f, 0.58f, 1f)

                    action {
                        mPaintColor.strokeWidth = it as Float
                    }

                    // This runs after the final width step, about 670 ms after start, which is
                    // later than the radius animation's 600 ms.
                    onEnd = {
                       endCallback?.invoke()
                    }
                }
            )
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelling stops the actions from changing the radius and calling refreshCallback after
        // the view has been detached.
        mAnimSet?.cancel()
        super.onDetachedFromWindow()

    }
}
