/*
 * Sizes a text view to the ink bounds of its text plus padding, rather than to the font's full
 * line height, and draws the text itself from those bounds. onMeasure fills mBounds and mleft,
 * which calculateX and calculateY read at draw time, so drawing relies on a measure having run
 * first. Gravity is kept in mGravity, read from android:gravity and returned by the getGravity
 * override that the position methods use.
 */
package com.bytedance.pony.guix.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.bytedance.pony.guix.R

class NoLeadingTextView : AppCompatTextView {

    private var mleft = 0
    private var mGravity = Gravity.START or Gravity.TOP
    /**
     * This is the TextView's own paint, so textSize and textAlign set here change that paint too.
     */
    private val mPaint:Paint
    private val mBounds = Rect()
    private var mRemoveFontPadding = true //是否移除字体padding，默认移除

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mPaint = paint
        initAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        mPaint = paint
        initAttributes(context, attrs)
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (mRemoveFontPadding) {
            val string = if (TextUtils.isEmpty(text)) "" else text.toString()
            val length = string.length

            mPaint.textSize = textSize
            //当字符串为空时，高为0
            mPaint.getTextBounds(string, 0, length, mBounds)
            //在文字边界上加上TextView的左右上下padding
            mleft = mBounds.left
            mBounds.left -= paddingLeft
            mBounds.right += paddingRight
            // Example: glyph bounds with top -30 and bottom 8, plus 4 px padding each way, become
            // top -34 and bottom 12, a height of 46.
            mBounds.top -= paddingTop
            mBounds.bottom += paddingBottom

            //如果不是精确值，按文字边界计算最终的宽和高
            val wh = getWidthAndHeight(
                widthMeasureSpec, heightMeasureSpec,
                mBounds.bottom - mBounds.top
            )
            setMeasuredDimension(wh[0], wh[1])
        }
    }

    /**
     * 获得该TextView的宽和高
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     * @return width = [0]; height = [1]
     */
    private fun getWidthAndHeight(widthMeasureSpec: Int, heightMeasureSpec: Int, lineHeight: Int): IntArray {

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // Only an EXACTLY spec is honoured; AT_MOST and UNSPECIFIED both take the padded text
        // bounds, even when these exceed an AT_MOST limit.
        return intArrayOf(
            if (widthMode == MeasureSpec.EXACTLY) widthSize else mBounds.right - mBounds.left,
            if (heightMode == MeasureSpec.EXACTLY) heightSize else lineHeight
        )
    }

    /**
     * Replaces TextView drawing entirely with one drawText call at the baseline derived from
     * gravity.
     */
    override fun onDraw(canvas: Canvas) {
        /**获取绘制的x坐标  */
        val x = calculateX()
        /**获取绘制的y坐标  */
        val y = calculateY()
        mPaint.color = currentTextColor
        canvas.drawText(text.toString(), x, y, mPaint)
    }

    private fun calculateX(): Float {
        var x = (-mleft + paddingLeft).toFloat()
        //获取绝对位置
        val absoluteGravity = Gravity.getAbsoluteGravity(gravity, layoutDirection)

        when (absoluteGravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
            Gravity.CENTER_HORIZONTAL -> {
                mPaint.textAlign = Paint.Align.CENTER
                // Centre of the content area: width 200 with padding 10 and 30 gives (200 + 10 -
                // 30) / 2 = 90.
                x = (width + paddingLeft - paddingRight) / 2.toFloat()
            }
            Gravity.RIGHT -> {
                mPaint.textAlign = Paint.Align.RIGHT
                x = (width - paddingRight).toFloat()
            }
            else -> mPaint.textAlign = Paint.Align.LEFT
        }
        return x.toFloat()
    }

    private fun calculateY(): Float {
        // Top gravity puts the baseline at minus the top of the padded bounds, e.g. 34, so the ink
        // top sits at paddingTop.
        var y = (-mBounds.top).toFloat()
        //获取绝对位置
        val absoluteGravity = Gravity.getAbsoluteGravity(gravity, layoutDirection)
        when (absoluteGravity and Gravity.VERTICAL_GRAVITY_MASK) {
            // height / 2 is integer division; with ascent -28, descent 7 and height 50, y = 25 +
            // 21 / 2 = 35.5.
            Gravity.CENTER_VERTICAL -> y = height / 2 + Math.abs(paint.ascent() + paint.descent()) / 2
            Gravity.BOTTOM -> y = (height - mBounds.bottom).toFloat()
        }

        return y
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.NoLeadingTextView)
        val gravities = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.gravity))
        mRemoveFontPadding = a.getBoolean(R.styleable.NoLeadingTextView_removeDefaultPadding, true)
        try {
            //读取原有textview的gravity属性，用于绘制文字时的对齐
            mGravity = gravities.getInteger(0, Gravity.TOP)
        } finally {
            a.recycle()
            gravities.recycle()
        }
    }

    override fun getGravity(): Int {
        return mGravity
    }

    /**
     * Only stores the value and redraws: TextView's own gravity is left unchanged, and drawing
     * reads the value back through getGravity.
     */
    override fun setGravity(gravity: Int) {
        if (mGravity != gravity) {
            mGravity = gravity
            invalidate()
        }
    }
}
