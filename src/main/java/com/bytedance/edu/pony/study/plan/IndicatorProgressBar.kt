/*
 * Draws a circular progress ring with a dot marking where the filled arc ends. Styled attributes
 * fill the fields once at construction. The two stroke Paints are built only after that read, so
 * setters that run during it find the Paints null and skip them. onMeasure makes the view square
 * and fills rectF, which onDraw uses for the background oval, the arc swept from the top, and the
 * dot. setProgressWithAnimation drives the progress setter, whose invalidate redraws the ring each
 * frame.
 */
package com.bytedance.edu.pony.study.plan

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.PathInterpolator
import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.pony.study.R

class IndicatorProgressBar(context: Context, attrs: AttributeSet) :
    View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)  // 指示器小球
    private val innerPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * After construction this also sets the background stroke, replacing bgStrokeWidth. The
     * requested layout reruns onMeasure, which recomputes rectF's inset from the new width.
     */
    var strokeWidth: Float = 3f       // 进度条厚度
        set(value) {
            field = value
            backgroundPaint?.strokeWidth = value
            foregroundPaint?.strokeWidth = value
            invalidate()
            requestLayout()
        }
    private var bgStrokeWidth: Float = 3f     // 背景进度条厚度
    private var indicatorDiameter: Float = 0f           // 指示器直径
    private var indicatorInsideDiameter: Float = 0f   // 指示器内圆直径

    /**
     * After construction the background becomes this colour at 30% alpha, replacing bgColor. For
     * an opaque colour, 255 times 0.3 is 76.5, which adjustAlpha rounds to 77.
     */
    var color: Int = Color.DKGRAY                // 进度条颜色
        set(value) {
            field = value
            backgroundPaint?.color = adjustAlpha(value, 0.3f)  // 透明度 30%
            foregroundPaint?.color = value
            invalidate()
            requestLayout()
        }

    var min: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    var max: Int = 100
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Android measures angles clockwise from 3 o'clock, so 270 starts the arc at 12 o'clock.
     */
    private val startAngle: Int = 270

    private var foregroundPaint: Paint? = null
    private var backgroundPaint: Paint? = null  // 背景进度条Paint
    private var bgColor: Int = Color.WHITE       // 背景进度条颜色

    var progress: Float = 0f
        /** 设置当前进度  */
        set(value) {
            field = value
            invalidate()
        }

    private lateinit var rectF: RectF

    init {
        paint.color = context.resources.getColor(R.color.Gr)
        paint.style = Paint.Style.FILL
        // These are default dot sizes; the attributes read in init may replace them.
        indicatorDiameter = UIUtils.dip2Px(context,12f)
        indicatorInsideDiameter = UIUtils.dip2Px(context,6f)
        innerPaint.color = context.resources.getColor(R.color.white)
        innerPaint.style = Paint.Style.FILL
        init(context, attrs)
    }

    fun getBGStrokeWidth(): Float {
        return bgStrokeWidth
    }

    /**
     * Each attribute falls back to the field's current value. The TypedArray is recycled in
     * finally, so it is released even if a read throws.
     */
    private fun init(context: Context, attrs: AttributeSet) {
        rectF = RectF()

        val a = context.theme.obtainStyledAttributes(
            attrs, R.styleable.IndicatorProgressBar, 0, 0
        )

        try {
            strokeWidth =
                a.getDimension(R.styleable.IndicatorProgressBar_progressBarThickness, strokeWidth)
            bgStrokeWidth = a.getDimension(
                R.styleable.IndicatorProgressBar_bgProgressBarThickness,
                bgStrokeWidth
            )
            progress = a.getFloat(R.styleable.IndicatorProgressBar_progress, progress)
            color = a.getInt(R.styleable.IndicatorProgressBar_progressbarColor, color)
            bgColor = a.getInt(R.styleable.IndicatorProgressBar_progressbarBackgroundColor, bgColor)
            min = a.getInt(R.styleable.IndicatorProgressBar_min, min)
            max = a.getInt(R.styleable.IndicatorProgressBar_max, max)
            indicatorDiameter = a.getDimension(
                R.styleable.IndicatorProgressBar_ProgressIndicatorDiameter,
                indicatorDiameter
            )
            indicatorInsideDiameter = a.getDimension(
                R.styleable.IndicatorProgressBar_ProgressIndicatorInsideDiameter,
                indicatorInsideDiameter
            )
        } finally {
            a.recycle()
        }

        // The Paints are built from the values just read. The background keeps bgColor and
        // bgStrokeWidth until color or strokeWidth is set again.
        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        backgroundPaint!!.strokeCap = Paint.Cap.ROUND
        backgroundPaint!!.color = bgColor
        backgroundPaint!!.style = Paint.Style.STROKE
        backgroundPaint!!.strokeWidth = bgStrokeWidth

        foregroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        foregroundPaint!!.color = color
        foregroundPaint!!.style = Paint.Style.STROKE
        foregroundPaint!!.strokeWidth = strokeWidth
        foregroundPaint!!.strokeCap = Paint.Cap.ROUND
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Draw background
        canvas.drawOval(rectF, backgroundPaint!!)
        // Draw the progress arc
        val angle = 360 * (this.progress - min) / (max - min)
        // The sweep runs clockwise from the top. With min 0, max 100 and progress 25, the angle is
        // 90, covering the top-right quarter.
        canvas.drawArc(rectF, startAngle.toFloat(), angle, false, foregroundPaint!!)

        // Calculate the position of the small sphere
        val radians = (startAngle + angle) / 360 * 2 * Math.PI
        // The dot sits on the stroke's centre line at the arc's end. In that case 270 + 90 = 360
        // degrees becomes 2π radians, with cos 1 and sin 0, so the dot lands at 3 o'clock.
        val indicatorX = rectF.centerX() + (rectF.width() / 2) * Math.cos(radians)
        val indicatorY = rectF.centerY() + (rectF.width() / 2) * Math.sin(radians)
        // Draw the small sphere indicator
        canvas.drawCircle(indicatorX.toFloat(), indicatorY.toFloat(), indicatorDiameter/2, paint)
        // The smaller inner disc is drawn after the outer circle so it shows on top.
        canvas.drawCircle(indicatorX.toFloat(), indicatorY.toFloat(), indicatorInsideDiameter/2, innerPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = View.getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        // The side is the smaller of the two default sizes; a 300 by 200 result gives 200 by 200.
        val width =
            Math.min(View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),height)
        setMeasuredDimension(width, width)
        val delta = Math.max(strokeWidth, bgStrokeWidth)
        // Insetting by half the larger of the dot diameter and both stroke widths keeps the dot
        // and strokes inside the view. A 36 px dot on a 200 px view gives a rect from 18 to 182.
        val radius = Math.max(indicatorDiameter,delta)
        rectF.set(
            radius / 2,
            radius / 2,
            (width - radius / 2),
            (width - radius / 2)
        )
    }

    /**
     * Scales each RGB channel by factor, truncating and capping at 255, and keeps alpha. At 1.2, a
     * red of 200 becomes 240 and a red of 250 becomes 255.
     */
    fun lightenColor(color: Int, factor: Float): Int {
        val r = (Color.red(color) * factor).toInt()
        val g = (Color.green(color) * factor).toInt()
        val b = (Color.blue(color) * factor).toInt()
        return Color.argb(Color.alpha(color), Math.min(255, r), Math.min(255, g), Math.min(255, b))
    }

    fun adjustAlpha(color: Int, alphaValue: Float): Int {
        val alpha: Int = Math.round(Color.alpha(color) * alphaValue)
        val red: Int = Color.red(color)
        val green: Int = Color.green(color)
        val blue: Int = Color.blue(color)
        return Color.argb(alpha, red, green, blue)
    }

    /**
     * Given one value, ObjectAnimator starts from the current progress, read by name through the
     * getter. It then calls the setter each frame for 2000 ms.
     */
    fun setProgressWithAnimation(progress: Float) {
        val progressAnimator = ObjectAnimator.ofFloat(this, "progress", progress)
        progressAnimator.duration = 2000
        progressAnimator.interpolator = PathInterpolator(0.34f, 0.69f, 0.1f, 1f)
        progressAnimator.start()
    }


}
