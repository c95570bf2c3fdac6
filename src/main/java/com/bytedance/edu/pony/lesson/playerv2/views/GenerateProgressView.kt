/*
 * Counts a number shown as text from a start value to an end value over a given duration at a
 * constant pace. Both start methods cancel whatever animation is held in the shared field before
 * building and starting a new one, so at most one count updates the text at a time. Calling stop
 * or detaching from the window cancels it too.
 */
package com.bytedance.edu.pony.lesson.playerv2.views

import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatTextView
import com.bytedance.edu.pony.utils.animation.dsl.ValueAnim
import com.bytedance.edu.pony.utils.animation.dsl.valueAnim

/**
 * 用法：
 * 1. startProgressAnim(duration, fromValue, toValue, factor)
 * 从fromValue 变化到toValue,持续时长 duration,最后展示结果是 x*factor
 * startProgressAnim(duration, fromValue, toValue)
 * 这样写就不用factor了，两种方式可以看自己需要
 * 调用之后,会自动开始,
 * 2. stop() 停止动画
 */
class GenerateProgressView : AppCompatTextView {
    private var mGrowAnim: ValueAnim? = null

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun startProgressAnim(duration: Long, from: Int, to: Int, factor: Float) {
        mGrowAnim?.cancel()
        mGrowAnim = valueAnim {
            values = intArrayOf(from, to)
            this.duration = duration
            this.interpolator = LinearInterpolator()
            action {
                // Each animated int is scaled by factor before display; from 0 to 50 with factor
                // 2.0, the text reads 50 when the animation reaches 25.
                val value = it as Int * factor
                setFactor(value.toFloat())
                invalidate()
            }
        }

        mGrowAnim?.start()
    }

    fun startProgressAnim(duration: Long, from: Float, to: Float) {
        mGrowAnim?.cancel()
        mGrowAnim = valueAnim {
            values = floatArrayOf(from, to)
            this.duration = duration
            this.interpolator = LinearInterpolator()
            action {
                setFactor(it as Float)
                invalidate()
            }
        }

        mGrowAnim?.start()
    }

    private fun setFactor(factor: Float) {
        // The value is truncated toward zero, so 9.9 shows as 9.
        text = factor.toInt().toString()
    }

    fun stop() {
        mGrowAnim?.cancel()
    }

    override fun onDetachedFromWindow() {
        // Cancelling here stops the animation from setting text on a view that is no longer
        // attached.
        mGrowAnim?.cancel()
        super.onDetachedFromWindow()
    }
}
