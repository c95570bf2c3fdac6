/*
 * Outlines text by drawing a hidden second text view behind this one. The copy is built from the
 * same attributes and follows this view's layout params, text, measure specs and layout bounds. It
 * is drawn before this view's own text, using a stroke-only paint in the colour and width read
 * from the StrokeTextView styleable.
 */
package com.bytedance.edu.pony.framework.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.bytedance.edu.pony.base.R

class StrokeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {
    private val backGroundText: AppCompatTextView = AppCompatTextView(context, attrs, defStyleAttr)
    private val mStrokeColor: Int
    private val mStrokeWidth: Float

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView) //获取自定义属性和默认值
        mStrokeColor = array.getColor(R.styleable.StrokeTextView_borderColor, Color.WHITE)
        mStrokeWidth = array.getDimension(R.styleable.StrokeTextView_borderWidth, 1f)
        array.recycle()
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
        backGroundText.layoutParams = params
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Keeps the copy's text in step on every measure pass, since text changes on this view
        // reach the copy only here.
        if (null == backGroundText.text || backGroundText.text != this.text) {
            backGroundText.text = this.text
            postInvalidate()
        }
        backGroundText.measure(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        backGroundText.layout(left, top, right, bottom)
        super.onLayout(changed, left, top, right, bottom)
    }

    override fun onDraw(canvas: Canvas) {
        // Stroke settings are reapplied on every draw, which also picks up any gravity change made
        // since the last draw.
        init()
        // Drawn first so the filled text from super.onDraw sits on top of the outline.
        backGroundText.draw(canvas)
        super.onDraw(canvas)
    }

    fun init() {
        backGroundText.paint.strokeWidth = mStrokeWidth // 设置描边宽度
        backGroundText.paint.style = Paint.Style.STROKE // 对文字只描边
        backGroundText.setTextColor(mStrokeColor) // 设置描边颜色
        backGroundText.gravity = gravity // 设置对齐方式保持一致
    }

}
