/*
 * Converts between dp, sp and pixels, and reads colors, dimension sizes and screen size from the
 * context's resources.
 */
package com.bytedance.em.lib.extensions

import android.content.Context
import android.util.DisplayMetrics
import androidx.core.content.ContextCompat

val Context.displayMetrics: DisplayMetrics
    get() = resources.displayMetrics

fun Context.getCompatColor(resId: Int): Int {
    return ContextCompat.getColor(this, resId)
}

/**
 * Multiplies by density and truncates toward zero, e.g. 10 dp at density 2.75 gives 27.5, returned
 * as 27.
 */
fun Context.dip2px(value: Int): Int {
    val scale = resources.displayMetrics.density
    return (value * scale).toInt()
}

fun Context.dip2px(value: Float): Int {
    val scale = resources.displayMetrics.density
    return (value * scale).toInt()
}

/**
 * Uses scaledDensity, which includes the user's font size setting, so the result changes with that
 * setting.
 */
fun Context.sp2px(value: Int): Int {
    val fontScale = resources.displayMetrics.scaledDensity
    return (value * fontScale).toInt()
}

fun Context.sp2px(value: Float): Int {
    val fontScale = resources.displayMetrics.scaledDensity
    return (value * fontScale).toInt()
}

/**
 * Returns an unrounded Float, so it undoes dip2px only up to the truncation done there.
 */
fun Context.px2dip(px: Int): Float {
    val scale = resources.displayMetrics.density
    return px / scale
}

fun Context.px2sp(px: Int): Float {
    val fontScale = resources.displayMetrics.scaledDensity
    return px / fontScale
}

/**
 * 读取dimens
 */
fun Context.dimen(resource: Int): Int {
    return resources.getDimensionPixelSize(resource)
}

/**
 * 屏幕宽度
 */
val Context.screenWidth: Int
    get() = resources.displayMetrics.widthPixels

/**
 * 屏幕高度
 */
val Context.screenHeight: Int
    get() = resources.displayMetrics.heightPixels

/**
 * 屏幕密度
 */
val Context.screenDensity: Float
    get() = resources.displayMetrics.density
