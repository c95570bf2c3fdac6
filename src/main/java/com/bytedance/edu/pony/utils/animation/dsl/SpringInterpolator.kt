/*
 * Maps animation progress to a spring curve that rises past 1, swings around it with shrinking
 * amplitude and comes to rest at 1.
 */
package com.bytedance.edu.pony.utils.animation.dsl

import android.view.animation.BaseInterpolator

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

import kotlin.math.PI
import kotlin.math.pow
import kotlin.math.sin

class SpringInterpolator constructor(private val factor:Float = .5F) : BaseInterpolator() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getInterpolation(input: Float): Float {
        val result = PatchProxy.proxy(arrayOf<Any>(input), this, changeQuickRedirect, false, 16379)
        if (result.isSupported) {
            return result.result as Float
        }
        // Endpoints pass through unchanged so the curve hits 0 and 1 exactly. With factor 0.5 and
        // input 0.25, the sine is at its peak and 2^-2.5 ≈ 0.177, so the output is about 1.177,
        // the first overshoot.
        var mInterpolation = input
        // exponentially damped sine wave that overshoots and settles at 1
        return if ((mInterpolation == 0F || mInterpolation == 1F)) mInterpolation else (2.0.pow((-10 * mInterpolation).toDouble()) * sin((mInterpolation - factor / 4.0) * (2 * PI) / factor) + 1).toFloat()
    }
}
