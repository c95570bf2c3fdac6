/*
 * Paints a white rounded rectangle over its measured bounds. It animates the corner radius between
 * 0 and 9dp over 800ms, on the same curve as the group card's zoom, so corners and scale change
 * together.
 */
package com.bytedance.trans.personal.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.PathInterpolator

import com.bytedance.edu.pony.utils.animation.dsl.ValueAnim
import com.bytedance.edu.pony.utils.animation.dsl.valueAnim
import com.bytedance.edu.pony.utils.ui.UiUtil

class TransGroupWhiteBgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val mPaint = Paint()
    private var mAnim: ValueAnim? = null
    private val dp9f = UiUtil.dp2px(9f)
    /**
     * Starts at 9dp, so the corners are rounded before any animation runs.
     */
    private var mRoundRadius = dp9f

    init {
        mPaint.style = Paint.Style.FILL
        mPaint.color = Color.WHITE
        mPaint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRoundRect(
            0f, 0f, measuredWidth.toFloat(),
            measuredHeight.toFloat(), mRoundRadius.toFloat(), mRoundRadius.toFloat(), mPaint
        )
    }

    fun startAnim(isPre: Boolean) {
        mAnim = valueAnim {
            // With isPre the corners square off from 9dp to 0; otherwise they round from 0 to 9dp.
            values = if (isPre) floatArrayOf(dp9f.toFloat(), 0f) else floatArrayOf(0f, dp9f.toFloat())
            duration = 800
            interpolator = PathInterpolator(0.26f, 1f, 0.48f, 1f)
            action {
                // Truncated to whole pixels, so 4.7 becomes 4.
                mRoundRadius = (it as Float).toInt()
                invalidate()
            }
        }
        mAnim?.start()
    }

    override fun onDetachedFromWindow() {
        mAnim?.cancel()
        super.onDetachedFromWindow()
    }
}
