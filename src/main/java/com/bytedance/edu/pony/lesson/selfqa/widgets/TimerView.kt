/*
 * Draws a countdown ring as one stroked arc with round caps, starting at the top (-90 degrees)
 * with a full 360-degree sweep. Callers move the start angle forward with setStartAngle, which
 * shrinks the sweep by the same amount so the arc's end stays fixed. reset restores the full ring.
 * onSizeChanged must run before onDraw, because it creates the lateinit arc bounds.
 */
package com.bytedance.edu.pony.lesson.selfqa.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.bytedance.edu.pony.utils.ui.UiUtil

class TimerView : View {
    private var mStartAngle = -90f
    private var mLeftTime = 10f
    fun getLeftTime(): Float {
        return mLeftTime
    }

    private var mSweep = 360f
    private var mBackgroundPaint = Paint()
    private lateinit var mBackgroundRectF: RectF

    constructor(context: Context?) : super(context) {
        mBackgroundPaint.color = Color.parseColor("#CBD1DF")
        mBackgroundPaint.style = Paint.Style.STROKE
        mBackgroundPaint.isAntiAlias = true
        mBackgroundPaint.strokeWidth = UiUtil.dp2px(this.context, 2f).toFloat()
        mBackgroundPaint.strokeCap = Paint.Cap.ROUND
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mBackgroundPaint.color = Color.parseColor("#CBD1DF")
        mBackgroundPaint.style = Paint.Style.STROKE
        mBackgroundPaint.isAntiAlias = true
        mBackgroundPaint.strokeWidth = UiUtil.dp2px(this.context, 2f).toFloat()
        mBackgroundPaint.strokeCap = Paint.Cap.ROUND
    }

    constructor(context: Context?, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        mBackgroundPaint.color = Color.parseColor("#CBD1DF")
        mBackgroundPaint.style = Paint.Style.STROKE
        mBackgroundPaint.isAntiAlias = true
        mBackgroundPaint.strokeWidth = UiUtil.dp2px(this.context, 2f).toFloat()
        mBackgroundPaint.strokeCap = Paint.Cap.ROUND
    }

    fun reset() {
        mStartAngle = -90f
        mLeftTime = 10f
        mSweep = 360f
    }

    // Moving the start angle forward shrinks the remaining arc by the same amount
    fun setStartAngle(startAngle: Float) {
        // Example: with start -90 and sweep 360, setStartAngle(0) leaves a sweep of 270, so the
        // arc still ends at 270 degrees.
        mSweep -= startAngle - mStartAngle
        mStartAngle = startAngle
        invalidate()
    }

    /**
     * A zero sweep draws nothing, so the ring disappears on the next draw.
     */
    fun clearSweep() {
        mSweep = 0f
    }

    fun setColor(color: Int) {
        if (mBackgroundPaint != null) {
            mBackgroundPaint.color = color
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawArc(mBackgroundRectF, mStartAngle, mSweep, false, mBackgroundPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec))
    }

    /**
     * UNSPECIFIED gives DEFAULT_WIDTH and AT_MOST caps the size at it, so a 100px AT_MOST spec
     * yields 24. EXACTLY uses the spec size as given.
     */
    private fun measureWidth(measureSpec: Int): Int {
        val specSize = MeasureSpec.getSize(measureSpec)
        val specMode = MeasureSpec.getMode(measureSpec)
        return when (specMode) {
            MeasureSpec.UNSPECIFIED -> DEFAULT_WIDTH
            MeasureSpec.AT_MOST -> specSize.coerceAtMost(DEFAULT_WIDTH)
            else -> specSize
        }
    }

    /**
     * Follows the same rules as measureWidth, using DEFAULT_HEIGHT.
     */
    private fun measureHeight(measureSpec: Int): Int {
        val specSize = MeasureSpec.getSize(measureSpec)
        val specMode = MeasureSpec.getMode(measureSpec)
        return when (specMode) {
            MeasureSpec.UNSPECIFIED -> DEFAULT_HEIGHT
            MeasureSpec.AT_MOST -> specSize.coerceAtMost(DEFAULT_HEIGHT)
            else -> specSize
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The 2dp stroke is centred on the path, so a 1dp inset keeps the whole stroke inside the
        // view.
        val padding = UiUtil.dp2px(context, 1f).toFloat()
        mBackgroundRectF = RectF(0f + padding, 0f + padding, w - padding, h - padding)
        super.onSizeChanged(w, h, oldw, oldh)
    }

    companion object {
        const val DEFAULT_HEIGHT = 24
        const val DEFAULT_WIDTH = 24
    }
}
