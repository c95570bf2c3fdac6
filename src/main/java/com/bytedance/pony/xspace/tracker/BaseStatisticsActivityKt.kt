/*
 * Finds the activity behind a Context and returns it only if it can report page events, otherwise
 * null.
 */
@file:JvmName("BaseStatisticsActivityKt")

package com.bytedance.pony.xspace.tracker

import android.content.Context
import com.bytedance.edu.pony.utils.findActivity

fun Context.pageReporter(): IReportPageable? {
    val activity = findActivity()
    return if (activity is IReportPageable) activity else null
}
