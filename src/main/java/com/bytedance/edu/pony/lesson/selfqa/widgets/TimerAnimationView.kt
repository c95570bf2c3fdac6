/*
 * Draws a circular countdown ring whose arc shrinks clockwise as time passes. startTimer builds a
 * linear animator running from an angle toward 270 degrees, and each frame goes through
 * setStartAngle. setStartAngle moves the arc's start forward and shrinks its sweep by the same
 * amount, so the arc's far end stays put. onSizeChanged must compute the arc bounds before onDraw
 * runs. resumeTimer resets the angle and sweep, then restarts from the angle saved when a running
 * animator was last cancelled.
 */
package com.bytedance.edu.pony.lesson.selfqa.widgets

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import com.bytedance.edu.pony.utils.ui.UiUtil

class TimerAnimationView : View {

    companion object {
        private const val DEFAULT_WIDTH = 24
        private const val DEFAULT_HEIGHT = 24
    }

    /**
     * Set only in onSizeChanged; onDraw dereferences it with !!, so it must not draw before a size
     * is assigned.
     */
    private var mBackgroundRectF: RectF? = null
    /**
     * Holds an angle in degrees, truncated to Long, not a time value.
     */
    private var mTimerAnimationProgress: Long = 0
    private val mBackgroundPaint: Paint
    private var mStartAngle = -90f
    private var mSweep = 360f
    private var mTimerAnimator: ValueAnimator

    constructor(context: Context?) : super(context) {
        mTimerAnimator = ValueAnimator()

        // The same stroke setup is repeated in all three constructors. The 2dp stroke is why
        // onSizeChanged insets the bounds by 1dp.
        mBackgroundPaint = Paint()
        mBackgroundPaint.color = Color.parseColor("#CBD1DF")
        mBackgroundPaint.style = Paint.Style.STROKE
        mBackgroundPaint.isAntiAlias = true
        mBackgroundPaint.strokeWidth = UiUtil.dp2px(this.context, 2f).toFloat()
        mBackgroundPaint.strokeCap = Paint.Cap.ROUND
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mTimerAnimator = ValueAnimator()

        mBackgroundPaint = Paint()
        mBackgroundPaint.color = Color.parseColor("#CBD1DF")
        mBackgroundPaint.style = Paint.Style.STROKE
        mBackgroundPaint.isAntiAlias = true
        mBackgroundPaint.strokeWidth = UiUtil.dp2px(this.context, 2f).toFloat()
        mBackgroundPaint.strokeCap = Paint.Cap.ROUND
    }

    constructor(context: Context?, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        mTimerAnimator = ValueAnimator()

        mBackgroundPaint = Paint()
        mBackgroundPaint.color = Color.parseColor("#CBD1DF")
        mBackgroundPaint.style = Paint.Style.STROKE
        mBackgroundPaint.isAntiAlias = true
        mBackgroundPaint.strokeWidth = UiUtil.dp2px(this.context, 2f).toFloat()
        mBackgroundPaint.strokeCap = Paint.Cap.ROUND
    }

    fun setSweep(sweep: Float) {
        mSweep = sweep
    }


    /**
     * duration is in seconds and leftTime in milliseconds. For example, duration 10 with leftTime
     * 4000 gives a start of -90 + 360 * 0.6 = 126 degrees. With mSpeed 2 the animation then runs
     * for 2000 ms.
     */
    fun startTimer(leftTime: Long, needReload: Boolean = false,
                   mSpeed: Float, duration: Long) {

        // Saves the current angle before cancelling, so a later reload can restart from it.
        if (mTimerAnimator.isRunning) {
            mTimerAnimationProgress = (mTimerAnimator.animatedValue as Float).toLong()
            mTimerAnimator.cancel()
        }
        // Begin the arc at the angle matching the time already elapsed
        val startPoint = if (!needReload) {
            -90 + 360 * ((duration * 1000 - leftTime) / (duration * 1000).toFloat())
        } else {
            mTimerAnimationProgress.toFloat()
        }
        // This replaces the animator, so any reference a caller got earlier from getTimerAnimator
        // no longer controls the view.
        mTimerAnimator = ObjectAnimator.ofFloat(startPoint, 270f).apply {
            this.duration = (leftTime / mSpeed).toLong()
            interpolator = LinearInterpolator()
            addUpdateListener {
                val value = it.animatedValue as Float
                setStartAngle(value)
                // This zeroes the sweep on the final frame, so no leftover arc is drawn.
                if (value == 270f) {
                    mSweep = 0f
                }
            }
        }

        visibility = View.VISIBLE
        mTimerAnimator.start()
    }

    /**
     * Resetting to -90 and 360 restores start + sweep = 270 before the reload path runs.
     */
    fun resumeTimer(mLastProgress:Long,speed:Float, duration: Long) {
        mStartAngle = -90f
        mSweep = 360f

        startTimer(mLastProgress, true, speed, duration)
    }

    /**
     * This does not invalidate, so the change only shows on the next draw.
     */
    fun clearSweep() {
        mSweep = 0f
    }

    fun setColor(color: Int) {
        mBackgroundPaint.color = color
        invalidate()
    }


    /**
     * Take start -90 and sweep 360, then a new angle of 126. The sweep becomes 360 - 216 = 144,
     * and the end stays at 270.
     */
    private fun setStartAngle(startAngle: Float) {
        mSweep -= startAngle - mStartAngle
        mStartAngle = startAngle
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec))
    }

    /**
     * DEFAULT_WIDTH is used as raw pixels with no dp conversion. AT_MOST caps it to the parent's
     * limit.
     */
    private fun measureWidth(measureSpec: Int): Int {
        var result = DEFAULT_WIDTH
        val specMode = View.MeasureSpec.getMode(measureSpec)
        val specSize = View.MeasureSpec.getSize(measureSpec)

        when (specMode) {
            View.MeasureSpec.AT_MOST -> result = Math.min(DEFAULT_WIDTH, specSize)
            View.MeasureSpec.EXACTLY -> result = specSize
            View.MeasureSpec.UNSPECIFIED -> result = DEFAULT_WIDTH
        }

        return result
    }

    private fun measureHeight(measureSpec: Int): Int {
        var result = DEFAULT_HEIGHT
        val specMode = View.MeasureSpec.getMode(measureSpec)
        val specSize = View.MeasureSpec.getSize(measureSpec)

        when (specMode) {
            View.MeasureSpec.AT_MOST -> result = Math.min(DEFAULT_HEIGHT, specSize)
            View.MeasureSpec.EXACTLY -> result = specSize
            View.MeasureSpec.UNSPECIFIED -> result = DEFAULT_HEIGHT
        }

        return result
    }

    fun getTimerAnimator(): ValueAnimator = mTimerAnimator

    fun pauseTimer() {
        mTimerAnimator.pause()
    }

    /**
     * This only changes visibility; the animator keeps running.
     */
    fun hideTimer() {
        visibility = View.INVISIBLE
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Inset the arc bounds by 1dp so the stroke is not clipped
        val mRadius: Float = (UiUtil.dp2px(context, 1f)).toFloat()
        val cirX = 0f
        val cirY = 0f
        val cirWidth = w.toFloat()
        val cirHeight = h.toFloat()
        mBackgroundRectF = RectF(cirX + mRadius, cirY + mRadius, cirWidth - mRadius, cirHeight - mRadius)
        super.onSizeChanged(w, h, oldw, oldh)
    }

    override fun onDraw(canvas: Canvas) {

        canvas.drawArc(mBackgroundRectF!!, mStartAngle, mSweep, false, mBackgroundPaint)
    }

}
