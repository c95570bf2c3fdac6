/*
 * Wraps one ValueAnimator whose update listener is registered once in init and reads action on
 * each frame, so action can be set or replaced at any time, even while the animation runs.
 * Duration and interpolator go straight through to the animator, each in a property form and a
 * call form.
 */
package com.bytedance.edu.pony.utils.animation.dsl

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator

/**
 * A ValueAnimator over float or int values; action gets each animated value (a Float or an Int,
 * after the values given).
 */
class ValueAnim : Anim() {
    private val valueAnimator = ValueAnimator()

    init {
        valueAnimator.addUpdateListener { animation -> action?.invoke(animation.animatedValue) }
    }

    override fun getAnimator(): Animator = valueAnimator

    fun valueAnimator(): ValueAnimator = valueAnimator

    /** A FloatArray or an IntArray. */
    var values: Any? = null
        /**
         * Anything other than a FloatArray or an IntArray throws before the field is assigned, so
         * values keeps the last accepted array.
         */
        @JvmName("valuesSetter") set(value) {
            when (value) {
                is FloatArray -> valueAnimator.setFloatValues(*value)
                is IntArray -> valueAnimator.setIntValues(*value)
                else -> throw IllegalArgumentException("values must be a float or int array: $value")
            }
            field = value
        }

    fun setValues(values: Any) {
        this.values = values
    }

    /**
     * The vararg arrives as a FloatArray and takes that branch of the setter; setValues(0f, 1f)
     * animates from 0 to 1.
     */
    fun setValues(vararg values: Float) {
        this.values = values
    }

    fun setValues(vararg values: Int) {
        this.values = values
    }

    var duration: Long
        get() = valueAnimator.duration
        @JvmName("durationSetter") set(value) {
            valueAnimator.duration = value
        }

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    var interpolator: TimeInterpolator?
        get() = valueAnimator.interpolator
        @JvmName("interpolatorSetter") set(value) {
            valueAnimator.interpolator = value
        }

    fun setInterpolator(interpolator: TimeInterpolator?) {
        this.interpolator = interpolator
    }

    var action: ((Any) -> Unit)? = null
        @JvmName("actionSetter") set

    fun setAction(block: (Any) -> Unit) {
        action = block
    }

    fun action(block: (Any) -> Unit) {
        action = block
    }

    fun reverse() {
        valueAnimator.reverse()
    }
}
