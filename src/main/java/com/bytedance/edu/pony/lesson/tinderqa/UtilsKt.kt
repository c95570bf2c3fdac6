/*
 * Holds shared animation interpolators and dp-to-pixel extensions used to size this card screen.
 */
package com.bytedance.edu.pony.lesson.tinderqa

import android.content.Context
import android.util.TypedValue
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator

val standard = PathInterpolator(0.34f, 0.69f, 0.1f, 1f)
val linear = LinearInterpolator()

fun Number.toPxF(context: Context): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), context.resources.displayMetrics)
}

/**
 * Truncates toward zero. For example, 51dp at density 2.75 gives 140.25, which becomes 140.
 */
fun Number.toPx(context: Context): Int {
    return toPxF(context).toInt()
}
