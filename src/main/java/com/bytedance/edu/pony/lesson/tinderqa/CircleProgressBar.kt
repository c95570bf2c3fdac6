/*
 * Custom view that draws a square ring: a full background circle plus an arc covering progress out
 * of max. XML attributes seed the fields, and the two paints are built from them. onMeasure
 * squares the view and sets rectF, which onDraw uses, so drawing relies on measure having run.
 * Setters update the fields and paints and redraw; setProgressWithAnimation drives setProgress
 * through an animator.
 */
package com.bytedance.edu.pony.lesson.tinderqa

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator

class CircleProgressBar(context: Context, attrs: AttributeSet) : View(context, attrs) {

    // 默认配置
    private var strokeWidth = 3f
    private var progress = 0f
    /**
     * In Canvas angles 270 degrees is the top of the circle.
     */
    private val startAngle = 270
    private lateinit var rectF: RectF
    private var max = 100
    private var min = 0

    // 颜色
    private var color = Color.DKGRAY
    private var bgColor = Color.WHITE

    fun getStrokeWidth(): Float {
        return strokeWidth
    }

    fun setStrokeWidth(strokeWidth: Float) {
        this.strokeWidth = strokeWidth
        backgroundPaint.strokeWidth = strokeWidth
        foregroundPaint.strokeWidth = strokeWidth
        invalidate()
        // requestLayout reruns onMeasure, so rectF is inset by the new half stroke.
        requestLayout()
    }

    fun getProgress(): Float {
        return progress
    }

    fun setProgress(progress: Float) {
        this.progress = progress
        invalidate()
    }

    fun getMin(): Int {
        return min
    }

    fun setMin(min: Int) {
        this.min = min
        invalidate()
    }

    fun getMax(): Int {
        return max
    }

    fun setMax(max: Int) {
        this.max = max
        invalidate()
    }

    fun getColor(): Int {
        return color
    }

    fun setColor(color: Int) {
        this.color = color
        // The background ring takes the same color at 30% of its alpha, replacing bgColor; alpha
        // 255 becomes 77.
        backgroundPaint.color = adjustAlpha(color, 0.3f)
        foregroundPaint.color = color
        invalidate()
        requestLayout()
    }

    private lateinit var backgroundPaint: Paint
    private lateinit var foregroundPaint: Paint

    init {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet) {
        rectF = RectF()

        // Load the styled attributes and set their properties
        context.theme.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, 0, 0).apply {
            // Each read falls back to the field's declared default, and recycle in finally
            // releases the TypedArray even if a read throws.
            try {
                strokeWidth = getDimension(R.styleable.CircleProgressBar_progressBarThickness, strokeWidth)
                progress = getFloat(R.styleable.CircleProgressBar_progress, progress)
                color = getInt(R.styleable.CircleProgressBar_progressbarColor, color)
                bgColor = getInt(R.styleable.CircleProgressBar_progressbarBackgroundColor, bgColor)
                min = getInt(R.styleable.CircleProgressBar_min, min)
                max = getInt(R.styleable.CircleProgressBar_max, max)
            } finally {
                recycle()
            }
        }

        //进度条背景
        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // Paints are built after the attributes are read so they pick up the loaded color and
            // width; inside apply, a bare color is the Paint's own property.
            color = bgColor
            style = Paint.Style.STROKE
            strokeWidth = this@CircleProgressBar.strokeWidth
        }

        // 前景阐述条背景
        foregroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = this@CircleProgressBar.color
            style = Paint.Style.STROKE
            strokeWidth = this@CircleProgressBar.strokeWidth
        }
    }

    /**
     * Sweep is -360 * progress / max, so progress 25 of max 100 gives -90: a quarter ring drawn
     * counterclockwise from the top.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        //画进度底部
        // bottom circle
        canvas.drawOval(rectF, backgroundPaint)

        // draw progress
        //ajustment角度，如果为负数为逆时针画，对应的是advance drawn
        val sweepAngle = -360 * progress / max
        //画圆弧，扇形
        canvas.drawArc(rectF, startAngle.toFloat(), sweepAngle, false, foregroundPaint)
    }
    //用于xml中设置控件大小
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        //设置成正方形，即获取边长最小值作为宽高 //getDefaultSize 这个函数可以根据wrap_content来修改宽度和高度
        val defaultHeight = getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        val defaultWidth = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        // The smaller side becomes both sides, so 300 by 200 measures as 200 by 200.
        val maxSize = Math.min(defaultWidth, defaultHeight)
        // rectF is inset by half the stroke so the stroke, centred on the path, stays inside the
        // view.
        setMeasuredDimension(maxSize, maxSize)

        // left top right bottom
        rectF.set(
            0f + strokeWidth / 2,
            0f + strokeWidth / 2,
            maxSize - strokeWidth / 2,
            maxSize - strokeWidth / 2
        )
    }

    /**
     * 颜色降低亮度
     */
    fun lightenColor(color: Int, factor: Float): Int {
        // Scales each RGB channel by factor and caps it at 255, keeping alpha; red 200 gives 100
        // at 0.5 and is capped at 255 at 1.5.
        val r = Color.red(color) * factor
        val g = Color.green(color) * factor
        val b = Color.blue(color) * factor
        val ir = Math.min(255, r.toInt())
        val ig = Math.min(255, g.toInt())
        val ib = Math.min(255, b.toInt())
        val ia = Color.alpha(color)
        return Color.argb(ia, ir, ig, ib)
    }

    /**
     * 颜色降低透明度
     */
    fun adjustAlpha(color: Int, factor: Float): Int {
        // Only alpha is multiplied and rounded, so 255 at 0.3 gives 77.
        val alpha = Math.round(Color.alpha(color) * factor)
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        return Color.argb(alpha, red, green, blue)
    }

    //添加动画
    fun setProgressWithAnimation(progress: Float) {
        // 属性动画对象
        val progressAnimator = ObjectAnimator.ofFloat(this, "progress", progress)
        // With one value, the animator starts from the current getProgress and calls setProgress
        // by property name on each frame for 100 ms.
        progressAnimator.duration = 100L
        //平滑插值，减速
        progressAnimator.setInterpolator(DecelerateInterpolator())
        progressAnimator.start()
    }
}
