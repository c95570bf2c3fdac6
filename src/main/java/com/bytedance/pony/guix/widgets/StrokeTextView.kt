/*
 * Outlines text by drawing a second, unattached text view with a stroke-style paint underneath
 * this one. Layout params, text, measurement and layout are copied to that copy so both render the
 * same glyphs in the same place, and onDraw paints the outline first and the normal text over it.
 */
package com.bytedance.pony.guix.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView

import com.bytedance.pony.guix.R

class StrokeTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private val backGroundText: AppCompatTextView
    private val mStrokeColor: Int
    private val mStrokeWidth: Float
    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
        backGroundText.layoutParams = params
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Text is mirrored into the copy during measurement, just before the copy is measured with
        // the same specs.
        if (backGroundText.text == null || backGroundText.text != text) {
            backGroundText.text = text
            postInvalidate()
        }
        backGroundText.measure(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        backGroundText.layout(left, top, right, bottom)
        super.onLayout(changed, left, top, right, bottom)
    }

    override fun onDraw(canvas: Canvas?) {
        init()
        backGroundText.draw(canvas)
        super.onDraw(canvas)
    }

    /**
     * Reapplied on every draw, so the stroke paint and this view's current gravity reach the copy
     * before it draws.
     */
    fun init() {
        val paint = backGroundText.paint
        paint.strokeWidth = mStrokeWidth
        paint.style = Paint.Style.STROKE
        backGroundText.setTextColor(mStrokeColor)
        backGroundText.gravity = gravity
    }

    init {
        // Built from the same attributes, so it starts with this view's text size, typeface and
        // other styling.
        backGroundText = AppCompatTextView(context, attrs, defStyleAttr)
        val array = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView)
        // The default colour is opaque white, and the default width is 1px.
        mStrokeColor = array.getColor(R.styleable.StrokeTextView_borderColor, Color.WHITE)
        mStrokeWidth = array.getDimension(R.styleable.StrokeTextView_borderWidth, 1f)
        array.recycle()
    }
}
