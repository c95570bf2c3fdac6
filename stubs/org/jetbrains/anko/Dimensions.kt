// Stand-in for Anko's dimension helpers (org.jetbrains.anko Dimensions), which Maven Central does
// not serve: dp and sp values to pixels with the display's density, truncated like Anko's.
package org.jetbrains.anko

import android.content.Context
import android.view.View

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun Context.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()

fun View.dip(value: Int): Int = context.dip(value)

fun View.dip(value: Float): Int = context.dip(value)

fun Context.sp(value: Int): Int = (value * resources.displayMetrics.scaledDensity).toInt()

fun Context.sp(value: Float): Int = (value * resources.displayMetrics.scaledDensity).toInt()

/** Pixels to dp. */
fun px2dip(context: Context, px: Int): Float = px.toFloat() / context.resources.displayMetrics.density
